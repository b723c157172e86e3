/*
 * Serves three JavaScript APIs for rewarded video ads and coordinates loading and showing them.
 * Loading uses a requester chosen from the secondary ad config; otherwise it tries the
 * primary-config SDK ad through tryLoadPlatformAd, and failing that calls loadFallbackAd. Four
 * flags are shared with RewardedVideoAdListener and ShowAdRunnable: showRequested, adLoading,
 * adLoaded and adPlaying. An ad appears only once both a show request and a finished load exist,
 * whichever comes second. The receiver registered at construction is released only in onDestroy.
 */
package com.vallavan.lib.leto.api.video;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.api.ApiRegister;
import com.vallavan.lib.leto.api.BaseApi;
import com.vallavan.lib.leto.api.video.ad.VideoAdDialogBuilder;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.main.LetoActivity;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.BaseVideoAd;
import com.pelnefen.game.base.ad.IVideoAdListener;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.MgcAdDotRequestBean;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.ad.request.AdConfigLoader;
import com.pelnefen.game.base.ad.request.AdRequester;
import com.pelnefen.game.base.ad.request.YikeAdRequester;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.EncodeUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

@ApiRegister(apiNames = {"createRewardedVideoAd", "showAppRewardedVideoAd", "loadAppRewardedVideoAd"})
public final class RewardedVideoModule extends BaseApi implements DotCallback {
    // SDK ad built from the primary config; it is destroyed and nulled before each new load and on
    // destroy.
    BaseVideoAd videoAd;
    VideoAdDialogBuilder.AdDialogListener clickCallback;
    DotManager dotManager;
    Dialog dialog;
    // exposeReported and clickReported are once-per-ad guards for tracking reports, cleared when
    // the ad is dismissed.
    boolean exposeReported;
    boolean clickReported;
    BroadcastReceiver receiver;
    AppConfig gameConfig;
    // Description of the current ad. tryLoadPlatformAd creates an empty one if needed, and
    // onResume and onPause act only while it is non-null.
    MgcAdBean mgcAd;
    // Set to 1 for a portrait game and 2 for anything else, then passed to createVideoAd.
    int orientation;
    ViewGroup container;
    // Guards unregisterReceiver so onDestroy calls it at most once.
    boolean receiverRegistered;
    // adLoading means a request is in flight and adLoaded means an ad is ready. showRequested
    // means the game is waiting for a show, and adPlaying blocks a second show while one is on
    // screen.
    boolean adLoading;
    boolean adLoaded;
    boolean showRequested;
    boolean adPlaying;
    IVideoAdListener adListener;

    public RewardedVideoModule(Context context, AppConfig game) {
        super(context);
        this.showRequested = false;
        this.adPlaying = false;
        this.receiverRegistered = false;
        this.orientation = 1;
        this.exposeReported = false;
        this.clickReported = false;
        // One receiver object serves both filters below; the single unregisterReceiver in
        // onDestroy removes both registrations.
        this.receiver = new DownloadCompleteReceiver(this);
        this.dotManager = DotManager.getInstance(context);
        this.gameConfig = game;
        // The context must be a LetoActivity; this cast and the casts in the event runnables
        // depend on it.
        this.container = ((LetoActivity) this.context).getAdContainer();
        VideoAdController.getInstance(this.context).appConfig = this.gameConfig;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        // PACKAGE_ADDED data is a package: URI, so this filter needs the scheme. The download
        // broadcast carries no data, so it gets its own filter.
        intentFilter.addDataScheme("package");
        IntentFilter downloadFilter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
        context.registerReceiver(this.receiver, downloadFilter);
        context.registerReceiver(this.receiver, intentFilter);
        // getScreenOrientation must not return null, since equalsIgnoreCase is called on it.
        if (this.gameConfig.getScreenOrientation().equalsIgnoreCase("portrait")) {
            this.orientation = 1;
        } else {
            this.orientation = 2;
        }
        this.receiverRegistered = true;
        this.adListener = new RewardedVideoAdListener(this);
    }

