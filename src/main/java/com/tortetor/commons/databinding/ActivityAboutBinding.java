/*
 * Holds a ScrollView in a public, non-final rootView field, and getRoot returns that field as the
 * binding root.
 */
package com.tortetor.commons.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class ActivityAboutBinding implements ViewBinding {
    public ScrollView rootView;

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }
}
