package app.pnd.adshandler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.pnd.adshandler.R;

/** Typed view holder for R.layout.activity_premium_onboarding */
public final class ActivityPremiumOnboardingBinding implements ViewBinding {
  /**
   * The layout's own root, returned by getRoot; bind casts the view it is given to LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final View thirdDivider;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView titleText;

  public ActivityPremiumOnboardingBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager2 pager, @NonNull LinearLayout bottomLayout, @NonNull View firstDivider,
      @NonNull View secondDivider, @NonNull View thirdDivider, @NonNull TextView subtitleText,
      @NonNull LinearLayout footerLayout, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.pager = pager;
    this.bottomLayout = bottomLayout;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.thirdDivider = thirdDivider;
    this.subtitleText = subtitleText;
    this.footerLayout = footerLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPremiumOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are dropped, since there is no parent to
    // build layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPremiumOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, because inflating with attach true would return the parent
    // rather than the layout root that bind needs. The parent still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_premium_onboarding, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPremiumOnboardingBinding bind(@NonNull View rootView) {
    // Holds the id of the last lookup, so after a break it is the missing view's id.
    int id;
    // The first missing required view stops the lookups; its id names it in the error.
    missingId: {
      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.first_divider;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.second_divider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = R.id.third_divider;
      View thirdDivider = ViewBindings.findChildViewById(rootView, id);
      if (thirdDivider == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a LinearLayout.
      return new ActivityPremiumOnboardingBinding((LinearLayout) rootView, pager, bottomLayout,
          firstDivider, secondDivider, thirdDivider, subtitleText, footerLayout, titleText);
    }
    // The full resource name, in the form "package:id/entry".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is thrown rather than left as a null field, so every field of a returned
    // binding is non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
