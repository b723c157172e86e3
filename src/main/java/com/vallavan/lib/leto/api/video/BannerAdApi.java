/*
 * Exposes the banner ad calls to the game page and drives one banner through load, show, hide and
 * destroy. Each public call replies success at once through sendResult, and the real outcome
 * arrives later as an onAppBannerAdLoad or onAppBannerAdError event posted to HANDLER. Loading
 * first tries the secondary AdConfig's platform request, then a platform banner built from the
 * primary config, and otherwise reports failure. The flags loading, adLoaded, showing and failed
 * are shared with BannerAdListener, BannerAdLoadListener and BannerAdShowRunnable, which read and
 * set them directly, so every path that ends a load must clear them.
 */
package com.vallavan.lib.leto.api.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.api.ApiRegister;
import com.vallavan.lib.leto.api.BaseApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.main.LetoActivity;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.BaseAd;
import com.pelnefen.game.base.ad.IAdListener;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.MgcAdDotRequestBean;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.ad.request.AdRequester;
import com.pelnefen.game.base.ad.request.YikeAdRequester;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.EncodeUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * banner ad api
 */
@ApiRegister(apiNames = {"loadAd","createAppBannerAd", "showAppBannerAd", "hideAppBannerAd", "destroyAppBannerAd"})
public final class BannerAdApi extends BaseApi implements DotCallback {

    private String appKey = "YOUR_APP_KEY";
    private String appSecret = "YOUR_APP_SECRET";
    private String posId = "YOUR_POS_ID";
    private int bannerWidth = 320;
    private int bannerHeight = 50;

    private long requestTime = 0L;
    // True from the start of loadBanner until a listener reports the ad loaded or notifyLoadFailed
    // runs; while it is set, no second request starts.
    boolean loading;
    // Stays true across hideAppBannerAd, so the next show reuses the ad without a new request.
    boolean adLoaded;
    ViewGroup container;

    DotManager dotManager;
    // The current ad's bean, filled by BannerAdLoadListener or created bare by tryLoadCachedAd;
    // DownloadReceiver reads it to match installed packages.
    MgcAdBean adBean;
    private boolean receiverRegistered;
    BroadcastReceiver downloadReceiver;
    AppConfig gameInfo;

    // 1 for portrait, 2 otherwise; it is passed to every banner ad created here.
    int orientation = 1;
    IAdListener adListener;
    // Set by showAppBannerAd and checked by BannerAdShowRunnable, so a show runnable that runs
    // after a hide does nothing.
    boolean showing = false;
    // Set once the banner has been shown, so later posted show runnables do not show it again;
    // hide, destroy and notifyLoadFailed clear it.
    boolean failed = false;
    BaseAd bannerAd;

    // The context must be a LetoActivity, since it is cast for the ad container, and appConfig
    // must supply a non-null screen orientation.
    public BannerAdApi(Context context, AppConfig appConfig) {
        super(context);
        this.dotManager = DotManager.getInstance(context);
        downloadReceiver = new DownloadReceiver(this);
        this.gameInfo = appConfig;
        this.container = ((LetoActivity) this.context).getAdContainer();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addDataScheme("package");
        IntentFilter downloadFilter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
        // One receiver is registered under two filters; the single unregisterReceiver call in
        // onDestroy removes both registrations.
        context.registerReceiver(this.downloadReceiver, downloadFilter);
        context.registerReceiver(this.downloadReceiver, intentFilter);
        this.receiverRegistered = true;
        // Matching ignores case, so "Portrait" gives 1 and any other value, such as "landscape",
        // gives 2.
        if (this.gameInfo.getScreenOrientation().equalsIgnoreCase("portrait")) {
            this.orientation = 1;
        } else {
            this.orientation = 2;
        }
        this.adListener = new BannerAdListener(this);
    }

    // Posts a show attempt instead of showing directly; the runnable reads the flags when it runs,
    // so any load step can call this without checking state first.
    final void showIfReady() {
        BannerAdApi.HANDLER.post(new BannerAdShowRunnable(this));
    }

    /**
     * create banner ad
     */
    public void createAppBannerAd(String webViewId, String paramString, IApiCallback callback) {
        // Only acknowledges the call; loading starts with loadAd or showAppBannerAd.
        this.sendResult(callback, webViewId, 0, null);
    }

