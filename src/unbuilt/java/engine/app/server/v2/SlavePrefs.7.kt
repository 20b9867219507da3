package engine.app.server.v2

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import engine.app.server.v4.AdsProviders
import engine.app.server.v4.CdoCampianList
import engine.app.server.v4.PageEvents

/**
 * Key-value store for the served config. Every value is read straight from storage on each access,
 * so nothing is cached in the object and a write is visible to the next read.
 */
class SlavePrefs {

    /* ================= COMMON KEY ================= */

    private companion object {
        /**
         * Held in the companion, so all instances share one store. init must run before any
         * property is touched, or the first access throws UninitializedPropertyAccessException.
         */
        lateinit var prefs: SharedPreferences
        private const val PREF_NAME = "engine_slave_config"
    }

    /**
     * Calling this again with another Context just rebinds the shared store to the same file, so
     * repeated calls are harmless.
     */
    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }



    /**
     * The androidx edit extension uses apply() by default. The write lands in memory at once and
     * goes to disk in the background, so callers never block on I/O.
     */
    private fun edit(block: SharedPreferences.Editor.() -> Unit) = prefs.edit { block() }

// ================= CREDIT =================

    var creditStatus: String?
        get() = prefs.getString("creditStatus", "")
        set(value) = edit { putString("creditStatus", value) }

    var creditWelcomeCoin: String?
        get() = prefs.getString("creditWelcomeCoin", "")
        set(value) = edit { putString("creditWelcomeCoin", value) }

    var creditWatchAdsCoin: String?
        get() = prefs.getString("creditWatchAdsCoin", "")
        set(value) = edit { putString("creditWatchAdsCoin", value) }

    var creditDailyCoin: String?
        get() = prefs.getString("creditDailyCoin", "")
        set(value) = edit { putString("creditDailyCoin", value) }

    var dailyCreditThreshold: String?
        get() = prefs.getString("dailyCreditThreshold", "")
        set(value) = edit { putString("dailyCreditThreshold", value) }

    var credit_exhaust_offer: String?
        get() = prefs.getString("credit_exhaust_offer", "")
        set(value) = edit { putString("credit_exhaust_offer", value) }

    /**
     * The getter decodes a fresh list on every read. Changes made to the returned list are not
     * saved until the whole list is assigned back through the setter.
     */
    var creditResponseList: ArrayList<CreditResponse>
        get() {
            // The "[]" default makes an absent key decode to an empty list.
            val json = prefs.getString("creditResponseList", "[]")
            // The anonymous TypeToken subclass keeps the element type, which erasure would
            // otherwise drop. Without it Gson would build plain maps instead of CreditResponse
            // objects.
            val type = object : TypeToken<ArrayList<CreditResponse>>() {}.type
            // Stored text that does not match the expected shape throws JsonSyntaxException here.
            return Gson().fromJson(json, type)
        }
        set(value) {
            val json = Gson().toJson(value)
            edit { putString("creditResponseList", json) }
        }


    // ================= EXIT =================
    var exitNonRepeatCount: List<NonRepeatCount>
        get() {
            // Unlike the list keys that default to "[]", this key defaults to "".
            val json = prefs.getString("exitNonRepeatCount", "") ?: ""
            val listType = object : TypeToken<List<NonRepeatCount>>() {}.type
            return Gson().fromJson(json, listType)
        }
        set(value) {
            val json = Gson().toJson(value)
            edit { putString("exitNonRepeatCount", json) }
        }

    /**
     * Stored as a real boolean, not a string. If the key holds another type, getBoolean throws
     * ClassCastException.
     */
    var isShowRetensionNotification: Boolean
        get() = prefs.getBoolean("isShowRetensionNotification",false)
        set(value) = edit { putBoolean("isShowRetensionNotification", value) }

    var exitAppList: List<ExitAppListResponse>
        get() {
            // Same "" default as exitNonRepeatCount, not "[]".
            val json = prefs.getString("exitAppList", "") ?: ""
            val listType = object : TypeToken<List<ExitAppListResponse>>() {}.type
            return Gson().fromJson(json, listType)
        }
        set(value) {
            val json = Gson().toJson(value)
            edit { putString("exitAppList", json) }
        }

    var exitTopBannerSrc: String?
        get() = prefs.getString("exitTopBannerSrc", "")
        set(value) = edit { putString("exitTopBannerSrc", value) }

    var exitRepeatRate: String?
        get() = prefs.getString("exitRepeatRate", "")
        set(value) = edit { putString("exitRepeatRate", value) }

    var exitRepeatRemoveAds: String?
        get() = prefs.getString("exitRepeatRemoveAds", "")
        set(value) = edit { putString("exitRepeatRemoveAds", value) }

    var exitRepeatExit: String?
        get() = prefs.getString("exitRepeatExit", "")
        set(value) = edit { putString("exitRepeatExit", value) }

    var exitRepeatFullAds: String?
        get() = prefs.getString("exitRepeatFullAds", "")
        set(value) = edit { putString("exitRepeatFullAds", value) }

    var exitTopBannerClickType: String?
        get() = prefs.getString("exitTopBannerClickType", "")
        set(value) = edit { putString("exitTopBannerClickType", value) }

    var exitTopBannerClickValue: String?
        get() = prefs.getString("exitTopBannerClickValue", "")
        set(value) = edit { putString("exitTopBannerClickValue", value) }

    var feedbackEmail: String?
        get() = prefs.getString("feedbackEmail", "")
        set(value) = edit { putString("feedbackEmail", value) }


    var exitType: String?
        get() = prefs.getString("exitType", "")
        set(value) = edit { putString("exitType", value) }

    var exitMszText: String?
        get() = prefs.getString("exitMszText", "")
        set(value) = edit { putString("exitMszText", value) }

    var exitNegButtonText: String?
        get() = prefs.getString("exitNegButtonText", "")
        set(value) = edit { putString("exitNegButtonText", value) }

    var exitPosButtonText: String?
        get() = prefs.getString("exitPosButtonText", "")
        set(value) = edit { putString("exitPosButtonText", value) }

    var exitTopBannerHeader: String?
        get() = prefs.getString("exitTopBannerHeader", "")
        set(value) = edit { putString("exitTopBannerHeader", value) }

    var exitBottomBannerSrc: String?
        get() = prefs.getString("exitBottomBannerSrc", "")
        set(value) = edit { putString("exitBottomBannerSrc", value) }

    var exitPosButtonTextColor: String?
        get() = prefs.getString("exitPosButtonTextColor", "")
        set(value) = edit { putString("exitPosButtonTextColor", value) }

    var exitPosButtonBg: String?
        get() = prefs.getString("exitPosButtonBg", "")
        set(value) = edit { putString("exitPosButtonBg", value) }

    var exitNegButtonTextColor: String?
        get() = prefs.getString("exitNegButtonTextColor", "")
        set(value) = edit { putString("exitNegButtonTextColor", value) }

    var exitNegButtonBg: String?
        get() = prefs.getString("exitNegButtonBg", "")
        set(value) = edit { putString("exitNegButtonBg", value) }

