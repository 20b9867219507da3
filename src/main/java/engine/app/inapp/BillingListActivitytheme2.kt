/*
 * Shows a subscription paywall: plan rows and premium-feature rows come from SlavePrefs and are
 * shown in two RecyclerViews, and the selected plan becomes a billing flow through
 * InAppBillingManager. Purchase results come back through the InAppBillingListener callbacks.
 * Those callbacks update BillingPreference and the Slave plan flags, report analytics, and on
 * success show an upgrade dialog that can relaunch the app. configureOfferTimer chooses one of
 * three once-a-second countdown runnables, all sharing timerHandler and timerRunnable.
 * startContinueCountdown holds back the skip link and close button on launches from splash. Offer
 * state such as offerStartTime, offerTimeExceedP2P and IAP_CROSS_LIMIT is read and written on
 * SlavePrefs, not on this activity's fields.
 */
package engine.app.inapp

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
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
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.pnd.adshandler.R
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import engine.app.adshandler.AHandler
import engine.app.adshandler.EngineHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logBillingEvent
import engine.app.analytics.logEvent
import engine.app.creditsystem.CreditSystemCoinRefreshCallback
import engine.app.fcm.GCMPreferences
import engine.app.inapp.adaptor.BillingListAdapterTheme2
import engine.app.inapp.adaptor.BillingListPremiumAdapter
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
import engine.app.utils.GlideSafe
import engine.app.utils.UrlCacheManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.io.readText
import kotlin.text.Charsets

/**
 * The activity is its own listener for the plan list (onItemSelected, onViewClicked), for view
 * clicks (onClick) and for billing results, so InAppBillingManager and BillingListAdapterTheme2
 * are both built with this as their callback.
 */
class BillingListActivitytheme2 : Activity(), RecyclerViewClickListener, View.OnClickListener, InAppBillingListener {

    /**
     * View references are nullable because onCreate can return before setContentView when there is
     * no network, leaving every view null for the rest of the lifecycle.
     */
    private var manageSubscriptionButton: TextView? = null
    private var titleText: TextView? = null
    private var trialDescText: TextView? = null
    private var linkText: TextView? = null
    private var countdownText: TextView? = null
    private var offerTimerView: TextView? = null
    private var timerLayout: LinearLayout? = null
    private var progressBar: ProgressBar? = null
    private var continueButton: TextView? = null
    private var closeButton: ImageView? = null
    private var videoView: VideoView? = null
    private var imageView: ImageView? = null
    private var lottieView: LottieAnimationView? = null
    private var offerIconView: ImageView? = null
    private var premiumImageView: ImageView? = null

    private var urlCacheManager: UrlCacheManager? = null
    private var billingManager: InAppBillingManager? = null
    private var billingAdapter: BillingListAdapterTheme2? = null
    private var gcmPreferences: GCMPreferences? = null
    private var billingPreference: BillingPreference? = null

    /**
     * Holds only the non-offer plans (offer_product equal to "no"). Adapter positions passed to
     * onItemSelected, onViewClicked and startPurchase index this filtered list, not
     * SlavePrefs.billingResponseList.
     */
    private var billingItems: ArrayList<Billing>? = null
    private var premiumItems: ArrayList<BillingPremium>? = null
    /**
     * Compared against the string "true" everywhere. A missing intent extra makes it null, which
     * behaves the same as "false".
     */
    private var fromSplash: String? = "false"
    private var showBackArrow = false
    /**
     * Set by onPause and consumed by resumeVideo, so a video is restarted only when the activity
     * comes back from a pause, not on the first onResume.
     */
    private var paused = false

    /**
     * timerHandler and timerRunnable are shared by all three offer timers. Each start overwrites
     * them, and exitScreen and restartCrossOffer remove the current runnable before finishing or
     * restarting.
     */
    private var timerHandler: Handler? = null
    private var timerRunnable: Runnable? = null
    private var secondaryHandler: Handler? = null
    private var secondaryRunnable: Runnable? = null

    /**
     * Two-letter code for the offer path that started the timer (GB, CR, IS, LE, SE, RT, ID, IM).
     * It stays "NA" when no timer starts and is sent with every logBillingEvent call.
     */
    private var experimentCode: String = "NA"
    private var offerText: String? = null
    /**
     * Page id from the launching intent, falling back to
     * EngineAnalyticsConstant.DEFAULT_BILLING_PAGE_ID. It is reported both with billing events and
     * with in-app experiment reports.
     */
    private var billingSource: String = ""
    /**
     * One-letter plan code written by startPurchase just before launchBilling, so billing result
     * events carry the plan that was last tapped.
     */
    private var planCode: String = "d"
    private var experimentExtra: String? = null

    /**
     * Set when an "Attempt" is reported and cleared by onPurchaseCancelled, so at most one
     * "UserCancel" is reported per purchase attempt.
     */
    private var purchaseAttempted: Boolean = false

    /**
     * Every status goes to reportInAppPurchase. It also goes to reportInAppExperiment, but only
     * when inappExperimentStatus equals "true" ignoring case; a null status counts as false.
     */
    private fun reportPurchaseEvent(productId: String, status: String) {
        val slaveper = SlavePrefs
        println("response INApp reporting calling purchase.." + status + "  " + slaveper.inappExperimentStatus + "  " + productId)
        if (status == "Attempt") {
            purchaseAttempted = true
        }
        if (slaveper.inappExperimentStatus?.equals("true", ignoreCase = true) == true) {
            EngineHandler(this).reportInAppExperiment(
                productId, billingSource, slaveper.inappExperimentType, slaveper.inappExperimentBannerId,
                slaveper.inappExperimentId, status, experimentExtra
            )
        }
        EngineHandler(this).reportInAppPurchase(productId, status)
    }

    /**
     * Millisecond units used to split a remaining duration into fields; millisPerDay works out to
     * 86,400,000.
     */
    private val millisPerSecond = 1000L
    private val millisPerMinute = millisPerSecond * 60
    private val millisPerHour = millisPerMinute * 60
    private val millisPerDay = millisPerHour * 24

