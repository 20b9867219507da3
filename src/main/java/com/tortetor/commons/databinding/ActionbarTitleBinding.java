/*
 * Holds a TextView in a public, non-final rootView field, and getRoot returns it as the binding's
 * root view.
 */
package com.tortetor.commons.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class ActionbarTitleBinding implements ViewBinding {
    public TextView rootView;

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }
}
