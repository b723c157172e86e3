/*
 * Sends OkHttp requests asynchronously through one shared client, and appends URL-encoded query
 * parameters to a url.
 */
package com.pelnefen.game.base.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpUtil {
    /**
     * One client serves every call, so all requests share its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void enqueue(Request request, Callback callback) {
        CLIENT.newCall(request).enqueue(callback);
    }

    /**
     * 把参数 URL 编码后拼到地址后面，地址已带 ? 时用 & 接上
     */
    public static String buildUrl(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Before each parameter: a url with no '?' gets '?', one ending in '?' or '&' gets
                // nothing, anything else gets '&'. For example, "a?x=1" with {y: "b c"} gives
                // "a?x=1&y=b+c".
                if (sb.indexOf("?") < 0) {
                    sb.append('?');
                } else if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
                    sb.append('&');
                }
                // A null value is sent as empty, e.g. "key=".
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java runtime, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