// ================= FULL ADS =================

    var fullAdsStartDate: String?
        get() = prefs.getString("fullads_start_date", "")
        set(value) = edit { putString("fullads_start_date", value) }

    var fullAdsNavigation: String?
        get() = prefs.getString("fullads_navigation", "")
        set(value) = edit { putString("fullads_navigation", value) }

    var fullAdsNavigationTimer: String?
        get() = prefs.getString("fullads_navigation_timer", "")
        set(value) = edit { putString("fullads_navigation_timer", value) }

    var fullAdsProviders: List<AdsProviders>
        get() {
            val json = prefs.getString("fullads_providers", "[]")
            val type = object : TypeToken<List<AdsProviders>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) {
            edit { putString("fullads_providers", Gson().toJson(value)) }
        }

    var fullAdsPageEventList: Map<String, List<PageEvents>>
        get() {
            // The "{}" default makes an absent key decode to an empty map. Keys come back as the
            // strings they were saved with, and each value is decoded as a list of PageEvents.
            val json = prefs.getString("fullAdsPageEventList", "{}")
            val type = object : TypeToken<Map<String, List<PageEvents>>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) {
            edit { putString("fullAdsPageEventList", Gson().toJson(value)) }
        }

// ================= TOP BANNER ==================

    fun getTopBannerStartDate(): String? {
        // The top banner only has getters. Its keys ("TOP_BANNER_…") are read here but written
        // elsewhere, so a key renamed in one place must be renamed in the other.
        return prefs.getString("TOP_BANNER_start_date", "")
    }

    fun getTopBannerNavigation(): String? {
        return prefs.getString("TOP_BANNER_navigation", "")
    }

    fun getTopBannerCollapsible(): String? {
        // The default is the text "false", not a Boolean. Callers compare strings.
        return prefs.getString("TOP_BANNER_collapsible", "false")
    }

    /**
     * Same decoding as the other provider lists. A missing key gives an empty list.
     */
    fun getTopBannerProviders(): List<AdsProviders> {
        val json = prefs.getString("TOP_BANNER_providers", "[]")

        val type = object : TypeToken<List<AdsProviders>>() {}.type

        return Gson().fromJson(json, type)
    }


