/*
 * Shows one tool fragment inside a container beneath a custom toolbar, with a banner ad and a
 * button that triggers an interstitial ad. onCreate finds the views, attaches the banner and calls
 * openTool(0), which goes through showFragment to swap in the restore fragment and set the toolbar
 * title. Only after that does it ask the credit system whether the screen may be used.
 */
package com.app.autocallrecorder.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.app.autocallrecorder.base.BaseActivity
import com.app.autocallrecorder.engine.showMessage
import com.app.autocallrecorder.fragments.AppRestoreFragment
import com.q4u.autocallrecorder.R

import engine.app.adshandler.AHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.creditsystem.CreditSystemAdsEventUtils

class ShowToolsActivity : BaseActivity() {
    companion object {
        fun start(context: Context){
            context.startActivity(Intent(context, ShowToolsActivity::class.java))
        }
    }
    private var toolbar: Toolbar? = null
    private var toolbarTitle: TextView? = null
    var currentFragment: Fragment? = null
    var adsBanner:LinearLayout? = null




    /**
     * Only position 0 is mapped; any other value does nothing and leaves the current fragment in
     * place.
     */
    fun openTool(pos: Int) {
        when (pos) {
            0 -> showFragment(AppRestoreFragment(), resources.getString(R.string.app_restore))
        }
    }

    fun showFragment(fragment: Fragment?, title: String?) {
        currentFragment = fragment
        // The fragment is asserted non-null, so a null argument throws here; the title is also
        // used as the fragment tag, and commit applies the swap later rather than immediately.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment!!, title).commit()
        toolbarTitle?.text = title
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_tools)
        toolbar = findViewById(R.id.toolbar)
        findViewById<AppCompatImageView>(R.id.back_button).setOnClickListener {
            onBackPressed()

        }
        findViewById<AppCompatImageView>(R.id.mgInApp).setOnClickListener {
            onAppRestoreClick()
        }
        toolbarTitle = findViewById(R.id.toolbar_title)

        adsBanner = findViewById(R.id.adsbanner)
        adsBanner?.visibility = View.VISIBLE
        adsBanner?.addView(AHandler.getInstance().getBannerAd(this,"ShowToolsActivity"))
        // Must run after toolbarTitle is found above, because showFragment sets the title through
        // a null-safe call that silently does nothing while it is unset.
        openTool(0)

        // Access to this screen goes through the credit system; a denial closes it
        val creditUtils = CreditSystemAdsEventUtils(this)
        // The fragment is already on screen when this runs; onProceed changes nothing, and a
        // prompt only shows its message, leaving the screen open.
        creditUtils.handleFeatureAccess(EngineAnalyticsConstant.screen_tools,EngineAnalyticsConstant.feature_viewShowTools,
            object : CreditSystemAdsEventUtils.RewardedContinueCallback {
                override fun onProceed() {
                }
                override fun onDenied() {
                    finish()
                }
                override fun onPromptRequired(message: String) {
                    showMessage(this@ShowToolsActivity,message)                }

            }
        )
    }


    private fun onAppRestoreClick() {
        AHandler.getInstance().showInterstitialAd(this@ShowToolsActivity, "false", "AppRestore")

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home item behaves like the back_button click.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
