/*
 * Answers two questions about the host through Android framework lookups: how tall the system
 * navigation bar dimension is, and whether the host's manifest meta-data marks the app as a game
 * box. When a lookup finds nothing, each answers a neutral 0 or false instead of failing.
 */
package com.vallavan.lib.leto.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

public class LetoUtil {
    // 宿主应用 manifest 中声明 <meta-data android:name="GAME_BOX" android:value="true"/> 时为游戏盒
    public static final String META_GAME_BOX = "GAME_BOX";

    // 底部导航栏高度（像素），取系统资源 navigation_bar_height，找不到时为 0
    public static int getBottomBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // getIdentifier returns 0 when the system has no such dimension, so the size is read only
        // for a positive id; it is the resource value, not a check that a bar is shown.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static boolean isGameBox(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, and a missing or
            // non-boolean GAME_BOX entry falls back to the false default.
            return info.metaData != null && info.metaData.getBoolean(META_GAME_BOX, false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
