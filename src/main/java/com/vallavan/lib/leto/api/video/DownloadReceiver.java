/*
 * Watches download completion and package installs for the banner's ad. A finished download is
 * matched against the id that DownloadTaskManager tracks and its file is found through
 * DownloadManager; then the APK install starts and the download is reported. A failed or
 * unreadable download clears the tracked id. An install is reported when the package matches the
 * bean's dappName, or when the bean's adActionType is 2.
 */
package com.vallavan.lib.leto.api.video;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.pelnefen.game.base.util.BaseAppUtil;

import java.io.File;

final class DownloadReceiver extends BroadcastReceiver {
    final BannerAdApi owner;

    DownloadReceiver(BannerAdApi bannerAdApi) {
        this.owner = bannerAdApi;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("AdDownloadReceiver", "recv: " + intent.getAction());
        if (intent.getAction().equals("android.intent.action.DOWNLOAD_COMPLETE")) {
            // A broadcast without the extra yields -1.
            long downloadId = intent.getLongExtra("extra_download_id", -1);
            // Downloads that DownloadTaskManager did not start are ignored.
            if (DownloadTaskManager.getInstance(this.owner.context).getDownloadId() == downloadId) {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor cursor = downloadManager.query(query);
                // A null or empty cursor skips the switch and clears the tracked id below.
                if (cursor != null && cursor.moveToFirst()) {
                    String path;
                    int status = cursor.getInt(cursor.getColumnIndex("status"));
                    cursor.getInt(cursor.getColumnIndex("reason"));
                    switch (status) {
                        // Still pending, running or paused: return and keep the id tracked, so a
                        // later broadcast can finish it.
                        case DownloadManager.STATUS_PENDING:
                            return;
                        case DownloadManager.STATUS_RUNNING:
                            return;
                        case DownloadManager.STATUS_PAUSED:
                            return;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                path = cursor.getString(cursor.getColumnIndex("local_uri"));
                                if (path != null) {
                                    path = Uri.parse(path).getPath();
                                } else {
                                    path = null;
                                }
                            } else {
                                path = cursor.getString(cursor.getColumnIndex("local_filename"));
                            }
                            File file = new File(path);
                            // The install starts only if the file exists, but the download is
                            // reported either way.
                            if (file.exists()) {
                                BaseAppUtil.installApk(context, file);
                            }
                            DownloadTaskManager.getInstance(this.owner.context).reportDownloaded();
                            return;
                        // A failed download falls out of the switch and the tracked id is reset.
                        case DownloadManager.STATUS_FAILED:
                            break;
                        default:
                            return;
                    }
                }
                DownloadTaskManager.getInstance(this.owner.context).resetDownloadId();
            }
        } else if ("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED".equals(intent.getAction())) {
            intent.getLongArrayExtra("extra_click_download_ids");
        } else if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            // The data string has the form package:<name>, so substring(8) drops the 8-character
            // prefix; package:com.example.game gives com.example.game. With adActionType 2, any
            // install is reported while a bean is set.
            if (owner.adBean != null && (intent.getDataString().substring(8).equalsIgnoreCase(owner.adBean.dappName) ||
                owner.adBean.adActionType == 2)) {
                DownloadTaskManager.getInstance(owner.context).reportInstalled();
            }
        }
    }
}
