/*
 * Switches the caller info screen between a collapsed and an open header layout by comparing a
 * percentage with a fixed limit of 2.1. The thread's run only posts this work to the UI thread,
 * where the views are changed. Below the limit, and while isDefaultVisible is true, the collapse
 * path runs. Above the limit, and while isDefaultVisible is false, the open path runs, and a value
 * equal to the limit changes nothing. Each path sets the resumed flag, animates the same group of
 * views, fades the header and top containers, and reapplies constraints to the root.
 */
package com.calldorado.android.ui;

import com.calldorado.android.Logger;
import com.calldorado.android.R;

import e.z.o;

import java.util.ArrayList;

public final class CallerIdActivity$36 extends Thread {
    public final CallerIdActivity activity;
    public final double percentage;
    /**
     * The limit is stored as a float and widened to double in the comparison, where it becomes
     * 2.0999999046325684. A percentage of exactly 2.1 as a double is therefore above it and takes
     * the open path.
     */
    public final float threshold;

    public CallerIdActivity$36(CallerIdActivity activity, double d) {
        this.activity = activity;
        this.percentage = d;
        this.threshold = 2.1f;
    }

    private void handleViewsCollapsedAnimation(double currentPercentage, float limit) {
        double limitValue = (double) limit;
        if (currentPercentage < limitValue && CallerIdActivity.isDefaultVisible(this.activity)) {
            Logger.debug(CallerIdActivity.LOG_TAG, "handleViewsCollapsedAnimation: start collapsing animation.");
            CallerIdActivity.setResumedFlag(this.activity, false);
            // The fourth animated view depends on the card: the action text when the card is
            // expanded, otherwise the number text.
            ArrayList arrayList = new ArrayList();
            arrayList.add(CallerIdActivity.getRecyclerContainer(this.activity));
            arrayList.add(CallerIdActivity.getTitleText(this.activity));
            arrayList.add(CallerIdActivity.getSubtitleText(this.activity));
            if (CallerIdActivity.getCallerInfoCard(this.activity).isCardExpanded()) {
                arrayList.add(CallerIdActivity.getActionText(this.activity));
            } else {
                arrayList.add(CallerIdActivity.getNumberText(this.activity));
            }
            CallerIdActivity.animateViews(arrayList, 4);
            CallerIdActivity.fadeView(CallerIdActivity.getHeaderContainer(this.activity), 200L, 0);
            CallerIdActivity.fadeView(CallerIdActivity.getTopContainer(this.activity), 200L, 4);
            // The constraint calls here follow the same order as in the open path but with
            // different arguments: 0.5f and the card index in place of 1.0f, the card height and
            // 0.0f.
            CallerIdActivity.getConstraintSet(this.activity).b(CallerIdActivity.getConstraintRoot(this.activity));
            CallerIdActivity.getConstraintSet(this.activity).a(R.id.contact_name_mini_wrapper, 0.5f);
            CallerIdActivity.getConstraintSet(this.activity).a(R.id.contact_name_mini_wrapper, 6, CallerIdActivity.getCardIndex(this.activity));
            CallerIdActivity.getConstraintSet(this.activity).a(R.id.contact_name_mini_wrapper, 1, CallerIdActivity.getCardIndex(this.activity));
            CallerIdActivity.getConstraintSet(this.activity).a(R.id.app_icon_layout, 0.5f);
            CallerIdActivity.getConstraintSet(this.activity).a(CallerIdActivity.getConstraintRoot(this.activity));
            o.a(CallerIdActivity.getConstraintRoot(this.activity));
        }
        // The two percentage tests exclude each other, so at most one path runs per call.
        if (currentPercentage > limitValue && !CallerIdActivity.isDefaultVisible(this.activity)) {
            Logger.debug(CallerIdActivity.LOG_TAG, "handleViewsCollapsedAnimation: start open animation.");
            CallerIdActivity.setResumedFlag(this.activity, true);
            ArrayList arrayList2 = new ArrayList();
            arrayList2.add(CallerIdActivity.getRecyclerContainer(this.activity));
            arrayList2.add(CallerIdActivity.getTitleText(this.activity));
            arrayList2.add(CallerIdActivity.getSubtitleText(this.activity));
            if (CallerIdActivity.getCallerInfoCard(this.activity).isCardExpanded()) {
                arrayList2.add(CallerIdActivity.getActionText(this.activity));
            } else {
                arrayList2.add(CallerIdActivity.getNumberText(this.activity));
            }
            // Compared with the collapse path, the fade arguments for the header and top
            // containers are swapped. The views are also animated after the fades rather than
            // before.
            CallerIdActivity.fadeView(CallerIdActivity.getHeaderContainer(this.activity), 200L, 4);
            CallerIdActivity.fadeView(CallerIdActivity.getTopContainer(this.activity), 200L, 0);
            CallerIdActivity.animateViews(arrayList2, 0);
            CallerIdActivity.getConstraintSet(this.activity).b(CallerIdActivity.getConstraintRoot(this.activity));
            CallerIdActivity.getConstraintSet(this.activity).a(R.id.contact_name_mini_wrapper, 1.0f);
            CallerIdActivity.getConstraintSet(this.activity).a(R.id.contact_name_mini_wrapper, 6, CallerIdActivity.getCardHeight(this.activity));
            CallerIdActivity.getConstraintSet(this.activity).a(R.id.contact_name_mini_wrapper, 1, CallerIdActivity.getCardHeight(this.activity));
            CallerIdActivity.getConstraintSet(this.activity).a(R.id.app_icon_layout, 0.0f);
            CallerIdActivity.getConstraintSet(this.activity).a(CallerIdActivity.getConstraintRoot(this.activity));
            o.a(CallerIdActivity.getConstraintRoot(this.activity));
        }
    }

    @Override
    public final void run() {
        // The work goes through runOnUiThread because Android views may be changed only on the UI
        // thread; percentage and threshold are the values fixed at construction.
        activity.runOnUiThread(() -> handleViewsCollapsedAnimation(percentage, threshold));
    }
}
