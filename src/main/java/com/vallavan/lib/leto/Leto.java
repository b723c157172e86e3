/*
 * Holds a process-wide ad switch as a mutable static flag that any code can read or change.
 */
package com.vallavan.lib.leto;

public class Leto {
    // 广告总开关，每次展示广告前读取
    public static boolean isAdEnabled = true;
}
