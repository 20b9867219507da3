package engine.app.server.v2

import android.content.SharedPreferences
import com.google.gson.Gson
import java.util.ArrayList

// Private helpers that each write one preference value into a SharedPreferences
// editor, keyed by a fixed preference name.
object SlavePrefs {

    /**
     * Every setter only stages a put on the editor passed in and never calls apply or commit.
     * Nothing is stored until the caller commits that editor, so several of these can be batched
     * into one write.
     */
    private fun _set_gameProvidersResponceArrayList_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("game_providers_list", value) }
    private fun _set_iap_cross_count_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("iap_cross_count", value) }
    private fun _set_iap_cross_threshold_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("iap_cross_threshold", value) }
    private fun _set_iap_cross_threshold_toggle_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("iap_cross_threshold_toggle", value) }
    private fun _set_iap_page_Cross_Status_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("iap_page_Cross_Status", value) }
    private fun _set_iap_prompt_text_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("iap_prompt_text", value) }
    private fun _set_iap_retention_days_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("iap_retention_days", value) }
    private fun _set_iap_retention_days_toggle_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("iap_retention_days_toggle", value) }
    private fun _set_iap_subs_exp_time_toggle_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("iap_subs_exp_time_toggle", value) }
    /**
     * The method name and the key differ in spelling. The key actually written is
     * "iap_subs_exp_time", with underscores.
     */
    private fun _set_iapsubsexptime_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("iap_subs_exp_time", value) }
    /**
     * The in-app keys in this block are upper case, while the iap_ keys above are lower case. A
     * reader must use the exact same string, because preference keys are case sensitive.
     */
    private fun _set_inappBackgroundUrl_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_BACKGROUND_URL", value) }
    private fun _set_inappBenefitSubtitle_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_BENEFIT_SUBTITLE", value) }
    private fun _set_inappBenefitTitle_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_BENEFIT_TITLE", value) }
    /**
     * The list is stored as a JSON string, not as a string set, so its order and duplicates
     * survive. A reader has to parse it back with Gson. A null list is written as the text "null"
     * rather than removing the key, and an empty list becomes "[]".
     */
    private fun _set_inappClosedKeys_lambda(list: ArrayList<String>?, editor: SharedPreferences.Editor) {
        editor.putString("inapp_closed_keys", Gson().toJson(list))
    }

    private fun _set_inappContinueBtnTimer_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_CONTINUE_BTN_TIMER", value) }
    private fun _set_inappExperimentBannerId_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_EXPERIMENT_BANNERID", value) }
    private fun _set_inappExperimentEndDate_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_EXPERIMENT_END_DATE", value) }
    private fun _set_inappExperimentId_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_EXPERIMENT_ID", value) }
    private fun _set_inappExperimentIsTimer_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_EXPERIMENT_ISTIMER", value) }
    private fun _set_inappExperimentStartDate_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_EXPERIMENT_START_DATE", value) }
    private fun _set_inappExperimentStatus_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_EXPERIMENT_STATUS", value) }
    private fun _set_inappExperimentType_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_EXPERIMENT_TYPE", value) }
    /**
     * This uses the same JSON encoding as inapp_closed_keys. For example, a list holding "a" and
     * "b" is stored as ["a","b"], and a null list is stored as the literal text "null".
     */
    private fun _set_inappHistoryCards_lambda(list: ArrayList<String>?, editor: SharedPreferences.Editor){
        editor.putString("inapp_history_cards", Gson().toJson(list))
    }
    private fun _set_inappIsDontShowButton_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_IS_DONTSHOW_BUTTON", value) }
    private fun _set_inappIsShowFeatureIcon_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_IS_SHOW_FEATURE_ICON", value) }
    private fun _set_inappIsShowIcon_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_IS_SHOW_ICON", value) }
    /**
     * The value is stored as plain text in SharedPreferences, just like every other entry in this
     * object.
     */
    private fun _set_inappPublicKey_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_PUBLIC_KEY", value) }
    private fun _set_inappShowAfterLaunch_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_SHOW_AFTER_LAUNCH", value) }
    private fun _set_inappShowCount_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_SHOW_COUNT", value) }
    private fun _set_inappTheme2OfferIcon_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_THEME2_OFFER_ICON", value) }
    private fun _set_inappTheme2PremiumDefault_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_THEME2_PREMIUM_DEFAULT", value) }
    private fun _set_inappThemeType_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_THEME_TYPE", value) }
    private fun _set_inappThumbUrl_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_THUMB_URL", value) }
    private fun _set_inappTopTitle_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_TOP_TITLE", value) }
    private fun _set_inappVideoUrl_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_VIDEO_URL", value) }
    /**
     * Each ad slot has the same family of keys built from a fixed prefix: call_native, navigation,
     * providers and start_date. A new slot needs the whole family written with the same prefix to
     * match how the others are stored.
     */
    private fun _set_inlineBannerCallNative_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INLINE_BANNER_call_native", value) }
    private fun _set_inlineBannerNavigation_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INLINE_BANNER_navigation", value) }
    private fun _set_inlineBannerProviders_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INLINE_BANNER_providers", value) }
    private fun _set_inlineBannerStartDate_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INLINE_BANNER_start_date", value) }
    private fun _set_inlinePageList_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INLINE_PAGE_LIST", value) }
    /**
     * These flags are stored with putBoolean. Reading them back with getString on the same key
     * would throw a ClassCastException, so every reader must use getBoolean.
     */
    private fun _set_isLimitAlreadyExpaire_lambda(value: Boolean, editor: SharedPreferences.Editor) { editor.putBoolean("isLimitAlreadyExpaire", value) }
    private fun _set_isShowRetansionPrompt_lambda(value: Boolean, editor: SharedPreferences.Editor) { editor.putBoolean("isShowRetansionPrompt", value) }
    private fun _set_isShowRetensionNotification_lambda(value: Boolean, editor: SharedPreferences.Editor) { editor.putBoolean("isShowRetensionNotification", value) }
    private fun _set_isShowSubscriptionExpaireNotification_lambda(value: Boolean, editor: SharedPreferences.Editor) { editor.putBoolean("isShowSubscriptionExpaireNotification", value) }
    /**
     * The is_premium, is_rateapp and is_offer values are stored as strings even though the flags
     * just above are booleans. A reader has to compare them as text.
     */
    private fun _set_is_premium_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("is_premium", value) }
    private fun _set_is_rateapp_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("is_rateapp", value) }
    private fun _set_isoffer_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("is_offer", value) }
    private fun _set_lastOfferConfigKey_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("last_offer_config_key", value) }
    /**
     * LAUNCH_FULL_ADS also has a show_after key that the other ad slot prefixes here do not write.
     */
    private fun _set_launchFullAdsNavigation_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("LAUNCH_FULL_ADS_navigation", value) }
    private fun _set_launchFullAdsProviders_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("LAUNCH_FULL_ADS_providers", value) }
    private fun _set_launchFullAdsShowAfter_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("LAUNCH_FULL_ADS_show_after", value) }
    private fun _set_launchFullAdsStartDate_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("LAUNCH_FULL_ADS_start_date", value) }
    private fun _set_launchNonRepeatCount_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("LAUNCH_NON_REPEAT_COUNT", value) }
    private fun _set_launchRepeatExit_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("LAUNCH_REPEAT_EXIT", value) }
    private fun _set_launchRepeatFullAds_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("LAUNCH_REPEAT_FULL_ADS", value) }
    private fun _set_launchRepeatRate_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("LAUNCH_REPEAT_RATE", value) }
    private fun _set_launchRepeatRemoveAds_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("LAUNCH_REPEAT_REMOVEADS", value) }
    /**
     * Both offer timing values are stored with putLong, so they must be read with getLong. A value
     * written as a string under the same key would fail when read as a long.
     */
    private fun _set_minuteOfferBaseTime_lambda(value: Long, editor: SharedPreferences.Editor) { editor.putLong("minute_offer_base_time", value) }
    private fun _set_minuteOfferEndTimeMillis_lambda(value: Long, editor: SharedPreferences.Editor) { editor.putLong("minute_offer_end_time_millis", value) }
    /**
     * This value is stored as a string, not as a number, so any arithmetic on it needs parsing
     * first. Text that isn't a number will only fail at that later parse, not here.
     */
    private fun _set_minutesafterinstallation_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("minutes_after_installation", value) }
    private fun _set_moreAppImageUrl_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("MOREAPP_IMAGE_URL", value) }
    /**
     * The MOREAPP keys mix upper and lower case suffixes, such as moreurl, prompttext and SUBTEXT.
     * Each one must be reused exactly as written here.
     */
    private fun _set_moreAppMoreUrl_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("MOREAPP_moreurl", value) }
    private fun _set_moreAppNavigation_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("MOREAPP_navigation", value) }
    private fun _set_moreAppPromptText_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("MOREAPP_prompttext", value) }
    private fun _set_moreAppStartDate_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("MOREAPP_start_date", value) }
    private fun _set_moreAppSubText_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("MOREAPP_SUBTEXT", value) }
    private fun _set_moreAppText_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("MOREAPP_TEXT", value) }
    private fun _set_moreFeatureList_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("more_feature_list", value) }
    private fun _set_nativeLargeCallNative_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("NATIVE_LARGE_call_native", value) }
    private fun _set_nativeLargeNavigation_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("NATIVE_LARGE_navigation", value) }
    private fun _set_nativeLargeProviders_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("NATIVE_LARGE_providers", value) }
    private fun _set_nativeLargeStartDate_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("NATIVE_LARGE_start_date", value) }
    private fun _set_nativeMediumCallNative_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("NATIVE_MEDIUM_call_native", value) }

}
