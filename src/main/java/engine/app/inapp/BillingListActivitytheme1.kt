package engine.app.inapp

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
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
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import engine.app.adshandler.AHandler
import engine.app.adshandler.EngineHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logAnalyticsEvent
import engine.app.analytics.logPurchaseFlowEvent
import engine.app.creditsystem.CreditSystemCoinRefreshCallback
import engine.app.fcm.GCMPreferences
import engine.app.inapp.adaptor.BillingListAdaptertheme1
import engine.app.listener.InAppBillingListener
import engine.app.listener.OnBannerAdsIdLoaded
import engine.app.listener.RecyclerViewClickListener
import engine.app.openads.AppOpenAdsHandler
import engine.app.server.v2.Billing
import engine.app.server.v2.DataHubPreference
import engine.app.server.v2.Slave
import engine.app.server.v2.SlavePrefs
import engine.app.serviceprovider.Utils
import engine.app.utils.EngineConstant
import engine.app.utils.GlideSafe
import engine.app.utils.UrlCacheManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.text.Charsets

/**
 * Serves as the adapter's click listener, the button click handler and the billing result
 * listener; InAppBillingManager is built in onCreate with this activity as both its context and
 * its listener.
 */
class BillingListActivitytheme1  : Activity(), RecyclerViewClickListener, View.OnClickListener, InAppBillingListener {
    /**
     * Holds only the response entries whose offer_product is "no", ignoring case; adapter
     * positions index into this filtered list, not into SlavePrefs.billingResponseList.
     */
    private var billingList: ArrayList<Billing>? = null
    private var billingAdapter: BillingListAdaptertheme1? = null
    private var purchaseButton: TextView? = null
    private var skipButton: TextView? = null
    private var backButton: ImageView? = null
    /**
     * Set from the isShowBackArrow intent extra; nothing else in this class reads it.
     */
    private var showBackArrow = false
    private var billingManager: InAppBillingManager? = null