    /**
     * Dispatches on view id. The ids match the views onCreate binds to manageSubscriptionButton,
     * continueButton, linkText and closeButton, in that order.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.s1 -> {
                logEvent(this, EngineAnalyticsConstant.MANAGE_SUBSCRIPTION_CLICK)
                openPlayStoreSubscriptions()
            }
            R.id.X2 -> {
                logEvent(this, EngineAnalyticsConstant.PURCHASE_BUTTON_CLICK)
                // With no plan rows, billingAdapter is never created, so this click logs the event
                // but starts nothing.
                billingAdapter?.let { startPurchase(it.getSelectedPosition()) }
            }
            R.id.Y -> {
                logEvent(this, EngineAnalyticsConstant.SKIP_BUTTON_CLICK)
                // The skip link and the close button share exitScreen, so both go through the same
                // cross-sell check and cleanup.
                exitScreen()
            }

            R.id.S0 -> {
                logEvent(this, EngineAnalyticsConstant.BACK_BUTTON_CLICK)
                exitScreen()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The network check runs before setContentView. Without a connection the activity toasts
        // and leaves without building any views.
        if (!Utils.isNetworkConnected(this)) {
            Utils.showToast(this, getString(R.string.e))
            exitScreen()
            return
        }
        setContentView(R.layout.K)
        logEvent(this, EngineAnalyticsConstant.BILLING_PAGE_OPEN)
        // Published in the companion object so other code can read the package name once this
        // screen has been created.
        BillingListActivitytheme2.packageName = packageName
        val intent = intent
        if (intent != null) {
            showBackArrow = intent.getBooleanExtra("isShowBackArrow", false)
            // May be null when the extra is absent; the later fromSplash != "true" checks then
            // treat the launch as not from splash.
            fromSplash = intent.getStringExtra(fromSplashExtraKey)
            // The page id is read with BillingListActivitytheme1's key. A missing or empty value
            // falls back to the default page id.
            billingSource = intent.getStringExtra(BillingListActivitytheme1.pageIdExtraKey)
                .takeIf { !it.isNullOrEmpty() } ?: EngineAnalyticsConstant.DEFAULT_BILLING_PAGE_ID
        }
        offerTimerView = findViewById(R.id.v0)
        timerLayout = findViewById(R.id.u0)
        countdownText = findViewById(R.id.v4)
        titleText = findViewById(R.id.w4)
        progressBar = findViewById(R.id.f2)
        urlCacheManager = UrlCacheManager(this)
        gcmPreferences = GCMPreferences(this)
        billingPreference = BillingPreference(this)
        // "no".equals(null) is false, so plans with a null offer_product are dropped along with
        // offer plans. The result is copied into a fresh ArrayList for the adapter.
        billingItems = SlavePrefs.billingResponseList.filter {
            "no".equals(it.offer_product, ignoreCase = true)
        }.let { ArrayList(it) }
        premiumItems = SlavePrefs.billingPremiumResponseList
        trialDescText = findViewById(R.id.m3)
        closeButton = findViewById(R.id.S0)
        manageSubscriptionButton = findViewById(R.id.s1)
        manageSubscriptionButton?.visibility = View.VISIBLE

        linkText = findViewById(R.id.Y)
        // Adds the underline flag to whatever paint flags the view already has, so the link text
        // renders underlined.
        linkText?.paintFlags = linkText!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        videoView = findViewById(R.id.A4)
        imageView = findViewById(R.id.e0)
        offerIconView = findViewById(R.id.x1)
        premiumImageView = findViewById(R.id.u1)
        lottieView = findViewById<LottieAnimationView?>(R.id.p1)

        val benefitTitle: TextView = findViewById(R.id.S3)
        val billingBottomView: LinearLayout = findViewById(R.id.T3)

        // The close button starts visible unless the launch came from splash.
        // startContinueCountdown then decides whether it stays visible or waits for the progress
        // bar.
        if (fromSplash != "true") {
            closeButton?.visibility = View.VISIBLE
        }

        Slave.setTextWithHTML(titleText, SlavePrefs.inappTopTitle)
        Slave.setTextWithHTML(benefitTitle, SlavePrefs.inappBenefitTitle)

        // Order matters here. Media caching and the offer timer start before billingManager
        // exists, and startContinueCountdown needs linkText, closeButton and progressBar, which
        // are already bound above.
        preloadMedia()
        configureOfferTimer()
        startContinueCountdown()

        billingManager = InAppBillingManager(this, this)
        continueButton = findViewById(R.id.X2)
        // Must follow the linkText lookup above because updateManageText dereferences linkText
        // with !!.
        updateManageText()
        continueButton?.setOnClickListener(this)

        linkText?.setOnClickListener(this)
        closeButton?.setOnClickListener(this)
        manageSubscriptionButton?.setOnClickListener(this)

        val rvBillingList: RecyclerView = findViewById(R.id.r1)
        rvBillingList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // After two seconds on the main looper, scrolls the plan list to its last row when there
        // are at least two plans. Any exception, such as a null list, is swallowed.
        Handler().postDelayed({
            try {
                if (billingItems!!.size > 1) {
                    rvBillingList.smoothScrollToPosition((billingItems?.size ?: 0) - 1)
                }
            } catch (e: Exception) {
            }
        }, 2000)

        val rvPremiumFeatures: RecyclerView = findViewById(R.id.e2)
        rvPremiumFeatures.visibility = View.VISIBLE
        billingBottomView.visibility = View.GONE
        rvPremiumFeatures.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The premium adapter is attached only when there is at least one feature row; otherwise
        // the list stays visible but empty.
        if ((premiumItems?.size ?: 0) > 0) {
            rvPremiumFeatures.adapter = BillingListPremiumAdapter(this, premiumItems!!)
        }

        // billingAdapter stays null without plans, which also silences the continue button and the
        // 60-day and expiry notifyDataSetChanged calls.
        if ((billingItems?.size ?: 0) > 0) {
            billingAdapter = BillingListAdapterTheme2(this, billingItems!!, this)
            rvBillingList.adapter = billingAdapter
        }

        val adContainer: LinearLayout = findViewById(R.id.h)
        // Adds the banner view to its container right away; both load callbacks are empty, so a
        // failed load leaves whatever the view shows.
        val adView = AHandler.getInstance().getBannerAdView(this, "BillingListActvityTheme2", object : OnBannerAdsIdLoaded {
            override fun onBannerAdLoaded() {
            }

            override fun onBannerAdFailed() {
            }
        })
        adContainer.addView(adView)
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    /**
     * On every resume, fetches the cached copy of the video URL and hands the local path, or the
     * remote URL when caching yields null, to resumeVideo. Only a resume that follows onPause
     * restarts playback.
     */
    override fun onResume() {
        super.onResume()
        urlCacheManager?.let {
            val videoUrl = SlavePrefs.inappVideoUrl.toString()
            it.cacheFileAsync(videoUrl) { cachedPath ->
                resumeVideo(cachedPath ?: SlavePrefs.inappVideoUrl.toString())
            }
        }
    }

    override fun onDestroy() {
        // Releases the billing manager before the framework tears the activity down.
        billingManager?.release()
        super.onDestroy()
    }

    /**
     * For each purchase, the SKU list is reduced through InAppBillingManager.planProductIds before
     * markPurchased. Every raw SKU is then reported as "Success", even when markPurchased matched
     * none of them.
     */
    override fun onPurchaseSuccess(purchase: ArrayList<Purchase>) {
        logBillingEvent(this, EngineAnalyticsConstant.PURCHASE_SUCCESS, planCode, experimentCode, billingSource)
        for (purchaseData in purchase) {
            val skus = purchaseData.skus
            markPurchased(InAppBillingManager.planProductIds(skus))
            for (sku in purchaseData.skus) {
                reportPurchaseEvent(sku, "Success")
            }
        }
        Log.d("InAppBillingManager", "onPurchasesUpdated: listener onPurchaseSuccess   ")
    }

    override fun onPurchaseFailed(productID: List<String>) {
        // Clears every plan flag present in the plan list, not only the failed product's, before
        // the failure is logged and reported.
        resetPurchaseFlags()
        logBillingEvent(this, EngineAnalyticsConstant.PURCHASE_FAILED, planCode, experimentCode, billingSource)
        for (productId in productID) {
            reportPurchaseEvent(productId, "Failed")
        }
        Log.d("InAppBillingManager", "onPurchasesUpdated: listener onPurchaseFailed   ")
    }

