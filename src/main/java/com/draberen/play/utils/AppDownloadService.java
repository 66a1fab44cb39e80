package com.draberen.play.utils;

import android.app.Notification;

import c.c.a.a.i.j;
import c.c.a.a.i.q;
import c.c.a.a.i.w;
import c.c.a.a.n.O;
import c.c.a.a.n.x;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.draberen.play.QuickPlayerApp;

import java.util.List;

import portable.halfspirit.apk.R;

public class AppDownloadService extends w {

  private static int notificationId = 2;
  private com.google.android.exoplayer2.ui.f_2 notificationHelper;

  public AppDownloadService() {
    super(
        1,
        1000L,
        "download_channel",
        R.string.exo_download_notification_channel_name);
    notificationId = 2 ;
  }

  @Override
  protected q a() {
    return ((QuickPlayerApp) getApplication()).getDownloadManager();
  }

  @Override
  protected PlatformScheduler b() {
    return O.a >= 21
        ? new PlatformScheduler(this, 1)
        : null;
  }

  @Override
  protected void a(j download) {
    Notification notification;
    switch (download.b) {
      case 3:
        notification =
            notificationHelper.a(
                    R.drawable.ic_download_done,
                null,
                    O.a(download.a.f));
        break;
      case 4:
        notification =
              notificationHelper.b(
                    R.drawable.ic_download_done,
                null,
                    O.a(download.a.f));
        break;
      default:
        return;
    }
    x.a(this, notificationId++, notification);
  }

  @Override
  protected Notification a(List<j> downloads) {
    return notificationHelper.a(
            R.drawable.ic_download_done, null, null, downloads);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    notificationHelper = new com.google.android.exoplayer2.ui.f_2(this,"download_channel");
  }

}
