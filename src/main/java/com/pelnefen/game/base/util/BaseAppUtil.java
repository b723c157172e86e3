/*
 * Package-manager and system-service helpers: reading manifest meta-data, app labels and install
 * state, launching an app, and downloading and installing apks. A failed package lookup becomes
 * null, 0 or false instead of an exception.
 */
package com.pelnefen.game.base.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;

public class BaseAppUtil {

    private static Bundle getMetaData(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        // A manifest without meta-data yields an empty Bundle, so the lookups below never get null
        // from here.
        return info.metaData != null ? info.metaData : new Bundle();
    }

    /**
     * 读取 AndroidManifest 中的 meta-data，数字值也以字符串返回；没有时返回 null
     */
    public static String getMetaStringValue(Context context, String key) {
        try {
            Object value = getMetaData(context).get(key);
            // Bundle.get returns the stored object, so an integer value comes back as its decimal
            // text, e.g. 123 as "123".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读取整数 meta-data；没有时返回 0
     */
    public static int getMetaIntValue(Context context, String key) {
        try {
            // Bundle.getInt returns 0 both for a missing key and for a value stored as another
            // type, such as a string.
            return getMetaData(context).getInt(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getAppName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // Uses the label from the package's application info; an unknown package gives null.
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isInstallApp(Context context, String packageName) {
        try {
            // Only whether getPackageInfo throws matters; flags 0 asks for no extra data.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openAppByPackageName(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package without a launcher activity has no launch intent, and then nothing is started.
        if (intent != null) {
            // NEW_TASK lets startActivity work from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 用系统下载管理器下载 apk 到应用外部目录 Download/md5(url)，返回下载 id
     */
    public static long downloadApk(Context context, String url, String title) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setMimeType("application/vnd.android.package-archive");
        // The file is named by the MD5 of the url, so the same url always gets the same file name.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, MD5.md5(url));
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Returns the id DownloadManager assigns, which identifies this download in later queries.
        return manager.enqueue(request);
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
