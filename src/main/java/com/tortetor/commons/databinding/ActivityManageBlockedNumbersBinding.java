/*
 * Keeps a RelativeLayout in a public, non-final rootView field, and getRoot returns whatever
 * reference that field currently holds.
 */
package com.tortetor.commons.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class ActivityManageBlockedNumbersBinding implements ViewBinding {
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
