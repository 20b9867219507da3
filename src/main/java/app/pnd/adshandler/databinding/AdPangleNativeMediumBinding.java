package app.pnd.adshandler.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding whose only exposed view is its FrameLayout root.
 */
public final class AdPangleNativeMediumBinding implements ViewBinding {
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns whatever rootView holds. Nothing in this class assigns it.
    return rootView;
  }
}