// ================= BOTTOM BANNER ==============

    var bottomBannerCallNative: String?
        get() = prefs.getString("bottom_banner_call_native", "")
        set(value) = edit { putString("bottom_banner_call_native", value) }

    var bottomBannerStartDate: String?
        get() = prefs.getString("bottom_banner_start_date", "")
        set(value) = edit { putString("bottom_banner_start_date", value) }

    var bottomBannerNavigation: String?
        get() = prefs.getString("bottom_banner_navigation", "")
        set(value) = edit { putString("bottom_banner_navigation", value) }

    /**
     * The top banner defaults this flag to "false", but here the default is "".
     */
    var bottomBannerCollapsible: String?
        get() = prefs.getString("bottom_banner_collapsible", "")
        set(value) = edit { putString("bottom_banner_collapsible", value) }

    var bottomBannerProviders: List<AdsProviders>
        get() {
            val json = prefs.getString("bottom_banner_providers", "[]")
            val type = object : TypeToken<List<AdsProviders>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) {
            edit { putString("bottom_banner_providers", Gson().toJson(value)) }
        }

// ================= APP OPEN ADS ===============

    var appOpenAdsStatus: String?
        get() = prefs.getString("ao_ads_status", "")
        set(value) = edit { putString("ao_ads_status", value) }

    var appOpenAdsNavigation: String?
        get() = prefs.getString("ao_ads_navigation", "")
        set(value) = edit { putString("ao_ads_navigation", value) }

    var appOpenAdsStartDate: String?
        get() = prefs.getString("ao_ads_start_date", "")
        set(value) = edit { putString("ao_ads_start_date", value) }

    var appOpenAdsProviders: List<AdsProviders>
        get() {
            val json = prefs.getString("ao_ads_providers", "[]")
            val type = object : TypeToken<List<AdsProviders>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) {
            edit { putString("ao_ads_providers", Gson().toJson(value)) }
        }

// ================= AFTER CALL ================

    var afterCall: String?
        get() = prefs.getString("afterCall", "")
        set(value) = edit { putString("afterCall", value) }

    var after_call_Navigation: String?
        get() = prefs.getString("after_call_Navigation", "")
        set(value) = edit { putString("after_call_Navigation", value) }

    var after_call_StartDate: String?
        get() = prefs.getString("after_call_StartDate", "")
        set(value) = edit { putString("after_call_StartDate", value) }

    var after_call_Providers: List<AdsProviders>
        get() {
            val json = prefs.getString("after_call_Providers", "[]")
            val type = object : TypeToken<List<AdsProviders>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) {
            edit { putString("after_call_Providers", Gson().toJson(value)) }
        }

    var after_call_show_item: String?
        get() = prefs.getString("after_call_show_item", "")
        set(value) = edit { putString("after_call_show_item", value) }

// ================= CDO AFTER CALL =============

    var cdoAfterCallScreenCampianListResponse: ArrayList<CdoCampianList>
        get() {
            // Decoded into an ArrayList so callers get a mutable list. Saving still needs the
            // setter.
            val json = prefs.getString("cdo_after_call_screen_campian_list_response", "[]")
            val type = object : TypeToken<ArrayList<CdoCampianList>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) {
            edit { putString("cdo_after_call_screen_campian_list_response", Gson().toJson(value)) }
        }

// ================= CP AD ======================

    var cpIsExit: String?
        get() = prefs.getString("cp_is_exit", "")
        set(value) = edit { putString("cp_is_exit", value) }

    var cpIsStart: String?
        get() = prefs.getString("cp_is_start", "")
        set(value) = edit { putString("cp_is_start", value) }

    var cpCampClickLink: String?
        get() = prefs.getString("cp_camp_click_link", "")
        set(value) = edit { putString("cp_camp_click_link", value) }

    var cpCampImg: String?
        get() = prefs.getString("cp_camp_img", "")
        set(value) = edit { putString("cp_camp_img", value) }

    var cpCpName: String?
        get() = prefs.getString("cp_cp_name", "")
        set(value) = edit { putString("cp_cp_name", value) }

    var cpPackageName: String?
        get() = prefs.getString("cp_package_name", "")
        set(value) = edit { putString("cp_package_name", value) }

    var cpStartDay: String?
        get() = prefs.getString("cp_start_day", "")
        set(value) = edit { putString("cp_start_day", value) }

    var cpNavigationCount: String?
        get() = prefs.getString("cp_navigation_count", "")
        set(value) = edit { putString("cp_navigation_count", value) }

