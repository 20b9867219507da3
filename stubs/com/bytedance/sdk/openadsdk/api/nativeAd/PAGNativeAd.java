// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk), which is not served here.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.StandIn;

import java.util.List;

public class PAGNativeAd {
    private final PAGNativeAdData data = new PAGNativeAdData();

    public PAGNativeAdData getNativeAdData() { return data; }

    /** The bound view counts as shown once registered. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            View dislikeView, PAGNativeAdInteractionListener listener) {
        StandIn.post(listener::onAdShowed);
    }
}
