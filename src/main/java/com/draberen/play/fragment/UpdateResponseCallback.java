/*
 * Handles the update check's string response for UserSettingsFragment. The body is parsed as JSON.
 * A status of success opens a dialog that asks to update; its update button gets a listener
 * holding the dialog and the parsed response, and its cancel button one holding the dialog. Any
 * other status shows the response's message in a long toast. A null response is ignored, and JSON
 * that fails to parse is only logged.
 */
package com.draberen.play.fragment;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import portable.halfspirit.apk.R;

class UpdateResponseCallback implements com.android.volley.Response.Listener<String> {
    final UserSettingsFragment settingsFragment;

    UpdateResponseCallback(UserSettingsFragment fragmentSettings) {
        this.settingsFragment = fragmentSettings;
    }

    @Override
    public void onResponse(String response) {
        if (response != null) {
            try {
                JSONObject jSONObject = new JSONObject(response);
                // optString returns an empty string when status is missing, so such responses go
                // to the toast branch.
                if (jSONObject.optString("status").equals("success")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.settingsFragment.getContext());
                    // No parent is given because the view goes into the dialog, not into the
                    // fragment's layout.
                    View view = this.settingsFragment.getLayoutInflater().inflate(R.layout.dialog_message, null);
                    Button button = view.findViewById(R.id.yes_button);
                    Button button2 = view.findViewById(R.id.cancel_button);
                    TextView titleText = view.findViewById(R.id.dialog_title);
                    TextView messageTxt = view.findViewById(R.id.dialog_text);
                    button.setText(this.settingsFragment.getResources().getString(R.string.update));
                    messageTxt.setText(this.settingsFragment.getResources().getString(R.string.update_message));
                    titleText.setText(this.settingsFragment.getResources().getString(R.string.update_message_title));
                    builder.setView(view);
                    AlertDialog create = builder.create();
                    create.show();
                    // Listeners are set right after show; both this callback and clicks run on the
                    // main thread, so no click can arrive before they are set.
                    button.setOnClickListener(new UpdateButtonListener(this, create, jSONObject));
                    button2.setOnClickListener(new CancelButtonListener(this, create));
                } else {
                    // A missing message key gives an empty toast.
                    Toast.makeText(this.settingsFragment.getContext(), jSONObject.optString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Log.e("TAG", e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
