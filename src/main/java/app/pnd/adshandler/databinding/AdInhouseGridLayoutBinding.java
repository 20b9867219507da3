package app.pnd.adshandler.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding whose only exposed view is its LinearLayout root.
 */
public final class AdInhouseGridLayoutBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns whatever rootView holds. Nothing in this class assigns it.
    return rootView;
  }
}
