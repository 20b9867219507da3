/*
 * Drives a subscription paywall screen: it lists the non-offer billing items from SlavePrefs in a
 * RecyclerView, starts a store purchase for the selected plan through InAppBillingManager, and
 * records the outcome in BillingPreference, the Slave plan flags and analytics. onCreate binds the
 * views, then runs checkOfferType and setupOfferTimer, which pick an offer code and may start one
 * of three one-second countdown runnables that share countdownHandler and countdownRunnable and
 * toggle the offer views. Purchase results arrive through the InAppBillingListener callbacks:
 * success applies the first matching plan and shows a dialog, failure clears the plan flags, and
 * each outcome is reported through EngineHandler. Exits go through handleExit, which can divert to
 * a cross-sell dialog whose acceptance restarts the offer countdown.
 */
package engine.app.inapp

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.pnd.adshandler.R

import com.airbnb.lottie.LottieAnimationView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams

import engine.app.adshandler.AHandler
import engine.app.adshandler.EngineHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logEvent
import engine.app.analytics.logEventWithParams
import engine.app.creditsystem.CreditSystemCoinRefreshCallback
import engine.app.fcm.GCMPreferences
import engine.app.inapp.adaptor.BillingListAdapterTheme4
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
import engine.app.utils.UrlCacheManager

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Acts as its own click listener, adapter callback and billing listener, so every view click and
 * purchase result lands in the methods below; most state lives in nullable fields filled in
 * onCreate, and methods that use !! on them assume onCreate has run past the network check.
 */
class BillingListActivitytheme4 : Activity(), RecyclerViewClickListener, View.OnClickListener, InAppBillingListener {

    /**
     * Created in onCreate after the offer setup; launchPurchaseFlow dereferences it with !!, and
     * onDestroy releases it.
     */
    private var billingManager: InAppBillingManager? = null

    private var premiumPlans: ArrayList<BillingPremium>? = null
    private var billingPreference: BillingPreference? = null

    private var countdownText: TextView? = null
    /**
     * Shared by all three offer countdowns: each start replaces countdownRunnable, and handleExit,
     * onDestroy and applyCrossSellOffer remove it from countdownHandler to stop the tick.
     */
    private var countdownHandler: Handler? = null
    private var countdownRunnable: Runnable? = null

    /**
     * Offer condition in force, sent with purchase analytics and set per branch: GB in global, CR
     * in custom_date, ID in installation_date, IM in installation_minute, and IS, LE, SE or RT in
     * the custom_conditions rules; stays NA when no offer applies.
     */
    private var offerTypeCode: String = "NA"

    private var crossSellHandler: Handler? = null
    private var crossSellRunnable: Runnable? = null

    /**
     * Text form of the FromSplash extra, so a boolean true and a string true both become "true";
     * countDownStartForContinueBtn compares against that text.
     */
    private var fromSource: String = "false"
    private var bannerId: String? = null
    private var restoreTextView: TextView? = null
    private var gcmPreferences: GCMPreferences? = null

    private var showBackArrow = false
    private var countdownProgress: ProgressBar? = null
    /**
     * Page id sent with analytics and experiment reports; onCreate falls back to the default
     * billing page id when the intent carries none.
     */
    private var purchaseSource: String = ""
    /**
     * Letter for the chosen plan (M, Q, HY, W, Y, P or F), set just before a purchase starts and
     * sent with purchase analytics; the initial d is what gets logged if a result arrives before
     * any plan is chosen here.
     */
    private var planCode = "d"

    /**
     * Unit sizes for the countdown arithmetic: a day is 1000 × 60 × 60 × 24 = 86,400,000 ms.
     */
    private var millisPerSecond = 1000L

    private var millisPerMinute = millisPerSecond * 60


    private var millisPerHour = millisPerMinute * 60
    private var millisPerDay = millisPerHour * 24
    private var adapter: BillingListAdapterTheme4? = null

    private var videoView: VideoView? = null
    private var promoImage: ImageView? = null
    private var continueButton: Button? = null
    private var extraText: TextView? = null

    /**
     * Set by onPause and consumed by onVideoUrlLoaded, which clears it before playing, so each
     * pause leads to at most one playPromoVideo call.
     */
    private var paused = false
    private var lottieView: LottieAnimationView? = null

    private var trialSwitch: SwitchCompat? = null
    /**
     * Recomputed by updateSwitchState from the adapter; it starts true so the switch is usable
     * until a list is loaded, and the switch listeners consult it to block toggling when no item
     * has a trial.
     */
    private var trialAvailable = true

    private var continueImage: ImageView? = null
    private var trialDescriptionText: TextView? = null

    private var offerContainer: LinearLayout? = null
    private var offerSecondaryContainer: TextView? = null

    /**
     * The same list is handed to the adapter, so adapter positions index straight into it in
     * onItemSelected, onViewClicked and onPlanSelected.
     */
    private var billingItems: List<Billing> = emptyList()
    private var urlCacheManager: UrlCacheManager? = null
    /**
     * Raised by an Attempt report and lowered by the first cancel callback, so a cancel is
     * reported as UserCancel at most once per attempt.
     */
    private var purchaseInProgress = false

    /**
     * Sends a purchase status to EngineHandler. The experiment report goes out only when
     * SlavePrefs.inappExperimentStatus equals "true" ignoring case, and carries the page source
     * and banner id; the plain purchase report is sent for every status. An Attempt status also
     * arms purchaseInProgress for onPurchaseCancelled.
     */
    private fun reportPurchaseEvent(productId: String, status: String) {
        val prefs = SlavePrefs
        println("response INApp reporting calling purchase.." + status +"  "+prefs.inappExperimentStatus +"  "+ productId)
        if (status == "Attempt") purchaseInProgress = true

        if (prefs.inappExperimentStatus != null &&
            prefs.inappExperimentStatus.equals("true", ignoreCase = true)) {
            EngineHandler(this).reportInAppExperiment(
                productId, purchaseSource,
                prefs.inappExperimentType,
                prefs.inappExperimentBannerId,
                prefs.inappExperimentId,
                status, bannerId
            )
        }
        EngineHandler(this).reportInAppPurchase(productId, status)
    }

