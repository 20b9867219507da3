/*
 * Feeds app bar scrolling into the caller-ID screen: each offset change is turned into a collapse
 * fraction, which the activity uses for its slide views and progress.
 */
package com.calldorado.android.ui;

import com.google.android.material.appbar.AppBarLayout;

public final class CallerIdActivity$3 implements AppBarLayout.e_2 {
    public final CallerIdActivity callerIdActivity;

    public CallerIdActivity$3(CallerIdActivity activity) {
        this.callerIdActivity = activity;
    }

    @Override
    public final void a(AppBarLayout appBarLayout, int i) {
        // The offset is zero or negative, so its absolute value over the total range runs from 0
        // when expanded to 1 when fully collapsed; for example, offset -120 with range 240 gives
        // 0.5.
        float totalScrollRange = ((float) Math.abs(i)) / ((float) appBarLayout.getTotalScrollRange());
        CallerIdActivity.updateSlideViews(this.callerIdActivity, totalScrollRange);
        CallerIdActivity.setProgress(this.callerIdActivity, totalScrollRange);
    }
}
