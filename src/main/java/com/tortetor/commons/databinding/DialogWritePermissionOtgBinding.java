/*
 * Binds a LinearLayout root with one required ImageView and one required MyTextView. inflate
 * builds the tree unattached and optionally adds it to the parent, then bind resolves the children
 * in order. The first missing child aborts with a NullPointerException naming its resource, and
 * container shares the root object.
 */
package com.tortetor.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortetor.commons.R;
import com.tortetor.commons.views.MyTextView;

@SuppressWarnings("unused")
public final class DialogWritePermissionOtgBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView image;

    @NonNull
    public final MyTextView text;

    public DialogWritePermissionOtgBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout container, @NonNull ImageView image, @NonNull MyTextView text) {
        this.rootView = rootView;
        this.container = container;
        this.image = image;
        this.text = text;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogWritePermissionOtgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWritePermissionOtgBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so layout parameters still come from parent, while addView below
        // performs the attach only when asked.
        View root = inflater.inflate(R.layout.h, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogWritePermissionOtgBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Casting first means a non-LinearLayout root fails with ClassCastException before any
            // child lookup happens.
            LinearLayout container = (LinearLayout) rootView;

            // The image is looked up before the text. If both are absent, id still holds R.id.A at
            // the break, so only that name is reported.
            id = R.id.A;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.B;
            MyTextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            return new DialogWritePermissionOtgBinding((LinearLayout) rootView, container, image,
                    text);
        }
        // id holds whichever lookup failed last, and its resource name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