    /**
     * For each purchase, the product ids go through InAppBillingManager.planProductIds and
     * applyPurchasedPlans before a Success report is sent per product id; the analytics event uses
     * planCode and offerTypeCode as they stood when the purchase began.
     */
    override fun onPurchaseSuccess(purchase: ArrayList<Purchase>) {
        logEventWithParams(this,EngineAnalyticsConstant.PURCHASE_SUCCESS,  planCode, offerTypeCode, purchaseSource)
        for (p in purchase) {
            val skuProductId = p.skus
            applyPurchasedPlans(InAppBillingManager.planProductIds(skuProductId))

            for (skuId in p.skus) {
               reportPurchaseEvent(skuId, "Success")
            }
        }
            Log.d("InAppBillingManager", "onPurchasesUpdated: listener onPurchaseSuccess   ")
    }
    /**
     * Clears the plan flags in BillingPreference and Slave first, then logs the failure and
     * reports Failed once per product id; an empty list logs the event but reports nothing.
     */
    override fun onPurchaseFailed(productID: List<String>) {
        resetPurchaseFlags()
        logEventWithParams(this,EngineAnalyticsConstant.PURCHASE_FAILED, planCode, offerTypeCode, purchaseSource)
        for (list in productID) {
            reportPurchaseEvent(list, "Failed")
        }
        Log.d("InAppBillingManager", "onPurchasesUpdated: listener onPurchaseFailed   ")
    }
    /**
     * The analytics event is logged on every call, but the UserCancel report needs
     * purchaseInProgress; a second cancel for the same attempt finds it false and is not reported.
     */
    override fun onPurchaseCancelled(productId: String) {
        logEventWithParams(this,EngineAnalyticsConstant.PURCHASE_USER_CANCEL, planCode, offerTypeCode, purchaseSource)
        if (purchaseInProgress) {
            purchaseInProgress = false
            reportPurchaseEvent(productId, "UserCancel")
        }
    }

  /**
   * The position indexes billingItems, so it must come from the adapter fed by loadPlans; an
   * out-of-range position throws. Subscribed users get the upgrade or subscribed button state
   * instead of the item's HTML button text, while the trial description always follows the item.
   */
  override fun onItemSelected(position: Int) {
      val item = billingItems[position]

        if (Slave.hasPurchased(this)) updateSubscribedButtons() else
          Slave.setTextWithHTML(continueButton, item.button_text)
      Slave.setTextWithHTML(trialDescriptionText, item.iap_trial_des)
    }

    override fun onBackPressed() {
        handleExit()
    }

    /**
     * Either shows the cross-sell dialog and stays open, or ends the activity with RESULT_OK (-1)
     * after stopping pending runnables. Each exit by a non-subscriber while a custom_conditions
     * offer is available bumps IAP_CROSS_LIMIT, and the dialog appears only on the exit where the
     * count equals the threshold exactly and the toggle starts with true: with threshold 3 and
     * count 2, this exit makes it 3 and shows the dialog; later exits pass 3 and finish.
     */
    private fun handleExit() {
        val prefs = SlavePrefs

        if (!Slave.hasPurchased(this) && Slave.isOfferAvailable() &&
            Slave.offerModeType() != null && Slave.offerModeType() == "custom_conditions") {

            prefs.IAP_CROSS_LIMIT = prefs.IAP_CROSS_LIMIT + 1

            val threshold = Slave.iapbillingStringToIntegerCount(prefs.iap_cross_threshold)

            if (prefs.IAP_CROSS_LIMIT == threshold &&
                prefs.iap_cross_threshold_toggle != null &&
                prefs.iap_cross_threshold_toggle!!.startsWith("true")) {

                showCrossSellDialog()
                return
            }
        }

        setResult(-1)
        countdownRunnable?.let { countdownHandler?.removeCallbacks(it) }
        crossSellRunnable?.let { crossSellHandler?.removeCallbacks(it) }
        finish()
    }

    /**
     * Same button update as onItemSelected, without touching the trial description.
     */
    override fun onViewClicked(mView: View, position: Int) {
        val item = billingItems[position]

       if (Slave.hasPurchased(this))  updateSubscribedButtons()
       else Slave.setTextWithHTML(continueButton, item.button_text)
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    /**
     * Asks UrlCacheManager for the promo video on every resume; the callback result goes to
     * onVideoUrlLoaded.
     */
    override fun onResume() {
        super.onResume()
        urlCacheManager?.cacheFileAsync(SlavePrefs.inappVideoUrl.toString()) { onVideoUrlLoaded(it) }
    }

    /**
     * Releases the billing connection and stops the offer countdown so the one-second tick does
     * not outlive the activity.
     */
    override fun onDestroy() {
        billingManager?.release()
        countdownRunnable?.let { countdownHandler?.removeCallbacks(it) }
        super.onDestroy()
    }

    // Plays the promo video only when coming back after a pause
    private fun onVideoUrlLoaded(path: String?) {
        // A null cached path falls back to the configured URL, so playback can still try the
        // remote address.
        val url = path ?: SlavePrefs.inappVideoUrl.toString()
        if (paused && isVideoFile(url)) {
            paused = false
            playPromoVideo(url)
        }
    }

    /**
     * Routes the four clickable views bound in onCreate: continueImage and offerTimerText each log
     * their event and leave through handleExit, continueButton starts a purchase for the adapter's
     * selected position, and restoreTextView opens the store's subscription page. A purchase click
     * does nothing when no adapter was created because the list was empty.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.S0 -> {
                logEvent(this,EngineAnalyticsConstant.BACK_BUTTON_CLICK)
                handleExit()
            }

            R.id.X2 -> { logEvent(this,EngineAnalyticsConstant.PURCHASE_BUTTON_CLICK)
                adapter?.let { onPlanSelected(it.getSelectedPosition()) }
            }

            R.id.Y -> { logEvent(this,EngineAnalyticsConstant.SKIP_BUTTON_CLICK)
                handleExit()
            }

            R.id.s1 -> { logEvent(this,EngineAnalyticsConstant.MANAGE_SUBSCRIPTION_CLICK)
                openPlayStoreSubscriptions() }
        }
    }

    /**
     * The suffix check is case-sensitive over the four listed spellings: a.mp4 and a.MP4 pass,
     * while a.Mp4, or a URL with a query string after the extension, does not.
     */
    private fun isVideoFile(url: String): Boolean =
        url.endsWith(".mp4") || url.endsWith(".3GP") || url.endsWith(".MP4") || url.endsWith(
            ".3gp"
        )

    /**
     * Hands the shared billingItems list to the adapter; positions reported back by the adapter
     * index that same list.
     */
    fun loadPlans() {
        adapter?.setBillingList(billingItems)
    }

    /**
     * Blocks a purchase when the user already holds that plan or any plan the checks rank above
     * it, and otherwise records planCode and launches the flow. The rank read from the checks is
     * pro, yearly, halfYear, quarterly, monthly, weekly: a quarterly buyer may still buy halfYear
     * but not monthly. A free item is blocked by any purchase, and an unknown billing_type does
     * nothing.
     */
    private fun onPlanSelected(selectedPosition: Int) {
        Log.d("BillingListActivity", "Test onViewClicked.... $selectedPosition")

        // A negative position means the adapter has no selection.
        if (selectedPosition < 0) {
            Toast.makeText(this, "Please select any item", Toast.LENGTH_SHORT).show()
            return
        }

        val item = billingItems[selectedPosition]
        // Stored before the type checks so the success dialog can name the plan; it is set even
        // when the purchase is then refused.
        productOfferText = item.product_offer_text

        when (item.billing_type) {

            "monthly" -> if (Slave.IS_PRO || Slave.IS_YEARLY || Slave.IS_HALFYEARLY
                ||  Slave.IS_QUARTERLY || Slave.IS_MONTHLY) {
                Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
            } else {
                planCode = "M"; logEvent(this,EngineAnalyticsConstant.MONTHLY_PLAN_CLICK)
                launchPurchaseFlow(item)
            }

            "quarterly" -> if (Slave.IS_PRO || Slave.IS_YEARLY || Slave.IS_HALFYEARLY
                ||  Slave.IS_QUARTERLY) {
                Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
            } else {
                planCode = "Q"; logEvent(this,EngineAnalyticsConstant.QUARTERLY_PLAN_CLICK)
                launchPurchaseFlow(item)
            }

            "halfYear" -> if (Slave.IS_PRO || Slave.IS_YEARLY || Slave.IS_HALFYEARLY) {
                Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
            } else {
                planCode = "HY"; logEvent(this,EngineAnalyticsConstant.HALF_YEARLY_PLAN_CLICK)
                launchPurchaseFlow(item)
            }

            "weekly" -> if (Slave.IS_PRO || Slave.IS_YEARLY || Slave.IS_HALFYEARLY
                ||  Slave.IS_QUARTERLY || Slave.IS_MONTHLY || Slave.IS_WEEKLY) {
                Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
            } else {
                planCode = "W"; logEvent(this,EngineAnalyticsConstant.WEEKLY_PLAN_CLICK)
                launchPurchaseFlow(item)
            }

            "yearly" -> if (Slave.IS_PRO || Slave.IS_YEARLY) {
                Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
            } else {
                planCode = "Y"; logEvent(this,EngineAnalyticsConstant.YEARLY_PLAN_CLICK)
                launchPurchaseFlow(item)
            }

            "pro" -> if (Slave.IS_PRO) {
                Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
            } else {
                planCode = "P"; logEvent(this,EngineAnalyticsConstant.PRO_PLAN_CLICK)
                launchPurchaseFlow(item)
            }

            "free" -> if (Slave.hasPurchased(this)) {
                Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
            } else {
                planCode = "F"; logEvent(this,EngineAnalyticsConstant.FREE_PLAN_CLICK)
                launchPurchaseFlow(item)
            }
        }
    }

    private var productOfferText :String? = null

    /**
     * Uses the offer product id when Slave.isShowOfferWithAnyCondition holds and the item has a
     * non-empty offer id, else the regular product_id, which must not be null. The Attempt report
     * comes before the store call so a later cancel can be matched to it. A pro item is queried as
     * a one-time INAPP product and every other type as SUBS, and the chosen id is handed to the
     * manager before startPurchase.
     */
    private fun launchPurchaseFlow(item: Billing) {
        val productId: String =
            if (Slave.isShowOfferWithAnyCondition(this) && !item.offer_product_id.isNullOrEmpty()) item.offer_product_id!!
            else item.product_id!!

        reportPurchaseEvent(productId, "Attempt")

        val billingType = if (item.billing_type.equals("pro", true)) BillingClient.ProductType.INAPP
        else BillingClient.ProductType.SUBS

        val productList = ArrayList<QueryProductDetailsParams.Product>().apply {
            add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(billingType)
                    .build()
            )
        }
        billingManager!!.setSelectedProductId(productId)
        billingManager!!.startPurchase(billingType, productList, false)
    }

