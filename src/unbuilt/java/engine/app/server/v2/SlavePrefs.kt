package engine.app.server.v2

import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * Holds remotely delivered configuration as individual SharedPreferences entries. The prefs field
 * must be assigned before any property here is read or written. Otherwise the first access throws
 * UninitializedPropertyAccessException. The key strings are the on-disk identity of stored values.
 * Renaming one makes earlier saved data unreachable, even when the property name stays the same.
 */
object SlavePrefs {

    private val PREF_NAME = "engine_slave_config"
    /**
     * Every getter and setter goes through this one instance. Access order therefore depends only
     * on initialization, not on which property is touched first.
     */
    private lateinit var prefs: SharedPreferences

    /**
     * This is the only Int entry. It reads 0 when nothing has been stored, so callers cannot tell
     * "unset" from an explicit zero. Storing it under a String put would make getInt throw
     * ClassCastException.
     */
    var IAP_CROSS_LIMIT: Int
        get() = prefs.getInt("IAP_CROSS_LIMIT", 0)
        set(value) = prefs.edit { putInt("IAP_CROSS_LIMIT", value) }

    /**
     * All String properties return null when the key is absent. Assigning null removes the key,
     * since SharedPreferences treats a null putString as a removal. The next read is therefore
     * null again, not an empty string.
     */
    var aboutDetailDescription: String?
        get() = prefs.getString("ABOUTDETAIL_DESCRIPTION", null)
        set(value) = prefs.edit { putString("ABOUTDETAIL_DESCRIPTION", value) }

    var aboutDetailFacebook: String?
        get() = prefs.getString("ABOUTDETAIL_FACEBOOK", null)
        set(value) = prefs.edit { putString("ABOUTDETAIL_FACEBOOK", value) }

    var aboutDetailFaq: String?
        get() = prefs.getString("ABOUTDETAIL_FAQ", null)
        set(value) = prefs.edit { putString("ABOUTDETAIL_FAQ", value) }

    var aboutDetailInsta: String?
        get() = prefs.getString("ABOUTDETAIL_INSTA", null)
        set(value) = prefs.edit { putString("ABOUTDETAIL_INSTA", value) }

    var aboutDetailOurApp: String?
        get() = prefs.getString("ABOUTDETAIL_OURAPP", null)
        set(value) = prefs.edit { putString("ABOUTDETAIL_OURAPP", value) }

    var aboutDetailPrivacyPolicy: String?
        get() = prefs.getString("ABOUTDETAIL_PRIVACYPOLICY", null)
        set(value) = prefs.edit { putString("ABOUTDETAIL_PRIVACYPOLICY", value) }

    var aboutDetailTermAndCond: String?
        get() = prefs.getString("ABOUTDETAIL_TERM_AND_COND", null)
        set(value) = prefs.edit { putString("ABOUTDETAIL_TERM_AND_COND", value) }

    var aboutDetailTwitter: String?
        get() = prefs.getString("ABOUTDETAIL_TWITTER", null)
        set(value) = prefs.edit { putString("ABOUTDETAIL_TWITTER", value) }

    var aboutDetailWebsiteLink: String?
        get() = prefs.getString("ABOUTDETAIL_WEBSITELINK", null)
        set(value) = prefs.edit { putString("ABOUTDETAIL_WEBSITELINK", value) }

    var afterCall: String?
        get() = prefs.getString("after_call", null)
        set(value) = prefs.edit { putString("after_call", value) }

    var after_call_Navigation: String?
        get() = prefs.getString("after_call_Navigation", null)
        set(value) = prefs.edit { putString("after_call_Navigation", value) }

    /**
     * The stored key "aftercallProviders" has no underscores, unlike the neighbouring after_call
     * keys. Reads and writes must keep this exact spelling, or values saved earlier will be
     * missed.
     */
    var after_call_Providers: String?
        get() = prefs.getString("aftercallProviders", null)
        set(value) = prefs.edit { putString("aftercallProviders", value) }

    /**
     * Dates are kept as raw text, with no format enforced here. Any parsing and its failure
     * handling belong to the caller.
     */
    var after_call_StartDate: String?
        get() = prefs.getString("after_call_StartDate", null)
        set(value) = prefs.edit { putString("after_call_StartDate", value) }

