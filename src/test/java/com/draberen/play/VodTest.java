/*
 * Robolectric tests of movie and series browsing against the local PanelServer, on a large
 * landscape screen. From the home, each grid first shows the first category and keeps it after its
 * view is rebuilt. It switches with the category radio buttons, filters by search, and opens a
 * details activity with the clicked item's id. The details tests start those activities directly
 * with an id, wait for the panel's data, and check that play goes to VLC by default and to
 * VodActivity once movies_player or series_player is 1.
 */
package com.draberen.play;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.draberen.play.activities.MainActivity;
import com.draberen.play.activities.MovieDetailsActivity;
import com.draberen.play.activities.SeriesDetailsActivity;
import com.draberen.play.activities.VodActivity;
import com.draberen.play.activities.VodVlcActivity;
import com.draberen.play.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import panel.PanelServer;
import portable.halfspirit.apk.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers pick the 960 by 540 dp landscape resources, so the view ids used here must exist
 * in that layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class VodTest {

    @Before
    public void setUp() {
        PanelServer.start();
        TestSupport.signedIn();
    }

    /** The texts of the views with the given id among the group's children. */
    private static List<String> texts(ViewGroup group, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Id 0 means each child is itself a text view, as radio buttons and simple list rows
            // are; otherwise the text is found inside the child. Only children currently laid out
            // are read.
            TextView text = id == 0 ? (TextView) group.getChildAt(i) : group.getChildAt(i).findViewById(id);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    /** Waits until the grid shows the given names. */
    private static void waitForGrid(Activity activity, String... names) {
        // The grid may not exist yet, so it is checked first; the names must match in order and in
        // number.
        TestSupport.waitFor(() -> activity.findViewById(R.id.rv_movies) != null
                && texts(activity.findViewById(R.id.rv_movies), R.id.movie_name).equals(Arrays.asList(names)));
    }

    /** Recreates the home fragment's view, as a return from the back stack does, and lets it reload. */
    private static void recreateView(MainActivity home) {
        FragmentManager manager = home.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentById(R.id.home_content);
        // Detaching and attaching destroys and rebuilds the fragment's view while keeping the
        // fragment; commitNow applies each step at once.
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
        long end = System.currentTimeMillis() + 2000;
        // The condition turns true only after two wall-clock seconds, so the looper keeps running
        // that long while the rebuilt view reloads.
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void moviesShowTheCheckedCategorySearchAndOpenTheClickedMovie() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.btn_movies).performClick();
        waitForGrid(home, "Fast Road", "Night Chase");
        recreateView(home);
        waitForGrid(home, "Fast Road", "Night Chase");
        RadioGroup categories = home.findViewById(R.id.pac_content);
        assertEquals(Arrays.asList("Action", "Comedy", "Documentary"), texts(categories, 0));
        ((RadioButton) categories.getChildAt(1)).setChecked(true);
        waitForGrid(home, "Funny Days", "Two Neighbours");

        SearchView search = home.findViewById(R.id.search_view);
        // The upper-case query still finds Night Chase although Comedy is checked, so the search
        // ignores case and spans all categories.
        search.setQuery("CHASE", true);
        waitForGrid(home, "Night Chase");
        // Clearing the query without submitting brings back the checked category's list.
        search.setQuery("", false);
        waitForGrid(home, "Funny Days", "Two Neighbours");

        ((ViewGroup) home.findViewById(R.id.rv_movies)).getChildAt(1).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(MovieDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("204", details.getStringExtra("id"));
    }

    @Test
    public void movieDetailsShowTheMovieAndPlayItInTheChosenPlayer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailsActivity.class).putExtra("id", "202");
        Activity details = Robolectric.buildActivity(MovieDetailsActivity.class, intent).setup().get();
        TextView name = details.findViewById(R.id.details_name);
        TestSupport.waitFor(() -> name.getText().length() > 0);
        assertEquals("Night Chase", name.getText().toString());
        assertEquals("A detective follows a thief through the city.",
                ((TextView) details.findViewById(R.id.details_plot)).getText().toString());
        // Waits until the poster has been loaded and decoded into a bitmap.
        TestSupport.waitFor(() -> ((ImageView) details.findViewById(R.id.iv_poster)).getDrawable() instanceof BitmapDrawable);

        // Order matters: the first pass runs with movies_player unset and expects VLC; the put at
        // its end switches the second pass to VodActivity.
        for (Class<?> player : Arrays.asList(VodVlcActivity.class, VodActivity.class)) {
            details.findViewById(R.id.btn_play).performClick();
            Intent play = shadowOf(details).getNextStartedActivity();
            assertEquals(player.getName(), play.getComponent().getClassName());
            // The link is built from the stored user demo and password 1234, the id 202 and the
            // extension mkv.
            assertEquals("http://stream-host.example:2082/movie/demo/1234/202.mkv", play.getStringExtra("link"));
            assertEquals("Night Chase", play.getStringExtra("name"));
            AppPrefs.prefs.edit().putInt("movies_player", 1).commit();
        }
    }

    @Test
    public void seriesShowTheGroupsAndTheGridSearchAndOpenTheClickedSeries() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.btn_series).performClick();
        waitForGrid(home, "Harbour Town", "The Clinic");
        recreateView(home);
        // After the rebuild the category buttons are refilled, so the test waits for both before
        // reading them; Drama comes before Comedy, so they are not sorted by name.
        TestSupport.waitFor(() -> ((ViewGroup) home.findViewById(R.id.pac_content)).getChildCount() == 2);
        assertEquals(Arrays.asList("Drama", "Comedy"), texts(home.findViewById(R.id.pac_content), 0));
        ((RadioButton) ((ViewGroup) home.findViewById(R.id.pac_content)).getChildAt(1)).setChecked(true);
        waitForGrid(home, "Office Hours", "Flatmates");

        SearchView search = home.findViewById(R.id.search_view);
        // A lower-case query finds The Clinic from Drama while Comedy is checked.
        search.setQuery("clinic", true);
        waitForGrid(home, "The Clinic");
        search.setQuery("", false);
        waitForGrid(home, "Office Hours", "Flatmates");

        ((ViewGroup) home.findViewById(R.id.rv_movies)).getChildAt(0).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(SeriesDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("303", details.getStringExtra("id"));
    }

    @Test
    public void seriesDetailsListTheEpisodesAndPlayOneInTheChosenPlayer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeriesDetailsActivity.class).putExtra("id", "301");
        Activity details = Robolectric.buildActivity(SeriesDetailsActivity.class, intent).setup().get();
        ListView episodes = details.findViewById(R.id.episodes_list);
        // The list fills once the series info arrives; its three rows span two seasons.
        TestSupport.waitFor(() -> episodes.getChildCount() == 3);
        assertEquals("Harbour Town", ((TextView) details.findViewById(R.id.details_name)).getText().toString());
        assertEquals(Arrays.asList("S1 E1 Arrival", "S1 E2 The Storm", "S2 E1 New Boat"), texts(episodes, 0));

        for (Class<?> player : Arrays.asList(VodVlcActivity.class, VodActivity.class)) {
            // Clicks the third episode, S2 E1, whose link ends in the episode's own id 3021 and
            // extension mp4, not the series id.
            shadowOf(episodes).performItemClick(2);
            Intent play = shadowOf(details).getNextStartedActivity();
            assertEquals(player.getName(), play.getComponent().getClassName());
            assertEquals("http://stream-host.example:2082/series/demo/1234/3021.mp4", play.getStringExtra("link"));
            // series_player is separate from movies_player, so it too must be set to switch the
            // second pass.
            AppPrefs.prefs.edit().putInt("series_player", 1).commit();
        }
    }
}