// ================= CROSS PROMOTION ===========

   val isLimitAlreadyExpaire: Boolean get() = prefs.getBoolean("isLimitAlreadyExpaire",false)

    val isShowSubscriptionExpaireNotification: Boolean get() = prefs.getBoolean("isShowSubscriptionExpaireNotification",false)

    var crossPromotionList: ArrayList<CrossPromotionalBannerResponse>
        get() {
            val json = prefs.getString("cross_promotion_Adslist", "[]")
            val type = object : TypeToken<ArrayList<CrossPromotionalBannerResponse>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) {
            edit { putString("cross_promotion_Adslist", Gson().toJson(value)) }
        }

// ================= IAP ========================

    var iap_cross_threshold: String?
        get() = prefs.getString("iap_cross_threshold", "")
        set(value) = edit { putString("iap_cross_threshold", value) }

    var iap_cross_count: String?
        get() = prefs.getString("iap_cross_count", "")
        set(value) = edit { putString("iap_cross_count", value) }

    var iap_page_Cross_Status: String?
        get() = prefs.getString("iap_page_Cross_Status", "")
        set(value) = edit { putString("iap_page_Cross_Status", value) }

    var iapsubsexptime: String?
        get() = prefs.getString("iapsubsexptime", "")
        set(value) = edit { putString("iapsubsexptime", value) }

    var iap_retention_days: String?
        get() = prefs.getString("iap_retention_days", "")
        set(value) = edit { putString("iap_retention_days", value) }

    var iap_prompt_text: String?
        get() = prefs.getString("iap_prompt_text", "")
        set(value) = edit { putString("iap_prompt_text", value) }

    var iap_retention_days_toggle: String?
        get() = prefs.getString("iap_retention_days_toggle", "")
        set(value) = edit { putString("iap_retention_days_toggle", value) }

    var iap_subs_exp_time_toggle: String?
        get() = prefs.getString("iap_subs_exp_time_toggle", "")
        set(value) = edit { putString("iap_subs_exp_time_toggle", value) }

    var iap_cross_threshold_toggle: String?
        get() = prefs.getString("iap_cross_threshold_toggle", "")
        set(value) = edit { putString("iap_cross_threshold_toggle", value) }

// ================= UPDATES ====================

    val updatesAppUrl: String?
        get() = prefs.getString("UPDATES_appurl", "")

    val updatesNavigation: String?
        get() = prefs.getString("UPDATES_navigation", "")

    val updatesStartDate: String?
        get() = prefs.getString("UPDATES_start_date", "")

    val updatesUpdateType: String?
        get() = prefs.getString("UPDATES_updateTYPE", "")

    val updatesPromptText: String?
        get() = prefs.getString("UPDATES_prompttext", "")

    val updatesVersion: String?
        get() = prefs.getString("UPDATES_version", "")

    val isShowRetansionPrompt: Boolean get() = prefs.getBoolean("isShowRetansionPrompt",false)

    /**
     * Kept as a string with the default text "false", unlike the real booleans above. Callers must
     * compare the text, not use a Boolean check.
     */
    val is_rateapp: String?get() = prefs.getString("is_rateapp","false")

    val is_premium: String?get() = prefs.getString("is_premium","false")
