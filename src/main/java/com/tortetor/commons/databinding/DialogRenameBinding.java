/*
 * Keeps a MyScrollView in the public, non-final rootView field, and getRoot returns whatever
 * reference that field currently holds.
 */
package com.tortetor.commons.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortetor.commons.views.MyScrollView;

@SuppressWarnings("unused")
public final class DialogRenameBinding implements ViewBinding {
    public MyScrollView rootView;

    @Override
    @NonNull
    public MyScrollView getRoot() {
        return rootView;
    }
}
