/*
 * Tracks the click, download and conversion reporting for one ad. A process-wide singleton holds
 * the current MgcAdBean, the id of a started download, and one flag per report kind, so each kind
 * of tracking URL is sent at most once per ad. Callers install the ad with setAdBean, usually
 * after resetState, and then call openClickUrl and the report methods. exposeReported and
 * clickReported are set by callers such as MgcBannerAd. openClickUrl and replacePredefinedMacros
 * read adInfo without a null check, so they need an ad to be set.
 */
package com.vallavan.lib.leto.api.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.util.BaseAppUtil;

import java.util.List;

/**
 * 广告的点击、下载与上报；banner 直接用它，激励视频由 VideoAdController 继承
 */
public class DownloadTaskManager implements DotCallback {
    /**
     * Created lazily with the first Context passed in; later calls return this same instance
     * whatever Context they pass.
     */
    private static DownloadTaskManager instance;
    private final Context context;
    /**
     * 0 means no download is running; openClickUrl starts a new download only in that state.
     */
    private long downloadId;
    public MgcAdBean adInfo;
    /**
     * Once-per-ad flags, all cleared together by resetState.
     */
    public boolean exposeReported;
    public boolean clickReported;
    public boolean downloadStartReported;
    public boolean downloadedReported;
    public boolean openedReported;
    public boolean installedReported;

    DownloadTaskManager(Context context) {
        this.context = context;
    }

    public static DownloadTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadTaskManager(context);
        }
        return instance;
    }

    public void setAdBean(MgcAdBean adBean) {
        this.adInfo = adBean;
    }

    /**
     * 替换上报地址里的广告尺寸宏
     */
    public String replacePredefinedMacros(String url) {
        if (url == null) {
            return null;
        }
        // With width 640 and height 100, "...w=__WIDTH__&h=__HEIGHT__" becomes "...w=640&h=100".
        return url.replace("__WIDTH__", String.valueOf(adInfo.width)).replace("__HEIGHT__", String.valueOf(adInfo.height));
    }

    /**
     * 下载类广告：已安装则打开，否则下载；其余打开 clickUrl，打不开时改用 alternateClickUrl
     */
    public void openClickUrl(Context context) {
        // Action type 2 is handled as an app-download ad: the app is opened if it is installed,
        // and otherwise its package is downloaded.
        if (adInfo.adActionType == 2) {
            if (!TextUtils.isEmpty(adInfo.dappPkgName) && BaseAppUtil.isInstallApp(context, adInfo.dappPkgName)) {
                BaseAppUtil.openAppByPackageName(context, adInfo.dappPkgName);
                reportOpened();
            } else if (downloadId == 0) {
                // For these ads, the download link is alternateClickUrl, not clickUrl.
                downloadId = BaseAppUtil.downloadApk(context, adInfo.alternateClickUrl, adInfo.dappName);
                reportDownloadStart();
            }
            return;
        }
        // Tries clickUrl first and falls back to alternateClickUrl only when the first is empty or
        // no activity can handle it; nothing happens when neither one resolves.
        for (String url : new String[]{adInfo.clickUrl, adInfo.alternateClickUrl}) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return;
            }
        }
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void resetDownloadId() {
        downloadId = 0;
    }

    public void reportDownloadStart() {
        if (!downloadStartReported && adInfo != null) {
            // The flag is set only when there were URLs to send, so a missing list lets a later
            // call try again; it does not wait for the reports to succeed.
            downloadStartReported = report(adInfo.dappStartDownloadReportUrls);
        }
    }

    public void reportDownloaded() {
        if (!downloadedReported && adInfo != null) {
            downloadedReported = report(adInfo.dappDownloadedReportUrls);
        }
        // Clears the download id even when the report was already sent, so the next click can
        // start a fresh download.
        downloadId = 0;
    }

    public void reportOpened() {
        if (!openedReported && adInfo != null) {
            openedReported = report(adInfo.dappOpenedReportUrls);
        }
    }

    public void reportInstalled() {
        if (!installedReported && adInfo != null) {
            installedReported = report(adInfo.dappInstalledReportUrls);
        }
    }

    private boolean report(List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return false;
        }
        for (String url : urls) {
            // The manager is passed as the DotCallback, so each request's outcome is only logged
            // by onDotSuccess or onDotFailure.
            DotManager.getInstance(context).reportDot(replacePredefinedMacros(url), this);
        }
        return true;
    }

    /**
     * Keeps adInfo, so this can run before setAdBean for a new ad; release additionally drops the
     * ad.
     */
    public void resetState() {
        downloadId = 0;
        exposeReported = false;
        clickReported = false;
        downloadStartReported = false;
        downloadedReported = false;
        openedReported = false;
        installedReported = false;
    }

    public void release() {
        resetState();
        adInfo = null;
    }

    @Override
    public void onDotSuccess() {
        Log.d("DownloadTaskManager", "dot success");
    }

    @Override
    public void onDotFailure() {
        Log.d("DownloadTaskManager", "dot fail");
    }
}
