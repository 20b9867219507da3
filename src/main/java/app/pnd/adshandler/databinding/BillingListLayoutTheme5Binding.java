package app.pnd.adshandler.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding whose only exposed view is its ConstraintLayout root.
 */
public final class BillingListLayoutTheme5Binding implements ViewBinding {
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns whatever rootView holds, typed as ConstraintLayout so callers need no cast.
    return rootView;
  }
}
