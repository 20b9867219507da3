package engine.app.serviceprovider;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppFullAdsListener;
import engine.app.listener.OnRewardedEarnedItem;

/** AdMob rewarded video: one cached ad; the reward and the dismiss go to OnRewardedEarnedItem. */
public class AdMobRewardedAds {
    private static AdMobRewardedAds instance;
    /**
     * Single cached ad. isAdLoaded reads this field.
     */
    private RewardedAd rewardedAd;

    public static AdMobRewardedAds getInstance(Context context) {
        if (instance == null) instance = new AdMobRewardedAds();
        return instance;
    }

    public boolean isAdLoaded() {
        return rewardedAd != null;
    }

    public void loadRewardedAd(Activity activity, String id, AppFullAdsListener listener, OnRewardedEarnedItem item) {
        // A null or empty id is reported to the listener only, before any request is made.
        if (id == null || id.isEmpty()) {
            listener.onFullAdFailed(AdsEnum.ADS_ADMOB, "Rewarded Id null");
            return;
        }
        RewardedAd.load(activity, id.trim(), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                // Stored before the callbacks run, so isAdLoaded is already true inside them.
                rewardedAd = ad;
                listener.onFullAdLoaded();
                // item is optional throughout, and every call on it is null-guarded.
                if (item != null) item.onRewardedLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                listener.onFullAdFailed(AdsEnum.ADS_ADMOB, error.getMessage());
                if (item != null) item.onRewardedFailed(error.getMessage());
            }
        });
    }

    public void showRewardedAd(Activity activity, String id, AppFullAdsListener listener, OnRewardedEarnedItem item) {
        // Take and clear, as with the app-open ad. A show that fails still uses up the ad, and a
        // repeat show reports "Rewarded not loaded" to both listener and item.
        RewardedAd ad = rewardedAd;
        rewardedAd = null;
        if (ad == null) {
            listener.onFullAdFailed(AdsEnum.ADS_ADMOB, "Rewarded not loaded");
            if (item != null) item.onRewardedFailed("Rewarded not loaded");
            return;
        }
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The item hears the dismiss before the listener hears the close.
                if (item != null) item.onRewardedDismiss();
                listener.onFullAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                listener.onFullAdFailed(AdsEnum.ADS_ADMOB, adError.getMessage());
                if (item != null) item.onRewardedFailed(adError.getMessage());
            }
        });
        // The reward comes through this show callback, separately from the dismiss. The order
        // between the two is up to the SDK.
        ad.show(activity, reward -> {
            if (item != null) item.onUserEarnedReward(reward);
        });
    }
}
