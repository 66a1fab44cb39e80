/*
 * A Volley string request to the update server whose form body carries two fields, built when
 * Volley asks for them.
 */
package com.draberen.play.fragment;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.draberen.play.utils.AppPrefs;

import java.util.HashMap;
import java.util.Map;

/** Posts the app's version and MAC address to the update server. */
class UpdateRequest extends StringRequest {

    UpdateRequest(UserSettingsFragment settingsFragment, int method, String url,
                  Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // The version sent is always the literal "3.3".
        params.put("version", "3.3");
        // Read when the body is built, so whatever MAC address AppPrefs holds at send time is the
        // one sent.
        params.put("mac", AppPrefs.macAddress);
        return params;
    }
}
