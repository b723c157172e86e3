/*
 * Banner ad built from an MgcAdBean that was already fetched, with no further network loading.
 * load reports success at once, and show lazily adds one ImageView to the container. The
 * report-once flags live in the shared DownloadTaskManager singleton, which the constructor resets
 * and points at this ad, so creating another MgcBannerAd restarts the exposure and click flags. A
 * click goes first to the listener, then to the one-time click reports, and then to the manager's
 * openClickUrl.
 */
package com.vallavan.lib.leto.api.video.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelnefen.game.base.ad.BaseAd;
import com.pelnefen.game.base.ad.IAdListener;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.util.DensityUtil;
import com.vallavan.lib.leto.api.video.DotManager;
import com.vallavan.lib.leto.api.video.DownloadTaskManager;

import java.util.List;

/**
 * 直接接口拿到的 banner：图片按广告宽高（dp）显示在容器底部居中，展示和点击各上报一次，点击打开落地页或下载
 */
public final class MgcBannerAd extends BaseAd implements View.OnClickListener {
    private final MgcAdBean adBean;
    private final DownloadTaskManager manager;
    private ImageView imageView;

    public MgcBannerAd(Context context, ViewGroup container, String appId, String posId, int orientation, IAdListener listener, MgcAdBean adBean) {
        super(context, container, appId, posId, orientation, listener);
        this.adBean = adBean;
        // Reset happens before setAdBean, so flags left over from a previous ad never suppress
        // this ad's reports.
        this.manager = DownloadTaskManager.getInstance(context);
        this.manager.resetState();
        this.manager.setAdBean(adBean);
    }

    @Override
    protected void onInit() {
    }

    @Override
    public void load() {
        // The ad data arrived with the constructor, so loading completes synchronously with a
        // count of 1.
        mAdListener.onAdLoaded(1);
    }

    @Override
    public void show() {
        // The view is built only once per instance; later show calls just make the container
        // visible again and notify onPresent again.
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(this);
            // Clears anything already in the container, so the banner is its only child.
            mContainer.removeAllViews();
            // The size comes from the ad's width and height taken as dp, so 320x50 dp becomes
            // 960x150 px at density 3, anchored bottom-centre; FIT_XY stretches the image to that
            // box.
            mContainer.addView(imageView, new FrameLayout.LayoutParams(DensityUtil.dip2px(mContext, adBean.width),
                    DensityUtil.dip2px(mContext, adBean.height), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            Glide.with(mContext).load(adBean.imgUrl).into(imageView);
        }
        mContainer.setVisibility(View.VISIBLE);
        mAdListener.onPresent();
        // Exposure is reported once per ad, covering every list in exposeReportUrls plus the mgc
        // exposure URL; repeated show calls only fire onPresent.
        if (!manager.exposeReported) {
            if (adBean.exposeReportUrls != null) {
                for (List<String> urls : adBean.exposeReportUrls.values()) {
                    report(urls);
                }
            }
            // The mgc URL goes out without macro replacement, unlike the URLs in the ad's report
            // lists.
            DotManager.getInstance(mContext).reportDot(adBean.mgcExposeReportUrl, null);
            manager.exposeReported = true;
        }
    }

    @Override
    public void onClick(View view) {
        mAdListener.onClick();
        if (!manager.clickReported) {
            report(adBean.clickReportUrls);
            DotManager.getInstance(mContext).reportDot(adBean.mgcClickReportUrl, null);
            manager.clickReported = true;
        }
        // The click URL is opened on every click, even though the reports are sent only once.
        manager.openClickUrl(mContext);
    }

    private void report(List<String> urls) {
        if (urls != null) {
            for (String url : urls) {
                // Passes null as the callback, so the results of these requests are not observed
                // here.
                DotManager.getInstance(mContext).reportDot(manager.replacePredefinedMacros(url), null);
            }
        }
    }

    @Override
    public void hide() {
        mContainer.setVisibility(View.GONE);
    }

    @Override
    public void destroy() {
        // Removes only the image and leaves the container's visibility unchanged; a later show
        // builds a new ImageView.
        mContainer.removeView(imageView);
        imageView = null;
    }
}