    var after_call_show_item: String?
        get() = prefs.getString("after_call_show_item", null)
        set(value) = prefs.edit { putString("after_call_show_item", value) }

    var appOpenAdsNavigation: String?
        get() = prefs.getString("APP_OPEN_ADS_navigation", null)
        set(value) = prefs.edit { putString("APP_OPEN_ADS_navigation", value) }

    var appOpenAdsProviders: String?
        get() = prefs.getString("APP_OPEN_ADS_providers", null)
        set(value) = prefs.edit { putString("APP_OPEN_ADS_providers", value) }

    var appOpenAdsStartDate: String?
        get() = prefs.getString("APP_OPEN_ADS_start_date", null)
        set(value) = prefs.edit { putString("APP_OPEN_ADS_start_date", value) }

    var appOpenAdsStatus: String?
        get() = prefs.getString("APP_OPEN_ADS_status", null)
        set(value) = prefs.edit { putString("APP_OPEN_ADS_status", value) }

    /**
     * The key spelling "BANNER_RACT_TIME_OUT_TIMING" is what already exists on disk. Correcting
     * the spelling would orphan stored timeouts. The value is a String, so callers must convert it
     * to a number themselves.
     */
    var bannerRectangleTimeOut: String?
        get() = prefs.getString("BANNER_RACT_TIME_OUT_TIMING", null)
        set(value) = prefs.edit { putString("BANNER_RACT_TIME_OUT_TIMING", value) }

    /**
     * Response lists are stored as single opaque strings. Whatever structure they carry is
     * produced and parsed outside this object.
     */
    var billingPremiumResponseList: String?
        get() = prefs.getString("billing_premium_response_list", null)
        set(value) = prefs.edit { putString("billing_premium_response_list", value) }

    var billingResponseList: String?
        get() = prefs.getString("billing_response_list", null)
        set(value) = prefs.edit { putString("billing_response_list", value) }

    var bottomBannerCallNative: String?
        get() = prefs.getString("BOTTOM_BANNER_call_native", null)
        set(value) = prefs.edit { putString("BOTTOM_BANNER_call_native", value) }

    var bottomBannerCollapsible: String?
        get() = prefs.getString("BOTTOM_BANNER_collapsible", null)
        set(value) = prefs.edit { putString("BOTTOM_BANNER_collapsible", value) }

    var bottomBannerNavigation: String?
        get() = prefs.getString("BOTTOM_BANNER_navigation", null)
        set(value) = prefs.edit { putString("BOTTOM_BANNER_navigation", value) }

    var bottomBannerProviders: String?
        get() = prefs.getString("BOTTOM_BANNER_providers", null)
        set(value) = prefs.edit { putString("BOTTOM_BANNER_providers", value) }

    var bottomBannerStartDate: String?
        get() = prefs.getString("BOTTOM_BANNER_start_date", null)
        set(value) = prefs.edit { putString("BOTTOM_BANNER_start_date", value) }

    /**
     * The key literal "CDO_CAMPIAN_LIST" differs from the property wording and must be kept byte
     * for byte.
     */
    var cdoAfterCallScreenCampianListResponse: String?
        get() = prefs.getString("CDO_CAMPIAN_LIST", null)
        set(value) = prefs.edit { putString("CDO_CAMPIAN_LIST", value) }

    var cpCampClickLink: String?
        get() = prefs.getString("CP_camp_click_link", null)
        set(value) = prefs.edit { putString("CP_camp_click_link", value) }

    var cpCampImg: String?
        get() = prefs.getString("CP_camp_img", null)
        set(value) = prefs.edit { putString("CP_camp_img", value) }

    var cpCpName: String?
        get() = prefs.getString("CP_cpname", null)
        set(value) = prefs.edit { putString("CP_cpname", value) }

    var cpIsExit: String?
        get() = prefs.getString("CP_is_exit", null)
        set(value) = prefs.edit { putString("CP_is_exit", value) }

    var cpIsStart: String?
        get() = prefs.getString("CP_is_start", null)
        set(value) = prefs.edit { putString("CP_is_start", value) }

