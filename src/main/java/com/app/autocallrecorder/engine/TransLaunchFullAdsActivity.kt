package com.app.autocallrecorder.engine

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.app.autocallrecorder.activities.MainActivity
import engine.app.adshandler.AHandler
import engine.app.server.v2.Slave
import engine.app.serviceprovider.Utils

/**
 * Shows the cached launch full ad (the launch placement's), then opens the dashboard with every extra this screen was given
 * (full_ads_type, from_splash, click_type, click_value, type, keyCDOOPEN, PARAM_FILE_*).
 * A paid user, or one who may not see ads, goes straight on.
 */
class TransLaunchFullAdsActivity : AppCompatActivity() {

    private var opened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!Slave.hasPurchased(this) && Utils.canShowAds(this)) {
            val source = intent.getStringExtra(AppMapperConstant.getInstance().extraKey)
                ?: AppMapperConstant.getInstance().extraValue
            AHandler.getInstance().showLaunchFullAds(this, source) { openMain() }
        } else {
            openMain()
        }
    }

    private fun openMain() {
        // Guards against a second MainActivity if the ad callback runs more than once.
        if (opened) return
        opened = true
        // putExtras(intent) copies every extra of this screen's intent onto the dashboard intent.
        startActivity(Intent(this, MainActivity::class.java).putExtras(intent))
        finish()
    }
}
