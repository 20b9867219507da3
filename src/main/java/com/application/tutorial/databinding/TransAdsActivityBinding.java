package com.application.tutorial.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.application.tutorial.R;

/** Typed view holder for R.layout.trans_ads_activity */
public final class TransAdsActivityBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public TransAdsActivityBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransAdsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransAdsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.trans_ads_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransAdsActivityBinding bind(@NonNull View rootView) {
    // The layout has no child views to look up, so the root is the only thing checked.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // This cast holds only while the layout's root element is a FrameLayout.
    return new TransAdsActivityBinding((FrameLayout) rootView);
  }
}
