package com.tortetor.commons.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** Path bar of the commons file picker. */
public class Breadcrumbs extends HorizontalScrollView {
    /**
     * Only the XML constructor exists, so this view is made from layouts only.
     */
    public Breadcrumbs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
