/*
 * Handles the confirm button of the update dialog, using the JSON reply from the update check.
 */
package com.draberen.play.fragment;

import android.app.AlertDialog;
import android.view.View;

import org.json.JSONObject;

/** Update in the update dialog: downloads the APK the server named. */
class UpdateButtonListener implements View.OnClickListener {
    final UpdateResponseCallback callback;
    private final AlertDialog dialog;
    private final JSONObject json;

    UpdateButtonListener(UpdateResponseCallback callback, AlertDialog dialog, JSONObject json) {
        this.callback = callback;
        this.dialog = dialog;
        this.json = json;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the download starts.
        dialog.dismiss();
        // optString returns an empty string, rather than throwing, when the reply has no "url"
        // key.
        callback.settingsFragment.downloadUpdate(json.optString("url"));
    }
}
