package engine.app.server.v2

import android.content.SharedPreferences

/**
 * Process-wide holder for settings stored under fixed string keys. Each key is written only
 * through its matching Editor extension, and the about-detail getters read keys that no writer
 * here stores.
 */
object SlavePrefs{

    /**
     * Must be assigned before any getter or edit call. Every key below lives in this one
     * preferences file, so two writers that share a key string overwrite each other.
     */
    private lateinit var prefs: SharedPreferences

    // Editor writers applied inside edit blocks; each stores one value under its preference key.
    private fun SharedPreferences.Editor.putNativeMediumNavigation(value: String?) =
        putString("NATIVE_MEDIUM_navigation", value)

    /**
     * Key strings are the stored format. Renaming one leaves values already saved under the old
     * name unreadable, and they are not migrated.
     */
    private fun SharedPreferences.Editor.putNativeMediumProviders(value: String?) =
        putString("NATIVE_MEDIUM_providers", value)

    private fun SharedPreferences.Editor.putNativeMediumStartDate(value: String?) =
        putString("NATIVE_MEDIUM_start_date", value)

    private fun SharedPreferences.Editor.putNotificationCards(value: String?) =
        putString("notification_cards", value)

    /**
     * Stored with putLong, so it must be read back with getLong. A getString on this key throws
     * ClassCastException.
     */
    private fun SharedPreferences.Editor.putOfferStartTime(value: Long) =
        putLong("offer_start_time", value)

    /**
     * Boolean key. Reading it with any other typed getter throws ClassCastException.
     */
    private fun SharedPreferences.Editor.putOfferTimeExceedP2P(value: Boolean) =
        putBoolean("offerTimeExceedP2P", value)

    private fun SharedPreferences.Editor.putOfferExpDays(value: String?) =
        putString("offer_exp_days", value)

    private fun SharedPreferences.Editor.putOfferExpMinutes(value: String?) =
        putString("offer_exp_minutes", value)

    private fun SharedPreferences.Editor.putOfferMode(value: String?) =
        putString("offermode", value)

    private fun SharedPreferences.Editor.putOnboardBannerCallNative(value: String?) =
        putString("ONBOARD_BANNER_call_native", value)

    private fun SharedPreferences.Editor.putOnboardBannerCollapsible(value: String?) =
        putString("ONBOARD_BANNER_collapsible", value)

    /**
     * Int key, unlike its sibling ONBOARD_BANNER_OCCURRENCE, which is stored as a String. Each
     * must be read with the getter of its own type.
     */
    private fun SharedPreferences.Editor.putOnboardBannerLastResetOccurrence(value: Int) =
        putInt("ONBOARD_BANNER_LAST_RESET_OCCURRENCE", value)

    private fun SharedPreferences.Editor.putOnboardBannerNavigation(value: String?) =
        putString("ONBOARD_BANNER_navigation", value)

    /**
     * The value is stored as text even though the name suggests a count. Whoever reads it must
     * parse it and handle null or non-numeric input.
     */
    private fun SharedPreferences.Editor.putOnboardBannerOccurrence(value: String?) =
        putString("ONBOARD_BANNER_OCCURRENCE", value)

    private fun SharedPreferences.Editor.putOnboardBannerProviders(value: String?) =
        putString("ONBOARD_BANNER_providers", value)

    private fun SharedPreferences.Editor.putOnboardBannerResetOccurrenceDays(value: String?) =
        putString("ONBOARD_BANNER_RESET_OCCURRENCE_DAYS", value)

    private fun SharedPreferences.Editor.putOnboardBannerStartDate(value: String?) =
        putString("ONBOARD_BANNER_start_date", value)

    private fun SharedPreferences.Editor.putOnboardFullAdsNavigation(value: String?) =
        putString("ONBOARD_FULL_ADS_navigation", value)

    private fun SharedPreferences.Editor.putOnboardFullAdsProviders(value: String?) =
        putString("ONBOARD_FULL_ADS_providers", value)

    private fun SharedPreferences.Editor.putOnboardFullAdsStartDate(value: String?) =
        putString("ONBOARD_FULL_ADS_start_date", value)

