/*
 * Wraps a layout whose root is a ScrollView containing a required RadioGroup. inflate creates the
 * view tree and optionally attaches it, then bind looks up the child by id. A missing RadioGroup
 * makes bind throw NullPointerException naming the missing resource. Otherwise rootView and
 * scrollView point at the same root.
 */
package com.tortetor.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortetor.commons.R;

@SuppressWarnings("unused")
public final class DialogRadioGroupBinding implements ViewBinding {
    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final ScrollView scrollView;

    public DialogRadioGroupBinding(@NonNull ScrollView rootView, @NonNull RadioGroup radioGroup,
            @NonNull ScrollView scrollView) {
        this.rootView = rootView;
        this.radioGroup = radioGroup;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRadioGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRadioGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach argument stays false so parent only supplies layout parameters, and addView
        // below performs the one attach when requested.
        View root = inflater.inflate(R.layout.d, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRadioGroupBinding bind(@NonNull View rootView) {
        int id;
        // This is a labeled block. A missing child breaks out with id still holding the failed
        // lookup, so the message below names that resource.
        missingId: {
            id = R.id.a;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            // scrollView is the root recast, so both fields always hold one object, and a
            // non-ScrollView root fails with ClassCastException.
            ScrollView scrollView = (ScrollView) rootView;

            return new DialogRadioGroupBinding((ScrollView) rootView, radioGroup, scrollView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
