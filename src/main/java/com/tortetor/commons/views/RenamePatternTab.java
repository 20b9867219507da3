package com.tortetor.commons.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** Pattern page of the commons rename dialog. */
public class RenamePatternTab extends RelativeLayout {
    /**
     * Layout inflation uses this two-argument constructor.
     */
    public RenamePatternTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
