/*
 * Shows six stored banner rect counters as labelled text when the screen opens, and clears them
 * when the refresh button is tapped. onCreate reads each counter from GCMPreferences by a fixed
 * key and writes it into its TextView. The click handler goes through refreshBannerRectStats to
 * fillBannerRectStats, which removes the same six keys and then reads them back into the same
 * views. The same key strings are used in onCreate and in the companion, so a new counter needs
 * the key added in both places.
 */
package engine.app.utils

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import app.pnd.adshandler.R

import engine.app.fcm.GCMPreferences

class BannerRactLogsPrint: AppCompatActivity() {

    /**
     * Counters are only read once here, so the text does not change while the screen stays open
     * unless the button is tapped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One GCMPreferences instance serves both the first display and every later reset from the
        // click handler.
        val gcmPreferences = GCMPreferences(this)
        setContentView(R.layout.activity_banner_rect_logs)
        val normaldReqView = findViewById<TextView>(R.id.normal_request_count)
        val normaldResponseView = findViewById<TextView>(R.id.normal_response_count)
        val oboardingReqView = findViewById<TextView>(R.id.onboard_request_count)
        val oboardingResponseView = findViewById<TextView>(R.id.onboard_response_count)
        val oboardingShowView = findViewById<TextView>(R.id.onboard_show_count)
        val onboardshowFailView = findViewById<TextView>(R.id.onboard_show_fail_count)
        val fetchRefreshBtn = findViewById<Button>(R.id.refresh_button)

        // Tapping refresh erases the stored counters rather than reloading them, so the numbers
        // shown before the tap are lost.
        fetchRefreshBtn.setOnClickListener {
            refreshBannerRectStats(
                gcmPreferences,
                onboardShowView = oboardingShowView,
                onboardShowFailView = onboardshowFailView,
                normalRequestView = normaldReqView,
                normalResponseView = normaldResponseView,
                onboardRequestView = oboardingReqView,
                onboardResponseView = oboardingResponseView,
                fetchRefreshBtn = it
            )
        }
        // Each label pairs with one key, for example "onboard_totat_show" for the total show view,
        // and fillBannerRectStats repeats these pairs exactly.
        oboardingShowView.text ="Banner Ract Total Show : ${gcmPreferences.getBannerractUses("onboard_totat_show")}"
        onboardshowFailView.text ="Banner Ract Show With Fail Count: ${gcmPreferences.getBannerractUses("onboard_totat_show_with_fail")}"

        normaldReqView.text ="Banner Rect Total Request: ${gcmPreferences.getBannerractUses("normal_totat_request")}"
        normaldResponseView.text ="Banner Rect Total Response : ${gcmPreferences.getBannerractUses("normal_totat_response")}"

        oboardingReqView.text ="OnBoarding Banner Rect Total Request : ${gcmPreferences.getBannerractUses("onboard_totat_request")}"
        oboardingResponseView.text ="OnBoarding Banner Rect Total Response :${gcmPreferences.getBannerractUses("onboard_totat_response")}"
    }

    companion object {
        /**
         * Lives in the companion so callers can reset and redraw the counters given only the
         * preferences and the views, without an instance of this activity.
         */
        fun refreshBannerRectStats(
            gcmPreferences: GCMPreferences,
            onboardShowView: TextView,
            onboardShowFailView: TextView,
            normalRequestView: TextView,
            normalResponseView: TextView,
           onboardRequestView: TextView,
           onboardResponseView: TextView,
           fetchRefreshBtn: View,
        ){
            fillBannerRectStats(
                gcmPreferences,
                onboardShowView = onboardShowView,
                onboardShowFailView = onboardShowFailView,
                normalRequestView = normalRequestView,
                normalResponseView = normalResponseView,
                onboardRequestView = onboardRequestView,
                onboardResponseView = onboardResponseView,
                fetchRefreshBtn
            )
        }

        // Clears all stored banner rect counters, then shows the (reset) values.
        private fun fillBannerRectStats(
            gcmPreferences: GCMPreferences,
            onboardShowView: TextView,
            onboardShowFailView: TextView,
            normalRequestView: TextView,
            normalResponseView: TextView,
            onboardRequestView: TextView,
            onboardResponseView: TextView,
            view: View
        ) {
            // All six keys are removed before any view is written, so every label then shows what
            // getBannerractUses returns for a missing key.
            gcmPreferences.removeBannerRectUses("normal_totat_request")
            gcmPreferences.removeBannerRectUses("normal_totat_response")
            gcmPreferences.removeBannerRectUses("onboard_totat_request")
            gcmPreferences.removeBannerRectUses("onboard_totat_response")
            gcmPreferences.removeBannerRectUses("onboard_totat_show_with_fail")
            gcmPreferences.removeBannerRectUses("onboard_totat_show")

            // Text formats here match onCreate, so the labels look the same before and after a
            // reset.
            onboardShowView.text ="Banner Ract Total Show : ${gcmPreferences.getBannerractUses("onboard_totat_show")}"
            onboardShowFailView.text ="Banner Ract Show With Fail Count: ${gcmPreferences.getBannerractUses("onboard_totat_show_with_fail")}"

            normalRequestView.text ="Banner Rect Total Request: ${gcmPreferences.getBannerractUses("normal_totat_request")}"
            normalResponseView.text ="Banner Rect Total Response : ${gcmPreferences.getBannerractUses("normal_totat_response")}"

            onboardRequestView.text ="OnBoarding Banner Rect Total Request : ${gcmPreferences.getBannerractUses("onboard_totat_request")}"
            onboardResponseView.text ="OnBoarding Banner Rect Total Response :${gcmPreferences.getBannerractUses("onboard_totat_response")}"

        }
    }
}
