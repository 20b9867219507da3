package app.pnd.adshandler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.pnd.adshandler.R;

/**
 * Typed view holder for the R.layout.f layout. The root must be a ConstraintLayout, and every
 * child listed here must be present in that layout.
 */
public final class ActivityTutorial4Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final AppCompatImageView imageView1;

  @NonNull
  public final AppCompatImageView imageView2;

  @NonNull
  public final AppCompatImageView imageView3;

  @NonNull
  public final AppCompatImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final AppCompatTextView textView3;

  @NonNull
  public final LinearLayout linearLayout2;

  public ActivityTutorial4Binding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout linearLayout1,
      @NonNull FrameLayout frameLayout, @NonNull AppCompatButton actionButton, @NonNull ConstraintLayout constraintLayout,
      @NonNull AppCompatImageView imageView1, @NonNull AppCompatImageView imageView2,
      @NonNull AppCompatImageView imageView3, @NonNull AppCompatImageView imageView4, @NonNull ImageView imageView5,
      @NonNull ProgressBar progressBar, @NonNull AppCompatTextView textView1, @NonNull TextView textView2,
      @NonNull AppCompatTextView textView3, @NonNull LinearLayout linearLayout2) {
    // Every field is assigned exactly once and never changes, so a binding always points at the
    // views it was built from.
    this.rootView = rootView;
    this.linearLayout1 = linearLayout1;
    this.frameLayout = frameLayout;
    this.actionButton = actionButton;
    this.constraintLayout = constraintLayout;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.progressBar = progressBar;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.linearLayout2 = linearLayout2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind() received and cast, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityTutorial4Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach. Layout params from the root tag are not applied until
    // a caller adds the root to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTutorial4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attach, so inflate() returns the layout root itself and not the
    // parent. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.f, parent, false);
    // When attachToParent is true, parent is dereferenced here, so callers must pass a non-null
    // parent in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run on the fresh root, so a mismatch between the layout and this class shows up at
    // inflate time, not later.
    return bind(root);
  }

  @NonNull
  public static ActivityTutorial4Binding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    // Lookups run in field order and stop at the first missing view. Only that one view's id is
    // reported, even if several are absent.
    missingId: {
      id = R.id.h;
      // findChildViewById searches the whole subtree under rootView, so a view may sit at any
      // depth, not only as a direct child.
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.E;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.F;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.P;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.T0;
      AppCompatImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.U0;
      AppCompatImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.V0;
      AppCompatImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.W0;
      AppCompatImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.w1;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.g2;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.a3;
      AppCompatTextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.c3;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.i3;
      AppCompatTextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.C4;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException, not the NullPointerException below, if the
      // layout root is not a ConstraintLayout.
      return new ActivityTutorial4Binding((ConstraintLayout) rootView, linearLayout1, frameLayout, actionButton,
          constraintLayout, imageView1, imageView2, imageView3, imageView4, imageView5, progressBar, textView1,
          textView2, textView3, linearLayout2);
    }
    // getResourceName turns the int id back into its "package:type/name" string for the message.
    // An id unknown to the resources throws instead.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException carries the name of the first missing view, which points to the layout
    // out of step with this class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
