/*
 * A bottom-sheet dialog fragment whose only behaviour is to show the layout_bottom_sheet layout as
 * its content.
 */
package com.app.autocallrecorder.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.q4u.autocallrecorder.R;

public class BottomSheetFragment extends BottomSheetDialogFragment {

    public BottomSheetFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated unattached because the dialog fragment attaches the returned view
        // itself, and container may be null.
        return inflater.inflate(R.layout.layout_bottom_sheet, container, false);
    }
}
