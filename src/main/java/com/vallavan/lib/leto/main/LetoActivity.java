/*
 * Hosts a game page in a full-screen WebView and connects its script to native APIs. onCreate
 * reads the launch extras into an AppConfig, sets the orientation, stacks a hidden ad container
 * over the WebView, registers each BaseApi under the names in its ApiRegister annotation, and then
 * loads the page. Script calls enter through JsBridge on a WebView thread, are posted to the main
 * thread and are dispatched by reflection in callApi, whose callback evaluates invokeCallback in
 * the page. APIs send events the other way through notifyEvent. Lifecycle callbacks are forwarded
 * to every registered API in registration order.
 */
package com.vallavan.lib.leto.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.pelnefen.game.base.ad.AdManager;
import com.vallavan.lib.leto.api.ApiRegister;
import com.vallavan.lib.leto.api.BaseApi;
import com.vallavan.lib.leto.api.device.SensorApi;
import com.vallavan.lib.leto.api.device.SystemInfoApi;
import com.vallavan.lib.leto.api.device.VibrateApi;
import com.vallavan.lib.leto.api.video.BannerAdApi;
import com.vallavan.lib.leto.api.video.RewardedVideoModule;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运行一个小游戏页面的 Activity。
 * <p>
 * 页面脚本与本类的约定：
 * <pre>
 * // 调用 API（params 与 callbackId 都传字符串）
 * LetoBridge.invoke("getSystemInfo", JSON.stringify(params), String(callbackId));
 * // 页面需提供：
 * window.LetoJSBridge = {
 *     // resultJson 为 BaseApi.buildResult 的 JSON 字符串，例如 '{"errCode":0}'
 *     invokeCallback: function (callbackId, resultJson) { ... },
 *     // paramsJson 为事件内容的 JSON 字符串；返回值交给 notifyEventWithCallback 的 ValueCallback
 *     onEvent: function (event, paramsJson, webViewId) { ... }
 * };
 * </pre>
 */
public class LetoActivity extends Activity {
    // intent extras
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_APP_NAME = "app_name";
    public static final String EXTRA_ORIENTATION = "orientation"; // "portrait"（默认）或 "landscape"
    public static final String EXTRA_SHOW_INFO = "show_info"; // onAppShow 携带的 JSON 对象字符串，默认 "{}"
    public static final String EXTRA_URL = "url"; // 游戏页面地址，默认 "about:blank"

    public static final String SDK_VERSION = "1.0.0";
    /**
     * The global name under which the page sees JsBridge; it must match the LetoBridge calls in
     * page scripts.
     */
    public static final String BRIDGE_NAME = "LetoBridge";

