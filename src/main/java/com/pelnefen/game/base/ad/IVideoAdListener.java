/*
 * Adds video start, completion and pause to the IAdListener callbacks.
 */
package com.pelnefen.game.base.ad;

public interface IVideoAdListener extends IAdListener {
    void onVideoStart();

    void onVideoComplete();

    void onVideoPause();
}