    /**
     * load banner ad without showing it
     */
    public void loadAd(String webViewId, String paramString, IApiCallback callback) {
        // With ads disabled the call still reports success, so the page gets a reply either way.
        if (Leto.isAdEnabled) {
            loadBanner();
        }
        this.sendResult(callback, webViewId, 0, null);
    }

    /**
     * show banner ad
     */
    public void showAppBannerAd(String webViewId, String paramString, IApiCallback callback) {
        // While a show is already requested, repeated calls are acknowledged without starting
        // another load.
        if (Leto.isAdEnabled && !this.showing) {
            this.showing = true;
            // If the ad is already loaded, for example after a hide, loadBanner returns at once
            // and the posted runnable shows it; otherwise the runnable finds adLoaded false and
            // the listener's later showIfReady does the showing.
            loadBanner();
            showIfReady();
        }
        this.sendResult(callback, webViewId, 0, null);
    }

    private void loadBanner() {
        // A loaded or loading banner makes this a no-op, which keeps requests from overlapping.
        if (!adLoaded && !loading) {
            // The old ad is dropped so that tryLoadCachedAd builds a fresh one for the current
            // container and listener.
            if (bannerAd != null) {
                bannerAd.destroy();
                bannerAd = null;
            }
            // Set before any request goes out, so a callback that arrives during the request sees
            // the load in progress and can clear it.
            loading = true;
            // if has secondary ad config, load it; or load default ad plan
            if (AdManager.getInstance().secondaryConfig != null) {
                AdConfig secondaryConfig = AdManager.getInstance().secondaryConfig;
                if (secondaryConfig == null) {
                    if (!tryLoadCachedAd()) {
                        notifyLoadFailed();
                    }
                } else {
                    loadPlatformBannerAd(secondaryConfig);
                }
            } else {
                if (!tryLoadCachedAd()) {
                    notifyLoadFailed();
                }
            }
        }
    }

    // Picks the requester by platform string, ignoring case. Both requesters report to a
    // BannerAdLoadListener that carries the config, which it later needs for dot URLs and pos ids.
    // An unknown platform goes to the primary config instead.
    private void loadPlatformBannerAd(AdConfig adConfig) {
        if ("adview".equalsIgnoreCase(adConfig.getPlatform())) {
            AdRequester.loadBanner(this.context, adConfig.getApp_id(), adConfig.getBanner_pos_id(), new BannerAdLoadListener(this, adConfig));
        } else if ("yike".equalsIgnoreCase(adConfig.getPlatform())) {
            YikeAdRequester.requestBannerAd(this.context, new BannerAdLoadListener(this, adConfig));
        } else if (!tryLoadCachedAd()) {
            notifyLoadFailed();
        }
    }

    /**
     * hide banner ad
     */
    public void hideAppBannerAd(String webViewId, String paramString, IApiCallback callback) {
        // Keeps the ad and adLoaded, and clearing failed lets a later show display the same ad
        // again.
        if (bannerAd != null) {
            bannerAd.hide();
        }
        showing = false;
        failed = false;
        this.sendResult(callback, webViewId, 0, null);
    }

