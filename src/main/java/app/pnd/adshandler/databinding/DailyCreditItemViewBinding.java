/*
 * Binds a CardView-rooted layout (R.layout.S) holding a linear layout, an image and five text
 * views, one of them an AppCompatTextView. inflate creates the tree, with the parent only
 * supplying layout parameters, and then calls bind. bind looks up the seven children one id at a
 * time and returns a binding whose fields are all non-null. The first absent id stops the search
 * and is reported in a NullPointerException that names that resource.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.pnd.adshandler.R;

public final class DailyCreditItemViewBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView subTitleText;

  @NonNull
  public final TextView tvClaimClick;

  @NonNull
  public final AppCompatTextView tvNextAvaible;

  @NonNull
  public final TextView tvRemainingCount;

  /**
   * The constructor only stores references and checks nothing, so a caller that skips bind must
   * supply views that really belong to this layout.
   */
  public DailyCreditItemViewBinding(@NonNull CardView rootView, @NonNull LinearLayout linearLayout,
      @NonNull ImageView imageView, @NonNull TextView amountText,
      @NonNull TextView subTitleText, @NonNull TextView tvClaimClick,
      @NonNull AppCompatTextView tvNextAvaible, @NonNull TextView tvRemainingCount) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.imageView = imageView;
    this.amountText = amountText;
    this.subTitleText = subTitleText;
    this.tvClaimClick = tvClaimClick;
    this.tvNextAvaible = tvNextAvaible;
    this.tvRemainingCount = tvRemainingCount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyCreditItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params; attaching happens through addView,
    // so attachToParent true with a null parent fails at that call rather than here.
    View root = inflater.inflate(R.layout.S, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyCreditItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, and that order decides which id is reported: with both i1 and
      // j4 absent, only i1 is named because the search stops at the first gap.
      id = R.id.i1;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.h3;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.I3;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.O3;
      TextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      id = R.id.V3;
      TextView tvClaimClick = ViewBindings.findChildViewById(rootView, id);
      if (tvClaimClick == null) {
        break missingId;
      }

      id = R.id.i4;
      // findChildViewById is generic, so this assignment checks the found view's class; a view
      // under i4 that is not an AppCompatTextView raises ClassCastException rather than yielding
      // null.
      AppCompatTextView tvNextAvaible = ViewBindings.findChildViewById(rootView, id);
      if (tvNextAvaible == null) {
        break missingId;
      }

      id = R.id.j4;
      TextView tvRemainingCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingCount == null) {
        break missingId;
      }

      return new DailyCreditItemViewBinding((CardView) rootView, linearLayout, imageView,
          amountText, subTitleText, tvClaimClick, tvNextAvaible, tvRemainingCount);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // it throws Resources.NotFoundException itself if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
