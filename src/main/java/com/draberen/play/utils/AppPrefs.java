/*
 * Static holder for the default SharedPreferences, filled by init. init also reads the stored
 * username and password and the device's hardware address once. prefs and sharedPreferences name
 * the same object, so either may be used once init has run.
 */
package com.draberen.play.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.net.NetworkInterface;
import java.util.Collections;

/** The app's preferences, read when the app and its launcher start. */
public class AppPrefs {

    public static SharedPreferences prefs;
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;

    public static String username;
    public static String password;
    public static String macAddress;

    public static void init(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences = prefs;
        // One editor shared by all callers; its changes are saved only after apply or commit is
        // called on it.
        editor = prefs.edit();
        username = prefs.getString("username", "");
        password = prefs.getString("password", "");
        macAddress = readMacAddress();
    }

    public static int dpToPx(Context context, float dp) {
        // Multiplies by the screen density and rounds, so 8 dp at density 1.5 gives 12 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    private static String readMacAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = networkInterface.getHardwareAddress();
                // Skips interfaces without a six-byte address and loopback interfaces; the first
                // interface that passes is returned.
                if (address == null || address.length != 6 || networkInterface.isLoopback()) continue;
                StringBuilder mac = new StringBuilder();
                for (byte b : address) {
                    if (mac.length() > 0) mac.append(':');
                    // %02X prints each byte as two unsigned upper-case hex digits, so 0x0A gives
                    // 0A and the result reads like 0A:1B:…
                    mac.append(String.format("%02X", b));
                }
                return mac.toString();
            }
        } catch (Exception ignored) {
        }
        // Reached when no interface qualifies or when the enumeration throws.
        return "02:00:00:00:00:00";
    }
}
