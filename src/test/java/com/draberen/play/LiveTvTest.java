package com.draberen.play;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draberen.play.activities.LiveActivity;
import com.draberen.play.activities.MainActivity;
import com.draberen.play.models.Category;
import com.draberen.play.models.Channel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import panel.PanelServer;
import portable.halfspirit.apk.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {

    private PanelServer panel;
    private LiveActivity live;

    @Before
    public void setUp() {
        panel = PanelServer.start();
        TestSupport.signedIn();
    }

    /** From the home, as a user does: the Live TV button; waits for the categories. */
    private void open() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.btn_live).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        live = Robolectric.buildActivity(LiveActivity.class, started).setup().get();
        TestSupport.waitFor(() -> list(R.id.packages_list).getCount() == 4);
    }

    private ListView list(int id) {
        return live.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) live.findViewById(id)).getText().toString();
    }

    private void openCategory(int position, int channels) {
        list(R.id.packages_list).performItemClick(null, position, 0);
        TestSupport.waitFor(() -> list(R.id.channels_list).getCount() == channels);
    }

    private void play(int position, int streamId) {
        panel.clearRequests();
        list(R.id.channels_list).performItemClick(null, position, 0);
        waitForStream(streamId);
    }

    private void waitForStream(int streamId) {
        TestSupport.waitFor(() -> panel.requests().contains("GET /live/demo/1234/" + streamId + ".ts"));
    }

    @Test
    public void aCategoryListsItsChannelsAndAClickPlaysOneWithItsInfoAndEpg() {
        open();
        Category all = (Category) list(R.id.packages_list).getItemAtPosition(0);
        assertEquals("-1 All", all.getId() + " " + all.getName());
        assertEquals("News", ((Category) list(R.id.packages_list).getItemAtPosition(1)).getName());
        openCategory(1, 2);
        play(1, 102);
        TestSupport.waitFor(() -> !text(R.id.epg_title).isEmpty());
        assertEquals("002 World Report News", text(R.id.channel_number) + " " + text(R.id.channel_name) + " " + text(R.id.channel_group));
        assertEquals("World Today|News from abroad.|2026-12-16 08:00:00|2026-12-16 08:30:00", text(R.id.epg_title) + "|"
                + text(R.id.epg_description) + "|" + text(R.id.epg_start) + "|" + text(R.id.epg_end));
        assertEquals(View.VISIBLE, live.findViewById(R.id.channel_details).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.menu_layout).getVisibility());
        TestSupport.waitFor(() -> panel.requests().contains("GET /logo/102.png"));
        System.out.println(panel.requests());
    }
}
