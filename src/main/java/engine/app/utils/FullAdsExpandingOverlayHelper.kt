/*
 * Follows which activity is in the foreground through application lifecycle callbacks and calls
 * showOverlay on each resume while overlayRequested is true. Callbacks arrive only once this
 * object is registered with the Application, and currentActivity is kept from resume until that
 * same activity pauses.
 */
package engine.app.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle

@SuppressLint("StaticFieldLeak")
object FullAdsExpandingOverlayHelper : Application.ActivityLifecycleCallbacks {
    /**
     * Set on resume and cleared on pause, so it is non-null only while an activity is in the
     * foreground.
     */
    private var currentActivity: Activity? = null
    var overlayRequested = false

    fun showOverlay(activity: Activity) {
    }

    @JvmStatic
    fun checkActivity(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity

        // overlayRequested is not reset here, so while it stays true showOverlay runs again on
        // every resume.
        if (overlayRequested) {
            showOverlay(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // Clears only when the pausing activity is the stored one, so a pause from a different
        // activity leaves the current reference alone.
        if (currentActivity == activity) {
            currentActivity = null
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
