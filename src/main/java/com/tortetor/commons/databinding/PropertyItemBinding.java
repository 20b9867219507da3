/*
 * Wraps a LinearLayout as a view binding root: getRoot hands back the public root field, null
 * until a caller assigns it.
 */
package com.tortetor.commons.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PropertyItemBinding implements ViewBinding {
    @NonNull
    public LinearLayout root;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }

}
