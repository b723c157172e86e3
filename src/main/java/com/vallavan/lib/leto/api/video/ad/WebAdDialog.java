/*
 * Shows a full-screen end card built from ad.video.ext. Depending on the mode and on which fields
 * are set, it shows HTML, an image or a web page. Each show replaces a dialog that is still
 * showing and stores the close callback. It then sets up a WebView with AdWebViewClient and the
 * imagelistener bridge. Taps on the web view, the image or an image inside the page report onClose
 * to the callback, while only the close button closes the dialog through close().
 */
package com.vallavan.lib.leto.api.video.ad;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vallavan.lib.leto.utils.ScreenUtil;
import com.vallavan.lib.leto.widget.BaseDialog;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.util.MResource;

public final class WebAdDialog {
    /**
     * Mode that hides the image and loads endbuttonurl as a page instead of the HTML or image end
     * card.
     */
    public static int all = 2;
    /**
     * Mode that VideoCompletionListener passes in; any value other than all takes the
     * HTML-then-image path.
     */
    public static int defaultMode = 0;
    Dialog dialog;
    /**
     * The callback is also read by ImageClickBridge when page JavaScript calls openImage.
     */
    CloseCallback callback;
    private WebView webView;
    private ImageView imageView;
    private ImageView closeButton;

    public final void show(Context context, MgcAdBean ad, int mode, CloseCallback callback) {
        // A null context makes show do nothing, leaving the previous dialog and callback as they
        // were.
        if (context == null) {
            return;
        }
        this.callback = callback;
        // Any exception while building or showing is printed and swallowed, so the caller gets no
        // sign that the show failed.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }

            View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_ad_layout_video_yk"), null);
            dialog = new BaseDialog(context, MResource.getIdByName(context, "R.style.LetoCustomDialog"));
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            lp.width = ScreenUtil.getScreenWidth(context);
            lp.height = ScreenUtil.getScreenHeight(context);
            window.setBackgroundDrawableResource(MResource.getIdByName(context, "R.color.mgc_sdk_white"));
            closeButton = view.findViewById(MResource.getIdByName(context, "R.id.iv_close"));
            imageView = view.findViewById(MResource.getIdByName(context, "R.id.iv_image"));
            webView = view.findViewById(MResource.getIdByName(context, "R.id.wv_detail"));
            // Registers the bridge as window.imagelistener, the name the script injected by
            // AdWebViewClient calls.
            webView.addJavascriptInterface(new ImageClickBridge(context), "imagelistener");
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            webView.getSettings().setAllowFileAccess(true);
            // File access is enabled, but file URLs may not read other files or other origins.
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setSupportMultipleWindows(false);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
            webView.getSettings().setGeolocationEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setSupportZoom(true);
            webView.setWebViewClient(new AdWebViewClient(this));
            // Example: in mode 0 with endhtml set, the HTML is shown and the image hidden. With
            // only endimgurl set, the web view is hidden and the image loaded. With neither set,
            // both views keep their layout visibility. Mode 2 hides the image and loads
            // endbuttonurl when it is present.
            if (mode != WebAdDialog.all) {
                if (!TextUtils.isEmpty(ad.video.ext.endhtml)) {
                    imageView.setVisibility(View.GONE);
                    webView.loadDataWithBaseURL(null, ad.video.ext.endhtml, "text/html", "utf-8", null);
                } else if (!TextUtils.isEmpty(ad.video.ext.endimgurl)) {
                    webView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    Glide.with(context).load(ad.video.ext.endimgurl).into(imageView);
                }
            } else {
                imageView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(ad.video.ext.endbuttonurl)) {
                    webView.loadUrl(ad.video.ext.endbuttonurl);
                }
            }

            // All three listeners take the same callback, but only CloseClickListener actually
            // closes the dialog.
            webView.setOnClickListener(new WebViewClickListener(this, callback));
            imageView.setOnClickListener(new ImageClickListener(this, callback));
            closeButton.setOnClickListener(new CloseClickListener(this, callback));
            dialog.show();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Dismisses the dialog, drops it and destroys the WebView only while the dialog is showing;
     * otherwise it does nothing. Errors are printed, not thrown.
     */
    public final void close() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
                webView.destroy();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public interface CloseCallback {
        void onClose();
    }

    /**
     * As an inner class, it reads the enclosing dialog's current callback field when openImage is
     * called.
     */
    public final class ImageClickBridge {
        private Context context;

        public ImageClickBridge(Context context) {
            this.context = context;
        }

        /**
         * Called from page JavaScript with the image src, which is ignored; it only forwards to
         * onClose.
         */
        @JavascriptInterface
        public final void openImage(String img) {
            if(callback != null) {
                callback.onClose();
            }
        }
    }
}
