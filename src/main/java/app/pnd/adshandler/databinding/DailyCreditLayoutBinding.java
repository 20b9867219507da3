/*
 * Binds a RelativeLayout-rooted screen (R.layout.T) with sixteen required children. They are two
 * cards, four text views, four image views, three relative layouts, one linear layout, a
 * RecyclerView and a ViewPager2. The one-argument inflate delegates to the three-argument one,
 * which inflates the layout and passes the root to bind. bind resolves every child in a fixed
 * sequence and either builds the binding or throws, naming the first absent id. The binding holds
 * references only; nothing here sets adapters or content on the RecyclerView or ViewPager2.
 */
package app.pnd.adshandler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.pnd.adshandler.R;

public final class DailyCreditLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CardView firstCardView;

  @NonNull
  public final CardView secondCardView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout firstLayout;

  @NonNull
  public final RelativeLayout secondRelativeLayout;

  @NonNull
  public final RelativeLayout thirdLayout;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthTextView;

  @NonNull
  public final ImageView fourthImageView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Fields are assigned in exactly the order bind passes them, and several share a type (three
   * RelativeLayouts, four ImageViews), so swapping two same-typed arguments still compiles but
   * wires the wrong views.
   */
  public DailyCreditLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView firstCardView, @NonNull CardView secondCardView,
      @NonNull TextView firstText, @NonNull ImageView icon,
      @NonNull ImageView secondImageView, @NonNull ImageView iconThree,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout firstLayout,
      @NonNull RelativeLayout secondRelativeLayout, @NonNull RelativeLayout thirdLayout,
      @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull TextView fourthTextView, @NonNull ImageView fourthImageView,
      @NonNull LinearLayout linearLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.firstCardView = firstCardView;
    this.secondCardView = secondCardView;
    this.firstText = firstText;
    this.icon = icon;
    this.secondImageView = secondImageView;
    this.iconThree = iconThree;
    this.recyclerView = recyclerView;
    this.firstLayout = firstLayout;
    this.secondRelativeLayout = secondRelativeLayout;
    this.thirdLayout = thirdLayout;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthTextView = fourthTextView;
    this.fourthImageView = fourthImageView;
    this.linearLayout = linearLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no ViewGroup to generate layout params from, so the root's
   * XML layout_ attributes are dropped and the caller must supply params when adding the view.
   */
  @NonNull
  public static DailyCreditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DailyCreditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is a separate addView call, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.T, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyCreditLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each missing child breaks out with id set to that child's resource; e.g. if z is found but K
    // is not, id is K when control reaches the message below, and the fourteen later lookups are
    // skipped.
    missingId: {
      id = R.id.z;
      CardView firstCardView = ViewBindings.findChildViewById(rootView, id);
      if (firstCardView == null) {
        break missingId;
      }

      id = R.id.K;
      CardView secondCardView = ViewBindings.findChildViewById(rootView, id);
      if (secondCardView == null) {
        break missingId;
      }

      id = R.id.h0;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.Q0;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.R0;
      ImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
      if (secondImageView == null) {
        break missingId;
      }

      id = R.id.S0;
      ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      // The RecyclerView is required just like the plain views: if the layout lacks a view under
      // l2, every bind call throws before reaching the pager.
      id = R.id.l2;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.x2;
      RelativeLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.E2;
      RelativeLayout secondRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondRelativeLayout == null) {
        break missingId;
      }

      id = R.id.F2;
      RelativeLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = R.id.D3;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.J3;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.R3;
      TextView fourthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fourthTextView == null) {
        break missingId;
      }

      id = R.id.y4;
      ImageView fourthImageView = ViewBindings.findChildViewById(rootView, id);
      if (fourthImageView == null) {
        break missingId;
      }

      id = R.id.z4;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.B4;
      // Reaching this lookup means all fifteen earlier children were found; a null here is the
      // only case in which B4 is reported.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a RelativeLayout; any other root type raises
      // ClassCastException here, after all sixteen lookups have passed.
      return new DailyCreditLayoutBinding((RelativeLayout) rootView, firstCardView,
          secondCardView, firstText, icon, secondImageView, iconThree,
          recyclerView, firstLayout, secondRelativeLayout, thirdLayout,
          secondText, thirdText, fourthTextView, fourthImageView, linearLayout, viewPager);
    }
    // The failing numeric id is turned into its resource name so the exception identifies the view
    // by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
