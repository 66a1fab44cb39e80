/*
 * Forwards a click to UserSettingsFragment.checkUpdate. Its debouncing ButterKnife base ignores
 * clicks that follow too closely on one already being handled.
 */
package com.draberen.play.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CheckUpdateClickListener extends DebouncingOnClickListener {
    final UserSettingsFragment target;

    CheckUpdateClickListener(UserSettingsFragment_ViewBinding binding, UserSettingsFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.checkUpdate();
    }
}
