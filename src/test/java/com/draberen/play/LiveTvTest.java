package com.draberen.play;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.draberen.play.activities.LiveActivity;
import com.draberen.play.activities.MainActivity;
import com.draberen.play.models.Category;
import com.draberen.play.models.Channel;
import com.draberen.play.utils.AppPrefs;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import panel.PanelServer;
import portable.halfspirit.apk.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp")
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
        ImageView logo = live.findViewById(R.id.channel_image);
        TestSupport.waitFor(() -> logo.getDrawable() instanceof BitmapDrawable);
    }

    private void key(int code) {
        panel.clearRequests();
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger moving from (x, y) by (dx, dy) in 100 ms; no move is a tap. */
    private void touch(float x, float y, float dx, float dy) {
        panel.clearRequests();
        long t = SystemClock.uptimeMillis();
        live.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        live.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        live.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int visibility(int id) {
        return live.findViewById(id).getVisibility();
    }

    @Test
    public void upAndDownWrapAroundTheListAndSwipesDoWhatTheKeysDo() {
        open();
        openCategory(0, 6);
        play(0, 101);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        waitForStream(106);
        assertEquals("006", text(R.id.channel_number));
        key(KeyEvent.KEYCODE_DPAD_UP);
        waitForStream(101);
        assertEquals("001", text(R.id.channel_number));
        touch(200, 300, 0, -200);
        waitForStream(102);
        touch(200, 100, 0, 200);
        waitForStream(101);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(View.GONE, visibility(R.id.channel_details));
        touch(100, 200, 200, 0);
        assertEquals(View.VISIBLE, visibility(R.id.channel_details));
    }

    @Test
    public void digitsJumpToTheirChannelAndPastTheEndShowNoExistData() {
        open();
        openCategory(1, 2);
        key(KeyEvent.KEYCODE_BACK);
        key(KeyEvent.KEYCODE_2);
        assertEquals("2", text(R.id.search_key));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitForStream(102);
        assertEquals("World Report", text(R.id.channel_name));
        assertEquals(View.GONE, visibility(R.id.search_key));
        key(KeyEvent.KEYCODE_3);
        assertEquals("No exist data", text(R.id.search_key));
    }

    @Test
    public void searchFiltersCentreAndTapToggleTheMenuAndBackClosesSearchMenuThenPlayer() {
        open();
        openCategory(0, 6);
        play(0, 101);
        assertEquals(View.GONE, visibility(R.id.menu_layout));
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, visibility(R.id.menu_layout));
        live.findViewById(R.id.btn_search).performClick();
        assertEquals(View.GONE, visibility(R.id.packages_list));
        ((SearchView) live.findViewById(R.id.search_view)).setQuery("goal", false);
        TestSupport.waitFor(() -> list(R.id.channels_list).getCount() == 1);
        assertEquals("Goal TV", ((Channel) list(R.id.channels_list).getItemAtPosition(0)).getName());
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, visibility(R.id.search_view));
        assertEquals(View.VISIBLE, visibility(R.id.packages_list));
        assertEquals(View.VISIBLE, visibility(R.id.menu_layout));
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, visibility(R.id.menu_layout));
        touch(200, 200, 0, 0);
        assertEquals(View.VISIBLE, visibility(R.id.menu_layout));
        touch(800, 200, 0, 0);
        assertEquals(View.GONE, visibility(R.id.menu_layout));
        Player player = ((PlayerView) live.findViewById(R.id.player_view)).getPlayer();
        assertEquals(Player.STATE_BUFFERING, player.getPlaybackState());
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(live.isFinishing());
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }

    private View popupButton(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private void longPress(int listId, int position) {
        ListView list = list(listId);
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
    }

    /** Types the password into the dialog that asks for it and confirms. */
    private void enterPassword(String password) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        dialog.findViewById(R.id.enter_password).performClick();
    }

    private Channel channel(int position) {
        return (Channel) list(R.id.channels_list).getItemAtPosition(position);
    }

    @Test
    public void longPressOnAChannelTogglesItsFavouriteAndLocksItBehindTheNewPassword() {
        open();
        openCategory(1, 2);
        longPress(R.id.channels_list, 0);
        assertEquals("Add to favourites", ((Button) popupButton(R.id.btn_favorite)).getText().toString());
        popupButton(R.id.btn_favorite).performClick();
        assertTrue(channel(0).isFavorite());
        longPress(R.id.channels_list, 0);
        assertEquals("Remove from favourites", ((Button) popupButton(R.id.btn_favorite)).getText().toString());
        popupButton(R.id.btn_favorite).performClick();
        assertFalse(channel(0).isFavorite());

        longPress(R.id.channels_list, 0);
        popupButton(R.id.btn_lock).performClick();
        AlertDialog create = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) create.findViewById(R.id.password)).setText("1357");
        ((EditText) create.findViewById(R.id.confirm_password)).setText("1357");
        create.findViewById(R.id.save_password).performClick();
        assertEquals("1357", AppPrefs.prefs.getString("user_password", ""));
        popupButton(R.id.btn_lock).performClick();
        assertTrue(channel(0).isLocked());
        assertTrue(((TextView) list(R.id.channels_list).getAdapter().getView(0, null, list(R.id.channels_list))).getText().toString().endsWith("\uD83D\uDD12"));
    }

    @Test
    public void aLockedChannelStaysLockedOnReopeningAndPlaysOnlyWithTheRightPassword() {
        AppPrefs.prefs.edit().putString("user_password", "2468").commit();
        open();
        openCategory(1, 2);
        longPress(R.id.channels_list, 1);
        popupButton(R.id.btn_lock).performClick();
        live.finish();
        open();
        openCategory(1, 2);
        assertTrue(channel(1).isLocked());
        panel.clearRequests();
        list(R.id.channels_list).performItemClick(null, 1, 0);
        enterPassword("1111");
        assertEquals("Password is not correct", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(panel.requests().stream().noneMatch(r -> r.startsWith("GET /live/")));
        list(R.id.channels_list).performItemClick(null, 1, 0);
        enterPassword("2468");
        waitForStream(102);
    }

    private String categories() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list(R.id.packages_list).getCount(); i++) {
            Category category = (Category) list(R.id.packages_list).getItemAtPosition(i);
            names.append(category.getName()).append(category.isLocked() ? "(locked) " : " ");
        }
        return names.toString().trim();
    }

    @Test
    public void longPressOnACategoryMovesAndLocksItAndReopeningKeepsBothAndAsksThePassword() {
        AppPrefs.prefs.edit().putString("user_password", "2468").commit();
        open();
        longPress(R.id.packages_list, 1);
        popupButton(R.id.button_up).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("News", ((TextView) list(R.id.packages_list).getChildAt(0)).getText());
        popupButton(R.id.button_down).performClick();
        popupButton(R.id.button_down).performClick();
        popupButton(R.id.btn_lock).performClick();
        assertEquals("All Sports News(locked) Kids", categories());
        live.finish();

        open();
        assertEquals("All Sports News(locked) Kids", categories());
        list(R.id.packages_list).performItemClick(null, 2, 0);
        enterPassword("1111");
        assertEquals("Password is not correct", ShadowToast.getTextOfLatestToast());
        list(R.id.packages_list).performItemClick(null, 2, 0);
        enterPassword("2468");
        TestSupport.waitFor(() -> list(R.id.channels_list).getCount() == 2);
        assertEquals("News One", channel(0).getName());
    }
}
