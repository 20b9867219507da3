package app.pnd.adshandler.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding that exposes only its RelativeLayout root, with no child fields.
 */
public final class ActivityWebviewBinding implements ViewBinding {
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns whatever rootView holds. Nothing here sets it, so the caller assigns it.
    return rootView;
  }
}
