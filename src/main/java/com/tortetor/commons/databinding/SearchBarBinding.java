/*
 * Wraps a FrameLayout as a view binding root: getRoot hands back the public root field, null until
 * a caller assigns it.
 */
package com.tortetor.commons.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SearchBarBinding implements ViewBinding {
    @NonNull
    public FrameLayout root;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.root;
    }

}
