/*
 * Holds the DebugActivity; callback b passes the page index to the action bar and calls onSelected
 * on that page's fragment.
 */
package com.calldorado.android.ui.debugDialogItems;

import androidx.viewpager.widget.ViewPager;

  final class DebugPageListener extends ViewPager.m_2 {
    final DebugActivity activity;

    DebugPageListener(DebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(int i) {

        activity.actionBar.d(i);
        activity.adapter.getFragment(i).onSelected();
    }
}