    /**
     * Only works out offerTypeCode from the configured offer mode, without touching views or
     * timers; it returns with NA kept when isoffer is not true or the offer window is marked
     * exceeded. In custom_conditions the first enabled rule wins in this order: cross-sell toggle,
     * exhausted limit, subscription expiry, retention, and an enabled toggle ends the search even
     * while the count is not yet above the threshold. Any exception is printed and leaves the code
     * as it was.
     */
    fun checkOfferType(){
        try {
            val prefs = SlavePrefs
            if (prefs.isoffer == null || !prefs.isoffer.equals("true", true)) return

            when (Slave.offerModeType()) {

                "custom_conditions" -> {
                    if (prefs.offerTimeExceedP2P) return

                    val threshold = prefs.iap_cross_threshold
                    val isCrossSellEnabled =
                        prefs.iap_cross_threshold_toggle != null &&
                                prefs.iap_cross_threshold_toggle!!.startsWith("true")

                    when {

                        isCrossSellEnabled -> {
                            // IS needs the exit count to have passed the threshold, which
                            // handleExit and applyCrossSellOffer advance.
                            if (prefs.IAP_CROSS_LIMIT > Slave.iapbillingStringToIntegerCount(threshold)) {
                                offerTypeCode = "IS"
                            }
                            return
                        }

                        prefs.isLimitAlreadyExpaire -> {
                            if (prefs.credit_exhaust_offer != null &&
                                prefs.credit_exhaust_offer == "true") {
                                offerTypeCode = "LE"
                            }
                            return
                        }

                        prefs.isShowSubscriptionExpaireNotification -> {
                            offerTypeCode = "SE"
                            return
                        }

                        prefs.isShowRetensionNotification -> offerTypeCode = "RT"
                    }
                }

                "global" -> {
                    if (prefs.offerTimeExceedP2P) return

                    offerTypeCode = "GB"
                }

                "custom_date" -> {
                    if (!Slave.isOfferWithInDateRange() || prefs.offerTimeExceedP2P) return

                    offerTypeCode = "CR"
                }


                "installation_date" -> {
                    if (!Slave.isshowOfferAccordingToInstallationDate(this) || prefs.offerTimeExceedP2P) return
                    offerTypeCode = "ID"

                }

                "installation_minute" -> {
                    if (!Slave.isshowOfferAccordingToInstallationMinute(this) || prefs.offerTimeExceedP2P) return
                    offerTypeCode = "IM"
                }


            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs after checkOfferType in onCreate and repeats the same mode choice, but also decides
     * visibility and starts the matching countdown: days for global, installation_date and
     * custom_conditions, end date for custom_date, minutes for installation_minute. Each start
     * builds a new Handler on the current thread. When isoffer is not true, or the mode is null,
     * the offer views are hidden; branches that return early leave visibility as laid out.
     */
    private fun setupOfferTimer() {
        val prefs = SlavePrefs
        if (prefs.isoffer != null && prefs.isoffer.equals("true", true)) {
            // If any offer condition changed OR minute-offer has no base time,
            // treat this as a NEW offer window: fresh timer & fresh offer start.
            val cfg = Slave.offerModeType() + "|" + prefs.isoffer + "|" + prefs.offerexpdays +
                    "|" + prefs.inappExperimentEndDate + "|" + prefs.offerexpminutes +
                    "|" + prefs.minutesafterinstallation
            // For example, changing offerexpdays from 3 to 5 changes the key, so offerStartTime
            // goes back to 0 and the next countdown runs the full five days.
            if (cfg != prefs.lastOfferConfigKey || prefs.minuteOfferBaseTime == 0L) {
                prefs.lastOfferConfigKey = cfg
                prefs.offerStartTime = 0L
                prefs.offerTimeExceedP2P = false
                prefs.minuteOfferBaseTime = System.currentTimeMillis()
                Log.d("MINUTE_OFFER", "offer config changed -> window reset. key=$cfg")
            }
            when (Slave.offerModeType()) {

                null -> setOfferVisibility(false)

                "global" -> {
                    if (prefs.showoffertimer != null &&
                        prefs.showoffertimer!!.startsWith("true")&&
                        !prefs.offerTimeExceedP2P) {
                        offerTypeCode = "GB"
                        countdownHandler = Handler()
                        startOfferDaysCountdown()
                    }
                }

                "custom_conditions" -> {
                    // Without the timer flag the custom-condition offer gets no countdown and its
                    // views keep their layout visibility.
                    if (prefs.showoffertimer == null ||
                        !prefs.showoffertimer!!.startsWith("true")) return

                    if (prefs.offerTimeExceedP2P) return

                    if (prefs.iap_cross_threshold_toggle != null &&
                        prefs.iap_cross_threshold_toggle!!.startsWith("true")) {

                        if (prefs.IAP_CROSS_LIMIT > Slave.iapbillingStringToIntegerCount(prefs.iap_cross_threshold)) {
                            offerTypeCode = "IS"
                            countdownHandler = Handler()
                            startOfferDaysCountdown()
                        }
                        return
                    }
                    if (prefs.isLimitAlreadyExpaire) {
                        if (prefs.credit_exhaust_offer != null &&
                            prefs.credit_exhaust_offer == "true") {
                            offerTypeCode = "LE"
                            countdownHandler = Handler()
                            startOfferDaysCountdown()
                        }
                    } else if (prefs.isShowSubscriptionExpaireNotification) {
                        offerTypeCode = "SE"
                        countdownHandler = Handler()
                        startOfferDaysCountdown()
                    } else if (prefs.isShowRetensionNotification) {
                        offerTypeCode = "RT"
                        countdownHandler = Handler()
                        startOfferDaysCountdown()
                    }
                }

                "custom_date" -> {
                    val inAppVisible = Slave.isOfferWithInDateRange()
                    if (inAppVisible) {
                        // If end date is empty => hide offer completely
                        if (Slave.isOfferNoEndDate()) {
                            setOfferVisibility(false)
                            return
                        }

                        if (prefs.showoffertimer != null &&
                            prefs.showoffertimer!!.startsWith("true") && !prefs.offerTimeExceedP2P) {
                            offerTypeCode = "CR"
                            countdownHandler = Handler()
                            startCustomDateCountdown()
                        }
                    } else setOfferVisibility(false)
                }

                "installation_date" -> {
                    if (!Slave.isshowOfferAccordingToInstallationDate(this)) return
                    if (prefs.showoffertimer != null &&
                        prefs.showoffertimer!!.startsWith("true") && !prefs.offerTimeExceedP2P) {
                        offerTypeCode = "ID"
                        countdownHandler = Handler()
                        startOfferDaysCountdown()
                    }
                }

                "installation_minute" -> {
                    if (!Slave.isshowOfferAccordingToInstallationMinute(this)) return

                    if (prefs.showoffertimer != null &&
                        prefs.showoffertimer!!.startsWith("true") && !prefs.offerTimeExceedP2P) {
                        offerTypeCode = "IM"
                        countdownHandler = Handler()
                        startOfferMinutesCountdown()

                    }

                }

            }

        } else {
            setOfferVisibility(false)
        }
    }


    /**
     * Ticks once a second: each run queues its successor first, so an exception later in the tick
     * cannot stop the loop, and the stop paths remove that queued successor. The window starts at
     * offerStartTime, recorded on the first tick while still 0, and lasts offerexpdays days; a
     * missing or non-numeric value counts as 0 days. Expiry sets offerTimeExceedP2P so later
     * checks skip the offer, hides the views and refreshes the adapter.
     */
    private fun startOfferDaysCountdown() {
        countdownRunnable = object : Runnable {
            override fun run() {
                try {
                    countdownHandler?.postDelayed(this, 1000)

                    val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    val now = Date()
                    val prefs = SlavePrefs
                    val offerDuration = prefs.offerexpdays?.toLongOrNull() ?: 0L

                    if (offerDuration > 60) {
                        // Durations above 60 days are treated as expired
                        prefs.offerTimeExceedP2P = true
                        setOfferVisibility(false)
                        countdownRunnable?.let { countdownHandler?.removeCallbacks(it) }
                        return
                    }

                    // First time: record offer start time
                    if (prefs.offerStartTime == 0L) {
                        prefs.offerStartTime = System.currentTimeMillis()
                    }

                    // With offerexpdays 2 the expiry is offerStartTime + 2 × 86,400,000 =
                    // offerStartTime + 172,800,000 ms; the UTC calendar only turns that instant
                    // into a Date, so the zone does not shift it.
                    val expiryTime = prefs.offerStartTime + (offerDuration * millisPerDay)
                    utc.timeInMillis = expiryTime
                    val expiryDate = utc.time

                    if (now.after(expiryDate)) {
                        prefs.offerTimeExceedP2P = true
                        setOfferVisibility(false)
                        countdownRunnable?.let { countdownHandler?.removeCallbacks(it) }
                        adapter?.notifyDataSetChanged()
                    } else {
                        prefs.offerTimeExceedP2P = false

                        setOfferVisibility(true)
                        // Example: 90,061,000 ms left gives 1 day, 1 hour, 1 minute and 1 second.
                        val remainingMillis = expiryDate.time - now.time
                        val days    = remainingMillis / millisPerDay
                        val hours   = (remainingMillis % millisPerDay) / millisPerHour
                        val minutes = (remainingMillis % millisPerHour) / millisPerMinute
                        val seconds = (remainingMillis % millisPerMinute) / millisPerSecond

                        formatCountdownText(days, hours, minutes, seconds)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // On error, hide the offer without marking it as expired
                    val prefs = SlavePrefs
                    prefs.offerTimeExceedP2P = false
                    setOfferVisibility(false)
                }
            }
        }
        // A zero delay runs the first tick on the next pass of the message loop, so the offer text
        // appears without waiting a second.
        countdownHandler?.postDelayed(countdownRunnable!!, 0)
    }

    //  Counts down to the end (23:59:59) of the in-app experiment end date
    private fun startCustomDateCountdown() {
        // Same self-reposting one-second loop as the days countdown, but the deadline is read from
        // inappExperimentEndDate on every tick instead of from a stored start time, so it neither
        // reads nor writes offerStartTime or offerTimeExceedP2P.
        countdownRunnable = object : Runnable {
            override fun run() {
                try {
                    countdownHandler?.postDelayed(this, 1000)

                    val prefs = SlavePrefs

                    val endDateString = prefs.inappExperimentEndDate
                    if (endDateString.isNullOrEmpty()) {
                        setOfferVisibility(false)
                        countdownRunnable?.let { countdownHandler?.removeCallbacks(it) }
                        adapter?.notifyDataSetChanged()
                        return
                    }

                    // The date text must match yyyy-MM-dd after trimming; a parse failure throws
                    // into the catch, which hides the offer while the already queued tick tries
                    // again a second later. The calendar uses the device's default zone, so the
                    // deadline is the local end of that day.
                    val endDate = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                    val expiryDateTime = Calendar.getInstance()
                    expiryDateTime.time = endDate.parse(endDateString.toString().trim())!!
                    expiryDateTime.set(Calendar.HOUR_OF_DAY, 23)
                    expiryDateTime.set(Calendar.MINUTE, 59)
                    expiryDateTime.set(Calendar.SECOND, 59)



                    val current = Date()
                    // The offer stays visible through 23:59:59 itself, because only a strictly
                    // later time counts as past.
                    val showOffer = !current.after(expiryDateTime.time)

                    if (!showOffer) {
                        setOfferVisibility(false)
                        countdownRunnable?.let { countdownHandler?.removeCallbacks(it) }
                        adapter?.notifyDataSetChanged()
                        return
                    }

                    setOfferVisibility(true)

                    val remainingMillis = expiryDateTime.time.time - current.time

                    val days = remainingMillis / millisPerDay
                    val hours = (remainingMillis % millisPerDay) / millisPerHour
                    val minutes = (remainingMillis % millisPerHour) / millisPerMinute
                    val seconds = (remainingMillis % millisPerMinute) / millisPerSecond

                    formatCountdownText(days, hours, minutes, seconds)
                } catch (e: Exception) {
                    e.printStackTrace()
                    setOfferVisibility(false)
                }
            }
        }
        countdownHandler?.postDelayed(countdownRunnable!!, 0)
    }

    /**
     * Minute-based twin of the days countdown, sharing offerStartTime and the expiry marking, with
     * offerexpminutes as the length. A missing, non-numeric or non-positive length hides the views
     * and stops the loop without marking the offer expired. With 30 minutes the window is 30 ×
     * 60,000 = 1,800,000 ms from offerStartTime.
     */
    private fun startOfferMinutesCountdown() {
        countdownRunnable = object : Runnable {
            override fun run() {
                try {
                    countdownHandler?.postDelayed(this, 1000)

                    val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    val now = Date()
                    val prefs = SlavePrefs
                    val offerDurationMinutes = prefs.offerexpminutes?.toLongOrNull() ?: 0L

                    if (offerDurationMinutes <= 0) {
                        setOfferVisibility(false)
                        countdownRunnable?.let { countdownHandler?.removeCallbacks(it) }
                        return
                    }

                    if (prefs.offerStartTime == 0L) {
                        prefs.offerStartTime = System.currentTimeMillis()
                    }

                    val expiryTime = prefs.offerStartTime + (offerDurationMinutes * millisPerMinute)
                    utc.timeInMillis = expiryTime
                    val expiryDate = utc.time

                    if (now.after(expiryDate)) {
                        prefs.offerTimeExceedP2P = true
                        setOfferVisibility(false)
                        countdownRunnable?.let { countdownHandler?.removeCallbacks(it) }
                        adapter?.notifyDataSetChanged()
                    } else {
                        prefs.offerTimeExceedP2P = false
                        setOfferVisibility(true)
                        val remainingMillis = expiryDate.time - now.time
                        val days    = remainingMillis / millisPerDay
                        val hours   = (remainingMillis % millisPerDay) / millisPerHour
                        val minutes = (remainingMillis % millisPerHour) / millisPerMinute
                        val seconds = (remainingMillis % millisPerMinute) / millisPerSecond
                        formatCountdownText(days, hours, minutes, seconds)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    SlavePrefs.offerTimeExceedP2P = false
                    setOfferVisibility(false)
                }
            }
        }
        countdownHandler?.postDelayed(countdownRunnable!!, 0)
    }


    /**
     * Shows days, hours and minutes while at least one day remains, and switches to hours, minutes
     * and seconds in the last day: 1 day 1 hour 1 minute gives 01D:01H:01M, and 3,725,000 ms left
     * gives 01H:02M:05S. Values are zero-padded to two digits in the English locale so the digits
     * stay ASCII.
     */
    private fun formatCountdownText(days: Long, hours: Long, minutes: Long, seconds: Long) {
        val text = StringBuilder()
        if (days > 0) {
            text.append(String.format(Locale.ENGLISH, "%02dD:", days))
            text.append(String.format(Locale.ENGLISH, "%02dH:", hours))
            text.append(String.format(Locale.ENGLISH, "%02dM", minutes))
        } else {
            text.append(String.format(Locale.ENGLISH, "%02dH:", hours))
            text.append(String.format(Locale.ENGLISH, "%02dM:", minutes))
            text.append(String.format(Locale.ENGLISH, "%02dS", seconds))
        }

        countdownText?.text = text.toString()
    }

    /**
     * Clears the first-time flags in GCMPreferences, then relaunches the app's launch activity;
     * NEW_TASK with CLEAR_TASK drops the existing back stack. If the package has no launch intent,
     * only the flags change and this screen stays.
     */
    private fun restartApp() {
        gcmPreferences!!.setFirstTime(false)
        gcmPreferences!!.setFirsttimeString("false")
        val intent = baseContext.packageManager
            .getLaunchIntentForPackage(baseContext.packageName)
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }
    }


    /**
     * Reads the continue-button delay in seconds; a null or non-integer setting yields 0, which
     * skips the progress animation.
     */
    private fun getContinueButtonTimer():Int{
        return try {
            SlavePrefs.inappContinueBtnTimer!!.toInt()
        }catch (e:Exception) {
            0
        }
    }


    /**
     * When the delay is positive and fromSource is exactly "true", both exit views stay hidden
     * while the progress bar fills over the delay, then the bar hides and offerTimerText appears;
     * otherwise the exit view chosen by fromSource shows at once. The bar's 0 to 1000 scale gives
     * smooth steps: with a 5 second delay, 2,500 ms elapsed gives progress 0.5 and bar value 500.
     * The runnable redraws about every 16 ms on the main looper and stops requeuing once progress
     * reaches 1.
     */
    private fun countDownStartForContinueBtn() {
        val delay = getContinueButtonTimer()
        if (delay>0&&fromSource.equals("true")){
            offerTimerText?.visibility = GONE
            continueImage?.visibility = GONE
            countdownProgress?.max = 1000
            countdownProgress?.progress = 0
            countdownProgress?.visibility = VISIBLE
            val startTime = System.currentTimeMillis()
            val handler = Handler(Looper.getMainLooper())

            val updateRunnable = object : Runnable {
                override fun run() {
                    val elapsedTime = System.currentTimeMillis() - startTime
                    val totalTime = delay * 1000
                    val progress = elapsedTime.toFloat() / totalTime
                    if (progress < 1.0f) {
                        countdownProgress?.progress = (progress * 1000).toInt()
                        handler.postDelayed(this, 16)
                    } else {
                        countdownProgress?.progress = 1000
                        countdownProgress?.visibility=GONE
                        if (fromSource.startsWith("true", ignoreCase = false)){
                            continueImage?.visibility = GONE
                            offerTimerText?.visibility = VISIBLE
                        }else{
                            offerTimerText?.visibility=GONE
                            continueImage?.visibility = VISIBLE
                        }
                    }
                }
            }
            handler.post(updateRunnable)

        } else {
            if (fromSource.startsWith("true", ignoreCase = false)){
                offerTimerText?.visibility = VISIBLE
                continueImage?.visibility = GONE
            }else{
                offerTimerText?.visibility=GONE
                continueImage?.visibility = VISIBLE
            }
            countdownProgress?.visibility = GONE
        }
    }


    /**
     * Walks the full billing list from SlavePrefs, offer items included, and acts only on the
     * first item whose product_id is in the purchased list and whose type is known; the break ends
     * the walk, so one call yields at most one dialog and one coin grant. A match adds
     * credit_coin, which must not be null, except for pro, persists the flag in BillingPreference,
     * copies it into the matching Slave field and shows the success dialog. Items with a null
     * billing_type are skipped.
     */
    private fun applyPurchasedPlans(purchasedList: ArrayList<String>) {
        logEvent(this,EngineAnalyticsConstant.PURCHASE_PROCESSING)
        for (item in SlavePrefs.billingResponseList) {
            val type = item.billing_type ?: continue

            when (type) {
                "monthly" -> {
                    if (!purchasedList.contains(item.product_id))
                        continue
                    addCreditCoin(item.credit_coin!!)
                    logEvent(this,EngineAnalyticsConstant.MONTHLY_PURCHASED)
                    billingPreference!!.setMonthlyPurchased(true)
                    Slave.IS_MONTHLY = billingPreference!!.isMonthlyPurchased
                    showPurchaseSuccessDialog(item.product_id!!)
                    break
                }

                "quarterly" -> {
                    if (!purchasedList.contains(item.product_id))
                        continue
                    addCreditCoin(item.credit_coin!!)
                    logEvent(this,EngineAnalyticsConstant.QUARTERLY_PURCHASED)
                    billingPreference!!.setQuarterlyPurchased(true)
                    Slave.IS_QUARTERLY = billingPreference!!.isQuarterlyPurchased
                    showPurchaseSuccessDialog(item.product_id!!)
                    break
                }

                "halfYear" -> {
                    if (!purchasedList.contains(item.product_id))
                        continue
                    addCreditCoin(item.credit_coin!!)
                    logEvent(this,EngineAnalyticsConstant.HALF_YEARLY_PURCHASED)
                    billingPreference!!.setHalfYearlyPurchased(true)
                    Slave.IS_HALFYEARLY = billingPreference!!.isHalfYearlyPurchased
                    showPurchaseSuccessDialog(item.product_id!!)
                    break
                }

                "weekly" -> {
                    if (!purchasedList.contains(item.product_id))
                        continue
                    addCreditCoin(item.credit_coin!!)
                    billingPreference!!.setWeeklyPurchased(true)
                    logEvent(this,EngineAnalyticsConstant.WEEKLY_PURCHASED)
                    Slave.IS_WEEKLY = billingPreference!!.isWeeklyPurchased
                    showPurchaseSuccessDialog(item.product_id!!)
                    break
                }

                "yearly" -> {
                    if (!purchasedList.contains(item.product_id))
                        continue
                    addCreditCoin(item.credit_coin!!)
                    logEvent(this,EngineAnalyticsConstant.YEARLY_PURCHASED)
                    billingPreference!!.setYearlyPurchased(true)
                    Slave.IS_YEARLY = billingPreference!!.isYearlyPurchased
                    showPurchaseSuccessDialog(item.product_id!!)
                    break
                }

                "pro" -> {
                    if (!purchasedList.contains(item.product_id))
                        continue
                    billingPreference!!.setProPurchased(true)
                    Slave.IS_PRO = billingPreference!!.isProPurchased
                    logEvent(this,EngineAnalyticsConstant.PRO_PURCHASED)
                    showPurchaseSuccessDialog(item.product_id!!)
                    break
                }
            }
        }
    }


    /**
     * Sets the flag of every plan type present in the billing list to false in both
     * BillingPreference and Slave, whichever product failed.
     */
    private fun resetPurchaseFlags() {
        for (item in SlavePrefs.billingResponseList) {
            when (item.billing_type) {
                "monthly" -> {
                    billingPreference!!.setMonthlyPurchased(false)
                    Slave.IS_MONTHLY = billingPreference!!.isMonthlyPurchased
                }
                "quarterly" -> {
                    billingPreference!!.setQuarterlyPurchased(false)
                    Slave.IS_QUARTERLY = billingPreference!!.isQuarterlyPurchased
                }
                "halfYear" -> {
                    billingPreference!!.setHalfYearlyPurchased(false)
                    Slave.IS_HALFYEARLY = billingPreference!!.isHalfYearlyPurchased
                }
                "weekly" -> {
                    billingPreference!!.setWeeklyPurchased(false)
                    Slave.IS_WEEKLY = billingPreference!!.isWeeklyPurchased
                }
                "yearly" -> {
                    billingPreference!!.setYearlyPurchased(false)
                    Slave.IS_YEARLY = billingPreference!!.isYearlyPurchased
                }
                "pro" -> {
                    billingPreference!!.setProPurchased(false)
                    Slave.IS_PRO = billingPreference!!.isProPurchased
                }
            }
        }
    }

    //  Shows the cross-sell offer dialog for the offer billing item
    private fun showCrossSellDialog() {
        // A missing offer item passes null prices, type and billing type straight to the dialog.
        // Accepting runs applyCrossSellOffer; handleExit has returned without finish, so the
        // screen stays open behind the dialog.
        val offerItem = Slave.getOfferBillingItem()

        val originalPrice = offerItem?.product_price
        val discountedPrice = if (offerItem != null) Slave.getOfferProductPrice(offerItem) else null
        val productType = if (offerItem != null) Slave.getOfferProductType(offerItem) else null
        val billingType = offerItem?.billing_type

        val percentageOff = Slave.getOfferPercentageOff(
            originalPrice,
            discountedPrice
        )
        val offerEndTimeMillis = Slave.getCrossOfferEndTimeMillis()

        EngineConstant.showOfferDialog(
            this,
            billingType,
            productType,
            EngineConstant.OfferType.IN_APP_CROSS,
            originalPrice,
            discountedPrice,
            percentageOff,
            offerEndTimeMillis
        ) { applyCrossSellOffer() }
    }


    /**
     * For each plan type in the billing list, checks whether it is the highest plan held: monthly,
     * quarterly, halfYear and weekly enable the button as an upgrade only when nothing ranked
     * above is held, while yearly or pro disables it and marks it subscribed. A monthly-only
     * subscriber sees Upgrade Subscription; a yearly subscriber sees a disabled Subscribed button.
     * Types absent from the list never match, and continueButton must already be bound.
     */
    private fun updateSubscribedButtons() {
        for (item in SlavePrefs.billingResponseList) {
            when (item.billing_type) {

                "monthly" -> if (!Slave.IS_PRO && !Slave.IS_YEARLY
                    && !Slave.IS_HALFYEARLY && !Slave.IS_QUARTERLY && Slave.IS_MONTHLY) {
                    continueButton!!.isEnabled = true
                    continueButton!!.text = "Upgrade Subscription"
                }

                "quarterly" -> if (!Slave.IS_PRO && !Slave.IS_YEARLY
                    && !Slave.IS_HALFYEARLY && Slave.IS_QUARTERLY) {
                    continueButton!!.isEnabled = true
                    continueButton!!.text = "Upgrade Subscription"
                }

                "halfYear" -> if (!Slave.IS_PRO && !Slave.IS_YEARLY && Slave.IS_HALFYEARLY) {
                    continueButton!!.isEnabled = true
                    continueButton!!.text = "Upgrade Subscription"
                }

                "weekly" -> if (!Slave.IS_PRO && !Slave.IS_YEARLY
                    && !Slave.IS_HALFYEARLY && !Slave.IS_QUARTERLY && !Slave.IS_MONTHLY && Slave.IS_WEEKLY) {
                    continueButton!!.isEnabled = true
                    continueButton!!.text = "Upgrade Subscription"
                }

                "yearly" -> if (Slave.IS_YEARLY) {
                    continueButton!!.isEnabled = false
                    continueButton!!.text = "Subscribed"
                    continueButton?.setBackgroundDrawable(resources.getDrawable(R.drawable.x))
                }

                "pro" -> if (Slave.IS_PRO) {
                    continueButton!!.isEnabled = false
                    continueButton!!.text = "Subscribed"
                    continueButton?.setBackgroundDrawable(resources.getDrawable(R.drawable.x))
                }
            }
        }
    }




    /**
     * Builds a non-cancelable, full-width dialog naming the app and productOfferText, so the user
     * must pick one of its two actions. Every # is removed from the app name read from
     * DataHubPreference, and the layout must contain the four views looked up with !!.
     */
    @SuppressLint("SetTextI18n")
    private fun showPurchaseSuccessDialog(purchasedProductId: String) {
        val dialog = Dialog(this, R.style.a)
        if (dialog.window != null)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.A0)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        logEvent(this,EngineAnalyticsConstant.UPGRADE_DIALOG_SHOWN + purchasedProductId)
        val txt_name_dialog: TextView = dialog.findViewById(R.id.U3)!!
        val txt_msg_dialog: TextView = dialog.findViewById(R.id.Q3)!!

        var appName = DataHubPreference(this).appname!!
        if (appName.contains("#"))
            appName = appName.replace("#", "")

        val application = "<b>$appName</b>"
        txt_name_dialog.text = Html.fromHtml("$application User,")
        txt_msg_dialog.text = Html.fromHtml(
            "You have been upgraded to <b>$productOfferText</b> successfully."
        )

        val layout_restart: LinearLayout = dialog.findViewById(R.id.o2)!!
        val layout_sure: LinearLayout = dialog.findViewById(R.id.p2)!!

        // This choice closes the dialog and the screen without restarting.
        layout_restart.setOnClickListener(View.OnClickListener {
            dialog.cancel()
            finish()
        })
        // This choice relaunches the app through restartApp.
        layout_sure.setOnClickListener {
            dialog.dismiss()
            restartApp()
        }
        dialog.show()
    }

    /**
     * Runs when the cross-sell dialog is accepted. Lifting IAP_CROSS_LIMIT to threshold + 1 keeps
     * the custom_conditions checks on the IS branch and keeps handleExit off the exact-threshold
     * dialog: with threshold 3 and count 3, the count becomes 4. The stored start time and
     * exceeded flag are cleared so a fresh window starts, using the minutes countdown in
     * installation_minute mode and the days countdown otherwise.
     */
    private fun applyCrossSellOffer() {
        val prefs = SlavePrefs
        val threshold = Slave.iapbillingStringToIntegerCount(prefs.iap_cross_threshold)
        if (prefs.IAP_CROSS_LIMIT <= threshold) {
            prefs.IAP_CROSS_LIMIT = threshold + 1
        }

        countdownRunnable?.let { countdownHandler?.removeCallbacks(it) }
        prefs.offerTimeExceedP2P = false
        prefs.offerStartTime = 0L
        val offerMode = Slave.offerModeType()

        if(offerMode=="installation_minute"){
            offerTypeCode = "IM"
            countdownHandler = Handler()
            startOfferMinutesCountdown()
        }else{
            offerTypeCode = "IS"
            countdownHandler = Handler()
            startOfferDaysCountdown()
        }




        adapter?.notifyDataSetChanged()
    }


    /**
     * Swaps the promo image for the video view and loops playback once prepared; the info listener
     * hides the image again when the first frame renders and reports that event as handled.
     */
    private fun playPromoVideo(path: String) {
        videoView?.visibility = VISIBLE
        promoImage?.visibility = GONE
        val uri = Uri.parse(path)
        videoView?.setVideoURI(uri)

        videoView?.setOnPreparedListener { mediaPlayer ->
            mediaPlayer.isLooping = true
            videoView?.start()
        }

        videoView?.setOnInfoListener { _, what, _ ->
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                promoImage?.visibility = GONE
                true
            } else false
        }
    }

    /**
     * Single switch for both offer containers, used by every countdown tick and by the setup
     * paths.
     */
    fun setOfferVisibility(visible: Boolean) {
        val visibility = if (visible) VISIBLE else GONE
        offerContainer?.visibility = visibility
        offerSecondaryContainer?.visibility = visibility
    }

    /**
     * Adds the purchased coin amount as a Purchase add entry through GCMPreferences; an empty
     * string is ignored, any exception from the update is swallowed, and the refresh callback is
     * empty.
     */
    fun addCreditCoin(coinValue: String) {
        if (coinValue != "") {
            try {
                gcmPreferences?.addedCoinUpdate(
                    coinValue,
                    "Purchase",
                    "add",
                    object : CreditSystemCoinRefreshCallback {
                        override fun onCoinRefreshed() {
                        }
                    })
            } catch (ignored: Exception) {
            }
        }
    }


    override fun onRedirectClicked(mView: View, reDirectUrl: String) {
        // No-op in billing list
    }

    /**
     * The status must not be null; it only moves the switch, and the switch listener ignores the
     * change because it is not a press.
     */
    override fun onTrialStatusChanged(b: Boolean?) {
        setSwitchChecked(b!!)
    }

    /**
     * Asks the adapter whether any item has a trial; with none, the switch is forced off and
     * dimmed to half opacity, and the touch listener set in onCreate then refuses toggles.
     */
    fun updateSwitchState() {
        trialAvailable = adapter?.hasTrialItem() == true
        if (!trialAvailable) {
            trialSwitch?.isChecked = false
            trialSwitch?.alpha = 0.5f
        } else {
            trialSwitch?.alpha = 1f
        }
    }

    fun setSwitchChecked(checked: Boolean) {
        trialSwitch?.isChecked = checked
    }

    /**
     * Clears AppOpenAdsHandler.canShowAppOpenAd before leaving for the store's subscription page;
     * if no activity can handle the view intent, the exception is only logged.
     */
    private fun openPlayStoreSubscriptions() {
        AppOpenAdsHandler.canShowAppOpenAd = false
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/account/subscriptions")
            )
            startActivity(intent)
        } catch (e: Exception) {
            Log.d("BillingListActivity", "Test openPlaystoreAccount.." + e.message)
        }
    }


