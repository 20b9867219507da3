/*
 * Layout listener on the activity's root view that runs once and takes one of two paths. If layout
 * is already done, it sets animation translation values and copies isCardDefault into the card
 * default flag. Otherwise it may adjust the toolbar when expanded, refreshes the card layout and
 * records a start translation from measured heights.
 */
package com.calldorado.android.ui;

import android.view.ViewTreeObserver;

import com.calldorado.android.Logger;
import com.calldorado.util.CalldoradoUtils;

public final class CallerIdActivity$9 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CallerIdActivity this$0;
    public final boolean expanded;

    public CallerIdActivity$9(CallerIdActivity activity, boolean z) {
        this.this$0 = activity;
        this.expanded = z;
    }

    @Override
    public final void onGlobalLayout() {
        Logger.debug(CallerIdActivity.LOG_TAG, "baseMainLayout  onGlobalLayoutListener()");
        if (CallerIdActivity.isLayoutDone(this.this$0)) {
            CallerIdActivity.setAnimationTranslationValues(this.this$0);
            // The listener is removed on both paths, so a later layout pass never runs it again.
            CallerIdActivity.getRootView(this.this$0).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            CallerIdActivity.setCardDefaultFlag(this.this$0, CallerIdActivity.isCardDefault(this.this$0));
            return;
        }
        if (this.expanded) {
            CallerIdActivity.adjustToolbarLayout(this.this$0);
        }
        CallerIdActivity.refreshCardLayout(this.this$0);
        CallerIdActivity.getRootView(this.this$0).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The start translation is the toolbar's measured height plus the header's, e.g. 56 + 120
        // = 176 px, read after refreshCardLayout has run.
        CallerIdActivity.setStartTranslationX(this.this$0, CallerIdActivity.getToolbar(this.this$0).getMeasuredHeight() + CallerIdActivity.getHeaderView(this.this$0).getMeasuredHeight());
        StringBuilder sb = new StringBuilder();
        sb.append("cardCallerInfoHeight = ");
        sb.append(CalldoradoUtils.formatPixels(CallerIdActivity.getScrollPosition(this.this$0), this.this$0));
        Logger.info(CallerIdActivity.LOG_TAG, sb.toString());
    }

}
