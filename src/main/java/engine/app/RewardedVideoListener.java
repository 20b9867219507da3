/*
 * Handles rewarded-ad events for a request. Failure and dismissal both close the waiting dialog
 * and then continue through the request's callback, but only dismissal adds to the stored per-day
 * count. Loaded and earned events only log.
 */
package engine.app;

import android.app.Dialog;
import android.util.Log;

import com.google.android.gms.ads.rewarded.RewardItem;

import engine.app.listener.OnRewardedEarnedItem;

class RewardedVideoListener implements OnRewardedEarnedItem {
    public RewardedVideoRequest parent;

    public Dialog dialog;

    @Override
    public void onRewardedFailed(String msg) {
        Log.d("RewardedUtils", "onRewardedFailed: "+msg);
        dialog.dismiss();
        this.parent.callback.onContinue();
    }

    @Override
    public void onRewardedDismiss() {
        Log.d("RewardedUtils", "onRewardedDismiss: ");
        dialog.dismiss();
        // Reads the count and writes it back plus one, so a stored 2 becomes 3.
        RewardedUtils.getGcmPreferences(parent.utils).setLastPerDayCount(RewardedUtils.getGcmPreferences(parent.utils).getLastPerDayCount()+1);
        this.parent.callback.onContinue();
    }

    @Override
    public void onRewardedLoaded() {
        Log.d("RewardedUtils", "onRewardedLoaded: ");
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        Log.d("RewardedUtils", "onUserEarnedReward: ");

    }
}
