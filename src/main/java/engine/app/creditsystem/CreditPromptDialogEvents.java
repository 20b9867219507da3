/*
 * Implements the credit dialog's four button events for one feature key and does the same work as
 * the anonymous listener built inside handleFeatureAccess. Close reports denial, and continue
 * raises the per-key limit count before granting access. Watch-ad shows a prompt rewarded video
 * when online, and when that ad is dismissed it closes the dialog, raises the per-key rewarded
 * count and grants access. The IAP button opens the billing page for feature and key. Every event
 * reads utils, key, callback or feature, so these fields must be set before the dialog can fire
 * one.
 */
package engine.app.creditsystem;

import android.app.Dialog;
import android.util.Log;

import app.pnd.adshandler.R;

import com.google.android.gms.ads.rewarded.RewardItem;

import engine.app.adshandler.AHandler;
import engine.app.listener.OnRewardedEarnedItem;
import engine.app.serviceprovider.Utils;

class CreditPromptDialogEvents implements CreditSystemAdsEventUtils.InAppDialog {
    public CreditSystemAdsEventUtils utils;
    public String key;
    public CreditSystemAdsEventUtils.RewardedContinueCallback callback;
    public String feature;
    @Override
    public void onClose() {
        callback.onDenied();
    }

    @Override
    public void onWatchComplete() {
        // Read-then-write increment, so a stored 2 becomes 3; showCreditDialog compares this count
        // with its limit the next time it opens.
        CreditSystemAdsEventUtils.getPreferences(utils).setRemainingLimitKey(key,CreditSystemAdsEventUtils.getPreferences(utils).getRemainingLimitKey(key)+1);
        callback.onProceed();
    }

    @Override
    public void onWatchAdRequested(Dialog dialog) {
        // Offline, no ad is requested: only a toast appears, and the dialog stays open because
        // nothing dismisses it.
        if (Utils.isNetworkConnected(CreditSystemAdsEventUtils.getActivity(utils))) {
            AHandler.getInstance().showRewardedVideoFromPrompt(CreditSystemAdsEventUtils.getActivity(utils), "REWARDED_PROMPT",false, new OnRewardedEarnedItem() {
                @Override
                public void onRewardedFailed(String errorMessage) {
                    Log.d("RewardedUtils", "onRewardedFailed: "+errorMessage);
                }

                @Override
                public void onRewardedDismiss() {
                    Log.d("RewardedUtils", "onRewardedDismiss: ");
                    dialog.dismiss();
                    // Access is granted on dismissal of the ad; onUserEarnedReward only logs, so
                    // this handler alone raises the rewarded count.
                    CreditSystemAdsEventUtils.getPreferences(utils).setRemainingRewardedKey(key,CreditSystemAdsEventUtils.getPreferences(utils).getRemainingRewardedKey(key)+1);
                    callback.onProceed();
                }

                @Override
                public void onRewardedLoaded() {
                    Log.d("RewardedUtils", "onRewardedLoaded: ");
                }

                @Override
                public void onUserEarnedReward(RewardItem item) {
                    Log.d("RewardedUtils", "onUserEarnedReward: ");
                }
            });
        } else {
            Utils.showToast(CreditSystemAdsEventUtils.getActivity(utils), CreditSystemAdsEventUtils.getActivity(utils).getResources().getString(R.string.e));
        }
    }

    @Override
    public void onIapRequested() {
        // The page id is feature and key joined with no separator.
        AHandler.getInstance().openBillingPage(CreditSystemAdsEventUtils.getActivity(utils), "false", feature+key);
    }
}
