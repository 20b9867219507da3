package app.pnd.adshandler.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.appnext.nativeads.NativeAdView;

/**
 * Binding for an Appnext NativeAdView root, distinct from the Google Mobile Ads class.
 */
public final class AdAppnextNativeRectangleBinding implements ViewBinding {
  public NativeAdView rootView;

  @Override
  @NonNull
  public NativeAdView getRoot() {
    // Returns whatever rootView holds. Nothing in this class assigns it.
    return rootView;
  }
}
