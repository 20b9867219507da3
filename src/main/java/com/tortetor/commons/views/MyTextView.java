package com.tortetor.commons.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Plain text view of the commons dialogs and tabs. */
public class MyTextView extends TextView {
    /**
     * Only the XML constructor exists, so this view is made from layouts only.
     */
    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
