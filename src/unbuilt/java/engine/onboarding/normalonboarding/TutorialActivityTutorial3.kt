/*
 * Third tutorial screen: it shows a banner and runs a progress animation that keeps the
 * full-screen frameLayout unclickable for 2.5 seconds. After that, a tap on frameLayout opens
 * TransAdsLoading with an extra naming the fourth step, and nextButton returns to
 * TutorialActivityTutorial2. Both paths finish this activity, and system back is swallowed, so the
 * user can leave only through those two views.
 */
package engine.onboarding.normalonboarding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.pnd.adshandler.R
import app.pnd.adshandler.databinding.ActivityTutorial3Binding
import com.google.android.exoplayer2.ExoPlayer
import engine.app.adshandler.AHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logAnalyticsEvent
import engine.onboarding.Utils.TransAdsLoading
import engine.onboarding.anim.Animatoo

class  TutorialActivityTutorial3: BaseActivityTutorial() {
    private var player: ExoPlayer? = null
    private var binding: ActivityTutorial3Binding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        binding = ActivityTutorial3Binding.inflate(layoutInflater)
        setContentView(binding?.root)

        // Edge-to-edge drawing puts content behind the system bars, so the root is padded by the
        // reported insets; the insets are returned unconsumed so child views still see them.
        ViewCompat.setOnApplyWindowInsetsListener(binding!!.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.h())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        
        logAnalyticsEvent(this, "TUTORIAL_PAGE3")
        setupViews()
        startProgressAnimation()
        // This listener is set right away, but clicks have no effect until the animation's end
        // re-enables frameLayout.
        binding?.frameLayout?.setOnClickListener { v ->
            logAnalyticsEvent(this, "TUTORIAL_PAGE3")
            goToNextTutorial()   //** for next button
        }
        binding?.nextButton?.setOnClickListener { v ->
            logAnalyticsEvent(this, "TUTORIAL_PAGE3_PREV")
            startActivity(Intent(this, TutorialActivityTutorial2::class.java))
            Animatoo.animatePrevious(this)
            finish()

        }
        (findViewById<View>(R.id.h) as LinearLayout).addView(
            AHandler.getInstance().getBannerView(
                this,
                EngineAnalyticsConstant.tutorialPage3BannerTag
            )
        )
        // An enabled callback with an empty body means system back does nothing on this screen.
        onBackPressedDispatcher.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
            }
        })
    }

    fun setupViews() {
    }

    fun goToNextTutorial() {
        // The string "fourth_tutorial_activity" is sent under the key "tutorial_activity", and
        // finish removes this screen so that back from the next one cannot return here.
        startActivity(
            Intent(this, TransAdsLoading::class.java)
                .putExtra("tutorial_activity", "fourth_tutorial_activity")
        )
        Animatoo.animateNext(this)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Safe check before releasing the player
        player?.release()
    }

    /**
     * ObjectAnimator drives the progress bar's "progress" property from 10 to 100 over 2500 ms,
     * about 36 units a second. frameLayout is disabled both before start and in onAnimationStart
     * and is enabled again only in onAnimationEnd, which also runs if the animation is cancelled.
     */
    private fun startProgressAnimation() {
        // Disable the frameLayout initially
        binding?.frameLayout?.isEnabled = false

        // Create the animator to update the progress bar from 10 to 100 over 2.5 seconds
        val animator = ObjectAnimator.ofInt(binding?.progressBar, "progress",
            10, 100)
        animator.duration = 2500L

        // Add listener to enable the frameLayout when animation ends
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                binding?.frameLayout?.isEnabled = false // Ensure it stays disabled while animating
            }

            override fun onAnimationEnd(animation: Animator) {
                binding?.frameLayout?.isEnabled = true // Enable after the animation ends
            }
        })

        // Start the animation
        animator.start()
    }
}
