/*
 * Builds cache and download paths under an app directory name. The static fields derive a root
 * from the external storage state when the class loads. getCachePath instead uses the override
 * root when one is set, otherwise the app's external cache directory.
 */
package com.vallavan.lib.minigame.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public final class CachePaths {

    //应用缓存主目录名
    public static String appDirName = "mgct";
    public static String rootDir = ("mounted".equals(Environment.getExternalStorageState()) ? Environment
            .getExternalStorageDirectory().getPath() : null) + File.separator + appDirName;
    //应用缓存、下载等目录
    public static String cacheDir = rootDir + File.separator + "cache";
    public static String downloadDir = rootDir + File.separator + "download";

    public static int retentionDays = 120;
    /**
     * 配置自定义根目录去保存缓存
     */
    private static String overrideRoot;

    /**
     * 配置自定义根目录去保存缓存
     */
    public static void setOverrideRoot(String customRoot) {
        overrideRoot = customRoot;
    }

    /**
     * 根目录以及子目录
     */
    public static String getCachePath(Context context, String type) {
        final String cachePath;
        if (!TextUtils.isEmpty(overrideRoot)) {
            cachePath = overrideRoot;
        } else {
            // When the external cache directory is null, the download cache directory is used
            // instead. The type is appended in every case, so an override of /data/x with type img
            // gives /data/x/img.
            File cache = context.getExternalCacheDir(); // 获得与应用绑定的外部cache目录
            if (cache == null) {
                cache = Environment.getDownloadCacheDirectory();
            }
            cachePath = cache.getAbsolutePath();
        }
        return cachePath + File.separator + type;
    }

}
