package app.pnd.adshandler.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Binding for a large Google Mobile Ads NativeAdView root, exposing only that root.
 */
public final class AdAdmobNativeLargeBinding implements ViewBinding {
  public NativeAdView rootView;

  @Override
  @NonNull
  public NativeAdView getRoot() {
    // Returns the current rootView value as the typed NativeAdView. Nothing here sets it.
    return rootView;
  }
}
