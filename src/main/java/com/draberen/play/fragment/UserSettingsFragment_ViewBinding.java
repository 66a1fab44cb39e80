package com.draberen.play.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.a.c_2;

import portable.halfspirit.apk.R;

public class UserSettingsFragment_ViewBinding implements Unbinder {
  private UserSettingsFragment target;

  private View saveView;

  private View updateView;

  private View resetView;

  public UserSettingsFragment_ViewBinding(final UserSettingsFragment target, View source) {
    this.target = target;

    target.mOldPassword = c_2.b(source, R.id.old_password, "field 'mOldPassword'", EditText.class);
    target.mPassword = c_2.b(source, R.id.password, "field 'mPassword'", EditText.class);
    target.mConformPassword = c_2.b(source, R.id.confirm_password, "field 'mConformPassword'", EditText.class);
    target.mLoading = c_2.b(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
    target.mRunOnStartCheckBox = c_2.b(source, R.id.runOnStart, "field 'mRunOnStartCheckBox'", CheckBox.class);
    View view = c_2.a(source, R.id.save_password, "field 'mSaveButton' and method 'savePassword'");
    target.mSaveButton = c_2.a(view, R.id.save_password, "field 'mSaveButton'", Button.class);
    saveView = view;
    view.setOnClickListener(new SavePasswordClickListener(this, target));
    view = c_2.a(source, R.id.update_btn, "method 'checkUpdate'");
    updateView = view;
    view.setOnClickListener(new CheckUpdateClickListener(this, target));
    view = c_2.a(source, R.id.reset_btn, "method 'onResetAppClicked'");
    resetView = view;
    view.setOnClickListener(new ResetAppClickListener(this, target));
  }

  @Override
  public void a() {
    UserSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOldPassword = null;
    target.mPassword = null;
    target.mConformPassword = null;
    target.mLoading = null;
    target.mRunOnStartCheckBox = null;
    target.mSaveButton = null;

    saveView.setOnClickListener(null);
    saveView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    resetView.setOnClickListener(null);
    resetView = null;
  }
}
