/*
 * Robolectric tests that open Catch-up from the home screen against a local panel server and check
 * the three archive channels with their posters. They then follow a click into the player chosen
 * by the ondemand_player preference and check both the timeshift link it carries and the requests
 * the player makes.
 */
package com.draberen.play;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draberen.play.activities.MainActivity;
import com.draberen.play.activities.VodActivity;
import com.draberen.play.activities.VodVlcActivity;
import com.draberen.play.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import panel.PanelServer;
import portable.halfspirit.apk.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CatchUpTest {

    private PanelServer panel;
    /**
     * Kept so that click can read the activity the list started from this same home.
     */
    private MainActivity home;

    @Before
    public void setUp() {
        panel = PanelServer.start();
        TestSupport.signedIn();
    }

    /** Opens Catch-up from the home and waits for its list. */
    private RecyclerView openCatchUp() {
        home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.btn_catch_up).performClick();
        // The list view appears only after the click, hence the null check before its three rows
        // are counted.
        TestSupport.waitFor(() -> home.findViewById(R.id.movies_list_recycler) != null
                && ((RecyclerView) home.findViewById(R.id.movies_list_recycler)).getChildCount() == 3);
        return home.findViewById(R.id.movies_list_recycler);
    }

    private Intent click(View item) {
        item.performClick();
        // Returns the intent of the activity the click started, or null if none was started.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Starts the player the intent names and waits until the panel was asked for the given path. */
    private Activity play(Intent intent, Class<? extends Activity> player, String path) {
        assertEquals(player.getName(), intent.getComponent().getClassName());
        // Clearing first means the wait below can be met only by the new player's request.
        panel.clearRequests();
        Activity activity = Robolectric.buildActivity(player, intent).setup().get();
        TestSupport.waitFor(() -> panel.requests().contains("GET " + path));
        return activity;
    }

    @Test
    public void catchUpListsTheArchiveChannelsAndExoPlayerPlaysTheirLast20Hours() throws Exception {
        RecyclerView list = openCatchUp();
        String[] names = {"News One", "Sport Live", "Cartoon Time"};
        for (int i = 0; i < 3; i++) {
            View item = list.getChildAt(i);
            assertEquals(names[i], ((TextView) item.findViewById(R.id.movie_name)).getText().toString());
            // A BitmapDrawable means the poster image was loaded and set.
            TestSupport.waitFor(() -> ((ImageView) item.findViewById(R.id.iv_poster)).getDrawable() instanceof BitmapDrawable);
        }
        Intent intent = click(list.getChildAt(0));
        String link = intent.getStringExtra("link");
        // Group 1 captures the path up to the start time's trailing slash; group 2 captures the
        // start time itself.
        Matcher m = Pattern.compile("http://stream-host.example:2082(/timeshift/demo/1234/1200/(.+)/)101.m3u8").matcher(link);
        assertTrue(link, m.matches());
        SimpleDateFormat panelTime = new SimpleDateFormat("yyyy-MM-dd:HH-mm");
        // The start time is parsed in the panel's format at GMT+01:00, the zone the link is
        // expected to use.
        panelTime.setTimeZone(TimeZone.getTimeZone("GMT+01:00"));
        long start = panelTime.parse(m.group(2)).getTime();
        // The start must lie within 120000 ms (two minutes) of now minus 20 hours, so at 10:00 it
        // must be close to 14:00 the day before.
        assertTrue(link, Math.abs(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(20) - start) < 120000);

        Activity player = play(intent, VodActivity.class, m.group(1) + "101.m3u8");
        // A request for 101.ts under the same timeshift path shows that the playlist was read and
        // followed.
        TestSupport.waitFor(() -> panel.requests().contains("GET " + m.group(1) + "101.ts"));
        assertEquals("News One", ((TextView) player.findViewById(R.id.vod_name)).getText().toString());
    }

    @Test
    public void withTheVlcChoiceCatchUpPlaysTheTsStreamInVodVlcActivity() {
        // Choice 0 makes the catch-up link end in .ts and open VodVlcActivity instead of
        // VodActivity.
        AppPrefs.prefs.edit().putInt("ondemand_player", 0).commit();
        Intent intent = click(openCatchUp().getChildAt(0));
        String link = intent.getStringExtra("link");
        assertTrue(link, link.matches("http://stream-host.example:2082/timeshift/demo/1234/1200/[^/]+/101.ts"));
        Activity player = play(intent, VodVlcActivity.class, link.substring(link.indexOf("/timeshift")));
        assertEquals("News One", ((TextView) player.findViewById(R.id.vod_name)).getText().toString());
    }
}
