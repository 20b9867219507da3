/*
 * Shows a paywall that lists subscription plans and three coin-credit packs, starts purchases
 * through InAppBillingManager and handles its InAppBillingListener callbacks. onCreate binds the
 * views, fills the plan list from SlavePrefs.billingResponseList and the credit tiles from
 * SlavePrefs.creditResponseList, and may start an experiment countdown. A plan purchase goes from
 * the upgrade button through purchaseAtPosition and launchBillingFlow, while a credit tile goes
 * through purchaseCreditProduct. The shared creditPurchasePending flag tells onPurchaseSuccess
 * which of the two flows finished. Success either marks the plan tier in BillingPreference and the
 * static Slave flags or adds coins through GCMPreferences, and reportPurchase reports each stage.
 */
package engine.app.inapp

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.pnd.adshandler.R
import app.pnd.adshandler.databinding.InappBillingTypeCreditSystemBinding

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.squareup.picasso.Picasso

import engine.app.adshandler.AHandler
import engine.app.adshandler.EngineHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logAnalyticsEvent
import engine.app.creditsystem.CreditSystemCoinRefreshCallback
import engine.app.fcm.GCMPreferences
import engine.app.inapp.adaptor.BillingListAdaptertheme1
import engine.app.listener.InAppBillingListener
import engine.app.listener.OnBannerAdsIdLoaded
import engine.app.listener.RecyclerViewClickListener
import engine.app.openads.AppOpenAdsHandler
import engine.app.server.v2.Billing
import engine.app.server.v2.CreditResponse
import engine.app.server.v2.DataHubPreference
import engine.app.server.v2.Slave
import engine.app.server.v2.SlavePrefs
import engine.app.serviceprovider.Utils
import engine.login.helper.LoginHelper

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * The activity is its own click listener for the buttons, the row listener for
 * BillingListAdaptertheme1, and the billing listener passed to InAppBillingManager, so every user
 * action and every billing result comes back to a method of this class.
 */