    private fun SharedPreferences.Editor.putRateAppAppUrl(value: String?) =
        putString("RATE_APP_appurl", value)

    private fun SharedPreferences.Editor.putRateAppBgColor(value: String?) =
        putString("RATE_APP_BG_COLOR", value)

    private fun SharedPreferences.Editor.putRateAppButtonBg(value: String?) =
        putString("RATE_APP_BUTTON_BG", value)

    private fun SharedPreferences.Editor.putRateAppButtonTextColor(value: String?) =
        putString("RATE_APP_BUTTON_TEXT_COLOR", value)

    private fun SharedPreferences.Editor.putRateAppButtonText(value: String?) =
        putString("RATE_APP_BUTTON_TEXT", value)

    private fun SharedPreferences.Editor.putRateAppHeaderText(value: String?) =
        putString("RATE_APP_HEADER_TEXT", value)

    private fun SharedPreferences.Editor.putRateAppNavigation(value: String?) =
        putString("RATE_APP_navigation", value)

    private fun SharedPreferences.Editor.putRateAppRateAppText(value: String?) =
        putString("RATE_APP_rateapptext", value)

    private fun SharedPreferences.Editor.putRateAppRateUrl(value: String?) =
        putString("RATE_APP_rateurl", value)

    private fun SharedPreferences.Editor.putRateAppStartDate(value: String?) =
        putString("RATE_APP_start_date", value)

    private fun SharedPreferences.Editor.putRateAppTextColor(value: String?) =
        putString("RATE_APP_TEXT_COLOR", value)

    /**
     * Int counter. Incrementing it needs a read followed by this write, and two callers doing that
     * at once can lose an update.
     */
    private fun SharedPreferences.Editor.putRateTaskCompleteCount(value: Int) =
        putInt("rate_task_complete_count", value)

    private fun SharedPreferences.Editor.putRateTaskShownCount(value: Int) =
        putInt("rate_task_shown_count", value)

    private fun SharedPreferences.Editor.putRectangleBannerCallNative(value: String?) =
        putString("RECTANGLE_BANNER_call_native", value)

    private fun SharedPreferences.Editor.putRectangleBannerNavigation(value: String?) =
        putString("RECTANGLE_BANNER_navigation", value)

    private fun SharedPreferences.Editor.putRectangleBannerProviders(value: String?) =
        putString("RECTANGLE_BANNER_providers", value)

    private fun SharedPreferences.Editor.putRectangleBannerStartDate(value: String?) =
        putString("RECTANGLE_BANNER_start_date", value)

    private fun SharedPreferences.Editor.putRemoveAdsBgColor(value: String?) =
        putString("REMOVE_ADS_BGCOLOR", value)

    private fun SharedPreferences.Editor.putRemoveAdsDescription(value: String?) =
        putString("REMOVE_ADS_DESCRIPTION", value)

    private fun SharedPreferences.Editor.putRemoveAdsTextColor(value: String?) =
        putString("REMOVE_ADS_TEXTCOLOR", value)

    /**
     * Long key kept apart from offer_start_time, so the two timers are independent.
     */
    private fun SharedPreferences.Editor.putRetentionOfferStartTime(value: Long) =
        putLong("retention_offer_start_time", value)

    private fun SharedPreferences.Editor.putRetentionPromptToggle(value: String?) =
        putString("retention_prompt_toggle", value)

    /**
     * Count-like settings such as this and perdaylimit are stored as strings and must be parsed
     * before use.
     */
    private fun SharedPreferences.Editor.putRewardedVideoFreeUseCount(value: String?) =
        putString("REWARDED_VIDEO_freeusecount", value)

    private fun SharedPreferences.Editor.putRewardedVideoNavigation(value: String?) =
        putString("REWARDED_VIDEO_navigation", value)

    private fun SharedPreferences.Editor.putRewardedVideoPerDayLimit(value: String?) =
        putString("REWARDED_VIDEO_perdaylimit", value)

    private fun SharedPreferences.Editor.putRewardedVideoProviders(value: String?) =
        putString("REWARDED_VIDEO_providers", value)

