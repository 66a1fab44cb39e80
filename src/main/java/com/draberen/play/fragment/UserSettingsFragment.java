/*
 * Runs the user settings screen: changing a local password, a run-on-startup checkbox, an update
 * check and an app reset. UserSettingsFragment_ViewBinding binds the views and wires the save,
 * update and reset clicks. setupViews adds keyboard and checkbox handling. The password stored
 * under user_password in AppPrefs gates both savePassword and onResetAppClicked. A confirmed reset
 * deletes the database, clears all preferences and closes every activity in the task.
 */
package com.draberen.play.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.draberen.play.utils.AppPrefs;
import com.draberen.play.utils.DownloadController;

import net.idik.lib.cipher.so.CipherClient;

import portable.halfspirit.apk.R;

public class UserSettingsFragment extends androidx.fragment.app.Fragment {


    EditText mOldPassword;

    EditText mPassword;

    EditText mConformPassword;

    ProgressBar mLoading;

    CheckBox mRunOnStartCheckBox;

    Button mSaveButton;

    /**
     * Tied to the looper of the thread that constructs the fragment; it runs the delayed
     * hideLoading.
     */
    private Handler handler = new Handler();

    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null)
            imm.showSoftInput(view, 0);
    }

    /**
     * The spinner is hidden after a fixed ten seconds whatever the state of the download, because
     * nothing here waits for it to finish.
     */
    void downloadUpdate(String url) {
        showLoading();
        new DownloadController(getActivity()).startDownload(url);
        handler.postDelayed(() -> hideLoading(), 10000);
    }

    private void showPasswordDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_enter_password, null);

        EditText password = dialogLayout.findViewById(R.id.password);
        Button enterPassword = dialogLayout.findViewById(R.id.enter_password);

        builder.setView(dialogLayout);
        final AlertDialog dialog = builder.create();
        dialog.show();
        enterPassword.setOnClickListener(v -> {
            // Compares the typed text with the stored password; only a match closes this dialog
            // and opens the reset confirmation, otherwise the dialog stays open and a toast is
            // shown.
            if (password.getText().toString().equals(AppPrefs.sharedPreferences.getString("user_password", ""))) {
                dialog.dismiss();

                showResetDialog();

            }
            else {
                Toast.makeText(getActivity(), "Wrong password", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }

    private void setupViews() {
        mOldPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showKeyboard(v);
            }
        });
        mConformPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showKeyboard(v);
            }
        });
        mPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showKeyboard(v);
            }
        });


        // The checkbox starts checked when the preference was never saved.
        mRunOnStartCheckBox.setChecked(AppPrefs.sharedPreferences.getBoolean("runOnStartUp", true));
        mRunOnStartCheckBox.setOnClickListener(v -> {
            if (mRunOnStartCheckBox.isChecked())
                AppPrefs.editor.putBoolean("runOnStartUp", true);
            else
                AppPrefs.editor.putBoolean("runOnStartUp", false);
            // commit writes synchronously, so the choice is stored before the click handler
            // returns.
            AppPrefs.editor.commit();
        });

        // Focus starts on the save button, so no text field takes focus and raises the keyboard
        // when the screen opens.
        mSaveButton.requestFocus();
    }

    private void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_settings, container, false);
        ButterKnife.bind(this, view);
        setupViews();

        return view;
    }

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    public void checkUpdate() {
        CipherClient.url2();
        // The request is built with this fragment so its response and error callbacks can report
        // back; a new request queue is created on every call.
        com.android.volley.toolbox.Volley.newRequestQueue(getActivity()).add(new UpdateRequest(this, com.android.volley.Request.Method.POST, "http://update.example:2082/",
                new UpdateResponseCallback(this), new UpdateErrorCallback(this)));
    }

    /** Show reset dialog **/
    public void showResetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_message, null);

        Button yesBtn = dialogLayout.findViewById(R.id.yes_button);
        Button cancelBtn = dialogLayout.findViewById(R.id.cancel_button);
        TextView title = dialogLayout.findViewById(R.id.dialog_title);
        TextView message = dialogLayout.findViewById(R.id.dialog_text);

        yesBtn.setText(getResources().getString(R.string.reset));
        message.setText(getResources().getString(R.string.reset_text));
        title.setText(getResources().getString(R.string.reset_app));

        builder.setView(dialogLayout);
        final AlertDialog dialog = builder.create();
        dialog.show();

        // The dialog is dismissed before finishAffinity closes this activity and the ones below it
        // in the same task.
        yesBtn.setOnClickListener(v -> {
            dialog.dismiss();
            getActivity().deleteDatabase("halfSpirit");
            SharedPreferences.Editor editor = AppPrefs.sharedPreferences.edit();
            // A fresh editor clears every key, including user_password and runOnStartUp; apply
            // writes to disk in the background.
            editor.clear().apply();
            getActivity().finishAffinity();
        });

        cancelBtn.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    public void onResetAppClicked() {
        // When no password is stored, reset goes straight to confirmation; otherwise the password
        // dialog must be passed first.
        if (AppPrefs.sharedPreferences.getString("user_password", "").isEmpty()) {
            showResetDialog();
        }
        else {
            showPasswordDialog();
        }
    }

    /**
     * Checks run in this order and stop at the first failure with a toast: the old password
     * matches the stored one, neither new field is empty, both are at least five characters long,
     * and both are equal. For example, "abcd" fails the length check, while "abcde" typed in both
     * fields is saved.
     */
    public void savePassword() {
        String pass = mPassword.getText().toString();
        String conformPass = mConformPassword.getText().toString();
        String oldPass = mOldPassword.getText().toString();

        if (!AppPrefs.sharedPreferences.getString("user_password", "").equals(oldPass)) {
            showToast(getString(R.string.wrong_old_password));
            return;
        }

        if (pass.isEmpty() || conformPass.isEmpty()) {
            showToast(getString(R.string.pass_not_empty));
            return;
        }
        if (pass.length() < 5 || conformPass.length() < 5) {
            showToast(getString(R.string.pass_only_5_digits));
            return;
        }
        if (!pass.equals(conformPass)) {
            showToast(getString(R.string.pass_must_be_same));
            return;
        }

        showToast(getString(R.string.password_saved));
        // The fields are cleared before the new value is stored; the password is stored exactly as
        // typed.
        mOldPassword.setText("");
        mPassword.setText("");
        mConformPassword.setText("");

        AppPrefs.editor.putString("user_password", pass);
        AppPrefs.editor.commit();
    }
}
