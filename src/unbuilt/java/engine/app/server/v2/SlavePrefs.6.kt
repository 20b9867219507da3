package engine.app.server.v2

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import engine.app.inappmessage.response.NotificationCard
import engine.app.server.v4.AdsProviders

// Getters that read stored preference values, decoding the JSON-backed lists with Gson.
class SlavePrefs {

    private val moreAppStartDateKey: String = "MOREAPP_start_date"
    private val moreAppSubTextKey: String = "MOREAPP_SUBTEXT"
    private val moreAppTextKey: String = "MOREAPP_TEXT"
    private val moreFeatureListKey: String = "more_feature_list"
    private val nativeLargeCallNativeKey: String = "NATIVE_LARGE_call_native"
    private val nativeLargeNavigationKey: String = "NATIVE_LARGE_navigation"
    private val nativeLargeProvidersKey: String = "NATIVE_LARGE_providers"
    private val nativeLargeStartDateKey: String = "NATIVE_LARGE_start_date"
    private val nativeMediumCallNativeKey: String = "NATIVE_MEDIUM_call_native"
    private val nativeMediumNavigationKey: String = "NATIVE_MEDIUM_navigation"
    private val nativeMediumProvidersKey: String = "NATIVE_MEDIUM_providers"
    private val nativeMediumStartDateKey: String = "NATIVE_MEDIUM_start_date"
    private val notification_cardsKey = "notification_cards"
    private val offerStartTimeKey = "offer_start_time"
    private val offerTimeExceedP2PKey = "offerTimeExceedP2P"
    private val offerexpdaysKey = "offer_exp_days"
    private val offerexpminutesKey = "offer_exp_minutes"
    private val offermodeKey = "offermode"
    private val onboardBannerCallNativeKey: String = "ONBOARD_BANNER_call_native"
    private val onboardBannerCollapsibleKey: String = "ONBOARD_BANNER_collapsible"
    private val onboardBannerLastResetOccurrenceKey: String = "ONBOARD_BANNER_LAST_RESET_OCCURRENCE"
    private val onboardBannerNavigationKey: String = "ONBOARD_BANNER_navigation"
    private val onboardBannerOccurrenceKey: String= "ONBOARD_BANNER_OCCURRENCE"
    private val onboardBannerProvidersKey: String = "ONBOARD_BANNER_providers"
    private val onboardBannerResetOccurrenceDaysKey: String = "ONBOARD_BANNER_RESET_OCCURRENCE_DAYS"
    private val onboardBannerStartDateKey: String = "ONBOARD_BANNER_start_date"
    private val onboardFullAdsNavigationKey: String = "ONBOARD_FULL_ADS_navigation"
    private val onboardFullAdsProvidersKey: String = "ONBOARD_FULL_ADS_providers"
    private val onboardFullAdsStartDateKey: String = "ONBOARD_FULL_ADS_start_date"
    private val rateAppAppUrlKey = "RATE_APP_appurl"
    private val rateAppBgColorKey = "RATE_APP_BG_COLOR"
    private val rateAppButtonBgKey = "RATE_APP_BUTTON_BG"
    private val rateAppButtonTextKey = "RATE_APP_BUTTON_TEXT"
    private val rateAppButtonTextColorKey = "RATE_APP_BUTTON_TEXT_COLOR"
    private val rateAppHeaderTextKey = "RATE_APP_HEADER_TEXT"
    private val rateAppNavigationKey = "RATE_APP_navigation"
    private val rateAppRateAppTextKey = "RATE_APP_rateapptext"
    private val rateAppRateUrlKey = "RATE_APP_rateurl"
    private val rateAppStartDateKey = "RATE_APP_start_date"
    private val rateAppTextColorKey = "RATE_APP_TEXT_COLOR"
    private val rateTaskCompleteCountKey = "rate_task_complete_count"
    private val rateTaskShownCountKey = "rate_task_shown_count"
    private val rectangleBannerCallNativeKey: String = "RECTANGLE_BANNER_call_native"
    private val rectangleBannerNavigationKey: String = "RECTANGLE_BANNER_navigation"
    private val rectangleBannerProvidersKey: String = "RECTANGLE_BANNER_providers"
    private val rectangleBannerStartDateKey: String = "RECTANGLE_BANNER_start_date"
    private val removeAdsBgColorKey = "REMOVE_ADS_BGCOLOR"
    private val removeAdsDescriptionKey = "REMOVE_ADS_DESCRIPTION"
    private val removeAdsTextColorKey = "REMOVE_ADS_TEXTCOLOR"
    private val retentionOfferStartTimeKey = "retention_offer_start_time"
    private val retention_prompt_toggleKey = "retention_prompt_toggle"
    private val showoffertimerKey = "show_offer_timer"
    private val rewardedVideoFreeUseCountKey: String = "REWARDED_VIDEO_freeusecount"
    private val rewardedVideoNavigationKey: String = "REWARDED_VIDEO_navigation"
    private val rewardedVideoPerDayLimitKey: String = "REWARDED_VIDEO_perdaylimit"
    private val rewardedVideoProvidersKey: String = "REWARDED_VIDEO_providers"
    private val rewardedVideoStartDateKey: String = "REWARDED_VIDEO_start_date"
    private val rewardedVideoStatusKey: String = "REWARDED_VIDEO_status"
    private val shareTextKey: String = "SHARE_TEXT"
    private val shareUrlKey: String = "SHARE_URL"
    private val showOnboardingFulladsOnPageKey: String = "showOnboardingFulladsOnPage"
    private val splashCachingTimingKey: String = "SPLASH_CACHING_TIMING"
    private val topBannerCallNativeKey: String = "TOP_BANNER_call_native"


