/*
 * Robolectric tests of Live TV opened from the home screen against a local panel server:
 * categories and channels, playing a stream, zapping with remote keys and swipes, digit entry,
 * search, favourites, locks behind a password, category order and the tracks dialog. Each helper
 * that sends input clears the panel's request log first, so waitForStream sees only the stream
 * that this input asked for. idle moves the main looper's clock forward to run timed work, such as
 * hiding the info box or ending a digit entry.
 */
package com.draberen.play;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.draberen.play.activities.LiveActivity;
import com.draberen.play.activities.MainActivity;
import com.draberen.play.models.Category;
import com.draberen.play.utils.AppPrefs;
import com.google.android.exoplayer2.*;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.source.*;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import panel.PanelServer;
import portable.halfspirit.apk.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Live TV run from the home on a TV-sized screen, where the menu leaves room for taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp")
public class LiveTvTest {

    /**
     * Short names for the two list views the tests use most.
     */
    private static final int CATEGORIES = R.id.packages_list, CHANNELS = R.id.channels_list;

    private PanelServer panel;
    private LiveActivity live;
    /**
     * Kept so that a test can drive LiveActivity through stop and restart.
     */
    private ActivityController<LiveActivity> controller;

    /**
     * Also called in the middle of a test to build a new home and Live TV, which shows what
     * survives reopening.
     */
    @Before
    public void open() {
        panel = PanelServer.start();
        TestSupport.signedIn();
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.btn_live).performClick();
        controller = Robolectric.buildActivity(LiveActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        live = controller.get();
        // Four categories: All plus three from the panel.
        TestSupport.waitFor(() -> list(CATEGORIES).getCount() == 4);
    }

    private ListView list(int id) {
        return live.findViewById(id);
    }

    private String text(int... ids) {
        StringBuilder texts = new StringBuilder();
        // Joins the texts of the given views with "|", for example "002|World Report|News".
        for (int id : ids) texts.append(texts.length() > 0 ? "|" : "").append(((TextView) live.findViewById(id)).getText());
        return texts.toString();
    }

    private int shown(int id) {
        return live.findViewById(id).getVisibility();
    }

