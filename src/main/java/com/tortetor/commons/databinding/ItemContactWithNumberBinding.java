/*
 * Keeps a FrameLayout in the public, non-final rootView field, and getRoot returns that stored
 * reference as the binding root.
 */
package com.tortetor.commons.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class ItemContactWithNumberBinding implements ViewBinding {
    public FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
