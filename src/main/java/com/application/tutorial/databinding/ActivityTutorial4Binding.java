package com.application.tutorial.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.application.tutorial.R;

/** Typed view holder for R.layout.activity_tutorial4; a null field is a view the layout may
    leave out. */
public final class ActivityTutorial4Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView nextButton;

  @Nullable
  public final TextView previousButton;

  public ActivityTutorial4Binding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull TextView nextButton, @Nullable TextView previousButton) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTutorial4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTutorial4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. It is added separately so that bind gets the
    // page root and not the parent.
    View root = inflater.inflate(R.layout.activity_tutorial4, parent, false);
    // This branch needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTutorial4Binding bind(@NonNull View rootView) {
    int id;
    // The first missing required view stops the lookups; its id names it in the error.
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // This lookup has no check, so a layout without previous_button gives a null previousButton
      // instead of an error.
      TextView previousButton = rootView.findViewById(R.id.previous_button);
      // This cast holds only while the layout's root element is a LinearLayout.
      return new ActivityTutorial4Binding((LinearLayout) rootView, progressBar, nextButton,
          previousButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
