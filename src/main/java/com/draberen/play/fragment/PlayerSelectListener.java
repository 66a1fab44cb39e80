/*
 * Saves a spinner choice through the shared preferences editor. Subclasses only fix the key for
 * their content type.
 */
package com.draberen.play.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.draberen.play.utils.AppPrefs;

/** Stores the player picked in one of PlayerFragment's spinners under its key. */
class PlayerSelectListener implements AdapterView.OnItemSelectedListener {
    final PlayerFragment fragment;
    private final String key;

    PlayerSelectListener(PlayerFragment fragment, String key) {
        this.fragment = fragment;
        this.key = key;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The stored value is the spinner index, so reordering the spinner entries changes which
        // player a saved number refers to.
        AppPrefs.editor.putInt(key, position);
        // commit writes synchronously, on the main thread, before returning.
        AppPrefs.editor.commit();
    }

    /**
     * Nothing is stored when the selection clears, so the last saved index stays.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
