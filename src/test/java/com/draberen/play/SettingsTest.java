/*
 * Robolectric tests of the settings screen reached from the home of MainActivity: the password
 * change, the start-on-boot checkbox and its boot receiver, the reset, and the update check with
 * its download. setUp seeds a signed-in user so the home opens, then opens settings and waits for
 * its form. The helpers type, click, and read back the latest toast or alert dialog, which is how
 * each outcome is checked. The update tests use the shared PanelServer, whose instance and data
 * outlive each test, so a test that changes it must put it back.
 */
package com.draberen.play;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.draberen.play.activities.MainActivity;
import com.draberen.play.utils.AppPrefs;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import panel.PanelServer;
import portable.halfspirit.apk.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity home;

    @Before
    public void setUp() {
        // Must run before setupActivity: with the user already in the prefs the activity opens on
        // the home, where the settings button exists.
        TestSupport.signedIn();
        home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.btn_settings).performClick();
        // The settings form appears only after posted work runs, so setUp waits for its save
        // button before any test touches it.
        TestSupport.waitFor(() -> home.findViewById(R.id.save_password) != null);
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        // The condition is already true, so waitFor skips its loop and only idles the main looper
        // once, running whatever the click posted.
        TestSupport.waitFor(() -> true);
    }

    /**
     * Returns the latest toast shown so far, so every call expects the app to answer this click
     * with a toast of its own.
     */
    private String changePassword(String old, String password, String confirm) {
        ((EditText) home.findViewById(R.id.old_password)).setText(old);
        ((EditText) home.findViewById(R.id.password)).setText(password);
        ((EditText) home.findViewById(R.id.confirm_password)).setText(confirm);
        click(R.id.save_password);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Null until some alert dialog has been shown; each later dialog becomes the latest.
     */
    private AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aValidPasswordIsStoredAndTheFieldsClear() {
        // No user_password is stored yet, so an empty old password passes, and 12345 meets both
        // the five-digit rule and the match check.
        assertEquals(app.getString(R.string.password_saved), changePassword("", "12345", "12345"));
        assertEquals("12345", AppPrefs.prefs.getString("user_password", ""));
        assertEquals("", ((EditText) home.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void eachBadPasswordShowsItsMessageAndStoresNothing() {
        // Stores a known password to compare against; commit writes it before the next line runs.
        AppPrefs.editor.putString("user_password", "11111").commit();
        // Each call breaks one rule: a wrong old password, an empty new one, four digits, and a
        // confirmation that differs in its last digit.
        assertEquals(app.getString(R.string.wrong_old_password), changePassword("22222", "12345", "12345"));
        assertEquals(app.getString(R.string.pass_not_empty), changePassword("11111", "", "12345"));
        assertEquals(app.getString(R.string.pass_only_5_digits), changePassword("11111", "1234", "1234"));
        assertEquals(app.getString(R.string.pass_must_be_same), changePassword("11111", "12345", "12346"));
        // None of the refused attempts replaced the stored password.
        assertEquals("11111", AppPrefs.prefs.getString("user_password", ""));
    }

    @Test
    public void runOnStartUpIsShownStoredAndFollowedByTheBootReceiver() {
        CheckBox box = home.findViewById(R.id.runOnStart);
        // Checked on a fresh prefs store, where runOnStartUp has not been written.
        assertTrue(box.isChecked());
        box.performClick();
        assertFalse(AppPrefs.prefs.getBoolean("runOnStartUp", true));
        // With the flag false the boot receiver must start nothing; waitFor first lets the
        // broadcast be delivered.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestSupport.waitFor(() -> true);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Reopening settings builds a new checkbox; the assert fails if the old view was reused or
        // if the new one shows checked, so the state must come from the prefs.
        click(R.id.btn_settings);
        CheckBox reopened = home.findViewById(R.id.runOnStart);
        assertFalse(reopened == box || reopened.isChecked());
        reopened.performClick();
        assertTrue(AppPrefs.prefs.getBoolean("runOnStartUp", false));
        // With the flag true the same broadcast starts MainActivity.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestSupport.waitFor(() -> true);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetConfirmsAsksForASetPasswordThenDeletesTheDatabaseAndThePrefs() {
        // With no password stored, reset goes straight to the reset_app confirmation, which the
        // test cancels.
        click(R.id.reset_btn);
        assertEquals(app.getString(R.string.reset_app), title());
        dialog().findViewById(R.id.cancel_button).performClick();

        // Creates the database file so that its deletion can be checked.
        app.openOrCreateDatabase("halfSpirit", Context.MODE_PRIVATE, null).close();
        AppPrefs.editor.putString("user_password", "11111").commit();
        // Now that a password is stored, reset first asks for it; a wrong one only shows a toast
        // and keeps the prompt open.
        click(R.id.reset_btn);
        AlertDialog ask = dialog();
        ((EditText) ask.findViewById(R.id.password)).setText("22222");
        ask.findViewById(R.id.enter_password).performClick();
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.password)).setText("11111");
        ask.findViewById(R.id.enter_password).performClick();
        // The right password closes the prompt, and the confirmation becomes the latest dialog.
        assertFalse(ask.isShowing());
        dialog().findViewById(R.id.yes_button).performClick();
        // Yes deletes the database and every pref and finishes the activity, so a fresh start
        // shows the sign-in form again.
        assertFalse(app.getDatabasePath("halfSpirit").exists());
        assertTrue(AppPrefs.prefs.getAll().isEmpty());
        assertTrue(home.isFinishing());
        assertTrue(Robolectric.setupActivity(MainActivity.class).findViewById(R.id.sign_in) != null);
    }

    @Test
    public void aNewerVersionIsDownloadedAndOpenedThroughTheFileProvider() {
        // as on a device, the public Download folder is inside external storage (FileProvider's external-path)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Returns the one server started for the whole run; clearing its log lets the next assert
        // see only the update check.
        PanelServer panel = PanelServer.start();
        panel.clearRequests();
        click(R.id.update_btn);
        // The update answer comes from a server thread, so the dialog shows only after waitFor has
        // idled the looper long enough.
        TestSupport.waitFor(() -> dialog() != null);
        assertEquals(List.of("POST /"), panel.requests());
        assertEquals(app.getString(R.string.update_message_title), title());
        // Yes enqueues the apk download; the shadow keeps the request under id 0.
        dialog().findViewById(R.id.yes_button).performClick();
        ShadowDownloadManager.ShadowRequest download = shadowOf(
                shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0));
        // The URL is the one the server's success answer names.
        assertEquals("http://update.example:2082/update.apk", download.getUri().toString());
        assertEquals("update.apk", download.getDestination().getLastPathSegment());

        // Marks the download done and sends the completion broadcast with id 0, the id looked up
        // above, as the system would.
        download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        TestSupport.waitFor(() -> true);
        // The app opens the file as a content URI of its FileProvider with read permission, which
        // maps only because the Download folder was placed inside external storage above.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("content://portable.halfspirit.apk.provider/downloads/update.apk", open.getData().toString());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(home.isFinishing());
    }

    @Test
    public void withoutANewerVersionTheServerMessageShows() {
        PanelServer panel = PanelServer.start();
        // Makes the offered version 3.3 so the server answers that no update exists; finally puts
        // 3.4 back even if an assert fails, because the shared server keeps this change for later
        // tests.
        panel.setLatestVersion("3.3");
        try {
            click(R.id.update_btn);
            TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("You have the latest version", ShadowToast.getTextOfLatestToast());
        } finally {
            panel.setLatestVersion("3.4");
        }
    }

    private String title() {
        return ((TextView) dialog().findViewById(R.id.dialog_title)).getText().toString();
    }
}
