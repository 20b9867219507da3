package com.tortetor.commons.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** Simple page of the commons rename dialog. */
public class RenameSimpleTab extends RelativeLayout {
    /**
     * Layout inflation uses this two-argument constructor.
     */
    public RenameSimpleTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
