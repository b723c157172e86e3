// A stand-in for the RxVolley library, which is not served: only the members this project
// calls. RxVolley calls these on the main thread.
package com.kymjs.rxvolley.client;

public abstract class HttpCallback {

    public void onSuccess(String t) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }

    public void onFinish() {
    }
}
