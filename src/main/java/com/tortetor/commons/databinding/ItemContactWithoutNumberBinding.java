/*
 * Wraps a FrameLayout as a view binding root: getRoot returns the public root field, which stays
 * null until some caller assigns it.
 */
package com.tortetor.commons.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemContactWithoutNumberBinding implements ViewBinding {
    @NonNull
    public FrameLayout root;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.root;
    }

}