    /**
     * Counts are stored as text even though they are numeric. A non-numeric or missing value
     * surfaces only where the caller converts it.
     */
    var cpNavigationCount: String?
        get() = prefs.getString("CP_navigation_count", null)
        set(value) = prefs.edit { putString("CP_navigation_count", value) }

    var cpPackageName: String?
        get() = prefs.getString("CP_package_name", null)
        set(value) = prefs.edit { putString("CP_package_name", value) }

    var cpStartDay: String?
        get() = prefs.getString("CP_startday", null)
        set(value) = prefs.edit { putString("CP_startday", value) }

    /**
     * Each setter opens its own edit. Assigning several credit fields in a row produces separate
     * writes, not one atomic update. A reader on another thread may briefly see a mix of old and
     * new values.
     */
    var creditDailyCoin: String?
        get() = prefs.getString("CREDIT_DAILY_COIN", null)
        set(value) = prefs.edit { putString("CREDIT_DAILY_COIN", value) }

    var creditResponseList: String?
        get() = prefs.getString("credit_response_list", null)
        set(value) = prefs.edit { putString("credit_response_list", value) }

    var creditStatus: String?
        get() = prefs.getString("CREDIT_STATUS", null)
        set(value) = prefs.edit { putString("CREDIT_STATUS", value) }

    var creditWatchAdsCoin: String?
        get() = prefs.getString("CREDIT_WATCHADS_COIN", null)
        set(value) = prefs.edit { putString("CREDIT_WATCHADS_COIN", value) }

    var creditWelcomeCoin: String?
        get() = prefs.getString("CREDIT_WELCOME_COIN", null)
        set(value) = prefs.edit { putString("CREDIT_WELCOME_COIN", value) }

    var credit_exhaust_offer: String?
        get() = prefs.getString("credit_exhaust_offer", null)
        set(value) = prefs.edit { putString("credit_exhaust_offer", value) }

    var crossPromotionList: String?
        get() = prefs.getString("cross_promotion_list", null)
        set(value) = prefs.edit { putString("cross_promotion_list", value) }

    var dailyCreditThreshold: String?
        get() = prefs.getString("daily_credit_threshold", null)
        set(value) = prefs.edit { putString("daily_credit_threshold", value) }

    var daysafterinstallation: String?
        get() = prefs.getString("days_after_installation", null)
        set(value) = prefs.edit { putString("days_after_installation", value) }

    var etc1: String?
        get() = prefs.getString("ETC_1", null)
        set(value) = prefs.edit { putString("ETC_1", value) }

    var etc2: String?
        get() = prefs.getString("ETC_2", null)
        set(value) = prefs.edit { putString("ETC_2", value) }

    var etc3: String?
        get() = prefs.getString("ETC_3", null)
        set(value) = prefs.edit { putString("ETC_3", value) }

    var etc4: String?
        get() = prefs.getString("ETC_4", null)
        set(value) = prefs.edit { putString("ETC_4", value) }

    var etc5: String?
        get() = prefs.getString("ETC_5", null)
        set(value) = prefs.edit { putString("ETC_5", value) }

    var exitAppList: String?
        get() = prefs.getString("ExitAppList", null)
        set(value) = prefs.edit { putString("ExitAppList", value) }

    /**
     * The key uses the spelling "Buttom", which differs from the property name. Reads and writes
     * must use the literal as written.
     */
    var exitBottomBannerSrc: String?
        get() = prefs.getString("Exit_Buttom_Banner_Src", null)
        set(value) = prefs.edit { putString("Exit_Buttom_Banner_Src", value) }

    var exitMszText: String?
        get() = prefs.getString("Exit_Msz_Text", null)
        set(value) = prefs.edit { putString("Exit_Msz_Text", value) }

    var exitNegButtonBg: String?
        get() = prefs.getString("Exit_Neg_Button_Bg", null)
        set(value) = prefs.edit { putString("Exit_Neg_Button_Bg", value) }

    var exitNegButtonTextColor: String?
        get() = prefs.getString("Exit_Neg_Button_TextColor", null)
        set(value) = prefs.edit { putString("Exit_Neg_Button_TextColor", value) }

    var exitNegButtonText: String?
        get() = prefs.getString("Exit_Neg_Button_Text", null)
        set(value) = prefs.edit { putString("Exit_Neg_Button_Text", value) }

