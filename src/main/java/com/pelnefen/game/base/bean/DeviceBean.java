/*
 * Plain device description for request bodies; DeviceUtil.getDeviceBean fills every field.
 */
package com.pelnefen.game.base.bean;

/**
 * 请求里带的设备信息
 */
public class DeviceBean {
    public String imei;
    public String android_id;
    public String mac;
    public String brand;
    public String model;
    public String os_version;
    public String network;
    public String operator;
}
