/*
 * Robolectric tests of the sign-in form against the local PanelServer. A good sign-in queries
 * player_api with the credentials, stores the returned user info in AppPrefs and opens the home. A
 * wrong password shows the panel's refusal and stores nothing, and a stored user skips the form.
 * setUp seeds no prefs, so the activity starts on the sign-in form unless a test calls
 * TestSupport.signedIn.
 */
package com.draberen.play;

import android.widget.EditText;
import android.widget.TextView;

import com.draberen.play.activities.MainActivity;
import com.draberen.play.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import panel.PanelServer;
import portable.halfspirit.apk.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private PanelServer panel;

    @Before
    public void setUp() {
        panel = PanelServer.start();
    }

    private MainActivity signIn(String user, String password) {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((EditText) activity.findViewById(R.id.username)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        // Returns right after the click; the panel's answer arrives later, so each test waits for
        // its own outcome.
        activity.findViewById(R.id.sign_in).performClick();
        return activity;
    }

    @Test
    public void signInChecksThePanelStoresTheUserAndOpensTheHome() {
        panel.clearRequests();
        MainActivity activity = signIn("demo", "1234");
        TestSupport.waitFor(() -> activity.findViewById(R.id.btn_players) != null);
        // The log keeps the raw query, so the parameters are matched as text; anyMatch allows the
        // other requests made after sign-in.
        assertTrue(panel.requests().stream().anyMatch(r -> r.startsWith("GET /player_api.php?")
                && r.contains("username=demo") && r.contains("password=1234")));
        // These values come from the panel's user record, which the server sends back as
        // user_info.
        assertEquals("demo", AppPrefs.prefs.getString("username", ""));
        assertEquals("1234", AppPrefs.prefs.getString("password", ""));
        assertEquals("2027-12-31", AppPrefs.prefs.getString("exp_date", ""));
        assertEquals("2025-01-15", AppPrefs.prefs.getString("created_at", ""));
        assertEquals("0", AppPrefs.prefs.getString("is_trial", ""));
        assertTrue(AppPrefs.prefs.getBoolean("activation_type", false));
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheSignInStays() {
        MainActivity activity = signIn("demo", "wrong");
        TextView message = activity.findViewById(R.id.sign_in_message);
        TestSupport.waitFor(() -> message.getText().length() > 0);
        // For a wrong password and no action the server answers 200 with auth 0, and the form
        // shows that reply's text.
        assertTrue(message.getText().toString().contains("\"auth\":0"));
        assertNull(activity.findViewById(R.id.btn_players));
        assertEquals("", AppPrefs.prefs.getString("username", ""));
        assertEquals("", AppPrefs.username);
    }

    @Test
    public void aLaterStartGoesStraightToTheHome() {
        TestSupport.signedIn();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // No wait is needed: with the prefs seeded, the home is there as soon as the activity is
        // set up.
        assertNotNull(activity.findViewById(R.id.btn_players));
        assertNull(activity.findViewById(R.id.sign_in));
    }
}