    override fun onPurchaseCancelled(productId: String) {
        logBillingEvent(this, EngineAnalyticsConstant.PURCHASE_USER_CANCEL, planCode, experimentCode, billingSource)
        // A cancel with no recorded attempt is logged to analytics but not reported as
        // "UserCancel".
        if (purchaseAttempted) {
            purchaseAttempted = false
            reportPurchaseEvent(productId, "UserCancel")
        }
    }

    override fun onRedirectClicked(mView: View, reDirectUrl: String) {
    }

    override fun onTrialStatusChanged(isProductAlreadyPurchased: Boolean?) {
    }

    /**
     * Uses the tapped position against billingItems. With a purchase on record it refreshes button
     * states instead of copying the row's button text.
     */
    override fun onViewClicked(mView: View, position: Int) {
        val selectedItem = billingItems!![position]
        if (Slave.hasPurchased(this)) {
            updateButtonsForPurchases()
        } else {
            Slave.setTextWithHTML(continueButton, selectedItem.button_text)
        }
    }

    override fun onBackPressed() {
        // While the continue progress bar is visible, back does nothing, so splash launches cannot
        // skip the countdown with the back key.
        if (progressBar != null && progressBar?.visibility == View.VISIBLE) {
            return
        }
        exitScreen()
    }

    /**
     * Every exit path sets RESULT_OK, removes the timer callbacks and finishes. The one exception
     * is a cross-sell dialog shown instead of finishing.
     */
    private fun exitScreen() {
        if (Slave.hasPurchased(this)) {
            setResult(Activity.RESULT_OK)
            timerRunnable?.let { timerHandler?.removeCallbacks(it) }
            secondaryRunnable?.let { secondaryHandler?.removeCallbacks(it) }
            finish()
        } else {
            // The cross-sell counting applies only when an offer is available and its mode is
            // "custom_conditions"; other modes exit at once.
            if (Slave.isOfferAvailable() && Slave.offerModeType() != null && Slave.offerModeType() == "custom_conditions") {
                val remoteData = SlavePrefs
                // IAP_CROSS_LIMIT counts exits made without a purchase. If the threshold count is
                // 3, the first two exits finish normally and the third reaches the equality check
                // below.
                remoteData.IAP_CROSS_LIMIT = remoteData.IAP_CROSS_LIMIT + 1
                // The test is equality, so the dialog can appear only on the exit that makes the
                // counter exactly equal the threshold. Later exits pass it by and simply finish.
                if (remoteData.IAP_CROSS_LIMIT == Slave.iapbillingStringToIntegerCount(remoteData.iap_cross_threshold)) {
                    if (remoteData.iap_cross_threshold_toggle != null && remoteData.iap_cross_threshold_toggle.equals("true")) {
                        // The screen stays open behind the offer dialog; its callback restarts the
                        // offer timer through restartCrossOffer.
                        showCrossSellOffer()
                    } else {
                        setResult(Activity.RESULT_OK)
                        timerRunnable?.let { timerHandler?.removeCallbacks(it) }
                        secondaryRunnable?.let { secondaryHandler?.removeCallbacks(it) }
                        finish()
                    }
                } else {
                    setResult(Activity.RESULT_OK)
                    timerRunnable?.let { timerHandler?.removeCallbacks(it) }
                    secondaryRunnable?.let { secondaryHandler?.removeCallbacks(it) }
                    finish()
                }
            } else {
                setResult(Activity.RESULT_OK)
                timerRunnable?.let { timerHandler?.removeCallbacks(it) }
                secondaryRunnable?.let { secondaryHandler?.removeCallbacks(it) }
                finish()
            }
        }
    }

    private fun configureOfferTimer() {
        val slave = SlavePrefs
        // Offer timers are configured only when isoffer equals "true" ignoring case; otherwise
        // both timer views are hidden.
        if (slave.isoffer?.equals("true", ignoreCase = true) == true) {
            val mode = Slave.offerModeType()
            // Joins every setting that shapes the offer window into one key. A change in any of
            // them, such as a new offerexpdays value, makes the saved key differ.
            val configKey = "$mode|${slave.isoffer}|${slave.offerexpdays}|${slave.inappExperimentEndDate}|${slave.offerexpminutes}|${slave.minutesafterinstallation}"
            // The window is reset when the config changed or the minute base time was never set.
            // Clearing offerStartTime lets the next timer tick start the countdown afresh from
            // now.
            if (configKey != slave.lastOfferConfigKey || slave.minuteOfferBaseTime == 0L) {
                slave.lastOfferConfigKey = configKey
                slave.offerStartTime = 0L
                slave.offerTimeExceedP2P = false
                slave.minuteOfferBaseTime = System.currentTimeMillis()
                android.util.Log.d("MINUTE_OFFER", "offer config changed -> window reset. key=$configKey")
            }
            println("BillingListActivitytheme1.onStartTimer sdjhgkas ${Slave.offerModeType()}")
            val offerModeType = Slave.offerModeType()
            if (offerModeType != null) {
                // Each mode starts at most one timer and tags experimentCode. A mode not listed
                // here starts nothing and leaves the timer views in their layout state.
                when (offerModeType) {
                    "global" -> {
                        // showoffertimer is compared case-sensitively here, unlike isoffer, and an
                        // offer already marked exceeded never restarts its timer.
                        if (slave.showoffertimer?.equals("true") == true && !slave.offerTimeExceedP2P) {
                            experimentCode = "GB"
                            timerHandler = Handler()
                            startGlobalTimer()
                        }
                    }
                    "custom_date" -> {
                        // A date-range offer shows a countdown only inside its range and only when
                        // it has an end date; an open-ended range hides the timer.
                        if (Slave.isOfferWithInDateRange()) {
                            if (!Slave.isOfferNoEndDate()) {
                                if (slave.showoffertimer?.equals("true") == true && !slave.offerTimeExceedP2P) {
                                    experimentCode = "CR"
                                    timerHandler = Handler()
                                    startDateRangeTimer()
                                }
                            } else {
                                offerTimerView?.visibility = View.GONE
                                timerLayout?.visibility = View.GONE
                            }
                        } else {
                            offerTimerView?.visibility = View.GONE
                            timerLayout?.visibility = View.GONE
                        }
                    }
                    "custom_conditions" -> {
                        if (slave.showoffertimer?.equals("true") == true && !slave.offerTimeExceedP2P) {
                            // Conditions are checked in priority order: cross threshold toggle,
                            // then credit-limit exhaustion, then subscription expiry, then
                            // retention. Only the first matching branch is taken.
                            if (slave.iap_cross_threshold_toggle != null && slave.iap_cross_threshold_toggle.equals("true")) {
                                // Strictly greater than the threshold, so the timer starts only
                                // once the counter has moved past it. restartCrossOffer pushes the
                                // counter there after a cross-sell.
                                if (slave.IAP_CROSS_LIMIT > Slave.iapbillingStringToIntegerCount(slave.iap_cross_threshold)) {
                                    experimentCode = "IS"
                                    timerHandler = Handler()
                                    startGlobalTimer()
                                }
                            } else if (slave.isLimitAlreadyExpaire) {
                                if (slave.credit_exhaust_offer != null && slave.credit_exhaust_offer == "true") {
                                    experimentCode = "LE"
                                    timerHandler = Handler()
                                    startGlobalTimer()
                                }
                            } else if (slave.isShowSubscriptionExpaireNotification) {
                                experimentCode = "SE"
                                timerHandler = Handler()
                                startGlobalTimer()
                            } else if (slave.isShowRetensionNotification) {
                                experimentCode = "RT"
                                timerHandler = Handler()
                                startGlobalTimer()
                            }
                        }
                    }
                    "installation_date" -> {
                        // Installation-based modes defer the eligibility check to Slave. The
                        // minute mode uses startMinuteTimer, while the day mode uses the day-based
                        // global timer.
                        if (Slave.isshowOfferAccordingToInstallationDate(this)) {
                            if (slave.showoffertimer?.equals("true") == true && !slave.offerTimeExceedP2P) {
                                experimentCode = "ID"
                                timerHandler = Handler()
                                startGlobalTimer()
                            }
                        }
                    }
                    "installation_minute" -> {
                        if (Slave.isshowOfferAccordingToInstallationMinute(this)) {
                            if (slave.showoffertimer?.equals("true") == true && !slave.offerTimeExceedP2P) {
                                experimentCode = "IM"
                                timerHandler = Handler()
                                startMinuteTimer()
                            }
                        }
                    }
                }
            } else {
                offerTimerView?.visibility = View.GONE
                timerLayout?.visibility = View.GONE
            }
        } else {
            offerTimerView?.visibility = View.GONE
            timerLayout?.visibility = View.GONE
        }
    }