    private void idle(int seconds) {
        // Runs everything due on the main looper within that many seconds; 0 runs only what is due
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void click(int listId, int position) {
        // No view is passed, so the list's item listener gets only the position and id 0.
        list(listId).performItemClick(null, position, 0);
    }

    private void openCategory(int position, int channels) {
        click(CATEGORIES, position);
        TestSupport.waitFor(() -> list(CHANNELS).getCount() == channels);
    }

    private void play(int position, int streamId) {
        panel.clearRequests();
        click(CHANNELS, position);
        waitForStream(streamId);
    }

    private void waitForStream(int streamId) {
        TestSupport.waitFor(() -> panel.requests().contains("GET /live/demo/1234/" + streamId + ".ts"));
    }

    private void key(int code) {
        panel.clearRequests();
        // Only the key-down event is sent, and the idle(0) after it runs whatever the key posted.
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        idle(0);
    }

    /** A finger going from (x, y) by (dx, dy) in 100 ms; no move is a tap. */
    private void touch(float x, float y, float dx, float dy) {
        panel.clearRequests();
        long t = SystemClock.uptimeMillis();
        // Down, then a move halfway at 50 ms, then up at 100 ms; a dy of -200 is therefore an
        // upward swipe.
        live.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        live.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        live.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle(0);
    }

    private void longPress(int listId, int position) {
        // Calls the long-click listener directly, with a null row view.
        list(listId).getOnItemLongClickListener().onItemLongClick(list(listId), null, position, 0);
    }

    private TextView popup(int id) {
        // The popup that the long press opened is the application's latest popup window.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Types into the password dialog shown last (the password, then its confirmation) and presses its button. */
    private void typePassword(int button, String... texts) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.password)).setText(texts[0]);
        if (texts.length > 1) ((EditText) dialog.findViewById(R.id.confirm_password)).setText(texts[1]);
        dialog.findViewById(button).performClick();
    }

    /** The rows the list shows. */
    private String rows(int listId) {
        idle(0);
        StringBuilder rows = new StringBuilder();
        // Each visible row is read as a TextView; rows off screen are not read.
        for (int i = 0; i < list(listId).getChildCount(); i++) rows.append(i > 0 ? "|" : "").append(((TextView) list(listId).getChildAt(i)).getText());
        return rows.toString();
    }

    @Test
    public void aCategoryListsItsChannelsAndAClickPlaysOneWithItsInfoAndEpg() {
        // The first row, All, carries id -1 rather than a panel category id.
        assertEquals("-1", ((Category) list(CATEGORIES).getItemAtPosition(0)).getId());
        assertEquals("All|News|Sports|Kids", rows(CATEGORIES));
        openCategory(1, 2);
        play(1, 102);
        // A full stop and restart must leave the player in a state other than idle.
        controller.pause().stop().restart().start().resume();
        assertNotEquals(Player.STATE_IDLE, ((PlayerView) live.findViewById(R.id.player_view)).getPlayer().getPlaybackState());
        TestSupport.waitFor(() -> !text(R.id.epg_title).isEmpty());
        // The second News channel, stream 102, shows the number 002.
        assertEquals("002|World Report|News", text(R.id.channel_number, R.id.channel_name, R.id.channel_group));
        assertEquals("World Today|News from abroad.|2026-12-16 08:00:00|2026-12-16 08:30:00",
                text(R.id.epg_title, R.id.epg_description, R.id.epg_start, R.id.epg_end));
        assertEquals(View.VISIBLE, shown(R.id.channel_details));
        ImageView logo = live.findViewById(R.id.channel_image);
        TestSupport.waitFor(() -> logo.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void upAndDownWrapAroundTheListAndSwipesDoWhatTheKeysDo() {
        openCategory(0, 6);
        play(0, 101);
        // Down from the first of six channels wraps to the last, stream 106, and Up then wraps
        // back to 101.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        waitForStream(106);
        key(KeyEvent.KEYCODE_DPAD_UP);
        waitForStream(101);
        // An upward swipe goes to the next channel, 102, as Up does, and a downward swipe returns
        // to 101.
        touch(500, 300, 0, -200);
        waitForStream(102);
        touch(500, 100, 0, 200);
        waitForStream(101);
        // After nine idle seconds the info box has hidden itself, and a sideways swipe shows it
        // again.
        idle(9);
        assertEquals(View.GONE, shown(R.id.channel_details));
        touch(500, 200, 200, 0);
        assertEquals(View.VISIBLE, shown(R.id.channel_details));
    }

    @Test
    public void digitsJumpToTheirChannelAndPastTheEndShowNoExistData() {
        openCategory(1, 2);
        key(KeyEvent.KEYCODE_BACK);
        key(KeyEvent.KEYCODE_0);
        // A lone 0 is typed and given five seconds to lapse; the test checks only what follows.
        idle(5);
        // Down then wraps to the last News channel, 102.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        waitForStream(102);
        key(KeyEvent.KEYCODE_0);
        idle(2);
        // Typed two seconds after the 0, the 1 still joins the same entry, giving 01.
        key(KeyEvent.KEYCODE_1);
        assertEquals("01", text(R.id.search_key));
        // Three seconds after the 1 the entry still shows; two seconds later it has played entry
        // 01, stream 101, and hidden itself.
        idle(3);
        assertEquals(View.VISIBLE, shown(R.id.search_key));
        idle(2);
        waitForStream(101);
        assertEquals(View.GONE, shown(R.id.search_key));
        key(KeyEvent.KEYCODE_3);
        // News has two channels, so 3 matches none, and the message replaces the digits.
        assertEquals("No exist data", text(R.id.search_key));
    }

    @Test
    public void searchFiltersCentreAndTapToggleTheMenuAndBackClosesSearchMenuThenPlayer() {
        openCategory(0, 6);
        play(0, 101);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        // Centre shows the menu, and Search then hides the category list while the query filters
        // the channels.
        assertEquals(View.VISIBLE, shown(R.id.menu_layout));
        live.findViewById(R.id.btn_search).performClick();
        assertEquals(View.GONE, shown(CATEGORIES));
        ((SearchView) live.findViewById(R.id.search_view)).setQuery("goal", false);
        TestSupport.waitFor(() -> list(CHANNELS).getCount() == 1);
        assertEquals("Goal TV", rows(CHANNELS));
        // The first Back leaves search and brings the categories back; the second hides the menu.
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.VISIBLE, shown(CATEGORIES));
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, shown(R.id.menu_layout));
        // A still tap at (800, 200) shows the menu, and a second one hides it.
        touch(800, 200, 0, 0);
        assertEquals(View.VISIBLE, shown(R.id.menu_layout));
        touch(800, 200, 0, 0);
        assertEquals(View.GONE, shown(R.id.menu_layout));
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        live.findViewById(R.id.btn_search).performClick();
        ((SearchView) live.findViewById(R.id.search_view)).setQuery("goal", false);
        TestSupport.waitFor(() -> list(CHANNELS).getCount() == 1);
        play(0, 104);
        // After the search hit, stream 104, is played, the list holds two channels, and 104 is
        // number 002.
        TestSupport.waitFor(() -> list(CHANNELS).getCount() == 2 && text(R.id.channel_number).equals("002"));
        key(KeyEvent.KEYCODE_DPAD_UP);
        // Up from the second of two channels wraps to the first, 103.
        waitForStream(103);
        Player player = ((PlayerView) live.findViewById(R.id.player_view)).getPlayer();
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(live.isFinishing());
        // Back with the menu closed finishes the activity and leaves the player idle.
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }

    @Test
    public void longPressOnAChannelTogglesItsFavouriteAndLocksItBehindANewPasswordKeptOnReopening() {
        openCategory(1, 2);
        longPress(CHANNELS, 0);
        assertEquals("Add to favourites", popup(R.id.btn_favorite).getText().toString());
        popup(R.id.btn_favorite).performClick();
        // The favourite mark is appended to the channel's name, and the second press removes it
        // again.
        assertEquals("News One \u2605|World Report", rows(CHANNELS));
        longPress(CHANNELS, 0);
        assertEquals("Remove from favourites", popup(R.id.btn_favorite).getText().toString());
        popup(R.id.btn_favorite).performClick();
        assertEquals("News One|World Report", rows(CHANNELS));

        longPress(CHANNELS, 0);
        popup(R.id.btn_lock).performClick();
        // Locking asks for a new password, which is typed twice and saved under user_password.
        typePassword(R.id.save_password, "1357", "1357");
        assertEquals("1357", AppPrefs.prefs.getString("user_password", ""));
        // Pressed again now that a password is stored; after reopening, the row carries the lock
        // mark.
        popup(R.id.btn_lock).performClick();
        live.finish();

        open();
        openCategory(1, 2);
        assertEquals("News One \uD83D\uDD12|World Report", rows(CHANNELS));
        panel.clearRequests();
        click(CHANNELS, 0);
        typePassword(R.id.enter_password, "1111");
        // A wrong password shows a toast, and a second later no /live/ request has been made.
        assertEquals("Password is not correct", ShadowToast.getTextOfLatestToast());
        idle(1);
        assertTrue(panel.requests().stream().noneMatch(r -> r.startsWith("GET /live/")));
        click(CHANNELS, 0);
        typePassword(R.id.enter_password, "1357");
        waitForStream(101);
    }

    @Test
    public void longPressOnACategoryMovesAndLocksItAndReopeningKeepsBothAndAsksThePassword() {
        // Stored beforehand, so the later unlock uses 2468 and no password dialog is answered
        // while locking.
        AppPrefs.prefs.edit().putString("user_password", "2468").commit();
        longPress(CATEGORIES, 1);
        // Up moves News to the top, and two Downs then take it to third place, where it stays
        // after reopening.
        popup(R.id.button_up).performClick();
        assertEquals("News|All|Sports|Kids", rows(CATEGORIES));
        popup(R.id.button_down).performClick();
        popup(R.id.button_down).performClick();
        popup(R.id.btn_lock).performClick();
        live.finish();

        open();
        assertEquals("All|Sports|News \uD83D\uDD12|Kids", rows(CATEGORIES));
        click(CATEGORIES, 2);
        typePassword(R.id.enter_password, "1111");
        assertEquals("Password is not correct", ShadowToast.getTextOfLatestToast());
        click(CATEGORIES, 2);
        typePassword(R.id.enter_password, "2468");
        // The right password opens News and its two channels.
        TestSupport.waitFor(() -> list(CHANNELS).getCount() == 2);
    }

    private static TrackGroup track(String mime, String language) {
        // One single-format group with the given sample type and language.
        return new TrackGroup(new Format.Builder().setSampleMimeType(mime).setLanguage(language).build());
    }

    /**
     * The stand-in's TS has no tracks, so the test hands the player's own selector the tracks a real stream's
     * period would (mapped on the capabilities of the app's renderers), then pauses, as a state change follows.
     */
    @Test
    public void theTracksButtonOpensTheDialogAndOkAppliesTheChosenSubtitles() throws Exception {
        openCategory(1, 2);
        play(0, 101);
        View button = live.findViewById(R.id.btn_tracks);
        // Disabled while the player has no tracks.
        assertFalse(button.isEnabled());
        SimpleExoPlayer player = (SimpleExoPlayer) ((PlayerView) live.findViewById(R.id.player_view)).getPlayer();
        DefaultTrackSelector selector = (DefaultTrackSelector) player.getTrackSelector();
        // These capabilities decide which renderer each group maps to: AAC goes to audio, and both
        // VTT groups go to text.
        Renderer[] renderers = ((QuickPlayerApp) live.getApplication()).buildRenderersFactory(true).createRenderers(
                new Handler(Looper.getMainLooper()), new VideoRendererEventListener() { }, new AudioRendererEventListener() { },
                cues -> { }, metadata -> { });
        RendererCapabilities[] capabilities = Arrays.stream(renderers).map(Renderer::getCapabilities).toArray(RendererCapabilities[]::new);
        TrackGroupArray groups = new TrackGroupArray(track(MimeTypes.AUDIO_AAC, "en"), track(MimeTypes.TEXT_VTT, "en"), track(MimeTypes.TEXT_VTT, "de"));
        // onSelectionActivated makes this selection the current one, so getCurrentMappedTrackInfo
        // returns it later.
        selector.onSelectionActivated(selector.selectTracks(capabilities, groups, new MediaSource.MediaPeriodId(new Object()), Timeline.EMPTY).info);
        player.setPlayWhenReady(false);
        idle(0);
        assertTrue(button.isEnabled());

        button.performClick();
        idle(0);
        // The first fragment is taken as the tracks dialog.
        DialogFragment dialog = (DialogFragment) live.getSupportFragmentManager().getFragments().get(0);
        View root = dialog.getDialog().getWindow().getDecorView();
        ViewPager pager = root.findViewById(R.id.track_selection_dialog_view_pager);
        assertEquals("Audio Subtitles", pager.getAdapter().getPageTitle(0) + " " + pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1);
        idle(0);
        ArrayList<View> german = new ArrayList<>();
        // The language de is shown as German on the subtitles page.
        root.findViewsWithText(german, "German", View.FIND_VIEWS_WITH_TEXT);
        german.get(0).performClick();
        root.findViewById(R.id.track_selection_dialog_ok_button).performClick();
        MappedTrackInfo tracks = selector.getCurrentMappedTrackInfo();
        assertEquals(C.TRACK_TYPE_TEXT, tracks.getRendererType(2));
        // Renderer 2 is the text renderer and its groups are en at 0 and de at 1, so an override
        // on group 1 selects the German track.
        assertEquals(1, selector.getParameters().getSelectionOverride(2, tracks.getTrackGroups(2)).groupIndex);
    }
}
