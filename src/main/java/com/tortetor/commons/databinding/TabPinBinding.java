/*
 * Holds typed references to a PinTab and its fixed set of child views so callers need not look
 * them up again. The static bind method finds each child under the given root in a set order and
 * casts the root itself to PinTab. That cast is stored twice, as root and as pinTabView. If any
 * child is absent, bind throws a NullPointerException naming the resource of the first id that
 * failed. The constructor only stores what it is given.
 */
package com.tortetor.commons.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortetor.commons.R;
import com.tortetor.commons.views.MyTextView;
import com.tortetor.commons.views.PinTab;

public final class TabPinBinding implements ViewBinding {
    /**
     * The view returned by getRoot; when built through bind it is the very same object as
     * pinTabView.
     */
    @NonNull
    public final PinTab root;
    @NonNull
    public final MyTextView pinDetail;
    @NonNull
    public final MyTextView pinIcon;
    @NonNull
    public final MyTextView pinLabelEight;
    @NonNull
    public final MyTextView pinLabelFive;
    @NonNull
    public final MyTextView pinLabelFour;
    @NonNull
    public final MyTextView pinLabelNine;
    @NonNull
    public final MyTextView pinLabelOne;
    @NonNull
    public final MyTextView pinLabelSeven;
    @NonNull
    public final MyTextView pinLabelSix;
    @NonNull
    public final MyTextView pinLabelTen;
    @NonNull
    public final MyTextView pinLabelThree;
    @NonNull
    public final MyTextView pinLabelTwo;
    /**
     * Not a child lookup: bind fills it with the root view cast to PinTab, so it aliases root.
     */
    @NonNull
    public final PinTab pinTabView;
    @NonNull
    public final MyTextView pinSubtitle;
    @NonNull
    public final ImageView pinTitle;

    /**
     * Stores each reference exactly as passed; the NonNull annotations are hints, so only bind,
     * which null-checks every lookup, guarantees all fields are non-null.
     */
    public TabPinBinding(@NonNull PinTab rootView, @NonNull MyTextView pinDetail,
            @NonNull MyTextView pinIcon, @NonNull MyTextView pinLabelEight,
            @NonNull MyTextView pinLabelFive, @NonNull MyTextView pinLabelFour,
            @NonNull MyTextView pinLabelNine, @NonNull MyTextView pinLabelOne,
            @NonNull MyTextView pinLabelSeven, @NonNull MyTextView pinLabelSix,
            @NonNull MyTextView pinLabelTen, @NonNull MyTextView pinLabelThree,
            @NonNull MyTextView pinLabelTwo, @NonNull PinTab pinTabView,
            @NonNull MyTextView pinSubtitle, @NonNull ImageView pinTitle) {
        this.root = rootView;
        this.pinDetail = pinDetail;
        this.pinIcon = pinIcon;
        this.pinLabelEight = pinLabelEight;
        this.pinLabelFive = pinLabelFive;
        this.pinLabelFour = pinLabelFour;
        this.pinLabelNine = pinLabelNine;
        this.pinLabelOne = pinLabelOne;
        this.pinLabelSeven = pinLabelSeven;
        this.pinLabelSix = pinLabelSix;
        this.pinLabelTen = pinLabelTen;
        this.pinLabelThree = pinLabelThree;
        this.pinLabelTwo = pinLabelTwo;
        this.pinTabView = pinTabView;
        this.pinSubtitle = pinSubtitle;
        this.pinTitle = pinTitle;
    }

    @Override
    @NonNull
    public PinTab getRoot() {
        return this.root;
    }

  /**
   * Expects rootView to be a PinTab holding every listed child somewhere below it;
   * findChildViewById searches the descendants of rootView, not rootView itself, and returns null
   * when no match exists.
   */
  @NonNull
  public static TabPinBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported: if both R.id.e and R.id.r are
      // missing, the error names R.id.e, because the first null ends the block.
      id = R.id.e;
      // The result type is inferred from the assignment, so a view with this id but of another
      // class fails with a ClassCastException here rather than being reported as missing.
      MyTextView pinDetail = ViewBindings.findChildViewById(rootView, id);
      if (pinDetail == null) {
        break missingId;
      }

      id = R.id.f;
      MyTextView pinIcon = ViewBindings.findChildViewById(rootView, id);
      if (pinIcon == null) {
        break missingId;
      }

      id = R.id.g;
      MyTextView pinLabelEight = ViewBindings.findChildViewById(rootView, id);
      if (pinLabelEight == null) {
        break missingId;
      }

      id = R.id.h;
      MyTextView pinLabelFive = ViewBindings.findChildViewById(rootView, id);
      if (pinLabelFive == null) {
        break missingId;
      }

      id = R.id.i;
      MyTextView pinLabelFour = ViewBindings.findChildViewById(rootView, id);
      if (pinLabelFour == null) {
        break missingId;
      }

      id = R.id.j;
      MyTextView pinLabelNine = ViewBindings.findChildViewById(rootView, id);
      if (pinLabelNine == null) {
        break missingId;
      }

      id = R.id.k;
      MyTextView pinLabelOne = ViewBindings.findChildViewById(rootView, id);
      if (pinLabelOne == null) {
        break missingId;
      }

      id = R.id.l;
      MyTextView pinLabelSeven = ViewBindings.findChildViewById(rootView, id);
      if (pinLabelSeven == null) {
        break missingId;
      }

      id = R.id.m;
      MyTextView pinLabelSix = ViewBindings.findChildViewById(rootView, id);
      if (pinLabelSix == null) {
        break missingId;
      }

      id = R.id.n;
      MyTextView pinLabelTen = ViewBindings.findChildViewById(rootView, id);
      if (pinLabelTen == null) {
        break missingId;
      }

      id = R.id.o;
      MyTextView pinLabelThree = ViewBindings.findChildViewById(rootView, id);
      if (pinLabelThree == null) {
        break missingId;
      }

      id = R.id.p;
      MyTextView pinLabelTwo = ViewBindings.findChildViewById(rootView, id);
      if (pinLabelTwo == null) {
        break missingId;
      }

      // This cast is reached only after the twelve lookups before it succeed, so a non-PinTab root
      // that is also missing a child fails with the NullPointerException below, not a
      // ClassCastException.
      PinTab pinTabView = (PinTab) rootView;

      id = R.id.q;
      MyTextView pinSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (pinSubtitle == null) {
        break missingId;
      }

      id = R.id.r;
      ImageView pinTitle = ViewBindings.findChildViewById(rootView, id);
      if (pinTitle == null) {
        break missingId;
      }

      // The root is passed twice, once as root and once through pinTabView, so both fields point
      // at the same view.
      return new TabPinBinding((PinTab) rootView, pinDetail, pinIcon, pinLabelEight, pinLabelFive,
          pinLabelFour, pinLabelNine, pinLabelOne, pinLabelSeven, pinLabelSix, pinLabelTen,
          pinLabelThree, pinLabelTwo, pinTabView, pinSubtitle, pinTitle);
    }
    // Every break follows an assignment to id, so id holds the id whose lookup returned null;
    // getResourceName turns it into a "package:id/entry" string and throws NotFoundException if
    // the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is signalled as a NullPointerException with the resolved resource name appended
    // to the fixed message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
