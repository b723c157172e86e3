/*
 * Fills a DeviceBean field by field from DeviceInfoUtil, NetworkUtil and Build, the same sources
 * AdRequestHelper.buildParams uses for its query parameters.
 */
package com.pelnefen.game.base.util;

import android.content.Context;
import android.os.Build;

import com.pelnefen.game.base.bean.DeviceBean;
import com.vallavan.lib.leto.utils.DeviceInfoUtil;

public class DeviceUtil {

    public static DeviceBean getDeviceBean(Context context) {
        DeviceBean device = new DeviceBean();
        device.imei = DeviceInfoUtil.getImei(context);
        device.android_id = DeviceInfoUtil.getAndroidId(context);
        device.mac = NetworkUtil.getMacAddress(context);
        device.brand = DeviceInfoUtil.getDeviceVendor();
        device.model = Build.MODEL;
        device.os_version = Build.VERSION.RELEASE;
        device.network = NetworkUtil.getNetworkType(context);
        device.operator = NetworkUtil.getOperator(context);
        return device;
    }
}
