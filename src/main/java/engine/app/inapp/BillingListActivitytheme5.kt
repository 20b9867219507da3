/*
 * Shows a paywall listing the regular billing plans, starts a purchase for the chosen plan through
 * InAppBillingManager, and applies the result to BillingPreference and the static Slave tier
 * flags. onCreate binds the views and decides when the close icon appears. It then sets offerCode
 * and may start one of three countdown runnables, which share timerHandler and countdownRunnable
 * and show or hide the offer banner. A plan is chosen through onPlanSelected, and
 * launchPurchaseFlow starts the purchase. The InAppBillingListener callbacks report analytics
 * using the planCode, offerCode and pageId set earlier. Every exit goes through handleExit, which
 * may first show a cross-offer dialog; cross-screen state lives in SlavePrefs.
 */
package engine.app.inapp

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.pnd.adshandler.R

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import engine.app.adshandler.AHandler
import engine.app.adshandler.EngineHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.sendAnalyticsEvent
import engine.app.analytics.sendBillingAnalyticsEvent
import engine.app.creditsystem.CreditSystemCoinRefreshCallback
import engine.app.fcm.GCMPreferences
import engine.app.inapp.adaptor.BillingListAdapterTheme5
import engine.app.listener.InAppBillingListener
import engine.app.listener.OnBannerAdsIdLoaded
import engine.app.listener.RecyclerViewClickListener
import engine.app.openads.AppOpenAdsHandler
import engine.app.server.v2.Billing
import engine.app.server.v2.BillingPremium
import engine.app.server.v2.DataHubPreference
import engine.app.server.v2.Slave
import engine.app.server.v2.SlavePrefs
import engine.app.serviceprovider.Utils
import engine.app.utils.EngineConstant

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Acts as its own adapter click listener, view click listener and billing result listener, so
 * every user action and billing callback arrives in this class.
 */
