/*
 * Binds a layout whose root is itself a MyTextView. inflate builds the view detached and
 * optionally adds it to the parent, then bind wraps it. rootView and textView end up as the same
 * object.
 */
package com.tortetor.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tortetor.commons.R;
import com.tortetor.commons.views.MyTextView;

@SuppressWarnings("unused")
public final class BreadcrumbItemBinding implements ViewBinding {
    @NonNull
    public final MyTextView rootView;

    @NonNull
    public final MyTextView textView;

    public BreadcrumbItemBinding(@NonNull MyTextView rootView, @NonNull MyTextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public MyTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static BreadcrumbItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BreadcrumbItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here lets the parent supply layout parameters without attaching, so the
        // explicit addView below is the only attach.
        View root = inflater.inflate(R.layout.b, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BreadcrumbItemBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is cast directly, so a root view that is not a MyTextView fails here with
        // ClassCastException.
        MyTextView textView = (MyTextView) rootView;
        return new BreadcrumbItemBinding((MyTextView) rootView, textView);
    }
}
