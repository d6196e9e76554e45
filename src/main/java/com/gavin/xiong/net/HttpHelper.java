/*
 * Builds OkHttp requests against a fixed base address and queues them asynchronously. Each public
 * method picks the HTTP verb, builder adds the headers, toBody turns the body into JSON unless it
 * is already multipart, and send enqueues the request. One client is shared, so its connection
 * pool and threads are reused across calls.
 */
package com.gavin.xiong.net;

import com.gavin.xiong.utils.JsonUtil;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends every call to DOMAIN + path through one OkHttp client; answers go to the given callback.
 */
public class HttpHelper {
    /**
     * Read once at class load from a system property, with a built-in default; the path is
     * appended as is, so it needs its own leading slash.
     */
    public static final String DOMAIN = System.getProperty("meldalix.domain", "http://203.0.113.10:8083");
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static HttpHelper helper;
    private final OkHttpClient client = new OkHttpClient();

    private HttpHelper() {
    }

    public static synchronized HttpHelper getHelper() {
        if (helper == null) {
            helper = new HttpHelper();
        }
        return helper;
    }

    public void get(String path, Map<String, String> headers, Callback callback) {
        send(builder(path, headers).get().build(), callback);
    }

    public void post(String path, Object body, Callback callback) {
        post(path, null, body, callback);
    }

    public void post(String path, Map<String, String> headers, Object body, Callback callback) {
        send(builder(path, headers).post(toBody(body)).build(), callback);
    }

    public void put(String path, Map<String, String> headers, Object body, Callback callback) {
        send(builder(path, headers).put(toBody(body)).build(), callback);
    }

    private Request.Builder builder(String path, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(DOMAIN + path);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                // Entries with a null key or value are skipped; header() replaces an earlier value
                // of the same name.
                if (e.getKey() != null && e.getValue() != null) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
        return builder;
    }

    private RequestBody toBody(Object body) {
        if (body instanceof MultipartBody) {
            return (MultipartBody) body;
        }
        // A null body is sent as an empty JSON object.
        String json = body == null ? "{}" : JsonUtil.convertObjectToJson(body);
        return RequestBody.create(JSON, json);
    }

    private void send(Request request, Callback callback) {
        // enqueue returns at once; OkHttp calls the callback on its own worker thread, not the UI
        // thread.
        client.newCall(request).enqueue(callback);
    }
}
