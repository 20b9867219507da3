/*
 * Holds a plain View in a public, non-final rootView field, and getRoot returns that reference as
 * the binding's root view.
 */
package com.tortetor.commons.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class FastscrollerHandleHorizontalBinding implements ViewBinding {
    public View rootView;

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
