package com.tortetor.commons.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** PIN page of the commons security dialog. */
public class PinTab extends RelativeLayout {
    /**
     * Only the XML constructor exists, so this view is made from layouts only.
     */
    public PinTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
