// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk), which is not served here.
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.PAGFullScreenAd;
import com.bytedance.sdk.openadsdk.api.StandIn;

/** show reports shown, the reward (1 "reward"), then dismissed. */
public class PAGRewardedAd extends PAGFullScreenAd<PAGRewardedAdInteractionListener> {
    private PAGRewardedAd() {}

    public static void loadAd(String adUnitId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        StandIn.deliver(new PAGRewardedAd(), listener);
    }

    @Override
    protected void onShown(PAGRewardedAdInteractionListener listener) {
        listener.onUserEarnedReward(new PAGRewardItem(1, "reward"));
    }
}