    private var videoView: VideoView? = null
    private var imageView: ImageView? = null
    private var lottieView: LottieAnimationView? = null
    private var timerText: TextView? = null
    private var topTitleView: TextView? = null
    private var manageButton: TextView? = null
    /**
     * One- or two-letter plan code set in onPurchaseItemClick and sent with every purchase flow
     * event; it stays "d" until a plan's billing flow has started.
     */
    private var purchaseType = "d"
    private var gcmPreferences: GCMPreferences? = null
    private var trialDescView: TextView? = null
    /**
     * Only the exact string "true" enables the continue countdown and the skip button; if the
     * intent has no extra under fromSourceExtraKey this becomes null and skip stays hidden.
     */
    private var continueEnabled: String? = "false"
    private var timerHandler: Handler? = null
    private var timerRunnable: Runnable? = null
    private var trialHandler: Handler? = null
    private var trialRunnable: Runnable? = null
    private var offerText: String? = null
    private var urlCacheManager: UrlCacheManager? = null
    /**
     * onVideoUrlLoaded replays the video only while this is true, and then sets it back to false.
     */
    private var paused = false
    private var progressBar: ProgressBar? = null
    private var pageId = ""
    /**
     * Set when an "Attempt" is reported and cleared when a cancel is reported, so one attempt
     * produces at most one "UserCancel" report.
     */
    private var purchaseAttempted = false
    /**
     * Two-letter code for the offer branch that started the countdown, sent with purchase flow
     * events; it stays "NA" when no countdown was started.
     */
    var offerCode: String = "NA"
    private var offerTimerView: TextView? = null
    var experimentSource: String? = null
    /**
     * Unit sizes used to split a remaining duration into fields; for example dayMillis works out
     * to 86,400,000.
     */
    private var secondMillis = 1000L
    private var minuteMillis = 60 * secondMillis
    private var hourMillis = 60 * minuteMillis
    private var dayMillis = 24 * hourMillis
    /**
     * onCreate overwrites packageName with this activity's package name; the two keys name the
     * intent extras that onCreate reads.
     */
    companion object {
        @JvmField
        var packageName: String? = null
        @JvmField
        var fromSourceExtraKey = "FromSplash"
        @JvmField
        var pageIdExtraKey = "Billing_PageId"
    }
    private var billingPreference: BillingPreference? = null
    private var timerLayout: LinearLayout? = null
    /**
     * Every path sets RESULT_OK, removes both pending runnables and finishes, except in
     * custom_conditions offer mode when the raised cross counter equals the threshold and the
     * threshold toggle is "true"; that case shows the cross-offer dialog and leaves the page open.
     */
    private fun finishWithResult() {

        // A buyer leaves at once, and the cross counter is not raised.
        if (Slave.hasPurchased(this)) {
            // User already purchased — finish with RESULT_OK
            setResult(RESULT_OK)
            timerRunnable?.let {
                timerHandler?.removeCallbacks(it)
            }
            trialRunnable?.let {
                trialHandler?.removeCallbacks(it)
            }
            finish()
            return
        }else if(Slave.isOfferAvailable() && Slave.offerModeType() != null && Slave.offerModeType() == "custom_conditions")
        {
            // The counter goes up on every exit in this mode, so the equality check matches once
            // per crossing. For example, with a threshold of "3", a counter of 2 becomes 3 and
            // matches; the next exit raises it to 4 and finishes normally.
            SlavePrefs.IAP_CROSS_LIMIT = SlavePrefs.IAP_CROSS_LIMIT + 1
            if (SlavePrefs.IAP_CROSS_LIMIT == Slave.iapbillingStringToIntegerCount(SlavePrefs.iap_cross_threshold)) {
                if (SlavePrefs.iap_cross_threshold_toggle != null && SlavePrefs.iap_cross_threshold_toggle.equals("true")) {
                    launchCrossOfferDialog()
                }else{
                    setResult(RESULT_OK)
                    timerRunnable?.let {
                        timerHandler?.removeCallbacks(it)
                    }
                    trialRunnable?.let {
                        trialHandler?.removeCallbacks(it)
                    }
                    finish()
                }
            }else{
                setResult(RESULT_OK)
                timerRunnable?.let {
                    timerHandler?.removeCallbacks(it)
                }
                trialRunnable?.let {
                    trialHandler?.removeCallbacks(it)
                }
                finish()
            }
        } else {
            setResult(RESULT_OK)
            timerRunnable?.let {
                timerHandler?.removeCallbacks(it)
            }
            trialRunnable?.let {
                trialHandler?.removeCallbacks(it)
            }
            finish()
        }


    }
    /**
     * An empty value grants nothing. Any exception from the coin update is swallowed, so a failed
     * coin grant does not stop purchase handling, and the refresh callback does nothing.
     */
    fun addCoins(coinValue: String) {
        if (coinValue != "") {
            try {
                gcmPreferences?.addedCoinUpdate(coinValue, "Purchase", "add", object :
                    CreditSystemCoinRefreshCallback {
                    override fun onCoinRefreshed() {
                    }
                })
            } catch (_: Exception) {
            }
        }
    }
    override fun onBackPressed() {
        // The progress bar is visible only while the continue countdown runs, so back presses are
        // ignored for that time, matching the hidden back and skip buttons.
        val isLoading = progressBar?.visibility == View.VISIBLE
        if (isLoading) {
            return
        } else {
            finishWithResult()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        println("InAppBillingHandler.scheduleExpiryNotification askjdhfgahsjf bbbbbb billingggg "+Slave.offerModeType())
        // With no network the page closes before setContentView, so no views, handlers or billing
        // manager exist yet; finishWithResult only touches nullable runnables.
        if (!Utils.isNetworkConnected(this)) {
            Utils.showToast(this, getString(R.string.e))
            finishWithResult()
            return
        }
        setContentView(R.layout.J)

        logAnalyticsEvent(this, EngineAnalyticsConstant.BILLING_PAGE_OPEN)

        // Inside the class, this.packageName resolves to the Activity's own package name, and that
        // value is copied into the companion field.
        BillingListActivitytheme1.packageName = this.packageName
        if (intent != null) {
            showBackArrow = intent.getBooleanExtra("isShowBackArrow", false)
            continueEnabled = intent.getStringExtra(fromSourceExtraKey)
            val pid = intent.getStringExtra(pageIdExtraKey)
            // A missing or empty page id falls back to DEFAULT_BILLING_PAGE_ID, so analytics and
            // experiment reports always carry a page id.
            pageId = if (pid.isNullOrEmpty()) EngineAnalyticsConstant.DEFAULT_BILLING_PAGE_ID else pid
        }
        offerTimerView=findViewById(R.id.v0)
        timerLayout = findViewById(R.id.u0)
        timerText = findViewById(R.id.v4)
        topTitleView = findViewById(R.id.w4)
        progressBar = findViewById(R.id.f2)

        urlCacheManager = UrlCacheManager(this)
        gcmPreferences=GCMPreferences(this)
        billingPreference = BillingPreference(this)

        // Offer products are left out of the visible list; if nothing remains, no adapter is set
        // and the purchase button does nothing.
        billingList = ArrayList(SlavePrefs.billingResponseList.filter {
            "no".equals(it.offer_product, ignoreCase = true)
        })
        //trial
        trialDescView = findViewById(R.id.m3)

        //top section declaration
        backButton = findViewById(R.id.S0)
        manageButton = findViewById(R.id.s1)
        manageButton?.visibility = View.VISIBLE
        skipButton = findViewById(R.id.Y)
        // Adds underline styling to whatever paint flags the skip text already has.
        skipButton?.paintFlags = skipButton!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        videoView = findViewById(R.id.A4)
        imageView = findViewById(R.id.e0)
        lottieView = findViewById(R.id.p1)
        val benefit = findViewById<TextView>(R.id.S3)
        val benefitDescription = findViewById<TextView>(R.id.T3)
        Slave.setTextWithHTML(topTitleView, SlavePrefs.inappTopTitle)
        Slave.setTextWithHTML(benefit, SlavePrefs.inappBenefitTitle)


        // Media loading, the offer timer and the continue countdown all start before the billing
        // manager exists; none of them use it.
        loadOfferVideo()
        startOfferTimerByType()
        startContinueCountdown()


        billingManager = InAppBillingManager(this, this)
        purchaseButton = findViewById(R.id.X2)

        //bottom layout texts
        updateMainButtonText()

        purchaseButton?.setOnClickListener(this)
        skipButton?.setOnClickListener(this)
        backButton?.setOnClickListener(this)
        manageButton?.setOnClickListener(this)

        // Scroll the plan list to its last position after a short delay
        val list = findViewById<RecyclerView>(R.id.q1)!!
        // Vertical list that is not reversed; the delayed task below scrolls it toward the last
        // plan.
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        list.layoutManager = layoutManager
        // After two seconds, scrolls to the last plan when there is more than one; any exception
        // in the scroll is ignored.
        Handler().postDelayed({
            try {
                if (billingList?.size ?: 0 > 1) {
                    list.smoothScrollToPosition(billingList?.size?.minus(1) ?: 0)
                }
            } catch (_: Exception) {

            }
        }, 2000)

        Slave.setTextWithHTML(benefitDescription, SlavePrefs.inappBenefitSubtitle.toString())

        // The adapter is created only for a non-empty list, and onClick depends on it being null
        // otherwise.
        if (billingList?.isNotEmpty() == true) {
            billingAdapter = BillingListAdaptertheme1(this, billingList!!, this)
            list.adapter = billingAdapter
        }

        val bannerAdaptive = AHandler.getInstance()
        val bannerContainer = findViewById<LinearLayout>(R.id.h)!!
        // The banner is added to the container right away; both load callbacks are empty, so
        // neither result changes this page.
        val banner = bannerAdaptive.getAdaptiveBannerView(this, "BillingListActivityTheme1", object : OnBannerAdsIdLoaded {
            override fun onBannerAdLoaded() {

            }

            override fun onBannerAdFailed() {

            }

        })
        bannerContainer.addView(banner)
    }
    /**
     * Asks UrlCacheManager for a cached copy of inappVideoUrl and hands the result to
     * showOfferMedia, which uses the remote URL when the callback value is null.
     */
    private fun loadOfferVideo() {
        urlCacheManager?.cacheFileAsync(SlavePrefs.inappVideoUrl!!) { cachedUrl ->
            showOfferMedia(cachedUrl)
        }
    }

    /**
     * Asks for the cached URL again on every resume; onVideoUrlLoaded restarts playback only when
     * paused is set and the URL has a video extension.
     */
    override fun onResume() {
        super.onResume()
        urlCacheManager?.cacheFileAsync(SlavePrefs.inappVideoUrl.toString()) { cachedUrl ->
            onVideoUrlLoaded(cachedUrl)
        }
    }

    private fun onVideoUrlLoaded(cachedUrl: String?) {
        val urlToPlay = cachedUrl ?: SlavePrefs.inappVideoUrl
        if (paused && isVideoUrl(urlToPlay.toString())) {
            paused = false
            playVideo(urlToPlay.toString())
        }
    }

    /**
     * Chooses the renderer by extension, ignoring case: .jpeg, .jpg, .png and .gif load into
     * imageView through GlideSafe, .json goes to Lottie, and anything else is played as video. For
     * example "promo.PNG" takes the image branch. An empty URL hides all three views.
     */
    private fun showOfferMedia(mediaUrl: String?) {
        val url = mediaUrl ?: SlavePrefs.inappVideoUrl!!
        url.takeIf { it.isNotEmpty() }?.let { mediaUrlValue ->
            when {
                mediaUrlValue.endsWith(".jpeg", true)
                        || mediaUrlValue.endsWith(".jpg", true)
                        || mediaUrlValue.endsWith(".png", true) -> {
                    GlideSafe.loadImageSafely(this,mediaUrlValue,imageView)
                    imageView!!.visibility = View.VISIBLE
                    videoView!!.visibility = View.GONE
                    lottieView?.visibility = View.GONE
                }
                mediaUrlValue.endsWith(".gif", true) -> {
                    GlideSafe.loadImageSafely(this,mediaUrlValue,imageView)
                    imageView!!.visibility = View.VISIBLE
                    videoView!!.visibility = View.GONE
                    lottieView?.visibility = View.GONE
                }

                mediaUrlValue.endsWith(".json", true) -> {
                    loadLottieFile(lottieView!!, mediaUrlValue)
                }

                else -> {
                    playVideo(mediaUrlValue)
                }
            }
        } ?: run {
            videoView?.visibility = View.GONE
            imageView?.visibility = View.GONE
            lottieView?.visibility = View.GONE
        }
    }
    /**
     * Makes the video view the only visible media view, loops playback once the player is
     * prepared, and shows imageView if playback fails.
     */
    private fun playVideo(videoUrl: String) {
        videoView?.visibility = View.VISIBLE
        imageView?.visibility = View.GONE
        lottieView?.visibility = View.GONE
        val uri = Uri.parse(videoUrl)
        videoView?.setVideoURI(uri)

        videoView?.setOnPreparedListener { mp ->
            mp.isLooping = true
            videoView?.start()
        }

        videoView?.setOnErrorListener { _, _, _ ->
            videoView?.visibility = View.GONE
            imageView?.visibility = View.VISIBLE
            // Returning false marks the error as not handled, so VideoView's own error handling
            // still runs after the views are swapped.
            false
        }
    }

    /**
     * Reads the animation from a local file path, so a remote URL fails the exists check. The
     * Lottie view is made visible first, so on any early return it stays visible but shows
     * nothing. Visibility is set on lottieView while playback uses the animationView argument.
     */
    fun loadLottieFile(animationView: LottieAnimationView, filePath: String) {
        lottieView?.visibility = View.VISIBLE
        imageView?.visibility = View.GONE
        videoView?.visibility = View.GONE
        try {
            val file = File(filePath)
            if (!file.exists()) {
                Log.e("Lottie", "File not found at $filePath")
                return
            }

            val jsonString = file.readText(Charsets.UTF_8)

            // ✅ Simple validation just to check it looks like Lottie JSON
            val isLikelyValidLottie = jsonString.contains("\"v\"") &&
                    jsonString.contains("\"fr\"")

            if (!isLikelyValidLottie) {
                Log.e("Lottie", "Invalid Lottie JSON: missing required fields")
                return
            }

            animationView.setAnimationFromJson(jsonString, null)
            // The animation repeats without end.
            animationView.repeatCount = LottieDrawable.INFINITE
            animationView.playAnimation()

        } catch (e: Exception) {
            Log.e("Lottie", "Failed to load Lottie animation", e)
        }
    }

    /**
     * With no configured seconds or continueEnabled not "true", skip (when allowed) and back show
     * at once. Otherwise both are hidden and a 0-1000 progress bar fills, updated about every 16
     * ms on the main looper. For example, 5 seconds gives durationMs 5000; at 2500 ms elapsed the
     * fraction is 0.5 and progress is 500. When the fraction reaches 1 the bar hides and the
     * controls return.
     */
    private fun startContinueCountdown() {
        val seconds = getContinueSeconds()
        if (seconds <= 0 || continueEnabled != "true") {
            applySkipVisibility()
            backButton?.visibility = View.VISIBLE
            progressBar?.visibility = View.GONE
            return
        }
        skipButton?.visibility = View.GONE
        backButton?.visibility = View.GONE
        progressBar?.max = 1000
        progressBar?.progress = 0
        progressBar?.visibility = View.VISIBLE

        // Int arithmetic on the configured seconds.
        val durationMs = seconds * 1000
        val startTime = System.currentTimeMillis()

        val handler = Handler(Looper.getMainLooper())
        handler.post(object : Runnable {
            override fun run() {
                // Progress comes from wall-clock time since start, not from counting ticks, so
                // late or dropped frames do not slow the bar down.
                val elapsed = System.currentTimeMillis() - startTime
                val fraction = elapsed.toFloat() / durationMs
                if (fraction < 1f) {
                    progressBar?.progress = (fraction * 1000).toInt()
                    handler.postDelayed(this, 16L)
                } else {
                    progressBar?.progress = 1000
                    progressBar?.visibility = View.GONE
                    applySkipVisibility()
                    backButton?.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * The skip button is shown only when the launching intent passed "true" under
     * fromSourceExtraKey.
     */
    private fun applySkipVisibility() {
        if (continueEnabled == "true") {
            skipButton?.visibility = View.VISIBLE
        } else {
            skipButton?.visibility = View.GONE
        }
    }

    /**
     * A null or non-numeric inappContinueBtnTimer gives 0, and 0 turns the continue countdown off.
     */
    private fun getContinueSeconds(): Int {
        return try {
            SlavePrefs.inappContinueBtnTimer!!.toInt()
        } catch (_: Exception) {
            0
        }
    }

    /**
     * Case-sensitive match against four exact spellings, so ".mp4", ".MP4", ".3gp" and ".3GP"
     * match but ".Mp4" does not.
     */
    private fun isVideoUrl(url: String): Boolean {
        return url.endsWith(".mp4",false)
                || url.endsWith(".3GP",false)
                || url.endsWith(".MP4",false)
                || url.endsWith(".3gp",false)
    }

    /**
     * Called when the adapter selects a row. For a buyer the button is rebuilt by
     * updateButtonsForPurchases; otherwise it takes the row's text and colors, and
     * Color.parseColor throws IllegalArgumentException for an unrecognised color string. The trial
     * description is updated in both cases.
     */
    override fun onItemSelected(position: Int) {
        val billingResult = billingList!![position]

        println("BillingListActivitytheme1.onClickForPurchaseButton asjfhdakhfkajHDS 004 >>> " + billingResult.billing_type+" ")

        if (Slave.hasPurchased(this)) {
            updateButtonsForPurchases()
        } else {
            Slave.setTextWithHTML(purchaseButton, billingResult.button_text)
            purchaseButton!!.backgroundTintList = ColorStateList.valueOf(Color.parseColor(billingResult.button_bg_color))
            purchaseButton!!.setTextColor(Color.parseColor(billingResult.button_text_color))
        }
        Slave.setTextWithHTML(trialDescView, billingResult.iap_trial_des)
    }

    override fun onRedirectClicked(mView: View, reDirectUrl: String) {

    }


    override fun onTrialStatusChanged(result: Boolean?) {
    }

    /**
     * Like onItemSelected but updates only the button text, leaving the colors and trial
     * description as they were.
     */
    override fun onViewClicked(mView: View, position: Int) {
        val billingResult = billingList!![position]

        println("BillingListActivitytheme1.onClickForPurchaseButton asjfhdakhfkajHDS 003 >>> " + billingResult.billing_type+" ")

        if (Slave.hasPurchased(this)) {
            updateButtonsForPurchases()
        } else {
            Slave.setTextWithHTML(purchaseButton, billingResult.button_text)
        }
    }

    /**
     * The purchase button acts on the adapter's selectedPosition and does nothing when no adapter
     * was set; skip and back both go through finishWithResult.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.X2 -> {
                logAnalyticsEvent(this, EngineAnalyticsConstant.PURCHASE_BUTTON_CLICK)
                billingAdapter?.let { adapter -> onPurchaseItemClick(adapter.selectedPosition) }
            }
            R.id.Y -> {
                logAnalyticsEvent(this, EngineAnalyticsConstant.SKIP_BUTTON_CLICK)
                finishWithResult()
            }
            R.id.s1 -> {
                logAnalyticsEvent(this, EngineAnalyticsConstant.MANAGE_SUBSCRIPTION_CLICK)
                openPlayStoreSubscriptions()
            }
            R.id.S0 -> {
                logAnalyticsEvent(this, EngineAnalyticsConstant.BACK_BUTTON_CLICK)
                finishWithResult()
            }
            else->{

            }

        }
    }

    /**
     * A plan starts billing only when no plan of equal or higher tier is owned, using the order
     * pro, yearly, halfYear, quarterly, monthly, weekly; "free" checks hasPurchased instead. For
     * example, a monthly subscriber may buy quarterly, which checks only pro, yearly, halfYear and
     * quarterly, but gets a toast for weekly. Unknown billing types do nothing.
     */
    private fun onPurchaseItemClick(position: Int) {

        val billingResult = billingList!![position]
        // Kept for the upgrade dialog text after a successful purchase.
        offerText = billingResult.product_offer_text
        println("BillingListActivitytheme1.onClickForPurchaseButton asjfhdakhfkajHDS "+ billingResult.billing_type+" "+position)
        when (billingResult.billing_type) {
            "free" -> {
                if (Slave.hasPurchased(this).not()) {
                    purchaseType= "F"
                    logAnalyticsEvent(this, EngineAnalyticsConstant.FREE_PLAN_CLICK)
                    startBillingFlow(billingResult)
                } else {
                    Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
                }
            }
            "pro" -> {
                if (Slave.IS_PRO.not()) {
                    purchaseType= "P"
                    logAnalyticsEvent(this, EngineAnalyticsConstant.PRO_PLAN_CLICK)
                    startBillingFlow(billingResult)
                } else {
                    Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
                }
            }
            "quarterly" -> {
                if (Slave.IS_PRO.not() && Slave.IS_YEARLY.not() && Slave.IS_HALFYEARLY.not() && Slave.IS_QUARTERLY.not()) {

                    purchaseType= "Q"
                    logAnalyticsEvent(this, EngineAnalyticsConstant.QUARTERLY_PLAN_CLICK)
                    startBillingFlow(billingResult)
                } else {
                    Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
                }
            }
            "monthly" -> {
                if (Slave.IS_PRO.not() && Slave.IS_YEARLY.not() && Slave.IS_HALFYEARLY.not() && Slave.IS_QUARTERLY.not() && Slave.IS_MONTHLY.not()) {
                    purchaseType= "M"
                    logAnalyticsEvent(this, EngineAnalyticsConstant.MONTHLY_PLAN_CLICK)
                    startBillingFlow(billingResult)
                } else {
                    Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
                }
            }
            "yearly" -> {
                if (Slave.IS_PRO.not() && Slave.IS_YEARLY.not()) {
                    purchaseType= "Y"
                    logAnalyticsEvent(this, EngineAnalyticsConstant.YEARLY_PLAN_CLICK)
                    startBillingFlow(billingResult)
                } else {
                    Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
                }
            }
            "weekly" -> {
                if (Slave.IS_PRO.not() && Slave.IS_YEARLY.not() && Slave.IS_HALFYEARLY.not() && Slave.IS_QUARTERLY.not() && Slave.IS_MONTHLY.not() && Slave.IS_WEEKLY.not()) {
                    purchaseType= "W"
                    logAnalyticsEvent(this, EngineAnalyticsConstant.WEEKLY_PLAN_CLICK)
                    startBillingFlow(billingResult)
                } else {

                    Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
                }
            }
            "halfYear" -> {
                if (Slave.IS_PRO.not() && Slave.IS_YEARLY.not() && Slave.IS_HALFYEARLY.not()) {
                    purchaseType= "HY"
                    logAnalyticsEvent(this, EngineAnalyticsConstant.HALF_YEARLY_PLAN_CLICK)
                    startBillingFlow(billingResult)
                } else {
                    Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun startBillingFlow(billing: Billing) {
        // Uses the offer product id when any offer condition holds and offer_product_id is
        // non-empty, otherwise product_id, which must be non-null. The "Attempt" report comes
        // before the flow starts so purchaseAttempted is already set when a cancel callback
        // arrives.
        val productId = if(Slave.isShowOfferWithAnyCondition(this ) && billing.offer_product_id!= null && billing.offer_product_id!!.isNotEmpty()) billing.offer_product_id!! else billing.product_id!!
        reportPurchaseEvent(productId,"Attempt")
        // "pro" is bought as a one-time INAPP product and every other type as SUBS; each path
        // registers the chosen id with setSelectedProductId before startPurchase.
        if (billing.billing_type.equals("pro", ignoreCase = true)) {
            val productDetailsList: MutableList<QueryProductDetailsParams.Product> = java.util.ArrayList()
            val productList = QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build()
            productDetailsList.add(productList)
            billingManager!!.setSelectedProductId(productId)
            billingManager!!.startPurchase(BillingClient.ProductType.INAPP,productDetailsList,false)
        } else {
            val productDetailsList: MutableList<QueryProductDetailsParams.Product> = java.util.ArrayList()
            val productList = QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.SUBS).build()
            productDetailsList.add(productList)

            billingManager!!.setSelectedProductId(productId)
            billingManager!!.startPurchase(BillingClient.ProductType.SUBS,productDetailsList,false)
        }
        println("BillingListActivitytheme1.onClickPurchase shjdfgjashgdfhja $productId")
    }

    /**
     * Goes through every response entry, offer products included, and each branch whose flags
     * match overwrites the purchase button, so the last matching entry in list order decides its
     * final state. Pro and yearly disable the button as "Subscribed"; the lower tiers keep it
     * enabled as "Upgrade Subscription" so a higher plan can still be bought.
     */
    private fun updateButtonsForPurchases() {

        SlavePrefs.billingResponseList.forEach { it ->
            when (it.billing_type) {
                "free" -> {

                }
                "pro" -> {
                    purchaseButton?.run {
                        if (Slave.IS_PRO) {
                            isEnabled = false
                            text = "Subscribed"
                            setTextColor(Color.parseColor(it.button_text_color))
                            background = resources.getDrawable(R.drawable.x)
                        }
                    }
                }
                "quarterly" -> {
                    purchaseButton?.run {
                        if (Slave.IS_PRO.not() && Slave.IS_YEARLY.not() && Slave.IS_HALFYEARLY.not() && Slave.IS_QUARTERLY) {
                            isEnabled = true
                            text = "Upgrade Subscription"
                            setTextColor(Color.parseColor(it.button_text_color))
                        }
                    }
                }
                "monthly" -> {
                    purchaseButton?.run {
                        if (Slave.IS_PRO.not() && Slave.IS_YEARLY.not() && Slave.IS_HALFYEARLY.not() && Slave.IS_QUARTERLY.not() && Slave.IS_MONTHLY) {
                            isEnabled = true
                            text = "Upgrade Subscription"
                            setTextColor(Color.parseColor(it.button_text_color))
                        }
                    }
                }
                "yearly" -> {
                    purchaseButton?.run {
                        if (Slave.IS_YEARLY) {
                            isEnabled = false
                            text = "Subscribed"
                            setTextColor(Color.parseColor(it.button_text_color))
                            background = resources.getDrawable(R.drawable.x)
                        }
                    }
                }
                "weekly" -> {
                    purchaseButton?.run {
                        if (Slave.IS_PRO.not() && Slave.IS_YEARLY.not() && Slave.IS_HALFYEARLY.not() && Slave.IS_QUARTERLY.not() && Slave.IS_MONTHLY.not() &&Slave.IS_WEEKLY) {
                            isEnabled = true
                            text = "Upgrade Subscription"
                            setTextColor(Color.parseColor(it.button_text_color))
                        }
                    }
                }
                "halfYear" -> {
                    purchaseButton?.run {
                        if (Slave.IS_PRO.not() && Slave.IS_YEARLY.not() && Slave.IS_HALFYEARLY) {
                            isEnabled = true
                            text = "Upgrade Subscription"
                            setTextColor(Color.parseColor(it.button_text_color))
                        }
                    }
                }
            }
        }
    }

    /**
     * Chooses the skip label by purchase state and hides skip for buyers.
     */
    private fun updateMainButtonText() {
        if (Slave.hasPurchased(this).not()) {
            skipButton!!.text = this.resources.getString(R.string.f)
        } else {
            skipButton!!.text = this.resources.getString(R.string.g)
            skipButton!!.visibility = View.GONE
        }
    }

    /**
     * A failure clears every plan flag in both BillingPreference and Slave, then logs the flow
     * event and reports "Failed" once for each product id given.
     */
    override fun onPurchaseFailed(productId: List<String>) {
        resetBillingPreferences()
        logPurchaseFlowEvent(this, EngineAnalyticsConstant.PURCHASE_FAILED,purchaseType,offerCode,pageId)
        productId.forEach {
            val id = it
            reportPurchaseEvent(id,"Failed")
        }

        Log.d("InAppBillingManager", "onPurchasesUpdated: listener onPurchaseFailed   ")
    }

    /**
     * The flow event is always logged; the server cancel report goes out only while an attempt
     * from this page is pending.
     */
    override fun onPurchaseCancelled(productId: String) {
        logPurchaseFlowEvent(this, EngineAnalyticsConstant.PURCHASE_USER_CANCEL,purchaseType,offerCode,pageId)

        // Report the cancel only for an attempt started from this page
        if(purchaseAttempted) {
            purchaseAttempted=false
            reportPurchaseEvent(productId,"UserCancel")
        }
    }

    /**
     * Each purchase's skus are narrowed by planProductIds before being applied, while every raw
     * sku is reported as "Success".
     */
    override fun onPurchaseSuccess(purchase: ArrayList<Purchase>) {
        logPurchaseFlowEvent(this, EngineAnalyticsConstant.PURCHASE_SUCCESS,purchaseType,offerCode,pageId)
        for (purchaseItem in purchase) {
            applyPurchasedProducts(InAppBillingManager.planProductIds(purchaseItem.skus))
            for (sku in purchaseItem.skus) {
                reportPurchaseEvent(sku,"Success")
            }
        }
        Log.d("InAppBillingManager", "onPurchasesUpdated: listener onPurchaseSuccess   ")
    }

    /**
     * Each Slave flag is read back from BillingPreference after the write, so the in-memory flag
     * matches the stored value.
     */
    private fun resetBillingPreferences() {
        // Reset all preferences before processing new purchases
        SlavePrefs.billingResponseList.forEach {
            when (it.billing_type) {
                "monthly" -> {
                    billingPreference!!.setMonthlyPurchased(false)
                    Slave.IS_MONTHLY = billingPreference!!.isMonthlyPurchased()
                }
                "yearly" -> {
                    billingPreference!!.setYearlyPurchased(false)
                    Slave.IS_YEARLY = billingPreference!!.isYearlyPurchased()
                }
                "quarterly" -> {
                    billingPreference!!.setQuarterlyPurchased(false)
                    Slave.IS_QUARTERLY = billingPreference!!.isQuarterlyPurchased()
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
            }
        }
    }

    /**
     * Goes through the response list in order; the first entry whose product_id is in the list is
     * applied, and because forEach is inline the bare return leaves this whole method. For
     * example, entries [monthly A, yearly B] with ids [B] apply only yearly. Each branch writes
     * BillingPreference, copies it into Slave and opens the upgrade dialog; pro grants no coins.
     */
    private fun applyPurchasedProducts(productIdList: ArrayList<String>) {
        logAnalyticsEvent(this, EngineAnalyticsConstant.PURCHASE_PROCESSING)

        // Only the first matching plan is applied
        SlavePrefs.billingResponseList.forEach {
            println("BillingListActivitytheme1.onClickForPurchaseButton asjfhdakhfkajHDS >>> " + it.billing_type+" ")

            when (it.billing_type) {
                "monthly" -> {
                    if (productIdList.contains(it.product_id)) {
                        // credit_coin must be non-null for a matched subscription plan.
                        addCoins(it.credit_coin!!)
                        logAnalyticsEvent(this, EngineAnalyticsConstant.MONTHLY_PURCHASED)
                        billingPreference!!.setMonthlyPurchased(true)
                        Slave.IS_MONTHLY = billingPreference!!.isMonthlyPurchased()
                        showUpgradeDialog(it.product_id!!)
                        return
                    }
                }
                "yearly" -> {
                    if (productIdList.contains(it.product_id)) {
                        addCoins(it.credit_coin!!)
                        logAnalyticsEvent(this, EngineAnalyticsConstant.YEARLY_PURCHASED)
                        billingPreference!!.setYearlyPurchased(true)
                        Slave.IS_YEARLY = billingPreference!!.isYearlyPurchased()
                        showUpgradeDialog(it.product_id!!)
                        return
                    }
                }
                "halfYear" -> {
                    if (productIdList.contains(it.product_id)) {
                        addCoins(it.credit_coin!!)
                        logAnalyticsEvent(this, EngineAnalyticsConstant.HALF_YEARLY_PURCHASED)
                        billingPreference!!.setHalfYearlyPurchased(true)
                        Slave.IS_HALFYEARLY = billingPreference!!.isHalfYearlyPurchased()
                        showUpgradeDialog(it.product_id!!)
                        return
                    }
                }
                "quarterly" -> {
                    if (productIdList.contains(it.product_id)) {
                        addCoins(it.credit_coin!!)
                        logAnalyticsEvent(this, EngineAnalyticsConstant.QUARTERLY_PURCHASED)
                        billingPreference!!.setQuarterlyPurchased(true)
                        Slave.IS_QUARTERLY = billingPreference!!.isQuarterlyPurchased()
                        showUpgradeDialog(it.product_id!!)
                        return
                    }
                }
                "weekly" -> {
                    if (productIdList.contains(it.product_id)) {
                        addCoins(it.credit_coin!!)
                        billingPreference!!.setWeeklyPurchased(true)
                        logAnalyticsEvent(this, EngineAnalyticsConstant.WEEKLY_PURCHASED)
                        Slave.IS_WEEKLY = billingPreference!!.isWeeklyPurchased()
                        showUpgradeDialog(it.product_id!!)
                        return
                    }
                }
                "pro" -> {
                    if (productIdList.contains(it.product_id)) {

                        billingPreference!!.setProPurchased(true)
                        Slave.IS_PRO = billingPreference!!.isProPurchased()
                        logAnalyticsEvent(this, EngineAnalyticsConstant.PRO_PURCHASED)
                        showUpgradeDialog(it.product_id!!)
                        return
                    }
                }
            }
        }
    }

    /**
     * Builds the dialog from Slave.getOfferBillingItem; a null item sends nulls for type, id and
     * prices. Closing the dialog calls onOfferClosed, which restarts the offer timer.
     */
    private fun launchCrossOfferDialog() {
        val crossOfferItem = Slave.getOfferBillingItem()
        val originalPrice = crossOfferItem?.product_price
        val offerPrice = crossOfferItem?.let { Slave.getOfferProductPrice(it) }
        val offerProductId = crossOfferItem?.let { Slave.getOfferProductType(it) }
        val billingType = crossOfferItem?.billing_type
        EngineConstant.showOfferDialog(
            this,
            billingType,
            offerProductId,
            EngineConstant.OfferType.IN_APP_CROSS,
            originalPrice,
            offerPrice,
            Slave.getOfferPercentageOff(originalPrice, offerPrice),
            Slave.getCrossOfferEndTimeMillis()
        ) { onOfferClosed() }
    }

    private fun onOfferClosed() {
        resetCrossOfferTimer()
    }

    /**
     * Needs isoffer to be "true", ignoring case. A key is built from the mode and offer settings;
     * when it differs from the stored key, or no base time is set yet, the start time and expired
     * flag are reset so the window restarts. For example, changing offerexpdays from "3" to "5"
     * changes the key, sets offerStartTime to 0, and the next tick starts a new five-day window.
     * Each mode sets offerCode and a fresh Handler before starting one of three countdowns.
     */
    private fun startOfferTimerByType() {
        if(SlavePrefs.isoffer!= null && SlavePrefs.isoffer?.equals("true",true) as Boolean) {

            // Fields are joined with "|" so any change in one of them changes the key.
            val offerKey =
                Slave.offerModeType() + "|" + SlavePrefs.isoffer + "|" + SlavePrefs.offerexpdays + "|" + SlavePrefs.inappExperimentEndDate + "|" + SlavePrefs.offerexpminutes + "|" + SlavePrefs.minutesafterinstallation
            if (offerKey != SlavePrefs.lastOfferConfigKey || SlavePrefs.minuteOfferBaseTime == 0L) {
                SlavePrefs.lastOfferConfigKey = offerKey
                SlavePrefs.offerStartTime = 0L
                SlavePrefs.offerTimeExceedP2P = false
                SlavePrefs.minuteOfferBaseTime = System.currentTimeMillis()
                Log.d("MINUTE_OFFER", "offer config changed -> window reset. key=$offerKey")
            }

            println("BillingListActivitytheme1.onStartTimer sdjhgkas " + Slave.offerModeType())
            Slave.offerModeType()?.let {
                when(it) {


                    "global" -> {
                        println("BillingListActivitytheme1.onStartTimer sfjhsakdjf "+SlavePrefs.showoffertimer+" "+SlavePrefs.offerTimeExceedP2P)

                        // Global mode starts the day countdown whenever showoffertimer is "true"
                        // and the window has not already been marked expired.
                        if(SlavePrefs.showoffertimer != null && SlavePrefs.showoffertimer.equals("true") && !SlavePrefs.offerTimeExceedP2P) {
                            offerCode="GB"
                            timerHandler = Handler()
                            startOfferCountdown()
                        }
                    }

                    "installation_date" -> {
                        if(Slave.isshowOfferAccordingToInstallationDate(this ) && SlavePrefs.showoffertimer != null && SlavePrefs.showoffertimer.equals("true") && !SlavePrefs.offerTimeExceedP2P) {
                            offerCode="ID"
                            timerHandler = Handler()
                            startOfferCountdown()
                        }
                    }

                    "installation_minute" -> {
                        println("BillingListActivitytheme1.onStartTimer asjkdfashdfk "+SlavePrefs.offerTimeExceedP2P+" "+Slave.isshowOfferAccordingToInstallationMinute(this ))
                        if(Slave.isshowOfferAccordingToInstallationMinute(this ) && SlavePrefs.showoffertimer != null && SlavePrefs.showoffertimer.equals("true") && !SlavePrefs.offerTimeExceedP2P) {
                            offerCode="IM"
                            timerHandler = Handler()
                            startMinuteCountdown()
                        }
                    }

                    "custom_date" -> {
                        // Inside the date range but without an end date there is nothing to count
                        // toward, so the timer is hidden; with an end date the date-range
                        // countdown runs.
                        if(Slave.isOfferWithInDateRange()) {
                            if(Slave.isOfferNoEndDate()) {
                                offerTimerView?.visibility = View.GONE
                                timerLayout?.visibility = View.GONE
                            }else{
                                if (SlavePrefs.showoffertimer != null && SlavePrefs.showoffertimer.equals("true") && !SlavePrefs.offerTimeExceedP2P) {
                                    offerCode="CR"
                                    timerHandler = Handler()
                                    startDateRangeCountdown()
                                }
                            }
                        }else{
                            offerTimerView?.visibility = View.GONE
                            timerLayout?.visibility = View.GONE
                        }
                    }

                    "custom_conditions" -> {
                        // With the cross toggle on, the timer runs only once the counter is
                        // strictly above the threshold. Otherwise the first true condition among
                        // credit exhaustion, subscription expiry and retention picks the code; if
                        // the limit has expired but credit_exhaust_offer is not "true", no timer
                        // starts.
                        if(SlavePrefs.showoffertimer != null && SlavePrefs.showoffertimer.equals("true") && !SlavePrefs.offerTimeExceedP2P) {
                            if (SlavePrefs.iap_cross_threshold_toggle != null && SlavePrefs.iap_cross_threshold_toggle.equals("true")) {
                                if (SlavePrefs.IAP_CROSS_LIMIT > Slave.iapbillingStringToIntegerCount(SlavePrefs.iap_cross_threshold)) {
                                    offerCode="IS"
                                    timerHandler = Handler()
                                    startOfferCountdown()
                                }
                            } else {
                                if (SlavePrefs.isLimitAlreadyExpaire) {
                                    if (SlavePrefs.credit_exhaust_offer != null && SlavePrefs.credit_exhaust_offer == "true") {
                                        offerCode="LE"
                                        timerHandler = Handler()
                                        startOfferCountdown()
                                    }
                                } else if (SlavePrefs.isShowSubscriptionExpaireNotification) {
                                    offerCode="SE"
                                    timerHandler = Handler()
                                    startOfferCountdown()
                                } else if (SlavePrefs.isShowRetensionNotification) {
                                    offerCode="RT"
                                    timerHandler = Handler()
                                    startOfferCountdown()
                                }
                            }
                        }
                    }

                    else -> {
                    }
                }
            } ?: run {
                offerTimerView?.visibility = View.GONE
                timerLayout?.visibility = View.GONE
            }
        } else {
            offerTimerView?.visibility = View.GONE
            timerLayout?.visibility = View.GONE
        }
    }

    /**
     * Each tick first queues the next tick one second later, then works out end = offerStartTime +
     * offerexpdays × dayMillis. offerStartTime is set and saved on the first tick, so reopening
     * continues the same window. For example, with 2 days and 1d 3h 4m 5s elapsed, 20h 55m 55s
     * remain and the text is "20H:55M:55S". When the end passes, the window is marked expired and
     * the timer hides.
     */
    private fun startOfferCountdown() {
        timerRunnable = object : Runnable {
            override fun run() {
                try {
                    timerHandler?.postDelayed(this, secondMillis.toLong())
                    val c = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    val cc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    val currentDate = Date()
                    val totalDays: Long = SlavePrefs.offerexpdays?.toLongOrNull() ?: 0L
                    // More than 60 days counts as expired; removeCallbacks cancels the tick
                    // already queued at the top of this run.
                    if (totalDays > 60) {
                        SlavePrefs.offerTimeExceedP2P = true
                        timerLayout?.visibility = View.GONE
                        offerTimerView?.visibility = View.GONE
                        timerRunnable?.let {
                            timerHandler?.removeCallbacks(it)
                        }
                        return
                    }
                    println("BillingListActivitytheme1.run SFGJKSHDFGJKHSDJHFGSKJHFGK " + totalDays)
                    if (SlavePrefs.offerStartTime == 0L) {
                        SlavePrefs.offerStartTime = System.currentTimeMillis()
                    }
                    cc.timeInMillis =
                        SlavePrefs.offerStartTime + totalDays * dayMillis
                    if (!currentDate.after(cc.time)) {
                        timerLayout?.visibility = View.VISIBLE
                        SlavePrefs.offerTimeExceedP2P = false
                        offerTimerView?.visibility = View.VISIBLE
                        timerLayout?.visibility = View.VISIBLE
                        // Splits the remainder field by field: days from dayMillis, then hours,
                        // minutes and seconds from what is left over.
                        val diffInMillis = cc.time.time - currentDate.time
                        val days = diffInMillis / dayMillis
                        val temp = diffInMillis % dayMillis
                        val hours = temp / hourMillis
                        val temp2 = temp % hourMillis
                        val minutes = temp2 / minuteMillis
                        val temp3 = temp2 % minuteMillis
                        val seconds = temp3 / secondMillis

                        setCountdownText(days, hours, minutes, seconds)
                    } else {
                        SlavePrefs.offerTimeExceedP2P = true
                        timerLayout?.visibility = View.GONE
                        offerTimerView?.visibility = View.GONE
                        timerRunnable?.let {
                            timerHandler?.removeCallbacks(it)
                        }
                        // Asks the adapter to rebind its rows once the offer window has ended.
                        billingAdapter?.notifyDataSetChanged()
                    }
                    println(
                        "printing inapp page experiment time current time " + currentDate + "  endTime: " + SlavePrefs.inappExperimentEndDate
                    )
                } catch (e: Exception) {
                    // After an exception the timer hides, but the next tick is already queued, so
                    // it tries again every second.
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
     * Counts down to 23:59:59 of inappExperimentEndDate, parsed as yyyy-MM-dd in the device's
     * default time zone, and uses no stored start time. An empty end date hides and stops the
     * timer; a date that cannot be parsed throws into the catch, which hides the views while the
     * queued tick keeps retrying.
     */
    private fun startDateRangeCountdown() {
        timerRunnable = object : Runnable {
            override fun run() {
                try {
                    timerHandler?.postDelayed(this, secondMillis.toLong())
                    if (SlavePrefs.inappExperimentEndDate.isNullOrEmpty()) {
                        timerLayout?.visibility = View.GONE
                        offerTimerView?.visibility = View.GONE
                        timerRunnable?.let {
                            timerHandler?.removeCallbacks(it)
                        }
                        billingAdapter?.notifyDataSetChanged()
                    } else {
                        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                        val cc = Calendar.getInstance()
                        val endDate = sdf.parse(SlavePrefs.inappExperimentEndDate.toString().trim())!!
                        cc.time = endDate
                        cc[Calendar.HOUR_OF_DAY] = 23
                        cc[Calendar.MINUTE] = 59
                        cc[Calendar.SECOND] = 59

                        val currentDate = Date()
                        if (!currentDate.after(cc.time)) {
                            offerTimerView?.visibility = View.VISIBLE
                            timerLayout?.visibility = View.VISIBLE
                            val diffInMillis = cc.time.time - currentDate.time
                            val days = diffInMillis / dayMillis
                            val temp = diffInMillis % dayMillis
                            val hours = temp / hourMillis
                            val temp2 = temp % hourMillis
                            val minutes = temp2 / minuteMillis
                            val temp3 = temp2 % minuteMillis
                            val seconds = temp3 / secondMillis

                            setCountdownText(days, hours, minutes, seconds)
                        } else {
                            timerLayout?.visibility = View.GONE
                            offerTimerView?.visibility = View.GONE
                            timerRunnable?.let {
                                timerHandler?.removeCallbacks(it)
                            }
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
     * Same tick pattern as startOfferCountdown, with offerexpminutes as the window length. A
     * missing or non-positive value hides and stops the timer. For example, "90" minutes with 30m
     * 10s elapsed leaves 59m 50s, shown as "00H:59M:50S".
     */
    private fun startMinuteCountdown() {
        timerRunnable = object : Runnable {
            override fun run() {
                try {
                    timerHandler?.postDelayed(this, secondMillis.toLong())

                    val cc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    val currentDate = Date()

                    val totalMinutes: Long =
                        SlavePrefs.offerexpminutes?.toLongOrNull() ?: 0L

                    // 🚫 If no minutes set — hide timer and exit
                    if (totalMinutes <= 0) {
                        timerLayout?.visibility = View.GONE
                        offerTimerView?.visibility = View.GONE
                        timerRunnable?.let {
                            timerHandler?.removeCallbacks(it)
                        }
                        return
                    }

                    // ✅ Initialize offer start time once
                    if (SlavePrefs.offerStartTime == 0L) {
                        SlavePrefs.offerStartTime = System.currentTimeMillis()
                    }

                    cc.timeInMillis =
                        SlavePrefs.offerStartTime +
                                totalMinutes * minuteMillis

                    if (!currentDate.after(cc.time)) {

                        SlavePrefs.offerTimeExceedP2P = false
                        offerTimerView?.visibility = View.VISIBLE
                        timerLayout?.visibility = View.VISIBLE

                        val diffInMillis = cc.time.time - currentDate.time
                        val days = diffInMillis / dayMillis
                        val temp = diffInMillis % dayMillis
                        val hours = temp / hourMillis
                        val temp2 = temp % hourMillis
                        val minutes = temp2 / minuteMillis
                        val temp3 = temp2 % minuteMillis
                        val seconds = temp3 / secondMillis

                        setCountdownText(days, hours, minutes, seconds)

                    } else {
                        // ⏰ Timer expired

                        SlavePrefs.offerTimeExceedP2P = true
                        timerLayout?.visibility = View.GONE
                        offerTimerView?.visibility = View.GONE
                        timerRunnable?.let {
                            timerHandler?.removeCallbacks(it)
                        }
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
     * With at least one whole day, shows days, hours and minutes and drops seconds; otherwise
     * shows hours, minutes and seconds. For example, 2 days 5 hours 7 minutes gives "02D:05H:07M".
     * Each field is padded to two digits, and values of 100 or more print wider.
     */
    private fun setCountdownText(days: Long, hours: Long, minutes: Long, seconds: Long) {
        val builder = StringBuilder()
        if (days > 0) {
            builder.append(String.format(Locale.ENGLISH, "%02dD:", days))
            builder.append(String.format(Locale.ENGLISH, "%02dH:", hours))
            builder.append(String.format(Locale.ENGLISH, "%02dM", minutes))
        } else {
            builder.append(String.format(Locale.ENGLISH, "%02dH:", hours))
            builder.append(String.format(Locale.ENGLISH, "%02dM:", minutes))
            builder.append(String.format(Locale.ENGLISH, "%02dS", seconds))
        }
        timerText?.text = builder.toString()
    }

    /**
     * Clears canShowAppOpenAd before opening the external subscription management page; if no app
     * can handle the intent, the exception is caught and logged.
     */
    private fun openPlayStoreSubscriptions() {
        AppOpenAdsHandler.canShowAppOpenAd = false
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")))
        } catch (e: Exception) {
            Log.d("BillingListActivity", "Test openPlaystoreAccount.." + e.message)
        }
    }

    /**
     * Non-cancellable dialog whose greeting uses the app name from DataHubPreference with "#"
     * removed, and offerText from the last plan clicked on this page. The cancel control only
     * closes this page; the dismiss control restarts the app. The analytics event name has the sku
     * appended.
     */
    private fun showUpgradeDialog(sku: String) {
        val dialog = Dialog(this, R.style.a)
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.A0)
        val window = dialog.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        logAnalyticsEvent(this, EngineAnalyticsConstant.UPGRADE_DIALOG_SHOWN + sku)

        val skuDetails = dialog.findViewById<TextView>(R.id.U3)!!
        val skuDetails1 = dialog.findViewById<TextView>(R.id.Q3)!!

        var name = DataHubPreference(this).appname!!
        if (name.contains("#")) {
            name = name.replace("#", "")
        }
        val msg1 = "<b>$name</b>"
        skuDetails.text = Html.fromHtml(msg1 + " User,")
        val msg2 = "You have been upgraded to <b>$offerText</b> successfully."
        skuDetails1.text = Html.fromHtml(msg2)

        val btnCancel = dialog.findViewById<LinearLayout>(R.id.o2)!!
        val btnDismiss = dialog.findViewById<LinearLayout>(R.id.p2)!!

        btnCancel.setOnClickListener { view: View? ->
            dialog.cancel()
            finish()
        }

        btnDismiss.setOnClickListener { view: View? ->
            dialog.dismiss()
            restartApplication()
        }
        dialog.show()
    }

    /**
     * Marks first launch as done before relaunching. NEW_TASK with CLEAR_TASK replaces the current
     * task, which also removes this page. If the package has no launch intent, nothing happens and
     * the page stays open behind the closed dialog.
     */
    private fun restartApplication() {
        gcmPreferences!!.setFirstTime(false)
        gcmPreferences!!.setFirsttimeString("false")

        val mStartActivity = baseContext.packageManager.getLaunchIntentForPackage(baseContext.packageName)
        if (mStartActivity != null) {
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(mStartActivity)
        }
    }

    /**
     * Raises the counter to threshold + 1 so the equality check in finishWithResult cannot fire
     * again and the strict "greater than" check in custom_conditions passes on later openings. For
     * example, threshold 3 and counter 3 becomes 4. It then clears the saved window and starts a
     * new countdown from now: minute mode uses the minute countdown, every other mode the day
     * countdown with code "IS".
     */
    private fun resetCrossOfferTimer() {
        // move the cross-offer count past the threshold
        val crossThreshold = Slave.iapbillingStringToIntegerCount(SlavePrefs.iap_cross_threshold)
        if(SlavePrefs.IAP_CROSS_LIMIT <= crossThreshold) {
            SlavePrefs.IAP_CROSS_LIMIT = crossThreshold + 1
        }
        if(timerRunnable!=null)
        timerHandler?.removeCallbacks(timerRunnable!!)

        SlavePrefs.offerTimeExceedP2P =false
        SlavePrefs.offerStartTime = 0L
        if (Slave.offerModeType() == "installation_minute") {
            offerCode = "IM"
            timerHandler = Handler()
            startMinuteCountdown()
        } else {
            offerCode = "IS"
            timerHandler = Handler()
            startOfferCountdown()
        }

        billingAdapter?.notifyDataSetChanged()
    }

    /**
     * An "Attempt" sets purchaseAttempted. The experiment report is sent only when
     * inappExperimentStatus is "true", ignoring case, while the plain purchase report is always
     * sent; a new EngineHandler is built for each call.
     */
    private fun reportPurchaseEvent(productId: String,type: String) {
        println("response INApp reporting calling purchase.."+type+"  "+SlavePrefs.inappExperimentStatus+"  "+productId)

        if(type == "Attempt") {
            purchaseAttempted = true
        }
        if(!SlavePrefs.inappExperimentStatus.isNullOrEmpty() && SlavePrefs.inappExperimentStatus.equals("true", true)) {
            EngineHandler(this).reportInAppExperiment(productId,pageId,SlavePrefs.inappExperimentType, SlavePrefs.inappExperimentBannerId,SlavePrefs.inappExperimentId,type,experimentSource)
        }
        EngineHandler(this).reportInAppPurchase(productId, type)
    }

    /**
     * Releases the billing manager before the superclass teardown; the countdown handlers are not
     * touched here.
     */
    override fun onDestroy() {
        billingManager?.release()
        super.onDestroy()

    }
}
