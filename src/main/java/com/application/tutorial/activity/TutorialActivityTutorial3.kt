/*
 * Third tutorial page. It shares the progress-gated Next button, the optional Prev button and an
 * "Onboard_3" banner with the earlier pages. Next and the back button both call openNextActivity,
 * which hands over to TransAdsLoading with "fourth_tutorial_activity" so an ad may appear before
 * the following screen. So here, unlike the first two pages, back moves forward instead of being
 * ignored. Prev returns to the second page with the backward transition. Every exit finishes this
 * page.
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
import com.application.tutorial.databinding.ActivityTutorial3Binding
import engine.app.adshandler.AHandler
import engine.app.analytics.logEvent
import engine.onboarding.normalonboarding.BaseActivityTutorial

class TutorialActivityTutorial3 : BaseActivityTutorial() {

    var binding: ActivityTutorial3Binding? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = ActivityTutorial3Binding.inflate(layoutInflater)
        setContentView(binding?.root)

        logEvent(
            this,
            "TUTORIAL_PAGE3"
        )

        binding?.apply {
            val v = this

            // Next stays disabled until the 2.5-second animation from 10 to 100 ends; back is not
            // gated and forwards at any time.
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

            btnPrev?.setOnClickListener {
                onPrevClicked(v)
            }
        }

        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back skips the Next analytics event but otherwise leads to the same screen
                    // as Next.
                    openNextActivity()
                }
            }
        )

        this.findViewById<LinearLayout>(R.id.adsContainer)
            .addView(AHandler.getInstance().getAdView(this, "Onboard_3"))

    }

    /**
     * Next and back share openNextActivity so both reach TransAdsLoading with the same extra.
     */
    private fun onNextClicked(v: ActivityTutorial3Binding) {
        // First, send analytics event
        logEvent(
            this,
            "TUTORIAL_PAGE3"
        )
        openNextActivity()
    }

    private fun onPrevClicked(v: ActivityTutorial3Binding) {
        // First, send analytics event
        logEvent(
            this,
            "TUTORIAL_PAGE3_PREV"
        )
        startActivity(Intent(this, TutorialActivityTutorial2::class.java))
        Animatoo.applyBackTransition(this)
        finish()
    }

    private fun openNextActivity() {
        startActivity(Intent(this, TransAdsLoading::class.java).putExtra("tutorial_activity", "fourth_tutorial_activity"))
        Animatoo.applyForwardTransition(this)
        finish()
    }

}
