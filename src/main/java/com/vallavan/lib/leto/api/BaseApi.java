/*
 * Base class for native APIs exposed to game pages. It holds the Context, offers empty lifecycle
 * hooks that LetoActivity forwards, and builds the flat JSON result string every API callback
 * receives. Subclasses add public methods taking event, params and callback, which LetoActivity
 * invokes by reflection on the main thread.
 */
package com.vallavan.lib.leto.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vallavan.lib.leto.interfaces.IApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * API 基类。API 方法的形式为 {@code public void name(String event, String params, IApiCallback callback)}。
 */
public class BaseApi {
    /**
     * Main-thread handler shared by all APIs; LetoActivity posts bridge calls through it, so API
     * methods run on the UI thread.
     */
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public Context context;

    public BaseApi(Context context) {
        this.context = context;
        onInit();
    }

    public Context getContext() {
        return context;
    }

    // 在构造函数中调用，此时子类的字段尚未初始化
    public void onInit() {
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * 结果为一个平铺的 JSON 对象：data 的所有键加上 "errCode"（0 成功，其他为失败），
     * 例如 {@code {"brand":"x","errCode":0}}；data 为 null 时只有 errCode，例如 {@code {"errCode":1}}。data 本身不被修改。
     */
    public String buildResult(int code, JSONObject data) {
        JSONObject result = new JSONObject();
        try {
            if (data != null) {
                for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    result.put(key, data.opt(key));
                }
            }
            // errCode is written after data is copied, so a key named "errCode" in data is
            // overwritten by code.
            result.put("errCode", code);
        } catch (JSONException e) {
            // 键非空，值来自另一个 JSONObject，不会发生
        }
        return result.toString();
    }

    public void sendResult(IApiCallback callback, String event, int code, JSONObject data) {
        // event is not used here; the result goes straight to the callback on the caller's thread.
        callback.onResult(buildResult(code, data));
    }
}
