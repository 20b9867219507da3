/*
 * Stores a MyTextView in the public, non-final rootView field, and getRoot returns the reference
 * currently held there as root.
 */
package com.tortetor.commons.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortetor.commons.views.MyTextView;

@SuppressWarnings("unused")
public final class DialogPurchaseThankYouBinding implements ViewBinding {
    public MyTextView rootView;

    @Override
    @NonNull
    public MyTextView getRoot() {
        return rootView;
    }
}
