/*
 * A single-method callback that API methods use to hand back their result string.
 */
package com.vallavan.lib.leto.interfaces;

/**
 * API 方法的回调，result 为 BaseApi.buildResult 生成的 JSON 字符串
 */
public interface IApiCallback {
    void onResult(String result);
}
