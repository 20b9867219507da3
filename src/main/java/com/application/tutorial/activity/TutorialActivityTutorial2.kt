/*
 * Second tutorial page, built the same way as the first. It logs a page event, and a 2.5-second
 * progress animation from 10 to 100 keeps Next disabled until it ends. Next goes straight to the
 * third page without passing through the ad screen. Prev reopens the first page with the backward
 * transition. Both buttons log a distinct event first and finish this page. An "Onboard_2" banner
 * fills adsContainer, and back presses are swallowed.
 */
package com.application.tutorial.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import com.application.tutorial.R
import com.application.tutorial.activity.anim.Animatoo
import com.application.tutorial.databinding.ActivityTutorial2Binding
import engine.app.adshandler.AHandler
import engine.app.analytics.logEvent
import engine.onboarding.normalonboarding.BaseActivityTutorial

class TutorialActivityTutorial2 : BaseActivityTutorial() {

    var binding: ActivityTutorial2Binding? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        this.binding = ActivityTutorial2Binding.inflate(layoutInflater)
        setContentView(binding?.root)

        logEvent(
            this,
            "TUTORIAL_PAGE2"
        )

        binding?.apply {
            val v = this

            // Same lock as the first page: Next is usable only after the progress animation's end
            // callback fires.
            this.btnNext.isEnabled = false

            val alphaAnimator = ObjectAnimator.ofInt(this.progressBar, "progress", 10, 100)
            alphaAnimator.duration = 2500 // animation duration in milliseconds

            alphaAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Enable the button when the animation ends
                    btnNext.isEnabled = true
                }

                override fun onAnimationStart(animation: Animator) {
                    // Disable the button when the animation starts
                    btnNext.isEnabled = false
                }
            })
            alphaAnimator.start()

            btnNext.setOnClickListener {
                onNextClicked(v)
            }

            // btnPrev is nullable in the binding, so the Prev listener is attached only when the
            // inflated layout contains that view.
            btnPrev?.setOnClickListener {
                onPrevClicked(v)
            }
        }

        this.findViewById<LinearLayout>(R.id.adsContainer)
            .addView(AHandler.getInstance().getAdView(this, "Onboard_2"))

        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back presses are consumed without navigating
                }
            }
        )

    }

    private fun onNextClicked(v: ActivityTutorial2Binding) {
        // First, send analytics event
        logEvent(
            this,
            "TUTORIAL_PAGE2_NEXT"
        )
        // Unlike the first page, forwarding here skips TransAdsLoading, so no full-screen ad is
        // shown between pages two and three.
        startActivity(Intent(this, TutorialActivityTutorial3::class.java))
        Animatoo.applyForwardTransition(this)
        finish()
    }

    private fun onPrevClicked(v: ActivityTutorial2Binding) {
        // First, send analytics event
        logEvent(
            this,
            "TUTORIAL_PAGE2_PREV"
        )
        // Starts a fresh first page, which replays its progress animation and disables Next again;
        // applyBackTransition makes the move look like going backwards.
        startActivity(Intent(this, TutorialActivityTutorial::class.java))
        Animatoo.applyBackTransition(this)
        finish()
    }

}
