/*
 * After the given layout has been measured, pushes the recycler view down with a top margin
 * derived from the activity's offsets, then unregisters itself so this runs once.
 */
package com.calldorado.android.ui;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.calldorado.android.Logger;
import com.calldorado.util.CalldoradoUtils;

public final class CallerIdActivity$4 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LinearLayout layout;
    public final CallerIdActivity this$0;

    public CallerIdActivity$4(CallerIdActivity activity, LinearLayout linearLayout) {
        this.this$0 = activity;
        this.layout = linearLayout;
    }

    @Override
    public final void onGlobalLayout() {
        // The layout's measured height is passed unchanged to setTimeToDismiss.
        CallerIdActivity.setTimeToDismiss(this.this$0, this.layout.getMeasuredHeight());
        // The top margin is the content offset minus the scroll position, e.g. 600 - 450 = 150 px.
        // If the scroll position is larger, the result is negative and is applied as it is.
        int i = CallerIdActivity.getContentOffset(this.this$0) - CallerIdActivity.getScrollPosition(this.this$0);
        StringBuilder sb = new StringBuilder();
        sb.append("searchFromWicViewHeight - cardCallerInfoHeight = ");
        sb.append(CalldoradoUtils.formatPixels(i, this.this$0));
        Logger.info(CallerIdActivity.LOG_TAG, sb.toString());
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) CallerIdActivity.getRecyclerView(this.this$0).getLayoutParams();
        // Only the top margin is set; left, right and bottom margins are set to 0.
        marginLayoutParams.setMargins(0, i, 0, 0);
        CallerIdActivity.getRecyclerView(this.this$0).setLayoutParams(marginLayoutParams);
        this.layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

}
