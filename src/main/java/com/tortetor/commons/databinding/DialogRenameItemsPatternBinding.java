/*
 * Binds an already inflated RelativeLayout root to its required MyTextView and MyEditText children
 * by looking each up by id in order. There is no inflate method, so the view passed to bind must
 * come from elsewhere.
 */
package com.tortetor.commons.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortetor.commons.R;
import com.tortetor.commons.views.MyEditText;
import com.tortetor.commons.views.MyTextView;

@SuppressWarnings("unused")
public final class DialogRenameItemsPatternBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final MyTextView titleView;

    @NonNull
    public final MyEditText editText;

    public DialogRenameItemsPatternBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout container, @NonNull MyTextView titleView,
            @NonNull MyEditText editText) {
        this.rootView = rootView;
        this.container = container;
        this.titleView = titleView;
        this.editText = editText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRenameItemsPatternBinding bind(@NonNull View rootView) {
        // container is just the root recast, so it and rootView are the same RelativeLayout. The
        // cast runs before any lookup, so a wrong root type fails with ClassCastException first.
        RelativeLayout container = (RelativeLayout) rootView;
        int id;
        missingId: {
            // Lookups run R.id.s then R.id.t, and id is reassigned before each one. If the edit
            // text is missing, for example, the thrown message carries R.id.t's resource name.
            id = R.id.s;
            MyTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.t;
            MyEditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            return new DialogRenameItemsPatternBinding((RelativeLayout) rootView, container,
                    titleView, editText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