    /**
     * The JvmField annotations expose these as plain static fields to Java callers; packageName is
     * overwritten with this app's package on every onCreate.
     */
    companion object {
        @JvmField
        var packageName: String? = null
        @JvmField
        var fromSplashKey: String = "FromSplash"
        @JvmField
        var pageIdKey = "Billing_PageId"
    }

    /**
     * Its clicks log a skip event and exit through handleExit; countDownStartForContinueBtn
     * decides when it is shown.
     */
    private var offerTimerText: TextView? = null

    /**
     * Without a network it shows a toast and leaves through handleExit before any view or field is
     * set. Otherwise it binds views, reads the intent, builds the plan list without offer items,
     * runs the offer checks and the continue-button timer, creates the billing manager, and only
     * then binds continueButton and the click listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!Utils.isNetworkConnected(this)) {
            Utils.showToast(this, getString(R.string.e))
            handleExit()
            return
        }

        setContentView(R.layout.L)
        logEvent(this,EngineAnalyticsConstant.BILLING_PAGE_OPEN)
        Companion.packageName = getPackageName()

        if (intent != null) {
            showBackArrow = intent.getBooleanExtra("isShowBackArrow", false)
            // The gate passes FromSplash as a boolean, the billing-page opener as a string.
            fromSource = intent.extras?.get(fromSplashKey)?.toString() ?: "false"
            val source = intent.getStringExtra(BillingListActivitytheme1.pageIdExtraKey)
            // An absent or empty page id falls back to the default billing page id for analytics.
            purchaseSource = if (source == null || source.isEmpty()) EngineAnalyticsConstant.DEFAULT_BILLING_PAGE_ID else source
        }
        offerContainer = findViewById(R.id.u0)
        offerSecondaryContainer = findViewById(R.id.v0)
        countdownText = findViewById(R.id.v4)
        countdownProgress = findViewById(R.id.f2)
        extraText = findViewById(R.id.w4)
        urlCacheManager = UrlCacheManager(this)
        gcmPreferences = GCMPreferences(this)
        billingPreference = BillingPreference(this)
        // Only items whose offer_product is no, ignoring case, are listed; offer pricing reaches
        // purchases through each item's offer_product_id instead.
        billingItems = ArrayList(SlavePrefs.billingResponseList.filter {
            it.offer_product.equals("no", ignoreCase = true) })
        premiumPlans = SlavePrefs.billingPremiumResponseList
        trialDescriptionText = findViewById(R.id.m3)
        continueImage = findViewById(R.id.S0)
        restoreTextView = findViewById(R.id.s1)
        restoreTextView?.visibility = VISIBLE
        offerTimerText=findViewById(R.id.Y)
        offerTimerText?.let { it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG }
        videoView = findViewById(R.id.A4)
        promoImage = findViewById(R.id.e0)
        lottieView = findViewById(R.id.p1)
        continueImage?.visibility = VISIBLE
        trialSwitch = findViewById(R.id.Z2)
        // Only presses reach the adapter: programmatic changes from setSwitchChecked or
        // updateSwitchState are not presses, so they don't loop back into selectTrialItem.
        trialSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed && trialAvailable)
                if (adapter != null) adapter!!.selectTrialItem(isChecked)
        }
        // Consuming the ACTION_UP stops the switch from toggling when no trial exists, and the
        // toast explains why; otherwise the touch falls through to normal switch handling.
        trialSwitch?.setOnTouchListener { _, event ->
            if (!trialAvailable && event.action == MotionEvent.ACTION_UP) {
                trialSwitch?.isChecked = false
                Toast.makeText(
                    this,
                    "No trial available in any items",
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnTouchListener true
            }
            false
        }
        // checkOfferType runs before setupOfferTimer, and both before continueButton is bound; the
        // offer code they set feeds later purchase analytics.
        checkOfferType()
        setupOfferTimer()
        countDownStartForContinueBtn()
        billingManager = InAppBillingManager(this, this)
        continueButton = findViewById(R.id.X2)
        continueButton?.setOnClickListener(this)
        offerTimerText?.setOnClickListener(this)
        continueImage?.setOnClickListener(this)
        restoreTextView?.setOnClickListener(this)
        val recyclerView: RecyclerView = findViewById(R.id.r1)!!
        val layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        recyclerView.layoutManager = layoutManager
        // After two seconds the list scrolls to its last item when there are at least two; any
        // failure is ignored.
        Handler(mainLooper).postDelayed({
            try {
                if (billingItems.size > 1) {
                    val lastPosition = billingItems.size - 1
                    recyclerView.smoothScrollToPosition(lastPosition)
                }
            } catch (e: Exception) {
            }
        }, 2000)
        SlavePrefs.inappBenefitSubtitle

        // With an empty list no adapter exists, so purchase clicks and the trial switch have
        // nothing to act on.
        if (!billingItems.isEmpty()) {
            adapter = BillingListAdapterTheme4(this, this)
            recyclerView.adapter = adapter!!
            loadPlans()
            updateSwitchState()
        }

        // The banner container must exist in the layout; AHandler supplies the banner view, and
        // both load callbacks are empty.
        val bannerContainer=findViewById<LinearLayout>(R.id.h)
        bannerContainer!!.addView(
            AHandler.getInstance().getBannerView(this, "BillingListActvityTheme2",object
            : OnBannerAdsIdLoaded {
                override fun onBannerAdFailed() {
                }
                override fun onBannerAdLoaded() {
                }
            })
        )

    }


}