    /**
     * Every instance reads through this one store, so it must be assigned before any getter runs.
     * Reading it unassigned throws UninitializedPropertyAccessException.
     */
    companion object {
        // Preferences store shared by all instances
        private lateinit var prefs: SharedPreferences
    }

    fun getMoreAppStartDate():String?{
        // Every String getter returns its default only when the key is absent. An absent key and a
        // stored empty string both come back as "".
        return prefs.getString(moreAppStartDateKey, "")
    }

    fun getMoreAppSubText():String?{
        return prefs.getString(moreAppSubTextKey, "")
    }

    fun getMoreAppText():String?{
        return prefs.getString(moreAppTextKey, "")
    }


    /**
     * Returns a freshly decoded list on each call, so changes to it are never written back to the
     * store.
     */
    fun getMoreFeatureList():ArrayList<MoreFeature> {
        // "[]" makes a missing key decode to an empty list rather than null.
        val json = prefs.getString(moreFeatureListKey, "[]")
        // TypeToken keeps the generic element type, which erasure would otherwise drop. Without
        // it, Gson would build maps instead of MoreFeature objects.
        val type = object : TypeToken<ArrayList<MoreFeature>>() {}.type
        // The cast is unchecked because of erasure. A wrong element type surfaces only when an
        // element is used, not here.
        return Gson().fromJson<Any>(json, type) as ArrayList<MoreFeature>
    }

    fun getNativeLargeCallNative():String?{
        return prefs.getString(nativeLargeCallNativeKey, "")
    }

    fun getNativeLargeNavigation():String?{
        return prefs.getString(nativeLargeNavigationKey, "")
    }

    /**
     * All the provider getters decode the same way: JSON array to list, with a missing key giving
     * an empty list. The list is rebuilt on every call.
     */
    fun getNativeLargeProviders():List<AdsProviders> {
        val json = prefs.getString(nativeLargeProvidersKey, "[]")
        val type = object : TypeToken<List<AdsProviders>>() {}.type
        return Gson().fromJson<Any>(json, type) as List<AdsProviders>
    }

    fun getNativeLargeStartDate():String?{
        return prefs.getString(nativeLargeStartDateKey, "")
    }

    fun getNativeMediumCallNative():String?{
        return prefs.getString(nativeMediumCallNativeKey, "")
    }

    fun getNativeMediumNavigation():String?{
        return prefs.getString(nativeMediumNavigationKey, "")
    }

    fun getNativeMediumProviders():List<AdsProviders> {
        val json = prefs.getString(nativeMediumProvidersKey, "[]")
        val type = object : TypeToken<List<AdsProviders>>() {}.type
        return Gson().fromJson<Any>(json, type) as List<AdsProviders>
    }

