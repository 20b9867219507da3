/*
 * Gates a feature-and-key pair behind a credit system whose behaviour comes from an event type
 * string returned by Utils.getCreditEventType. handleFeatureAccess asks shouldShowIapPrompt
 * whether that type needs a prompt, then either proceeds or builds the full-screen dialog in
 * showCreditDialog, whose buttons report through an InAppDialog and then a
 * RewardedContinueCallback. Per-key counts of rewarded videos, continues and iap4 or deeplink
 * prompts live in GCMPreferences built from the activity and are compared with limits from Slave
 * and SlavePrefs. In the rewarded and limited paths, a used-up limit with an available offer
 * replaces the credit dialog with an offer dialog.
 */
package engine.app.creditsystem;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.pnd.adshandler.R;

import com.google.android.gms.ads.rewarded.RewardItem;

import engine.app.adshandler.AHandler;
import engine.app.fcm.GCMPreferences;
import engine.app.inapp.BillingListActivitytheme1;
import engine.app.inapp.BillingListActivitytheme4;
import engine.app.listener.DialogEventListner;
import engine.app.listener.OnRewardedEarnedItem;
import engine.app.server.v2.Billing;
import engine.app.server.v2.Slave;
import engine.app.server.v2.SlavePrefs;
import engine.app.serviceprovider.AdMobRewardedAds;
import engine.app.serviceprovider.Utils;
import engine.app.utils.EngineConstant;

import kotlin.Unit;

public class CreditSystemAdsEventUtils {
    /**
     * Context for the preferences, toasts and ad calls; handleFeatureAccess also passes it as the
     * dialog host.
     */
    public final Activity activity;
    /**
     * Holds the per-key counters that this class reads and raises; all dialogs opened through one
     * instance share it.
     */
    public final GCMPreferences preferences;

    /**
     * Builds the preferences from the same activity used for every later dialog, toast and ad
     * call.
     */
    public CreditSystemAdsEventUtils(Activity activity) {
        this.activity = activity;
        preferences=new GCMPreferences(activity);
    }

    /**
     * Static accessor so the separate classes of this package can read the activity
     * without touching the field directly.
     */
    public static Activity getActivity(CreditSystemAdsEventUtils utils) {
        return utils.activity;
    }

    /**
     * Static accessor, like getActivity, through which CreditPromptDialogEvents and
     * CoinValueTextUpdater reach the shared preferences.
     */
    public static GCMPreferences getPreferences(CreditSystemAdsEventUtils utils) {
        return utils.preferences;
    }

