/*
 * Shows a full-screen ad between tutorial pages, then forwards to the page named by the
 * "tutorial_activity" extra. onCreate clears the full-ads-shown preference. It then either
 * requests a full ad, when the user has not purchased and Utils allows ads, or forwards at once.
 * The ad's close callback, onResume when it reads the preference as true, and the back button all
 * end in openNextActivity, which starts the chosen screen and finishes this one. The ad-close and
 * onResume paths reset the preference to false before forwarding.
 */
package com.application.tutorial.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.OnBackPressedCallback
import com.application.tutorial.activity.anim.Animatoo
import com.application.tutorial.databinding.TransAdsActivityBinding
import engine.app.adshandler.AHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logEvent
import engine.app.fcm.GCMPreferences
import engine.app.server.v2.Slave
import engine.app.serviceprovider.Utils
import engine.onboarding.normalonboarding.BaseActivityTutorial

class TransAdsLoading : BaseActivityTutorial() {

    private var binding: TransAdsActivityBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = TransAdsActivityBinding.inflate(layoutInflater)
        // Cleared before any ad request because onResume runs after onCreate; a true value left
        // from an earlier screen would make it forward straight away.
        GCMPreferences(this).setFullAdsShow(false)
        setContentView(binding?.root)

        logEvent(
            this,
            "TUTORIAL_PAGE"
        )

        if (!Slave.hasPurchased(this)
            && Utils.canShowAds(this)
        ) {

            AHandler.getInstance()
                .showFullAds(this, EngineAnalyticsConstant.tutorialAdsSource()) {
                    onAdClosed()
                }
                
        } else {
            openNextActivity()
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                openNextActivity()
            }
        })

    }

    private fun onAdClosed() {
        println("TransAdsLoading.onResume olololoaaa>>>>> dddddd")
        GCMPreferences(this).setFullAdsShow(false)
        openNextActivity()
    }

    private fun openNextActivity() {
        // Set by the tutorial pages, for example "second_tutorial_activity" from the first page; a
        // missing extra is turned into an empty string before the lookup.
        val bundle = intent.getStringExtra("tutorial_activity")
        Log.d("TransAdsLoading", "onOpenTutorial A15 : $bundle")
        val e = ActivityEnum.fromValue(bundle ?: "")
        val nextActivity = e?.activityClass
        startActivity(Intent(this, nextActivity))
        Animatoo.applyForwardTransition(this)
        // Finishing keeps this screen off the back stack, so back on the next screen never lands
        // here again.
        finish()
    }

    override fun onResume() {
        super.onResume()
        println("TransAdsLoading.onResume olololoaaa>>>>> aaaaa")
        if (GCMPreferences(this).isFullAdsShow()) {
            println("TransAdsLoading.onResume olololoaaa>>>>> bbbbb")

            GCMPreferences(this).setFullAdsShow(false)
            openNextActivity()
        } else {
            println("TransAdsLoading.onResume olololoaaa>>>>> cccc")
        }
    }

    companion object
}
