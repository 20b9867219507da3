/*
 * Keeps a ScrollView in the public, non-final rootView field, and getRoot returns that reference
 * as this binding's root view.
 */
package com.tortetor.commons.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class DialogSelectAlarmSoundBinding implements ViewBinding {
    public ScrollView rootView;

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }
}
