/*
 * Static helpers that read device and app facts straight from the framework each time, keeping no
 * state. The failures the code expects are turned into plain values: a package that is not
 * installed gives 0, and a refused phone permission gives an empty string. Screen sizes are
 * delegated to ScreenUtil and returned as decimal strings.
 */
package com.vallavan.lib.leto.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

public class DeviceInfoUtil {
    // 应用版本号，未安装时为 0
    public static int getVersionCode(String pkg, Context context) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getDeviceVendor() {
        return Build.MANUFACTURER;
    }

    // 没有读取权限时为 ""
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // 屏幕宽度（像素）的数字字符串
    public static String getScreenWidth(Context context) {
        // Delegating keeps the pixel values identical to ScreenUtil's; String.valueOf turns 1080
        // into "1080".
        return String.valueOf(ScreenUtil.getScreenWidth(context));
    }

    // 屏幕高度（像素）的数字字符串
    public static String getScreenHeight(Context context) {
        return String.valueOf(ScreenUtil.getScreenHeight(context));
    }

    public static String getUserAgent(Context context) {
        // WebSettings gives the WebView's default user agent without the caller having to create a
        // WebView.
        return WebSettings.getDefaultUserAgent(context);
    }
}