    private fun SharedPreferences.Editor.putRewardedVideoStartDate(value: String?) =
        putString("REWARDED_VIDEO_start_date", value)

    private fun SharedPreferences.Editor.putRewardedVideoStatus(value: String?) =
        putString("REWARDED_VIDEO_status", value)

    private fun SharedPreferences.Editor.putShareText(value: String?) =
        putString("SHARE_TEXT", value)

    private fun SharedPreferences.Editor.putShareUrl(value: String?) =
        putString("SHARE_URL", value)

    private fun SharedPreferences.Editor.putShowOnboardingFulladsOnPage(value: String?) =
        putString("showOnboardingFulladsOnPage", value)

    private fun SharedPreferences.Editor.putShowOfferTimer(value: String?) =
        putString("show_offer_timer", value)

    private fun SharedPreferences.Editor.putSplashCachingTiming(value: String?) =
        putString("SPLASH_CACHING_TIMING", value)

    private fun SharedPreferences.Editor.putTopBannerCallNative(value: String?) =
        putString("TOP_BANNER_call_native", value)

    private fun SharedPreferences.Editor.putTopBannerCollapsible(value: String?) =
        putString("TOP_BANNER_collapsible", value)

    private fun SharedPreferences.Editor.putTopBannerNavigation(value: String?) =
        putString("TOP_BANNER_navigation", value)

    private fun SharedPreferences.Editor.putTopBannerProviders(value: String?) =
        putString("TOP_BANNER_providers", value)

    private fun SharedPreferences.Editor.putTopBannerStartDate(value: String?) =
        putString("TOP_BANNER_start_date", value)

    private fun SharedPreferences.Editor.putUpdatesAppUrl(value: String?) =
        putString("UPDATES_appurl", value)

    private fun SharedPreferences.Editor.putUpdatesNavigation(value: String?) =
        putString("UPDATES_navigation", value)

    private fun SharedPreferences.Editor.putUpdatesPromptText(value: String?) =
        putString("UPDATES_prompttext", value)

    private fun SharedPreferences.Editor.putUpdatesStartDate(value: String?) =
        putString("UPDATES_start_date", value)

    private fun SharedPreferences.Editor.putUpdatesUpdateType(value: String?) =
        putString("UPDATES_updateTYPE", value)

    private fun SharedPreferences.Editor.putUpdatesVersion(value: String?) =
        putString("UPDATES_version", value)


    /**
     * Runs every queued put in one editor and commits them with apply(), so a block's values are
     * written together and the disk write happens off the calling thread. Reads through prefs see
     * the new values as soon as apply() returns, but a crash before the background write can still
     * lose them.
     */
    private fun edit(action: SharedPreferences.Editor.() -> Unit) {
        // Throws UninitializedPropertyAccessException if prefs has not been assigned yet, and so
        // does every getter in this object.
        val editor = prefs.edit()
        editor.action()
        editor.apply()
    }

    /**
     * Returns "" when the key was never written. It can still return null if null was stored under
     * this key.
     */
    fun getAboutDetailDescription(): String? =
        prefs.getString("ABOUTDETAIL_DESCRIPTION", "")

    fun getAboutDetailFacebook(): String? =
        prefs.getString("ABOUTDETAIL_FACEBOOK", "")

    fun getAboutDetailFaq(): String? =
        prefs.getString("ABOUTDETAIL_FAQ", "")

    fun getAboutDetailInsta(): String? =
        prefs.getString("ABOUTDETAIL_INSTA", "")

    fun getAboutDetailOurApp(): String? =
        prefs.getString("ABOUTDETAIL_OURAPP", "")

    fun getAboutDetailPrivacyPolicy(): String? =
        prefs.getString("ABOUTDETAIL_PRIVACYPOLICY", "")

    fun getAboutDetailTermAndCond(): String? =
        prefs.getString("ABOUTDETAIL_TERM_AND_COND", "")

    fun getAboutDetailTwitter(): String? =
        prefs.getString("ABOUTDETAIL_TWITTER", "")
}
