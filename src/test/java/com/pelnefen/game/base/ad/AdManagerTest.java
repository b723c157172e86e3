/*
 * Checks AdManager's factory methods against a policy that names a primary SDK platform. The mock
 * server answers the policy, the activity is launched, and the test waits until
 * AdManager.getInstance() holds a primaryConfig. Splash, banner and video ads must then come out
 * as that platform's classes, carrying the key and position ids from the sdkads entries. Any
 * platform name the manager does not support must give null, or false from initManager.
 */
package com.pelnefen.game.base.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;

import com.pelnefen.game.ad.toutiao.ToutiaoBannerAD;
import com.pelnefen.game.ad.toutiao.ToutiaoSplashAD;
import com.pelnefen.game.ad.toutiao.ToutiaoVideoAD;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.vallavan.lib.leto.LetoTestSupport;

import org.junit.Test;

import okhttp3.mockwebserver.MockResponse;

public class AdManagerTest extends LetoTestSupport {

    @Test
    public void buildsThePrimaryPlatformsAdsByName() throws Exception {
        // The asserted position ids show the sdkads type codes: 4 is splash, 0 banner and 5 video;
        // adstrategy 2 with an sdkadsname is what fills primaryConfig.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{\"id\":1,\"name\":\"adview\",\"jointype\":2,\"adstrategy\":2,\"ads\":[],"
                + "\"sdkadsname\":\"toutiao\",\"sdkadskey\":\"tk\",\"sdkads\":[{\"type\":4,\"posId\":\"s\"},{\"type\":0,\"posId\":\"b\"},{\"type\":5,\"posId\":\"v\"}]}}"));
        launch("portrait");
        AdManager manager = AdManager.getInstance();
        // The policy answer arrives on another thread, so the test polls instead of reading the
        // field at once.
        waitFor(() -> manager.primaryConfig != null);
        AdConfig primary = manager.primaryConfig;
        ViewGroup box = activity.getAdContainer();

        // createSplashAd takes no platform or ids and reads them from primaryConfig itself, which
        // is why changing that config's platform at the end makes it return null.
        BaseAd splash = manager.createSplashAd(activity, box, 1, null);
        assertEquals(ToutiaoSplashAD.class, splash.getClass());
        assertEquals("tk", splash.mAppId);
        assertEquals("s", splash.mPosId);
        BaseAd banner = manager.createBannerAd(primary.getPlatform(), activity, box, primary.getApp_id(), primary.getBanner_pos_id(), 1, null);
        assertEquals(ToutiaoBannerAD.class, banner.getClass());
        assertEquals("b", banner.mPosId);
        BaseVideoAd video = manager.createVideoAd(primary.getPlatform(), activity, box, primary.getApp_id(), primary.getVideo_pos_id(), 2, null);
        assertEquals(ToutiaoVideoAD.class, video.getClass());
        assertEquals("v", video.mPosId);
        // The orientation argument 2 is stored unchanged in mOrientation.
        assertEquals(2, video.mOrientation);

        // An unsupported platform name gives null from both factories and false from initManager,
        // whatever key and ids are passed.
        assertNull(manager.createBannerAd("gdt", activity, box, "k", "b", 1, null));
        assertNull(manager.createVideoAd("gdt", activity, box, "k", "v", 1, null));
        assertFalse(manager.initManager("gdt", activity, "k"));
        primary.setPlatform("gdt");
        assertNull(manager.createSplashAd(activity, box, 1, null));
    }
}
