package engine.app.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.CountDownTimer
import android.view.Window
import android.widget.TextView
import app.pnd.adshandler.databinding.DialogOfferLayoutBinding
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.rewarded.RewardItem
import engine.app.adshandler.AHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.creditsystem.CreditSystemEventCallBack
import engine.app.fcm.GCMPreferences
import engine.app.listener.DialogEventListner
import engine.app.listener.OnRewardedEarnedItem
import engine.app.server.v2.Slave
import engine.app.server.v2.SlavePrefs
import engine.app.serviceprovider.Utils
import java.util.Locale

/** Shared engine settings and dialogs: ad request settings, the limited-time offer shown by the credit gate and the billing pages. */
object EngineConstant {
    /** A response as one log line. */
    @JvmStatic
    fun toLogString(text: String?): String = text.orEmpty().replace('\n', ' ')

    /** The AdMob request settings every load applies; no test devices are named. */
    @JvmStatic
    fun getRequestConfiguration(): RequestConfiguration = RequestConfiguration.Builder().build()

    // ---- credit system: the daily and welcome cards ----

    /**
     * The daily card's claim button: today's coins can be taken once (dailyCoinTake); after that
     * the button is off until the next day.
     */
    @JvmStatic
    fun resetHistoryButtonIfExpired(context: Context, next: TextView, remaining: TextView, claim: TextView, callBack: CreditSystemEventCallBack) {
        // Every read goes through prefs, so the card shows the saved state on each bind.
        val prefs = GCMPreferences(context)
        // The flag is read fresh on every call: "1" remains before the claim and "0" after it.
        val show = {
            val claimed = prefs.isDailyCoinClaim()
            claim.isEnabled = !claimed
            claim.text = if (claimed) "Claimed" else "Claim"
            next.text = if (claimed) "Next credits available tomorrow" else "Available now"
            remaining.text = if (claimed) "0" else "1"
        }
        show()
        claim.setOnClickListener {
            // The flag is checked again on tap, so a second tap can never pay today's coins twice.
            if (!prefs.isDailyCoinClaim()) {
                // The flag is saved before the callback, so a callback that rebinds the card
                // already sees it claimed.
                prefs.setDailyCoinClaim()
                callBack.dailyCoinTake()
            }
            // This redraws from the saved flag whether or not this tap paid.
            show()
        }
    }

    /** The welcome card's state text, until the one welcome claim is made. */
    @JvmStatic
    fun resetWelComeCounter(context: Context, onText: (String) -> Unit) {
        onText(if (GCMPreferences(context).isWelcomeCoinClaim) "Claimed" else "Available now")
    }

    /** Nothing in the app reads a ten-minute mark; the cards call this on every bind. */
    @JvmStatic
    fun checkTenMinute(context: Context, millis: Long) {
    }

    // ---- credit system: gate dialogs ----

    /** The credit-pack store (engine.app.inapp.BillingListCreditSystemThemeThree). */
    const val CREDIT_STORE = "engine.app.inapp.BillingListCreditSystemThemeThree"

    /**
     * A "deduction" gate: with coins enough for the configured price, confirming takes them
     * (onConfirm); without, a watched rewarded video opens it when it closes (onConfirm), as the
     * credit prompt's does whether or not the reward was reported; a failed load opens nothing; and
     * declining opens the credit store (onDismiss).
     */
    @JvmStatic
    fun showDeductionDialog(activity: Activity, listener: DialogEventListner) {
        val prefs = GCMPreferences(activity)
        val price = Utils.toInt(SlavePrefs.creditDeductionCoin)
        val coins = prefs.creditSystemCoinValue
        // The back key cannot close the dialog; only its buttons do, and each of them leads to a
        // listener call.
        val dialog = AlertDialog.Builder(activity).setCancelable(false)
        // Equal is enough: with a price of 10 and 10 coins the user can pay and is left with 0.
        if (coins >= price) {
            dialog.setTitle("Use $price credits?").setMessage("You have $coins credits.")
                .setPositiveButton("Use") { _, _ ->
                    prefs.creditSystemCoinValue = coins - price
                    // This records the deduction in the coin history; its completion callback is
                    // ignored.
                    prefs.addedCoinUpdate(price.toString(), "Feature use", "deduct") {}
                    listener.onConfirm()
                }
                .setNegativeButton("Cancel") { _, _ -> listener.onDismiss() }
        } else {
            dialog.setTitle("Not enough credits").setMessage("Watch a video to open this feature, or get more credits.")
                .setPositiveButton("Watch video") { _, _ -> watchToOpen(activity, listener) }
                .setNegativeButton("Get credits") { _, _ ->
                    listener.onDismiss()
                    // onDismiss runs before the store starts; FromSplash is passed as the text
                    // "false".
                    activity.startActivity(Intent().setClassName(activity, CREDIT_STORE)
                        .putExtra("FromSplash", "false").putExtra("Billing_PageId", EngineAnalyticsConstant.getPageIdNew()))
                }
        }
        dialog.show()
    }

