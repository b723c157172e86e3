/*
 * Handles the broadcasts RewardedVideoModule registers for: a finished download and a newly added
 * package. A download counts only if its id matches the VideoAdController singleton's downloadId.
 * A successful one is installed and reported, and a failed or vanished one resets downloadId to 0.
 * An added package is reported as an install when it matches the current ad.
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

final class DownloadCompleteReceiver extends BroadcastReceiver {
    final RewardedVideoModule owner;

    DownloadCompleteReceiver(RewardedVideoModule rewardedVideoModule) {
        owner = rewardedVideoModule;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.d("AdDownloadReceiver", "recv: " + intent.getAction());
        if (intent.getAction().equals("android.intent.action.DOWNLOAD_COMPLETE")) {
            // A missing extra yields -1, which matches only if the tracked downloadId is also -1.
            long downloadId = intent.getLongExtra("extra_download_id", -1L);
            if (VideoAdController.getInstance(context).downloadId == downloadId) {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex("status"));
                    cursor.getInt(cursor.getColumnIndex("reason"));
                    // Paused, pending and running downloads return without changing anything, so
                    // only a later broadcast can finish the flow.
                    if (status != DownloadManager.STATUS_PAUSED) {
                        if (status != DownloadManager.STATUS_SUCCESSFUL) {
                            if (status == DownloadManager.STATUS_FAILED) {
                                VideoAdController.getInstance(owner.context).downloadId = 0L;
                                return;
                            }
                            switch (status) {
                                case DownloadManager.STATUS_PENDING:
                                case DownloadManager.STATUS_RUNNING:
                                    return;
                            }
                        } else {
                            String localUri = cursor.getString(cursor.getColumnIndex("local_uri"));
                            // Above Android M the path comes from the local_uri column, parsed as
                            // a URI; on older versions it comes from the local_filename column
                            // directly.
                            File file = new File(Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? localUri != null ? Uri.parse(localUri).getPath() : null : cursor.getString(cursor.getColumnIndex("local_filename")));
                            if (file.exists()) {
                                BaseAppUtil.installApk(context, file);
                            }
                            // Reported even when the file no longer exists and nothing was
                            // installed.
                            VideoAdController.getInstance(owner.context).reportDownloaded();
                        }
                        return;
                    }
                    return;
                }
                // Reached when the query returned no row, meaning DownloadManager no longer knows
                // the download, so tracking is cleared.
                VideoAdController.getInstance(owner.context).downloadId = 0L;
            }
        } else if ("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED".equals(intent.getAction())) {
            intent.getLongArrayExtra("extra_click_download_ids");
        } else if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED") && owner.mgcAd != null && (intent.getDataString().substring(8).equalsIgnoreCase(owner.mgcAd.dappName) || owner.mgcAd.adActionType == 2)) {
            // Needs a current mgcAd. The data string has the form package:a.b, so dropping the
            // first eight characters leaves a.b, compared with dappName ignoring case; with
            // adActionType 2, any added package is reported.
            VideoAdController.getInstance(owner.context).reportInstalled();
        }
    }
}