    public final void createRewardedVideoAd(String event, String params, IApiCallback callback) {
        // A parse failure is only logged, so the controller reset and the success result below
        // still happen.
        try {
            JSONObject jsonObject = new JSONObject(params);
            jsonObject.optString("adUnitId");
            if (jsonObject.has("style")) {
                JSONObject style = jsonObject.optJSONObject("style");
                if (style.has("left")) {
                    style.getInt("left");
                }
                if (style.has("top")) {
                    style.getInt("top");
                }
                if (style.has("width")) {
                    style.getInt("width");
                }
                if (style.has("height")) {
                    style.getInt("height");
                }
            }
        } catch (Exception e) {
            Log.w("JsApi", "createVideoAd parse params exception", e);
        }
        // Resets the shared controller; the result code is always 0.
        VideoAdController.getInstance(this.context).resetState();
        sendResult(callback, event, 0, null);
    }

    public final void showAppRewardedVideoAd(String event, String params, IApiCallback callback) {
        // While a show is pending, repeat calls do nothing but still report 0; with ads disabled,
        // nothing is shown either.
        if (Leto.isAdEnabled && !this.showRequested) {
            DialogUtil.showDialog(this.context, "");
            this.showRequested = true;
            // A load starts only if none is ready or in flight. playRewardedVideo then shows at
            // once if loaded; otherwise onAdLoaded retries through ReportLoadRunnable.
            if (!this.adLoaded && !this.adLoading) {
                loadAd();
            }
            playRewardedVideo();
        }
        sendResult(callback, event, 0, null);
    }

    public final void loadAppRewardedVideoAd(String event, String params, IApiCallback callback) {
        // loadAd ignores the call while an ad is loaded or loading, so preloading twice starts
        // only one request.
        if (Leto.isAdEnabled) {
            loadAd();
        }
        sendResult(callback, event, 0, null);
    }

    // Does nothing while an ad is loaded or loading; otherwise it clears the previous ad and
    // starts exactly one request chain.
    private void loadAd() {
        if (!this.adLoaded && !this.adLoading) {
            // Leftovers of the previous ad are cleared before a new one is requested.
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            if (this.videoAd != null) {
                this.videoAd.destroy();
                this.videoAd = null;
            }
            // Set before any requester runs, so calls arriving during the load hit the guard
            // above. onAdLoaded clears it, while onFailed keeps it set through the fallback.
            this.adLoading = true;
            if (AdManager.getInstance().secondaryConfig != null) {
                AdConfig adConfig = AdManager.getInstance().secondaryConfig;
                if (adConfig == null) {
                    if (!tryLoadPlatformAd()) {
                        loadFallbackAd();
                    }
                    return;
                }
                String appId = adConfig.getApp_id();
                String posId = adConfig.getVideo_pos_id();
                FallbackVideoAdListener fallbackVideoAdListener = new FallbackVideoAdListener(this, adConfig);
                // The two platform literals route to their own requesters, both sharing a
                // FallbackVideoAdListener; any other platform is treated like having no secondary
                // config.
                if ("adview".equalsIgnoreCase(adConfig.getPlatform())) {
                    AdRequester.loadVideo(context, appId, posId, fallbackVideoAdListener);
                } else if ("yike".equalsIgnoreCase(adConfig.getPlatform())) {
                    YikeAdRequester.requestVideoAd(context, fallbackVideoAdListener);
                } else if (!tryLoadPlatformAd()) {
                    loadFallbackAd();
                }
            } else if (!tryLoadPlatformAd()) {
                loadFallbackAd();
            }
        }
    }

    // Posting lets ShowAdRunnable recheck the flags when it runs, so calling this before the load
    // finishes has no effect.
    final void playRewardedVideo() {
        HANDLER.post(new ShowAdRunnable(this));
    }

    // Requests the default video ad with a VideoAdListener bound to this module; onFailed also
    // lands here.
    final void loadFallbackAd() {
        AdConfigLoader.requestDefaultVideo(this.context, new VideoAdListener(this));
    }

