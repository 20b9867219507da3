/*
 * Wraps a RelativeLayout as a view binding root: getRoot returns the public root field, which
 * stays null until a caller assigns it.
 */
package com.tortetor.commons.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemManageBlockedNumberBinding implements ViewBinding {
    @NonNull
    public RelativeLayout root;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.root;
    }

}