    /**
     * Each tick queues the next one before doing any work, so every stop path has to remove
     * timerRunnable, as the expiry branches do.
     */
    private fun startGlobalTimer() {
        timerRunnable = object : Runnable {
            override fun run() {
                try {
                    timerHandler?.postDelayed(this, millisPerSecond.toLong())
                    val endCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    val currentCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    val currentTime = Date()
                    val remoteDataInstance = SlavePrefs
                    val offerExpiryDays = remoteDataInstance.offerexpdays?.toLongOrNull() ?: 0L
                    // A missing or non-numeric offerexpdays becomes 0. More than 60 days is
                    // treated as already exceeded and stops the timer without rebinding the list.
                    if (offerExpiryDays > 60L) {
                        remoteDataInstance.offerTimeExceedP2P = true
                        timerLayout?.visibility = View.GONE
                        offerTimerView?.visibility = View.GONE
                        timerRunnable?.let { timerHandler?.removeCallbacks(it) }
                        return
                    }

                    // Initialize offer start time if not set
                    if (remoteDataInstance.offerStartTime == 0L) {
                        remoteDataInstance.offerStartTime = System.currentTimeMillis()
                    }

                    // Calculate end time based on offer start time
                    currentCalendar.timeInMillis =
                        remoteDataInstance.offerStartTime + (offerExpiryDays * millisPerDay)

                    if (!currentTime.after(currentCalendar.time)) {
                        timerLayout?.visibility = View.VISIBLE
                        remoteDataInstance.offerTimeExceedP2P = false
                        offerTimerView?.visibility = View.VISIBLE
                        timerLayout?.visibility = View.VISIBLE
                        // Example: 90,061,000 ms remaining splits into 1 day, 1 hour, 1 minute and
                        // 1 second, which formatCountdown renders as "01D:01H:01M".
                        val remainingMillis = currentCalendar.time.time - currentTime.time
                        val days = (remainingMillis / millisPerDay).toLong()
                        val hours = ((remainingMillis % millisPerDay) / millisPerHour).toLong()
                        val minutes =
                            (((remainingMillis % millisPerDay) % millisPerHour) / millisPerMinute).toLong()
                        val seconds =
                            ((((remainingMillis % millisPerDay) % millisPerHour) % millisPerMinute) / millisPerSecond).toLong()
                        formatCountdown(days, hours, minutes, seconds)
                    } else {
                        // Once the end passes, the offer is flagged exceeded, the views are
                        // hidden, ticking stops and the plan rows are rebound.
                        remoteDataInstance.offerTimeExceedP2P = true
                        timerLayout?.visibility = View.GONE
                        offerTimerView?.visibility = View.GONE
                        timerRunnable?.let { timerHandler?.removeCallbacks(it) }
                        billingAdapter?.notifyDataSetChanged()
                    }
                    println("printing inapp page experiment time current time ${currentTime}  endTime: ${remoteDataInstance.inappExperimentEndDate}")
                } catch (e: Exception) {
                    e.printStackTrace()
                    SlavePrefs.offerTimeExceedP2P = false
                    offerTimerView?.visibility = View.GONE
                    timerLayout?.visibility = View.GONE
                    println("checking timer Exception..." + e.message)
                }
            }
        }
        timerHandler?.postDelayed(timerRunnable!!, 0)
    }

