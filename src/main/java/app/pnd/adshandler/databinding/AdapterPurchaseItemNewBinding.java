package app.pnd.adshandler.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding whose only exposed view is its RelativeLayout root.
 */
public final class AdapterPurchaseItemNewBinding implements ViewBinding {
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns whatever rootView holds. Nothing in this class assigns it.
    return rootView;
  }
}
