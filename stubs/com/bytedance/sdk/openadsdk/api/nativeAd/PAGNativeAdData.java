// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk), which is not served here.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;

import com.bytedance.sdk.openadsdk.api.StandIn;

/** The stand-in's creative: a title "Ad", no icon, the placeholder box as media. */
public class PAGNativeAdData {
    PAGNativeAdData() {}

    public String getTitle() { return "Ad"; }

    public String getDescription() { return ""; }

    public PAGImageItem getIcon() { return null; }

    public String getButtonText() { return "Open"; }

    public View getMediaView() { return StandIn.placeholder(StandIn.context()); }
}
