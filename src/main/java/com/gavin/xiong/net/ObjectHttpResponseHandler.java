/*
 * Reads an OkHttp response body as text, converts it into an ApiResult with JsonUtil and hands the
 * outcome to subclasses on the main thread. Each branch of onResponse that completes posts one
 * call: onSuccess with the result, or onFailed with 0 for a transport IOException, 1 for a null
 * response, 2 for an empty body, 3 when conversion throws and 4 when it returns null. The
 * main-looper Handler is static, created by the first constructor and shared by all instances.
 */
package com.gavin.xiong.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gavin.xiong.utils.JsonUtil;
import com.gavin.xiong.utils.L;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ObjectHttpResponseHandler implements Callback {

    /**
     * Created by the first constructor call and reused afterwards; its runnables execute on the UI
     * thread.
     */
    private static Handler handler;

    public ObjectHttpResponseHandler() {

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {

        // The IOException is not passed on; subclasses see only code 0.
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
            // OkHttp lets the body be consumed once, so the text is kept here for both logging and
            // conversion.
            String result = response.body().string();
            try {
                L.v(result);
                // This parse only serves logging; an empty or non-JSON body is caught and logged
                // raw.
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
                    // Declared final so the posted Runnable can capture it.
                    final ApiResult apiResult = JsonUtil.convertJsonToObject(result, ApiResult.class);
                    if (apiResult == null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onFailed(4);
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onSuccess(apiResult);
                            }
                        });
                    }
                } catch (Exception e) {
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

    public abstract void onSuccess(ApiResult apiResult);

    public abstract void onFailed(int statusCode);
}