// ================= ABOUT US ===================

    var aboutDetailTwitter: String?
        get() = prefs.getString("about_detail_twitter", "")
        set(value) = edit { putString("about_detail_twitter", value) }

    var aboutDetailWebsiteLink: String?
        get() = prefs.getString("about_detail_websitelink", "")
        set(value) = edit { putString("about_detail_websitelink", value) }

    var aboutDetailInsta: String?
        get() = prefs.getString("about_detail_insta", "")
        set(value) = edit { putString("about_detail_insta", value) }

    var aboutDetailTermAndCond: String?
        get() = prefs.getString("about_detail_termandcond", "")
        set(value) = edit { putString("about_detail_termandcond", value) }

    var aboutDetailFaq: String?
        get() = prefs.getString("about_detail_faq", "")
        set(value) = edit { putString("about_detail_faq", value) }

    var aboutDetailFacebook: String?
        get() = prefs.getString("about_details_facebook", "")
        set(value) = edit { putString("about_details_facebook", value) }

    var aboutDetailOurApp: String?
        get() = prefs.getString("about_detail_OurApp", "")
        set(value) = edit { putString("about_detail_OurApp", value) }

    var aboutDetailPrivacyPolicy: String?
        get() = prefs.getString("about_detail_privacy_policy", "")
        set(value) = edit { putString("about_detail_privacy_policy", value) }

    var aboutDetailDescription: String?
        get() = prefs.getString("about_detail_description", "")
        set(value) = edit { putString("about_detail_description", value) }

    // ================= SUBSCRIPTION / BILLING =================
    var bannerRectangleTimeOut: String?
        get() = prefs.getString("BANNER_RECTANGLE_TIMEOUT", "0")
        set(value) = edit { putString("BANNER_RECTANGLE_TIMEOUT", value) }

    /**
     * Stored with putInt. The same key must never be written with putString, or getInt throws
     * ClassCastException.
     */
    var IAP_CROSS_LIMIT: Int
        get() = prefs.getInt("IAP_CROSS_LIMIT", 0)
        set(value) = edit { putInt("IAP_CROSS_LIMIT", value) }

    /**
     * The "0" default means "no days" until the config supplies a value.
     */
    var daysafterinstallation: String?
        get() = prefs.getString("daysafterinstallation", "0")
        set(value) = edit { putString("daysafterinstallation", value) }

    /**
     * Stored as text with a "0" default, so callers parse it themselves.
     */
    var inappContinueBtnTimer: String?
        get() = prefs.getString("INAPP_CONTINUE_BTN_TIMER", "0")
        set(value) = edit { putString("INAPP_CONTINUE_BTN_TIMER", value) }

    var inappBackgroundUrl: String?
        get() = prefs.getString("INAPP_background_url", "")
        set(value) = edit { putString("INAPP_background_url", value) }

    var inappBenefitTitle: String?
        get() = prefs.getString("INAPP_benefit_title", "")
        set(value) = edit { putString("INAPP_benefit_title", value) }

    var inappBenefitSubtitle: String?
        get() = prefs.getString("INAPP_benefit_sub_title", "")
        set(value) = edit { putString("INAPP_benefit_sub_title", value) }

    /**
     * Stored as a JSON string array, since SharedPreferences string sets do not keep order or
     * duplicates. A missing key gives an empty list.
     */
    var inappClosedKeys: ArrayList<String>
        get() {
            val json = prefs.getString("inApp_closedKeys", "[]")
            val type = object : TypeToken<ArrayList<String>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) = edit { putString("inApp_closedKeys", Gson().toJson(value)) }

    /**
     * Saving replaces the whole stored list. Entries are never merged with what is already there.
     */
    var billingResponseList: ArrayList<Billing>
        get() {
            val json = prefs.getString("BILLING_list", "[]")
            val type = object : TypeToken<ArrayList<Billing>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) = edit { putString("BILLING_list", Gson().toJson(value))
        }

    var billingPremiumResponseList: ArrayList<BillingPremium>
        get() {
            val json = prefs.getString("PREMIUM_list", "[]")
            val type = object : TypeToken<ArrayList<BillingPremium>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) = edit { putString("PREMIUM_list", Gson().toJson(value))
        }
    // ================= DETAILS / ETC =================
    var etc1: String?
        get() = prefs.getString("etc1", "0")
        set(value) = edit { putString("etc1", value) }

    var etc2: String?
        get() = prefs.getString("etc2", "0")
        set(value) = edit { putString("etc2", value) }

    var etc3: String?
        get() = prefs.getString("etc3", "0")
        set(value) = edit { putString("etc3", value) }

    var etc4: String?
        get() = prefs.getString("etc4", "0")
        set(value) = edit { putString("etc4", value) }

    var etc5: String?
        get() = prefs.getString("etc5", "0")
        set(value) = edit { putString("etc5", value) }

    // ================= GAME PROVIDERS =================
    var gameProvidersResponceArrayList: ArrayList<GameProvidersResponce>
        get() {
            // Same "[]" convention. A missing key decodes to an empty mutable list, and the caller
            // must save it back to keep changes.
            val json = prefs.getString("GAME_providersList", "[]")
            val type = object : TypeToken<ArrayList<GameProvidersResponce>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) = edit { putString("GAME_providersList", Gson().toJson(value))
        }

}
