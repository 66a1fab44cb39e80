/*
 * Gives every home screen the same view creation: inflate the layout the subclass names, then bind
 * its ButterKnife fields to that view.
 */
package com.draberen.play.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/** A screen of the home: inflates its layout and binds its views. */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding before returning means the annotated views are ready by onViewCreated.
        ButterKnife.bind(this, view);
        return view;
    }
}
