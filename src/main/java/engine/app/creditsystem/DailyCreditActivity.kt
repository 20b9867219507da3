/*
 * Shows the user's credit balance, claimable daily and welcome credit cards in a swipeable pager,
 * a rewarded-ad offer and the credit history list. onCreate closes the screen when offline or when
 * the credit system is off. Otherwise it builds the pager from SlavePrefs values and starts a
 * history fetch. Claims and ad rewards go through GCMPreferences.addedCoinUpdate, and history
 * responses store the server total there. scheduleCoinUpdate copies the stored balance into the
 * label a second later. A local broadcast receiver, registered in onCreate and removed in
 * onDestroy, finishes the screen on logout or reloads the profile picture and history.
 */
package engine.app.creditsystem

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.pnd.adshandler.databinding.DailyCreditLayoutBinding
import com.squareup.picasso.Picasso
import engine.app.adshandler.AHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.fcm.GCMPreferences
import engine.app.inapp.BillingListCreditSystemThemeThree
import engine.app.listener.DialogEventListner
import engine.app.retrofit.api.ApiHelper
import engine.app.server.v2.DataHubPreference
import engine.app.server.v2.Slave
import engine.app.server.v2.SlavePrefs
import engine.app.serviceprovider.Utils
import engine.app.utils.EngineConstant
import engine.login.helper.LoginHelper
import engine.login.pref.LoginPreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

/**
 * Passes itself to the pager adapter as the coin-refresh callback.
 */
class DailyCreditActivity : AppCompatActivity(), CreditSystemCoinRefreshCallback {
    private var binding: DailyCreditLayoutBinding? = null
    var sharedPrefsHelper: SharedPreferencesHelper? = null
    var dataHubPrefs: DataHubPreference? = null
    /**
     * Holds the stored coin balance and the welcome-claimed flag. It is assigned in onCreate
     * before any method here reads it.
     */
    private var preferences: GCMPreferences? = null
    /**
     * Runs on lifecycleScope, so the request is cancelled with the activity. Only a non-empty
     * history installs the list adapter, saves totalCoin as the stored balance and schedules the
     * label refresh. An empty history leaves the list and balance unchanged, and a null response
     * is only logged.
     */
    private fun fetchUserCreditHistory() {
        lifecycleScope.launch {
            val fetchUserDetailsResponse = ApiHelper.fetchUserCreditHistoryAPI(this@DailyCreditActivity)
            if (fetchUserDetailsResponse != null) {
                if (fetchUserDetailsResponse.creditHistory.isNotEmpty()) {
                    withContext(Dispatchers.Main) {
                        val adapter = CreditClamHistoryAdapter(fetchUserDetailsResponse.creditHistory)
                        binding?.recyclerView?.layoutManager = LinearLayoutManager(this@DailyCreditActivity)
                        binding?.recyclerView?.adapter = adapter
                        fetchUserDetailsResponse.totalCoin?.let {
                            preferences?.setCreditSystemCoinValue(it.toInt())
                        }
                        scheduleCoinUpdate()
                    }
                }
            } else {
                println("Failed to fetch user credit history")
            }
        }
    }
    /**
     * Reads the balance only when the one-second delay ends, so the label shows whatever was
     * stored by then rather than at call time.
     */
    fun scheduleCoinUpdate() {
        Handler().postDelayed({
            binding?.secondText?.text = preferences?.creditSystemCoinValue.toString()
        }, 1000) // 1000ms = 1 second
    }

