/*
 * WebViewClient for the web end-card dialog. It keeps JavaScript on and hands non-web URLs to
 * other apps. After each page load it sets every img element to call the imagelistener bridge that
 * WebAdDialog registers, so tapping an image reaches the dialog's close callback. Request
 * interception just defers to the default.
 */
package com.vallavan.lib.leto.api.video.ad;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnefen.game.base.util.ToastUtil;

final class AdWebViewClient extends WebViewClient {
    final WebAdDialog owner;
    AdWebViewClient(WebAdDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        view.getSettings().setJavaScriptEnabled(true);
        super.onPageStarted(view, url, favicon);
        Log.e("Webview onPageStarted", "url="+url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.e("adDetail", "url="+url);
        // "https" already matches the "http" prefix. Any other scheme goes out as a browsable VIEW
        // intent and the WebView load is cancelled by returning true. If no app handles the
        // intent, a toast is shown instead.
        if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e1) {
                ToastUtil.s(view.getContext(), "手机还没有安装支持打开此网页的应用！");
            }

            return true;
        } else {
            // Returning false lets the WebView load http, https and ftp URLs itself.
            return false;
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        view.getSettings().setJavaScriptEnabled(true);
        super.onPageFinished(view, url);
        // route clicks on page images to the "imagelistener" JavaScript bridge
        String js = "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistener.openImage(this.src);      }  }})()";
        // This runs after every finished page, so images on later pages are wired too; a page
        // without img elements is unaffected.
        view.loadUrl(js);
    }

    @Override
    public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
        super.onFormResubmission(view, dontResend, resend);
        // A form resubmission is always answered by resending the data, with no prompt to the
        // user.
        resend.sendToTarget();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }
}
