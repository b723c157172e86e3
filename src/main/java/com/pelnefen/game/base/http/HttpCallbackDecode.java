/*
 * Adapts the HTTP library's string callback to typed results. onSuccess parses the envelope, reads
 * data using the type argument a subclass gives T, and routes to onDataSuccess or to
 * onFailure(msg, code). The library's onFailure(int, String) is forwarded to the same two-string
 * onFailure, so subclasses handle one failure path.
 */
package com.pelnefen.game.base.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.kymjs.rxvolley.client.HttpCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * SDK 服务器的回答都是 {"code":200,"msg":"...","data":{...}}：code 为 200 时把 data 按子类的
 * 类型参数 T 解析后交给 onDataSuccess，否则以 msg 和 code 调 onFailure。
 */
public abstract class HttpCallbackDecode<T> extends HttpCallback {
    private final Context context;
    // 提示与加载框的设置只记下，本类不显示它们（调用方都关掉了）
    private boolean showTs;
    private boolean loadingCancel;
    private boolean showLoading;
    private String loadMsg;

    /**
     * tag 未用，调用方都传 null
     */
    public HttpCallbackDecode(Context context, Object tag) {
        this.context = context;
    }

    public void setShowTs(boolean showTs) {
        this.showTs = showTs;
    }

    public void setLoadingCancel(boolean loadingCancel) {
        this.loadingCancel = loadingCancel;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setLoadMsg(String loadMsg) {
        this.loadMsg = loadMsg;
    }

    public abstract void onDataSuccess(T data);

    public abstract void onFailure(String strMsg, String errorNo);

    @Override
    public void onSuccess(String t) {
        Envelope envelope;
        T data;
        try {
            envelope = new Gson().fromJson(t, Envelope.class);
            // The runtime class's direct superclass must be HttpCallbackDecode with a concrete
            // type argument. For example, new HttpCallbackDecode<MgcAdPolicy>(ctx, null) {...}
            // yields MgcAdPolicy, while a raw subclass makes this cast throw ClassCastException,
            // which is not caught here.
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            // data is parsed before the code is checked, so a non-200 reply whose data does not
            // fit T is reported as a parse error with -1. A null envelope, such as from an empty
            // body, skips parsing, and a missing data field gives null data.
            data = envelope == null ? null : new Gson().<T>fromJson(envelope.data, type);
        } catch (JsonParseException e) {
            // Malformed JSON reports code -1 and returns before onDataSuccess.
            onFailure("数据解析错误", "-1");
            return;
        }
        if (envelope == null) {
            onFailure("数据解析错误", "-1");
        } else if (envelope.code != 200) {
            // Any code other than 200 passes the server's msg and code; e.g.
            // {"code":404,"msg":"x"} calls onFailure("x", "404").
            onFailure(envelope.msg, String.valueOf(envelope.code));
        } else {
            onDataSuccess(data);
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        // Swaps the argument order and turns the code into text to match the subclass's signature.
        onFailure(strMsg, String.valueOf(errorNo));
    }

    /**
     * Gson fills these by name; data stays a JsonElement so it can be parsed afterwards with the
     * subclass's type.
     */
    static class Envelope {
        int code;
        String msg;
        JsonElement data;
    }
}
