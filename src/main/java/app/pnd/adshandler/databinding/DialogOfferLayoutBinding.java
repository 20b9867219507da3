/*
 * Binds a RelativeLayout-rooted dialog layout (R.layout.U) with nine required children: a
 * LinearLayout, an AppCompatImageView, a RelativeLayout, a LinearLayoutCompat, two TextViews and
 * three AppCompatTextViews. Both inflate overloads end in bind, which searches for each child
 * under the root in a fixed order. bind returns a fully populated binding or throws a
 * NullPointerException that names the first id it could not find. The id variable is shared across
 * the whole labeled block, so it always holds the lookup that failed.
 */
package app.pnd.adshandler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.pnd.adshandler.R;

public final class DialogOfferLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final AppCompatTextView firstTextView;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final AppCompatTextView thirdTextView;

  @NonNull
  public final AppCompatTextView fourthTextView;

  @NonNull
  public final TextView fifthTextView;

  /**
   * The mix of AppCompat and framework types here must match the types bind expects for each id;
   * passing a differently typed view only works through direct construction, not through bind.
   */
  public DialogOfferLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull AppCompatImageView imageView,
      @NonNull RelativeLayout relativeLayout, @NonNull AppCompatTextView firstTextView,
      @NonNull LinearLayoutCompat linearLayoutCompat, @NonNull TextView secondTextView,
      @NonNull AppCompatTextView thirdTextView, @NonNull AppCompatTextView fourthTextView,
      @NonNull TextView fifthTextView) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.imageView = imageView;
    this.relativeLayout = relativeLayout;
    this.firstTextView = firstTextView;
    this.linearLayoutCompat = linearLayoutCompat;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
    this.fifthTextView = fifthTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOfferLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOfferLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; it is attached separately below, and only when
    // attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.U, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOfferLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If t is absent, the block is left with id equal to t and none of the other eight lookups
      // run.
      id = R.id.t;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.J;
      // The generic lookup casts on assignment, so a plain ImageView under J causes a
      // ClassCastException instead of the missing-view error.
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.L;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.N;
      AppCompatTextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.Q;
      LinearLayoutCompat linearLayoutCompat = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      id = R.id.q2;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.V2;
      // Three children use AppCompatTextView and two plain TextView; the declared type of each
      // local decides which classes the view under its id may have.
      AppCompatTextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = R.id.f3;
      AppCompatTextView fourthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fourthTextView == null) {
        break missingId;
      }

      id = R.id.y3;
      TextView fifthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fifthTextView == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout for this cast to succeed; the children were
      // already checked one by one above.
      return new DialogOfferLayoutBinding((RelativeLayout) rootView, linearLayout, imageView,
          relativeLayout, firstTextView, linearLayoutCompat, secondTextView, thirdTextView,
          fourthTextView, fifthTextView);
    }
    // This is reached only through a break, so id is always the resource of a child that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
