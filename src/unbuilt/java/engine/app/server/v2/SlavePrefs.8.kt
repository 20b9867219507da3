package engine.app.server.v2

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import engine.app.inappmessage.response.NotificationCard
import engine.app.server.v4.AdsProviders

// List-valued settings are stored as JSON strings.
class SlavePrefs private constructor() {

    /**
     * Each property reads and writes one stored key, and the key string is the only link to values
     * saved earlier. Renaming a key, or changing its case, makes existing values unreadable and
     * they fall back to the getter's default. Keys here mix upper and lower case, so copy them
     * exactly.
     */
    var inappExperimentBannerId: String?
        get() = prefs.getString("INAPP_EXPERIMENT_BANNER_ID", null)
        set(value) {
            edit { it.putString("INAPP_EXPERIMENT_BANNER_ID", value) }
        }
    var inappExperimentEndDate: String?
        get() {
            return prefs.getString("INAPP_EXPERIMENT_END_DATE", null)
        }
        set(value) {
            edit { it.putString("INAPP_EXPERIMENT_END_DATE", value) }
        }
    var inappExperimentId: String?
        get() {
            return prefs.getString("inapp_experiment_id", null)
        }
        set(value) {
            edit { it.putString("inapp_experiment_id", value) }
        }
    var inappExperimentIsTimer: String?
        get() {
            return prefs.getString("INAPP_EXPERIMENT_IS_TIMER", null)
        }
        set(value) {
            edit { it.putString("INAPP_EXPERIMENT_IS_TIMER", value) }
        }
    var inappExperimentStartDate: String?
        get() {
            return prefs.getString("INAPP_EXPERIMENT_START_DATE", null)
        }
        set(value) {
            edit { it.putString("INAPP_EXPERIMENT_START_DATE", value) }
        }
    var inappExperimentStatus: String?
        get() {
            return prefs.getString("inapp_experiment_status", null)
        }
        set(value) {
            edit { it.putString("inapp_experiment_status", value) }
        }
    var inappExperimentType: String?
        get() {
            return prefs.getString("INAPP_EXPERIMENT_TYPE", null)
        }
        set(value) {
            edit { it.putString("INAPP_EXPERIMENT_TYPE", value) }
        }
    /**
     * The list is stored as a single JSON string and decoded with Gson on every read. Each read
     * therefore returns a new list, and changing it in place stores nothing. To persist a change,
     * assign the whole list back through the setter.
     */
    var inappHistoryCards: ArrayList<NotificationCard>
        get() {
            // If nothing has been stored yet, the getter returns an empty list rather than null.
            val json = prefs.getString("inapp_history_cards", null) ?: return ArrayList()

            // The TypeToken keeps the element type at runtime. Without it, Gson would not know to
            // build NotificationCard objects for the list items.
            return try {
                val gson = Gson()
                val type = object : TypeToken<ArrayList<NotificationCard>>() {}.type
                gson.fromJson(json, type)
            } catch (e: Exception) {
                // Text that cannot be parsed into this shape reads as an empty list. The bad
                // stored value stays in place until the setter overwrites it.
                ArrayList() // prevent crash if JSON is invalid
            }
        }
        set(value) {

            // The whole list is written as one JSON string, so the cost of each write grows with
            // the list size.
            edit { it.putString("inapp_history_cards", Gson().toJson(value)) }
        }
    var inappIsDontShowButton: String?
        get() {

            return prefs.getString("INAPP_IS_DONT_SHOW_BUTTON", null)
        }
        set(value) {

            edit { it.putString("INAPP_IS_DONT_SHOW_BUTTON", value) }
        }
    var inappIsShowFeatureIcon: String?
        get() {
            return prefs.getString("INAPP_IS_SHOW_FEATURE_ICON", null)
        }
        set(value) {
            edit { it.putString("INAPP_IS_SHOW_FEATURE_ICON", value) }
        }
    var inappIsShowIcon: String?
        get() {
            return prefs.getString("INAPP_IS_SHOW_ICON", null)
        }
        set(value) {
            edit { it.putString("INAPP_IS_SHOW_ICON", value) }
        }
    var inappPublicKey: String?
        get() {
            return prefs.getString("inapp_public_key", null)
        }
        set(value) {
            edit { it.putString("inapp_public_key", value) }
        }
    var inappShowAfterLaunch: String?
        get() {
            return prefs.getString("INAPP_SHOW_AFTER_LAUNCH", null)
        }
        set(value) {
            edit { it.putString("INAPP_SHOW_AFTER_LAUNCH", value) }
        }
    var inappShowCount: String?
        get() {
            return prefs.getString("INAPP_SHOW_COUNT", null)
        }
        set(value) {
            edit { it.putString("INAPP_SHOW_COUNT", value) }
        }
    var inappTheme2OfferIcon: String?
        get() {
            return prefs.getString("INAPP_THEME2_OFFER_ICON", null)

        }
        set(value) {
            edit { it.putString("INAPP_THEME2_OFFER_ICON", value) }
        }
    var inappTheme2PremiumDefault: String?
        get() {
            return prefs.getString("INAPP_THEME2_PREMIUM_DEFAULT", null)
        }
        set(value) {
            edit { it.putString("INAPP_THEME2_PREMIUM_DEFAULT", value) }
        }
    var inappThemeType: String?
        get() {
            return prefs.getString("INAPP_THEME_TYPE", null)
        }
        set(value) {
            edit { it.putString("INAPP_THEME_TYPE", value) }
        }
    var inappThumbUrl: String?
        get() {
            return prefs.getString("INAPP_THUMB_URL", null)
        }
        set(value) {
            edit { it.putString("INAPP_THUMB_URL", value) }
        }
    var inappTopTitle: String?
        get() {
            return prefs.getString("INAPP_TOP_TITLE", null)
        }
        set(value) {
            edit { it.putString("INAPP_TOP_TITLE", value) }
        }
    var inappVideoUrl: String?
        get() {
            return prefs.getString("INAPP_VIDEO_URL", null)
        }
        set(value) {
            edit { it.putString("INAPP_VIDEO_URL", value) }
        }
    var inlineBannerCallNative: String?
        get() {
            return prefs.getString("inlineBannerCallNative", null)
        }
        set(value) {
            edit { it.putString("inlineBannerCallNative", value) }
        }
    var inlineBannerNavigation: String?
        get() {
            return prefs.getString("inlineBannerNavigation", null)
        }
        set(value) {
            edit { it.putString("inlineBannerNavigation", value) }
        }
    /**
     * Provider lists are stored as JSON. The stored order is the order that comes back on read.
     */
    var inlineBannerProviders: List<AdsProviders>
        get() {
            // Unset returns an empty list. Callers cannot tell "never configured" apart from
            // "configured with no providers".
            val json = prefs.getString("inlineBannerProviders", null) ?: return emptyList()
            return try {
                Gson().fromJson(
                    json,
                    object : TypeToken<List<AdsProviders>>() {}.type
                )
            } catch (e: Exception) {
                // Malformed JSON also reads as an empty list, the same as unset.
                emptyList()
            }
        }
        set(value) {
            val json = Gson().toJson(value)
            edit { it.putString("inlineBannerProviders", json) }
        }
    var inlineBannerStartDate: String?
        get() {
            return prefs.getString("inlineBannerStartDate", null)
        }
        set(value) {
            edit { it.putString("inlineBannerStartDate", value) }
        }
    /**
     * A list of page names stored as a JSON array of strings; for example, ["home","settings"]
     * reads back as two entries.
     */
    var inlinePageList: List<String>
        get() {
            val json = prefs.getString("inlinePageList", null) ?: return emptyList()

            return try {
                val gson = Gson()
                val type = object : TypeToken<List<String>>() {}.type
                gson.fromJson(json, type)
            } catch (e: Exception) {
                emptyList() // prevent crash if JSON is invalid
            }
        }
        set(value) {

            val json = Gson().toJson(value)
            edit { it.putString("inlinePageList", json) }
        }
    /**
     * The key keeps the spelling "expaire". Correcting it would orphan values already stored under
     * it.
     */
    var isLimitAlreadyExpaire: Boolean
        get() {
            return prefs.getBoolean("is_limit_already_expaire", false)
        }
        set(value) {
            edit { it.putBoolean("is_limit_already_expaire", value) }
        }
    /**
     * The property name and the key are spelled differently ("Retansion" and "RETENATION"). The
     * key string is the one that matters for stored data.
     */
    var isShowRetansionPrompt: Boolean
        get() {
            return prefs.getBoolean("IS_SHOW_RETENATION_PROMPT", false)
        }
        set(value) {
            edit { it.putBoolean("IS_SHOW_RETENATION_PROMPT", value) }
        }
    var isShowRetensionNotification: Boolean
        get() {
            return prefs.getBoolean("IS_SHOW_RETENTION_NOTIFICATION", false)
        }
        set(value) {
            edit { it.putBoolean("IS_SHOW_RETENTION_NOTIFICATION", value) }
        }
    var isShowSubscriptionExpaireNotification: Boolean
        get() {
            return prefs.getBoolean("IS_SHOW_SUBSCRIPTION_EXPAIRE_NOTIFICATION", false)
        }
        set(value) {
            edit { it.putBoolean("IS_SHOW_SUBSCRIPTION_EXPAIRE_NOTIFICATION", value) }
        }
    var isoffer: String?
        get() {
            return prefs.getString("isoffer", null)
        }
        set(value) {
            edit { it.putString("isoffer", value) }
        }
    var lastOfferConfigKey: String?
        get() {
            return prefs.getString("LAST_OFFER_CONFIG_KEY", null)
        }
        set(value) {
            edit { it.putString("LAST_OFFER_CONFIG_KEY", value) }
        }
    var launchFullAdsNavigation: String?
        get() {
            return prefs.getString("launchFullAdsNavigation", null)
        }
        set(value) {
            edit { it.putString("launchFullAdsNavigation", value) }
        }
    var launchFullAdsProviders: List<AdsProviders>
        get() {
            val json = prefs.getString("launchFullAdsProviders", null) ?: return emptyList()

            return try {
                val gson = Gson()
                val type = object : TypeToken<List<AdsProviders>>() {}.type
                gson.fromJson(json, type)
            } catch (e: Exception) {
                emptyList() // prevent crash if JSON is invalid
            }
        }
        set(value) {

            val json = Gson().toJson(value)
            edit { it.putString("launchFullAdsProviders", json) }
        }
    var launchFullAdsShowAfter: String?
        get() {
            return prefs.getString("launchFullAdsShowAfter", null)
        }
        set(value) {
            edit { it.putString("launchFullAdsShowAfter", value) }
        }
    var launchFullAdsStartDate: String?
        get() {
            return prefs.getString("launchFullAdsStartDate", null)
        }
        set(value) {
            edit { it.putString("launchFullAdsStartDate", value) }
        }
    /**
     * Stored as JSON like the other list settings. An unset or unparseable value reads as an empty
     * list.
     */
    var launchNonRepeatCount: List<LaunchNonRepeatCount>
        get() {
            val json = prefs.getString("launchNonRepeatCount", null) ?: return emptyList()

            return try {
                val gson = Gson()
                val type = object : TypeToken<List<LaunchNonRepeatCount>>() {}.type
                gson.fromJson(json, type)
            } catch (e: Exception) {
                emptyList() // prevent crash if JSON is invalid
            }
        }
        set(value) {

            val json = Gson().toJson(value)
            edit { it.putString("launchNonRepeatCount", json) }
        }
    var launchRepeatExit: String?
        get() {
            return prefs.getString("launchRepeatExit", null)
        }
        set(value) {
            edit { it.putString("launchRepeatExit", value) }
        }
    var launchRepeatFullAds: String?
        get() {
            return prefs.getString("launchRepeatFullAds", null)
        }
        set(value) {
            edit { it.putString("launchRepeatFullAds", value) }
        }
    var launchRepeatRate: String?
        get() {
            return prefs.getString("launchRepeatRate", null)
        }
        set(value) {
            edit { it.putString("launchRepeatRate", value) }
        }
    var launchRepeatRemoveAds: String?
        get() {
            return prefs.getString("launchRepeatRemoveAds", null)
        }
        set(value) {
            edit { it.putString("launchRepeatRemoveAds", value) }
        }
    /**
     * Time values default to 0 when unset. Code that compares against them should treat 0 as "not
     * set".
     */
    var minuteOfferBaseTime: Long
        get() {
            return prefs.getLong("MINUTE_OFFER_BASE_TIME", 0L)
        }
        set(value) {
            edit { it.putLong("MINUTE_OFFER_BASE_TIME", value) }
        }
    /**
     * Stored as a Long. Only values written through this setter come back unchanged; 0 means never
     * written.
     */
    var minuteOfferEndTimeMillis: Long
        get() {
            return prefs.getLong("MINUTE_OFFER_END_TIME_MILLIS", 0L)
        }
        set(value) {
            edit { it.putLong("MINUTE_OFFER_END_TIME_MILLIS", value) }
        }
    /**
     * Unlike most string settings here, this getter defaults to "" rather than null. Checks
     * written as "== null" will not detect the unset case for this key.
     */
    var minutesafterinstallation: String?
        get() {
            return prefs.getString("MINUTESAFTERINSTALLATION", "")
        }
        set(value) {
            edit { it.putString("MINUTESAFTERINSTALLATION", value) }
        }
    var moreAppImageUrl: String?
        get() {
            return prefs.getString("MORE_APP_IMAGE_URL", null)
        }
        set(value) {
            edit { it.putString("MORE_APP_IMAGE_URL", value) }
        }
    var moreAppMoreUrl: String?
        get() {
            return prefs.getString("MORE_APP_MORE_URL", null)
        }
        set(value) {
            edit { it.putString("MORE_APP_MORE_URL", value) }
        }
    var moreAppNavigation: String?
        get() {
            return prefs.getString("moreAppNavigation", null)
        }
        set(value) {
            edit { it.putString("moreAppNavigation", value) }
        }
    var moreAppPromptText: String?
        get() {
            return prefs.getString("MORE_APP_PROMPT_TEXT", null)

        }
        set(value) {
            edit { it.putString("MORE_APP_PROMPT_TEXT", value) }
        }
    var moreAppStartDate: String?
        get() {
            return prefs.getString("moreAppStartDate", null)
        }
        set(value) {
            edit { it.putString("moreAppStartDate", value) }
        }
    var moreAppSubText: String?
        get() {
            return prefs.getString("MORE_APP_SUB_TEXT", null)
        }
        set(value) {
            edit { it.putString("MORE_APP_SUB_TEXT", value) }
        }
    var moreAppText: String?
        get() {
            return prefs.getString("MORE_APP_TEXT", null)
        }
        set(value) {
            edit { it.putString("MORE_APP_TEXT", value) }
        }
    /**
     * The key is all lower case, unlike the property name. Keep it that way so existing data still
     * loads.
     */
    var moreFeatureList: ArrayList<MoreFeature>
        get() {
            // Unset reads as an empty ArrayList, and malformed JSON is handled the same way.
            val json = prefs.getString("morefeaturelist", null) ?: return ArrayList()

            return try {
                val gson = Gson()
                val type = object : TypeToken<ArrayList<MoreFeature>>() {}.type
                gson.fromJson(json, type)
            } catch (e: Exception) {
                ArrayList() // prevent crash if JSON is invalid
            }
        }
        set(value) {
            val json = Gson().toJson(value)
            edit { it.putString("morefeaturelist", json) }
        }
    var nativeLargeCallNative: String?
        get() {
            return prefs.getString("nativeLargeCallNative", null)
        }
        set(value) {
            edit { it.putString("nativeLargeCallNative", value) }
        }
    var nativeLargeNavigation: String?
        get() {
            return prefs.getString("nativeLargeNavigation", null)
        }
        set(value) {
            edit { it.putString("nativeLargeNavigation", value) }
        }
    var nativeLargeProviders: List<AdsProviders>
        get() {
            val json = prefs.getString("nativeLargeProviders", null) ?: return emptyList()

            return try {
                val gson = Gson()
                val type = object : TypeToken<List<AdsProviders>>() {}.type
                gson.fromJson(json, type)
            } catch (e: Exception) {
                emptyList() // prevent crash if JSON is invalid
            }
        }
        set(value) {

            val json = Gson().toJson(value)
            edit { it.putString("nativeLargeProviders", json) }
        }
    var nativeLargeStartDate: String?
        get() {
            return prefs.getString("nativeLargeStartDate", null)
        }
        set(value) {
            edit { it.putString("nativeLargeStartDate", value) }
        }
    var nativeMediumCallNative: String?
        get() {
            return prefs.getString("nativeMediumCallNative", null)
        }
        set(value) {
            edit { it.putString("nativeMediumCallNative", value) }
        }
    var nativeMediumNavigation: String?
        get() {
            return prefs.getString("nativeMediumNavigation", null)
        }
        set(value) {
            edit { it.putString("nativeMediumNavigation", value) }
        }
    var nativeMediumProviders: List<AdsProviders>
        get() {
            val json = prefs.getString("nativeMediumProviders", null) ?: return emptyList()

            return try {
                val gson = Gson()
                val type = object : TypeToken<List<AdsProviders>>() {}.type
                gson.fromJson(json, type)
            } catch (e: Exception) {
                emptyList() // prevent crash if JSON is invalid
            }
        }
        set(value) {

            val json = Gson().toJson(value)
            edit { it.putString("nativeMediumProviders", json) }
        }
    var nativeMediumStartDate: String?
        get() {
            return prefs.getString("nativeMediumStartDate", null)
        }
        set(value) {
            edit { it.putString("nativeMediumStartDate", value) }
        }
    /**
     * Stored under its own key, separate from inappHistoryCards, even though both hold
     * NotificationCard lists. Writing one does not change the other.
     */
    var notification_cards: ArrayList<NotificationCard>
        get() {
            val json = prefs.getString("notification_cards", null) ?: return ArrayList()

            return try {
                val gson = Gson()
                val type = object : TypeToken<ArrayList<NotificationCard>>() {}.type
                gson.fromJson(json, type)
            } catch (e: Exception) {
                ArrayList() // prevent crash if JSON is invalid
            }
        }
        set(value) {

            val json = Gson().toJson(value)
            edit { it.putString("notification_cards", json) }
        }
    /**
     * Defaults to 0 when unset.
     */
    var offerStartTime: Long
        get() {
            return prefs.getLong("OFFER_START_TIME", 0L)
        }
        set(value) {
            edit { it.putLong("OFFER_START_TIME", value) }
        }
    var offerTimeExceedP2P: Boolean
        get() {
            return prefs.getBoolean("OFFER_TIME_EXCEED_P2P", false)
        }
        set(value) {
            edit { it.putBoolean("OFFER_TIME_EXCEED_P2P", value) }
        }
    /**
     * Defaults to "" when unset, like the other offer-expiry strings, so an empty value means
     * unset.
     */
    var offerexpdays: String?
        get() {
            return prefs.getString("OFFEREXPDAYS", "")
        }
        set(value) {
            edit { it.putString("OFFEREXPDAYS", value) }
        }
    /**
     * Defaults to "" rather than null.
     */
    var offerexpminutes: String?
        get() {
            return prefs.getString("OFFEREXPMINUTES", "")
        }
        set(value) {
            edit { it.putString("OFFEREXPMINUTES", value) }
        }
    var offermode: String?
        get() {
            return prefs.getString("offermode", null)
        }
        set(value) {
            edit { it.putString("offermode", value) }
        }
    var onboardBannerCallNative: String?
        get() {
            return prefs.getString("onboardBannerCallNative", null)
        }
        set(value) {
            edit { it.putString("onboardBannerCallNative", value) }
        }
    var onboardBannerCollapsible: String?
        get() {
            return prefs.getString("onboardBannerCollapsible", null)
        }
        set(value) {
            edit { it.putString("onboardBannerCollapsible", value) }
        }
    /**
     * The only Int counter for onboarding; it defaults to 0. It pairs with onboardBannerOccurrence
     * and onboardBannerResetOccurrenceDays, which are stored as strings and need parsing before
     * any comparison.
     */
    var onboardBannerLastResetOccurrence: Int
        get() {
            return prefs.getInt("onboardBannerLastResetOccurrence", 0)
        }
        set(value) {
            edit { it.putInt("onboardBannerLastResetOccurrence", value) }
        }
    var onboardBannerNavigation: String?
        get() {
            return prefs.getString("onboardBannerNavigation", null)
        }
        set(value) {
            edit { it.putString("onboardBannerNavigation", value) }
        }
    var onboardBannerOccurrence: String?
        get() {
            return prefs.getString("onboardBannerOccurrence", null)

        }
        set(value) {
            edit { it.putString("onboardBannerOccurrence", value) }
        }
    var onboardBannerProviders: List<AdsProviders>
        get() {
            val json = prefs.getString("onboardBannerProviders", null) ?: return emptyList()

            return try {
                val gson = Gson()
                val type = object : TypeToken<List<AdsProviders>>() {}.type
                gson.fromJson(json, type)
            } catch (e: Exception) {
                emptyList() // prevent crash if JSON is invalid
            }
        }
        set(value) {

            val json = Gson().toJson(value)
            edit { it.putString("onboardBannerProviders", json) }
        }
    var onboardBannerResetOccurrenceDays: String?
        get() {
            return prefs.getString("onboardBannerResetOccurrenceDays", null)
        }
        set(value) {
            edit { it.putString("onboardBannerResetOccurrenceDays", value) }
        }
    var onboardBannerStartDate: String?
        get() {
            return prefs.getString("onboardBannerStartDate", null)
        }
        set(value) {
            edit { it.putString("onboardBannerStartDate", value) }
        }
    var onboardFullAdsNavigation: String?
        get() {
            return prefs.getString("onboardFullAdsNavigation", null)
        }
        set(value) {
            edit { it.putString("onboardFullAdsNavigation", value) }
        }
    var onboardFullAdsProviders: List<AdsProviders>
        get() {
            val json = prefs.getString("onboardFullAdsProviders", null) ?: return emptyList()

            return try {
                val gson = Gson()
                val type = object : TypeToken<List<AdsProviders>>() {}.type
                gson.fromJson(json, type)
            } catch (e: Exception) {
                emptyList() // prevent crash if JSON is invalid
            }
        }
        set(value) {

            val json = Gson().toJson(value)
            edit { it.putString("onboardFullAdsProviders", json) }
        }
    var onboardFullAdsStartDate: String?
        get() {
            return prefs.getString("onboardFullAdsStartDate", null)
        }
        set(value) {
            edit { it.putString("onboardFullAdsStartDate", value) }
        }
    var rateAppAppUrl: String?
        get() {
            return prefs.getString("RATE_APP_APP_URL", null)
        }
        set(value) {
            edit { it.putString("RATE_APP_APP_URL", value) }
        }
    var rateAppBgColor: String?
        get() {
            return prefs.getString("RATE_APP_BG_COLOR", null)
        }
        set(value) {
            edit { it.putString("RATE_APP_BG_COLOR", value) }
        }
    var rateAppButtonBg: String?
        get() {
            return prefs.getString("RATE_APP_BUTTON_BG", null)
        }
        set(value) {
            edit { it.putString("RATE_APP_BUTTON_BG", value) }
        }
    var rateAppButtonText: String?
        get() {
            return prefs.getString("RATE_APP_BUTTON_TEXT", null)
        }
        set(value) {
            edit { it.putString("RATE_APP_BUTTON_TEXT", value) }
        }
    var rateAppButtonTextColor: String?
        get() {
            return prefs.getString("RATE_APP_BUTTON_TEXT_COLOR", null)
        }
        set(value) {
            edit { it.putString("RATE_APP_BUTTON_TEXT_COLOR", value) }
        }
    var rateAppHeaderText: String?
        get() {
            return prefs.getString("RATE_APP_HEADER_TEXT", null)
        }
        set(value) {
            edit { it.putString("RATE_APP_HEADER_TEXT", value) }
        }
    var rateAppNavigation: String?
        get() {
            return prefs.getString("rateAppNavigation", null)
        }
        set(value) {
            edit { it.putString("rateAppNavigation", value) }
        }
    var rateAppRateAppText: String?
        get() {
            return prefs.getString("RATE_APP_RATE_APP_TEXT", null)

        }
        set(value) {
            edit { it.putString("RATE_APP_RATE_APP_TEXT", value) }
        }
    var rateAppRateUrl: String?
        get() {
            return prefs.getString("RATE_APP_RATE_URL", null)
        }
        set(value) {
            edit { it.putString("RATE_APP_RATE_URL", value) }
        }
    var rateAppStartDate: String?
        get() {
            return prefs.getString("rateAppStartDate", null)
        }
        set(value) {
            edit { it.putString("rateAppStartDate", value) }
        }
    var rateAppTextColor: String?
        get() {
            return prefs.getString("RATE_APP_TEXT_COLOR", null)

        }
        set(value) {
            edit { it.putString("RATE_APP_TEXT_COLOR", value) }
        }
    /**
     * Counters default to 0. Incrementing one means a read followed by a write, so two calls made
     * at the same time can both read the same old value.
     */
    var rateTaskCompleteCount: Int
        get() {
            return prefs.getInt("rateTaskCompleteCount", 0)
        }
        set(value) {
            edit { it.putInt("rateTaskCompleteCount", value) }
        }
    var rateTaskShownCount: Int
        get() {
            return prefs.getInt("rateTaskShownCount", 0)
        }
        set(value) {
            edit { it.putInt("rateTaskShownCount", value) }
        }
    var rectangleBannerCallNative: String?
        get() {
            return prefs.getString("rectangleBannerCallNative", null)
        }
        set(value) {
            edit { it.putString("rectangleBannerCallNative", value) }
        }
    var rectangleBannerNavigation: String?
        get() {
            return prefs.getString("rectangleBannerNavigation", null)
        }
        set(value) {
            edit { it.putString("rectangleBannerNavigation", value) }
        }
    var rectangleBannerProviders: List<AdsProviders>
        get() {
            val json = prefs.getString("rectangleBannerProviders", null) ?: return emptyList()

            return try {
                val gson = Gson()
                val type = object : TypeToken<List<AdsProviders>>() {}.type
                gson.fromJson(json, type)
            } catch (e: Exception) {
                emptyList() // prevent crash if JSON is invalid
            }
        }
        set(value) {

            val json = Gson().toJson(value)
            edit { it.putString("rectangleBannerProviders", json) }
        }
    var rectangleBannerStartDate: String?
        get() {
            return prefs.getString("rectangleBannerStartDate", null)
        }
        set(value) {
            edit { it.putString("rectangleBannerStartDate", value) }
        }
    var removeAdsBgColor: String?
        get() {
            return prefs.getString("REMOVE_ADS_BG_COLOR", null)
        }
        set(value) {
            edit { it.putString("REMOVE_ADS_BG_COLOR", value) }
        }
    var removeAdsDescription: String?
        get() {
            return prefs.getString("REMOVE_ADS_DESCRIPTION", null)
        }
        set(value) {
            edit { it.putString("REMOVE_ADS_DESCRIPTION", value) }
        }
    var removeAdsTextColor: String?
        get() {
            return prefs.getString("REMOVE_ADS_TEXT_COLOR", null)

        }
        set(value) {
            edit { it.putString("REMOVE_ADS_TEXT_COLOR", value) }
        }
    var retentionOfferStartTime: Long
        get() {
            return prefs.getLong("RETENTION_OFFER_START_TIME", 0L)
        }
        set(value) {
            edit { it.putLong("RETENTION_OFFER_START_TIME", value) }
        }
    /**
     * Defaults to "" rather than null.
     */
    var retention_prompt_toggle: String?
        get() {
            return prefs.getString("retention_prompt_toggle", "")
        }
        set(value) {
            edit { it.putString("retention_prompt_toggle", value) }
        }
    var rewardedVideoFreeUseCount: String?
        get() {
            return prefs.getString("rewardedVideoFreeUseCount", null)
        }
        set(value) {
            edit { it.putString("rewardedVideoFreeUseCount", value) }
        }
    var rewardedVideoNavigation: String?
        get() {
            return prefs.getString("rewardedVideoNavigation", null)
        }
        set(value) {
            edit { it.putString("rewardedVideoNavigation", value) }
        }
    var rewardedVideoPerDayLimit: String?
        get() {
            return prefs.getString("rewardedVideoPerDayLimit", null)
        }
        set(value) {
            edit { it.putString("rewardedVideoPerDayLimit", value) }
        }
    var rewardedVideoProviders: List<AdsProviders>
        get() {
            val json = prefs.getString("rewardedVideoProviders", null) ?: return emptyList()

            return try {
                val gson = Gson()
                val type = object : TypeToken<List<AdsProviders>>() {}.type
                gson.fromJson(json, type)
            } catch (e: Exception) {
                emptyList() // prevent crash if JSON is invalid
            }
        }
        set(value) {

            val json = Gson().toJson(value)
            edit { it.putString("rewardedVideoProviders", json) }
        }
    var rewardedVideoStartDate: String?
        get() {
            return prefs.getString("rewardedVideoStartDate", null)
        }
        set(value) {
            edit { it.putString("rewardedVideoStartDate", value) }
        }
    var rewardedVideoStatus: String?
        get() {
            return prefs.getString("rewardedVideoStatus", null)
        }
        set(value) {
            edit { it.putString("rewardedVideoStatus", value) }
        }
    var shareText: String?
        get() {
            return prefs.getString("SHARE_TEXT", null)
        }
        set(value) {
            edit { it.putString("SHARE_TEXT", value) }
        }
    var shareUrl: String?
        get() {
            return prefs.getString("SHARE_URL", null)
        }
        set(value) {
            edit { it.putString("SHARE_URL", value) }
        }
    var showOnboardingFulladsOnPage: String?
        get() {
            return prefs.getString("showOnboardingFulladsOnPage", null)
        }
        set(value) {
            edit { it.putString("showOnboardingFulladsOnPage", value) }
        }
    /**
     * Defaults to "" rather than null.
     */
    var showoffertimer: String?
        get() {
            return prefs.getString("SHOWOFFERTIMER", "")
        }
        set(value) {
            edit { it.putString("SHOWOFFERTIMER", value) }
        }
    var splashCachingTiming: String?
        get() {
            return prefs.getString("splashCachingTiming", null)
        }
        set(value) {
            edit { it.putString("splashCachingTiming", value) }
        }
    var topBannerCallNative: String?
        get() {
            return prefs.getString("topBannerCallNative", null)
        }
        set(value) {
            edit { it.putString("topBannerCallNative", value) }
        }
    var topBannerCollapsible: String?
        get() {
            return prefs.getString("topBannerCollapsible", null)
        }
        set(value) {
            edit { it.putString("topBannerCollapsible", value) }
        }
    var topBannerNavigation: String?
        get() {
            return prefs.getString("topBannerNavigation", null)
        }
        set(value) {
            edit { it.putString("topBannerNavigation", value) }
        }
    var topBannerProviders: List<AdsProviders>
        get() {
            val json = prefs.getString("topBannerProviders", null) ?: return emptyList()

            return try {
                val gson = Gson()
                val type = object : TypeToken<List<AdsProviders>>() {}.type
                gson.fromJson(json, type)
            } catch (e: Exception) {
                emptyList() // prevent crash if JSON is invalid
            }
        }
        set(value) {

            val json = Gson().toJson(value)
            edit { it.putString("topBannerProviders", json) }
        }
    var topBannerStartDate: String?
        get() {
            return prefs.getString("topBannerStartDate", null)
        }
        set(value) {
            edit { it.putString("topBannerStartDate", value) }
        }
    var updatesAppUrl: String?
        get() {
            return prefs.getString("UPDATES_APP_URL", null)
        }
        set(value) {
            edit { it.putString("UPDATES_APP_URL", value) }
        }
    var updatesNavigation: String?
        get() {
            return prefs.getString("updatesNavigation", null)
        }
        set(value) {
            edit { it.putString("updatesNavigation", value) }
        }
    var updatesPromptText: String?
        get() {
            return prefs.getString("UPDATES_PROMPT_TEXT", null)

        }
        set(value) {
            edit { it.putString("UPDATES_PROMPT_TEXT", value) }
        }
    var updatesStartDate: String?
        get() {
            return prefs.getString("updatesStartDate", null)
        }
        set(value) {
            edit { it.putString("updatesStartDate", value) }
        }
    var updatesUpdateType: String?
        get() {
            return prefs.getString("UPDATES_UPDATE_TYPE", null)
        }
        set(value) {
            edit { it.putString("UPDATES_UPDATE_TYPE", value) }
        }
    var updatesVersion: String?
        get() {
            return prefs.getString("UPDATES_VERSION", null)
        }
        set(value) {
            edit { it.putString("UPDATES_VERSION", value) }
        }
    /**
     * Premium state is stored as a string rather than a Boolean. Callers compare its text, and it
     * is null when unset.
     */
    var is_premium: String?
        get() {
            return prefs.getString("IS_PREMIUM", null)
        }
        set(value) {

            edit { it.putString("IS_PREMIUM", value) }
        }
    /**
     * Stored as a string and null when unset, like is_premium.
     */
    var is_rateapp: String?
        get() {
            return prefs.getString("IS_RATEAPP", null)
        }
        set(value) {

            edit { it.putString("IS_RATEAPP", value) }
        }
}
