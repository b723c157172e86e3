// A stand-in for the RxVolley library, which is not served: only the members this project
// calls. The JSON given here is the body that RxVolley.post sends.
package com.kymjs.rxvolley.client;

/**
 * Keeps only a JSON body, unlike RxVolley's HttpParams, which also takes form fields and headers.
 */
public class HttpParams {
    private String jsonParams;

    public void putJsonParams(String json) {
        this.jsonParams = json;
    }

    public String getJsonParams() {
        return jsonParams;
    }
}
