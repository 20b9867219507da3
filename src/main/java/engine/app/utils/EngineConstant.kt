package engine.app.utils

import android.content.Context
import android.widget.TextView
import com.google.android.gms.ads.RequestConfiguration
import engine.app.creditsystem.CreditSystemEventCallBack
import engine.app.fcm.GCMPreferences

object EngineConstant {
    /** The AdMob request settings every load applies; no test devices are named. */
    @JvmStatic
    fun getRequestConfiguration(): RequestConfiguration = RequestConfiguration.Builder().build()

    // ---- credit system: the daily and welcome cards ----

    /**
     * The daily card's claim button: today's coins can be taken once (dailyCoinTake); after that
     * the button is off until the next day.
     */
    @JvmStatic
    fun resetHistoryButtonIfExpired(context: Context, next: TextView, remaining: TextView, claim: TextView, callBack: CreditSystemEventCallBack) {
        val prefs = GCMPreferences(context)
        val show = {
            val claimed = prefs.isDailyCoinClaim()
            claim.isEnabled = !claimed
            claim.text = if (claimed) "Claimed" else "Claim"
            next.text = if (claimed) "Next credits available tomorrow" else "Available now"
            remaining.text = if (claimed) "0" else "1"
        }
        show()
        claim.setOnClickListener {
            if (!prefs.isDailyCoinClaim()) {
                prefs.setDailyCoinClaim()
                callBack.dailyCoinTake()
            }
            show()
        }
    }

    /** The welcome card's state text, until the one welcome claim is made. */
    @JvmStatic
    fun resetWelComeCounter(context: Context, onText: (String) -> Unit) {
        onText(if (GCMPreferences(context).isWelcomeCoinClaim) "Claimed" else "Available now")
    }

    /** Nothing in the app reads a ten-minute mark; the cards call this on every bind. */
    @JvmStatic
    fun checkTenMinute(context: Context, millis: Long) {
    }
}