    /**
     * destroy banner
     */
    public void destroyAppBannerAd(String webViewId, String paramString, IApiCallback callback) {
        // Unlike hide, this clears adLoaded and releases the ad, so the next show starts a new
        // load.
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        showing = false;
        adLoaded = false;
        loading = false;
        failed = false;
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        adBean = null;
        DownloadTaskManager.getInstance(this.context).release();
        this.sendResult(callback, webViewId, 0, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag keeps the receiver from being unregistered twice, because Android throws
        // IllegalArgumentException for a receiver that is not registered.
        if (this.receiverRegistered) {
            this.context.unregisterReceiver(downloadReceiver);
            this.receiverRegistered = false;
        }
        if (adBean != null) {
            adBean = null;
        }
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        this.adLoaded = false;
        this.showing = false;
        DownloadTaskManager.getInstance(this.context).release();
    }

    // Report results are only logged; nothing depends on them.
    @Override
    public void onDotSuccess() {
        Log.d("AdModule", "dot success");
    }

    @Override
    public void onDotFailure() {
        Log.d("AdModule", "dot fail");
    }

    // Builds a banner from the primary config when one exists, or reuses the current bannerAd, and
    // starts its load; the outcome arrives at adListener. Returns true only when an ad object
    // exists to load, and marks the bean finalAdFrom 2, creating a bare bean if there is none.
    // Returns false when there is no primary config or createBannerAd returns null, and callers
    // then report failure.
    boolean tryLoadCachedAd() {
        AdManager adManager;
        if (AdManager.getInstance().primaryConfig != null) {
            // loadBanner clears bannerAd beforehand, but BannerAdLoadListener.onError comes here
            // with whatever ad is set.
            if (this.bannerAd == null) {
                adManager = AdManager.getInstance();
                //load banner with main ad plan
                this.bannerAd = adManager.createBannerAd(adManager.primaryConfig != null ? adManager.primaryConfig.getPlatform() : null, (LetoActivity) this.context, this.container,
                    adManager.primaryConfig != null ? adManager.primaryConfig.getApp_id() : "",
                    adManager.primaryConfig != null ? adManager.primaryConfig.getBanner_pos_id() : "",
                    this.orientation, this.adListener);
            }
            if (this.bannerAd != null) {
                this.bannerAd.load();
                if (this.adBean == null) {
                    this.adBean = new MgcAdBean();
                }
                this.adBean.finalAdFrom = 2;
                return true;
            }
        }
        return false;
    }

    // Clears every flag so the next show or load starts a new request, and a pending show runnable
    // does nothing because showing is false. It posts an error with errCode "-1"; if building the
    // JSON throws, no event is sent.
    void notifyLoadFailed() {
        //notify leto failed
        this.adLoaded = false;
        this.loading = false;
        this.showing = false;
        this.failed = false;
        JSONObject json = new JSONObject();
        try {
            json.put("errCode", "-1");
            json.put("errMsg", "failed to load default banner ad");
            BannerAdApi.HANDLER.post(new BannerAdErrorNotifier(this, json));
        } catch (Exception e) {
        }
    }

    // Requires adBean to be set. Builds two report URLs from the same request bean: ad_op 1 for
    // exposure, then ad_op 2 for click. Each is the bean as JSON, passed through
    // EncodeUtil.encode, URL-encoded as UTF-8 and appended as the mgc parameter. The order matters
    // because ad_op is changed between the two serialisations.
    void buildDotUrls(AdConfig adConfig) {
        // The game agent id comes from the manifest meta-data key "MGC_APPID".
        String gameAgentId = BaseAppUtil.getMetaStringValue(this.context, "MGC_APPID");
        MgcAdDotRequestBean mgcAdDotRequestBean = new MgcAdDotRequestBean();
        mgcAdDotRequestBean.ad_app_id = this.adBean.appId;
        mgcAdDotRequestBean.ad_posId = this.adBean.posId;
        mgcAdDotRequestBean.pt = 0;
        mgcAdDotRequestBean.gameid = this.gameInfo != null ? this.gameInfo.getAppId() : "";
        mgcAdDotRequestBean.code = this.adBean.adId;
        mgcAdDotRequestBean.pack = this.context.getPackageName();
        mgcAdDotRequestBean.gameagentid = gameAgentId;
        mgcAdDotRequestBean.origin = adConfig.id;
        // For this platform, the reported pos id comes from the config instead of the bean.
        if ("yike".equalsIgnoreCase(adConfig.getPlatform())) {
            mgcAdDotRequestBean.ad_posId = adConfig.getBanner_pos_id();
        }
        mgcAdDotRequestBean.ad_op = 1;
        // Any exception leaves the bean's report URLs as they were.
        try {
            String exposeReportUrl =
                SdkApi.getMgcAdShowDot() + "?mgc=" + URLEncoder.encode(EncodeUtil.encode(new Gson().toJson(mgcAdDotRequestBean).getBytes()), "utf-8");
            mgcAdDotRequestBean.ad_op = 2;
            String clickReportUrl =
                SdkApi.getMgcAdClickDot() + "?mgc=" + URLEncoder.encode(EncodeUtil.encode(new Gson().toJson(mgcAdDotRequestBean).getBytes()), "utf-8");
            this.adBean.mgcExposeReportUrl = exposeReportUrl;
            this.adBean.mgcClickReportUrl = clickReportUrl;
        } catch (Exception e) {
        }
    }
}
