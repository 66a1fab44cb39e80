/*
 * Shows the stored account details, the device MAC address and a fixed version label in a set of
 * text views. onCreateView inflates the layout, binds the fields with ButterKnife and fills them
 * at once. updateUserInfo is public and reads SharedPreferences afresh on each call, so calling it
 * again refreshes the screen while the views are bound.
 */
package com.draberen.play.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draberen.play.utils.AppPrefs;

import portable.halfspirit.apk.R;

public class UserInfoFragment extends androidx.fragment.app.Fragment {

    TextView mUserCode;

    TextView mExpireDate;

    TextView mCreateDate;

    TextView mIsTrial;

    TextView mMacAddress;

    TextView mVersion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info, container, false);
        ButterKnife.bind(this, view);
        updateUserInfo();
        return view;
    }

    public void updateUserInfo() {

        // The user code is only ever made visible here, never hidden; when activation_type was
        // never saved, the default of true also shows it.
        if (AppPrefs.sharedPreferences.getBoolean("activation_type", true)) {
            mUserCode.setVisibility(View.VISIBLE);
        }
        // Keys that were never saved appear as blank text.
        mUserCode.setText(AppPrefs.sharedPreferences.getString("username", ""));
        mExpireDate.setText(AppPrefs.sharedPreferences.getString("exp_date", ""));
        mCreateDate.setText(AppPrefs.sharedPreferences.getString("created_at", ""));
        mIsTrial.setText(AppPrefs.sharedPreferences.getString("is_trial", ""));

        mMacAddress.setText(AppPrefs.macAddress);
        mVersion.setText("3.3");
    }


}
