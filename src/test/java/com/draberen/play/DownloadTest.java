/*
 * Robolectric test of AppDownloadService. It sends ExoPlayer download requests the way the app
 * does and waits for each one to fail or complete in the app's download index. It then checks the
 * notifications and plays the downloaded channel from Live TV, showing that the player reads the
 * download cache instead of asking the panel.
 */
package com.draberen.play;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.widget.ListView;

import com.draberen.play.activities.LiveActivity;
import com.draberen.play.activities.MainActivity;
import com.draberen.play.utils.AppDownloadService;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import panel.PanelServer;
import portable.halfspirit.apk.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private PanelServer panel;
    private QuickPlayerApp app;
    /**
     * Built once and reused by the later downloads in the same test.
     */
    private ServiceController<AppDownloadService> service;

    @Before
    public void setUp() {
        panel = PanelServer.start();
        TestSupport.signedIn();
        // Cast to the app class so that its getDownloadManager can be called.
        app = (QuickPlayerApp) RuntimeEnvironment.getApplication();
        // the device's network is up and validated, as the download manager's requirement asks
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** Sends the download to AppDownloadService, as the app's callers do, and waits for its end. */
    private void download(String id, String url, int endState) throws Exception {
        // The request's data holds the channel name as UTF-8 bytes, and notified expects that name
        // as the notification's big text.
        DownloadRequest request = new DownloadRequest.Builder(id, Uri.parse(url)).setData(Util.getUtf8Bytes("News One")).build();
        // Under Robolectric this call does not run the service; its intent is only recorded, so
        // the test takes it next and delivers it by hand.
        DownloadService.sendAddDownload(app, AppDownloadService.class, request, false);
        Intent intent = shadowOf(app).getNextStartedService();
        if (service == null) service = Robolectric.buildService(AppDownloadService.class, intent).create();
        // Each call delivers the intent as a new start command with start id 1.
        service.withIntent(intent).startCommand(0, 1);
        TestSupport.waitFor(() -> {
            try {
                Download download = app.getDownloadManager().getDownloadIndex().getDownload(id);
                return download != null && download.state == endState;
            } catch (Exception e) {
                // getDownload declares IOException, so inside the lambda it is rethrown unchecked.
                throw new AssertionError(e);
            }
        });
    }

    private boolean notified(String title) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Matches when any posted notification has the given title and has the channel name as its
        // big text.
        return shadowOf(manager).getAllNotifications().stream().anyMatch(n -> title.equals(n.extras.getString(Notification.EXTRA_TITLE))
                && "News One".equals(String.valueOf(n.extras.get(Notification.EXTRA_BIG_TEXT))));
    }

    // one test: ExoPlayer's DownloadService keeps its first service's helper for the whole process
    @Test
    public void aRefusedDownloadFailsAndADownloadedChannelPlaysFromTheDownload() throws Exception {
        // This path differs from the working URL below in the segment after the user, so the panel
        // refuses it and the download ends as FAILED.
        download("refused", "http://stream-host.example:2082/live/demo/wrong/101.ts", Download.STATE_FAILED);
        assertTrue(notified("Download failed"));

        String url = "http://stream-host.example:2082/live/demo/1234/101.ts";
        // The id 101 is the channel's stream id, which the player later reports as its media id.
        download("101", url, Download.STATE_COMPLETED);
        // The panel saw the download's own request, so the stored bytes came from it.
        assertTrue(panel.requests().contains("GET /live/demo/1234/101.ts"));
        assertTrue(notified("Download completed"));

        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.btn_live).performClick();
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView categories = live.findViewById(R.id.packages_list);
        // Four categories, the first of which lists six channels.
        TestSupport.waitFor(() -> categories.getCount() == 4);
        categories.performItemClick(null, 0, 0);
        ListView channels = live.findViewById(R.id.channels_list);
        TestSupport.waitFor(() -> channels.getCount() == 6);
        // Cleared so that the absence check further down covers only requests made for playback.
        panel.clearRequests();
        channels.performItemClick(null, 0, 0);
        // a source built from the download request carries the download's id; one built from the URL has none
        Player player = ((PlayerView) live.findViewById(R.id.player_view)).getPlayer();
        assertEquals("101", player.getCurrentMediaItem().mediaId);
        // it reads the download cache: the panel is not asked, and no error is the extractors'
        long end = System.currentTimeMillis() + 3000;
        // Waits at most three seconds and ends early if the player reports an error.
        TestSupport.waitFor(() -> player.getPlayerError() != null || System.currentTimeMillis() > end);
        assertFalse(panel.requests().contains("GET /live/demo/1234/101.ts"));
        // An error of another kind still passes this check.
        assertFalse(player.getPlayerError() != null && player.getPlayerError().getCause() instanceof UnrecognizedInputFormatException);
    }
}
