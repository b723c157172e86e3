/*
 * Callbacks an ad reports through: load count, showing, click, dismissal, reward and failure.
 */
package com.pelnefen.game.base.ad;

public interface IAdListener {
    void onFailed(String msg);

    void onPresent();

    void onAdLoaded(int count);

    void onDismissed();

    void onClick();

    void onStimulateSuccess();
}
