/*
 * Dismisses whatever dialog its public field holds on each click, so that field must be set before
 * the first click.
 */
package com.app.autocallrecorder.activities;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    public Dialog dialog;
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
