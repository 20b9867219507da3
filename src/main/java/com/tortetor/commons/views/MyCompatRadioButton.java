package com.tortetor.commons.views;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatRadioButton;

/** Plain radio button of the commons pickers and rename tab. */
public class MyCompatRadioButton extends AppCompatRadioButton {
    /**
     * Only the XML constructor exists, so code can't create this button with just a context.
     */
    public MyCompatRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