    fun getNativeMediumStartDate():String?{
        return prefs.getString(nativeMediumStartDateKey, "")
    }

    /**
     * Missing or absent cards decode to an empty list, so callers can iterate without a null
     * check.
     */
    fun getNotification_cards():ArrayList<NotificationCard>{
        val json = prefs.getString(notification_cardsKey, "[]")
        val type = object : TypeToken<ArrayList<NotificationCard>>() {}.type
        return Gson().fromJson<Any>(json, type) as ArrayList<NotificationCard>
    }

    fun getOfferStartTime():Long{
        // 0 means no start time has been stored. Any elapsed-time check against this value would
        // measure from the epoch.
        return prefs.getLong(offerStartTimeKey, 0)
    }

    fun getOfferTimeExceedP2P():Boolean{
        // Defaults to false when the flag was never written.
        return prefs.getBoolean(offerTimeExceedP2PKey, false)
    }

    /**
     * Day and minute counts are kept as strings. Callers must parse them, and "" is returned when
     * unset.
     */
    fun getOfferexpdays():String?{
        return prefs.getString(offerexpdaysKey, "")
    }

    fun getOfferexpminutes():String?{
        return prefs.getString(offerexpminutesKey, "")
    }

    fun getOffermode():String?{
        return prefs.getString(offermodeKey, "")
    }

    fun getOnboardBannerCallNative():String?{
        return prefs.getString(onboardBannerCallNativeKey, "")
    }

    fun getOnboardBannerCollapsible():String?{
        // The boolean is stored as text. The default is the literal "false", not an empty string,
        // so parsing it yields false.
        return prefs.getString(onboardBannerCollapsibleKey, "false")
    }

    fun getOnboardBannerLastResetOccurrence():Int{
        // Stored as an Int, unlike the other onboard banner values, which are strings. 0 when
        // never set.
        return prefs.getInt(onboardBannerLastResetOccurrenceKey, 0)
    }

    fun getOnboardBannerNavigation():String?{
        return prefs.getString(onboardBannerNavigationKey, "")
    }

    fun getOnboardBannerOccurrence():String?{
        // Defaults to "1" rather than "". A numeric parse of an unset value therefore gives 1.
        return prefs.getString(onboardBannerOccurrenceKey, "1")
    }

    fun getOnboardBannerProviders():List<AdsProviders> {
        val json = prefs.getString(onboardBannerProvidersKey, "[]")
        val type = object : TypeToken<List<AdsProviders>>() {}.type
        return Gson().fromJson<Any>(json, type) as List<AdsProviders>
    }

    fun getOnboardBannerResetOccurrenceDays():String?{
        return prefs.getString(onboardBannerResetOccurrenceDaysKey, "")
    }

    fun getOnboardBannerStartDate():String?{
        return prefs.getString(onboardBannerStartDateKey, "")
    }

    fun getOnboardFullAdsNavigation():String?{
        // Unset navigation falls back to "3". Every other navigation getter falls back to "".
        return prefs.getString(onboardFullAdsNavigationKey, "3")
    }

    fun getOnboardFullAdsProviders():List<AdsProviders> {
        val json = prefs.getString(onboardFullAdsProvidersKey, "[]")
        val type = object : TypeToken<List<AdsProviders>>() {}.type
        return Gson().fromJson<Any>(json, type) as List<AdsProviders>
    }

    fun getOnboardFullAdsStartDate():String?{
        return prefs.getString(onboardFullAdsStartDateKey, "")
    }

    fun getRateAppAppUrl():String?{
        // This is the only getter with a URL fallback, so an unset rate-app link still resolves to
        // a store page.
        return prefs.getString(rateAppAppUrlKey,"https://play.google.com/store/apps/developer?id=ExampleStudio")
    }

    fun getRateAppBgColor():String?{
        return prefs.getString(rateAppBgColorKey, "")
    }

    fun getRateAppButtonBg():String?{
        return prefs.getString(rateAppButtonBgKey, "")
    }

    fun getRateAppButtonText():String?{
        return prefs.getString(rateAppButtonTextKey, "")
    }

    fun getRateAppButtonTextColor():String?{
        return prefs.getString(rateAppButtonTextColorKey, "")
    }

    fun getRateAppHeaderText():String?{
        return prefs.getString(rateAppHeaderTextKey, "")
    }

