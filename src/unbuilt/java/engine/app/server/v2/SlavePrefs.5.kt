package engine.app.server.v2

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import engine.app.inappmessage.response.NotificationCard
import engine.app.server.v4.AdsProviders
import engine.app.server.v4.PageEvents

object SlavePrefs {

    /**
     * Must be assigned before any getter runs. Reading it while unset throws
     * UninitializedPropertyAccessException, so every property here depends on that setup.
     */
    private lateinit var prefs: SharedPreferences

    /**
     * Most string getters default to "", so an unset key and a stored empty string read the same.
     */
    val lastOfferConfigKey: String?
        get() = prefs.getString("last_offer_config_key", "")


    val fullAdsPageEventList: Map<String, List<PageEvents>>
        get() {
            val json = prefs.getString("FULL_ADS_PAGE_EVENT_LIST", "[]")
            // The anonymous TypeToken subclass keeps the full generic type at runtime. Without it,
            // Gson would build untyped maps instead of PageEvents lists.
            val type = object : TypeToken<Map<String, List<PageEvents>>>() {}.type
            return Gson().fromJson(json, type)

        }

    val fullAdsProviders: List<AdsProviders>
        get() {
            val json = prefs.getString("FULL_ADS_providers", "[]")
            val type = object : TypeToken<List<AdsProviders>>() {}.type
            return Gson().fromJson(json, type)
        }

    val moreAppImageUrl: String?
        get() = prefs.getString("MOREAPP_IMAGE_URL", "")

    val moreAppPromptText: String?
        get() = prefs.getString("MOREAPP_prompttext", "")

    val moreAppMoreUrl: String?
        get() = prefs.getString("MOREAPP_moreurl", "")

    val moreAppNavigation: String?
        get() = prefs.getString("MOREAPP_navigation", "")

    val inlineBannerProviders: List<AdsProviders>
        get() {
            val json = prefs.getString("INLINE_BANNER_providers", "[]")
            val type = object : TypeToken<List<AdsProviders>>() {}.type
            return Gson().fromJson(json, type)

        }

    val inlineBannerCallNative: String?
        get() = prefs.getString("INLINE_BANNER_call_native", "")

    val inlineBannerNavigation: String?
        get() = prefs.getString("INLINE_BANNER_navigation", "")


    val inlineBannerStartDate: String?
        get() = prefs.getString("INLINE_BANNER_start_date", "")


    val gameProvidersResponceArrayList: ArrayList<GameProvidersResponce>
        get() {

            // Each read parses the stored JSON again and returns a new ArrayList. Changing that
            // list does not change what is stored.
            val json = prefs.getString("game_providers_list", "[]")
            val type = object : TypeToken<ArrayList<GameProvidersResponce>>() {}.type
            return Gson().fromJson(json, type)

        }

    /**
     * Defaults to "3" rather than empty, so callers get a usable value before any config is saved.
     */
    val iap_prompt_text: String?
        get() = prefs.getString("iap_prompt_text", "3")

    val launchRepeatRate: String?
        get() = prefs.getString("LAUNCH_REPEAT_RATE", "")

    val launchRepeatRemoveAds: String?
        get() = prefs.getString("LAUNCH_REPEAT_REMOVEADS", "")

    val launchNonRepeatCount: List<LaunchNonRepeatCount?>
        get() {
            val json = prefs.getString("LAUNCH_NON_REPEAT_COUNT", "[]")
            val type = object : TypeToken<List<LaunchNonRepeatCount?>?>() {}.type
            // Gson may return null for a stored value, so the type allows it.
            val list: List<LaunchNonRepeatCount?>? = Gson().fromJson(json, type)
            // A null result becomes an empty list, so callers never get a null list. Entries
            // themselves may still be null.
            return list ?: emptyList()
        }

    val launchRepeatExit: String?
        get() = prefs.getString("LAUNCH_REPEAT_EXIT", "")

    val launchRepeatFullAds: String?
        get() = prefs.getString("LAUNCH_REPEAT_FULL_ADS", "")

    val isoffer: String?
        get() {
            // The flag is kept as text rather than a boolean. It reads "false" when unset, so
            // callers compare strings.
            return prefs.getString("is_offer", "false")
        }

    val minutesafterinstallation: String?
        get() = prefs.getString("minutes_after_installation", "")

    val iapsubsexptime: String?
        get() = prefs.getString("iap_subs_exp_time", "")


    val iap_retention_days: String?
        get() = prefs.getString("iap_retention_days", "")

    val iap_retention_days_toggle: String?
        get() = prefs.getString("iap_retention_days_toggle", "")

    val iap_subs_exp_time_toggle: String?
        get() = prefs.getString("iap_subs_exp_time_toggle", "")

    /**
     * Unlike most values here, this one is stored as an Int. It reads 0 when the key is absent.
     */
    val IAP_CROSS_LIMIT: Int
        get() = prefs.getInt("IAP_CROSS_LIMIT", 0)


    val iap_cross_threshold: String?
        get() = prefs.getString("iap_cross_threshold", "")


    val iap_cross_threshold_toggle: String?
        get() = prefs.getString("iap_cross_threshold_toggle", "")

    val iap_cross_count: String?
        get() = prefs.getString("iap_cross_count", "")


