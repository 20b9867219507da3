// Stand-in for the Liftoff/Vungle SDK (com.vungle.ads), which is not served here.
package com.vungle.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vungle.ads.internal.ui.view.MediaView;

import java.util.List;

/** The stand-in's creative: title "Ad", the placeholder box in the media view. */
public class NativeAd extends BaseAd {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(NativeAdListener listener) { adListener = listener; }

    public String getAdTitle() { return "Ad"; }

    public String getAdBodyText() { return ""; }

    public Double getAdStarRating() { return null; }

    public String getAdCallToActionText() { return "Open"; }

    public boolean hasCallToAction() { return true; }

    /** The registered view counts as shown. */
    public void registerViewForInteraction(FrameLayout container, MediaView mediaView, ImageView icon, List<View> clickableViews) {
        mediaView.removeAllViews();
        mediaView.addView(StandIn.placeholder(mediaView.getContext()));
        // Reported at once; the SDK waits until the view is on screen.
        StandIn.post(() -> {
            if (adListener != null) adListener.onAdImpression(this);
        });
    }
}
