package app.pnd.adshandler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.pnd.adshandler.R;

/**
 * Typed view holder for the credit store (R.layout.inapp_billing_type_credit_system): three
 * credit packs (rows p, q, r), each with its coins (x, y, z), subtitle (t, D, E), price (u, v, w)
 * and icon (i, j, k).
 */
public final class InappBillingTypeCreditSystemBinding implements ViewBinding {
  /**
   * The layout's root; bind casts the view it is given to ScrollView.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final LinearLayout p;

  @NonNull
  public final LinearLayout q;

  @NonNull
  public final LinearLayout r;

  @NonNull
  public final TextView x;

  @NonNull
  public final TextView y;

  @NonNull
  public final TextView z;

  @NonNull
  public final TextView t;

  @NonNull
  public final TextView D;

  @NonNull
  public final TextView E;

  @NonNull
  public final TextView u;

  @NonNull
  public final TextView v;

  @NonNull
  public final TextView w;

  @NonNull
  public final ImageView i;

  @NonNull
  public final ImageView j;

  @NonNull
  public final ImageView k;

  /**
   * Arguments follow the field order; all must be non-null, as bind guarantees.
   */
  public InappBillingTypeCreditSystemBinding(@NonNull ScrollView rootView, @NonNull LinearLayout p, @NonNull LinearLayout q, @NonNull LinearLayout r, @NonNull TextView x, @NonNull TextView y, @NonNull TextView z, @NonNull TextView t, @NonNull TextView D, @NonNull TextView E, @NonNull TextView u, @NonNull TextView v, @NonNull TextView w, @NonNull ImageView i, @NonNull ImageView j, @NonNull ImageView k) {
    this.rootView = rootView;
    this.p = p;
    this.q = q;
    this.r = r;
    this.x = x;
    this.y = y;
    this.z = z;
    this.t = t;
    this.D = D;
    this.E = E;
    this.u = u;
    this.v = v;
    this.w = w;
    this.i = i;
    this.j = j;
    this.k = k;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static InappBillingTypeCreditSystemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are dropped, as no parent builds its layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InappBillingTypeCreditSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when attaching, because attach true would return the parent rather
    // than the root bind needs. The parent still supplies layout params.
    View root = inflater.inflate(R.layout.inapp_billing_type_credit_system, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InappBillingTypeCreditSystemBinding bind(@NonNull View rootView) {
    // After a break, this holds the id of the view that was not found.
    int id;
    // Lookups run in field order and stop at the first missing view, so only that view is reported
    // even when several are missing.
    missingId: {
      id = R.id.p;
      LinearLayout p = ViewBindings.findChildViewById(rootView, id);
      if (p == null) {
        break missingId;
      }

      id = R.id.q;
      LinearLayout q = ViewBindings.findChildViewById(rootView, id);
      if (q == null) {
        break missingId;
      }

      id = R.id.r;
      LinearLayout r = ViewBindings.findChildViewById(rootView, id);
      if (r == null) {
        break missingId;
      }

      id = R.id.x;
      TextView x = ViewBindings.findChildViewById(rootView, id);
      if (x == null) {
        break missingId;
      }

      id = R.id.y;
      TextView y = ViewBindings.findChildViewById(rootView, id);
      if (y == null) {
        break missingId;
      }

      id = R.id.z;
      TextView z = ViewBindings.findChildViewById(rootView, id);
      if (z == null) {
        break missingId;
      }

      id = R.id.t;
      TextView t = ViewBindings.findChildViewById(rootView, id);
      if (t == null) {
        break missingId;
      }

      id = R.id.D;
      TextView D = ViewBindings.findChildViewById(rootView, id);
      if (D == null) {
        break missingId;
      }

      id = R.id.E;
      TextView E = ViewBindings.findChildViewById(rootView, id);
      if (E == null) {
        break missingId;
      }

      id = R.id.u;
      TextView u = ViewBindings.findChildViewById(rootView, id);
      if (u == null) {
        break missingId;
      }

      id = R.id.v;
      TextView v = ViewBindings.findChildViewById(rootView, id);
      if (v == null) {
        break missingId;
      }

      id = R.id.w;
      TextView w = ViewBindings.findChildViewById(rootView, id);
      if (w == null) {
        break missingId;
      }

      id = R.id.i;
      ImageView i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) {
        break missingId;
      }

      id = R.id.j;
      ImageView j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }

      id = R.id.k;
      ImageView k = ViewBindings.findChildViewById(rootView, id);
      if (k == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a ScrollView.
      return new InappBillingTypeCreditSystemBinding((ScrollView) rootView, p, q, r, x, y, z, t, D, E, u, v, w, i, j, k);
    }
    // The full resource name of the missing id, in the form "package:id/entry".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so no binding with a null field is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
