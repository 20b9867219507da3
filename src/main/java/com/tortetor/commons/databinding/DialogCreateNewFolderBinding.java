/*
 * Holds a LinearLayout in the public, non-final rootView field, and getRoot returns whatever
 * reference the field currently holds.
 */
package com.tortetor.commons.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class DialogCreateNewFolderBinding implements ViewBinding {
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
