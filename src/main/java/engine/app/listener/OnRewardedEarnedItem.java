package engine.app.listener;

import com.google.android.gms.ads.rewarded.RewardItem;

/** Rewarded ad results (needs the AdMob RewardItem stand-in). */
public interface OnRewardedEarnedItem {
    void onRewardedLoaded();
    void onRewardedFailed(String errorMsg);
    /**
     * CreditPromptDialogEvents grants access here, not in onUserEarnedReward.
     */
    void onRewardedDismiss();
    void onUserEarnedReward(RewardItem rewardItem);
}
