/*
 * Shows the fourth tutorial screen: it inflates its binding, logs an analytics event, animates a
 * progress bar over 2.5 seconds while the next button stays disabled, and adds the "Onboard_4" ad
 * view to the ads container. Next and system back both go through completeTutorial, which
 * increments the stored remaining-tutorial-page count, sends a local broadcast and finishes the
 * activity. Previous instead reopens TutorialActivityTutorial3 with the back transition.
 */
package com.application.tutorial.activity

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.application.tutorial.R
import com.application.tutorial.activity.anim.Animatoo
import com.application.tutorial.databinding.ActivityTutorial4Binding
import engine.app.adshandler.AHandler
import engine.app.analytics.logAnalyticsEvent
import engine.app.fcm.GCMPreferences
import engine.onboarding.normalonboarding.BaseActivityTutorial

class TutorialActivityTutorial4 : BaseActivityTutorial() {


    /**
     * Null until onCreate inflates it; the animator and click listeners reach their views through
     * it.
     */
    private var binding: ActivityTutorial4Binding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTutorial4Binding.inflate(layoutInflater)
        setContentView(binding?.root)
        logAnalyticsEvent(this,"TUTORIAL_PAGE3")

        binding?.apply {
            // apply smooth animation from 10 to 100 progress
            val progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 10, 100)
            progressAnimator.duration = 2500
            // disable next button when animation is running and enable when animation is complete
            nextButton.isEnabled = false
            progressAnimator.addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    // The user can only move on once the bar has reached 100, about 2500 ms after
                    // start.
                    nextButton.isEnabled = true
                }

                override fun onAnimationStart(animation: android.animation.Animator) {
                    nextButton.isEnabled = false
                }
            })
            progressAnimator.start()

            nextButton.setOnClickListener {
                onNextClicked(it)
            }
            binding?.previousButton?.setOnClickListener {
                onPreviousClicked(it)
            }
        }
        // The ad container is looked up by id rather than through the binding, and the ad view is
        // appended to it.
        val ll = findViewById<LinearLayout>(R.id.adsContainer)
        val nIn = AHandler.getInstance().getAdView(this@TutorialActivityTutorial4, "Onboard_4")
        ll.addView(nIn)

        // Enabled from the start and tied to this activity's lifecycle, so back finishes the
        // tutorial the same way Next does instead of going to the previous page.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPress()
            }
        })
    }

    private fun handleBackPress() {
        completeTutorial()
    }

    private fun onNextClicked(view: View) {
        logAnalyticsEvent(this,"TUTORIAL_PAGE3")
        completeTutorial()
    }

    private fun completeTutorial() {
        val preferences = GCMPreferences(this)
        // Read-modify-write of the stored value: each completion, whether by Next or back, adds
        // exactly one.
        preferences.remainingTutorialPage += 1
        val localBIntent = Intent("Tutorial_Mapper_For_App")
        // Delivered in-process only, to receivers registered for this action with
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(this).sendBroadcast(localBIntent)
        finish()

    }

    @Suppress("UNUSED")
    private fun onPreviousClicked(view: View) {
        logAnalyticsEvent(this,"TUTORIAL_PAGE3_PREV")
        // Page 3 is started and this activity finished, so the back stack does not grow when
        // moving between pages.
        startActivity(Intent(this, TutorialActivityTutorial3::class.java))
        Animatoo.applyBackTransition(this)
        finish()
    }

}