    /**
     * Returns without doing anything if the binding was never inflated. It is called again after a
     * welcome claim with a daily-only list, which replaces the adapter.
     */
    private fun setupPager(dailyCreditList: List<DailyCreditDataClass>) {
        val binding = binding ?: return

        val adapter = DailyCreditItemAdapter(dailyCreditList, object : DailyCreditItemClickCallBack {
            override fun onClaimClick(model: DailyCreditDataClass) {
                println("DailyCreditActivity.onClickItem asdfjaslkj $model")
                println("EngineConstant.onTick skdglfjlfsdfjgklasjlkasjd 0003")
                // Dispatches on the card's type string, which must match the names used to build
                // the list in onCreate.
                when (model.credit_type) {
                    "Welcome Credit" -> {
                        // The welcome bonus is granted only when a welcome value is configured.
                        // The credited amount comes from the card, not from SlavePrefs.
                        if (SlavePrefs.creditWelcomeCoin != null) {
                            if (SlavePrefs.creditWelcomeCoin!!.isNotEmpty()) {
                                try {
                                    preferences?.addedCoinUpdate(model.credit_value.toString(), "Welcome bonus", "claim", this@DailyCreditActivity)
                                    // Setting the flag stops the welcome card from being offered
                                    // again, both in onCreate and in onPageSelected.
                                    preferences?.setWelcomeCoinClaim(true)
                                    // Returns to the first page and rebuilds the pager with just
                                    // the daily card, or with no cards when no daily value is
                                    // configured.
                                    binding.viewPager.currentItem = 0
                                    val dailyCreditData = if (!SlavePrefs.creditDailyCoin.isNullOrEmpty()) {
                                        listOf(DailyCreditDataClass("Daily Credit", SlavePrefs.creditDailyCoin!!.toInt()))
                                    } else {
                                        emptyList()
                                    }
                                    setupPager(dailyCreditData)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        // Refreshes the label even when no welcome value is configured and nothing
                        // was credited.
                        scheduleCoinUpdate()
                    }
                    "Daily Credit" -> {
                        scheduleCoinUpdate()
                    }
                    "Exclusive Credit" -> {

                    }
                }
            }
        }, this)

        binding.viewPager.adapter = adapter

        binding.viewPager.setPageTransformer(MarginPageTransformer(40))
        // Scales each page by its distance from centre. Position 0 gives scaleY 1.0, position ±0.5
        // gives 0.925 and position ±1 gives 0.85.
        binding.viewPager.setPageTransformer { page, position ->
            page.scaleY = (1 - abs(position)) * 0.15f + 0.85f
        }
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (position == 0) {
                    binding.firstText.text= "Avail Daily Credits"
                } else if (position == 1) {
                    // Once the welcome credit is claimed, landing on index 1 snaps the pager back
                    // to the daily card.
                    if (preferences?.isWelcomeCoinClaim == true) {
                        binding.viewPager.currentItem = 0
                    }
                    binding.firstText.text= "Avail Welcome Credit"
                }else if (position == 2) {
                    binding.firstText.text= "Avail Exclusive Credits"
                }
            }
        })
        // Keeps more neighbouring pages laid out while the welcome card is still offered: 3 when
        // unclaimed, 2 after claiming.
        if(!preferences!!.isWelcomeCoinClaim) {
            binding.viewPager.offscreenPageLimit = 3
        }else{
            binding.viewPager.offscreenPageLimit = 2
        }

    }

    /**
     * With no stored login data or photo URL, the icon is left as it is.
     */
    private fun loadProfileImage() {
        val loginData = LoginPreference(this).getLoginData()
        if (loginData?.photUrl != null) {
            Picasso.get()
                .load(loginData.photUrl)
                .into(binding?.icon)
        }
    }

    /**
     * Re-fetches history, which saves the server total as the balance and refreshes the label.
     */
    override fun onCoinRefreshed() {
        fetchUserCreditHistory()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both early exits return before the binding is inflated, so none of the later setup runs.
        if (!Utils.isNetworkConnected(this)) {
            Utils.showToast(this, "Please check internet connection...")
            finish()
            return
        } else if (!AHandler.getInstance().isCreditSystemEnabled()) {
            finish()
            return
        }
        binding = DailyCreditLayoutBinding.inflate(layoutInflater)
        preferences = GCMPreferences(this@DailyCreditActivity)
        sharedPrefsHelper = SharedPreferencesHelper(this@DailyCreditActivity)
        dataHubPrefs = DataHubPreference(this@DailyCreditActivity)

        // Register for local broadcasts

        setContentView(binding?.root)
        // The receiver listens on this action string, and onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            creditReceiver,
            IntentFilter("TestCreditSystem")
        )

        // Starts the login flow each time the screen is created, before the UI handlers are set.
        AHandler.getInstance().launchLogin(this@DailyCreditActivity, "why_login")

