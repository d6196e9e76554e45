/*
 * Turns each OkHttp reply into an ApiResult and posts the outcome to the main thread, as its
 * parent does, but a result whose status code is 403 starts the login activity instead of calling
 * either callback. Failures reach onFailed with a local code: 0 for a transport error, 1 for a
 * null response, 2 for an empty body, 3 when conversion throws and 4 when it returns null. The
 * main-looper Handler is static, created by the first instance and shared by every later one.
 */
package com.gavin.xiong.net;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gavin.xiong.utils.JsonUtil;
import com.gavin.xiong.utils.L;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MeldalixHttpResponseHandler extends ObjectHttpResponseHandler {

    /**
     * Bound to the main looper, so onSuccess and onFailed run on the UI thread while onResponse
     * itself runs on OkHttp's callback thread.
     */
    private static Handler handler;

    /**
     * Used only to start the login activity and held for as long as this callback lives.
     */
    private Context context;

    public MeldalixHttpResponseHandler(Context context) {

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        this.context = context;
    }

    @Override
    public void onFailure(Call call, IOException e) {

        handler.post(new Runnable() {

            @Override
            public void run() {

                onFailed(0);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onFailed(1);
                }
            });
        } else {
            // The body can be read only once, so the same string feeds both the logging and the
            // conversion.
            String result = response.body().string();
            try {
                L.v(result);
                // Parsing here only serves logging; an empty or non-JSON body lands in the catch,
                // is logged raw, and the checks below still run.
                JSONObject jsonObj = new JSONObject(result);
                L.v("response - " + jsonObj);
            } catch (JSONException e) {
                L.v(result);
            }
            if (TextUtils.isEmpty(result)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFailed(2);
                    }
                });
            } else {
                try {
                    final ApiResult apiResult = JsonUtil.convertJsonToObject(result, ApiResult.class);
                    if (apiResult == null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onFailed(4);
                            }
                        });
                    } else {
                        // 403 means the session is no longer valid, so open the login screen
                        if (apiResult.getStatusCode() == 403) {
                            // Runs directly on OkHttp's thread with no post, and on this path
                            // neither onSuccess nor onFailed is called.
                            Intent intent = new Intent("android.intent.action.login");
                            context.startActivity(intent);
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onSuccess(apiResult);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown by the conversion is reported as code 3.
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onFailed(3);
                        }
                    });
                }
            }
        }
    }

    @Override
    public abstract void onSuccess(ApiResult apiResult);

    @Override
    public abstract void onFailed(int statusCode);
}
