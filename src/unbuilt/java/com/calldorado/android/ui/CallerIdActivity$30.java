/*
 * Click listener that asks the activity to refresh its layout whenever the view it is set on is
 * clicked.
 */
package com.calldorado.android.ui;

import android.view.View;

public final class CallerIdActivity$30 implements View.OnClickListener {
    public final CallerIdActivity callerIdActivity;

    public CallerIdActivity$30(CallerIdActivity activity) {
        this.callerIdActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        CallerIdActivity.onLayoutRefresh(this.callerIdActivity);
    }
}
