package engine.app.utils

import com.google.android.gms.ads.RequestConfiguration

object EngineConstant {
    /** The AdMob request settings every load applies; no test devices are named. */
    @JvmStatic
    fun getRequestConfiguration(): RequestConfiguration = RequestConfiguration.Builder().build()
}