        // Opening from a coin notification shows the notification-coin dialog only when a
        // notification coin value is configured. Both dialog callbacks do nothing.
        if(intent.getBooleanExtra("notificaion_coin_value",false)){
            if(Slave.CREDIT_NOTIFICATION_COIN!=null){
                EngineConstant.showNotificationCoinDialog(this@DailyCreditActivity,object : DialogEventListner{
                    override fun onConfirm() {
                    }

                    override fun onDismiss() {
                    }

                })
            }
        }
        // All remaining setup runs only when the binding was inflated.
        binding?.let { binding ->
            binding.linearLayout.setOnClickListener {
                val loginHelper = LoginHelper()
                // Header tap shows the account dialog to a signed-in user and starts the login
                // flow for anyone else.
                if (loginHelper.isSignedIn(this)) {
                    EngineConstant.showAccountDialog(this@DailyCreditActivity,object : DialogEventListner{
                        override fun onConfirm() {
                        }

                        override fun onDismiss() {
                        }

                    })
                }else{
                    AHandler.getInstance().launchLogin(this@DailyCreditActivity, "why_login")
                }
            }

            binding.firstLayout.setOnClickListener {

                // Opens the purchase screen, passing fromSplash as the string "false" along with
                // the current page id.
                val intent = Intent(this@DailyCreditActivity,BillingListCreditSystemThemeThree::class.java)
                intent.putExtra(BillingListCreditSystemThemeThree.fromSplashExtraKey, false.toString())
                intent.putExtra(BillingListCreditSystemThemeThree.pageIdExtraKey, EngineAnalyticsConstant.getPageIdNew())
                startActivity(intent)
            }

            binding.iconThree.setOnClickListener {
                finish()
            }

            // The ad card text names the configured reward. Without a value, the layout's default
            // text stays.
            if(!SlavePrefs.creditWatchAdsCoin.isNullOrEmpty()) {
                try {
                    binding.thirdText.text = "Watch an ad to earn "+SlavePrefs.creditWatchAdsCoin+" credit and start tracking flights!"
                }catch (e: Exception){

                }
            }



            binding.thirdLayout.setOnClickListener {
                // When the ad completes, the configured reward is added as a "Rewarded bonus"
                // claim. Declining the ad closes this screen, and prompt requests are ignored.
                CreditSystemAdsEventUtils(this@DailyCreditActivity).showRewardedAd(object :
                    CreditSystemAdsEventUtils.RewardedContinueCallback {
                    override fun onProceed() {
                        val rewardedCoin = SlavePrefs.creditWatchAdsCoin
                        if (!rewardedCoin.isNullOrEmpty()) {
                            try {
                                preferences?.addedCoinUpdate(rewardedCoin, "Rewarded bonus", "claim", this@DailyCreditActivity)
                                scheduleCoinUpdate()
                            } catch (e: Exception) {
                            }
                        }
                    }

                    override fun onDenied() {
                        finish()
                    }

                    override fun onPromptRequired(customMessage: String) {
                    }
                })
            }

            val dailyCredit = SlavePrefs.creditDailyCoin
            val welcomeCredit = SlavePrefs.creditWelcomeCoin

            // The pager gets cards only when both daily and welcome values are configured. For
            // example, daily "5" and welcome "20", not yet claimed, give [Daily 5, Welcome 20];
            // after claiming, only [Daily 5].
            val dailyCreditList = if (!dailyCredit.isNullOrEmpty() && !welcomeCredit.isNullOrEmpty()) {
                if(!preferences!!.isWelcomeCoinClaim) {
                    listOf(
                        DailyCreditDataClass("Daily Credit", dailyCredit.toInt()),
                        DailyCreditDataClass("Welcome Credit", welcomeCredit.toInt())
                    )
                }else{
                    listOf(
                        DailyCreditDataClass("Daily Credit", dailyCredit.toInt())
                    )
                }
            } else {
                emptyList()
            }

            setupPager(dailyCreditList)

            // The history fetch schedules its own label refresh once it stores the total, in
            // addition to the refresh scheduled just below.
            loadProfileImage()

            // Fetch user credit history
            fetchUserCreditHistory()

            // Schedule coin update
            scheduleCoinUpdate()

        }
    }

    /**
     * A true google_logout extra closes the screen. Any other broadcast on the action reloads the
     * photo and history.
     */
    private val creditReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getBooleanExtra("google_logout", false)) {
                finish()
            } else {
                loadProfileImage()
                fetchUserCreditHistory()
            }
        }
    }

    // Cleanup receivers on destroy
    override fun onDestroy() {
        super.onDestroy()
        // Unregister the local broadcast receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(creditReceiver)
    }
    override fun onResume() {
        super.onResume()
    }
}
