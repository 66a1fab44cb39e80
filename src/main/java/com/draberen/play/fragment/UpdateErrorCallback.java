/*
 * Volley's error listener for the update check. It shows the error's text in a toast through
 * UserSettingsFragment.showToast.
 */
package com.draberen.play.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UpdateErrorCallback implements Response.ErrorListener {
    final UserSettingsFragment settingsFragment;

    UpdateErrorCallback(UserSettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        settingsFragment.showToast(error.toString());
    }
}
