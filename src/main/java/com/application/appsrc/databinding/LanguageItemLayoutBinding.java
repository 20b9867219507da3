package com.application.appsrc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.application.appsrc.R;

/** Typed view holder for R.layout.language_item_layout */
public final class LanguageItemLayoutBinding implements ViewBinding {
  /**
   * The root is the FrameLayout of the item; the three views below are looked up inside it.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout itemBackground;

  @NonNull
  public final ImageView flagImage;

  @NonNull
  public final TextView languageText;

  public LanguageItemLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout itemBackground, @NonNull ImageView flagImage,
      @NonNull TextView languageText) {
    this.rootView = rootView;
    this.itemBackground = itemBackground;
    this.flagImage = flagImage;
    this.languageText = languageText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. It is added separately so that bind always gets
    // the item root and not the parent.
    View root = inflater.inflate(R.layout.language_item_layout, parent, false);
    // This branch needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The first missing required view stops the lookups; its id names it in the error.
    missingId: {
      id = R.id.item_background;
      LinearLayout itemBackground = ViewBindings.findChildViewById(rootView, id);
      if (itemBackground == null) {
        break missingId;
      }

      id = R.id.flag_image;
      ImageView flagImage = ViewBindings.findChildViewById(rootView, id);
      if (flagImage == null) {
        break missingId;
      }

      id = R.id.language_text;
      TextView languageText = ViewBindings.findChildViewById(rootView, id);
      if (languageText == null) {
        break missingId;
      }

      // This cast holds only while the layout's root element is a FrameLayout.
      return new LanguageItemLayoutBinding((FrameLayout) rootView, itemBackground, flagImage,
          languageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