    /**
     * Reads "NA" when unset, which keeps "never set" apart from an empty value.
     */
    val iap_page_Cross_Status: String?
        get() = prefs.getString("iap_page_Cross_Status", "NA")


    /**
     * A stored Long in milliseconds. It reads 0 when absent, so 0 means no end time has been
     * saved.
     */
    val minuteOfferEndTimeMillis: Long
        get() = prefs.getLong("minute_offer_end_time_millis", 0)


    /**
     * Also 0 when absent. A base time of 0 means nothing has been recorded yet.
     */
    val minuteOfferBaseTime: Long
        get() = prefs.getLong("minute_offer_base_time", 0)


    val inappThemeType: String?
        get() = prefs.getString("INAPP_THEME_TYPE", "")

    val inappExperimentId: String?
        get() = prefs.getString("INAPP_EXPERIMENT_ID", "")

    val inappExperimentStartDate: String?
        get() = prefs.getString("INAPP_EXPERIMENT_START_DATE", "")

    val inappExperimentEndDate: String?
        get() = prefs.getString("INAPP_EXPERIMENT_END_DATE", "")

    val inappExperimentIsTimer: String?
        get() = prefs.getString("INAPP_EXPERIMENT_ISTIMER", "")

    val inappExperimentType: String?
        get() = prefs.getString("INAPP_EXPERIMENT_TYPE", "")

    val inappExperimentStatus: String?
        get() = prefs.getString("INAPP_EXPERIMENT_STATUS", "")

    val inappExperimentBannerId: String?
        get() = prefs.getString("INAPP_EXPERIMENT_BANNERID", "")

    val inappShowAfterLaunch: String?
        get() = prefs.getString("INAPP_SHOW_AFTER_LAUNCH", "")

    val inappBackgroundUrl: String?
        get() = prefs.getString("INAPP_BACKGROUND_URL", "")

    /**
     * Defaults to "3", matching iap_prompt_text. Callers parsing it as a number get 3 when nothing
     * is stored.
     */
    val inappContinueBtnTimer: String?
        get() = prefs.getString("INAPP_CONTINUE_BTN_TIMER", "3")

    val inappTopTitle: String?
        get() = prefs.getString("INAPP_TOP_TITLE", "")

    val inappThumbUrl: String?
        get() = prefs.getString("INAPP_THUMB_URL", "")

    val inappVideoUrl: String?
        get() = prefs.getString("INAPP_VIDEO_URL", "")

    val inappIsShowIcon: String?
        get() = prefs.getString("INAPP_IS_SHOW_ICON", "")
    val inappShowCount: String?
        get() = prefs.getString("INAPP_SHOW_COUNT", "")

    val inappIsShowFeatureIcon: String?
        get() = prefs.getString("INAPP_IS_SHOW_FEATURE_ICON", "")

    val inappIsDontShowButton: String?
        get() = prefs.getString("INAPP_IS_DONTSHOW_BUTTON", "")

    val inappBenefitTitle: String?
        get() = prefs.getString("INAPP_BENEFIT_TITLE", "")

    val inappBenefitSubtitle: String?
        get() = prefs.getString("INAPP_BENEFIT_SUBTITLE", "")

    val inappPublicKey: String?
        get() = prefs.getString("INAPP_PUBLIC_KEY", "")

    val inappTheme2PremiumDefault: String?
        get() = prefs.getString("INAPP_THEME2_PREMIUM_DEFAULT", "")

    val inappTheme2OfferIcon: String?
        get() = prefs.getString("INAPP_THEME2_OFFER_ICON", "")

    val fullAdsStartDate: String?
        get() = prefs.getString("FULL_ADS_start_date", "")


    val launchFullAdsProviders: List<AdsProviders>
        get() {
            val json = prefs.getString("LAUNCH_FULL_ADS_providers", "[]")
            val type = object : TypeToken<List<AdsProviders>>() {}.type
            return Gson().fromJson(json, type)
        }

    /**
     * Defaults to "0", so a numeric parse works before this key is ever written.
     */
    val launchFullAdsShowAfter: String?
        get() = prefs.getString("LAUNCH_FULL_ADS_show_after", "0")

    val launchFullAdsNavigation: String?
        get() = prefs.getString("LAUNCH_FULL_ADS_navigation", "")

    val launchFullAdsStartDate: String?
        get() = prefs.getString("LAUNCH_FULL_ADS_start_date", "")

    val inlinePageList: List<String>
        get() {
            val json = prefs.getString("INLINE_PAGE_LIST", "[]")
            val type = object : TypeToken<List<String>>() {}.type
            return Gson().fromJson(json, type)
        }

    /**
     * Parsed fresh on every access, so adding cards to the returned list does not save them.
     * Entries may be null.
     */
    val inappHistoryCards: ArrayList<NotificationCard?>
        get() {
            val json = prefs.getString("inapp_history_cards", "[]")
            val type = object : TypeToken<ArrayList<NotificationCard?>>() {}.type
            return Gson().fromJson(json, type)
        }

    val inappClosedKeys: ArrayList<String?>
        get() {
            val json = prefs.getString("inapp_closed_keys", "[]")
            // The token reads plain String elements while the property exposes String?, so callers
            // should still allow for null entries.
            val type = object : TypeToken<ArrayList<String>>() {}.type
            return Gson().fromJson(json, type)
        }

}
