/*
 * Writes a JSON string to a file named by key under a json cache directory, creating the directory
 * when needed and falling back to the app's internal cache.
 */
package com.pelnefen.game.base.util;

import android.content.Context;

import com.vallavan.lib.minigame.storage.CachePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class GameUtil {

    /**
     * 把 json 存到缓存目录 json/ 下，文件名为 key；外部缓存目录不可用时存到应用内部缓存目录
     */
    public static void saveJson(Context context, String json, String key) {
        File dir = new File(CachePaths.getCachePath(context, "json"));
        // The fallback applies only when the directory is missing and cannot be created.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            dir = new File(context.getCacheDir(), "json");
            dir.mkdirs();
        }
        // Overwrites any existing file for that key; an IOException is printed and swallowed, so
        // callers cannot tell the save failed.
        try (OutputStream out = new FileOutputStream(new File(dir, key))) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
