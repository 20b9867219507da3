package app.pnd.adshandler.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.appnext.nativeads.designed_native_ads.views.AppnextDesignedNativeAdView;

/**
 * Binding whose root is an Appnext designed native ad view, not a plain NativeAdView.
 */
public final class AdAppnextSuggestedAppBinding implements ViewBinding {
  public AppnextDesignedNativeAdView rootView;

  @Override
  @NonNull
  public AppnextDesignedNativeAdView getRoot() {
    // Returns whatever rootView holds, typed as AppnextDesignedNativeAdView so callers need no
    // cast.
    return rootView;
  }
}
