/*
 * Tints the switch's thumb and track drawables with fixed colors whenever its checked state is
 * set.
 */
package com.calldorado.android.ui.Resources;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.widget.Switch;

import com.calldorado.android.Logger;

public class CustomizedSwitch extends Switch {

    /**
     * This only runs on API 16 and later. When checked, the thumb and track get the same color;
     * when unchecked, the thumb keeps that color and the track gets a second one. If a drawable is
     * missing, the NullPointerException is printed instead of propagated.
     */
    public final void updateColor(boolean isChecked){
        Logger.log("CustomizedSwitch", "changeColor");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int colorThumb = Color.parseColor("#EAF1BA");
            int colorTrack = colorThumb;

            if(!isChecked) {
                colorThumb = Color.parseColor("#EAF1BA");
                colorTrack = Color.parseColor("#F2CC27");
            }

            try {
                getThumbDrawable().setColorFilter(colorThumb,PorterDuff.Mode.MULTIPLY);
                getTrackDrawable().setColorFilter(colorTrack, PorterDuff.Mode.MULTIPLY);
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        updateColor(checked);
    }

    protected CustomizedSwitch() {
        super(null);
    }
}
