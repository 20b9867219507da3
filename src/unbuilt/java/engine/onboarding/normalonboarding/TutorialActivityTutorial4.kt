/*
 * Final tutorial screen, with the same edge-to-edge padding, banner and 2.5-second progress gate
 * on frameLayout as the third screen. A tap on frameLayout after the animation, or a system back
 * press, calls completeOnboarding, which adds one to the tutorial page count in GCMPreferences,
 * passes an intent with action "Tutorial_Mapper_For_App" to the LocalBroadcastManager instance and
 * finishes. actionButton instead returns to TutorialActivityTutorial3.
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.pnd.adshandler.R
import app.pnd.adshandler.databinding.ActivityTutorial4Binding
import com.google.android.exoplayer2.ExoPlayer
import engine.app.adshandler.AHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logAnalyticsEvent
import engine.app.fcm.GCMPreferences
import engine.onboarding.anim.Animatoo

class  TutorialActivityTutorial4: BaseActivityTutorial() {
    private var player: ExoPlayer? = null
    private var binding: ActivityTutorial4Binding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        binding = ActivityTutorial4Binding.inflate(layoutInflater)
        setContentView(binding?.root)

        // Padding the root by the system-bar insets keeps content out from under the bars that
        // edge-to-edge drawing covers; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding!!.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.h())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }


        logAnalyticsEvent(this, "Onboard_4")
        setupViews()
        startProgressAnimation()
        // Clicks have no effect until onAnimationEnd re-enables frameLayout.
        binding?.frameLayout?.setOnClickListener { v ->
            logAnalyticsEvent(this, "Onboard_4")
            completeOnboarding()
        }
        binding?.actionButton?.setOnClickListener { v ->
            logAnalyticsEvent(this, "TUTORIAL_PAGE3_PREV")
            startActivity(Intent(this, TutorialActivityTutorial3::class.java))
            Animatoo.animatePrevious(this)
            finish()

        }
        (findViewById<View>(R.id.h) as LinearLayout).addView(
            AHandler.getInstance().getBannerView(
                this, EngineAnalyticsConstant.tutorialPage4BannerTag
            )
        )
        // Unlike the third screen, where back is ignored, back here finishes onboarding the same
        // way a tap on frameLayout does.
        onBackPressedDispatcher.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                completeOnboarding()
            }
        })
    }

    fun setupViews() {
    }

    private fun completeOnboarding() {
        val gcmPreferences = GCMPreferences(this)

        // Increment tutorial page count
        val pagesDone = gcmPreferences.getRemainingTutorialPage()
        gcmPreferences.setRemainingTutorialPage(pagesDone + 1)

        // Broadcast each step
        val intent = Intent("Tutorial_Mapper_For_App").apply {
            // Inside apply, this is the new Intent, so the intent itself is passed to d, while the
            // Context comes from the label-qualified activity.
            LocalBroadcastManager.getInstance(this@TutorialActivityTutorial4).d(this)
        }

        // No new activity is started here, unlike the other transitions, which finish only after
        // starting their target.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Safe check before releasing the player
        player?.release()
    }
    /**
     * Animates the progress bar's "progress" property from 10 to 100 over 2500 ms, about 36 units
     * a second. frameLayout stays disabled until onAnimationEnd, which also runs if the animation
     * is cancelled.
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
