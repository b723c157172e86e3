package com.pelnefen.game.base.ad;

import java.util.Arrays;
import java.util.List;

/**
 * Platform names accepted from the ad policy.
 */
public final class AdPlatformLists {

    /**
     * Platforms accepted for direct-interface policies.
     */
    public static final List<String> directPlatforms = Arrays.asList("adview", "yike");

    /**
     * Platforms accepted for SDK-interface policies.
     */
    public static final List<String> sdkPlatforms = Arrays.asList("gdt",
            "toutiao",
            "baidu",
            "inmobi",
            "applovin",
            "xiaomi",
            "huawei",
            "oppo",
            "vivo");
}
