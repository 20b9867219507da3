/*
 * First tutorial page. It logs a page-view event and animates a progress bar from 10 to 100 over
 * 2.5 seconds. Next stays disabled until that animation ends. Next logs its own event and moves on
 * through TransAdsLoading with the extra "second_tutorial_activity", so an ad may appear before
 * the second page. A banner from AHandler is added to the adsContainer layout, and the back button
 * is overridden to do nothing, so back never leaves this page.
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
import com.application.tutorial.databinding.ActivityTutorial1Binding
import engine.app.adshandler.AHandler
import engine.app.analytics.logEvent
import engine.onboarding.normalonboarding.BaseActivityTutorial

class TutorialActivityTutorial : BaseActivityTutorial() {

    var binding: ActivityTutorial1Binding? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        this.binding = ActivityTutorial1Binding.inflate(layoutInflater)
        setContentView(binding?.root)

        logEvent(
            this,
            "TUTORIAL_PAGE"
        )


        binding?.apply {
            val v = this

            // Disabled before the animator starts, so there is no moment in which Next can be
            // tapped early; the start listener sets the same state again.
            this.btnNext.isEnabled = false

            // Animates the bar's int "progress" property rather than alpha, starting at 10 so the
            // bar is never shown empty; Next unlocks only when it reaches 100.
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

        }


        // The banner is looked up by id on the activity rather than through the binding;
        // "Onboard_1" is passed to AHandler as the placement name.
        this.findViewById<LinearLayout>(R.id.adsContainer)
            .addView(AHandler.getInstance().getAdView(this, "Onboard_1"))

        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back presses are consumed without navigating
                }
            }
        )
    }

    private fun onNextClicked(v: ActivityTutorial1Binding) {
        // First, send analytics event
        logEvent(
            this,
            "TUTORIAL_NEXT"
        )
        // The extra tells TransAdsLoading which page to open after its ad step; finish() removes
        // this page so the tutorial keeps one page open at a time.
        startActivity(Intent(this, TransAdsLoading::class.java).putExtra("tutorial_activity", "second_tutorial_activity"))
        Animatoo.applyForwardTransition(this)
        finish()
    }

}
