/*
 * Holds a CoordinatorLayout root plus Breadcrumbs, FastScroller and MyRecyclerView references, all
 * in public, non-final fields. getRoot returns only the root, and this class fills in none of the
 * fields.
 */
package com.tortetor.commons.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.tortetor.commons.views.Breadcrumbs;
import com.tortetor.commons.views.FastScroller;
import com.tortetor.commons.views.MyRecyclerView;

@SuppressWarnings("unused")
public final class DialogFilepickerBinding implements ViewBinding {
    public CoordinatorLayout rootView;

    public Breadcrumbs breadcrumbs;

    public FastScroller fastScroller;

    public MyRecyclerView recyclerView;

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
