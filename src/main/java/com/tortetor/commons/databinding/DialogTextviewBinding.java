/*
 * Binds a layout consisting of one MyTextView that acts as both root and content. inflate builds
 * it detached and optionally adds it to the parent, and bind wraps it so rootView and textView
 * share one object.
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
public final class DialogTextviewBinding implements ViewBinding {
    @NonNull
    public final MyTextView rootView;

    @NonNull
    public final MyTextView textView;

    public DialogTextviewBinding(@NonNull MyTextView rootView, @NonNull MyTextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public MyTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTextviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTextviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps the parent's layout parameters while leaving the add
        // to the explicit addView call below.
        View root = inflater.inflate(R.layout.e, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTextviewBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException when the given root is not a MyTextView, before any
        // binding is constructed.
        MyTextView textView = (MyTextView) rootView;
        return new DialogTextviewBinding((MyTextView) rootView, textView);
    }
}
