/*
 * Keeps an ImageView in the public, non-final rootView field, and getRoot returns whatever
 * reference that field currently holds.
 */
package com.tortetor.commons.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class EmptyImageViewBinding implements ViewBinding {
    public ImageView rootView;

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }
}
