/*
 * Two callbacks with no arguments, one when something starts and one when it stops.
 */
package com.vallavan.lib.leto.api.video;

public interface StateCallback {
    void onStart();

    void onStop();
}
