/*
 * Wraps a MyCompatRadioButton as a view binding root: getRoot returns the public root field, which
 * stays null until a caller sets it.
 */
package com.tortetor.commons.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortetor.commons.views.MyCompatRadioButton;

public final class ItemSelectAlarmSoundBinding implements ViewBinding {
    @NonNull
    public MyCompatRadioButton root;

    @Override
    @NonNull
    public MyCompatRadioButton getRoot() {
        return this.root;
    }

}
