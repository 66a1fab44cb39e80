/*
 * Package-private receiver bound to one DownloadController, to which it passes the id of each
 * finished download.
 */
package com.draberen.play.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Opens the downloaded update when DownloadManager reports it complete. */
class DownloadCompleteReceiver extends BroadcastReceiver {
    private final DownloadController controller;

    DownloadCompleteReceiver(DownloadController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing EXTRA_DOWNLOAD_ID arrives as -1, and that value is still passed on to
        // openCompletedDownload.
        controller.openCompletedDownload(context, intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
    }
}