    /**
     * Counts down to the end of the configured end date rather than to a stored start time, so
     * every opening shows the same deadline.
     */
    private fun startDateRangeTimer() {
        timerRunnable = object : Runnable {
            override fun run() {
                try {
                    timerHandler?.postDelayed(this, millisPerSecond.toLong())
                    val endDateStr: CharSequence? = SlavePrefs.inappExperimentEndDate
                    // A null or empty end date stops the timer immediately and rebinds the plan
                    // rows.
                    if (endDateStr == null || endDateStr.isEmpty()) {
                        timerLayout?.visibility = View.GONE
                        offerTimerView?.visibility = View.GONE
                        timerRunnable?.let { timerHandler?.removeCallbacks(it) }
                        billingAdapter?.notifyDataSetChanged()
                    } else {
                        // The date is parsed as yyyy-MM-dd in the device's default time zone and
                        // pushed to 23:59:59, so the offer lasts through the whole last day.
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                        val endCalendar = Calendar.getInstance()
                        endCalendar.time = dateFormat.parse(endDateStr.toString().trim())!!
                        endCalendar[Calendar.HOUR_OF_DAY] = 23
                        endCalendar[Calendar.MINUTE] = 59
                        endCalendar[Calendar.SECOND] = 59
                        val currentTime = Date()
                        if (!currentTime.after(endCalendar.time)) {
                            offerTimerView?.visibility = View.VISIBLE
                            timerLayout?.visibility = View.VISIBLE
                            val remainingMillis = endCalendar.time.time - currentTime.time
                            val days = (remainingMillis / millisPerDay).toLong()
                            val hours = ((remainingMillis % millisPerDay) / millisPerHour).toLong()
                            val minutes = (((remainingMillis % millisPerDay) % millisPerHour) / millisPerMinute).toLong()
                            val seconds = ((((remainingMillis % millisPerDay) % millisPerHour) % millisPerMinute) / millisPerSecond).toLong()
                            formatCountdown(days, hours, minutes, seconds)
                        } else {
                            timerLayout?.visibility = View.GONE
                            offerTimerView?.visibility = View.GONE
                            timerRunnable?.let { timerHandler?.removeCallbacks(it) }
                            billingAdapter?.notifyDataSetChanged()
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    offerTimerView?.visibility = View.GONE
                    timerLayout?.visibility = View.GONE
                    println("checking date range timer Exception..." + e.message)
                }
            }
        }
        timerHandler?.postDelayed(timerRunnable!!, 0)
    }

    /**
     * Like startGlobalTimer, but the window length comes from offerexpminutes instead of days, and
     * there is no upper cap.
     */
    private fun startMinuteTimer() {
        timerRunnable = object : Runnable {
            override fun run() {
                try {
                    timerHandler?.postDelayed(this, millisPerSecond.toLong())

                    val endCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    val currentTime = Date()

                    val slave = SlavePrefs
                    val minutesRemaining = slave.offerexpminutes?.toLongOrNull() ?: 0L
                    // Zero, negative, missing or non-numeric minutes hide the timer and stop
                    // ticking without touching the exceeded flag.
                    if (minutesRemaining <= 0) {
                        timerLayout?.visibility = View.GONE
                        offerTimerView?.visibility = View.GONE
                        timerRunnable?.let { timerHandler?.removeCallbacks(it) }
                        return
                    }

                    if (slave.offerStartTime == 0L) {
                        slave.offerStartTime = System.currentTimeMillis()
                    }

                    // Example: 30 minutes gives an end 1,800,000 ms after offerStartTime, and
                    // formatCountdown then shows hours, minutes and seconds.
                    endCalendar.timeInMillis = slave.offerStartTime + minutesRemaining * millisPerMinute

                    if (!currentTime.after(endCalendar.time)) {
                        slave.offerTimeExceedP2P = false
                        offerTimerView?.visibility = View.VISIBLE
                        timerLayout?.visibility = View.VISIBLE
                        val remainingMillis = endCalendar.time.time - currentTime.time
                        val days = (remainingMillis / millisPerDay).toLong()
                        val hours = ((remainingMillis % millisPerDay) / millisPerHour).toLong()
                        val minutes = (((remainingMillis % millisPerDay) % millisPerHour) / millisPerMinute).toLong()
                        val seconds = ((((remainingMillis % millisPerDay) % millisPerHour) % millisPerMinute) / millisPerSecond).toLong()
                        formatCountdown(days, hours, minutes, seconds)
                    } else {
                        slave.offerTimeExceedP2P = true
                        timerLayout?.visibility = View.GONE
                        offerTimerView?.visibility = View.GONE
                        timerRunnable?.let { timerHandler?.removeCallbacks(it) }
                        billingAdapter?.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    SlavePrefs.offerTimeExceedP2P = false
                    offerTimerView?.visibility = View.GONE
                    timerLayout?.visibility = View.GONE
                }
            }
        }
        timerHandler?.postDelayed(timerRunnable!!, 0)
    }

    /**
     * The delay applies only to launches from splash with a positive timer setting. In every other
     * case the link state is settled and the close button shown at once.
     */
    private fun startContinueCountdown() {
        val countdownSeconds = getContinueSeconds()
        if (countdownSeconds <= 0 || fromSplash != "true") {
            updateLinkVisibility()
            closeButton?.visibility = View.VISIBLE
            progressBar?.visibility = View.GONE
            return
        }
        linkText?.visibility = View.GONE
        closeButton?.visibility = View.GONE
        // Progress runs on a 0 to 1000 scale so the bar moves smoothly even for short countdowns.
        progressBar?.max = 1000
        progressBar?.progress = 0
        progressBar?.visibility = View.VISIBLE
        val startTime = System.currentTimeMillis()
        val handler = Handler(Looper.getMainLooper())
        val runnable = object : Runnable {
            override fun run() {
                val elapsedTime = System.currentTimeMillis() - startTime
                // Example: a 5-second timer gives a totalDuration of 5000. After 2500 ms the
                // fraction is 0.5 and the bar shows 500, redrawn about every 16 ms.
                val totalDuration = countdownSeconds * 1000
                val progressFraction = elapsedTime.toFloat() / totalDuration
                if (progressFraction < 1.0f) {
                    progressBar?.progress = (progressFraction * 1000).toInt()
                    handler.postDelayed(this, 16L)
                } else {
                    progressBar?.progress = 1000
                    progressBar?.visibility = View.GONE
                    updateLinkVisibility()
                    closeButton?.visibility = View.VISIBLE
                }
            }
        }
        handler.post(runnable)
    }

    private fun getContinueSeconds(): Int {
        return try {
            // A null setting throws from !! and a non-numeric one from parseInt; both are caught
            // and return 0, which disables the countdown.
            Integer.parseInt(SlavePrefs.inappContinueBtnTimer!!)
        } catch (e: Exception) {
            0
        }
    }

    private fun updateLinkVisibility() {
        // The skip link is only offered on launches from splash; other launches rely on the close
        // button.
        if (fromSplash == "true") {
            linkText?.visibility = View.VISIBLE
        } else {
            linkText?.visibility = View.GONE
        }
    }

    /**
     * Builds the countdown string and writes it to countdownText. Note that it never changes the
     * visibility of the timer views.
     */
    private fun formatCountdown(
        days: Long,
        hours: Long,
        minutes: Long,
        seconds: Long
    ) {
        val countdownBuilder = StringBuilder()

        // With at least one day left, seconds are dropped, as in "02D:05H:03M". Under a day, the
        // format is "05H:03M:09S". Locale.ENGLISH keeps the digits ASCII.
        if (days > 0) {
            val lang = Locale.ENGLISH
            countdownBuilder.append(String.format(lang, "%02dD:", days))

            countdownBuilder.append(String.format(lang, "%02dH:", hours))

            countdownBuilder.append(String.format(lang, "%02dM", minutes))
        } else {
            val lang = Locale.ENGLISH
            countdownBuilder.append(String.format(lang, "%02dH:", hours))

            countdownBuilder.append(String.format(lang, "%02dM:", minutes))

            countdownBuilder.append(String.format(lang, "%02dS", seconds))
        }
        countdownText?.text = countdownBuilder.toString()
    }

    /**
     * Shows the video view, hides the image, and loops the clip once the media player is prepared.
     */
    private fun playVideo(videoUrl: String) {
        videoView?.visibility = View.VISIBLE
        imageView?.visibility = View.GONE
        val videoUri = Uri.parse(videoUrl)
        videoView?.setVideoURI(videoUri)
        videoView?.setOnPreparedListener { mediaPlayer ->
            mediaPlayer.isLooping = true
            videoView?.start()
        }
        // Returning true marks the rendering-start event as handled. Any other info event is left
        // to default handling.
        videoView?.setOnInfoListener { mp, what, extra ->
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                imageView?.visibility = View.GONE
                true
            } else {
                false
            }
        }
    }

    /**
     * Only exact lower-case or upper-case .mp4 and .3gp endings count. resumeVideo uses this, so
     * other video URLs play at creation but are not restarted after a pause.
     */
    private fun isVideoUrl(url: String): Boolean {
        return when {
            url.endsWith(".mp4") || url.endsWith(".MP4") -> true
            url.endsWith(".3gp") || url.endsWith(".3GP") -> true
            else -> false
        }
    }

    private fun updateManageText() {
        // For a user with a purchase on record, the link gets the alternate string and is hidden.
        // Otherwise it only gets its text, and its visibility is left to the countdown logic.
        if (Slave.hasPurchased(this)) {
            linkText!!.text = resources.getString(R.string.g)
            linkText!!.visibility = View.GONE
        } else {
            linkText!!.text = resources.getString(R.string.f)
        }
    }

    fun addCreditCoin(coinValue: String) {
        // An empty coin value adds nothing. Any exception from the preference update is swallowed
        // so purchase handling continues.
        if (coinValue == "") {
            return
        }
        try {
            gcmPreferences?.addedCoinUpdate(
                coinValue,
                "Purchase",
                "add",
                object : CreditSystemCoinRefreshCallback {
                    override fun onCoinRefreshed() {
                    }
                })
        } catch (e: Exception) {
        }
    }

    /**
     * Walks every plan type in the full response list, not the filtered billingItems, and sets
     * continueButton for each one it finds. Later list entries can therefore overwrite earlier
     * ones.
     */
    private fun updateButtonsForPurchases() {
        val list = SlavePrefs.billingResponseList
        for (item in list) {
            val type = item.billing_type
            if (type != null) {
                when (type) {
                    "yearly" -> {
                        // Yearly and pro are the top tiers, so owning either disables the button
                        // and shows it as subscribed.
                        if (Slave.IS_YEARLY) {
                            continueButton!!.setEnabled(false)
                            continueButton!!.text = "Subscribed"
                            continueButton?.setBackgroundDrawable(
                                resources.getDrawable(R.drawable.x)
                            )
                        }
                    }

                    "halfYear" -> {
                        // A lower tier offers "Upgrade Subscription" only when it is the highest
                        // tier owned. The order is pro, yearly, half-year, quarterly, monthly,
                        // then weekly.
                        if (!Slave.IS_PRO && !Slave.IS_YEARLY && Slave.IS_HALFYEARLY) {
                            continueButton!!.setEnabled(true)
                            continueButton!!.text = "Upgrade Subscription"
                        }
                    }

                    "quarterly" -> {
                        if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY && Slave.IS_QUARTERLY) {
                            continueButton!!.setEnabled(true)
                            continueButton!!.text = "Upgrade Subscription"
                        }
                    }

                    "monthly" -> {
                        if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY && !Slave.IS_QUARTERLY && Slave.IS_MONTHLY) {
                            continueButton!!.setEnabled(true)
                            continueButton!!.text = "Upgrade Subscription"
                        }
                    }

                    "weekly" -> {
                        if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY && !Slave.IS_QUARTERLY && !Slave.IS_MONTHLY && Slave.IS_WEEKLY) {
                            continueButton!!.setEnabled(true)
                            continueButton!!.text = "Upgrade Subscription"
                        }
                    }

                    "pro" -> {
                        if (Slave.IS_PRO) {
                            continueButton!!.setEnabled(false)
                            continueButton!!.text = "Subscribed"
                            continueButton?.setBackgroundDrawable(
                                resources.getDrawable(R.drawable.x)
                            )
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Clears both first-time markers before relaunching, so the relaunched app does not take its
     * first-run path. CLEAR_TASK with NEW_TASK replaces the current task.
     */
    private fun restartApp() {
        gcmPreferences!!.setFirstTime(false)
        gcmPreferences!!.setFirsttimeString("false")
        val pm = baseContext.packageManager
        // getLaunchIntentForPackage can return null, and in that case nothing is started.
        val i = pm.getLaunchIntentForPackage(baseContext.packageName)
        if (i != null) {
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(i)
        }
    }

    /**
     * Non-cancelable dialog shown after a matched purchase. Its body uses offerText, which
     * startPurchase set from the plan that was bought.
     */
    private fun showPurchaseSuccessDialog(productId: String) {
        val dialog = Dialog(this, R.style.a)
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.A0)
        val window = dialog.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        logEvent(this, EngineAnalyticsConstant.UPGRADE_DIALOG_SHOWN + productId)

        val headerText: TextView = dialog.findViewById(R.id.U3)
        val bodyText: TextView = dialog.findViewById(R.id.Q3)
        val appName = DataHubPreference(this).appname
        // Any '#' characters are stripped from the app name before it is inserted into the bold
        // header.
        val displayAppName =
            if (appName!!.contains("#")) appName.replace("#", "") else appName

        headerText.text = Html.fromHtml("<b>$displayAppName</b> User,")
        bodyText.text = Html.fromHtml(
            "You have been upgraded to <b>$offerText</b> successfully."
        )
        val closeBtn: LinearLayout = dialog.findViewById(R.id.o2)
        val continueBtn: LinearLayout = dialog.findViewById(R.id.p2)
        // Closing dismisses the dialog and finishes the paywall; continuing relaunches the whole
        // app through restartApp.
        closeBtn.setOnClickListener { v: View? ->
            dialog.cancel()
            finish()
        }
        continueBtn.setOnClickListener { v: View? ->
            dialog.dismiss()
            restartApp()
        }
        dialog.show()
    }

    /**
     * Gathers price, original price, duration and discount for the offer plan that Slave returns.
     * If that plan is null, nulls are passed straight to the dialog.
     */
    private fun showCrossSellOffer() {
        val crossSellItem = Slave.getOfferBillingItem()
        val offerPrice = if (crossSellItem?.product_price != null) crossSellItem.product_price.toString() else null
        val originalPrice = if (crossSellItem != null) Slave.getOfferProductPrice(crossSellItem) else null
        val productDuration = if (crossSellItem != null) Slave.getOfferProductType(crossSellItem) else null
        val offerId = if (crossSellItem != null) crossSellItem.billing_type else null
        val percentageOff = Slave.getOfferPercentageOff(offerPrice, originalPrice)
        val offerEndTime = Slave.getCrossOfferEndTimeMillis()

        EngineConstant.showOfferDialog(
            this, offerId, productDuration, EngineConstant.OfferType.IN_APP_CROSS,
            offerPrice, originalPrice, percentageOff, offerEndTime
        ) {
            restartCrossOffer()
        }
    }

    /**
     * Example: with a threshold count of 3 and IAP_CROSS_LIMIT at 3, the counter becomes 4. That
     * way the strict greater-than test in configureOfferTimer holds on later openings.
     */
    private fun restartCrossOffer() {
        val slave = SlavePrefs
        val limit = Slave.iapbillingStringToIntegerCount(slave.iap_cross_threshold)
        if (slave.IAP_CROSS_LIMIT <= limit) slave.IAP_CROSS_LIMIT = limit + 1
        // The running tick is removed and the start time cleared, so the restarted timer stamps a
        // new start on its first tick.
        timerRunnable?.let { timerHandler?.removeCallbacks(it) }
        slave.offerTimeExceedP2P = false
        slave.offerStartTime = 0L
        // Minute-mode offers restart the minute timer; every other mode restarts the day-based
        // global timer under code IS.
        if (Slave.offerModeType() == "installation_minute") {
            experimentCode = "IM"
            timerHandler = Handler()
            startMinuteTimer()
        } else {
            experimentCode = "IS"
            timerHandler = Handler()
            startGlobalTimer()
        }
        billingAdapter?.notifyDataSetChanged()
    }

    /**
     * Starts three independent cache fetches, each with its own loader. The callbacks may arrive
     * in any order, and each loader falls back to the remote URL when no cached path comes back.
     */
    private fun preloadMedia() {
        urlCacheManager?.cacheFileAsync(SlavePrefs.inappVideoUrl!!) { cachedPath ->
            loadHeaderMedia(cachedPath)
        }
        urlCacheManager?.cacheFileAsync(SlavePrefs.inappTheme2OfferIcon!!) { cachedPath ->
            loadOfferIcon(cachedPath)
        }
        urlCacheManager?.cacheFileAsync(SlavePrefs.inappTheme2PremiumDefault!!) { cachedPath ->
            loadPremiumImage(cachedPath)
        }
    }

    private fun loadHeaderMedia(cachedPath: String?) {
        // A null cached path falls back to the remote URL, and an empty result is normalized to
        // null so the first branch below hides all header media.
        var mediaPath: String? = cachedPath ?: SlavePrefs.inappVideoUrl!!
        if (mediaPath.isNullOrEmpty()) {
            mediaPath = null
        }
        when {
            mediaPath.isNullOrEmpty() -> {
                videoView?.visibility = View.GONE
                imageView?.visibility = View.GONE
                lottieView?.visibility = View.GONE
            }
            // The type is chosen by file extension, ignoring case. Images and gifs go through
            // Glide, .json is treated as a Lottie file, and any other extension is handed to the
            // video player.
            mediaPath.endsWith(".jpeg", true) ||
                mediaPath.endsWith(".jpg", true) ||
                mediaPath.endsWith(".png", true) -> {
                GlideSafe.loadImageSafely(this, mediaPath, imageView)
                imageView!!.visibility = View.VISIBLE
                videoView!!.visibility = View.GONE
                lottieView?.visibility = View.GONE
            }
            mediaPath.endsWith(".gif", true) -> {
                GlideSafe.loadImageSafely(this, mediaPath, imageView)
                imageView!!.visibility = View.VISIBLE
                videoView!!.visibility = View.GONE
                lottieView?.visibility = View.GONE
            }
            mediaPath.endsWith(".json", true) -> {
                // Lottie loading reads a local file, so a remote .json URL used as a fallback only
                // logs "File not found".
                loadLottieAnimation(lottieView!!, mediaPath)
            }
            else -> {
                playVideo(mediaPath)
            }
        }
    }

    private fun loadOfferIcon(cachedPath: String?) {
        var iconPath: String? = cachedPath ?: SlavePrefs.inappTheme2OfferIcon!!
        if (iconPath.isNullOrEmpty()) {
            iconPath = null
        }
        if (!iconPath.isNullOrEmpty()) {
            GlideSafe.loadImageSafely(this, iconPath, offerIconView)
        }
    }

    private fun loadPremiumImage(cachedPath: String?) {
        var imagePath: String? = cachedPath ?: SlavePrefs.inappTheme2PremiumDefault!!
        if (imagePath.isNullOrEmpty()) {
            imagePath = null
        }
        // Skips loading once the activity is finishing or destroyed, since this callback can
        // arrive after the user has left.
        if (!imagePath.isNullOrEmpty() && !isFinishing && !isDestroyed) {
            premiumImageView?.let { GlideSafe.loadImageSafely(this, imagePath, it) }
        }
    }

    private fun resumeVideo(videoUrl: String?) {
        val url = videoUrl ?: SlavePrefs.inappVideoUrl.toString()
        // The pause flag is cleared only when playback actually restarts, so a non-video header
        // keeps it set.
        if (paused && isVideoUrl(url)) {
            paused = false
            playVideo(url)
        }
    }

    /**
     * Shows only the Lottie view, then plays the file on an endless loop. It does so only if the
     * text contains both a "v" and an "fr" key; a missing file or any other content is logged and
     * left blank.
     */
    fun loadLottieAnimation(animationView: LottieAnimationView, filePath: String) {
        lottieView?.visibility = View.VISIBLE
        imageView?.visibility = View.GONE
        videoView?.visibility = View.GONE
        val lottieFile = File(filePath)
        if (!lottieFile.exists()) {
            Log.e("Lottie", "File not found at $filePath")
        } else {
            try {
                val json = lottieFile.readText(Charsets.UTF_8)
                if (json.contains("\"v\"") && json.contains("\"fr\"")) {
                    animationView.setAnimationFromJson(json, null)
                    animationView.repeatCount = LottieDrawable.INFINITE
                    animationView.playAnimation()
                } else {
                    Log.e("Lottie", "Invalid Lottie JSON: missing required fields")
                }
            } catch (e: Exception) {
                Log.e("Lottie", "Failed to load Lottie animation", e)
            }
        }
    }

    override fun onItemSelected(position: Int) {
        // A row tap restyles the continue button from the row's text, background colour and text
        // colour. The colours must be strings Color.parseColor accepts, such as #RRGGBB, or it
        // throws.
        val selectedItem = billingItems!![position]
        if (Slave.hasPurchased(this)) {
            updateButtonsForPurchases()
        } else {
            Slave.setTextWithHTML(continueButton, selectedItem.button_text)
            continueButton!!.setBackgroundTintList(
                ColorStateList.valueOf(
                    Color.parseColor(
                        selectedItem.button_bg_color
                    )
                )
            )
            continueButton!!.setTextColor(Color.parseColor(selectedItem.button_text_color))
        }
        // The trial description is updated for every selection, including when the user already
        // has a purchase.
        Slave.setTextWithHTML(trialDescText, selectedItem.iap_trial_des)
    }

    /**
     * Each plan type is allowed only if no equal or higher tier is owned; otherwise the user gets
     * an "already a premium member" toast. "free" instead checks whether any purchase exists at
     * all.
     */
    private fun startPurchase(selectedPosition: Int) {
        val itemToBuy = billingItems!![selectedPosition]
        // Saved here so the success dialog can name the plan chosen in this tap.
        offerText = itemToBuy.product_offer_text
        val billingType = itemToBuy.billing_type
        if (billingType != null) {
            when (billingType) {
                "free" -> {
                    if (!Slave.hasPurchased(this)) {
                        planCode = "F"
                        logEvent(this, EngineAnalyticsConstant.FREE_PLAN_CLICK)
                        launchBilling(itemToBuy)
                    } else {
                        Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT)
                            .show()
                    }
                }

                "monthly" -> {
                    if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY && !Slave.IS_QUARTERLY && !Slave.IS_MONTHLY) {
                        planCode = "M"
                        logEvent(this, EngineAnalyticsConstant.MONTHLY_PLAN_CLICK)
                        launchBilling(itemToBuy)
                    } else {
                        Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT)
                            .show()
                    }
                }

                "halfYear" -> {
                    if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY) {
                        planCode = "HY"
                        logEvent(this, EngineAnalyticsConstant.HALF_YEARLY_PLAN_CLICK)
                        launchBilling(itemToBuy)
                    } else {
                        Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT)
                            .show()
                    }
                }

                "quarterly" -> {
                    if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY && !Slave.IS_QUARTERLY) {
                        planCode = "Q"
                        logEvent(this, EngineAnalyticsConstant.QUARTERLY_PLAN_CLICK)
                        launchBilling(itemToBuy)
                    } else {
                        Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT)
                            .show()
                    }
                }

