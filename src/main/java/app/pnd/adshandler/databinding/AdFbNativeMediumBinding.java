package app.pnd.adshandler.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.ads.NativeAdLayout;

/**
 * Binding whose only exposed view is a Facebook Audience Network NativeAdLayout root.
 */
public final class AdFbNativeMediumBinding implements ViewBinding {
  public NativeAdLayout rootView;

  @Override
  @NonNull
  public NativeAdLayout getRoot() {
    // Returns whatever rootView holds. Nothing in this class assigns it.
    return rootView;
  }
}