    /**
     * Numeric exit settings are stored as strings like the rest. Null means the key was never set
     * or was removed.
     */
    var exitNonRepeatCount: String?
        get() = prefs.getString("EXIT_NON_REPEAT_COUNT", null)
        set(value) = prefs.edit { putString("EXIT_NON_REPEAT_COUNT", value) }

    var exitPosButtonBg: String?
        get() = prefs.getString("Exit_Pos_Button_Bg", null)
        set(value) = prefs.edit { putString("Exit_Pos_Button_Bg", value) }

    var exitPosButtonTextColor: String?
        get() = prefs.getString("Exit_Pos_Button_TextColor", null)
        set(value) = prefs.edit { putString("Exit_Pos_Button_TextColor", value) }

    var exitPosButtonText: String?
        get() = prefs.getString("Exit_Pos_Button_Text", null)
        set(value) = prefs.edit { putString("Exit_Pos_Button_Text", value) }

    var exitRepeatExit: String?
        get() = prefs.getString("EXIT_REPEAT_EXIT", null)
        set(value) = prefs.edit { putString("EXIT_REPEAT_EXIT", value) }

    var exitRepeatFullAds: String?
        get() = prefs.getString("EXIT_REPEAT_FULL_ADS", null)
        set(value) = prefs.edit { putString("EXIT_REPEAT_FULL_ADS", value) }

    var exitRepeatRate: String?
        get() = prefs.getString("EXIT_REPEAT_RATE", null)
        set(value) = prefs.edit { putString("EXIT_REPEAT_RATE", value) }

    var exitRepeatRemoveAds: String?
        get() = prefs.getString("EXIT_REPEAT_REMOVEADS", null)
        set(value) = prefs.edit { putString("EXIT_REPEAT_REMOVEADS", value) }

    var exitTopBannerClickType: String?
        get() = prefs.getString("Exit_Top_Banner_Click_type", null)
        set(value) = prefs.edit { putString("Exit_Top_Banner_Click_type", value) }

    var exitTopBannerClickValue: String?
        get() = prefs.getString("Exit_Top_Banner_Click_Value", null)
        set(value) = prefs.edit { putString("Exit_Top_Banner_Click_Value", value) }

    var exitTopBannerHeader: String?
        get() = prefs.getString("Exit_Top_Banner_Header", null)
        set(value) = prefs.edit { putString("Exit_Top_Banner_Header", value) }

    var exitTopBannerSrc: String?
        get() = prefs.getString("Exit_Top_Banner_Src", null)
        set(value) = prefs.edit { putString("Exit_Top_Banner_Src", value) }

    var exitType: String?
        get() = prefs.getString("EXIT_TYPE", null)
        set(value) = prefs.edit { putString("EXIT_TYPE", value) }

    var feedbackEmail: String?
        get() = prefs.getString("FEEDBACK_email", null)
        set(value) = prefs.edit { putString("FEEDBACK_email", value) }

    /**
     * This timer is text, with no unit or range checked here. A value such as "30" only gains
     * meaning in the code that parses it.
     */
    var fullAdsNavigationTimer: String?
        get() = prefs.getString("FULL_ADS_navigation_timer", null)
        set(value) = prefs.edit { putString("FULL_ADS_navigation_timer", value) }

    var fullAdsNavigation: String?
        get() = prefs.getString("FULL_ADS_navigation", null)
        set(value) = prefs.edit { putString("FULL_ADS_navigation", value) }

    /**
     * This list is one opaque string. Replacing it overwrites the whole entry, since this object
     * offers no per-item update.
     */
    var fullAdsPageEventList: String?
        get() = prefs.getString("FULL_ADS_PAGE_EVENT_LIST", null)
        set(value) = prefs.edit { putString("FULL_ADS_PAGE_EVENT_LIST", value) }

    var fullAdsProviders: String?
        get() = prefs.getString("FULL_ADS_providers", null)
        set(value) = prefs.edit { putString("FULL_ADS_providers", value) }

    var fullAdsStartDate: String?
        get() = prefs.getString("FULL_ADS_start_date", null)
        set(value) = prefs.edit { putString("FULL_ADS_start_date", value) }
}
