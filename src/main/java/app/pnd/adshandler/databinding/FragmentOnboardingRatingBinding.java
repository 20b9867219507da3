/*
 * Binds a LinearLayoutCompat-rooted layout (R.layout.e0) with eleven required children. They are a
 * plain View, six ImageViews (five of them fields named star), two LinearLayouts and two
 * TextViews. inflate builds the tree and bind looks up the children in a fixed order. bind returns
 * a binding whose fields are all non-null, or throws a NullPointerException naming the first
 * missing id. Ids A0, Y2 and d3 also appear in the onboarding info binding, but each lookup
 * searches only the tree under the given root.
 */
package app.pnd.adshandler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.pnd.adshandler.R;

public final class FragmentOnboardingRatingBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * Typed as plain View, so any view class under id u is accepted; this is the only child whose
   * lookup cannot fail on type.
   */
  @NonNull
  public final View view;

  @NonNull
  public final ImageView firstImageView;

  @NonNull
  public final LinearLayout firstLinearLayout;

  @NonNull
  public final ImageView starTwo;

  @NonNull
  public final ImageView starThree;

  @NonNull
  public final ImageView starFour;

  @NonNull
  public final ImageView starFive;

  @NonNull
  public final ImageView starSix;

  @NonNull
  public final LinearLayout secondLinearLayout;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView subtitleText;

  /**
   * The five star fields share one type and are assigned positionally, so their order here must
   * match the order bind passes them, or the stars would be wired to the wrong ids.
   */
  public FragmentOnboardingRatingBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull View view, @NonNull ImageView firstImageView,
      @NonNull LinearLayout firstLinearLayout, @NonNull ImageView starTwo,
      @NonNull ImageView starThree, @NonNull ImageView starFour,
      @NonNull ImageView starFive, @NonNull ImageView starSix,
      @NonNull LinearLayout secondLinearLayout, @NonNull TextView firstTextView,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.view = view;
    this.firstImageView = firstImageView;
    this.firstLinearLayout = firstLinearLayout;
    this.starTwo = starTwo;
    this.starThree = starThree;
    this.starFour = starFour;
    this.starFive = starFive;
    this.starSix = starSix;
    this.secondLinearLayout = secondLinearLayout;
    this.firstTextView = firstTextView;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params; attaching happens in the addView below, and only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.e0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingRatingBinding bind(@NonNull View rootView) {
    int id;
    // A missing child leaves id on the resource that failed; e.g. if u is present but A0 is not,
    // the exception names A0 and no star is searched.
    missingId: {
      id = R.id.u;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.A0;
      ImageView firstImageView = ViewBindings.findChildViewById(rootView, id);
      if (firstImageView == null) {
        break missingId;
      }

      id = R.id.k2;
      LinearLayout firstLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLinearLayout == null) {
        break missingId;
      }

      // Star lookups run O2 through S2; the first missing one ends the search, so if Q2, R2 and S2
      // are all absent only Q2 is reported.
      id = R.id.O2;
      ImageView starTwo = ViewBindings.findChildViewById(rootView, id);
      if (starTwo == null) {
        break missingId;
      }

      id = R.id.P2;
      ImageView starThree = ViewBindings.findChildViewById(rootView, id);
      if (starThree == null) {
        break missingId;
      }

      id = R.id.Q2;
      ImageView starFour = ViewBindings.findChildViewById(rootView, id);
      if (starFour == null) {
        break missingId;
      }

      id = R.id.R2;
      ImageView starFive = ViewBindings.findChildViewById(rootView, id);
      if (starFive == null) {
        break missingId;
      }

      id = R.id.S2;
      ImageView starSix = ViewBindings.findChildViewById(rootView, id);
      if (starSix == null) {
        break missingId;
      }

      id = R.id.T2;
      LinearLayout secondLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLinearLayout == null) {
        break missingId;
      }

      id = R.id.Y2;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.d3;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root itself must be a LinearLayoutCompat for this cast to succeed; a different root
      // class fails here even though every child was found.
      return new FragmentOnboardingRatingBinding((LinearLayoutCompat) rootView, view,
          firstImageView, firstLinearLayout, starTwo, starThree, starFour,
          starFive, starSix, secondLinearLayout, firstTextView, subtitleText);
    }
    // Reached only through a break, so id always names a child that was absent; the numeric id is
    // turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
