/*
 * Receives whether a single report request succeeded or failed.
 */
package com.vallavan.lib.leto.api.video;

public interface DotCallback {
    void onDotSuccess();

    void onDotFailure();
}
