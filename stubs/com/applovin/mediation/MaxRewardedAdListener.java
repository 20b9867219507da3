// Stand-in for the AppLovin MAX SDK (com.applovin), which is not served here.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
