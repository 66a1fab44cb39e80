/*
 * Scales a focused view to 1.1 times its size over 150 ms, and back to 1.0 when it loses focus.
 */
package com.draberen.play.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The focused item grows a little, as on a TV list. */
class MovieFocusListener implements View.OnFocusChangeListener {

    MovieFocusListener(RecyclerView.ViewHolder holder, RecyclerView.Adapter<?> adapter) {
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        float scale = hasFocus ? 1.1f : 1.0f;
        // The animation starts from the current scale, so a quick change of focus reverses
        // smoothly.
        view.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
    }
}
