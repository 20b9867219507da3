/*
 * Measures how long after an ad click the user comes back, and classifies the click as accidental
 * by the elapsed time. startClickTimer records the time and the current screen and arms a one-shot
 * flag. checkAccidentalClick must come after it: it compares the elapsed milliseconds against
 * three bounds read from adConfig at construction and passes event names to StatsReceiver.f. The
 * screen recorded at start picks the screen-specific event name.
 */
package com.calldorado.util

import android.content.Context
import com.calldorado.CalldoradoApplication
import com.calldorado.configs.AdConfig
import com.calldorado.stats.StatsReceiver
import unnamed.Logger

class FastReturnLogPointHelper(val context: Context, adConfig: AdConfig) {

    private val logTag = "FastReturnLogPointHelper"
    private val accidentalThresholdMs = adConfig.g()
    private val maxAccidentalMs: Int = adConfig.c()
    private val minAccidentalMs: Int = adConfig.e()

    /**
     * Set by startClickTimer and cleared on the first check, so each click is classified at most
     * once and a check with no prior start does nothing; a second start before a check overwrites
     * the time and the screen.
     */
    private var clickPending = false

    private var currentScreenState: CalldoradoApplication.ScreenState =
        CalldoradoApplication.ScreenState.AFTERCALL_SCREEN

    private var clickTimeMillis: Long = 0

    fun startClickTimer(currentScreenState: CalldoradoApplication.ScreenState) {
        this.currentScreenState = currentScreenState
        clickPending = true
        clickTimeMillis = System.currentTimeMillis()
    }

    // Classifies the time between the ad click and the return as accidental or not and logs stats
    fun checkAccidentalClick() {
        if (clickPending) {
            clickPending = false
            val diff = System.currentTimeMillis() - clickTimeMillis

            // Example with min 1000 and max 2000: a diff of 1500 takes this branch and a diff of
            // 500 takes the next one; a diff exactly equal to min matches neither and falls to the
            // else.
            if (diff < maxAccidentalMs && diff >= minAccidentalMs + 1) {
                StatsReceiver.f(
                    context,
                    "aftercall_click_ad_accidental_$maxAccidentalMs"
                )
                StatsReceiver.f(
                    context,
                    buildAccidentalEventName() + "_$maxAccidentalMs"
                )

                Logger.e(logTag, "accidental click within 2000ms and above 1000ms")
            } else if (diff < minAccidentalMs) {
                Logger.e(logTag, "accidental click within 1000ms")

                StatsReceiver.f(
                    context,
                    "aftercall_click_ad_accidental_$minAccidentalMs"
                )
                StatsReceiver.f(
                    context,
                    buildAccidentalEventName() + "_$minAccidentalMs"
                )
            } else {
                Logger.e(logTag, "non accidental click")
            }

            // This check is independent of the chain above, so one return can emit events from
            // both.
            if (diff < accidentalThresholdMs) {
                StatsReceiver.f(context, "aftercall_click_add_accidental")
                Logger.e(logTag, "accidental click")
            } else {
                Logger.e(logTag, "non accidental click")
            }
        }
    }

    /**
     * The when has no else branch, so every ScreenState value needs its own case here.
     */
    fun buildAccidentalEventName(): String {
        return when (currentScreenState) {
            CalldoradoApplication.ScreenState.WEATHER_SCREEN ->
                "aftercall_click_weather_ad_accidental"
            CalldoradoApplication.ScreenState.AFTERCALL_SCREEN ->
                "aftercall_click_sticky_ad_accidental"
            CalldoradoApplication.ScreenState.NEWS_SCREEN_DETAILED ->
                "aftercall_click_news_detailed_ad_accidental"

            CalldoradoApplication.ScreenState.NEWS_SCREEN_EXPANDED ->
                "aftercall_click_news_expanded_ad_accidental"
        }
    }
}
