// Stand-in for the Appnext SDK (com.appnext), which is not served here.
package com.appnext.nativeads.designed_native_ads.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The designed native ad's root view; a plain frame here. */
public class AppnextDesignedNativeAdView extends FrameLayout {
    public AppnextDesignedNativeAdView(Context context) {
        super(context);
    }

    public AppnextDesignedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
