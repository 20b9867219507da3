/*
 * Wraps a RenamePatternTab as a view binding root: getRoot returns the public root field, which
 * stays null until a caller assigns it.
 */
package com.tortetor.commons.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortetor.commons.views.RenamePatternTab;

public final class TabRenamePatternBinding implements ViewBinding {
    @NonNull
    public RenamePatternTab root;

    @Override
    @NonNull
    public RenamePatternTab getRoot() {
        return this.root;
    }

}
