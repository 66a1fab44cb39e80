/*
 * Runs the ExoPlayer download service for the app. The base DownloadService drives downloads from
 * the application's shared DownloadManager and shows an ongoing progress notification under id 1
 * on the "download_channel" channel. It calls back here whenever a download's state changes.
 * onCreate builds the notification helper that both the progress and the state callbacks use, so
 * it must run before either of them. Each finished or failed download gets its own notification,
 * numbered upward from 2.
 */
package com.draberen.play.utils;

import android.app.Notification;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.NotificationUtil;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.draberen.play.QuickPlayerApp;

import java.util.List;

import portable.halfspirit.apk.R;

public class AppDownloadService extends DownloadService {

  /**
   * Static, so one counter is shared by all instances. Every constructor call resets it to 2, and
   * each completed or failed download takes the next number, so these ids stay clear of the
   * foreground id 1.
   */
  private static int notificationId = 2;
  private com.google.android.exoplayer2.ui.DownloadNotificationHelper notificationHelper;

  public AppDownloadService() {
    super(
        1,
        DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
        "download_channel",
        R.string.exo_download_notification_channel_name);
    notificationId = 2 ;
  }

  @Override
  protected DownloadManager getDownloadManager() {
    return ((QuickPlayerApp) getApplication()).getDownloadManager();
  }

  @Override
  protected PlatformScheduler getScheduler() {
    // Job id 1 is used for the platform scheduler; below API 21 null is returned and the service
    // has no scheduler.
    return Util.SDK_INT >= 21
        ? new PlatformScheduler(this, 1)
        : null;
  }

  @Override
  protected void onDownloadChanged(Download download) {
    Notification notification;
    switch (download.state) {
      case Download.STATE_COMPLETED:
        // The request's custom data bytes, decoded as UTF-8, become the notification text. Any
        // other state, such as queued or downloading, returns early and posts nothing.
        notification =
            notificationHelper.buildDownloadCompletedNotification(this,
                    R.drawable.ic_download_done,
                null,
                    Util.fromUtf8Bytes(download.request.data));
        break;
      case Download.STATE_FAILED:
        notification =
              notificationHelper.buildDownloadFailedNotification(this,
                    R.drawable.ic_download_done,
                null,
                    Util.fromUtf8Bytes(download.request.data));
        break;
      default:
        return;
    }
    NotificationUtil.setNotification(this, notificationId++, notification);
  }

  @Override
  protected Notification getForegroundNotification(List<Download> downloads) {
    return notificationHelper.buildProgressNotification(this,
            R.drawable.ic_download_done, null, null, downloads);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    notificationHelper = new com.google.android.exoplayer2.ui.DownloadNotificationHelper(this,"download_channel");
  }

}
