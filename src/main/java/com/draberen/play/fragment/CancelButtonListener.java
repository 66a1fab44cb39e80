/*
 * Closes the given dialog when clicked and does nothing else.
 */
package com.draberen.play.fragment;

import android.app.AlertDialog;
import android.view.View;

class CancelButtonListener implements View.OnClickListener {
    private final AlertDialog dialog;

    CancelButtonListener(UpdateResponseCallback callback, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
