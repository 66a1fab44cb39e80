package com.draberen.play.adapter;

import android.view.View;

/** The focused item of the catch-up grid grows a little, as a TV list shows its focus. */
class MovieFocusListener implements View.OnFocusChangeListener {

    MovieFocusListener(OnDemandAdapter.MovieViewHolder holder, OnDemandAdapter adapter) {
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        float scale = hasFocus ? 1.1f : 1.0f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
    }
}
