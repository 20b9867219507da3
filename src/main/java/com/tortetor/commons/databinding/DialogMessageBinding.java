/*
 * Binds a layout whose root view is a single MyTextView. inflate creates it unattached and
 * optionally adds it to the parent, then bind wraps that view. The binding's rootView and textView
 * fields refer to the same object.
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
public final class DialogMessageBinding implements ViewBinding {
    @NonNull
    public final MyTextView rootView;

    @NonNull
    public final MyTextView textView;

    public DialogMessageBinding(@NonNull MyTextView rootView, @NonNull MyTextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public MyTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attach set to false so layout parameters still come from
        // parent, and addView below does the single attach.
        View root = inflater.inflate(R.layout.c, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMessageBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast fails with ClassCastException if the inflated or supplied root is not a
        // MyTextView.
        MyTextView textView = (MyTextView) rootView;
        return new DialogMessageBinding((MyTextView) rootView, textView);
    }
}
