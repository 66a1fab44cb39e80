/*
 * Robolectric tests of the home screen's Players and Account pages for a signed-in user. Spinner
 * choices are written to the preferences and shown again when the page is rebuilt. The account
 * page shows the stored account fields, the device address taken from AppPrefs, and the version.
 */
package com.draberen.play;

import android.widget.Spinner;
import android.widget.TextView;

import com.draberen.play.activities.MainActivity;
import com.draberen.play.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portable.halfspirit.apk.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private MainActivity home;

    @Before
    public void setUp() {
        TestSupport.signedIn();
        home = Robolectric.setupActivity(MainActivity.class);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void playersStoresEachChoiceAndReopeningRestoresIt() {
        home.findViewById(R.id.btn_players).performClick();
        TestSupport.waitFor(() -> home.findViewById(R.id.spinner_movies) != null);
        Spinner movies = home.findViewById(R.id.spinner_movies);
        // Before any change, the on-demand spinner starts at position 1.
        assertEquals(1, ((Spinner) home.findViewById(R.id.spinner_ondemand)).getSelectedItemPosition());
        movies.setSelection(1);
        ((Spinner) home.findViewById(R.id.spinner_ondemand)).setSelection(0);
        // The selection listeners run on a later pass, so the test waits; because the read uses
        // default 0, reaching 1 proves a value was stored.
        TestSupport.waitFor(() -> AppPrefs.prefs.getInt("movies_player", 0) == 1);
        // Read with default 1, so 0 can only come from the stored choice.
        assertEquals(0, AppPrefs.prefs.getInt("ondemand_player", 1));

        home.findViewById(R.id.btn_account).performClick();
        home.findViewById(R.id.btn_players).performClick();
        // Leaving for Account and coming back must build new spinners, and waiting until the view
        // differs from the old one makes the checks read the rebuilt page.
        TestSupport.waitFor(() -> home.findViewById(R.id.spinner_movies) != movies);
        assertEquals(1, ((Spinner) home.findViewById(R.id.spinner_movies)).getSelectedItemPosition());
        // Never changed, so it keeps position 0.
        assertEquals(0, ((Spinner) home.findViewById(R.id.spinner_live)).getSelectedItemPosition());
        assertEquals(0, ((Spinner) home.findViewById(R.id.spinner_ondemand)).getSelectedItemPosition());
    }

    @Test
    public void accountShowsTheStoredUserTheMacAddressAndTheVersion() {
        home.findViewById(R.id.btn_account).performClick();
        TestSupport.waitFor(() -> home.findViewById(R.id.tv_userCode) != null);
        assertEquals("demo", text(R.id.tv_userCode));
        assertEquals(android.view.View.VISIBLE, home.findViewById(R.id.tv_userCode).getVisibility());
        assertEquals("2027-12-31", text(R.id.tv_expireDate));
        assertEquals("2025-01-15", text(R.id.tv_createDate));
        assertEquals("0", text(R.id.tv_isTrial));
        assertEquals(AppPrefs.macAddress, text(R.id.tv_macAddress));
        assertEquals("3.3", text(R.id.tv_version));
    }
}
