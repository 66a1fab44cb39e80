/*
 * Broadcast receiver that launches MainActivity in a new task unless runOnStartUp is stored as
 * false; a missing key counts as true.
 */
package com.draberen.play.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draberen.play.activities.MainActivity;

/** Starts the app after boot when "run on start-up" is set in the settings. */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads AppPrefs.sharedPreferences, so AppPrefs.init must already have run in this
        // process.
        if (AppPrefs.sharedPreferences.getBoolean("runOnStartUp", true)) {
            context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