    /**
     * The reward callback is empty, so only load failure and dismissal decide the outcome.
     */
    private fun watchToOpen(activity: Activity, listener: DialogEventListner) {
        AHandler.getInstance().showRewardedVideo(activity, "REWARDED_PROMPT", false, object : OnRewardedEarnedItem {
            override fun onRewardedLoaded() {}
            // A failed load counts as declining, so nothing opens.
            override fun onRewardedFailed(errorMsg: String?) = listener.onDismiss()
            override fun onUserEarnedReward(rewardItem: RewardItem?) {}
            // Dismissal opens the feature, so closing the video early still opens it.
            override fun onRewardedDismiss() = listener.onConfirm()
        })
    }

    /** The in-house prompt of a gate: confirming asks the caller to show its own page. */
    @JvmStatic
    fun showDeeplinkPrompt(feature: String, key: String, activity: Activity, listener: DialogEventListner) {
        // Back or an outside tap counts as "Not now".
        AlertDialog.Builder(activity).setTitle("Try this feature").setMessage("$feature: $key")
            .setPositiveButton("Open") { _, _ -> listener.onConfirm() }
            .setNegativeButton("Not now") { _, _ -> listener.onDismiss() }
            .setOnCancelListener { listener.onDismiss() }.show()
    }

    /** The coins a notification brought (Slave.CREDIT_NOTIFICATION_COIN). */
    @JvmStatic
    fun showNotificationCoinDialog(activity: Activity, listener: DialogEventListner) {
        // The dismiss listener fires after OK too, so OK gives onConfirm and then onDismiss.
        AlertDialog.Builder(activity).setTitle("You got ${Slave.CREDIT_NOTIFICATION_COIN} credits")
            .setPositiveButton("OK") { _, _ -> listener.onConfirm() }
            .setOnDismissListener { listener.onDismiss() }.show()
    }

    /** The signed-in account; confirming signs out. */
    @JvmStatic
    fun showAccountDialog(activity: Activity, listener: DialogEventListner) {
        // As with OK above, "Sign out" leads to onConfirm and then onDismiss.
        AlertDialog.Builder(activity).setTitle("Account")
            .setPositiveButton("Sign out") { _, _ ->
                engine.login.helper.LoginHelper().signOut(activity)
                // Sign-out has only been started here; onConfirm does not wait for it.
                listener.onConfirm()
            }
            .setOnDismissListener { listener.onDismiss() }.show()
    }

    /** Why the offer is shown: the free limit ran out, or the user is leaving a billing page. */
    enum class OfferType { LIMIT_EXHAUST, IN_APP_CROSS }

    /**
     * Shows the plan's offer (regular price struck through, offer price, percentage off and the
     * time left until [endMillis]); taking the offer dismisses the dialog and runs [onOfferTaken].
     */
    @JvmStatic
    fun showOfferDialog(
        activity: Activity, billingType: String?, offerProductId: String?, offerType: OfferType,
        price: String?, offerPrice: String?, percentageOff: String?, endMillis: Long, onOfferTaken: () -> Unit
    ) {
        // For a finishing activity nothing is shown and onOfferTaken never runs.
        if (activity.isFinishing) return
        val binding = DialogOfferLayoutBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        // This must come before setContentView; Android refuses window features once content is
        // set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)
        // "gold" becomes "Gold"; a null type leaves the text empty.
        binding.firstTextView.text = billingType?.replaceFirstChar { it.titlecase(Locale.getDefault()) }
        binding.secondTextView.text = price
        // Existing paint flags are kept; only strike-through is added.
        binding.secondTextView.paintFlags = binding.secondTextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        binding.thirdTextView.text = offerPrice
        // "30" shows "30% OFF"; null or empty shows nothing.
        binding.fourthTextView.text = if (percentageOff.isNullOrEmpty()) "" else "$percentageOff% OFF"
        // If endMillis has passed the duration is 0, and the timer finishes at once and closes the
        // dialog.
        val timer = object : CountDownTimer(maxOf(0L, endMillis - System.currentTimeMillis()), 1000L) {
            override fun onTick(left: Long) {
                // For example, 3725000 ms gives s = 3725, shown as 01:02:05; Locale.US keeps ASCII
                // digits.
                val s = left / 1000
                binding.fifthTextView.text = String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
            }
            override fun onFinish() = dialog.dismiss()
        }
        binding.imageView.setOnClickListener { dialog.dismiss() }
        binding.linearLayoutCompat.setOnClickListener {
            // The dialog is dismissed before the callback, so it is gone when the purchase flow
            // opens.
            dialog.dismiss()
            onOfferTaken()
        }
        // Every way of closing (X, offer taken, timer end, back) cancels the timer, so no tick
        // touches a closed dialog.
        dialog.setOnDismissListener { timer.cancel() }
        dialog.show()
        // The timer starts only after the dismiss listener is set, so any close stops it.
        timer.start()
    }
}
