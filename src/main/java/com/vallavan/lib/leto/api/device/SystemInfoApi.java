/*
 * Answers getSystemInfo with a JSON snapshot of device, screen and locale details. onInit gathers
 * the values once into fields, and each getSystemInfo call only copies them into a new object, so
 * the reply reflects the state at init time and relies on onInit having run. Screen and window
 * sizes are in density-independent units. The permission and radio flags are set to true and
 * benchmarkLevel to -1.
 */
package com.vallavan.lib.leto.api.device;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.vallavan.lib.leto.api.BaseApi;
import com.vallavan.lib.leto.api.ApiRegister;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.log.LetoLog;
import com.vallavan.lib.leto.util.LetoUtil;
import com.vallavan.lib.leto.main.LetoActivity;
import com.pelnefen.game.base.util.DensityUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备系统信息相关 API
 */
@ApiRegister(apiNames = {"getSystemInfo"})
public final class SystemInfoApi extends BaseApi {
    private String brand;
    private String model;
    private float pixelRatio;
    private float devicePixelRatio;
    private int screenWidth;
    private int screenHeight;
    private int windowWidth;
    private int windowHeight;
    // In raw pixels, not dp, and left at 0 when the platform dimension lookup finds nothing.
    private int statusBarHeight;
    private String language;
    private String version;
    private String system;
    private String platform;
    private int fontSizeSetting;
    private String sdkVersion;
    private int benchmarkLevel;
    private boolean albumAuthorized;
    private boolean cameraAuthorized;
    private boolean locationAuthorized;
    private boolean microphoneAuthorized;
    private boolean notificationAuthorized;
    private boolean notificationAlertAuthorized;
    private boolean notificationBadgeAuthorized;
    private boolean notificationSoundAuthorized;
    private boolean bluetoothEnabled;
    private boolean locationEnabled;
    private boolean wifiEnabled;

    public SystemInfoApi(Context c) {
        super(c);
    }

    @Override
    public final void onInit() {
        super.onInit();

        Resources resources = getContext().getResources();
        // Looks the platform's status bar height resource up by name; getIdentifier returns 0 when
        // it is absent, which skips the read.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if(resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        brand = Build.BRAND;
        model = Build.MODEL;
        pixelRatio = dm.density;
        devicePixelRatio = dm.density;
        // Pixels are divided by density and truncated, so 1080 px at density 3.0 gives 360.
        screenWidth = (int)(dm.widthPixels/dm.density);
        screenHeight = (int)(dm.heightPixels/dm.density);
        windowWidth = (int)(dm.widthPixels/dm.density);
        // The status bar and bottom bar pixel heights are subtracted before dividing: 2340 − 72 −
        // 0 = 2268 px, and 2268 / 3.0 = 756. The context must be an Activity for the cast.
        windowHeight = (int)((dm.heightPixels-statusBarHeight-LetoUtil.getBottomBarHeight((Activity)context))/dm.density);
        language = Locale.getDefault().getLanguage();
        version = Build.VERSION.RELEASE;
        system = String.format("Android %s", Build.VERSION.RELEASE);
        platform = "android";
        // Holds the value DensityUtil.sp2px returns for 14 sp with this context.
        fontSizeSetting = DensityUtil.sp2px(context, 14.0f);
        benchmarkLevel = -1;
        albumAuthorized = true;
        cameraAuthorized = true;
        locationAuthorized = true;
        microphoneAuthorized = true;
        notificationAuthorized = true;
        notificationAlertAuthorized = true;
        notificationBadgeAuthorized = true;
        notificationSoundAuthorized = true;
        bluetoothEnabled = true;
        locationEnabled = true;
        wifiEnabled = true;
        // Reads the SDK version from the hosting activity, so the context must be a LetoActivity.
        sdkVersion = ((LetoActivity)context).getSdkVersion();
    }

    public final void getSystemInfo(String event, String params, IApiCallback callback) {
        JSONObject systemInfo = new JSONObject();
        try {
            systemInfo.put("brand", brand);
            systemInfo.put("model", model);
            systemInfo.put("pixelRatio", pixelRatio);
            systemInfo.put("devicePixelRatio", pixelRatio);
            systemInfo.put("screenWidth", screenWidth);
            systemInfo.put("screenHeight", screenHeight);
            systemInfo.put("windowWidth", windowWidth);
            systemInfo.put("windowHeight", windowHeight);
            systemInfo.put("statusBarHeight", statusBarHeight);
            systemInfo.put("language", language);
            systemInfo.put("version", version);
            systemInfo.put("system", system);
            systemInfo.put("platform", platform);
            systemInfo.put("fontSizeSetting", fontSizeSetting);
            systemInfo.put("SDKVersion", sdkVersion);
            systemInfo.put("benchmarkLevel", benchmarkLevel);
            systemInfo.put("albumAuthorized", albumAuthorized);
            systemInfo.put("cameraAuthorized", cameraAuthorized);
            systemInfo.put("locationAuthorized", locationAuthorized);
            systemInfo.put("microphoneAuthorized", microphoneAuthorized);
            systemInfo.put("notificationAuthorized", notificationAuthorized);
            systemInfo.put("notificationAlertAuthorized", notificationAlertAuthorized);
            systemInfo.put("notificationBadgeAuthorized", notificationBadgeAuthorized);
            systemInfo.put("notificationSoundAuthorized", notificationSoundAuthorized);
            systemInfo.put("bluetoothEnabled", bluetoothEnabled);
            systemInfo.put("locationEnabled", locationEnabled);
            systemInfo.put("wifiEnabled", wifiEnabled);
            systemInfo.put("inLeto", true);
            systemInfo.put("inGameBox", LetoUtil.isGameBox(context));
        } catch (JSONException e) {
            LetoLog.e("JsApi", "systemInfo to json exception!");
        }
        callback.onResult(this.buildResult(0, systemInfo));
    }

}
