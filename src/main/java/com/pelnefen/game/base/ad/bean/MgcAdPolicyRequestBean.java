/*
 * Request for the ad policy, adding a type, the device description and the package name to the app
 * id from BaseRequestBean. Its fields are only set here, never read.
 */
package com.pelnefen.game.base.ad.bean;

import com.pelnefen.game.base.bean.BaseRequestBean;
import com.pelnefen.game.base.bean.DeviceBean;

public class MgcAdPolicyRequestBean extends BaseRequestBean {
    private int type;
    private DeviceBean device;
    private String packagename;

    public void setType(int type) {
        this.type = type;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }
}