class BillingListActivitytheme5 : Activity(), RecyclerViewClickListener, View.OnClickListener,
    InAppBillingListener {
    /**
     * Filled in onCreate with only the entries whose offer_product is "no", and adapter positions
     * index into this list; it stays null or empty when nothing is configured.
     */
    var billingItems: ArrayList<Billing>? = null
    /**
     * Copied from SlavePrefs.billingPremiumResponseList in onCreate.
     */
    var premiumBillingItems: ArrayList<BillingPremium>? = null
    var upgradeButton: Button? = null
    /**
     * onCreate points this at the same view as backIcon, so hiding the close icon also hides the
     * back control.
     */
    var closeIcon: ImageView? = null
    var backIcon: ImageView? = null
    var adapter: BillingListAdapterTheme5? = null
    var trialDescText: TextView? = null
    var billingManager: InAppBillingManager? = null
    var billingPreference: BillingPreference? = null
    /**
     * Taken from the chosen plan's product_offer_text in onPlanSelected and shown in bold in the
     * success dialog; null prints as empty text.
     */
    var offerText: String? = null
    /**
     * Stays "NA" until resolveOfferCode, checkOfferState or restartCrossOffer sets a two-letter
     * code for the active offer mode; it is sent with every purchase analytics event.
     */
    var offerCode: String = "NA"
    var gcmPreferences: GCMPreferences? = null
    var manageSubscriptionView: TextView? = null
    var plansButton: TextView? = null

    var progressBar: ProgressBar? = null

    var showBackArrow = false

    /**
     * Replaced in onCreate by the intent extra, which becomes null when the extra is absent; a
     * null value fails both the "false" and the "true" checks, so startContinueBtnCountdown uses
     * the cross-status switch without timers and handleExit just finishes.
     */
    var fromSplash: String? = "false"

    // ANALYTICS: page source tracking for this billing page
    var pageId: String = ""

    // ANALYTICS: set on a purchase attempt, cleared when the user cancels
    var purchaseAttemptPending = false

    // ANALYTICS: plan selected by user for the current purchase attempt
    var planCode: String = "d"

    /**
     * Sets purchaseAttemptPending only for "Attempt", so onPurchaseCancelled can report at most
     * one cancel per attempt; the general purchase report is always sent.
     */
    private fun sendBillingEvent(productId: String, resultType: String) {
        if (resultType == "Attempt") purchaseAttemptPending = true
        // The experiment report goes out only when inappExperimentStatus equals "true" ignoring
        // case; null or any other value skips it.
        val prefs = SlavePrefs
        // Experiment analytics: also reported when the experiment is enabled
        if (prefs.inappExperimentStatus != null && (prefs.inappExperimentStatus.equals(
                "true",
                ignoreCase = true
            ))
        ) {
            // Each call builds a new EngineHandler with this activity as its context.
            EngineHandler(this).reportInAppExperiment(
                productId,
                pageId,
                prefs.inappExperimentType,
                prefs.inappExperimentBannerId,
                prefs.inappExperimentId,
                resultType,
                null
            )
        }
        EngineHandler(this).reportInAppPurchase(productId, resultType)
    }

    private val millisPerSecond: Long = 1000L
    private val millisPerMinute: Long = 60L * millisPerSecond
    private val millisPerHour: Long = 60L * millisPerMinute
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms; the countdowns split a remaining time into days, hours,
     * minutes and seconds with these divisors.
     */
    private val millisPerDay: Long = 24L * millisPerHour

    /**
     * Null until checkOfferState or restartCrossOffer assigns a new Handler; the countdown
     * starters post through it with ?., so no tick runs while it is null.
     */
    var timerHandler: Handler? = null

    /**
     * Holds whichever countdown was started last; each starter overwrites it, and
     * restartCrossOffer and onDestroy remove this current one from timerHandler.
     */
    var countdownRunnable: Runnable? = null

    var offerBannerLayout: LinearLayout? = null

    var timerText: TextView? = null
    /**
     * Counts down a window of offerexpdays days from the persisted offerStartTime, ticking once a
     * second, and writes offerTimeExceedP2P so later launches know whether the offer has expired.
     */
    private fun startOfferDayCountdown() {
        countdownRunnable = object : Runnable {
            override fun run() {
                try {
                    // The next tick is posted before any work, so ticks continue after a caught
                    // exception, and each stopping branch below has to remove the callback
                    // explicitly.
                    timerHandler?.postDelayed(this, 1000)

                    val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    val currentTime = Date()
                    val prefs = SlavePrefs

                    // A null or non-numeric setting becomes 0, which makes the window end at the
                    // start time, so the banner hides on the next tick.
                    val expDays = (prefs.offerexpdays ?: "0").toLongOrNull() ?: 0L

                    // Offers longer than 60 days are treated as expired
                    if (expDays > 60L) {
                        // Marking the offer as exceeded makes checkOfferState skip all timer
                        // branches on later launches until the offer configuration key changes.
                        prefs.offerTimeExceedP2P = true
                        setOfferBannerVisible(false)
                        countdownRunnable?.let { timerHandler?.removeCallbacks(it) }
                        return
                    }

                    // Zero means the window has not started; the first tick stamps the current
                    // time so the same end time holds across launches. checkOfferState and
                    // restartCrossOffer reset it to 0 to begin a fresh window.
                    if (prefs.offerStartTime == 0L) prefs.offerStartTime = System.currentTimeMillis()
                    calendar.timeInMillis = prefs.offerStartTime + expDays * millisPerDay

                    // The end instant itself still counts as running and shows zeros. Example: a
                    // 2-day window with 21 h left gives diff 75,600,000 ms, so the text is
                    // "21H:00M:00S".
                    if (!currentTime.after(calendar.time)) {
                        prefs.offerTimeExceedP2P = false
                        setOfferBannerVisible(true)
                        val diff = calendar.time.time - currentTime.time
                        val days = diff / millisPerDay
                        val hours = (diff % millisPerDay) / millisPerHour
                        val minutes = (diff % millisPerHour) / millisPerMinute
                        val seconds = (diff % millisPerMinute) / millisPerSecond
                        showCountdownText(days, hours, minutes, seconds)
                    } else {
                        prefs.offerTimeExceedP2P = true
                        setOfferBannerVisible(false)
                        countdownRunnable?.let { timerHandler?.removeCallbacks(it) }
                        // Rebinds the plan rows once the offer has expired.
                        adapter?.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // On any failure the offer is treated as not exceeded and the banner is
                    // hidden, while the tick already posted keeps the loop alive for a retry.
                    SlavePrefs.offerTimeExceedP2P = false
                    setOfferBannerVisible(false)
                    // DO NOT remove callbacks here
                }
            }
        }
        // A zero delay runs the first tick on the handler's looper after the current message
        // finishes; when it is created on the main thread, that is after onCreate returns.
        timerHandler?.postDelayed(countdownRunnable!!, 0)
    }

    // Shows the close icon or a timed progress bar depending on the configured cross status
    private fun startContinueBtnCountdown() {
        println("BillingListActivitytheme5.countDownStartForContinueBtn snmdfbasj " + SlavePrefs.iap_page_Cross_Status)

        // Only the exact string "false" shows the close icon at once; "true" and null fall through
        // to the cross-status switch.
        if (fromSplash.equals("false")) {
            closeIcon?.visibility = View.VISIBLE
            progressBar?.visibility = View.GONE
        } else {
            // A missing or unparseable timer setting gives 0, which sends both timed cases to
            // their branch that shows the close icon immediately.
            val timerSeconds = getContinueBtnTimerSeconds()
            // A null or unrecognised status matches no case, so the close icon and progress bar
            // keep the visibility set by the layout.
            when (SlavePrefs.iap_page_Cross_Status) {
                "iap_with_cross" -> {
                    sendAnalyticsEvent(this, EngineAnalyticsConstant.PAGE_WITH_CROSS)
                    // Close icon shown right away
                    closeIcon?.visibility = View.VISIBLE
                    progressBar?.visibility = View.GONE
                }

                "iap_without_cross" -> {
                    sendAnalyticsEvent(this, EngineAnalyticsConstant.PAGE_WITHOUT_CROSS)
                    // Close icon and progress bar both hidden
                    closeIcon?.visibility = View.GONE
                    progressBar?.visibility = View.GONE
                }

                "iap_without_timerui" -> {
                    sendAnalyticsEvent(this, EngineAnalyticsConstant.PAGE_WITHOUT_TIMER)
                    // Close icon appears once the timer has run out, without a visible progress bar
                    if (timerSeconds > 0 && fromSplash == "true") {
                        closeIcon?.visibility = View.GONE
                        // The hidden icon is also made unclickable and is re-enabled only when the
                        // timer finishes.
                        closeIcon?.isClickable = false
                        progressBar?.visibility = View.GONE

                        // Polls wall-clock time every 16 ms instead of counting ticks. Example:
                        // timerSeconds 5 gives a 5000 ms target, and at 2500 ms elapsed progress
                        // is 0.5, so the loop continues.
                        val startTime = System.currentTimeMillis()
                        val handler = Handler(Looper.getMainLooper())
                        handler.post(object : Runnable {
                            override fun run() {
                                val elapsedTime = System.currentTimeMillis() - startTime
                                val progress =
                                    elapsedTime.toFloat() / (timerSeconds * 1000).toFloat()

                                if (progress < 1.0f) {
                                    handler.postDelayed(this, 16) // ~60fps
                                } else {
                                    progressBar?.visibility = View.GONE
                                    closeIcon?.visibility = View.VISIBLE
                                    closeIcon?.isClickable = true
                                }
                            }
                        })
                    } else {
                        closeIcon?.visibility = View.VISIBLE
                        progressBar?.visibility = View.GONE
                    }
                }

                "iap_with_timerui" -> {
                    sendAnalyticsEvent(this, EngineAnalyticsConstant.PAGE_WITH_TIMER)
                    // Show progressBar while the timer runs, then hide it and show the close icon
                    if (timerSeconds > 0 && fromSplash == "true") {
                        closeIcon?.visibility = View.GONE
                        // A maximum of 1000 lets the bar move in 0.1% steps. At progress 0.5 the
                        // bar is set to 500, and once progress reaches 1.0 it jumps to 1000 before
                        // being hidden.
                        progressBar?.max = 1000
                        progressBar?.progress = 0
                        progressBar?.visibility = View.VISIBLE

                        val startTime = System.currentTimeMillis()
                        val handler = Handler(Looper.getMainLooper())
                        handler.post(object : Runnable {
                            override fun run() {
                                val elapsedTime = System.currentTimeMillis() - startTime
                                val progress =
                                    elapsedTime.toFloat() / (timerSeconds * 1000).toFloat()

                                if (progress < 1.0f) {
                                    progressBar?.progress = (progress * 1000).toInt()
                                    handler.postDelayed(this, 16) // ~60fps
                                } else {
                                    progressBar?.progress = 1000
                                    progressBar?.visibility = View.GONE
                                    closeIcon?.visibility = View.VISIBLE
                                }
                            }
                        })
                    } else {
                        closeIcon?.visibility = View.VISIBLE
                        progressBar?.visibility = View.GONE
                    }
                }

                else -> {}
            }
        }
    }

    // Helper method to get timer seconds from preferences
    private fun getContinueBtnTimerSeconds(): Int {
        // A null setting fails the !! check and non-numeric text fails parsing, and both give 0;
        // negative numbers parse as they are and fail the "> 0" checks, just as 0 does.
        return try {
            Integer.parseInt(SlavePrefs.inappContinueBtnTimer!!)
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Counts down to 23:59:59 in the device's default time zone on the yyyy-MM-dd date in
     * inappExperimentEndDate, unlike the offer countdowns, which use UTC arithmetic on a stored
     * start time. It does not write offerTimeExceedP2P.
     */
    private fun startExperimentCountdown() {
        countdownRunnable = object : Runnable {
            override fun run() {
                try {
                    timerHandler?.postDelayed(this, 1000)

                    val endDate = SlavePrefs.inappExperimentEndDate
                    // With no end date configured there is nothing to count, so the banner is
                    // hidden and the loop stops for good.
                    if (endDate == null || endDate.isEmpty()) {
                        setOfferBannerVisible(false)
                        countdownRunnable?.let { timerHandler?.removeCallbacks(it) }
                        adapter?.notifyDataSetChanged()
                        return
                    }

                    val secondDateFormat: DateFormat =
                        SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                    val secondCalendar = Calendar.getInstance()

                    // A date that does not match the pattern throws and is caught below; the
                    // banner hides but the loop keeps retrying every second.
                    val secondDate = secondDateFormat.parse(endDate.toString().trim())
                    secondCalendar.time = secondDate!!
                    secondCalendar.set(Calendar.HOUR_OF_DAY, 23)
                    secondCalendar.set(Calendar.MINUTE, 59)
                    secondCalendar.set(Calendar.SECOND, 59)

                    val currentTime = Date()
                    // The whole end date counts as running. With 90 s left before 23:59:59, the
                    // text reads "00H:01M:30S".
                    if (!currentTime.after(secondCalendar.time)) {

                        setOfferBannerVisible(true)

                        val diff = secondCalendar.time.time - currentTime.time

                        val days = diff / millisPerDay
                        val hours = (diff % millisPerDay) / millisPerHour
                        val minutes = (diff % millisPerHour) / millisPerMinute
                        val seconds = (diff % millisPerMinute) / millisPerSecond

                        showCountdownText(days, hours, minutes, seconds)
                    } else {
                        setOfferBannerVisible(false)
                        countdownRunnable?.let { timerHandler?.removeCallbacks(it) }
                        adapter?.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    setOfferBannerVisible(false)
                    // DO NOT remove callbacks here
                }
            }
        }
        timerHandler?.postDelayed(countdownRunnable!!, 0)
    }

    /**
     * Works like the day countdown but measures the window in offerexpminutes from offerStartTime.
     * Example: 30 minutes gives an end 1,800,000 ms after the start, and with 90,000 ms left the
     * banner reads "00H:01M:30S".
     */
    private fun startOfferMinuteCountdown() {
        countdownRunnable = object : Runnable {
            override fun run() {
                try {
                    timerHandler?.postDelayed(this, 1000)

                    val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    val currentTime = Date()
                    val prefs = SlavePrefs

                    val expMinutes = (prefs.offerexpminutes ?: "0").toLongOrNull() ?: 0L
                    // Zero, negative, null or non-numeric minutes stop the loop without touching
                    // offerTimeExceedP2P, unlike the day version's expiry branch.
                    if (expMinutes <= 0L) {
                        setOfferBannerVisible(false)
                        countdownRunnable?.let { timerHandler?.removeCallbacks(it) }
                        return
                    }

                    if (prefs.offerStartTime == 0L) prefs.offerStartTime = System.currentTimeMillis()
                    calendar.timeInMillis =
                        prefs.offerStartTime + expMinutes * millisPerMinute

                    if (!currentTime.after(calendar.time)) {
                        prefs.offerTimeExceedP2P = false
                        setOfferBannerVisible(true)
                        val diff = calendar.time.time - currentTime.time
                        val days = diff / millisPerDay
                        val hours = (diff % millisPerDay) / millisPerHour
                        val minutes = (diff % millisPerHour) / millisPerMinute
                        val seconds = (diff % millisPerMinute) / millisPerSecond
                        showCountdownText(days, hours, minutes, seconds)
                    } else {
                        prefs.offerTimeExceedP2P = true
                        setOfferBannerVisible(false)
                        countdownRunnable?.let { timerHandler?.removeCallbacks(it) }
                        adapter?.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    SlavePrefs.offerTimeExceedP2P = false
                    setOfferBannerVisible(false)
                }
            }
        }
        timerHandler?.postDelayed(countdownRunnable!!, 0)
    }

    /**
     * Every exit path (the back key, the back or close icon, and offline startup) comes through
     * here, so the cross-offer counting applies to all of them.
     */
    private fun handleExit() {
        // Offer cross dialog is checked before the fromSplash handling
        if (!Slave.hasPurchased(this) &&
            Slave.isOfferAvailable() &&
            Slave.offerModeType() != null &&
            Slave.offerModeType() == "custom_conditions"
        ) {
            // Counts every exit while a custom_conditions offer is available, even when the toggle
            // is off. The dialog appears only when the count equals the threshold exactly.
            // Example: with threshold 3, the third exit shows the dialog and stays, and the fourth
            // makes the count 4 and exits.
            SlavePrefs.IAP_CROSS_LIMIT = SlavePrefs.IAP_CROSS_LIMIT + 1
            if (SlavePrefs.IAP_CROSS_LIMIT == Slave.iapbillingStringToIntegerCount(SlavePrefs.iap_cross_threshold) &&
                SlavePrefs.iap_cross_threshold_toggle != null &&
                SlavePrefs.iap_cross_threshold_toggle.equals("true")
            ) {
                showOfferCrossDialog()
                return
            }
        }
        // Only when opened with fromSplash "true" and with status "iap_without_cross" does leaving
        // close the whole task affinity; every other case returns RESULT_OK to the caller.
        if (fromSplash.equals("true")) {
            if (SlavePrefs.iap_page_Cross_Status != null &&
                !SlavePrefs.iap_page_Cross_Status.equals("") &&
                SlavePrefs.iap_page_Cross_Status.equals("iap_without_cross")
            ) {
                this.finishAffinity()
            } else {
                setResult(RESULT_OK)
                finish()
            }
        } else {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Allows a tier only when the user owns no tier of equal or higher rank, in the order weekly <
     * monthly < quarterly < halfYear < yearly < pro. "free" checks Slave.hasPurchased instead. An
     * out-of-range position, a null billing_type or an unknown type does nothing.
     */
    private fun onPlanSelected(position: Int) {
        val item = billingItems?.getOrNull(position) ?: return
        offerText = item.product_offer_text
        // Example: with IS_QUARTERLY true, choosing "monthly" shows the already-premium toast,
        // while choosing "yearly" starts a purchase.
        when (item.billing_type ?: return) {
            "monthly" -> {
                if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY && !Slave.IS_QUARTERLY && !Slave.IS_MONTHLY) {
                    // planCode is set before the purchase starts so that the result callbacks
                    // report the plan that was attempted.
                    planCode = "M"
                    sendAnalyticsEvent(this, EngineAnalyticsConstant.MONTHLY_PLAN_CLICK)
                    launchPurchaseFlow(item)
                } else showAlreadyPremiumToast()
            }

            "quarterly" -> {
                if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY && !Slave.IS_QUARTERLY) {
                    planCode = "Q"
                    sendAnalyticsEvent(this, EngineAnalyticsConstant.QUARTERLY_PLAN_CLICK)
                    launchPurchaseFlow(item)
                } else showAlreadyPremiumToast()
            }

            "halfYear" -> {
                if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY) {
                    planCode = "HY"
                    sendAnalyticsEvent(this, EngineAnalyticsConstant.HALF_YEARLY_PLAN_CLICK)
                    launchPurchaseFlow(item)
                } else showAlreadyPremiumToast()
            }

            "yearly" -> {
                if (!Slave.IS_PRO && !Slave.IS_YEARLY) {
                    planCode = "Y"
                    sendAnalyticsEvent(this, EngineAnalyticsConstant.YEARLY_PLAN_CLICK)
                    launchPurchaseFlow(item)
                } else showAlreadyPremiumToast()
            }

            "pro" -> {
                if (!Slave.IS_PRO) {
                    planCode = "P"
                    sendAnalyticsEvent(this, EngineAnalyticsConstant.PRO_PLAN_CLICK)
                    launchPurchaseFlow(item)
                } else showAlreadyPremiumToast()
            }

            "weekly" -> {
                if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY && !Slave.IS_QUARTERLY && !Slave.IS_MONTHLY && !Slave.IS_WEEKLY) {
                    planCode = "W"
                    sendAnalyticsEvent(this, EngineAnalyticsConstant.WEEKLY_PLAN_CLICK)
                    launchPurchaseFlow(item)
                } else showAlreadyPremiumToast()
            }

            "free" -> {
                if (!Slave.hasPurchased(this)) {
                    planCode = "F"
                    sendAnalyticsEvent(this, EngineAnalyticsConstant.FREE_PLAN_CLICK)
                    launchPurchaseFlow(item)
                } else showAlreadyPremiumToast()
            }
        }
    }

    /**
     * Resolves the product id, reports the attempt and starts a single-product purchase. The
     * billing manager is told the selected id before startPurchase.
     */
    private fun launchPurchaseFlow(selectedBilling: Billing) {
        // Decide which product_id to use based on condition
        val currentProductId =
            if (Slave.isShowOfferWithAnyCondition(this) && !selectedBilling.offer_product_id.isNullOrEmpty()) {
                selectedBilling.offer_product_id!!
            } else {
                selectedBilling.product_id
            }
        // Analytics: purchase attempt (resolved product id before launching)
        sendBillingEvent(currentProductId, "Attempt")

        // Only a "pro" plan (ignoring case) is a one-time "inapp" product; every other type is
        // bought as a "subs" subscription.
        val type = if (selectedBilling.billing_type?.equals(
                "pro",
                ignoreCase = true
            ) == true
        ) "inapp" else "subs"

        val products =
            mutableListOf(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(currentProductId)
                    .setProductType(type)
                    .build()
            )

        billingManager?.setSelectedProductId(currentProductId)

        billingManager?.startPurchase(
            type,
            products,
            false
        )
    }

    /**
     * Changes only the label; the button stays enabled, and refreshOwnedPlanButtons handles
     * enabling per tier.
     */
    private fun updateSubscribedLabel() {
        if (Slave.hasPurchased(this)) upgradeButton?.text = "Subscribed"
    }

    /**
     * Detects offer configuration changes, then starts at most one countdown for the active offer
     * mode and sets offerCode to match. Each mode except custom_date requires showoffertimer
     * "true" and an offer that has not already expired.
     */
    private fun checkOfferState() {
        val prefs = SlavePrefs
        if (prefs.isoffer != null && prefs.isoffer.equals("true", ignoreCase = true)) {
            // The key joins six settings with "|". If any of them changes, for example
            // offerexpdays going from "3" to "5", the key no longer matches the stored one and the
            // offer window is reset.
            val configKey = Slave.offerModeType() + "|" + prefs.isoffer + "|" +
                    prefs.offerexpdays + "|" + prefs.inappExperimentEndDate + "|" +
                    prefs.offerexpminutes + "|" + prefs.minutesafterinstallation

            // A zero minuteOfferBaseTime also forces a reset, so the first run stores the key and
            // base time.
            if (configKey != prefs.lastOfferConfigKey || prefs.minuteOfferBaseTime == 0L) {
                prefs.lastOfferConfigKey = configKey
                // Clearing the start time makes the next countdown tick stamp a new start, so the
                // new window runs in full.
                prefs.offerStartTime = 0L
                prefs.offerTimeExceedP2P = false
                prefs.minuteOfferBaseTime = System.currentTimeMillis()
                android.util.Log.d("MINUTE_OFFER", "offer config changed -> window reset. key=$configKey")
            }

            // When a non-null mode matches none of the cases below, the banner keeps the
            // visibility set by the layout.
            if (Slave.offerModeType() != null) {
                when (Slave.offerModeType()) {
                    "global" ->
                        if (prefs.showoffertimer != null &&
                            prefs.showoffertimer.equals("true") && !prefs.offerTimeExceedP2P
                        ) {
                            offerCode = "GB"
                            timerHandler = Handler()
                            startOfferDayCountdown()
                        }
                    "installation_date" ->
                        if (Slave.isshowOfferAccordingToInstallationDate(this) &&
                            prefs.showoffertimer != null &&
                            prefs.showoffertimer.equals("true") && !prefs.offerTimeExceedP2P
                        ) {
                            offerCode = "ID"
                            timerHandler = Handler()
                            startOfferDayCountdown()
                        }
                    "installation_minute" ->
                        if (Slave.isshowOfferAccordingToInstallationMinute(this) &&
                            prefs.showoffertimer != null &&
                            prefs.showoffertimer.equals("true") && !prefs.offerTimeExceedP2P
                        ) {
                            offerCode = "IM"
                            timerHandler = Handler()
                            startOfferMinuteCountdown()
                        }
                    "custom_date" ->
                        if (Slave.isOfferWithInDateRange()) {
                            // An offer without an end date shows no countdown, so the banner is
                            // hidden even though the offer is within its date range.
                            if (Slave.isOfferNoEndDate()) {
                                setOfferBannerVisible(false)
                            } else {
                                if (prefs.showoffertimer != null &&
                                    prefs.showoffertimer.equals("true") && !prefs.offerTimeExceedP2P
                                ) {
                                    offerCode = "CR"
                                    timerHandler = Handler()
                                    startExperimentCountdown()
                                }
                            }
                        } else {
                            setOfferBannerVisible(false)
                        }
                    "custom_conditions" ->
                        if (prefs.showoffertimer != null &&
                            prefs.showoffertimer.equals("true") && !prefs.offerTimeExceedP2P
                        ) {
                            // Conditions are tried in order and the first match wins: cross
                            // threshold, then credit limit, then subscription expiry, then
                            // retention. When the cross toggle is on, the later conditions are
                            // never checked.
                            if (prefs.iap_cross_threshold_toggle != null &&
                                prefs.iap_cross_threshold_toggle.equals("true")
                            ) {
                                // Strictly greater, so reaching the threshold only opens the
                                // dialog in handleExit; restartCrossOffer then raises the count
                                // past the threshold, which makes this branch start the "IS"
                                // countdown on later launches.
                                if (prefs.IAP_CROSS_LIMIT > Slave.iapbillingStringToIntegerCount(prefs.iap_cross_threshold)) {
                                    offerCode = "IS"
                                    timerHandler = Handler()
                                    startOfferDayCountdown()
                                }
                            } else if (prefs.isLimitAlreadyExpaire) {
                                if (prefs.credit_exhaust_offer != null && prefs.credit_exhaust_offer == "true") {
                                    offerCode = "LE"
                                    timerHandler = Handler()
                                    startOfferDayCountdown()
                                }
                            } else if (prefs.isShowSubscriptionExpaireNotification) {
                                offerCode = "SE"
                                timerHandler = Handler()
                                startOfferDayCountdown()
                            } else if (prefs.isShowRetensionNotification) {
                                offerCode = "RT"
                                timerHandler = Handler()
                                startOfferDayCountdown()
                            }
                        }
                }
            } else {
                setOfferBannerVisible(false)
            }
        } else {
            setOfferBannerVisible(false)
        }
    }

    /**
     * Clears AppOpenAdsHandler.canShowAppOpenAd before leaving for the store's subscription page.
     * If no activity can handle the view intent, the exception is only logged.
     */
    private fun openPlayStoreSubscriptions() {
        AppOpenAdsHandler.canShowAppOpenAd = false
        try {
            startActivity(
                Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/account/subscriptions")
                )
            )
        } catch (e: Exception) {
            Log.d("BillingListTheme5", "openPlaystoreAccount: " + e.message)
        }
    }

    /**
     * Shows days, hours and minutes when at least one day remains, and hours, minutes and seconds
     * otherwise. Example: 2 days, 5 hours and 7 minutes gives "02D:05H:07M". %02d pads to two
     * digits, but larger values print in full.
     */
    private fun showCountdownText(days: Long, hours: Long, minutes: Long, seconds: Long) {
        val timeText = java.lang.StringBuilder()
        if (days > 0) {
            timeText.append(String.format(Locale.ENGLISH, "%02dD:", days))
            timeText.append(String.format(Locale.ENGLISH, "%02dH:", hours))
            timeText.append(String.format(Locale.ENGLISH, "%02dM", minutes))
        } else {
            timeText.append(String.format(Locale.ENGLISH, "%02dH:", hours))
            timeText.append(String.format(Locale.ENGLISH, "%02dM:", minutes))
            timeText.append(String.format(Locale.ENGLISH, "%02dS", seconds))
        }
        timerText?.text = timeText.toString()
    }

    /**
     * Applies the same mode rules as checkOfferState but only sets offerCode, with no timers and
     * no showoffertimer check, so analytics carry the offer code even when the timer is not shown.
     * It runs before checkOfferState and reads offerTimeExceedP2P before any reset there.
     * Exceptions are swallowed and leave the earlier code.
     */
    private fun resolveOfferCode() {
        try {
            val prefs = SlavePrefs
            if (prefs.isoffer == null || !prefs.isoffer.equals("true", ignoreCase = true)) return
            when (Slave.offerModeType()) {
                "global" -> if (!prefs.offerTimeExceedP2P) offerCode = "GB"
                "installation_date"
                -> if (Slave.isshowOfferAccordingToInstallationDate(this) && !prefs.offerTimeExceedP2P) offerCode =
                    "ID"

                "installation_minute"
                -> if (Slave.isshowOfferAccordingToInstallationMinute(this) && !prefs.offerTimeExceedP2P) offerCode =
                    "IM"

                "custom_date"
                -> if (Slave.isOfferWithInDateRange() && !prefs.offerTimeExceedP2P) offerCode = "CR"

                "custom_conditions" -> if (!prefs.offerTimeExceedP2P) {
                    offerCode = when {
                        prefs.iap_cross_threshold_toggle != null &&
                                prefs.iap_cross_threshold_toggle.equals("true") -> {
                            // When the cross toggle is on but the count has not passed the
                            // threshold, the current code is kept and the later conditions are not
                            // tried.
                            if (prefs.IAP_CROSS_LIMIT > Slave.iapbillingStringToIntegerCount(
                                    prefs.iap_cross_threshold
                                )
                            ) "IS" else offerCode
                        }

                        prefs.isLimitAlreadyExpaire -> {
                            if (prefs.credit_exhaust_offer == "true") "LE" else offerCode
                        }

                        prefs.isShowSubscriptionExpaireNotification -> "SE"
                        prefs.isShowRetensionNotification -> "RT"
                        else -> offerCode
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Marks the app as no longer on first launch and restarts it from its launch intent in a
     * cleared task; if the package has no launch intent, nothing happens.
     */
    private fun restartApp() {
        gcmPreferences?.setFirstTime(false)
        gcmPreferences?.setFirsttimeString("false")
        val launchIntent = baseContext.packageManager.getLaunchIntentForPackage(baseContext.packageName)
        if (launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(launchIntent)
        }
    }

    /**
     * Clears only the tiers that appear in billingResponseList, so a tier missing from the
     * configuration keeps its stored and static flags. Entries with a null type are skipped.
     */
    private fun resetBillingPreferences() {
        for (billing in SlavePrefs.billingResponseList) {
            when (billing.billing_type ?: continue) {
                "monthly" -> {
                    billingPreference?.setMonthlyPurchased(false)
                    Slave.IS_MONTHLY = false
                }

                "quarterly" -> {
                    billingPreference?.setQuarterlyPurchased(false)
                    Slave.IS_QUARTERLY = false
                }

                "halfYear" -> {
                    billingPreference?.setHalfYearlyPurchased(false)
                    Slave.IS_HALFYEARLY = false
                }

                "yearly" -> {
                    billingPreference?.setYearlyPurchased(false)
                    Slave.IS_YEARLY = false
                }

                "pro" -> {
                    billingPreference?.setProPurchased(false)
                    Slave.IS_PRO = false
                }

                "weekly" -> {
                    billingPreference?.setWeeklyPurchased(false)
                    Slave.IS_WEEKLY = false
                }
            }
        }
    }

    /**
     * Applies the first configured entry whose product_id is among the purchased ids and whose
     * type is known, then returns, so one call grants at most one tier and one success dialog.
     * Example: with the list order [weekly, yearly] and only the yearly id purchased, weekly is
     * skipped and yearly is applied.
     */
    private fun applyPurchasedProducts(purchasedSkus: ArrayList<String>) {
        sendAnalyticsEvent(this, EngineAnalyticsConstant.PURCHASE_PROCESSING)

        for (billing in SlavePrefs.billingResponseList) {
            if (!purchasedSkus.contains(billing.product_id)) continue
            when (billing.billing_type ?: continue) {
                "monthly" -> {
                    addCreditCoins(billing.credit_coin)
                    billingPreference?.setMonthlyPurchased(true)
                    Slave.IS_MONTHLY = true
                    sendAnalyticsEvent(this, EngineAnalyticsConstant.MONTHLY_PURCHASED)
                    showUpgradeSuccessDialog(billing.product_id)
                    return
                }

                "quarterly" -> {
                    addCreditCoins(billing.credit_coin)
                    billingPreference?.setQuarterlyPurchased(true)
                    Slave.IS_QUARTERLY = true
                    sendAnalyticsEvent(this, EngineAnalyticsConstant.QUARTERLY_PURCHASED)
                    showUpgradeSuccessDialog(billing.product_id)
                    return
                }

                "halfYear" -> {
                    addCreditCoins(billing.credit_coin)
                    billingPreference?.setHalfYearlyPurchased(true)
                    Slave.IS_HALFYEARLY = true
                    sendAnalyticsEvent(this, EngineAnalyticsConstant.HALF_YEARLY_PURCHASED)
                    showUpgradeSuccessDialog(billing.product_id)
                    return
                }

                "yearly" -> {
                    addCreditCoins(billing.credit_coin)
                    billingPreference?.setYearlyPurchased(true)
                    Slave.IS_YEARLY = true
                    sendAnalyticsEvent(this, EngineAnalyticsConstant.YEARLY_PURCHASED)
                    showUpgradeSuccessDialog(billing.product_id)
                    return
                }

                "pro" -> {
                    // The pro tier grants no credit coins, unlike the subscription tiers.
                    billingPreference?.setProPurchased(true)
                    Slave.IS_PRO = true
                    sendAnalyticsEvent(this, EngineAnalyticsConstant.PRO_PURCHASED)
                    showUpgradeSuccessDialog(billing.product_id)
                    return
                }

                "weekly" -> {
                    addCreditCoins(billing.credit_coin)
                    billingPreference?.setWeeklyPurchased(true)
                    Slave.IS_WEEKLY = true
                    sendAnalyticsEvent(this, EngineAnalyticsConstant.WEEKLY_PURCHASED)
                    showUpgradeSuccessDialog(billing.product_id)
                    return
                }
            }
        }
    }

    /**
     * Passes the offer item's original price, its offer price, the computed discount and the
     * cross-offer end time to the shared offer dialog; if there is no offer item, these values are
     * null. Accepting the offer calls back into restartCrossOffer.
     */
    private fun showOfferCrossDialog() {
        val offerBillingItemPost = Slave.getOfferBillingItem()
        val offerProductPrice = offerBillingItemPost?.product_price
        val newPrice = offerBillingItemPost?.let { Slave.getOfferProductPrice(it) }
        val plan = offerBillingItemPost?.let { Slave.getOfferProductType(it) }

        EngineConstant.showOfferDialog(
            this,
            offerBillingItemPost?.billing_type,
            plan,
            EngineConstant.OfferType.IN_APP_CROSS,
            offerProductPrice,
            newPrice,
            Slave.getOfferPercentageOff(offerProductPrice, newPrice),
            Slave.getCrossOfferEndTimeMillis(),
            this::restartCrossOffer
        )
    }

    /**
     * Labels upgradeButton from the highest tier the user owns. Yearly and pro disable it with
     * "Subscribed"; lower tiers enable it with "Upgrade Subscription". Example: with both
     * IS_MONTHLY and IS_YEARLY true, the monthly check fails and the yearly entry disables the
     * button.
     */
    private fun refreshOwnedPlanButtons() {
        for (billing in SlavePrefs.billingResponseList) {
            when (billing.billing_type ?: continue) {
                "monthly" -> if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY && !Slave.IS_QUARTERLY && Slave.IS_MONTHLY) {
                    upgradeButton?.isEnabled = true; upgradeButton?.text =
                    "Upgrade Subscription"
                }

                "quarterly" -> if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY && Slave.IS_QUARTERLY) {
                    upgradeButton?.isEnabled = true; upgradeButton?.text =
                    "Upgrade Subscription"
                }

                "halfYear" -> if (!Slave.IS_PRO && !Slave.IS_YEARLY && Slave.IS_HALFYEARLY) {
                    upgradeButton?.isEnabled = true; upgradeButton?.text =
                    "Upgrade Subscription"
                }

                "yearly" -> if (Slave.IS_YEARLY) {
                    upgradeButton?.isEnabled = false; upgradeButton?.text = "Subscribed"
                }

                "pro" -> if (Slave.IS_PRO) {
                    upgradeButton?.isEnabled = false; upgradeButton?.text = "Subscribed"
                }

                "weekly" -> if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY && !Slave.IS_QUARTERLY && !Slave.IS_MONTHLY && Slave.IS_WEEKLY) {
                    upgradeButton?.isEnabled = true; upgradeButton?.text =
                    "Upgrade Subscription"
                }
            }
        }
    }

    /**
     * Uses the same tier rules as refreshOwnedPlanButtons on any given view, so the bottom sheet's
     * button matches the main one. A null view is a no-op, and entries later in the list can
     * overwrite earlier labels.
     */
    fun updateBuyButton(view: TextView?) {
        for (billing in SlavePrefs.billingResponseList) {
            when (billing.billing_type ?: continue) {
                "monthly" -> if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY && !Slave.IS_QUARTERLY && Slave.IS_MONTHLY) {
                    view?.isEnabled = true; view?.text = "Upgrade Subscription"
                }

                "quarterly" -> if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY && Slave.IS_QUARTERLY) {
                    view?.isEnabled = true; view?.text = "Upgrade Subscription"
                }

                "halfYear" -> if (!Slave.IS_PRO && !Slave.IS_YEARLY && Slave.IS_HALFYEARLY) {
                    view?.isEnabled = true; view?.text = "Upgrade Subscription"
                }

                "yearly" -> if (Slave.IS_YEARLY) {
                    view?.isEnabled = false; view?.text = "Subscribed"
                }

                "pro" -> if (Slave.IS_PRO) {
                    view?.isEnabled = false; view?.text = "Subscribed"
                }

                "weekly" -> if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY && !Slave.IS_QUARTERLY && !Slave.IS_MONTHLY && Slave.IS_WEEKLY) {
                    view?.isEnabled = true; view?.text = "Upgrade Subscription"
                }
            }
        }
    }

    private fun setOfferBannerVisible(visible: Boolean) {
        offerBannerLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The dialog cannot be cancelled, so only its two buttons close it: one finishes the activity,
     * the other restarts the app. The app name has every "#" removed before it is shown in bold,
     * and the plan name comes from offerText.
     */
    private fun showUpgradeSuccessDialog(purchasedProductId: String) {
        val dialog = Dialog(this, R.style.a)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(1)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.A0)
        dialog.window?.setLayout(-1, -2)
        // ANALYTICS: success dialog opened
        sendAnalyticsEvent(this, EngineAnalyticsConstant.UPGRADE_DIALOG_SHOWN + purchasedProductId)
        val greetingText = dialog.findViewById<TextView>(R.id.U3)
        val upgradedText = dialog.findViewById<TextView>(R.id.Q3)
        greetingText.text = Html.fromHtml(
            "<b>" + DataHubPreference(this).appname.replace(
                "#",
                ""
            ) + "</b> User,"
        )
        upgradedText.text = Html.fromHtml("You have been upgraded to <b>${offerText ?: ""}</b> successfully.")
        dialog.findViewById<LinearLayout>(R.id.o2).setOnClickListener { onSuccessDialogClose(dialog) }
        dialog.findViewById<LinearLayout>(R.id.p2).setOnClickListener {
            onSuccessDialogRestart(
                dialog
            )
        }
        dialog.show()
    }

    /**
     * Finishes without setResult, unlike handleExit, which returns RESULT_OK.
     */
    fun onSuccessDialogClose(dialog: Dialog) {
        dialog.cancel()
        finish()
    }

    fun onSuccessDialogRestart(dialog: Dialog) {
        dialog.dismiss()
        restartApp()
    }

    /**
     * Runs when the user accepts the cross offer. It raises the exit count past the threshold so
     * later launches treat the cross offer as active. Example: threshold 3 and count 3 becomes 4,
     * while a count of 6 stays 6.
     */
    private fun restartCrossOffer() {
        val prefs = SlavePrefs
        val threshold = Slave.iapbillingStringToIntegerCount(prefs.iap_cross_threshold)
        if (prefs.IAP_CROSS_LIMIT <= threshold) prefs.IAP_CROSS_LIMIT = threshold + 1
        // The old runnable is removed from the old handler before timerHandler is replaced, so two
        // countdowns never write the banner at once.
        countdownRunnable?.let { timerHandler?.removeCallbacks(it) }
        // Clearing both values makes the new countdown stamp a fresh start and run its full
        // window.
        prefs.offerTimeExceedP2P = false
        prefs.offerStartTime = 0L

        if (Slave.offerModeType() == "installation_minute") {
            offerCode = "IM"
            timerHandler = Handler()
            startOfferMinuteCountdown()
        } else {
            offerCode = "IS"
            timerHandler = Handler()
            startOfferDayCountdown()
        }
        // Rebinds the plan rows so they pick up the active cross offer.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Adds the plan's coins under the "Purchase" reason. A null or empty amount is skipped, and
     * any exception is dropped so a coin error cannot stop the success dialog.
     */
    private fun addCreditCoins(creditCoin: String?) {
        if (!creditCoin.isNullOrEmpty()) {
            try {
                gcmPreferences?.addedCoinUpdate(creditCoin, "Purchase", "add", object : CreditSystemCoinRefreshCallback {
                    override fun onCoinRefreshed() {}
                })
            } catch (e: Exception) {
            }
        }
    }

    fun showAlreadyPremiumToast() {
        Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
    }

    /**
     * The general cancel event is sent on every callback, but the per-product "UserCancel" report
     * is sent at most once per attempt because the pending flag is cleared here.
     */
    override fun onPurchaseCancelled(productId: String) {
        // ANALYTICS: user cancelled purchase
        sendBillingAnalyticsEvent(this, EngineAnalyticsConstant.PURCHASE_USER_CANCEL, planCode, offerCode, pageId)
        // ANALYTICS: fires sendBillingEventData for user cancellation
        if (purchaseAttemptPending) {
            purchaseAttemptPending = false
            sendBillingEvent(productId, "UserCancel")
        }
    }

    /**
     * Clears every configured tier flag first, then reports one "Failed" event for each product id
     * received.
     */
    override fun onPurchaseFailed(productID: MutableList<String>) {
        resetBillingPreferences()
        // ANALYTICS: purchase failure
        sendBillingAnalyticsEvent(this, EngineAnalyticsConstant.PURCHASE_FAILED, planCode, offerCode, pageId)
        // ANALYTICS: fires sendBillingEventData for each failed product
        for (id in productID) sendBillingEvent(id, "Failed")
    }

    /**
     * Each purchase's skus pass through InAppBillingManager.planProductIds before being applied,
     * but the "Success" event is sent for every raw sku in the purchase.
     */
    override fun onPurchaseSuccess(purchase: ArrayList<Purchase>) {
        // ANALYTICS: purchase success
        sendBillingAnalyticsEvent(this, EngineAnalyticsConstant.PURCHASE_SUCCESS, planCode, offerCode, pageId)
        for (purchaseItem in purchase) {
            val skusResponse = purchaseItem.skus
            applyPurchasedProducts(InAppBillingManager.planProductIds(skusResponse))
            // ANALYTICS: fires sendBillingEventData for each purchased product
            for (productId in purchaseItem.skus) {
                sendBillingEvent(productId, "Success")
            }
        }
    }

    /**
     * An owned plan only refreshes the button labels. Otherwise the button's tint, text colour and
     * HTML text are taken from the tapped plan, if that plan has non-empty button text.
     */
    override fun onViewClicked(mView: View, position: Int) {
        val item = billingItems?.getOrNull(position) ?: return
        if (Slave.hasPurchased(this)) {
            refreshOwnedPlanButtons()
        } else {
            item.button_text?.let { text ->
                if (text.isNotEmpty()) {
                    println("BillingListActivitytheme5.onViewClicked olaooaoaloa>>>001  ${item.button_text}")
                    upgradeButton!!.backgroundTintList = ColorStateList.valueOf(Color.parseColor(item.button_bg_color))
                    upgradeButton!!.setTextColor(Color.parseColor(item.button_text_color))
                    Slave.setTextWithHTML(upgradeButton, item.button_text)
                }
            }
        }
    }

    /**
     * Applies the same button styling as onViewClicked, and always shows the selected plan's trial
     * description, whether or not anything has been purchased.
     */
    override fun onItemSelected(i: Int) {
        val item = billingItems?.getOrNull(i) ?: return
        if (Slave.hasPurchased(this)) {
            refreshOwnedPlanButtons()
        } else {
            item.button_text?.let { text ->
                if (text.isNotEmpty()) {
                    println("BillingListActivitytheme5.onViewClicked olaooaoaloa>>>002  ${item.button_text}")
                    Slave.setTextWithHTML(upgradeButton, item.button_text)
                    upgradeButton!!.backgroundTintList = ColorStateList.valueOf(Color.parseColor(item.button_bg_color))
                    upgradeButton!!.setTextColor(Color.parseColor(item.button_text_color))
                }
            }
        }
        Slave.setTextWithHTML(trialDescText, item.iap_trial_des)
    }

    override fun onTrialStatusChanged(isSelected: Boolean?) {}

    override fun onRedirectClicked(mView: View, reDirectUrl: String) {}

    /**
     * Does not call the default back handling, so the back key follows handleExit's rules,
     * including the cross-offer dialog and finishAffinity.
     */
    override fun onBackPressed() {
        handleExit()
    }

    /**
     * Dispatches the four views that onCreate registers. The upgrade button buys the adapter's
     * selected plan and does nothing when no adapter was created because the list was empty.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.X2 -> {
                sendAnalyticsEvent(this, EngineAnalyticsConstant.PURCHASE_BUTTON_CLICK)
                adapter?.let { onPlanSelected(it.getSelectedPosition()) }
            }

            R.id.s1 -> {
                sendAnalyticsEvent(this, EngineAnalyticsConstant.MANAGE_SUBSCRIPTION_CLICK)
                openPlayStoreSubscriptions()
            }

            R.id.S0 -> {
                sendAnalyticsEvent(this, EngineAnalyticsConstant.BACK_BUTTON_CLICK)
                handleExit()
            }

            R.id.k4 -> showPlansBottomSheet()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a network connection the activity leaves before the layout is set, while
        // fromSplash still holds its default "false".
        if (!Utils.isNetworkConnected(this)) {
            Utils.showToast(this, getString(R.string.e))
            handleExit()
            return
        }
        setContentView(R.layout.M)
        sendAnalyticsEvent(this, EngineAnalyticsConstant.BILLING_PAGE_OPEN)
        appPackageName = packageName
        if (intent != null) {
            showBackArrow = intent.getBooleanExtra("isShowBackArrow", false)
            fromSplash = intent.getStringExtra(fromSplashExtraKey)
            // The page id is read with BillingListActivitytheme1's extra key; if it is missing or
            // empty, the default billing page id is used.
            pageId = intent.getStringExtra(BillingListActivitytheme1.pageIdExtraKey)?.takeIf { it.isNotEmpty() }
                ?: EngineAnalyticsConstant.DEFAULT_BILLING_PAGE_ID
        }
        println("BillingListActivitytheme5.onCreate sazdfgashjgdf $fromSplash")
        gcmPreferences = GCMPreferences(this)
        billingPreference = BillingPreference(this)
        // Only regular plans are listed; offer products are excluded
        billingItems = ArrayList(SlavePrefs.billingResponseList.filter {
            "no".equals(it.offer_product, ignoreCase = true)
        })
        premiumBillingItems = SlavePrefs.billingPremiumResponseList
        trialDescText = findViewById(R.id.m3)
        backIcon = findViewById(R.id.S0)
        progressBar = findViewById(R.id.f2)
        // The back icon doubles as the close icon, so startContinueBtnCountdown controls when the
        // user can leave.
        closeIcon = backIcon
        manageSubscriptionView = findViewById(R.id.s1)
        plansButton = findViewById(R.id.k4)
        offerBannerLayout = findViewById(R.id.V1)
        timerText = findViewById(R.id.v4)
        manageSubscriptionView?.visibility = View.VISIBLE
        billingManager = InAppBillingManager(this, this)
        upgradeButton = findViewById(R.id.X2)
        // The close-icon timing is set first; resolveOfferCode then sets offerCode before
        // checkOfferState can start timers. The adapter is created after these calls, and it
        // exists by the first tick because countdown ticks are posted to the looper.
        startContinueBtnCountdown()
        resolveOfferCode()
        checkOfferState()
        updateSubscribedLabel()
        upgradeButton?.setOnClickListener(this)
        backIcon?.setOnClickListener(this)
        manageSubscriptionView?.setOnClickListener(this)
        plansButton?.setOnClickListener(this)
        val plansList = findViewById<RecyclerView>(R.id.r1)
        plansList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // With no regular plans no adapter is created, so the upgrade click and the plans sheet do
        // nothing.
        if (!billingItems.isNullOrEmpty()) {
            val listAdapter = BillingListAdapterTheme5(this, billingItems!!, this)
            listAdapter.setEmptyMode(true)
            adapter = listAdapter
            plansList.adapter = listAdapter
        }
        // A banner ad view is added at the bottom of the layout; its load and failure callbacks
        // take no action.
        findViewById<LinearLayout>(R.id.h).addView(
            AHandler.getInstance().getBannerAdView(
                this,
                "BillingListActivityTheme5",
                object : OnBannerAdsIdLoaded {
                    override fun onBannerAdLoaded() {}

                    override fun onBannerAdFailed() {}
                })
        )
    }

    /**
     * Opens a bottom sheet with its own adapter over the same billingItems, so the sheet's
     * selection is separate from the main list. Its upgrade button closes the sheet and buys the
     * plan selected in the sheet. An empty or null list opens nothing.
     */
    fun showPlansBottomSheet() {
        val items = billingItems ?: return
        if (items.isEmpty()) return

        val dialog = BottomSheetDialog(this, R.style.b)
        dialog.setContentView(R.layout.N)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.setCancelable(true)

        val rvPlans: RecyclerView? = dialog.findViewById(R.id.K2)
        val btnUpgrade: TextView? = dialog.findViewById(R.id.J2)

        rvPlans?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        val sheetAdapter = BillingListAdapterTheme5(
            this, items,
            object : RecyclerViewClickListener {
                override fun onItemSelected(i: Int) {
                    // Positions from the sheet adapter index into billingItems, the same list the
                    // sheet shows.
                    val item = billingItems?.getOrNull(i) ?: return
                    if (Slave.hasPurchased(this@BillingListActivitytheme5)) {
                        refreshOwnedPlanButtons()
                        // An owned plan relabels both the main button and the sheet's button.
                        updateBuyButton(btnUpgrade)
                    } else {
                        if (!item.button_text.isNullOrEmpty()) {
                            println("BillingListActivitytheme5.onViewClicked olaooaoaloa>>>002  ${item.button_text}")
                            btnUpgrade!!.backgroundTintList = ColorStateList.valueOf(Color.parseColor(item.button_bg_color))
                            btnUpgrade.setTextColor(Color.parseColor(item.button_text_color))
                            Slave.setTextWithHTML(btnUpgrade, item.button_text)
                        }
                    }
                    // Trial text always goes to the main screen's description view, not to a view
                    // inside the sheet.
                    Slave.setTextWithHTML(trialDescText, item.iap_trial_des)
                }

                override fun onViewClicked(mView: View, i: Int) {
                    val item = billingItems?.getOrNull(i) ?: return
                    if (Slave.hasPurchased(this@BillingListActivitytheme5)) {
                        refreshOwnedPlanButtons()
                        updateBuyButton(btnUpgrade)
                    } else {
                        if (!item.button_text.isNullOrEmpty()) {
                            println("BillingListActivitytheme5.onViewClicked olaooaoaloa>>>001  ${item.button_text}")
                            btnUpgrade!!.backgroundTintList = ColorStateList.valueOf(Color.parseColor(item.button_bg_color))
                            btnUpgrade.setTextColor(Color.parseColor(item.button_text_color))
                            Slave.setTextWithHTML(btnUpgrade, item.button_text)
                        }
                    }
                }

                override fun onTrialStatusChanged(isSelected: Boolean?) {}

                override fun onRedirectClicked(mView: View, reDirectUrl: String) {}

            }
        )
        rvPlans?.adapter = sheetAdapter

        btnUpgrade?.setOnClickListener {
            sendAnalyticsEvent(this, EngineAnalyticsConstant.PURCHASE_BUTTON_CLICK)  // ANALYTICS: bottom-sheet upgrade click
            dialog.dismiss()
            onPlanSelected(sheetAdapter.getSelectedPosition())
        }
        dialog.show()
    }

    /**
     * Releases the billing manager and stops the current offer countdown so no tick touches views
     * after the activity is destroyed.
     */
    override fun onDestroy() {
        billingManager?.release()
        countdownRunnable?.let { timerHandler?.removeCallbacks(it) }
        super.onDestroy()
    }

    /**
     * Holds the intent extra keys and the package name recorded in onCreate, kept static so other
     * screens can reach them.
     */
    companion object {
        var appPackageName: String? = null
        var pageIdExtraKey: String = "Billing_PageId"
        var fromSplashExtraKey: String = "FromSplash"
    }
}
