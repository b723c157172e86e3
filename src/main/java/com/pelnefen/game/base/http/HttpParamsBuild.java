/*
 * Wraps one JSON string as the body of an HttpParams set up in the constructor; getHttpParams
 * returns that same instance each time.
 */
package com.pelnefen.game.base.http;

import com.kymjs.rxvolley.client.HttpParams;

/**
 * 把请求对象的 JSON 作为 POST 的内容
 */
public class HttpParamsBuild {
    private final HttpParams httpParams = new HttpParams();

    public HttpParamsBuild(String json) {
        httpParams.putJsonParams(json);
    }

    public HttpParams getHttpParams() {
        return httpParams;
    }
}
