package com.tortetor.commons.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** Plain edit text of the commons rename dialogs. */
public class MyEditText extends EditText {
    /**
     * Only the XML constructor exists, so this view is made from layouts only.
     */
    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
