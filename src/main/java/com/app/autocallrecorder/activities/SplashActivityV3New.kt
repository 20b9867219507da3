/*
 * Drives the app's launch screen. It shows a splash layout, starts ad loading after a consent
 * check, schedules four NotificationWorker jobs, and then forwards to TransLaunchFullAdsActivity,
 * or to PasswordPageActivity when a password preference is on. Three flags gate the hand-off:
 * adReady from the banner callbacks, adCompleted from the full-ad cache callbacks and
 * broadcastReceived from the local EVENT_BANNER_CACHING broadcast. Whichever of them arrives last
 * triggers the next step. A returning user is forwarded automatically, with a timed fallback. On a
 * first launch the start layout is revealed instead, and the user must tick the privacy box and
 * pass the permission step before navigate runs and the first-time flag is cleared.
 */
package com.app.autocallrecorder.activities

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf

import com.airbnb.lottie.LottieAnimationView
import com.app.autocallrecorder.base.BaseActivity
import com.app.autocallrecorder.engine.AppMapperConstant
import com.app.autocallrecorder.engine.TransLaunchFullAdsActivity
import com.app.autocallrecorder.interfaces.OnAppRestoreListener
import com.app.autocallrecorder.notifcation.NotificationWorker
import com.app.autocallrecorder.utils.LoadApplicationsForRecovery
import com.app.autocallrecorder.utils.Prefs
import com.app.autocallrecorder.utils.RecordingListHelper
import com.q4u.autocallrecorder.R

import engine.app.adshandler.AHandler
import engine.app.analytics.logEvent
import engine.app.fcm.GCMPreferences
import engine.app.gdpr.ConsentRequestHandler
import engine.app.listener.OnBannerAdsIdLoaded
import engine.app.listener.OnCacheFullAdLoaded
import engine.app.listener.onVersionParsingComplete
import engine.app.openads.AppOpenAdsHandler
import engine.app.server.v2.DataHubPreference
import engine.app.server.v2.Slave
import engine.app.serviceprovider.Utils
import engine.util.LinearLayoutBannerAdsContainer

import java.sql.DriverManager
import java.util.concurrent.TimeUnit

/**
 * Implements OnBannerAdsIdLoaded and passes itself to the banner container and to getBannerView in
 * loadBannerAd. Both of its banner callbacks funnel into onBannerResult.
 */
class SplashActivityV3New : BaseActivity(), OnBannerAdsIdLoaded {
    private var imageView: RelativeLayout? = null
    var layoutStart: RelativeLayout? = null
    private var fallbackHandler: Handler? = null
    /**
     * Set by the first navigate call, so later signals or the fallback timer cannot start the next
     * screen twice. initViews resets it to false, so each initialisation allows one hand-off.
     */
    private var isLaunching = false
    private var gcmPreferences: GCMPreferences? = null
    /**
     * Filled from the launching intent's type extra in openNextScreen and forwarded as a string by
     * openHomeScreen.
     */
    private var type: String? = null
    private val versionServiceRunable: Runnable = object : Runnable {
        override fun run() {
        }
    }

    /**
     * Posted only for returning users in loadBannerAd, using the configured splash caching delay.
     * It is removed once all three signals arrive, and again in onDestroy.
     */
    private val navigateRunnable = Runnable {
        // timeout fallback
        navigate()
    }

    /**
     * One of three readiness signals, with adCompleted and broadcastReceived. None of them is ever
     * reset to false, so each check below only has to catch the moment the last one arrives.
     */
    private var adReady = false   // banner callback
    private var adCompleted = false   // callback aaya
    private var broadcastReceived = false   // receiver chala
    /**
     * Set only when cachingRunnable reveals the start layout. completeFirstLaunch reads it to skip
     * its early-return guard.
     */
    private var isShow = false

    // shows the start layout when caching has not finished in time
    private val cachingRunnable = Runnable {

        Log.d("LibLoader", "onCacheFullAd: hi ads callinwaaa 007")
        // This runnable is only posted on a first launch, so isFirsttime is normally still true
        // here. The start layout is therefore shown whatever the other three flags hold.
        if (gcmPreferences!!.isFirsttime || !adCompleted || !adReady || !broadcastReceived) {
            isShow = true
            layoutStart!!.visibility = View.VISIBLE
            progressBar!!.visibility = View.GONE
        }
    }

