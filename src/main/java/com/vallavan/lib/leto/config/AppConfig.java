/*
 * Immutable description of the game being run, built once by LetoActivity from its launch intent
 * and read by APIs for the app id, orientation, launch data and page URL.
 */
package com.vallavan.lib.leto.config;

import org.json.JSONObject;

/**
 * 当前运行的游戏
 */
public class AppConfig {
    private final String appId;
    private final String appName;
    private final String screenOrientation;
    private final JSONObject showInfo;
    private final String url;

    public AppConfig(String appId, String appName, String screenOrientation, JSONObject showInfo, String url) {
        this.appId = appId;
        this.appName = appName;
        this.screenOrientation = screenOrientation;
        // The JSONObject is stored as given, so changes made through getShowInfo are seen by every
        // caller.
        this.showInfo = showInfo;
        this.url = url;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    // "portrait" 或 "landscape"
    public String getScreenOrientation() {
        return screenOrientation;
    }

    // onAppShow 事件携带的内容
    public JSONObject getShowInfo() {
        return showInfo;
    }

    // 游戏页面地址
    public String getUrl() {
        return url;
    }
}
