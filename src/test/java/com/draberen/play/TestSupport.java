/*
 * Shared helpers for the Robolectric tests: polling a condition while running the main looper, and
 * seeding the prefs of a signed-in user.
 */
package com.draberen.play;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.draberen.play.utils.AppPrefs;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: waiting for the panel's answers, and a signed-in start. */
public final class TestSupport {

    /** Runs the main looper until the condition holds (the panel answers on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            // Fails after 30 seconds instead of hanging the run.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Advances the paused looper's clock by 50 ms, running the tasks that fall due; the
            // real sleep lets server and worker threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs work posted after the condition became true; when the condition holds
        // at once, this is the only step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What an earlier sign-in leaves: the user in the prefs, read again as the app's start does. */
    public static void signedIn() {
        AppPrefs.prefs.edit().putString("username", "demo").putString("password", "1234")
                .putString("exp_date", "2027-12-31").putString("created_at", "2025-01-15")
                .putString("is_trial", "0").putBoolean("activation_type", true).commit();
        AppPrefs.init(RuntimeEnvironment.getApplication());
    }
}
