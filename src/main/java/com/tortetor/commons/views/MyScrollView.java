package com.tortetor.commons.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** Plain scroll view at the root of the commons rename and security dialogs. */
public class MyScrollView extends ScrollView {
    /**
     * Only the XML constructor exists, so this view is made from layouts only.
     */
    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
