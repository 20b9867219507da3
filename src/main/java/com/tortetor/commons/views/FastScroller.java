package com.tortetor.commons.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Scroll handle of the commons file picker. */
public class FastScroller extends FrameLayout {
    /**
     * Only the XML constructor exists, so this view is made from layouts only.
     */
    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
