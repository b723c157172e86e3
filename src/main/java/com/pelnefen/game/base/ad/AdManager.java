/*
 * Locates platform ad classes by reflection and builds them on request. The constructor registers
 * an AdClassMapping, keyed by platform name, for each platform whose manager class can be loaded.
 * It then passes an AdPolicyCallback to AdConfigLoader.requestPolicy, and that callback fills
 * adConfigs, primaryConfig and secondaryConfig and builds one platform manager. The create methods
 * look up a mapping, find the public constructor with a fixed parameter list on the named class,
 * and instantiate it. The caught reflective exceptions are printed and turned into a null or false
 * result. createSplashAd depends on primaryConfig, so it returns null until the callback has set
 * it.
 */
package com.pelnefen.game.base.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.pelnefen.game.base.ad.request.AdConfigLoader;
import com.pelnefen.game.base.ad.bean.AdClassMapping;
import com.pelnefen.game.base.ad.bean.AdConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AdManager {

    public Context context;
    /**
     * Static handle returned by getInstance, which logs an error while it is null.
     */
    public static AdManager instance;
    /**
     * 平台对应的广告类
     */
    public HashMap<String, AdClassMapping> platformMappings = new HashMap<String, AdClassMapping>();
    /**
     * Configs built from the loaded policy. AdPolicyCallback clears the list for each accepted
     * policy, then adds that policy's config and possibly a bare toutiao entry. findConfig
     * searches the list in order.
     */
    public List<AdConfig> adConfigs = new ArrayList<>();
    /**
     * Config whose app id and splash position id createSplashAd uses. It is set by
     * AdPolicyCallback and is null until then. An earlier value is kept when a later accepted
     * policy does not set it.
     */
    public AdConfig primaryConfig;
    /**
     * Config set by AdPolicyCallback for jointype-2 and strategy-2 policies. When its platform is
     * yike, the callback adds a toutiao entry to adConfigs.
     */
    public AdConfig secondaryConfig;

    public AdManager(Context context) {
        this.context = context;
        // Only the manager class is probed. The banner, splash, interstitial and video names are
        // stored unchecked, so a missing one shows up later as a caught ClassNotFoundException and
        // a null ad.
        if (isClassAvailable("com.pelnefen.game.ad.xiaomi.XiaoMiADManager")) {
            //小米
            AdClassMapping map = new AdClassMapping();
            map.setManager("com.pelnefen.game.ad.xiaomi.XiaoMiADManager");
            map.setBanner("com.pelnefen.game.ad.xiaomi.XiaoMiBannerAD");
            map.setSplash("com.pelnefen.game.ad.xiaomi.XiaoMiSplashAD");
            map.setVideo("com.pelnefen.game.ad.xiaomi.XiaoMiVideoAD");
            map.setInterstitial("com.pelnefen.game.ad.xiaomi.XiaoMiInterstitialAD");
            platformMappings.put("xiaomi", map);
        }

        if (isClassAvailable("com.pelnefen.game.ad.oppo.OppoADManager")) {
            //OPPO
            AdClassMapping map = new AdClassMapping();
            map.setManager("com.pelnefen.game.ad.oppo.OppoADManager");
            map.setBanner("com.pelnefen.game.ad.oppo.OppoBannerAD");
            map.setSplash("com.pelnefen.game.ad.oppo.OppoSplashAD");
            map.setInterstitial("com.pelnefen.game.ad.oppo.OppoInterstitialAD");
            map.setVideo("com.pelnefen.game.ad.oppo.OppoVideoAD");
            platformMappings.put("oppo", map);
        }

        // VIVO, like Baidu, GDT and AppLovin below, gets no video class name. createVideoAd for
        // these keys therefore depends on what AdClassMapping returns for an unset name.
        if (isClassAvailable("com.pelnefen.game.ad.vivo.VivoADManager")) {
            //VIVO
            AdClassMapping map = new AdClassMapping();
            map.setManager("com.pelnefen.game.ad.vivo.VivoADManager");
            map.setBanner("com.pelnefen.game.ad.vivo.VivoBannerAD");
            map.setSplash("com.pelnefen.game.ad.vivo.VivoSplashAD");
            map.setInterstitial("com.pelnefen.game.ad.vivo.VivoInterstitialAD");
            platformMappings.put("vivo", map);
        }
        if (isClassAvailable("com.pelnefen.game.ad.baidu.BaiduADManager")) {
            //百度
            AdClassMapping map = new AdClassMapping();
            map.setManager("com.pelnefen.game.ad.baidu.BaiduADManager");
            map.setBanner("com.pelnefen.game.ad.baidu.BaiduBannerAD");
            map.setSplash("com.pelnefen.game.ad.baidu.BaiduSplashAD");
            map.setInterstitial("com.pelnefen.game.ad.baidu.BaiduInterstitialAD");
            platformMappings.put("baidu", map);
        }
        if (isClassAvailable("com.pelnefen.game.ad.toutiao.ToutiaoADManager")) {
            //头条
            AdClassMapping map = new AdClassMapping();
            map.setManager("com.pelnefen.game.ad.toutiao.ToutiaoADManager");
            map.setBanner("com.pelnefen.game.ad.toutiao.ToutiaoBannerAD");
            map.setSplash("com.pelnefen.game.ad.toutiao.ToutiaoSplashAD");
            map.setVideo("com.pelnefen.game.ad.toutiao.ToutiaoVideoAD");
            map.setInterstitial("com.pelnefen.game.ad.toutiao.ToutiaoInterstitialAD");
            platformMappings.put("toutiao", map);
        }
        if (isClassAvailable("com.pelnefen.game.ad.gdt.GDTADManager")) {
            //GDT
            AdClassMapping map = new AdClassMapping();
            map.setManager("com.pelnefen.game.ad.gdt.GDTADManager");
            map.setBanner("com.pelnefen.game.ad.gdt.GDTBannerAD");
            map.setSplash("com.pelnefen.game.ad.gdt.GDTSplashAD");
            map.setInterstitial("com.pelnefen.game.ad.gdt.GDTInterstitialAD");
            platformMappings.put("gdt", map);
        }
        if (isClassAvailable("com.pelnefen.game.ad.inmobi.InmobiADManager")) {
            //inmobi
            AdClassMapping map = new AdClassMapping();
            map.setManager("com.pelnefen.game.ad.inmobi.InmobiADManager");
            map.setBanner("com.pelnefen.game.ad.inmobi.InmobiBannerAD");
            map.setSplash("com.pelnefen.game.ad.inmobi.InmobiSplashAD");
            map.setVideo("com.pelnefen.game.ad.inmobi.InmobiVideoAD");
            map.setInterstitial("com.pelnefen.game.ad.inmobi.InmobiInterstitialAD");
            platformMappings.put("inmobi", map);
        }
        if (isClassAvailable("com.pelnefen.game.ad.applovin.AppLovinADManager")) {
            //AppLovin
            AdClassMapping map = new AdClassMapping();
            map.setManager("com.pelnefen.game.ad.applovin.AppLovinADManager");
            map.setBanner("com.pelnefen.game.ad.applovin.AppLovinBannerAD");
            map.setSplash("com.pelnefen.game.ad.applovin.AppLovinSplashAD");
            map.setInterstitial("com.pelnefen.game.ad.applovin.AppLovinInterstitialAD");
            platformMappings.put("applovin", map);
        }
        // Runs after every mapping is registered, because the callback reads platformMappings. The
        // callback builds the selected manager with this.context, not with an Activity.
        AdConfigLoader.requestPolicy(this.context, new AdPolicyCallback(this));
        Log.d("AdManager", "load end....");
    }

    /**
     * Linear scan that returns the first entry whose platform equals the argument exactly
     * (case-sensitive). Returns null when none matches, including while the list is still empty.
     */
    public final AdConfig findConfig(String platform) {
        for (AdConfig item : this.adConfigs) {
            if (item.getPlatform().equals(platform)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Builds the manager for one registered platform with the given app id and reports success. An
     * empty or null platform, or one not in platformMappings, logs a warning and returns false
     * before any reflection. The created object is not kept here, so only its constructor's own
     * effects remain.
     */
    public final boolean initManager(String platform, Activity activity, String appId) {
        AdClassMapping mapping = null;
        if (!TextUtils.isEmpty(platform)) {
            mapping = platformMappings.get(platform);
        }
        if (mapping == null) {
            Log.w("AdManager", "init ad fail !");
            return false;
        }
        String className = mapping.getManager();
        try {
            Class<?> myClass = Class.forName(className);
            // Requires a public constructor taking exactly (Context, String). The Activity is
            // passed as the Context argument.
            Constructor<?> constructor = myClass
                    .getConstructor(new Class[]{Context.class, String.class});
            //直接初始化
            constructor.newInstance(activity, appId);
            return true;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Reached after any of the five caught exceptions, each already printed. An exception
        // thrown inside the constructor arrives as InvocationTargetException.
        return false;
    }

    /**
     * Instantiates the platform's banner class with the caller's app and position ids, and returns
     * null for an empty or unknown platform. The class needs a public constructor with exactly
     * (Context, ViewGroup, String, String, int, IAdListener), which is BaseAd's parameter list,
     * and the result is cast to BaseAd.
     */
    public final BaseAd createBannerAd(String platform, Activity activity, ViewGroup banner, String appId, String posId, int orientation, IAdListener listener) {
        AdClassMapping mapping = null;
        if (!TextUtils.isEmpty(platform)) {
            mapping = platformMappings.get(platform);
        }
        if (mapping == null) {
            return null;
        }
        String className = mapping.getBanner();
        try {
            Class<?> myClass = Class.forName(className);
            Constructor<?> constructor = myClass
                    .getConstructor(new Class[]{Context.class, ViewGroup.class, String.class, String.class, int.class, IAdListener.class});
            Object obj = constructor.newInstance(activity, banner, appId, posId, orientation, listener);
            return (BaseAd) obj;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Takes no platform argument. primaryConfig's platform selects the mapping, and its app id and
     * splash position id feed the constructor. Returns null while primaryConfig is null or names a
     * platform with no mapping, such as huawei, which AdPlatformLists accepts but the constructor
     * never registers.
     */
    public final BaseAd createSplashAd(Activity activity, ViewGroup banner, int orientation, IAdListener listener) {
        AdClassMapping mapping = null;
        if (primaryConfig != null) {
            mapping = platformMappings.get(primaryConfig.getPlatform());
        }
        if (mapping == null) {
            return null;
        }
        String className = mapping.getSplash();
        try {
            Class<?> myClass = Class.forName(className);
            Constructor<?> constructor = myClass
                    .getConstructor(new Class[]{Context.class, ViewGroup.class, String.class, String.class, int.class, IAdListener.class});
            Object obj = constructor.newInstance(activity, banner, primaryConfig.getApp_id(), primaryConfig.getSplash_pos_id(), orientation, listener);
            return (BaseAd) obj;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Follows the same reflective path as createBannerAd. The differences are that the class name
     * comes from the mapping's video entry, the listener type is IVideoAdListener and the result
     * is cast to BaseVideoAd.
     */
    public final BaseVideoAd createVideoAd(String platform, Activity activity, ViewGroup banner, String appId, String posId, int orientation, IVideoAdListener listener) {
        AdClassMapping mapping = null;
        if (!TextUtils.isEmpty(platform)) {
            mapping = platformMappings.get(platform);
        }
        if (mapping == null) {
            return null;
        }
        // If the mapping returns null here, Class.forName throws NullPointerException. That
        // exception is caught below, so the method returns null.
        String className = mapping.getVideo();
        try {
            Class<?> myClass = Class.forName(className);
            Constructor<?> constructor = myClass
                    .getConstructor(new Class[]{Context.class, ViewGroup.class, String.class, String.class, int.class, IVideoAdListener.class});
            Object obj = constructor.newInstance(activity, banner, appId, posId, orientation, listener);
            return (BaseVideoAd) obj;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the static instance even when it is null, only logging an error in that case, so
     * callers must check the result.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            Log.e("AdManager", "广告SDK未初始化。。。");
        }
        return instance;
    }

    /**
     * Whether the given class can be loaded, i.e. the platform module is bundled.
     */
    private static boolean isClassAvailable(String className) {
        // Class.forName loads and initializes the class, so a platform's static initializer runs
        // during this probe. Any Exception, such as ClassNotFoundException, yields false.
        boolean available = false;
        try {
            Class.forName(className);
            available = true;
        } catch (Exception e) {
        }
        return available;
    }

}