    /**
     * Decides whether this access needs a prompt and either shows it or proceeds. It then runs the
     * iap4 or inhouse follow-up and reports the access through trackFeatureAccess. The callback
     * can be reached from the dialog, from the iap4 block and from the deeplink prompt.
     */
    public void handleFeatureAccess(final String feature, final String key, final RewardedContinueCallback callback) {

        // Event type such as "free", "rewarded", "limited", "paid", "inhouse", "deduction", "iap4"
        // or a numeric string; each takes a different path below.
        String dialogType =Utils.getCreditEventType(feature,key);
        if (shouldShowIapPrompt(activity, dialogType)) {
            // The limit count from Slave is the required count for both the rewarded-video branch
            // and the limited branch of the dialog.
            showCreditDialog(activity,dialogType, feature, key, R.drawable.a,Slave.CREDIT_SYSTEM_LIMIT_COUNT, callback, new InAppDialog() {
                @Override
                public void onClose() {
                    // Close denies access; showCreditDialog has already dismissed the dialog.
                    callback.onDenied();
                }

                @Override
                public void onWatchComplete() {
                    // Continue raises this key's limit count by one before granting, e.g. 2
                    // becomes 3, so the next dialog shows 3 against the limit.
                    preferences.setRemainingLimitKey(key,preferences.getRemainingLimitKey(key)+1);
                    callback.onProceed();
                }

                @Override
                public void onWatchAdRequested(Dialog dialog) {
                    // Offline, no ad is requested: a toast appears and the dialog stays open.
                    if (Utils.isNetworkConnected(activity)) {
                        AHandler.getInstance().showRewardedVideoFromPrompt(activity, "REWARDED_PROMPT",false, new OnRewardedEarnedItem() {
                            @Override
                            public void onRewardedFailed(String errorMessage) {
                                Log.d("RewardedUtils", "onRewardedFailed: "+errorMessage);
                            }

                            @Override
                            public void onRewardedDismiss() {
                                Log.d("RewardedUtils", "onRewardedDismiss: ");
                                // Access is granted when the ad is dismissed; onUserEarnedReward
                                // below only logs, so this handler alone closes the dialog and
                                // raises the rewarded count.
                                dialog.dismiss();
                                preferences.setRemainingRewardedKey(key,preferences.getRemainingRewardedKey(key)+1);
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
                        Utils.showToast(activity, activity.getResources().getString(R.string.e));
                    }
                }

                @Override
                public void onIapRequested() {
                    // The billing page id is feature and key concatenated, e.g. "scan" and "pdf"
                    // give "scanpdf".
                    AHandler.getInstance().openBillingPage(activity, "false", feature+key);
                }
            });
        } else {
            // Proceed directly if no dialog needed
            callback.onProceed();
        }
        // Runs after the dialog step whatever that step reported, and only for an unpurchased iap4
        // access with a positive limit. With a limit of 3 the billing list opens on the first
        // three accesses (counts 0, 1, 2); at count 3 the test 3 > 3 fails and nothing more
        // happens.
        if(dialogType.equals("iap4")&&!Slave.hasPurchased(activity)&&Slave.CREDIT_SYSTEM_LIMIT_COUNT>0){
            if(Slave.CREDIT_SYSTEM_LIMIT_COUNT>preferences.getIap4FeatureAccessCount(feature+key)){
                callback.onDenied();
                // The billing list is keyed by feature alone, while the counter below is keyed by
                // feature and key.
                openBillingList(activity, dialogType, feature);
                preferences.setIap4FeatureAccessCount(feature+key,preferences.getIap4FeatureAccessCount(feature+key)+1);
            }
        }
        else if(dialogType.equals("inhouse")&&Slave.CREDIT_SYSTEM_LIMIT_COUNT>0){
            // Shows the deeplink prompt while the per-key deeplink count is under the limit; only
            // a dismissal raises that count, so after a confirm the prompt appears again on the
            // next access.
            if(Slave.CREDIT_SYSTEM_LIMIT_COUNT>preferences.getDeeplinkFeatureAccessCount(feature+key)){
                EngineConstant.showDeeplinkPrompt(feature,key, activity, new DialogEventListner() {
                    @Override
                    public void onDismiss() {
                        preferences.setDeeplinkFeatureAccessCount(feature+key,preferences.getDeeplinkFeatureAccessCount(feature+key)+1);
                    }

                    @Override
                    public void onConfirm() {
                        // Confirm hands the event type back to the caller instead of proceeding or
                        // denying.
                        callback.onPromptRequired(dialogType);
                    }
                });
            }
        }
        // Reported on every call, whichever path was taken above.
        AHandler.getInstance().trackFeatureAccess(activity, feature,key,false);

    }

    /**
     * Shows a rewarded video outside the credit dialog and grants access when it is dismissed,
     * changing no counter; offline it denies first and then shows the toast.
     */
    public void showRewardedAd(final RewardedContinueCallback callback) {
        if (Utils.isNetworkConnected(activity)) {
            AHandler.getInstance().showRewardedVideo(activity, "REWARDED_PROMPT",false, new OnRewardedEarnedItem() {
                @Override
                public void onRewardedFailed(String errorMessage) {
                    Log.d("RewardedUtils", "onRewardedFailed: "+errorMessage);
                }

                @Override
                public void onRewardedDismiss() {
                    Log.d("RewardedUtils", "onRewardedDismiss: ");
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
            callback.onDenied();
            Utils.showToast(activity, activity.getResources().getString(R.string.e));
        }
    }


    /**
     * Builds the credit dialog for one event type and shows it unless a branch returns early.
     * removeAdsRequiredCount is the threshold for both the rewarded count and the limited count.
     * The free, deduction, offer and missing or failing backup-setting paths return before the
     * dialog is shown, either calling the callback or handing off to another dialog. Types that
     * match no branch, such as a numeric string or "rewarded" without an available video, show the
     * layout as inflated, with its listeners attached.
     */
    public final void showCreditDialog(final Activity activity,String dialogType,final String feature,final String key, int iconRes, int removeAdsRequiredCount, final RewardedContinueCallback callback, final InAppDialog dialogEvents) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.h0);
        // Black, full-screen window, so the dialog covers the activity.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Back presses and outside touches cannot dismiss it; only its buttons or code below can.
        dialog.setCancelable(false);
        // Get views
        RelativeLayout loyoutReward = dialog.findViewById(R.id.u2);
        // Loading overlay for the reward button, hidden once an ad is known to be loaded.
        View viewLoading = dialog.findViewById(R.id.g0);
        RelativeLayout loyoutContinue = dialog.findViewById(R.id.s2);
        LinearLayout loyoutIapOffer = dialog.findViewById(R.id.t2);
        LinearLayout loyoutCrossOffer = dialog.findViewById(R.id.f1);
        ImageView btnClose = dialog.findViewById(R.id.a0);
        ImageView imgIcon = dialog.findViewById(R.id.P0);
        TextView txtTitle = dialog.findViewById(R.id.j4);
        TextView txtMessage = dialog.findViewById(R.id.d4);
        TextView txtRVProgress = dialog.findViewById(R.id.j3);
        TextView txtLimitProgress = dialog.findViewById(R.id.k3);
        ProgressBar progressbarRewardedVideo = dialog.findViewById(R.id.g2);
        ProgressBar progressbarCreditLimit = dialog.findViewById(R.id.h2);

        // The icon is optional: a zero resource id or a layout without the icon view skips it.
        if (iconRes != 0 && imgIcon != null) {
            imgIcon.setImageDrawable(ContextCompat.getDrawable(activity, iconRes));
        }

        LinearLayout mainLayout = dialog.findViewById(R.id.i);

        // A View can have only one parent, so the native ad is detached from any earlier container
        // first; addView would otherwise throw. This runs even for the free type, which returns
        // right after.
        View nbaAdView = AHandler.getInstance().getNativeAdView(activity, "INAPP_PROMPT_");
        if (nbaAdView.getParent() != null)
            ((ViewGroup) nbaAdView.getParent()).removeView(nbaAdView);
        // Clears whatever the layout put in this container so the ad is its only child.
        mainLayout.removeAllViews();
        mainLayout.addView(nbaAdView);
        // Free grants access at once; the dialog is built but never shown.
        if(dialogType.equals("free")){
            callback.onProceed();
            dialog.dismiss();
            return;
        }
        // Determine showledAds availability
        boolean showledAds = dialogType.equals("rewarded") &&
                isRewardedVideoAvailable(activity);

        // The reward path needs both the rewarded type and an available video; a rewarded type
        // without one matches no branch below.
        if (showledAds) {
            loyoutContinue.setVisibility(View.GONE);
            loyoutReward.setVisibility(View.VISIBLE);

            // With an ad already loaded the overlay goes at once; otherwise it stays until the
            // load callback hides it.
            if(AdMobRewardedAds.getInstance(this.activity).isAdLoaded()){
                viewLoading.setVisibility(View.GONE);
            }
            else {
                // Hide loading view from the load callback
                AHandler.getInstance().loadRewardedVideo(this.activity, () -> hideView(viewLoading));

                // Each opening while no ad is loaded raises this key's rewarded count by one
                // before the comparison below. With a required count of 3 and a stored 2, this
                // opening reaches 3 and lands in the exhausted branch.
                preferences.setRemainingRewardedKey(key,preferences.getRemainingRewardedKey(key)+1);
                // With no ad loaded, the inhouse backup settings from Slave choose the fallback;
                // if either setting is null or the type is empty, access is granted without a
                // dialog.
                if(Slave.CREDIT_SYSTEM_INHOUSE_BACKUP_EVENTTYPE!=null&&Slave.CREDIT_SYSTEM_INHOUSE_BACKUP_LIMITCOUNT!=null&&!Slave.CREDIT_SYSTEM_INHOUSE_BACKUP_EVENTTYPE.isEmpty()){
                    try {
                        // parseLimit turns a non-numeric count into -1, which is not zero and is
                        // at or below any count of zero or more, so such a count falls into the
                        // exhausted branch.
                        int creditLimit = parseLimit(Slave.CREDIT_SYSTEM_INHOUSE_BACKUP_LIMITCOUNT);
                        // Backup free grants access at once without showing the dialog.
                        if(Slave.CREDIT_SYSTEM_INHOUSE_BACKUP_EVENTTYPE.equals("free")){
                            dialog.dismiss();
                            callback.onProceed();
                            return;
                        }
                        else if(Slave.CREDIT_SYSTEM_INHOUSE_BACKUP_EVENTTYPE.equals("limited")){
                            loyoutReward.setVisibility(View.GONE);
                            if (creditLimit == 0){
                                // A limit of zero allows nothing. If an offer is enabled and a
                                // billing item exists, the offer dialog opens; otherwise the
                                // exhausted title shows with continue and cross-offer hidden.
                                if (Slave.isOfferAvailable() && SlavePrefs.INSTANCE.getCredit_exhaust_offer() != null && SlavePrefs.INSTANCE.getCredit_exhaust_offer().equals("true")) {
                                    Billing offerBillingItem = Slave.getOfferBillingItem();
                                    if (offerBillingItem != null) {
                                        final String offerType=Slave.getOfferProductType(offerBillingItem);
                                        final String billingType = offerBillingItem.billing_type;
                                        final String productPrice = offerBillingItem.product_price;
                                        final String offerProductPrice = Slave.getOfferProductPrice(offerBillingItem);
                                        // Marks the limit as expired in SlavePrefs, then opens the
                                        // offer dialog, whose action opens the iap_offer billing
                                        // page; on this path the credit dialog is not shown and
                                        // the callback is not called.
                                        SlavePrefs.INSTANCE.setLimitAlreadyExpaire(true);
                                        EngineConstant.showOfferDialog(activity, billingType, offerType, EngineConstant.OfferType.LIMIT_EXHAUST, productPrice, offerProductPrice, Slave.getOfferPercentageOff(productPrice, offerProductPrice), Slave.getCrossOfferEndTimeMillis(), () -> openIapOfferFirst(activity));
                                        return;
                                    } else {
                                        loyoutCrossOffer.setVisibility(View.GONE);
                                        loyoutContinue.setVisibility(View.GONE);
                                        txtTitle.setText(activity.getResources().getString(R.string.w));
                                    }
                                } else {
                                    loyoutCrossOffer.setVisibility(View.GONE);
                                    loyoutContinue.setVisibility(View.GONE);
                                    txtTitle.setText(activity.getResources().getString(R.string.w));
                                }
                            }

                            else if (preferences.getRemainingLimitKey(key)>= creditLimit) {
                                if (Slave.isOfferAvailable() && SlavePrefs.INSTANCE.getCredit_exhaust_offer() != null && SlavePrefs.INSTANCE.getCredit_exhaust_offer().equals("true")) {
                                    Billing offerBillingItem = Slave.getOfferBillingItem();
                                    if (offerBillingItem != null) {
                                        final String productPrice = offerBillingItem.product_price;
                                        final String offerType=Slave.getOfferProductType(offerBillingItem);
                                        final String billingType = offerBillingItem.billing_type;
                                        final String offerProductPrice = Slave.getOfferProductPrice(offerBillingItem);
                                        SlavePrefs.INSTANCE.setLimitAlreadyExpaire(true);
                                        EngineConstant.showOfferDialog(activity, billingType, offerType, EngineConstant.OfferType.LIMIT_EXHAUST, productPrice, offerProductPrice, Slave.getOfferPercentageOff(productPrice, offerProductPrice), Slave.getCrossOfferEndTimeMillis(), () -> openIapOfferSecond(activity));
                                        return;
                                    } else {

                                        loyoutCrossOffer.setVisibility(View.GONE);
                                        loyoutContinue.setVisibility(View.GONE);
                                        txtTitle.setText(activity.getResources().getString(R.string.w));
                                    }
                                } else {
                                    loyoutCrossOffer.setVisibility(View.GONE);
                                    loyoutContinue.setVisibility(View.GONE);
                                    txtTitle.setText(activity.getResources().getString(R.string.w));
                                }
                            }


                            else {
                                // Under the limit, continue is shown with a progress bar: limit 5
                                // and count 2 give a bar at 2 of 5 and the text "2/5".
                                loyoutContinue.setVisibility(View.VISIBLE);
                                txtTitle.setText(activity.getResources().getString(R.string.u, creditLimit));

                                progressbarCreditLimit.setMax(creditLimit);
                                progressbarCreditLimit.setProgress(preferences.getRemainingLimitKey(key));
                                txtLimitProgress.setText(preferences.getRemainingLimitKey(key) + "/" + creditLimit);
                            }
                        }
                        else if(Slave.CREDIT_SYSTEM_INHOUSE_BACKUP_EVENTTYPE.equals("paid")){

                            // Paid backup hides the continue, reward and cross-offer layouts and
                            // shows the exhausted title. This leaves the close button and
                            // loyoutIapOffer, which no branch hides.
                            loyoutCrossOffer.setVisibility(View.GONE);
                            loyoutContinue.setVisibility(View.GONE);
                            loyoutReward.setVisibility(View.GONE);
                            txtTitle.setText(activity.getResources().getString(R.string.w));
                        }
                        else if(Slave.CREDIT_SYSTEM_INHOUSE_BACKUP_EVENTTYPE.equals("deduction")){
                            // Deduction hands over to a separate confirm dialog whose answer goes
                            // straight to the callback; the credit dialog is never shown.
                            EngineConstant.showDeductionDialog(activity, new DialogEventListner() {
                                @Override
                                public void onConfirm() {
                                    callback.onProceed();
                                }

                                @Override
                                public void onDismiss() {
                                    callback.onDenied();
                                }
                            });
                            return;
                        }
                    }catch (Exception e){
                        // Any exception while applying the backup settings grants access without a
                        // dialog; parseLimit itself never throws, so this catches other failures.
                        dialog.dismiss();
                        callback.onProceed();
                        return;
                    }
                }
                else {
                    // Without usable backup settings, access is granted without a dialog.
                    dialog.dismiss();
                    callback.onProceed();
                    return;
                }


            }

            // Check rewarded video limit
            if (preferences.getRemainingRewardedKey(key)>= removeAdsRequiredCount) {
                // The rewarded count has reached the required count: the offer dialog opens if
                // enabled, otherwise reward is hidden under the exhausted title. This check also
                // runs after a backup branch that did not return, and it sets the title again.
                if (Slave.isOfferAvailable() && SlavePrefs.INSTANCE.getCredit_exhaust_offer() != null && SlavePrefs.INSTANCE.getCredit_exhaust_offer().equals("true")) {
                    Billing offerBillingItem = Slave.getOfferBillingItem();
                    if (offerBillingItem != null) {
                        final String offerType=Slave.getOfferProductType(offerBillingItem);
                        final String billingType = offerBillingItem.billing_type;
                        final String productPrice = offerBillingItem.product_price;
                        final String offerProductPrice = Slave.getOfferProductPrice(offerBillingItem);
                        SlavePrefs.INSTANCE.setLimitAlreadyExpaire(true);
                        EngineConstant.showOfferDialog(activity, billingType, offerType, EngineConstant.OfferType.LIMIT_EXHAUST, productPrice, offerProductPrice, Slave.getOfferPercentageOff(productPrice, offerProductPrice), Slave.getCrossOfferEndTimeMillis(), () -> openIapOfferThird(activity));
                        return;
                    } else {

                        loyoutCrossOffer.setVisibility(View.GONE);
                        loyoutReward.setVisibility(View.GONE);
                        txtTitle.setText(activity.getResources().getString(R.string.w));
                    }
                } else {
                    loyoutCrossOffer.setVisibility(View.GONE);
                    loyoutReward.setVisibility(View.GONE);
                    txtTitle.setText(activity.getResources().getString(R.string.w));
                }
            } else {
                // Below the required count, the title is the v string followed by the per-day
                // limit as an int. The bar shows progress, e.g. 1 of 3 for one video watched
                // against a required 3.
                txtTitle.setText(activity.getResources().getString(R.string.v) + Utils.toInt(SlavePrefs.INSTANCE.getRewardedVideoPerDayLimit()));

                progressbarRewardedVideo.setMax(removeAdsRequiredCount);
                progressbarRewardedVideo.setProgress(preferences.getRemainingRewardedKey(key));
                txtRVProgress.setText(preferences.getRemainingRewardedKey(key)  + "/" + removeAdsRequiredCount);
            }
        }
        else if(dialogType.equals("limited")){
            // Limited type: each continue uses one credit through onWatchComplete, and the reward
            // option is never offered.
            loyoutReward.setVisibility(View.GONE);
            // A required count of zero blocks access outright, ending in the offer dialog or the
            // exhausted title as in the backup path.
            if (removeAdsRequiredCount == 0){
                if (Slave.isOfferAvailable() && SlavePrefs.INSTANCE.getCredit_exhaust_offer() != null && SlavePrefs.INSTANCE.getCredit_exhaust_offer().equals("true")) {
                    Billing offerBillingItem = Slave.getOfferBillingItem();
                    if (offerBillingItem != null) {
                        final String offerType=Slave.getOfferProductType(offerBillingItem);
                        final String billingType = offerBillingItem.billing_type;
                        final String productPrice = offerBillingItem.product_price;
                        final String offerProductPrice = Slave.getOfferProductPrice(offerBillingItem);
                        SlavePrefs.INSTANCE.setLimitAlreadyExpaire(true);
                        EngineConstant.showOfferDialog(activity, billingType, offerType, EngineConstant.OfferType.LIMIT_EXHAUST, productPrice, offerProductPrice, Slave.getOfferPercentageOff(productPrice, offerProductPrice), Slave.getCrossOfferEndTimeMillis(), () -> openIapOfferFourth(activity));
                        return;
                    } else {

                        loyoutCrossOffer.setVisibility(View.GONE);
                        loyoutContinue.setVisibility(View.GONE);
                        txtTitle.setText(activity.getResources().getString(R.string.w));
                    }
                } else {
                    loyoutCrossOffer.setVisibility(View.GONE);
                    loyoutContinue.setVisibility(View.GONE);
                    txtTitle.setText(activity.getResources().getString(R.string.w));
                }
            }

            else if (preferences.getRemainingLimitKey(key)>= removeAdsRequiredCount) {
                // Count at or past the limit, e.g. 5 of 5: offer dialog if enabled, otherwise the
                // exhausted title with continue hidden.
                if (Slave.isOfferAvailable() && SlavePrefs.INSTANCE.getCredit_exhaust_offer() != null && SlavePrefs.INSTANCE.getCredit_exhaust_offer().equals("true")) {
                    Billing offerBillingItem = Slave.getOfferBillingItem();
                    if (offerBillingItem != null) {
                        final String offerType=Slave.getOfferProductType(offerBillingItem);
                        final String productPrice = offerBillingItem.product_price;
                        final String billingType = offerBillingItem.billing_type;
                        final String offerProductPrice = Slave.getOfferProductPrice(offerBillingItem);
                        SlavePrefs.INSTANCE.setLimitAlreadyExpaire(true);
                        EngineConstant.showOfferDialog(activity, billingType, offerType, EngineConstant.OfferType.LIMIT_EXHAUST, productPrice, offerProductPrice, Slave.getOfferPercentageOff(productPrice, offerProductPrice), Slave.getCrossOfferEndTimeMillis(), () -> openIapOfferFifth(activity));
                        return;
                    } else {

                        loyoutCrossOffer.setVisibility(View.GONE);
                        loyoutContinue.setVisibility(View.GONE);
                        txtTitle.setText(activity.getResources().getString(R.string.w));
                    }
                } else {
                    loyoutCrossOffer.setVisibility(View.GONE);
                    loyoutContinue.setVisibility(View.GONE);
                    txtTitle.setText(activity.getResources().getString(R.string.w));
                }
            }

            else {
                // Under the limit, e.g. 2 of 5: the u string is formatted with the limit, and the
                // bar and the "2/5" text show progress; the next continue makes it 3.
                loyoutContinue.setVisibility(View.VISIBLE);
                txtTitle.setText(activity.getResources().getString(R.string.u, removeAdsRequiredCount));

                progressbarCreditLimit.setMax(removeAdsRequiredCount);
                progressbarCreditLimit.setProgress(preferences.getRemainingLimitKey(key));
                txtLimitProgress.setText(preferences.getRemainingLimitKey(key) + "/" + removeAdsRequiredCount);
            }
        }
        else if(dialogType.equals("paid")){

            // Paid hides the option layouts, leaving close and the IAP layout, which no branch
            // hides.
            loyoutCrossOffer.setVisibility(View.GONE);
            loyoutContinue.setVisibility(View.GONE);
            loyoutReward.setVisibility(View.GONE);
            txtTitle.setText(activity.getResources().getString(R.string.w));
        }
        else if(dialogType.equals("inhouse")) {
            // Inhouse with no positive limit grants access at once; otherwise the backup settings
            // drive the dialog, with no offer dialog in this path.
            if(Slave.CREDIT_SYSTEM_LIMIT_COUNT<=0){
                dialog.dismiss();
                callback.onProceed();
                return;
            }
            if(Slave.CREDIT_SYSTEM_INHOUSE_BACKUP_EVENTTYPE!=null&&Slave.CREDIT_SYSTEM_INHOUSE_BACKUP_LIMITCOUNT!=null&&!Slave.CREDIT_SYSTEM_INHOUSE_BACKUP_EVENTTYPE.isEmpty()){
                try {
                    int creditLimit = parseLimit(Slave.CREDIT_SYSTEM_INHOUSE_BACKUP_LIMITCOUNT);
                    if(Slave.CREDIT_SYSTEM_INHOUSE_BACKUP_EVENTTYPE.equals("free")){
                        dialog.dismiss();
                        callback.onProceed();
                        return;
                    }
                    else if(Slave.CREDIT_SYSTEM_INHOUSE_BACKUP_EVENTTYPE.equals("limited")){
                        loyoutReward.setVisibility(View.GONE);
                        // Here a zero limit or a reached count only shows the exhausted title;
                        // unlike the rewarded path, no offer is tried.
                        if (creditLimit == 0){

                            loyoutCrossOffer.setVisibility(View.GONE);
                            loyoutContinue.setVisibility(View.GONE);
                            txtTitle.setText(activity.getResources().getString(R.string.w));
                        }

                        else if (preferences.getRemainingLimitKey(key)>= creditLimit) {

                            loyoutCrossOffer.setVisibility(View.GONE);
                            loyoutContinue.setVisibility(View.GONE);
                            txtTitle.setText(activity.getResources().getString(R.string.w));

                        }


                        else {
                            loyoutContinue.setVisibility(View.VISIBLE);
                            txtTitle.setText(activity.getResources().getString(R.string.u, creditLimit));

                            progressbarCreditLimit.setMax(creditLimit);
                            progressbarCreditLimit.setProgress(preferences.getRemainingLimitKey(key));
                            txtLimitProgress.setText(preferences.getRemainingLimitKey(key) + "/" + creditLimit);
                        }
                    }
                    else if(Slave.CREDIT_SYSTEM_INHOUSE_BACKUP_EVENTTYPE.equals("paid")){

                        loyoutCrossOffer.setVisibility(View.GONE);
                        loyoutContinue.setVisibility(View.GONE);
                        loyoutReward.setVisibility(View.GONE);
                        txtTitle.setText(activity.getResources().getString(R.string.w));
                    }
                    else if(Slave.CREDIT_SYSTEM_INHOUSE_BACKUP_EVENTTYPE.equals("deduction")){
                        EngineConstant.showDeductionDialog(activity, new DialogEventListner() {
                            @Override
                            public void onConfirm() {
                                callback.onProceed();
                            }

                            @Override
                            public void onDismiss() {
                                callback.onDenied();
                            }
                        });
                        return;
                    }
                }catch (Exception e){
                    dialog.dismiss();
                    callback.onProceed();
                    return;
                }
            }
            else {
                dialog.dismiss();
                callback.onProceed();
                return;
            }


        }
        else if(dialogType.equals("deduction")){
            // Deduction skips the credit dialog entirely; confirm proceeds and dismiss denies.
            EngineConstant.showDeductionDialog(activity, new DialogEventListner() {
                @Override
                public void onConfirm() {
                    callback.onProceed();
                }

                @Override
                public void onDismiss() {
                    callback.onDenied();
                }
            });
            return;
        }

        else if(dialogType.equals("iap4")){
            System.out.println("CreditSystemAdsEventUtils.showRemoveAdsDialog sfdgsdkljg"+preferences.getIap4FeatureAccessCount(feature+key)+" "+dialogType+" "+Slave.CREDIT_SYSTEM_LIMIT_COUNT);
            // iap4 follows the same rules as inhouse here; its billing list is opened by
            // handleFeatureAccess, not by this method.
            if(Slave.CREDIT_SYSTEM_LIMIT_COUNT<=0){
                dialog.dismiss();
                callback.onProceed();
                return;
            }
            if(Slave.CREDIT_SYSTEM_INHOUSE_BACKUP_EVENTTYPE!=null&&Slave.CREDIT_SYSTEM_INHOUSE_BACKUP_LIMITCOUNT!=null&&!Slave.CREDIT_SYSTEM_INHOUSE_BACKUP_EVENTTYPE.isEmpty()){
                try {
                    int creditLimit = parseLimit(Slave.CREDIT_SYSTEM_INHOUSE_BACKUP_LIMITCOUNT);
                    if(Slave.CREDIT_SYSTEM_INHOUSE_BACKUP_EVENTTYPE.equals("free")){
                        dialog.dismiss();
                        callback.onProceed();
                        return;
                    }
                    else if(Slave.CREDIT_SYSTEM_INHOUSE_BACKUP_EVENTTYPE.equals("limited")){
                        loyoutReward.setVisibility(View.GONE);
                        if (creditLimit == 0){

                            loyoutCrossOffer.setVisibility(View.GONE);
                            loyoutContinue.setVisibility(View.GONE);
                            txtTitle.setText(activity.getResources().getString(R.string.w));
                        }

                        else if (preferences.getRemainingLimitKey(key)>= creditLimit) {

                            loyoutCrossOffer.setVisibility(View.GONE);
                            loyoutContinue.setVisibility(View.GONE);
                            txtTitle.setText(activity.getResources().getString(R.string.w));

                        }


                        else {
                            loyoutContinue.setVisibility(View.VISIBLE);
                            txtTitle.setText(activity.getResources().getString(R.string.u, creditLimit));

                            progressbarCreditLimit.setMax(creditLimit);
                            progressbarCreditLimit.setProgress(preferences.getRemainingLimitKey(key));
                            txtLimitProgress.setText(preferences.getRemainingLimitKey(key) + "/" + creditLimit);
                        }
                    }
                    else if(Slave.CREDIT_SYSTEM_INHOUSE_BACKUP_EVENTTYPE.equals("paid")){

                        loyoutCrossOffer.setVisibility(View.GONE);
                        loyoutContinue.setVisibility(View.GONE);
                        loyoutReward.setVisibility(View.GONE);
                        txtTitle.setText(activity.getResources().getString(R.string.w));
                    }
                    else if(Slave.CREDIT_SYSTEM_INHOUSE_BACKUP_EVENTTYPE.equals("deduction")){
                        EngineConstant.showDeductionDialog(activity, new DialogEventListner() {
                            @Override
                            public void onConfirm() {
                                callback.onProceed();
                            }

                            @Override
                            public void onDismiss() {
                                callback.onDenied();
                            }
                        });
                        return;
                    }
                }catch (Exception e){
                    dialog.dismiss();
                    callback.onProceed();
                    return;
                }
            }
            else {
                dialog.dismiss();
                callback.onProceed();
                return;
            }
        }



        // Set listeners
        loyoutReward.setOnClickListener(v ->
        {
            // The reward button leaves the dialog open; only the rewarded ad's dismiss handler
            // closes it, so an offline tap keeps it on screen.
            dialogEvents.onWatchAdRequested(dialog);
        });

        // Continue, close and IAP each dismiss the dialog before reporting, so their handlers need
        // not dismiss it.
        loyoutContinue.setOnClickListener(v ->
        {
            dialog.dismiss();
            dialogEvents.onWatchComplete();
        });

        btnClose.setOnClickListener(v ->
        {
            dialog.dismiss();
            dialogEvents.onClose();
        });

        loyoutIapOffer.setOnClickListener(v ->
        {
            dialog.dismiss();
            dialogEvents.onIapRequested();
        });
        // Being offline only brings a warning; the dialog is still shown.
        if(!Utils.isNetworkConnected(this.activity)){
            Utils.showToast(this.activity, this.activity.getResources().getString(R.string.e));
        }

        System.out.println("CreditSystemAdsEventUtils.showRemoveAdsDialog Showing"+dialog.isShowing());
        dialog.show();
    }

    /**
     * Returns false for any purchaser. For anyone else it returns true for rewarded only when a
     * video is available, and true for limited, any integer string, free, paid, inhouse, deduction
     * and iap4. Anything else, or an exception such as a null type or a non-Activity context in
     * the rewarded check, returns false, and handleFeatureAccess then proceeds directly. Example:
     * "rewarded" with no video parses to -1, matches none of the later names and returns false.
     */
    public final boolean shouldShowIapPrompt(Context context, String dialogType) {
        try {

            if (Slave.hasPurchased(context)) return false;
            System.out.println("RewardedUtils.isShowIAPPrompt "+dialogType);
            if (dialogType.equals("rewarded") && isRewardedVideoAvailable((Activity) context)) {
                return true;
            }

            if (dialogType.equals("limited")) {
                return true;
            }

            if (parseLimit(dialogType)!=-1) {
                return true;
            }
            if (dialogType.equals("free")) {
                return true;
            }
            if (dialogType.equals("paid")) {
                return true;
            }
            if (dialogType.equals("inhouse")) {
                return true;
            }
            if (dialogType.equals("deduction")) {
                return true;
            }
            if (dialogType.equals("iap4")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only for a non-purchaser when the SlavePrefs rewarded status is "true", the days since
     * install have reached the start day, and the per-day limit is an integer. E.g. start date "3"
     * with 2 days since install gives false. A null status throws inside the try and yields false.
     */
    public final boolean isRewardedVideoAvailable(Activity context) {
        if (Slave.hasPurchased(context)) return false;
        try {

            SlavePrefs slavePrefs = SlavePrefs.INSTANCE;
            return slavePrefs.getRewardedVideoStatus().equals("true") &&
                    Utils.getDaysSinceInstall(context) >= Utils.toInt( slavePrefs.getRewardedVideoStartDate()) &&
                    parseLimit(slavePrefs.getRewardedVideoPerDayLimit())!=-1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns -1 for anything Integer.parseInt rejects, such as null, "abc" or " 5" with a leading
     * space. The input "-1" also returns -1, so callers cannot tell it from bad input.
     */
    public final int parseLimit(String limitStr) {
        try {
            return Integer.parseInt(limitStr);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Starts the theme-4 billing list using extra keys declared on the theme-1 class: a false
     * from-source flag and the page id. dialogType is only printed.
     */
    public final void openBillingList(Activity activity, String dialogType, final String featureId) {
        System.out.println("CreditSystemAdsEventUtils.showRemoveAdsDialog" + dialogType);
        Intent intent = new Intent(activity, BillingListActivitytheme4.class);
        intent.putExtra(BillingListActivitytheme1.fromSourceExtraKey, false);
        intent.putExtra(BillingListActivitytheme1.pageIdExtraKey, featureId);
        activity.startActivity(intent);
    }

    /**
     * Passed to loadRewardedVideo as the callback that hides the loading overlay.
     */
    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Offer action for a zero limit in the rewarded backup path. All five of these methods open
     * the same iap_offer billing page and return Unit.INSTANCE, the value their Kotlin lambdas
     * hand back.
     */
    public static Unit openIapOfferFirst(Activity activity) {
        AHandler.getInstance().openBillingPage(activity, "false", "iap_offer");
        return Unit.INSTANCE;
    }

    /**
     * Offer action for a reached limit count in the rewarded backup path.
     */
    public static Unit openIapOfferSecond(Activity activity) {
        AHandler.getInstance().openBillingPage(activity, "false", "iap_offer");
        return Unit.INSTANCE;
    }

    /**
     * Offer action for a reached rewarded count.
     */
    public static Unit openIapOfferThird(Activity activity) {
        AHandler.getInstance().openBillingPage(activity, "false", "iap_offer");
        return Unit.INSTANCE;
    }

    /**
     * Offer action for a zero required count in the limited type.
     */
    public static Unit openIapOfferFourth(Activity activity) {
        AHandler.getInstance().openBillingPage(activity, "false", "iap_offer");
        return Unit.INSTANCE;
    }

    /**
     * Offer action for a reached limit count in the limited type.
     */
    public static Unit openIapOfferFifth(Activity activity) {
        AHandler.getInstance().openBillingPage(activity, "false", "iap_offer");
        return Unit.INSTANCE;
    }

    /**
     * Final answer for one feature access: onProceed grants it and onDenied refuses it.
     * onPromptRequired is called only when the inhouse deeplink prompt is confirmed, and it
     * receives the event type. One access can reach more than one method, e.g. iap4 can proceed
     * from the dialog step and then be denied by the billing-list step; offer-dialog paths call
     * none.
     */
    public interface RewardedContinueCallback {
        void onProceed();
        void onDenied();
        void onPromptRequired(String dialogType);

    }
    /**
     * Button events of the credit dialog: close, continue, watch ad and IAP. Watch ad receives the
     * still-open dialog so it can be dismissed after the ad; showCreditDialog dismisses the dialog
     * before every other event.
     */
    public interface InAppDialog {
        void onClose();
        void onWatchComplete();
        void onWatchAdRequested(Dialog dialog);
        void onIapRequested();
    }
}
