// A stand-in for the RxVolley library, which is not served: only the members this project
// calls. It POSTs through okhttp and answers on the main thread.
package com.kymjs.rxvolley;

import android.os.Handler;
import android.os.Looper;

import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts the JSON params through one shared okhttp client, then on the main looper calls onSuccess
 * with the body, or onFailure with -1 or the HTTP status, and always onFinish.
 */
public final class RxVolley {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(String url, HttpParams params, final HttpCallback callback) {
        String json = params.getJsonParams() == null ? "" : params.getJsonParams();
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(callback, -1, e.getMessage(), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (response.isSuccessful()) {
                    answer(callback, 0, null, body);
                } else {
                    answer(callback, response.code(), response.message(), null);
                }
            }
        });
    }

    private static void answer(final HttpCallback callback, final int errorNo, final String strMsg, final String body) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (body != null) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure(errorNo, strMsg);
                }
                callback.onFinish();
            }
        });
    }
}