    fun getRateAppNavigation():String?{
        return prefs.getString(rateAppNavigationKey, "")
    }

    fun getRateAppRateAppText():String?{
        return prefs.getString(rateAppRateAppTextKey, "")
    }

    fun getRateAppRateUrl():String?{
        return prefs.getString(rateAppRateUrlKey, "")
    }

    fun getRateAppStartDate():String?{
        return prefs.getString(rateAppStartDateKey, "")
    }

    fun getRateAppTextColor():String?{
        return prefs.getString(rateAppTextColorKey, "")
    }

    fun getRateTaskCompleteCount():Int{
        // Counters default to 0. Both are Ints in the store and must be written with putInt, or
        // getInt throws ClassCastException.
        return prefs.getInt(rateTaskCompleteCountKey, 0)
    }

    fun getRateTaskShownCount():Int{
        return prefs.getInt(rateTaskShownCountKey, 0)
    }

    fun getRectangleBannerCallNative():String?{
        return prefs.getString(rectangleBannerCallNativeKey, "")
    }

    fun getRectangleBannerNavigation():String?{
        return prefs.getString(rectangleBannerNavigationKey, "")
    }

    fun getRectangleBannerProviders():List<AdsProviders> {
        val json = prefs.getString(rectangleBannerProvidersKey, "[]")
        val type = object : TypeToken<List<AdsProviders>>() {}.type
        return Gson().fromJson<Any>(json, type) as List<AdsProviders>
    }

    fun getRectangleBannerStartDate():String?{
        return prefs.getString(rectangleBannerStartDateKey, "")
    }

    fun getRemoveAdsBgColor():String?{
        return prefs.getString(removeAdsBgColorKey, "")
    }

    fun getRemoveAdsDescription():String?{
        return prefs.getString(removeAdsDescriptionKey, "")
    }

    fun getRemoveAdsTextColor():String?{
        return prefs.getString(removeAdsTextColorKey, "")
    }

    fun getRetentionOfferStartTime():Long{
        // Like offer start time: 0 when the key has never been written.
        return prefs.getLong(retentionOfferStartTimeKey, 0)
    }

    fun getRetention_prompt_toggle():String?{
        return prefs.getString(retention_prompt_toggleKey, "")
    }

    fun getShowoffertimer():String?{
        // The string "false" stands in as the default so callers comparing to "true" treat unset
        // as off.
        return prefs.getString(showoffertimerKey, "false")
    }

    fun getRewardedVideoFreeUseCount():String?{
        // These rewarded-video values also default to the text "false", not a number. A numeric
        // parse of an unset value fails.
        return prefs.getString(rewardedVideoFreeUseCountKey, "false")
    }

    fun getRewardedVideoNavigation():String?{
        return prefs.getString(rewardedVideoNavigationKey, "")
    }

    fun getRewardedVideoPerDayLimit():String?{
        return prefs.getString(rewardedVideoPerDayLimitKey, "false")
    }

    fun getRewardedVideoProviders():List<AdsProviders> {
        val json = prefs.getString(rewardedVideoProvidersKey, "[]")
        val type = object : TypeToken<List<AdsProviders>>() {}.type
        return Gson().fromJson<Any>(json, type) as List<AdsProviders>
    }

    fun getRewardedVideoStartDate():String?{
        return prefs.getString(rewardedVideoStartDateKey, "")
    }

    fun getRewardedVideoStatus():String?{
        // The status flag is text. "false" is returned when unset.
        return prefs.getString(rewardedVideoStatusKey, "false")
    }

    fun getShareText():String?{
        return prefs.getString(shareTextKey, "")
    }

    fun getShareUrl():String?{
        return prefs.getString(shareUrlKey, "")
    }

    fun getShowOnboardingFulladsOnPage():String?{
        // Defaults to "3", the same fallback as the onboard full-ads navigation.
        return prefs.getString(showOnboardingFulladsOnPageKey, "3")
    }

    fun getSplashCachingTiming():String?{
        // Defaults to "7" when unset. Callers parse it as a number.
        return prefs.getString(splashCachingTimingKey, "7")
    }

    fun getTopBannerCallNative():String?{
        return prefs.getString(topBannerCallNativeKey, "")
    }
}