    /**
     * Registered as a field initialiser because the Activity Result API requires registration
     * before the activity is started. Only RESULT_OK from the permission screen continues; any
     * other result leaves the user on the start layout.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) completeFirstLaunch()
        }
    /**
     * Holds cachingRunnable on first launches. onBannerResult and onAdCompleted cancel it when
     * they reveal the start layout themselves.
     */
    private var cachingHandler: Handler? = null
    private var progressBar: LottieAnimationView? = null

    private var timeoutHandler: Handler? = null


    /**
     * Set when the user leaves for the app settings from the permission-denied dialog, so the next
     * onResume re-runs initialize exactly once.
     */
    private var returningFromSettings = false

    /**
     * Records the third signal. For a returning user whose banner and cache signals are already
     * in, it navigates and drops the fallback. On a first launch it never reveals the start layout
     * itself; that is left to the ad callbacks or cachingRunnable.
     */
    private val cachingReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

            broadcastReceived = true
            if (!gcmPreferences!!.isFirsttime && adReady && adCompleted && broadcastReceived) {
                navigate()
                try {
                    fallbackHandler?.removeCallbacks(navigateRunnable)
                } catch (e: Exception) {
                    DriverManager.println("exception splash 1 \$e")
                }
            }
            println("SplashActivityV3New.onReceive sfgkjhsdkfjhgjksdhadg ${intent?.action}")
        }
    }

    /**
     * Delegates to openNextScreen, which picks the real destination from the intent extras, and
     * then finishes the splash.
     */
    private fun navigate() {
        if (!isLaunching) {
            isLaunching = true
            openNextScreen(TransLaunchFullAdsActivity::class.java)
            finish()
        }
    }

    /**
     * Used when the launching intent carried both click_type and click_value. It stores the class
     * name in PREF_HOME_PAGE_ACTIVITY and routes through PasswordPageActivity when
     * PREF_SHOW_PASSWORD alone is true. It copies the click pair and keyCDOOPEN onto the new
     * intent.
     */
    private fun openHomeWithClick(
        cls: Class<*>,
        clickType: String?,
        clickValue: String?
    ) {
        // Read from the activity's own intent before the local val intent below shadows that name.
        val cdo = intent.getStringExtra("keyCDOOPEN")
        RecordingListHelper.getInstance().initialize(this)
        Prefs.putString(
            this,
            "PREF_HOME_PAGE_ACTIVITY",
            cls.name
        )

        val context = applicationContext
        val isPasswordEnabled = Prefs.getBoolean(context, "PREF_SHOW_PASSWORD", false)

        Log.d(
            "HomePageActivity",
            "Test onCreate3333..." + type + "  " + isPasswordEnabled + "    " + clickType + "  " + clickValue
        )
        val destination = if (isPasswordEnabled) {
            PasswordPageActivity::class.java
        } else {
            cls
        }

        val intent = Intent(this, destination)
        intent.putExtra(
            AppMapperConstant.getInstance().extraKey,
            AppMapperConstant.getInstance().extraValue
        )
        intent.putExtra("from_splash", true)
        intent.putExtra("click_type", clickType)
        intent.putExtra("click_value", clickValue)
        intent.putExtra("keyCDOOPEN", cdo)
        startActivity(intent)
        finish()
    }

    /**
     * Reached from the start layout click, either directly when PREF_GRANT_PERMISSIONS is already
     * true or through the permission screen's RESULT_OK. If cachingRunnable has not shown the
     * layout, it returns early when the broadcast is the only signal so far. Otherwise, on a first
     * launch it navigates and then clears the first-time flag, so later launches take the
     * automatic path. For a returning user it does nothing.
     */
    private fun completeFirstLaunch() {
        if (!isShow) {
            if (gcmPreferences!!.isFirsttime && !adReady && !adCompleted && broadcastReceived) {
                return
            }
        }
        if (gcmPreferences!!.isFirsttime) {
            navigate()
            gcmPreferences!!.setFirstTime(false)
        }
    }

    /**
     * Shared by the load and fail callbacks, so a failed banner counts as ready just like a loaded
     * one. adReady is set only after a further 1500 ms on the main looper. For example, a banner
     * callback at 2.0 s marks the banner ready at 3.5 s. If the cache signal and broadcast are
     * already in by then, a first launch shows the start layout, while a returning user navigates.
     */
    private fun onBannerResult() {
        Log.d("LibLoader", "onCacheFullAd: hi ads callinwaaa 005")
        Handler(Looper.getMainLooper()).postDelayed({
            adReady = true
            if (gcmPreferences!!.isFirsttime && adCompleted && broadcastReceived) {
                layoutStart!!.visibility = View.VISIBLE
                progressBar!!.visibility = View.GONE
                try {
                    cachingHandler?.removeCallbacks(cachingRunnable)
                } catch (e: Exception) {
                    DriverManager.println("exception splash 1 \$e")
                }

            }
            if (!gcmPreferences!!.isFirsttime && adCompleted && broadcastReceived) {
                navigate()
                try {
                    fallbackHandler?.removeCallbacks(navigateRunnable)
                } catch (e: Exception) {
                    DriverManager.println("exception splash 1 \$e")
                }
            }


        }, 1500)
    }

    /**
     * Called for both success and failure of the full-ad cache, so a failed cache never blocks the
     * splash. It mirrors onBannerResult without the delay: first launches reveal the start layout
     * and drop cachingRunnable, and returning users navigate through cancelNavigateTimeout.
     */
    private fun onAdCompleted() {

        Log.d("LibLoader", "onCacheFullAd: hi ads callinwaaa 008 ")
        adCompleted = true
        if (gcmPreferences!!.isFirsttime && adReady && broadcastReceived) {
            layoutStart!!.visibility = View.VISIBLE
            progressBar!!.visibility = View.GONE
            try {
                cachingHandler?.removeCallbacks(cachingRunnable)
            } catch (e: Exception) {
                DriverManager.println("exception splash 1 \$e")
            }

        }
        if (!gcmPreferences!!.isFirsttime && adReady && broadcastReceived) {
            try {
                cancelNavigateTimeout()
            } catch (e: Exception) {
                DriverManager.println("exception splash 1 \$e")
            }
        }


    }

    /**
     * Navigates first, then removes the pending fallback. If the fallback already fired,
     * isLaunching stops a second start.
     */
    private fun cancelNavigateTimeout() {
        Log.d("LibLoader", "onCacheFullAd: hi ads callinwaaa 006")
        navigate()
        try {
            fallbackHandler?.removeCallbacks(navigateRunnable)
        } catch (e: Exception) {
            DriverManager.println("exception splash 1 \$e")
        }
    }


    /**
     * Runs from the ConsentRequestHandler callback. It starts the full-ad cache, whose success and
     * failure both feed onAdCompleted, and puts the banner view inside a
     * LinearLayoutBannerAdsContainer. For returning users it also arms the navigate fallback, so
     * the splash leaves even if a signal never arrives.
     */
    private fun loadBannerAd() {
        val adsbanner = findViewById(R.id.adsbanner) as LinearLayout

        AHandler.getInstance().loadFullAdsCache(this, object : OnCacheFullAdLoaded {
            override fun onCacheFullAd() {
                onAdCompleted()

            }

            override fun onCacheFullAdFailed() {
                onAdCompleted()
            }
        }, object : onVersionParsingComplete {
            override fun onParsingComplete() {
                try {
                    timeoutHandler?.removeCallbacks(versionServiceRunable)
                } catch (e: Exception) {
                }
            }
        })

        val bannerContainer = LinearLayoutBannerAdsContainer(this, this)

        val view = AHandler.getInstance().getBannerView(this, "SplashActivity3New",this);

        bannerContainer.addView(view)


        // Cleared first so that, if loadBannerAd runs again on the same layout after initialize
        // repeats, a second banner is not stacked under the first.
        adsbanner.removeAllViews()
        adsbanner.addView(bannerContainer)

        if (!gcmPreferences!!.isFirsttime) {
            fallbackHandler = Handler()
            fallbackHandler!!.postDelayed(
                navigateRunnable, Slave.getMillisecondsForSplash(DataHubPreference(this).getSplashCachingTiming())
            )
        }


    }

    /**
     * Enqueues periodic NotificationWorker work whose unique name is taskType; the same string is
     * also passed as input data. KEEP leaves an already scheduled job of that name untouched, so
     * calling this on every launch does not restart its initial delay. Each run waits for a
     * connected network.
     */
    private fun schedulePeriodicWork(
        taskType: String,
        initialDelay: Long,
        initialDelayUnit: TimeUnit,
        repeatInterval: Long,
        repeatIntervalUnit: TimeUnit
    ) {
        // Create data object
        val data = workDataOf("taskType" to taskType)

        // Create periodic work request
        val workRequest = PeriodicWorkRequestBuilder<NotificationWorker>(
            repeatInterval, repeatIntervalUnit
        )
            .setInitialDelay(initialDelay, initialDelayUnit)
            .setInputData(data)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .build()

        // Enqueue the work request
        WorkManager.getInstance(this)
            .enqueueUniquePeriodicWork(
                taskType,
                ExistingPeriodicWorkPolicy.KEEP,
                workRequest
            )
    }

    /**
     * Finishes at once when this activity is not the root of its task, so a splash started inside
     * an existing task does not run the flow again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isTaskRoot) {
            finish()
            return
        }
        // Registered before the layout and ads start, so a broadcast sent during ad loading is not
        // missed.
        registerCachingReceiver()
        // requestWindowFeature has to run before setContentView, which happens in
        // showSplashLayout; Android throws if the order is reversed.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        showSplashLayout()

        // All three listener callbacks are empty, so the splash flow never waits on this task.
        val task = LoadApplicationsForRecovery(this, null, false,
            object : OnAppRestoreListener {
                override fun onRestoreStarted() {
                }

                override fun onAppRestored(pkgName: String) {

                }

                override fun onRestoreFinished() {

                }
            })
        task.execute()
        scheduleWorkers()
        timeoutHandler = Handler(Looper.getMainLooper())
        timeoutHandler?.postDelayed(versionServiceRunable, 3000)
    }

    /**
     * Removing the fallback keeps it from opening the next screen after the splash is gone. The
     * receiver registered in onCreate is released here.
     */
    override fun onDestroy() {
        super.onDestroy()
        fallbackHandler?.removeCallbacks(navigateRunnable)
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(cachingReceiver)
    }

    /**
     * Handles request code 100, and only the first result entry decides. A grant re-runs
     * initialize. A denial shows a dialog that cannot be cancelled, so the user must choose:
     * Enable opens this app's details page in system settings, and Not Now closes the splash.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 100) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initialize()
            } else {
                val builder = AlertDialog.Builder(
                    this
                ).setTitle("Required Permissions").setMessage(
                    "Please allow required permissions to use call recorder.\n" +
                            "Go to App->Permissions and then enable all permissions."
                )
                    .setPositiveButton(
                        "Enable",
                        DialogInterface.OnClickListener { dialogInterface, i ->
                            returningFromSettings = true
                            AppOpenAdsHandler.canShowAppOpenAd = false
                            dialogInterface.dismiss()
                            val intent = Intent()
                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            val uri = Uri.fromParts("package", packageName, null)
                            intent.data = uri
                            startActivity(intent)
                        })
                    .setNegativeButton(
                        "Not Now",
                        DialogInterface.OnClickListener { dialogInterface, i ->
                            // User cancelled the dialog
                            dialogInterface.dismiss()
                            finish()
                        })
                builder.setCancelable(false)
                builder.show()
            }
        }
    }

    /**
     * Re-runs initialize only after the settings detour. The flag is cleared right after, so
     * ordinary resumes do nothing.
     */
    override fun onResume() {
        super.onResume()
        if (returningFromSettings) initialize()
        returningFromSettings = false
    }

    /**
     * Can run more than once. Each call resets isLaunching, finds the views again, restarts the
     * caching timer on a first launch and requests consent again, whose callback loads the ads.
     * The start layout begins hidden in both branches and is revealed later by cachingRunnable or
     * the ad callbacks.
     */
    private fun initViews() {
        isLaunching = false
        layoutStart = findViewById(R.id.layoutStart)
        imageView = findViewById(R.id.imageView)
        progressBar = findViewById(R.id.progress_bar)


        //change color in text
        val txt = findViewById<TextView>(R.id.txtAppName)
        val text = "Automatic Call Recorder ACR"
        val sb = SpannableString(text)
        val fcsRed = ForegroundColorSpan(0xFFFF0000.toInt())
        // The text has 27 characters, so the span from 24 to 27 (end exclusive) covers its last
        // three letters and only ACR turns red.
        sb.setSpan(fcsRed, 24, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt.text = sb

        if (gcmPreferences!!.isFirsttime) {
            startCachingTimer()
            if (progressBar != null) progressBar?.visibility = View.VISIBLE
        } else {
            if (progressBar != null) progressBar?.visibility = View.VISIBLE
        }
        ConsentRequestHandler(this) {
            Log.d("ConsentRequestHandler", "Splash goForCaching ")

            loadBannerAd()
        }

        if (gcmPreferences!!.isFirsttime) {
            layoutStart?.visibility = View.GONE
        } else {
            layoutStart?.visibility = View.GONE
        }
        val privacyCheckbox = findViewById<AppCompatCheckBox>(R.id.privacy_checkbox)

        // Nothing proceeds until the privacy checkbox is ticked; an unticked box only produces a
        // toast.
        layoutStart?.setOnClickListener {
            if (privacyCheckbox.isChecked) {
                // The permission screen comes first; its RESULT_OK completes the first launch.
                if (Prefs.getBoolean(this, "PREF_GRANT_PERMISSIONS", false)) completeFirstLaunch()
                else activityResultLauncher.launch(Intent(this, PermissionActivity::class.java))
            } else {
                Toast.makeText(
                    this, getString(R.string.accept_privacy_policy),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }


        // terms and conditions layout
        val ll_tnc: LinearLayout = this.findViewById(R.id.layout_tnc)
        Utils().setTncLayout(this, ll_tnc, gcmPreferences!!.isFirsttime)
    }


    /**
     * Chooses the hand-off from the launching intent's extras. Both click_type and click_value go
     * to openHomeWithClick; both file path and file type get their own intent; anything else goes
     * through openMainScreen. A pair with one value missing falls through, so click_type alone
     * with no file extras ends in openMainScreen. Every branch starts its destination and
     * finishes.
     */
    private fun openNextScreen(nextActivity: Class<*>) {
        val clickType: String? = intent.getStringExtra("click_type")
        val clickValue: String? = intent.getStringExtra("click_value")
        type = intent.getStringExtra("type")


        val filePath =
            intent.getStringExtra("PARAM_FILE_PATH")
        val fileType =
            intent.getStringExtra("PARAM_FILE_TYPE")
        val fromNotify =
            intent.hasExtra("PARAM_FROM_NOTI")

        Log.d(
            "HomePageActivity",
            "Test onCreate111..." + type + "  " + filePath + "  " + fileType + "  " + clickType + "  " + clickValue

        )
         if (clickType != null && clickValue != null) {
            openHomeWithClick(nextActivity, clickType, clickValue)

        } else if (filePath != null && fileType != null) {
            logEvent(this, "An_SplashScreen_FromNotification")
            RecordingListHelper.getInstance().initialize(this)
            Prefs.putString(
                this,
                "PREF_HOME_PAGE_ACTIVITY",
                nextActivity.getName()
            )

            val context = applicationContext
            val isPasswordEnabled = Prefs.getBoolean(context, "PREF_SHOW_PASSWORD", false)

            // As in openHomeWithClick, only PREF_SHOW_PASSWORD is checked here, with no saved PIN
            // or fingerprint required.
            val destination = if (isPasswordEnabled) {
                PasswordPageActivity::class.java
            } else {
                nextActivity
            }


            val intent = Intent(this, destination)
            intent.putExtra(
                "from_splash",
                true
            )
            intent.putExtra(
                AppMapperConstant.getInstance().extraKey,
                AppMapperConstant.getInstance().extraValue
            )
            intent.putExtra("PARAM_FILE_TYPE", fileType)
            intent.putExtra(
                "PARAM_FILE_PATH",
                filePath
            )
            intent.putExtra("PARAM_FROM_NOTI", fromNotify)
            // Here the type extra carries the boolean fromNotify, whereas openHomeScreen puts the
            // string read from the launching intent.
            intent.putExtra("type", fromNotify)
            startActivity(intent)
            finish()
        } else {

            logEvent(this, "SplashScreen_AppLaunch")
            openMainScreen(nextActivity)
        }
    }


    /**
     * Handles request code 100 through the older result callback. RESULT_OK rebuilds the whole
     * layout with showSplashLayout, and any other result closes the splash. The permission screen
     * opened from the start layout uses activityResultLauncher instead.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                showSplashLayout()
            } else {
                finish()
            }
        }
    }


    /**
     * Only called on a first launch. The delay is the stored splash caching timing converted by
     * Slave.getMillisecondsForSplash, the same source as the returning-user fallback in
     * loadBannerAd.
     */
    private fun startCachingTimer() {


        cachingHandler = Handler(Looper.getMainLooper())
        cachingHandler?.postDelayed(cachingRunnable, Slave.getMillisecondsForSplash(DataHubPreference(this).getSplashCachingTiming()))
    }

    private fun openMainScreen(nextActivity: Class<*>) {
        RecordingListHelper.getInstance().initialize(this)
        openHomeScreen(nextActivity)
    }

    private fun openHomeScreen(nextActivity: Class<*>) {
        Prefs.putString(
            this,
            "PREF_HOME_PAGE_ACTIVITY",
            nextActivity.getName()
        )

        val context = applicationContext
        // Taken from the activity's intent before the local val intent below shadows it.
        val cdo = intent.getStringExtra("keyCDOOPEN")
        // Stricter than the other two branches. The password screen is used only when
        // PREF_SHOW_PASSWORD is on and either a PIN or a fingerprint has been saved.
        val isPasswordFlow = Prefs.getBoolean(context, "PREF_SHOW_PASSWORD", false) &&
                (Prefs.getBoolean(context, "PREF_SAVE_PINLOCK", false) ||
                        Prefs.getBoolean(context, "PREF_SAVE_FINGERPRINT", false))
        val destination = if (isPasswordFlow) {
            PasswordPageActivity::class.java
        } else {
            nextActivity
        }

        val intent = Intent(this, destination)
        intent.putExtra(
            "from_splash",
            true
        )
        intent.putExtra(
            AppMapperConstant.getInstance().extraKey,
            AppMapperConstant.getInstance().extraValue
        )
        intent.putExtra("type", type)
        intent.putExtra("keyCDOOPEN", cdo)
        startActivity(intent)
        finish()
    }

    /**
     * Creates GCMPreferences only once. Every !! read of gcmPreferences in the callbacks depends
     * on this having run before them.
     */
    private fun initPreferencesAndViews() {
        if (gcmPreferences == null) {
            gcmPreferences = GCMPreferences(this)
        }
        initViews()
    }

    /**
     * Called from onCreate and again after RESULT_OK in onActivityResult. Setting the content view
     * replaces every view, so initialize must follow to find them again and rebind the click
     * listener.
     */
    private fun showSplashLayout() {
        setContentView(R.layout.activity_splash_screen)
        initialize()
    }

    /**
     * The task names double as unique work names, so each of the four jobs exists at most once,
     * however often the splash runs.
     */
    private fun scheduleWorkers() {
        // Schedule Voice Recorder Work
        schedulePeriodicWork(
            "voice_recorder_action",
            6, TimeUnit.HOURS,
            48, TimeUnit.HOURS
        ) // First run after 6 hours, then every 48 hours

        // Schedule Call Recorder Work
        schedulePeriodicWork(
            "call_recorder_action",
            15, TimeUnit.MINUTES,
            1, TimeUnit.DAYS
        ) // First run after 15 minutes, then every day

        // Schedule Track Mobile Number Work
        schedulePeriodicWork(
            "track_mobile_number_action",
            1, TimeUnit.HOURS,
            24, TimeUnit.HOURS
        ) // First run after 1 hour, then every 24 hours

        // Schedule Know Who Is Calling Work
        schedulePeriodicWork(
            "know_who_is_calling_action",
            3, TimeUnit.HOURS,
            48, TimeUnit.HOURS
        ) // First run after 3 hours, then every 48 hours
    }

    private fun initialize() {
        initPreferencesAndViews()
    }

    /**
     * Load and failure take the same path, so a banner that never fills still lets the splash
     * continue.
     */
    override fun onBannerAdLoaded() {
        Log.d("LibLoader", "onCacheFullAd: hi ads callinwaaa 004 banner load")
        onBannerResult()
    }

    override fun onBannerAdFailed() {
        Log.d("LibLoader", "onCacheFullAd: hi ads callinwaaa 003 banner fail")
        onBannerResult()
    }

    /**
     * Listens only for EVENT_BANNER_CACHING on the local broadcast manager; onDestroy unregisters
     * it.
     */
    fun registerCachingReceiver() {
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                cachingReceiver,
                IntentFilter("EVENT_BANNER_CACHING")
            )
    }

    companion object

}
