/*
 * Builds a binding for a LinearLayout root with two ImageView and two MyTextView children. inflate
 * creates the tree detached and optionally adds it to the parent, and bind resolves each child by
 * id. Lookups run in a fixed order, and the first absent child ends binding with a
 * NullPointerException carrying that child's resource name. container and rootView are the same
 * LinearLayout.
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
public final class DialogWritePermissionBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final MyTextView firstText;

    @NonNull
    public final MyTextView secondText;

    public DialogWritePermissionBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout container, @NonNull ImageView firstImage,
            @NonNull ImageView secondImage, @NonNull MyTextView firstText,
            @NonNull MyTextView secondText) {
        this.rootView = rootView;
        this.container = container;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogWritePermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWritePermissionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach flag stays false here so parent only provides layout parameters, and the
        // addView call below attaches once when requested.
        View root = inflater.inflate(R.layout.g, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogWritePermissionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root is cast before the first lookup, so a root that is not a LinearLayout
            // throws ClassCastException rather than the missing-view error.
            LinearLayout container = (LinearLayout) rootView;

            // The lookup order is R.id.y, R.id.z, R.id.C, R.id.D, with id updated before each. If
            // both text views are absent, only R.id.C is reported, because the break happens at
            // the first failure.
            id = R.id.y;
            ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = R.id.z;
            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            id = R.id.C;
            MyTextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.D;
            MyTextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            return new DialogWritePermissionBinding((LinearLayout) rootView, container, firstImage,
                    secondImage, firstText, secondText);
        }
        // Building the message needs the root's Resources. getResourceName throws
        // Resources.NotFoundException instead if the id has no resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
