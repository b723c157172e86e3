/*
 * Vibrates the device for a fixed time on each call, 15 ms for the short call and 400 ms for the
 * long one, and answers with success code 0 right away.
 */
package com.vallavan.lib.leto.api.device;

import android.content.Context;
import android.os.Vibrator;

import com.vallavan.lib.leto.api.BaseApi;
import com.vallavan.lib.leto.api.ApiRegister;
import com.vallavan.lib.leto.interfaces.IApiCallback;

/**
 * 设备振动相关 API
 */
@ApiRegister(apiNames = {"vibrateShort", "vibrateLong"})
public final class VibrateApi extends BaseApi {

    public VibrateApi(Context context) {
        super(context);
    }

    public final void vibrateShort(String event, String params, IApiCallback callback) {
        // The Vibrator is fetched on every call; vibrate returns at once while the vibration runs.
        Vibrator v = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(15L);
        callback.onResult(buildResult(0, null));
    }

    public final void vibrateLong(String event, String params, IApiCallback callback) {
        Vibrator v = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(400L);
        callback.onResult(buildResult(0, null));
    }
}