                "yearly" -> {
                    if (!Slave.IS_PRO && !Slave.IS_YEARLY) {
                        planCode = "Y"
                        logEvent(this, EngineAnalyticsConstant.YEARLY_PLAN_CLICK)
                        launchBilling(itemToBuy)
                    } else {
                        Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT)
                            .show()
                    }
                }

                "weekly" -> {
                    if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY && !Slave.IS_QUARTERLY && !Slave.IS_MONTHLY && !Slave.IS_WEEKLY) {
                        planCode = "W"
                        logEvent(this, EngineAnalyticsConstant.WEEKLY_PLAN_CLICK)
                        launchBilling(itemToBuy)
                    } else {
                        Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT)
                            .show()
                    }
                }

                "pro" -> {
                    if (!Slave.IS_PRO) {
                        planCode = "P"
                        logEvent(this, EngineAnalyticsConstant.PRO_PLAN_CLICK)
                        launchBilling(itemToBuy)
                    } else {
                        Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT)
                            .show()
                    }
                }

                else -> {}
            }
        }
    }

    private fun launchBilling(offer: Billing) {
        // The offer product id replaces the regular one only when some offer condition is active
        // and the offer id is non-empty.
        val productId: String = if (Slave.isShowOfferWithAnyCondition(this) && offer.offer_product_id?.isNotEmpty() == true) {
            offer.offer_product_id
        } else {
            offer.product_id
        }
        // Reported before the billing flow opens, which sets purchaseAttempted so a later cancel
        // can be reported.
        reportPurchaseEvent(productId, "Attempt")
        // "pro" is bought as a one-time in-app product; every other plan type is bought as a
        // subscription.
        if (offer.billing_type.equals("pro", ignoreCase = true)) {
            val productList = arrayListOf<QueryProductDetailsParams.Product>().apply {
                add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType("inapp").build())
            }
            billingManager!!.setSelectedProductId(productId)
            billingManager!!.startPurchase("inapp", productList, false)
        } else {
            val productList = arrayListOf<QueryProductDetailsParams.Product>().apply {
                add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType("subs").build())
            }
            billingManager!!.setSelectedProductId(productId)
            billingManager!!.startPurchase("subs", productList, false)
        }
    }

    /**
     * Sets each plan type's stored flag to false and reloads the Slave flag from
     * BillingPreference, so the two stay in step.
     */
    private fun resetPurchaseFlags() {
        for (item in SlavePrefs.billingResponseList) {
            val billingType = item.billing_type
            if (billingType != null) {
                when (billingType) {
                    "monthly" -> {
                        billingPreference!!.setMonthlyPurchased(false)
                        Slave.IS_MONTHLY = billingPreference!!.isMonthlyPurchased()
                    }
                    "quarterly" -> {
                        billingPreference!!.setQuarterlyPurchased(false)
                        Slave.IS_QUARTERLY = billingPreference!!.isQuarterlyPurchased()
                    }
                    "yearly" -> {
                        billingPreference!!.setYearlyPurchased(false)
                        Slave.IS_YEARLY = billingPreference!!.isYearlyPurchased()
                    }
                    "halfYear" -> {
                        billingPreference!!.setHalfYearlyPurchased(false)
                        Slave.IS_HALFYEARLY = billingPreference!!.isHalfYearlyPurchased()
                    }
                    "weekly" -> {
                        billingPreference!!.setWeeklyPurchased(false)
                        Slave.IS_WEEKLY = billingPreference!!.isWeeklyPurchased()
                    }
                    "pro" -> {
                        billingPreference!!.setProPurchased(false)
                        Slave.IS_PRO = billingPreference!!.isProPurchased()
                    }
                    else -> {}
                }
            }
        }
    }

    // Handles only the first billing item whose product was purchased
    private fun markPurchased(purchaseSkuList: ArrayList<String>) {
        // Credit coins are added for the periodic plans only; a matched "pro" product sets its
        // flag and shows the dialog without adding coins.
        logEvent(this, EngineAnalyticsConstant.PURCHASE_PROCESSING)
        for (item in SlavePrefs.billingResponseList) {
            val billingType = item.billing_type ?: continue
            when (billingType) {
                "monthly" -> {
                    if (purchaseSkuList.contains(item.product_id)) {
                        addCreditCoin(item.credit_coin)
                        logEvent(this, EngineAnalyticsConstant.MONTHLY_PURCHASED)
                        billingPreference!!.setMonthlyPurchased(true)
                        Slave.IS_MONTHLY = billingPreference!!.isMonthlyPurchased()
                        showPurchaseSuccessDialog(item.product_id)
                        break
                    }
                }
                "quarterly" -> {
                    if (purchaseSkuList.contains(item.product_id)) {
                        addCreditCoin(item.credit_coin)
                        logEvent(this, EngineAnalyticsConstant.QUARTERLY_PURCHASED)
                        billingPreference!!.setQuarterlyPurchased(true)
                        Slave.IS_QUARTERLY = billingPreference!!.isQuarterlyPurchased()
                        showPurchaseSuccessDialog(item.product_id)
                        break
                    }
                }
                "yearly" -> {
                    if (purchaseSkuList.contains(item.product_id)) {
                        addCreditCoin(item.credit_coin)
                        logEvent(this, EngineAnalyticsConstant.YEARLY_PURCHASED)
                        billingPreference!!.setYearlyPurchased(true)
                        Slave.IS_YEARLY = billingPreference!!.isYearlyPurchased()
                        showPurchaseSuccessDialog(item.product_id)
                        break
                    }
                }
                "halfYear" -> {
                    if (purchaseSkuList.contains(item.product_id)) {
                        addCreditCoin(item.credit_coin)
                        logEvent(this, EngineAnalyticsConstant.HALF_YEARLY_PURCHASED)
                        billingPreference!!.setHalfYearlyPurchased(true)
                        Slave.IS_HALFYEARLY = billingPreference!!.isHalfYearlyPurchased()
                        showPurchaseSuccessDialog(item.product_id)
                        break
                    }
                }
                "weekly" -> {
                    if (purchaseSkuList.contains(item.product_id)) {
                        addCreditCoin(item.credit_coin)
                        billingPreference!!.setWeeklyPurchased(true)
                        logEvent(this, EngineAnalyticsConstant.WEEKLY_PURCHASED)
                        Slave.IS_WEEKLY = billingPreference!!.isWeeklyPurchased()
                        showPurchaseSuccessDialog(item.product_id)
                        break
                    }
                }
                "pro" -> {
                    if (purchaseSkuList.contains(item.product_id)) {
                        billingPreference!!.setProPurchased(true)
                        Slave.IS_PRO = billingPreference!!.isProPurchased()
                        logEvent(this, EngineAnalyticsConstant.PRO_PURCHASED)
                        showPurchaseSuccessDialog(item.product_id)
                        break
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Clears AppOpenAdsHandler.canShowAppOpenAd before leaving for the external subscriptions
     * page. If no activity can handle the view intent, the error is only logged.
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
            Log.d("BillingListActivity", "Test openPlaystoreAccount.." + e.message)
        }
    }

    /**
     * fromSplashExtraKey is read in onCreate; packageName stays null until the first onCreate that
     * has a network connection.
     */
    companion object {
        @JvmField
        var pageIdExtraKey: String = "Billing_PageId"
        @JvmField
        var fromSplashExtraKey: String = "FromSplash"
        @JvmField
        var packageName: String? = null
    }

}