class BillingListCreditSystemThemeThree : Activity(),
    RecyclerViewClickListener, View.OnClickListener, InAppBillingListener {
    private var minutesValue: TextView? = null
    private var minutesLabel: TextView? = null
    private var secondsValue: TextView? = null
    private var secondsLabel: TextView? = null
    private var timerContainer: LinearLayout? = null
    /**
     * Set only when reportPurchase gets "Attempt" and cleared by onPurchaseCancelled, so a cancel
     * is reported only after a plan purchase was really launched.
     */
    private var purchaseAttempted = false
    private var topTitle: TextView? = null
    /**
     * True while a credit-pack purchase is in progress. The credit tiles set it, and the upgrade
     * button click and onPurchaseFailed clear it. onPurchaseSuccess reads it to choose between
     * crediting coins and marking a plan tier.
     */
    private var creditPurchasePending = false
    /**
     * Index into creditList of the tile last tapped (0, 1 or 2). onPurchaseSuccess uses it to find
     * the pack that was bought.
     */
    private var selectedCreditIndex: Int? = null
    lateinit var binding: InappBillingTypeCreditSystemBinding

    private var defaultExperimentStatus: String? = "false"
    private val defaultCount = "1"
    private val defaultLimit = "5"
    private var fromSplash: String? = "false"
    private var pageId: String? = ""
    private var experimentPageId: String? = null
    private var timerHandler: Handler? = null
    private var timerRunnable: Runnable? = null
    private var timerLabel: TextView? = null

    // Milliseconds per time unit
    private val msPerSecond: Long = 1000
    /**
     * Unit sizes for the countdown split. For example, msPerDay is 1000 * 60 * 60 * 24 =
     * 86,400,000.
     */
    private val msPerMinute = msPerSecond * 60
    private val msPerHour = msPerMinute * 60
    private val msPerDay = msPerHour * 24
    /**
     * Guards against crediting coins more than once for one credit purchase. Each credit tile
     * click resets it, and the first matching purchase in onPurchaseSuccess sets it.
     */
    private var purchaseRecorded = false

    // Private Variables
    private var hoursValue: TextView? = null
    private var hoursLabel: TextView? = null
    /**
     * Only the rows shown by the adapter, so adapter positions index this list directly.
     */
    private var billingList: ArrayList<Billing>? = null
    private var creditList: ArrayList<CreditResponse>? = null
    private var upgradeButton: Button? = null
    private var skipButton: TextView? = null
    private var backImage: ImageView? = null
    private var adapter: BillingListAdaptertheme1? = null

    private var trialDescription: TextView? = null

    private var billingManager: InAppBillingManager? = null

    private var billingPreference: BillingPreference? = null


    /**
     * Offer text of the plan last picked in purchaseAtPosition. showUpgradeDialog shows it as the
     * tier the user moved up to.
     */
    private var offerText: String? = null
    private var gcmPreferences: GCMPreferences? = null
    private var showBackArrow = false
    private var backArrow: TextView? = null

    /**
     * Sends one purchase-stage event. mlog is "Attempt", "Success", "Failed" or "UserCancel" in
     * this file. The experiment report is added only when SlavePrefs.inappExperimentStatus is
     * "true", ignoring case. The general in-app report is always sent.
     */
    private fun reportPurchase(prodid: String, mlog: String) {
        println("response INApp reporting calling purchase.." + mlog + "  " + SlavePrefs.inappExperimentStatus + "  " + prodid)
        if (mlog == "Attempt") {
            purchaseAttempted = true
        }
        if (SlavePrefs.inappExperimentStatus != null && SlavePrefs.inappExperimentStatus.equals(
                "true",
                ignoreCase = true
            )
        ) {
            EngineHandler(this).reportInAppExperiment(
                prodid,
                pageId,
                SlavePrefs.inappExperimentType,
                SlavePrefs.inappExperimentBannerId,
                SlavePrefs.inappExperimentId,
                mlog,
                experimentPageId
            )
        }
        EngineHandler(this).reportInAppPurchase(prodid, mlog)
    }

    /**
     * Builds a runnable that ticks once a second until SlavePrefs.inappExperimentEndDate, which is
     * parsed as epoch milliseconds. It shows the time left as total hours, minutes and seconds,
     * and hides the timer views once that moment has passed.
     */
    private fun startCountdown() {
        timerRunnable = object : Runnable {
            override fun run() {
                try {
                    // The next tick is queued before any work. On expiry, removeCallbacks drops
                    // this queued tick. On an exception the queued tick stays, so the timer is
                    // hidden but tried again each second.
                    timerHandler?.postDelayed(this, 1000)
                    val currentTimeCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    val endTimeCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    val cdate = Date()
                    endTimeCalendar.timeInMillis = SlavePrefs.inappExperimentEndDate!!.toLong()
                    if (cdate.after(endTimeCalendar.time)) {
                        timerContainer?.visibility = View.GONE
                        timerLabel?.visibility = View.GONE
                        // Stops the ticks once the end time is reached.
                        if (timerRunnable != null) timerHandler?.removeCallbacks(timerRunnable!!)
                    } else {
                        timerContainer?.visibility = View.VISIBLE
                        timerLabel?.visibility = View.VISIBLE
                        timerContainer?.visibility = View.VISIBLE
                        val distance = endTimeCalendar.time.time - cdate.time
                        // Calculate remaining days, hours, minutes and seconds
                        val days = distance / msPerDay
                        // Example: distance 90,061,000 ms gives days 1, hours 1, minutes 1,
                        // seconds 1, because 90,061,000 - 86,400,000 = 3,661,000, which is 1 hour
                        // plus 61 seconds.
                        val hours = distance % msPerDay / msPerHour
                        val minutes = distance % msPerHour / msPerMinute
                        val seconds = distance % msPerMinute / msPerSecond
                        var hourvals = hours
                        // Days are folded into the hour field, since no day field is shown. In the
                        // example above, hourvals becomes 1 + 24 = 25 and the display reads 25 :01
                        // :01.
                        if (days.toInt() > 0) {
                            hourvals += days * 24
                        }
                        hoursValue?.text = java.lang.String.format("%02d", hourvals)
                        hoursLabel?.text = "HRS"
                        minutesValue?.text = ":" + java.lang.String.format("%02d", minutes)
                        minutesLabel?.text = "MIN"
                        secondsValue?.text = ":" + java.lang.String.format("%02d", seconds)
                        secondsLabel?.text = "SEC"
                    }
                    println(
                        "printing inapp page experiment time current time " + cdate
                                + "  endTime: " + SlavePrefs.inappExperimentEndDate
                    )
                } catch (e: Exception) {
                    // A missing or non-numeric end date lands here through the !! or toLong, and
                    // the timer views are hidden.
                    e.printStackTrace()
                    timerLabel?.visibility = View.GONE
                    timerContainer?.visibility = View.GONE
                    println("checking timer Exception..." + e.message)
                }
            }
        }
        // The first tick runs as soon as the handler's looper is free, so the timer appears
        // without a one-second delay.
        timerHandler?.postDelayed(timerRunnable as Runnable, 0)
    }

    /**
     * Every exit path returns RESULT_OK, whether the user skipped, pressed back or had no network.
     * It also removes the timer runnable so no tick touches views after finish.
     */
    private fun exitWithResult() {
        setResult(Activity.RESULT_OK)
        if (timerRunnable != null) timerHandler?.removeCallbacks(timerRunnable!!)
        finish()
    }

    /**
     * Gates each plan by a tier order of pro, yearly, halfYear, quarterly, monthly and weekly. A
     * plan can be bought only if the user holds neither it nor any higher tier. For example, a
     * monthly subscriber may still buy quarterly but not weekly. The free plan is gated by
     * Slave.hasPurchased instead. Any billing_type not listed does nothing.
     */
    private fun purchaseAtPosition(position: Int) {
        val billing = billingList!![position]
        // Stored before the tier check, so the upgrade dialog later shows the offer text of the
        // row last tapped.
        offerText = billing.product_offer_text

        Log.d("BillingListActivity", "Test onViewClicked...." + billing.billing_type + " " + position)
        val billingType = billing.billing_type
        when (billingType) {
            "free" -> {
                if (!Slave.hasPurchased(this)) {
                    logAnalyticsEvent(this, EngineAnalyticsConstant.FREE_PLAN_CLICK)
                    launchBillingFlow(billing)
                } else {
                    Toast.makeText(this@BillingListCreditSystemThemeThree, "You are already a premium member", Toast.LENGTH_SHORT).show()
                }
            }
            "monthly" -> {
                if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY && !Slave.IS_QUARTERLY && !Slave.IS_MONTHLY) {
                    logAnalyticsEvent(this, EngineAnalyticsConstant.MONTHLY_PLAN_CLICK)
                    launchBillingFlow(billing)
                } else {
                    Toast.makeText(this@BillingListCreditSystemThemeThree, "You are already a premium member", Toast.LENGTH_SHORT).show()
                }
            }
            "halfYear" -> {
                if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY) {
                    logAnalyticsEvent(this, EngineAnalyticsConstant.HALF_YEARLY_PLAN_CLICK)
                    launchBillingFlow(billing)
                } else {
                    Toast.makeText(this@BillingListCreditSystemThemeThree, "You are already a premium member", Toast.LENGTH_SHORT).show()
                }
            }
            "yearly" -> {
                if (!Slave.IS_PRO && !Slave.IS_YEARLY) {
                    logAnalyticsEvent(this, EngineAnalyticsConstant.YEARLY_PLAN_CLICK)
                    launchBillingFlow(billing)
                } else {
                    Toast.makeText(this@BillingListCreditSystemThemeThree, "You are already a premium member", Toast.LENGTH_SHORT).show()
                }
            }
            "weekly" -> {
                if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY && !Slave.IS_QUARTERLY && !Slave.IS_MONTHLY && !Slave.IS_WEEKLY) {
                    logAnalyticsEvent(this, EngineAnalyticsConstant.WEEKLY_PLAN_CLICK)
                    launchBillingFlow(billing)
                } else {
                    Toast.makeText(this@BillingListCreditSystemThemeThree, "You are already a premium member", Toast.LENGTH_SHORT).show()
                }
            }
            "quarterly" -> {
                if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY && !Slave.IS_QUARTERLY) {
                    logAnalyticsEvent(this, EngineAnalyticsConstant.QUARTERLY_PLAN_CLICK)
                    launchBillingFlow(billing)
                } else {
                    Toast.makeText(this@BillingListCreditSystemThemeThree, "You are already a premium member", Toast.LENGTH_SHORT).show()
                }
            }
            "pro" -> {
                if (!Slave.IS_PRO) {
                    logAnalyticsEvent(this, EngineAnalyticsConstant.PRO_PLAN_CLICK)
                    launchBillingFlow(billing)
                } else {
                    Toast.makeText(this@BillingListCreditSystemThemeThree, "You are already a premium member", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Reports the attempt first, which also arms purchaseAttempted for cancel reporting. Only
     * "pro", ignoring case, is bought as a one-time INAPP product. Every other type, free
     * included, is requested as a SUBS product.
     */
    private fun launchBillingFlow(billing: Billing) {
        reportPurchase(billing.product_id, "Attempt")

        if (billing.billing_type.equals("pro", ignoreCase = true)) {
            val productList: MutableList<QueryProductDetailsParams.Product> =
                ArrayList<QueryProductDetailsParams.Product>()
            productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(billing.product_id)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            )
            // The selected id is set on the manager before startPurchase, so the manager's later
            // callback can refer to this product.
            billingManager!!.setSelectedProductId(billing.product_id)
            billingManager!!.startPurchase(BillingClient.ProductType.INAPP, productList, false)
        } else {
            val productList: MutableList<QueryProductDetailsParams.Product> =
                ArrayList<QueryProductDetailsParams.Product>()
            productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(billing.product_id)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )
            billingManager!!.setSelectedProductId(billing.product_id)
            billingManager!!.startPurchase(BillingClient.ProductType.SUBS, productList, false)
        }
    }

    /**
     * Runs after the fromSplash visibility choice in onCreate, so a user who has already purchased
     * never sees the skip button, even when coming from the splash screen.
     */
    private fun updateSkipButton() {
        if (Slave.hasPurchased(this)) {
            skipButton!!.text = resources.getString(R.string.g)
            skipButton!!.visibility = View.GONE
        } else {
            skipButton!!.text = resources.getString(R.string.f)
        }
    }

    /**
     * The countdown runs only when the experiment is active ("true"), its type contains "price"
     * and its timer flag contains "true". Otherwise both timer views are hidden for good.
     */
    private fun setupTimer() {
        if (SlavePrefs.inappExperimentStatus != null && SlavePrefs.inappExperimentStatus.equals(
                "true",
                ignoreCase = true
            ) &&
            SlavePrefs.inappExperimentType != null &&
            SlavePrefs.inappExperimentType!!.contains("price") &&
            SlavePrefs.inappExperimentIsTimer != null &&
            SlavePrefs.inappExperimentIsTimer!!.contains("true")
        ) {
            // Created on the thread running onCreate, so each tick runs on the UI thread and may
            // touch views.
            timerHandler = Handler()
            startCountdown()
        } else {
            timerLabel?.visibility = View.GONE
            timerContainer?.visibility = View.GONE
        }
    }

    /**
     * Sets AppOpenAdsHandler.canShowAppOpenAd to false before leaving for the external
     * subscriptions page. A failure to start the view is only logged.
     */
    private fun openPlaystoreAccount() {
        AppOpenAdsHandler.canShowAppOpenAd = false

        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")))
        } catch (e: Exception) {
            Log.d("BillingListActivity", "Test openPlaystoreAccount.." + e.message)
        }
    }

    /**
     * Clears both first-time flags in GCMPreferences, then relaunches the package's launcher
     * activity. NEW_TASK together with CLEAR_TASK replaces the current task. If the package has no
     * launch intent, nothing is started and this activity stays open.
     */
    private fun restartApp() {
        gcmPreferences!!.setFirstTime(false)
        gcmPreferences!!.setFirsttimeString("false")

        val mStartActivity =
            baseContext.packageManager.getLaunchIntentForPackage(baseContext.packageName)
        if (mStartActivity != null) {
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(mStartActivity)
        }
    }

    /**
     * Clears the stored flag for each tier type found in billingResponseList. It then reloads the
     * static Slave mirror from the preference, so both stores agree after a failed purchase.
     */
    private fun resetPurchaseFlags() {
        for (billing in SlavePrefs.billingResponseList) {
            when (billing.billing_type) {
                "weekly" -> {
                    billingPreference!!.setWeeklyPurchased(false)
                    Slave.IS_WEEKLY = billingPreference!!.isWeeklyPurchased()
                }
                "monthly" -> {
                    billingPreference!!.setMonthlyPurchased(false)
                    Slave.IS_MONTHLY = billingPreference!!.isMonthlyPurchased()
                }
                "halfYear" -> {
                    billingPreference!!.setHalfYearlyPurchased(false)
                    Slave.IS_HALFYEARLY = billingPreference!!.isHalfYearlyPurchased()
                }
                "quarterly" -> {
                    billingPreference!!.setQuarterlyPurchased(false)
                    Slave.IS_QUARTERLY = billingPreference!!.isQuarterlyPurchased()
                }
                "yearly" -> {
                    billingPreference!!.setYearlyPurchased(false)
                    Slave.IS_YEARLY = billingPreference!!.isYearlyPurchased()
                }
                "pro" -> {
                    billingPreference!!.setProPurchased(false)
                    Slave.IS_PRO = billingPreference!!.isProPurchased()
                }
            }
        }
    }

    /**
     * Walks billingResponseList in order, and the first row whose product_id is in skuList wins.
     * The break leaves the for loop, so one call marks exactly one tier and opens one dialog.
     * Subscription tiers also add that row's credit_coin. The "pro" branch adds no coins.
     */
    private fun markPurchasedSkus(skuList: ArrayList<String>) {
        logAnalyticsEvent(this, EngineAnalyticsConstant.PURCHASE_PROCESSING)

        for (billing in SlavePrefs.billingResponseList) {
            when (billing.billing_type) {
                "weekly" -> {
                    if (skuList.contains(billing.product_id)) {
                        // Coins are added before the tier flag is stored. An empty credit_coin is
                        // skipped inside addCreditCoin.
                        addCreditCoin(billing.credit_coin)
                        billingPreference!!.setWeeklyPurchased(true)
                        logAnalyticsEvent(this, EngineAnalyticsConstant.WEEKLY_PURCHASED)
                        // The Slave flag is read back from the preference rather than set to true
                        // directly, so the static mirror always matches what was stored.
                        Slave.IS_WEEKLY = billingPreference!!.isWeeklyPurchased()
                        showUpgradeDialog(billing.product_id)
                        break
                    }
                }
                "monthly" -> {
                    if (skuList.contains(billing.product_id)) {
                        addCreditCoin(billing.credit_coin)
                        logAnalyticsEvent(this, EngineAnalyticsConstant.MONTHLY_PURCHASED)
                        billingPreference!!.setMonthlyPurchased(true)
                        Slave.IS_MONTHLY = billingPreference!!.isMonthlyPurchased()
                        showUpgradeDialog(billing.product_id)
                        break
                    }
                }
                "halfYear" -> {
                    if (skuList.contains(billing.product_id)) {
                        addCreditCoin(billing.credit_coin)
                        logAnalyticsEvent(this, EngineAnalyticsConstant.HALF_YEARLY_PURCHASED)
                        billingPreference!!.setHalfYearlyPurchased(true)
                        Slave.IS_HALFYEARLY = billingPreference!!.isHalfYearlyPurchased()
                        showUpgradeDialog(billing.product_id)
                        break
                    }
                }
                "quarterly" -> {
                    if (skuList.contains(billing.product_id)) {
                        addCreditCoin(billing.credit_coin)
                        logAnalyticsEvent(this, EngineAnalyticsConstant.QUARTERLY_PURCHASED)
                        billingPreference!!.setQuarterlyPurchased(true)
                        Slave.IS_QUARTERLY = billingPreference!!.isQuarterlyPurchased()
                        showUpgradeDialog(billing.product_id)
                        break
                    }
                }
                "yearly" -> {
                    if (skuList.contains(billing.product_id)) {
                        addCreditCoin(billing.credit_coin)
                        logAnalyticsEvent(this, EngineAnalyticsConstant.YEARLY_PURCHASED)
                        billingPreference!!.setYearlyPurchased(true)
                        Slave.IS_YEARLY = billingPreference!!.isYearlyPurchased()
                        showUpgradeDialog(billing.product_id)
                        break
                    }
                }
                "pro" -> {
                    if (skuList.contains(billing.product_id)) {
                        billingPreference!!.setProPurchased(true)
                        Slave.IS_PRO = billingPreference!!.isProPurchased()
                        logAnalyticsEvent(this, EngineAnalyticsConstant.PRO_PURCHASED)
                        showUpgradeDialog(billing.product_id)
                        break
                    }
                }
            }
        }
    }

    /**
     * Sets the button from the tier the user holds. If they hold a lower tier and nothing above
     * it, the button is enabled as "Upgrade Subscription". If they hold yearly or pro, it is
     * disabled as "Subscribed". A branch runs only when billingResponseList has a row of that
     * type, and when no condition matches, the button keeps its earlier state.
     */
    private fun refreshUpgradeButton() {
        for (billing in SlavePrefs.billingResponseList) {
            when (billing.billing_type) {
                "weekly" -> {
                    if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY && !Slave.IS_QUARTERLY && !Slave.IS_MONTHLY && Slave.IS_WEEKLY) {
                        upgradeButton!!.isEnabled = true
                        upgradeButton!!.text = "Upgrade Subscription"
                    }
                }
                "monthly" -> {
                    if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY && !Slave.IS_QUARTERLY && Slave.IS_MONTHLY) {
                        upgradeButton!!.isEnabled = true
                        upgradeButton!!.text = "Upgrade Subscription"
                    }
                }
                "halfYear" -> {
                    if (!Slave.IS_PRO && !Slave.IS_YEARLY && Slave.IS_HALFYEARLY) {
                        upgradeButton!!.isEnabled = true
                        upgradeButton!!.text = "Upgrade Subscription"
                    }
                }
                "quarterly" -> {
                    if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY && Slave.IS_QUARTERLY) {
                        upgradeButton!!.isEnabled = true
                        upgradeButton!!.text = "Upgrade Subscription"
                    }
                }
                "yearly" -> {
                    if (Slave.IS_YEARLY) {
                        upgradeButton!!.isEnabled = false
                        upgradeButton!!.text = "Subscribed"
                    }
                }
                "pro" -> {
                    if (Slave.IS_PRO) {
                        upgradeButton!!.isEnabled = false
                        upgradeButton!!.text = "Subscribed"
                    }
                }
            }
        }
    }

    /**
     * Opened by markPurchasedSkus after a plan purchase. setCancelable(false) leaves the user two
     * ways out: close finishes this activity, and continue restarts the app through restartApp.
     */
    private fun showUpgradeDialog(packageName: String) {
        val dialog = Dialog(this, R.style.a)
        if (dialog.window != null) {
            // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.A0)
        if (dialog.window != null) {
            dialog.window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        logAnalyticsEvent(this, EngineAnalyticsConstant.UPGRADE_DIALOG_SHOWN + packageName)


        val userText = dialog.findViewById<TextView>(R.id.U3)
        val messageText = dialog.findViewById<TextView>(R.id.Q3)
        val dataHubPreference = DataHubPreference(this)
        var appname = dataHubPreference.appname
        // Example: an appname of "My#App" becomes "<b>MyApp</b>", so the greeting reads "MyApp
        // User," with the name in bold.
        if (appname!!.contains("#")) {
            appname = appname.replace("#", "")
        }

        appname = "<b>$appname</b>"
        userText.text = Html.fromHtml("$appname User,")
        // offerText comes from the last purchaseAtPosition call. It is null if no plan row was
        // chosen in this activity.
        messageText.text = Html.fromHtml("You have been upgraded to <b>$offerText</b> successfully.")

        val close_dialog = dialog.findViewById<LinearLayout>(R.id.o2)
        val continue_dialog = dialog.findViewById<LinearLayout>(R.id.p2)


        close_dialog.setOnClickListener {
            dialog.cancel()
            finish()
        }
        continue_dialog.setOnClickListener {
            dialog.dismiss()
            restartApp()
        }
        dialog.show()
    }


    /**
     * finish is already called in exitWithResult, and the result is set there before the default
     * back handling runs.
     */
    override fun onBackPressed() {
        exitWithResult()
        super.onBackPressed()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.X2 -> {
                // Clearing this before a plan purchase makes onPurchaseSuccess treat the result as
                // a plan, even if a credit tile was tapped earlier.
                creditPurchasePending = false
                logAnalyticsEvent(this, EngineAnalyticsConstant.PURCHASE_BUTTON_CLICK)
                if (adapter != null) {
                    // The adapter owns the selection, so the purchase uses the row highlighted in
                    // the list, not the last row the user clicked.
                    purchaseAtPosition(adapter!!.selectedPosition)
                }
            }
            R.id.Y -> {
                logAnalyticsEvent(this, EngineAnalyticsConstant.SKIP_BUTTON_CLICK)
                exitWithResult()
            }
            R.id.s1 -> {
                logAnalyticsEvent(this, EngineAnalyticsConstant.MANAGE_SUBSCRIPTION_CLICK)
                openPlaystoreAccount()
            }

            R.id.S0 -> {
                logAnalyticsEvent(this, EngineAnalyticsConstant.BACK_BUTTON_CLICK)
                exitWithResult()
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no network, the activity shows a toast and exits before the layout is inflated, so
        // binding and every view field stay unset on this path.
        if (!Utils.isNetworkConnected(this)) {
            Utils.showToast(this, getString(R.string.e))
            exitWithResult()
        } else {
            binding = InappBillingTypeCreditSystemBinding.inflate(layoutInflater)
            setContentView(binding.root)
            logAnalyticsEvent(this, EngineAnalyticsConstant.BILLING_PAGE_OPEN)
            // Stored in the static companion field so it can be read without an instance of this
            // activity.
            BillingListCreditSystemThemeThree.packageName = this.packageName

            if (intent != null) {
                showBackArrow = intent.getBooleanExtra("isShowBackArrow", false)
                // fromSplash is "true" only when the caller passes that string under
                // fromSplashExtraKey. Any other value, including a missing extra (null), hides the
                // skip button.
                fromSplash = intent.getStringExtra(fromSplashExtraKey)
                pageId = intent.getStringExtra(pageIdExtraKey)
            }

            timerLabel = findViewById(R.id.v0)
            timerContainer = findViewById(R.id.u0)
            hoursValue = findViewById(R.id.m4)
            hoursLabel = findViewById(R.id.n4)
            minutesValue = findViewById(R.id.o4)
            minutesLabel = findViewById(R.id.p4)
            secondsValue = findViewById(R.id.s4)
            secondsLabel = findViewById(R.id.t4)
            topTitle = findViewById(R.id.w4)

            gcmPreferences = GCMPreferences(this)
            billingPreference = BillingPreference(this)
            // The same rows the adapter lists (offer_product "no"), so its positions index this list.
            billingList = ArrayList(SlavePrefs.billingResponseList.filter { it.offer_product.equals("no", true) })
            creditList = SlavePrefs.creditResponseList

            trialDescription = findViewById(R.id.m3)
            backImage = findViewById(R.id.S0)

            backArrow = findViewById(R.id.s1)

            backArrow?.visibility = View.VISIBLE

            skipButton = findViewById(R.id.Y)
            skipButton?.paintFlags = (skipButton?.paintFlags ?: 0) or Paint.UNDERLINE_TEXT_FLAG

            val inAppbenifits = findViewById<TextView>(R.id.S3)
            val benifitLayout = findViewById<LinearLayout>(R.id.T3)
            if (fromSplash == "true") {
                skipButton?.visibility = View.VISIBLE
                backImage?.visibility = View.VISIBLE
            } else {
                skipButton?.visibility = View.GONE
                backImage?.visibility = View.VISIBLE
            }
            // Must run after binding is set in this branch and after creditList is loaded above,
            // because it reads both.
            bindCreditViews()

            topTitle?.text = SlavePrefs.inappTopTitle
            inAppbenifits.text = SlavePrefs.inappBenefitTitle

            setupTimer()

            // The activity passes itself as listener, so purchase results arrive in
            // onPurchaseSuccess, onPurchaseFailed and onPurchaseCancelled.
            billingManager = InAppBillingManager(this, this)
            upgradeButton = findViewById(R.id.X2)
            // Must follow the fromSplash visibility block above, because it may hide the skip
            // button again.
            updateSkipButton()

            upgradeButton?.setOnClickListener(this)
            skipButton?.setOnClickListener(this)
            backImage?.setOnClickListener(this)
            backArrow?.setOnClickListener(this)

            val recyclerView = findViewById<RecyclerView>(R.id.q1)
            val llm = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            recyclerView.layoutManager = llm

            // Two seconds after start, the list scrolls smoothly to its last row when there is
            // more than one row. An exception, such as one from a null list, is ignored.
            Handler().postDelayed({
                try {
                    if (billingList?.size!! > 1) {
                        recyclerView.smoothScrollToPosition(billingList?.size?.minus(1) ?: 0)
                    }
                } catch (e: Exception) {
                }
            }, 2000)


            val benefitSubtitle = SlavePrefs.inappBenefitSubtitle

            val benefit_title = benefitSubtitle.toString()

            try {
                // Each line of the subtitle becomes its own row with a leading drawable. Trailing
                // empty parts are dropped, so "A\nB\n" gives two rows, "A" and "B".
                val benefit_title_array = benefit_title.split("\n".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                for (s in benefit_title_array) {

                    val tv = TextView(this)
                    val lparams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // Set the left-hand compound drawable
                    tv.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.u, 0, 0, 0
                    )
                    tv.compoundDrawablePadding = 10

                    lparams.setMargins(0, 5, 0, 0)

                    tv.text = s
                    tv.setTextColor(ContextCompat.getColor(this, R.color.n))

                    tv.layoutParams = lparams

                    benifitLayout.addView(tv)
                }
            } catch (e: Exception) {

                // Fallback: the whole subtitle is shown as one plain row with no drawable.
                val tv = TextView(this)
                val lparams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                tv.text = benefit_title
                tv.setTextColor(ContextCompat.getColor(this, R.color.c))
                tv.layoutParams = lparams

                benifitLayout.addView(tv)
            }
            // The adapter is attached only when there is at least one plan row. With an empty
            // list, the upgrade button click does nothing because adapter stays null.
            if (billingList != null && billingList!!.size > 0) {
                adapter = BillingListAdaptertheme1(
                    this, billingList!!, this@BillingListCreditSystemThemeThree
                )

                recyclerView.adapter = adapter
            }
            val bannerLayout = findViewById<LinearLayout>(R.id.h)
            // The banner is added right away. Both load callbacks are empty, so a failed load
            // leaves whatever view getBannerView returned in place.
            val bannerView = AHandler.getInstance().getBannerView(
                this,
                "BillingListActivityTheme1",
                object : OnBannerAdsIdLoaded {
                    override fun onBannerAdLoaded() {
                    }

                    override fun onBannerAdFailed() {}
                })
            bannerLayout.addView(bannerView)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resetting it here affects only this instance, which is being destroyed. A new instance
        // starts with false anyway.
        purchaseRecorded = false
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Called by the adapter when a row becomes selected. It updates the button text as
     * onViewClicked does, and it also rebuilds the trial description.
     */
    override fun onItemSelected(position: Int) {
        val billing = billingList!![position]
        if (Slave.hasPurchased(this)) {
            refreshUpgradeButton()
        } else {
            upgradeButton!!.text = billing.button_text
        }

        // A "#" in iap_trial_des marks where the price goes. Example: "Then #/month" with price
        // "$4.99" becomes "Then $4.99/month".
        if (billing.iap_trial_des != null && billing.iap_trial_des!!.isNotEmpty() &&
            billing.iap_trial_des!!.contains("#")
        ) {
            val trialText = billing.iap_trial_des!!.split("#".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            trialDescription!!.text = ""
            // The row's own product_price is preferred. Slave.getOfferProductPrice is asked only
            // when that price is null or empty.
            val billingPrice = if (billing.product_price != null && billing.product_price!!.isNotEmpty()) {
                    billing.product_price
                } else {
                    Slave.getOfferProductPrice(billing)
                }
            trialDescription!!.text = (trialText[0] + Html.fromHtml(billingPrice ?: "") + trialText[1])
        } else {
            trialDescription!!.text = billing.iap_trial_des
        }
    }

    /**
     * For a buyer, the button shows their tier state from refreshUpgradeButton. For a non-buyer,
     * it shows the clicked row's button_text.
     */
    override fun onViewClicked(mView: View, position: Int) {
        val billing = billingList!![position]
        if (Slave.hasPurchased(this)) {
            refreshUpgradeButton()
        } else {
            upgradeButton!!.text = billing.button_text
        }
    }

    override fun onRedirectClicked(mView: View, reDirectUrl: String) {}

    override fun onTrialStatusChanged(acknowledge: Boolean?) {}

    override fun onPurchaseSuccess(purchase: ArrayList<Purchase>) {
        logAnalyticsEvent(this, EngineAnalyticsConstant.PURCHASE_SUCCESS)
        Log.d("BillingListActivitytheme1", "onPurchaseSuccess A13 : >>> suceess$purchase")
        if (creditPurchasePending) {
            creditPurchasePending = false
            // If no credit tile index was set, the ?: return leaves the whole method, skipping the
            // final log as well.
            val selectedCredit = creditList?.get(selectedCreditIndex ?: return)
            for (p in purchase) {
                val creditValue = selectedCredit?.credit_coin.toString()
                if (p.products.contains(selectedCredit?.credit_product_id) && !purchaseRecorded) {
                    purchaseRecorded = true
                    // Coins are the pack's credit_coin times the purchase quantity. For example,
                    // "100" with quantity 2 adds 200.
                    setPurchasedcoins(creditValue.toInt() * p.quantity)
                    reportPurchase(selectedCredit?.credit_product_id.toString(), "Success")
                }
            }
        } else {
            for (p in purchase) {
                // Each purchase's product ids pass through InAppBillingManager.planProductIds
                // before tier matching. Every id is then reported as a success, whether or not it
                // matched a tier.
                markPurchasedSkus(InAppBillingManager.planProductIds(p.skus))
                for (ss in p.skus) {
                    reportPurchase(ss, "Success")
                }
            }
        }
        Log.d("InAppBillingManager", "onPurchasesUpdated: listener onPurchaseSuccess   ")
    }

    /**
     * The credit flag is cleared and every tier flag is reset, so a failed purchase never leaves a
     * tier marked as bought. Each listed id is reported as "Failed".
     */
    override fun onPurchaseFailed(productID: List<String>) {
        creditPurchasePending = false
        logAnalyticsEvent(this, EngineAnalyticsConstant.PURCHASE_FAILED)
        resetPurchaseFlags()
        for (ss in productID) {
            reportPurchase(ss, "Failed")
        }
        Log.d("InAppBillingManager", "onPurchasesUpdated: listener onPurchaseFailed   ")
    }

    override fun onPurchaseCancelled(productId: String) {
        logAnalyticsEvent(this, EngineAnalyticsConstant.PURCHASE_USER_CANCEL)
        // purchaseCreditProduct does not call reportPurchase, so credit flows do not set
        // purchaseAttempted. A cancel is reported only when a plan attempt is still armed.
        if (purchaseAttempted) {
            purchaseAttempted = false
            reportPurchase(productId, "UserCancel")
        }
    }
     /**
      * Adds a plan's bonus coins through GCMPreferences with reason "Purchase" and operation
      * "add". An empty string is skipped, and any exception is swallowed so the purchase handling
      * goes on.
      */
     fun addCreditCoin(coinValue: String) {
        if (coinValue != "") {
            try {
                if (gcmPreferences != null) {
                    gcmPreferences?.addedCoinUpdate(coinValue, "Purchase", "add", object : CreditSystemCoinRefreshCallback {
                        override fun onCoinRefreshed() {}
                    })
                }
            } catch (e: Exception) {

            }
        }
    }

     /**
      * Credit packs are always INAPP products. The manager is told the selected id and marked
      * consumable before the purchase starts.
      */
     fun purchaseCreditProduct(productId: String) {
        val productList: MutableList<QueryProductDetailsParams.Product> = ArrayList()
        productList.add(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        )
        billingManager!!.setSelectedProductId(productId)
        billingManager!!.setConsumable(true)
        billingManager!!.startPurchase(BillingClient.ProductType.INAPP, productList, false)
    }

     /**
      * The count is passed as a decimal string with the same "Purchase" and "add" arguments used
      * by addCreditCoin. Nothing happens when gcmPreferences is null.
      */
     fun setPurchasedcoins(count: Int) {
        if (gcmPreferences != null) {
            gcmPreferences!!.creditSystemCoinValue
        }

        if (gcmPreferences != null) {
            gcmPreferences!!.addedCoinUpdate(
                "" + count,
                "Purchase",
                "add",
                object : CreditSystemCoinRefreshCallback {
                    override fun onCoinRefreshed() {}
                }
            )
        }
    }

    companion object {
        /**
         * JvmField exposes these as plain static fields to Java callers. The two key strings are
         * the intent extra names read in onCreate.
         */
        @JvmField
        var packageName: String? = null
        @JvmField
        var fromSplashExtraKey: String = "FromSplash"
        @JvmField
        var pageIdExtraKey: String = "Billing_PageId"
    }

    /**
     * Wires three credit slots, at indexes 0, 1 and 2 of creditList, and fills their text and
     * icons. Each click handler records its index, marks a credit purchase as pending and resets
     * purchaseRecorded before any purchase starts, so onPurchaseSuccess can find the pack.
     */
    fun bindCreditViews() {
        binding.p.setOnClickListener {
            selectedCreditIndex = 0
            creditPurchasePending = true
            purchaseRecorded = false
            // When signed in, the purchase starts at once. Slot 0 also starts it right after
            // launching login when signed out.
            if (LoginHelper().isSignedIn(binding.root.context)) {
                creditList?.get(0)?.credit_product_id?.let { creditProductId ->
                    purchaseCreditProduct(
                        creditProductId
                    )
                }
            } else {
                AHandler.getInstance().launchLogin(binding.root.context as Activity, "dont_loose")
                creditList?.get(0)?.credit_product_id?.let { creditProductId ->
                    purchaseCreditProduct(
                        creditProductId
                    )
                }
            }
        }

        binding.q.setOnClickListener {
            selectedCreditIndex = 1
            creditPurchasePending = true
            purchaseRecorded = false
            if (LoginHelper().isSignedIn(binding.root.context)) {
                creditList?.get(1)?.credit_product_id?.let { creditProductId ->
                    purchaseCreditProduct(
                        creditProductId
                    )
                }
            } else {
                // Slots 1 and 2 only launch login when signed out. No purchase starts from that
                // click.
                AHandler.getInstance().launchLogin(binding.root.context as Activity, "dont_loose")
            }
        }

        binding.r.setOnClickListener {
            selectedCreditIndex = 2
            creditPurchasePending = true
            purchaseRecorded = false
            if (LoginHelper().isSignedIn(binding.root.context)) {
                creditList?.get(2)?.credit_product_id?.let { creditProductId ->
                    purchaseCreditProduct(
                        creditProductId
                    )
                }

            } else {
                AHandler.getInstance().launchLogin(binding.root.context as Activity, "dont_loose")
            }
        }

        // Only indexes 0 to 2 are shown, and any further credit entries are ignored. Each slot
        // gets its coin count, subtitle, an HTML price parsed in legacy mode, and an icon loaded
        // by Picasso.
        creditList?.forEachIndexed { index, value ->
            println("Index: $index, Item: $value")
            when (index) {
                0 -> {
                    binding.x.text = value.credit_coin
                    binding.t.text = value.credit_subtitle
                    binding.u.text =
                        Html.fromHtml(value.credit_price, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    Picasso.get().load(value.credit_icon).into(binding.i)
                }

                1 -> {
                    binding.y.text = value.credit_coin
                    binding.D.text = value.credit_subtitle
                    binding.v.text =
                        Html.fromHtml(value.credit_price, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    Picasso.get().load(value.credit_icon).into(binding.j)
                }

                2 -> {
                    binding.z.text = value.credit_coin
                    binding.E.text = value.credit_subtitle
                    binding.w.text =
                        Html.fromHtml(value.credit_price, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    Picasso.get().load(value.credit_icon).into(binding.k)
                }
            }
        }
    }
}