    // Returns true once an SDK ad is loading. It returns false with no primary config or when
    // createVideoAd yields null, and an existing videoAd is reused rather than rebuilt.
    final boolean tryLoadPlatformAd() {
        if (AdManager.getInstance().primaryConfig != null) {
            if (this.videoAd == null) {
                AdManager adManager = AdManager.getInstance();
                this.videoAd = adManager.createVideoAd(adManager.primaryConfig != null ? adManager.primaryConfig.getPlatform() : null, (LetoActivity) this.context, this.container, adManager.primaryConfig != null ? adManager.primaryConfig.getApp_id() : "", adManager.primaryConfig != null ? adManager.primaryConfig.getVideo_pos_id() : "", this.orientation, this.adListener);
            }
            if (this.videoAd != null) {
                this.videoAd.load();
                // finalAdFrom becomes 2 on a fresh or existing mgcAd, which also makes onResume
                // and onPause treat the ad as active.
                if (this.mgcAd == null) {
                    this.mgcAd = new MgcAdBean();
                }
                this.mgcAd.finalAdFrom = 2;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onDotSuccess() {
        Log.d("AdModule", "dot success");
    }

    @Override
    public final void onDotFailure() {
        Log.d("AdModule", "dot fail");
    }

    @Override
    public final void onCreate() {
        Log.d("VideoAdModule", "onCreate");
    }

    @Override
    public final void onResume() {
        // Acts only while an ad is on screen, calling the controller's togglePlay.
        if (this.adPlaying && this.mgcAd != null) {
            VideoAdController videoAdController = VideoAdController.getInstance(this.context);
            if (videoAdController != null) {
                videoAdController.togglePlay();
            }
        }
    }

    @Override
    public final void onPause() {
        if (this.adPlaying && this.mgcAd != null) {
            VideoAdController videoAdController = VideoAdController.getInstance(this.context);
            // Pauses only when the video view exists and is playing, so a paused or missing view
            // is left alone.
            if (videoAdController != null && videoAdController.videoView != null && videoAdController.videoView.isPlaying()) {
                videoAdController.pause();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The flag makes a second onDestroy skip unregistering, which would otherwise throw for an
        // unknown receiver.
        if (this.receiverRegistered) {
            this.context.unregisterReceiver(this.receiver);
            this.receiverRegistered = false;
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        if (this.videoAd != null) {
            this.videoAd.destroy();
            this.videoAd = null;
        }
        this.mgcAd = null;
    }

    // Used by ShowAdRunnable when no usable SDK ad exists, and ignores a null bean. It dismisses
    // any previous dialog, creates the click callback once per module, then posts
    // VideoHideRunnable with the bean.
    static void showMgcVideoAd(RewardedVideoModule module, MgcAdBean bean) {
        if (bean == null) {
            return;
        }
        if (module.dialog != null && module.dialog.isShowing()) {
            module.dialog.dismiss();
        }
        module.dialog = null;
        if (module.clickCallback == null) {
            module.clickCallback = new RewardedVideoCallback(module);
        }
        HANDLER.post(new VideoHideRunnable(module, bean));
    }

    // Builds the encoded MGC expose and click report URLs for the current ad.
    static void buildMgcDotUrls(RewardedVideoModule module, AdConfig config) {
        // Requires a non-null mgcAd, whose app id, position id and ad id fill the request bean.
        String gameAgentId = BaseAppUtil.getMetaStringValue(module.context, "MGC_APPID");
        MgcAdDotRequestBean bean = new MgcAdDotRequestBean();
        bean.ad_app_id = module.mgcAd.appId;
        bean.ad_posId = module.mgcAd.posId;
        bean.pt = 5;
        bean.gameid = module.gameConfig != null ? module.gameConfig.getAppId() : "";
        bean.code = module.mgcAd.adId;
        bean.pack = module.context.getPackageName();
        bean.gameagentid = gameAgentId;
        bean.origin = config.id;
        // For that platform literal, the position id comes from the secondary config instead of
        // the ad.
        if ("yike".equalsIgnoreCase(config.getPlatform())) {
            bean.ad_posId = config.getVideo_pos_id();
        }
        // The same bean is serialized twice, with ad_op 1 for the expose URL and 2 for the click
        // URL. Each JSON string is passed through EncodeUtil and URL-encoded as UTF-8 into the mgc
        // parameter.
        bean.ad_op = 1;
        try {
            String exposeUrl = SdkApi.getMgcAdShowDot() + "?mgc="
                    + URLEncoder.encode(EncodeUtil.encode(new Gson().toJson(bean).getBytes()), "utf-8");
            bean.ad_op = 2;
            String clickUrl = SdkApi.getMgcAdClickDot() + "?mgc="
                    + URLEncoder.encode(EncodeUtil.encode(new Gson().toJson(bean).getBytes()), "utf-8");
            // Assigned only after both URLs are built, so any exception leaves the previous values
            // in place.
            module.mgcAd.mgcExposeReportUrl = exposeUrl;
            module.mgcAd.mgcClickReportUrl = clickUrl;
        } catch (Exception e) {
            return;
        }
    }
}
