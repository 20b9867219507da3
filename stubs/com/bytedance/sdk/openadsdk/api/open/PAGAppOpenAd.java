// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk), which is not served here.
package com.bytedance.sdk.openadsdk.api.open;

import com.bytedance.sdk.openadsdk.api.PAGFullScreenAd;
import com.bytedance.sdk.openadsdk.api.StandIn;

public class PAGAppOpenAd extends PAGFullScreenAd<PAGAppOpenAdInteractionListener> {
    private PAGAppOpenAd() {}

    public static void loadAd(String adUnitId, PAGAppOpenRequest request, PAGAppOpenAdLoadListener listener) {
        StandIn.deliver(new PAGAppOpenAd(), listener);
    }
}
