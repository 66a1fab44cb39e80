/*
 * Binds UserSettingsFragment's text fields, progress bar, checkbox and save button to their layout
 * ids, and puts click listeners on the save, update and reset buttons. The three clickable views
 * are kept in fields so unbind can remove their listeners, which hold both this binding and the
 * fragment. Every lookup is required, so a missing id or a wrong view type makes the constructor
 * throw with a message naming the field or method.
 */
package com.draberen.play.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import portable.halfspirit.apk.R;

public class UserSettingsFragment_ViewBinding implements Unbinder {
  private UserSettingsFragment target;

  private View saveView;

  private View updateView;

  private View resetView;

  public UserSettingsFragment_ViewBinding(final UserSettingsFragment target, View source) {
    this.target = target;

    target.mOldPassword = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'mOldPassword'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    target.mConformPassword = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'mConformPassword'", EditText.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
    target.mRunOnStartCheckBox = Utils.findRequiredViewAsType(source, R.id.runOnStart, "field 'mRunOnStartCheckBox'", CheckBox.class);
    // The save view is looked up once and serves both as the mSaveButton field and as the click
    // target; castView checks that it is a Button.
    View view = Utils.findRequiredView(source, R.id.save_password, "field 'mSaveButton' and method 'savePassword'");
    target.mSaveButton = Utils.castView(view, R.id.save_password, "field 'mSaveButton'", Button.class);
    saveView = view;
    view.setOnClickListener(new SavePasswordClickListener(this, target));
    // The update and reset buttons get no fragment field and are reached only through the view
    // references kept here.
    view = Utils.findRequiredView(source, R.id.update_btn, "method 'checkUpdate'");
    updateView = view;
    view.setOnClickListener(new CheckUpdateClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.reset_btn, "method 'onResetAppClicked'");
    resetView = view;
    view.setOnClickListener(new ResetAppClickListener(this, target));
  }

  @Override
  public void unbind() {
    UserSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw IllegalStateException.
    this.target = null;

    target.mOldPassword = null;
    target.mPassword = null;
    target.mConformPassword = null;
    target.mLoading = null;
    target.mRunOnStartCheckBox = null;
    target.mSaveButton = null;

    // Removing the listeners drops their references to the fragment, so these views no longer call
    // into it or keep it reachable after unbinding.
    saveView.setOnClickListener(null);
    saveView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    resetView.setOnClickListener(null);
    resetView = null;
  }
}