    private AppConfig appConfig;
    private WebView webView;
    private FrameLayout adContainer;
    /**
     * Maps each API name to the object that owns it; a later registration of the same name
     * replaces the earlier one.
     */
    private final Map<String, BaseApi> apis = new HashMap<>();
    /**
     * Keeps registration order for lifecycle forwarding, so each API gets each callback once even
     * if it owns many names.
     */
    private final List<BaseApi> apiList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        JSONObject showInfo;
        try {
            // Invalid JSON in the show-info extra falls back to an empty object, so launch does
            // not fail.
            showInfo = new JSONObject(extra(intent, EXTRA_SHOW_INFO, "{}"));
        } catch (JSONException e) {
            showInfo = new JSONObject();
        }
        appConfig = new AppConfig(intent.getStringExtra(EXTRA_APP_ID), intent.getStringExtra(EXTRA_APP_NAME),
                extra(intent, EXTRA_ORIENTATION, "portrait"), showInfo, extra(intent, EXTRA_URL, "about:blank"));
        // Any value other than "landscape", ignoring case, gives portrait.
        setRequestedOrientation("landscape".equalsIgnoreCase(appConfig.getScreenOrientation())
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        FrameLayout root = new FrameLayout(this);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is added before loadUrl, so the page sees LetoBridge from its first script.
        webView.addJavascriptInterface(new JsBridge(), BRIDGE_NAME);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The ad container covers the whole page but stays GONE until an ad shows it.
        adContainer = new FrameLayout(this);
        adContainer.setVisibility(View.GONE);
        // Added after the WebView, so it is drawn on top of the page.
        root.addView(adContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        // Creates the shared AdManager only once per process, using the application context
        // because the static field outlives this activity.
        if (AdManager.instance == null) {
            AdManager.instance = new AdManager(getApplicationContext());
        }
        // All APIs are registered before any receives onCreate, and the page loads last, so the
        // name map is complete before the page can make a call.
        register(new SystemInfoApi(this));
        register(new VibrateApi(this));
        register(new SensorApi(this));
        register(new BannerAdApi(this, appConfig));
        register(new RewardedVideoModule(this, appConfig));
        for (BaseApi api : apiList) {
            api.onCreate();
        }

        webView.loadUrl(appConfig.getUrl());
    }

    private static String extra(Intent intent, String name, String defaultValue) {
        String value = intent.getStringExtra(name);
        return value != null ? value : defaultValue;
    }

    private void register(BaseApi api) {
        apiList.add(api);
        // An API class without @ApiRegister makes getAnnotation return null and fails here, so
        // every registered class must carry the annotation.
        for (String name : api.getClass().getAnnotation(ApiRegister.class).apiNames()) {
            apis.put(name, api);
        }
    }

    /** 页面脚本唯一的桥接对象，注册名为 {@link #BRIDGE_NAME} */
    public final class JsBridge {
        @JavascriptInterface
        public void invoke(String apiName, String params, String callbackId) {
            // Posting moves the call from the WebView's bridge thread to the main thread, where
            // the API map and the views are used.
            BaseApi.HANDLER.post(() -> callApi(apiName, params, callbackId));
        }
    }

    // 在主线程调用 API 方法 apiName(String event, String params, IApiCallback callback)
    void callApi(String apiName, String params, String callbackId) {
        // Both values are quoted as JSON string literals, so the result text reaches the page
        // unchanged; a result of {"errCode":0} arrives as the string '{"errCode":0}'.
        IApiCallback callback = result -> runJs("window.LetoJSBridge.invokeCallback("
                + JSONObject.quote(callbackId) + "," + JSONObject.quote(result) + ")", null);
        BaseApi api = apis.get(apiName);
        // The default message for an unknown name; it is sent only if the reflective call below
        // does not return.
        String errMsg = apiName + ":fail no such api";
        if (api != null) {
            try {
                // The method is looked up by the API name itself and must be public with
                // parameters (String, String, IApiCallback); the API name is passed as the event.
                api.getClass().getMethod(apiName, String.class, String.class, IApiCallback.class).invoke(api, apiName, params, callback);
                // On success the API answers through the callback itself, possibly later.
                return;
            } catch (NoSuchMethodException e) {
                errMsg = apiName + ":fail no such method";
            } catch (ReflectiveOperationException e) {
                // A failure inside the API method arrives wrapped, so its cause is what appears in
                // errMsg.
                errMsg = apiName + ":fail " + (e.getCause() != null ? e.getCause() : e);
            }
        }
        // Every failure path reports errCode 1 with the message in errMsg, for example
        // {"errMsg":"foo:fail no such api","errCode":1}.
        JSONObject data = new JSONObject();
        try {
            data.put("errMsg", errMsg);
        } catch (JSONException ignored) {
            // 键非空，不会发生
        }
        // 没有 API 时借用 BaseApi 的结果格式
        callback.onResult((api != null ? api : new BaseApi(this)).buildResult(1, data));
    }

    private void runJs(String script, ValueCallback<String> callback) {
        // evaluateJavascript must run on the UI thread, so calls from any thread are sent there;
        // the callback receives the script's return value.
        runOnUiThread(() -> webView.evaluateJavascript(script, callback));
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public void notifyEvent(String event, String params, int webViewId) {
        notifyEventWithCallback(event, params, webViewId, null);
    }

    public void notifyEventWithCallback(String event, String params, int webViewId, ValueCallback<String> callback) {
        // webViewId is inserted as a bare number while event and params are quoted strings; params
        // must already be JSON text for the page's onEvent to parse.
        runJs("window.LetoJSBridge.onEvent(" + JSONObject.quote(event) + "," + JSONObject.quote(params) + "," + webViewId + ")", callback);
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (BaseApi api : apiList) {
            api.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (BaseApi api : apiList) {
            api.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // APIs receive onDestroy before the activity's own teardown in super.onDestroy.
        for (BaseApi api : apiList) {
            api.onDestroy();
        }
        super.onDestroy();
    }
}
