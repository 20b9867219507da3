/*
 * Keeps a large set of app settings in one private SharedPreferences file and exposes each setting
 * as a property of a singleton. Each getter reads its key with a built-in default, and each setter
 * writes through a short-lived editor. init must run once with a Context before any property is
 * touched, because every getter and the shared edit helper use the lateinit prefs handle. Single
 * values are stored as strings, ints, longs or booleans. Lists and maps are encoded as JSON with
 * Gson on write and decoded again on every read, so callers always receive a freshly built
 * collection. Setters reach the editor in three ways: direct put calls, private helper functions
 * that receive the editor, and private Editor extension functions; the key a setter writes must
 * equal the key its getter reads.
 */
package engine.app.server.v2

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import engine.app.campaign.response.Redirection
import engine.app.inappmessage.response.NotificationCard
import engine.app.server.v4.AdsProviders
import engine.app.server.v4.CdoCampianList
import engine.app.server.v4.PageEvents
import java.util.ArrayList


/**
 * Holds no state apart from the prefs handle. Every property read goes straight to
 * SharedPreferences and nothing is cached in the object, so two reads of the same property can
 * differ if a setter ran in between.
 */
object SlavePrefs {

    /**
     * Name of the preferences file that holds every key below. Renaming it points all getters at a
     * new, empty file, so each of them returns its default until the settings are written again.
     */
    private val PREF_NAME = "engine_slave_config"

    /**
     * Set only by init. Any getter, setter or edit call made before init throws
     * UninitializedPropertyAccessException, because a lateinit property has no value until it is
     * assigned.
     */
    private lateinit var prefs: SharedPreferences

    /**
     * Must run before the first property access. MODE_PRIVATE keeps the file private to this app.
     * Calling init again binds prefs to the same named file, so stored values are kept.
     */
    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Shared write path for all setters. It opens a fresh editor, runs the caller's block with
     * that editor as receiver so the block can queue puts, and then applies. Each property
     * assignment is its own edit, so setting three properties in a row makes three separate apply
     * calls, not one grouped write.
     */
    private fun edit(action: SharedPreferences.Editor.() -> Unit) {
        val editor = prefs.edit()
        editor.action()
        // apply updates the in-memory map at once, so a read straight after a setter sees the new
        // value. The disk write happens later in the background, and its outcome is not reported
        // to the caller.
        editor.apply()
    }

    /**
     * Key constants read by the getters further down. The matching writer functions spell the same
     * keys as literals, so a key changed here must also be changed in its writer. Otherwise the
     * getter and the setter would use different entries, and reads would keep returning the
     * default.
     */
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
    /**
     * The onboard banner group mixes stored types. The last-reset value is read with getInt, while
     * occurrence and reset days are strings. Each key must keep the type its getter expects,
     * because SharedPreferences throws ClassCastException when a key holds a different type.
     */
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
     * Stored as a real Int, unlike most counts in this object, which are text. It reads 0 until
     * written. The getter and setter use the same literal key with getInt and putInt, so the
     * stored type stays consistent.
     */
    var IAP_CROSS_LIMIT: Int
        get() = prefs.getInt("IAP_CROSS_LIMIT", 0)
        set(value) = edit { putInt("IAP_CROSS_LIMIT", value) }

    /**
     * The about-detail strings default to null rather than "". A caller gets null both when the
     * key was never written and when it was removed by storing null.
     */
    var aboutDetailDescription: String?
        get() = prefs.getString("ABOUTDETAIL_DESCRIPTION", null)
        set(value) = edit { putString("ABOUTDETAIL_DESCRIPTION", value) }

    var aboutDetailFacebook: String?
        get() = prefs.getString("ABOUTDETAIL_FACEBOOK", null)
        set(value) = edit { putString("ABOUTDETAIL_FACEBOOK", value) }

    var aboutDetailFaq: String?
        get() = prefs.getString("ABOUTDETAIL_FAQ", null)
        set(value) = edit { putString("ABOUTDETAIL_FAQ", value) }

    var aboutDetailInsta: String?
        get() = prefs.getString("ABOUTDETAIL_INSTA", null)
        set(value) = edit { putString("ABOUTDETAIL_INSTA", value) }

    var aboutDetailOurApp: String?
        get() = prefs.getString("ABOUTDETAIL_OURAPP", null)
        set(value) = edit { putString("ABOUTDETAIL_OURAPP", value) }

    var aboutDetailPrivacyPolicy: String?
        get() = prefs.getString("ABOUTDETAIL_PRIVACYPOLICY", null)
        set(value) = edit { putString("ABOUTDETAIL_PRIVACYPOLICY", value) }

    var aboutDetailTermAndCond: String?
        get() = prefs.getString("ABOUTDETAIL_TERM_AND_COND", null)
        set(value) = edit { putString("ABOUTDETAIL_TERM_AND_COND", value) }

    var aboutDetailTwitter: String?
        get() = prefs.getString("ABOUTDETAIL_TWITTER", null)
        set(value) = edit { putString("ABOUTDETAIL_TWITTER", value) }

    /**
     * Unlike the other about-detail keys, this one defaults to an empty string, so a missing link
     * reads as "" and not as null.
     */
    var aboutDetailWebsiteLink: String?
        get() = prefs.getString("ABOUTDETAIL_WEBSITELINK","")
        set(value) = edit { putString("ABOUTDETAIL_WEBSITELINK", value) }

    /**
     * Passing null to putString removes the key in SharedPreferences. So assigning null here makes
     * the next read return the default "" rather than null.
     */
    var afterCall: String?
        get() = prefs.getString("after_call","")
        set(value) = edit { putString("after_call", value) }

    var after_call_Navigation: String?
        get() = prefs.getString("after_call_Navigation","")
        set(value) = edit { putString("after_call_Navigation", value) }

    /**
     * Stores the list as a JSON array under "aftercallProviders", a key spelled differently from
     * the nearby after_call keys. The getter rebuilds a new list of AdsProviders from that text on
     * each access.
     */
    var after_call_Providers: List<AdsProviders>
        get() {
            // The "[]" fallback means an unwritten key still gives Gson valid JSON text, which
            // parses to an empty list.
            val json = prefs.getString("aftercallProviders","[]")
            val gson = Gson()
            // The anonymous TypeToken subclass keeps the full List<AdsProviders> type despite
            // erasure, so Gson builds AdsProviders elements instead of generic maps.
            val type = object : com.google.gson.reflect.TypeToken<List<AdsProviders>>() {}.type
            // The stored text must be JSON of the shape the setter writes. If the value is
            // malformed, Gson throws, and the exception leaves this getter unhandled.
            return gson.fromJson(json,type)
        }
        set(value) = edit { putString("aftercallProviders", Gson().toJson(value)) }

    /**
     * Start dates are kept as raw strings. Nothing here parses or checks their format, so the
     * reader decides how to interpret them and what "" means.
     */
    var after_call_StartDate: String?
        get() = prefs.getString("after_call_StartDate","")
        set(value) = edit { putString("after_call_StartDate", value) }

    var after_call_show_item: String?
        get() = prefs.getString("after_call_show_item","")
        set(value) = edit { putString("after_call_show_item", value) }

    /**
     * Defaults to "1" rather than "". For example, assigning null removes the key, and the next
     * read returns "1" again.
     */
    var appOpenAdsNavigation: String?
        get() = prefs.getString("APP_OPEN_ADS_navigation","1")
        set(value) = edit { putString("APP_OPEN_ADS_navigation", value) }

    /**
     * Same JSON round trip as the other provider lists. The setter encodes the whole list and
     * replaces any earlier array, and each read returns a newly parsed list.
     */
    var appOpenAdsProviders: List<AdsProviders>
        get() {
            val json = prefs.getString("APP_OPEN_ADS_providers", "[]")
            val gson = Gson()
            val type = object : com.google.gson.reflect.TypeToken<List<AdsProviders>>() {}.type
            return gson.fromJson(json, type)
        }
        set(value) = edit { putString("APP_OPEN_ADS_providers", Gson().toJson(value)) }

    var appOpenAdsStartDate: String?
        get() = prefs.getString("APP_OPEN_ADS_start_date","")
        set(value) = edit { putString("APP_OPEN_ADS_start_date", value) }

    /**
     * A flag kept as text whose default is the string "false", so callers compare strings or parse
     * it. Writing "true" and "TRUE" stores two different values.
     */
    var appOpenAdsStatus: String?
        get() = prefs.getString("APP_OPEN_ADS_status","false")
        set(value) = edit { putString("APP_OPEN_ADS_status", value) }

    /**
     * Holds a decimal number as text, defaulting to "2.5". A caller that converts it to a number
     * must handle text that does not parse. The key is spelled RACT and has to stay that way to
     * match data already stored.
     */
    var bannerRectangleTimeOut: String?
        get() = prefs.getString("BANNER_RACT_TIME_OUT_TIMING","2.5")
        set(value) = edit { putString("BANNER_RACT_TIME_OUT_TIMING", value) }

    /**
     * The returned ArrayList is a new object decoded on each read, so adding to it or removing
     * from it changes nothing in storage. To persist a change, modify the list and assign it back
     * to this property.
     */
    var billingPremiumResponseList: ArrayList<BillingPremium>
        get() {
            val json = prefs.getString("billing_premium_response_list","[]")
            val gson = Gson()
            val type = object : com.google.gson.reflect.TypeToken<ArrayList<BillingPremium>>(){}.type
            return gson.fromJson(json,type)
        }
        set(value) = edit { putString("billing_premium_response_list", Gson().toJson(value)) }

    /**
     * Same read-modify-assign rule for Billing elements. Assigning an empty list stores "[]",
     * which reads back as an empty list.
     */
    var billingResponseList: ArrayList<Billing>
        get() {
            val json = prefs.getString("billing_response_list","[]")
            val gson = Gson()
            val type = object : com.google.gson.reflect.TypeToken<ArrayList<Billing>>(){}.type
            return gson.fromJson(json,type)
        }
        set(value) = edit { putString("billing_response_list", Gson().toJson(value)) }

    /**
     * The BOTTOM_BANNER keys (call_native, collapsible, navigation, providers and start date) are
     * independent entries. Each is written by its own edit, so they are not updated together as
     * one unit.
     */
    var bottomBannerCallNative: String?
        get() = prefs.getString("BOTTOM_BANNER_call_native","")
        set(value) = edit { putString("BOTTOM_BANNER_call_native", value) }

    /**
     * Defaults to the text "false" instead of "", so an unset flag reads exactly like one
     * explicitly set to "false".
     */
    var bottomBannerCollapsible: String?
        get() = prefs.getString("BOTTOM_BANNER_collapsible","false")
        set(value) = edit { putString("BOTTOM_BANNER_collapsible", value) }

    var bottomBannerNavigation: String?
        get() = prefs.getString("BOTTOM_BANNER_navigation","")
        set(value) = edit { putString("BOTTOM_BANNER_navigation", value) }

    /**
     * Bottom banner providers, kept as a JSON array and decoded into AdsProviders on every read.
     * Assigning a list replaces the stored array as a whole.
     */
    var bottomBannerProviders: List<AdsProviders>
        get() {
            val json = prefs.getString("BOTTOM_BANNER_providers", "[]")
            val gson = Gson()
            val type = object : com.google.gson.reflect.TypeToken<List<AdsProviders>>() {}.type
            return gson.fromJson(json, type)
        }
        set(value) = edit { putString("BOTTOM_BANNER_providers", Gson().toJson(value)) }

    var bottomBannerStartDate: String?
        get() = prefs.getString("BOTTOM_BANNER_start_date","")
        set(value) = edit { putString("BOTTOM_BANNER_start_date", value) }

    /**
     * The CDO campaign list is stored under CDO_CAMPIAN_LIST as a JSON array of CdoCampianList.
     * The key spelling must stay as it is to reach data already stored.
     */
    var cdoAfterCallScreenCampianListResponse: ArrayList<CdoCampianList>
        get() {
            val json = prefs.getString("CDO_CAMPIAN_LIST","[]")
            val gson = Gson()
            val type = object : com.google.gson.reflect.TypeToken<ArrayList<CdoCampianList>>(){}.type
            return gson.fromJson(json,type)
        }
        set(value) = edit { putString("CDO_CAMPIAN_LIST", Gson().toJson(value)) }

    /**
     * The CP_ keys are all strings that default to "", including those that hold counts, days and
     * flags. A caller that turns them into numbers or booleans has to handle "" when nothing was
     * stored.
     */
    var cpCampClickLink: String?
        get() = prefs.getString("CP_camp_click_link","")
        set(value) = edit { putString("CP_camp_click_link", value) }

    var cpCampImg: String?
        get() = prefs.getString("CP_camp_img","")
        set(value) = edit { putString("CP_camp_img", value) }

    var cpCpName: String?
        get() = prefs.getString("CP_cpname","")
        set(value) = edit { putString("CP_cpname", value) }

    /**
     * The is_exit and is_start values are plain text with an empty default. An unset value
     * therefore reads as "", which is neither "true" nor "false".
     */
    var cpIsExit: String?
        get() = prefs.getString("CP_is_exit","")
        set(value) = edit { putString("CP_is_exit", value) }

    var cpIsStart: String?
        get() = prefs.getString("CP_is_start","")
        set(value) = edit { putString("CP_is_start", value) }

    /**
     * A count kept as text. For example, reading it before any write returns "", and a plain
     * integer parse of that fails, so the caller must handle the unset case.
     */
    var cpNavigationCount: String?
        get() = prefs.getString("CP_navigation_count","")
        set(value) = edit { putString("CP_navigation_count", value) }

    var cpPackageName: String?
        get() = prefs.getString("CP_package_name","")
        set(value) = edit { putString("CP_package_name", value) }

    var cpStartDay: String?
        get() = prefs.getString("CP_startday","")
        set(value) = edit { putString("CP_startday", value) }

    /**
     * The coin amounts below are strings with an empty default. "" means nothing has been stored,
     * and any arithmetic needs a parse step first.
     */
    var creditDailyCoin: String?
        get() = prefs.getString("CREDIT_DAILY_COIN","")
        set(value) = edit { putString("CREDIT_DAILY_COIN", value) }

    /**
     * Credit responses round-trip through JSON like the other lists. Each read allocates a new
     * ArrayList, and only assigning it back stores a change.
     */
    var creditResponseList: ArrayList<CreditResponse>
        get() {
            val json = prefs.getString("credit_response_list","[]")
            val gson = Gson()
            val type = object : com.google.gson.reflect.TypeToken<ArrayList<CreditResponse>>() {}.type
            return gson.fromJson(json,type)
        }
        set(value) = edit { putString("credit_response_list", Gson().toJson(value)) }

    // credit system gates: the event type per feature and key, the limits, the deduction price
    var creditSystemEvents: Map<String, Map<String, String>>
        get() = Gson().fromJson(prefs.getString("credit_system_events", "{}"), object : TypeToken<Map<String, Map<String, String>>>() {}.type)
        set(value) = edit { putString("credit_system_events", Gson().toJson(value)) }

    /**
     * Unlike its neighbours, this limit defaults to "0". An unset limit therefore reads as text
     * that parses to zero instead of as "".
     */
    var creditSystemLimitCount: String?
        get() = prefs.getString("credit_system_limit_count", "0")
        set(value) = edit { putString("credit_system_limit_count", value) }

    /**
     * The in-house backup event type and its limit count form a pair. Both default to "" and are
     * written by separate edits.
     */
    var creditSystemInhouseBackupEventType: String?
        get() = prefs.getString("credit_system_inhouse_backup_eventtype", "")
        set(value) = edit { putString("credit_system_inhouse_backup_eventtype", value) }

    var creditSystemInhouseBackupLimitCount: String?
        get() = prefs.getString("credit_system_inhouse_backup_limitcount", "")
        set(value) = edit { putString("credit_system_inhouse_backup_limitcount", value) }

    /**
     * Deduction amount as text, "" until a value is stored.
     */
    var creditDeductionCoin: String?
        get() = prefs.getString("credit_deduction_coin", "")
        set(value) = edit { putString("credit_deduction_coin", value) }

    /**
     * Status flag stored as text with an empty default. It is not converted to a Boolean here.
     */
    var creditStatus: String?
        get() = prefs.getString("CREDIT_STATUS","")
        set(value) = edit { putString("CREDIT_STATUS", value) }

    var creditWatchAdsCoin: String?
        get() = prefs.getString("CREDIT_WATCHADS_COIN","")
        set(value) = edit { putString("CREDIT_WATCHADS_COIN", value) }

    var creditWelcomeCoin: String?
        get() = prefs.getString("CREDIT_WELCOME_COIN","")
        set(value) = edit { putString("CREDIT_WELCOME_COIN", value) }

    var credit_exhaust_offer: String?
        get() = prefs.getString("credit_exhaust_offer","")
        set(value) = edit { putString("credit_exhaust_offer", value) }

    /**
     * Cross-promotion entries stored as a JSON array of CrossPromotionalBannerResponse. The getter
     * returns a fresh ArrayList each time.
     */
    var crossPromotionList: ArrayList<CrossPromotionalBannerResponse>
        get() {
            val json = prefs.getString("cross_promotion_list","[]")
            val gson = Gson()
            val type = object : com.google.gson.reflect.TypeToken<ArrayList<CrossPromotionalBannerResponse>>(){}.type
            return gson.fromJson(json,type)
        }
        set(value) = edit { putString("cross_promotion_list", Gson().toJson(value)) }

    /**
     * A threshold kept as text with an empty default. Comparing it with a number requires parsing
     * in the caller.
     */
    var dailyCreditThreshold: String?
        get() = prefs.getString("daily_credit_threshold","")
        set(value) = edit { putString("daily_credit_threshold", value) }

    /**
     * Kept as text with a "" default. minutesafterinstallation further down holds a value under
     * its own separate key and is not derived from this one.
     */
    var daysafterinstallation: String?
        get() = prefs.getString("days_after_installation","")
        set(value) = edit { putString("days_after_installation", value) }

    /**
     * ETC_1 to ETC_5 are five free-form string slots with empty defaults. Nothing in this object
     * gives them a meaning.
     */
    var etc1: String?
        get() = prefs.getString("ETC_1","")
        set(value) = edit { putString("ETC_1", value) }

    var etc2: String?
        get() = prefs.getString("ETC_2","")
        set(value) = edit { putString("ETC_2", value) }

    var etc3: String?
        get() = prefs.getString("ETC_3","")
        set(value) = edit { putString("ETC_3", value) }

    var etc4: String?
        get() = prefs.getString("ETC_4","")
        set(value) = edit { putString("ETC_4", value) }

    var etc5: String?
        get() = prefs.getString("ETC_5","")
        set(value) = edit { putString("ETC_5", value) }

    /**
     * Unlike most list getters, this one ends with an elvis to an empty list. A stored JSON null
     * that Gson decodes to null therefore reads as an empty list.
     */
    var exitAppList: List<ExitAppListResponse>
        get() {
            val json = prefs.getString("ExitAppList", "[]")
            val gson = Gson()
            val type = object : com.google.gson.reflect.TypeToken<List<ExitAppListResponse>>() {}.type
            return gson.fromJson(json, type) ?: emptyList()
        }
        set(value) = edit { putString("ExitAppList", Gson().toJson(value)) }

    /**
     * The Exit_ keys hold the exit screen's banner sources, message text, and button texts and
     * colours, all strings with "" defaults. Colours are stored exactly as given and are not
     * parsed here.
     */
    var exitBottomBannerSrc: String?
        get() = prefs.getString("Exit_Buttom_Banner_Src","")
        set(value) = edit { putString("Exit_Buttom_Banner_Src", value) }

    var exitMszText: String?
        get() = prefs.getString("Exit_Msz_Text","")
        set(value) = edit { putString("Exit_Msz_Text", value) }

    var exitNegButtonBg: String?
        get() = prefs.getString("Exit_Neg_Button_Bg","")
        set(value) = edit { putString("Exit_Neg_Button_Bg", value) }

    var exitNegButtonTextColor: String?
        get() = prefs.getString("Exit_Neg_Button_TextColor","")
        set(value) = edit { putString("Exit_Neg_Button_TextColor", value) }

    var exitNegButtonText: String?
        get() = prefs.getString("Exit_Neg_Button_Text","")
        set(value) = edit { putString("Exit_Neg_Button_Text", value) }

    /**
     * Uses the same null guard as exitAppList. A stored JSON null and an empty array both give an
     * empty list.
     */
    var exitNonRepeatCount: List<NonRepeatCount>
        get() {
            val json = prefs.getString("EXIT_NON_REPEAT_COUNT","[]")
            val gson = Gson()
            val type = object : com.google.gson.reflect.TypeToken<List<NonRepeatCount>>() {}.type
            return gson.fromJson(json, type)?: emptyList()
        }
        set(value) = edit { putString("EXIT_NON_REPEAT_COUNT", Gson().toJson(value)) }

    var exitPosButtonBg: String?
        get() = prefs.getString("Exit_Pos_Button_Bg","")
        set(value) = edit { putString("Exit_Pos_Button_Bg", value) }

    var exitPosButtonTextColor: String?
        get() = prefs.getString("Exit_Pos_Button_TextColor","")
        set(value) = edit { putString("Exit_Pos_Button_TextColor", value) }

    var exitPosButtonText: String?
        get() = prefs.getString("Exit_Pos_Button_Text","")
        set(value) = edit { putString("Exit_Pos_Button_Text", value) }

    /**
     * The EXIT_REPEAT_ values are text with "" defaults. The LAUNCH_REPEAT_ keys further down hold
     * the parallel launch-side values under separate keys.
     */
    var exitRepeatExit: String?
        get() = prefs.getString("EXIT_REPEAT_EXIT","")
        set(value) = edit { putString("EXIT_REPEAT_EXIT", value) }

    var exitRepeatFullAds: String?
        get() = prefs.getString("EXIT_REPEAT_FULL_ADS","")
        set(value) = edit { putString("EXIT_REPEAT_FULL_ADS", value) }

    var exitRepeatRate: String?
        get() = prefs.getString("EXIT_REPEAT_RATE","")
        set(value) = edit { putString("EXIT_REPEAT_RATE", value) }

    var exitRepeatRemoveAds: String?
        get() = prefs.getString("EXIT_REPEAT_REMOVEADS","")
        set(value) = edit { putString("EXIT_REPEAT_REMOVEADS", value) }

    /**
     * Click type and click value are stored separately. A caller that pairs them reads two keys
     * written by two different edits.
     */
    var exitTopBannerClickType: String?
        get() = prefs.getString("Exit_Top_Banner_Click_type","")
        set(value) = edit { putString("Exit_Top_Banner_Click_type", value) }

    var exitTopBannerClickValue: String?
        get() = prefs.getString("Exit_Top_Banner_Click_Value","")
        set(value) = edit { putString("Exit_Top_Banner_Click_Value", value) }

    var exitTopBannerHeader: String?
        get() = prefs.getString("Exit_Top_Banner_Header","")
        set(value) = edit { putString("Exit_Top_Banner_Header", value) }

    var exitTopBannerSrc: String?
        get() = prefs.getString("Exit_Top_Banner_Src","")
        set(value) = edit { putString("Exit_Top_Banner_Src", value) }

    /**
     * Exit type as text. It reads "" when unset, so a caller's choice between exit variants needs
     * a case for the empty value.
     */
    var exitType: String?
        get() = prefs.getString("EXIT_TYPE","")
        set(value) = edit { putString("EXIT_TYPE", value) }

    /**
     * Stored exactly as given. Nothing here checks the address format.
     */
    var feedbackEmail: String?
        get() = prefs.getString("FEEDBACK_email","")
        set(value) = edit { putString("FEEDBACK_email", value) }

    /**
     * Defaults to "40" as text. A caller that parses it before anything was stored gets 40.
     */
    var fullAdsNavigationTimer: String?
        get() = prefs.getString("FULL_ADS_navigation_timer","40")
        set(value) = edit { putString("FULL_ADS_navigation_timer", value) }

    var fullAdsNavigation: String?
        get() = prefs.getString("FULL_ADS_navigation","")
        set(value) = edit { putString("FULL_ADS_navigation", value) }

    /**
     * Map from a string to a list of PageEvents, saved as one JSON object. The "{}" default parses
     * to an empty map, and the setter replaces the whole map on each assignment.
     */
    var fullAdsPageEventList: Map<String, List<PageEvents>>
        get() {
            val json = prefs.getString("FULL_ADS_PAGE_EVENT_LIST", "{}")
            val type = object : TypeToken<Map<String, List<PageEvents>>>() {}.type
            return Gson().fromJson(json, type)

        }
        set(value) = edit { putString("FULL_ADS_PAGE_EVENT_LIST", Gson().toJson(value)) }

    /**
     * Full-ad providers use the same JSON array encoding as the other provider lists.
     */
    var fullAdsProviders: List<AdsProviders>
        get() {
            val json = prefs.getString("FULL_ADS_providers", "[]")
            val type = object : TypeToken<List<AdsProviders>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) = edit { putString("FULL_ADS_providers", Gson().toJson(value)) }

    var fullAdsStartDate: String?
        get() = prefs.getString("FULL_ADS_start_date", "")
        set(value) = edit { putString("FULL_ADS_start_date", value) }

    /**
     * The setter encodes the list to JSON before handing the text to its helper, which only writes
     * the string under game_providers_list.
     */
    var gameProvidersResponceArrayList: ArrayList<GameProvidersResponce>
        get() {

            val json = prefs.getString("game_providers_list", "[]")
            val type = object : TypeToken<ArrayList<GameProvidersResponce>>() {}.type
            return Gson().fromJson(json, type)

        }
        set(value) = edit { _set_gameProvidersResponceArrayList_lambda(Gson().toJson(value), this) }

    /**
     * From here on, setters call private helpers that take the edit block's editor as this. The
     * getters still read the literal key directly, so each helper must name the same key as its
     * getter.
     */
    var iap_cross_count: String?
        get() = prefs.getString("iap_cross_count", "")
        set(value) = edit { _set_iap_cross_count_lambda(value, this) }

    var iap_cross_threshold: String?
        get() = prefs.getString("iap_cross_threshold", "")
        set(value) = edit { _set_iap_cross_threshold_lambda(value, this) }

    var iap_cross_threshold_toggle: String?
        get() = prefs.getString("iap_cross_threshold_toggle", "")
        set(value) = edit { _set_iap_cross_threshold_toggle_lambda(value, this) }

    /**
     * Defaults to "NA" rather than "". An unset status is therefore distinct from an empty one
     * that was explicitly stored.
     */
    var iap_page_Cross_Status: String?
        get() = prefs.getString("iap_page_Cross_Status", "NA")
        set(value) = edit { _set_iap_page_Cross_Status_lambda(value, this) }

    /**
     * Defaults to "3" as text and is returned exactly as stored.
     */
    var iap_prompt_text: String?
        get() = prefs.getString("iap_prompt_text", "3")
        set(value) = edit { _set_iap_prompt_text_lambda(value, this) }

    var iap_retention_days: String?
        get() = prefs.getString("iap_retention_days", "")
        set(value) = edit { _set_iap_retention_days_lambda(value, this) }

    var iap_retention_days_toggle: String?
        get() = prefs.getString("iap_retention_days_toggle", "")
        set(value) = edit { _set_iap_retention_days_toggle_lambda(value, this) }

    var iap_subs_exp_time_toggle: String?
        get() = prefs.getString("iap_subs_exp_time_toggle", "")
        set(value) = edit { _set_iap_subs_exp_time_toggle_lambda(value, this) }

    /**
     * The property name and the key differ: iapsubsexptime reads and writes "iap_subs_exp_time".
     */
    var iapsubsexptime: String?
        get() = prefs.getString("iap_subs_exp_time", "")
        set(value) = edit { _set_iapsubsexptime_lambda(value, this) }

    var inappBackgroundUrl: String?
        get() = prefs.getString("INAPP_BACKGROUND_URL", "")
        set(value) = edit { _set_inappBackgroundUrl_lambda(value, this) }

    var inappBenefitSubtitle: String?
        get() = prefs.getString("INAPP_BENEFIT_SUBTITLE", "")
        set(value) = edit { _set_inappBenefitSubtitle_lambda(value, this) }

    var inappBenefitTitle: String?
        get() = prefs.getString("INAPP_BENEFIT_TITLE", "")
        set(value) = edit { _set_inappBenefitTitle_lambda(value, this) }

    /**
     * The setter passes the list itself to its helper, which does the JSON encoding. The getter
     * decodes into ArrayList<String>, so elements come back as strings.
     */
    var inappClosedKeys: ArrayList<String?>
        get() {
            val json = prefs.getString("inapp_closed_keys", "[]")
            val type = object : TypeToken<ArrayList<String>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) = edit { _set_inappClosedKeys_lambda(value, this) }

    /**
     * Defaults to "3" as text. Parse it before using it as a number.
     */
    var inappContinueBtnTimer: String?
        get() = prefs.getString("INAPP_CONTINUE_BTN_TIMER", "3")
        set(value) = edit { _set_inappContinueBtnTimer_lambda(value, this) }

    /**
     * The INAPP_EXPERIMENT_ keys (id, type, status, banner id, timer flag, start date and end
     * date) are separate entries. Each is written by its own edit, so no single write updates them
     * together.
     */
    var inappExperimentBannerId: String?
        get() = prefs.getString("INAPP_EXPERIMENT_BANNERID", "")
        set(value) = edit { _set_inappExperimentBannerId_lambda(value, this) }

    var inappExperimentEndDate: String?
        get() = prefs.getString("INAPP_EXPERIMENT_END_DATE", "")
        set(value) = edit { _set_inappExperimentEndDate_lambda(value, this) }

    var inappExperimentId: String?
        get() = prefs.getString("INAPP_EXPERIMENT_ID", "")
        set(value) = edit { _set_inappExperimentId_lambda(value, this) }

    var inappExperimentIsTimer: String?
        get() = prefs.getString("INAPP_EXPERIMENT_ISTIMER", "")
        set(value) = edit { _set_inappExperimentIsTimer_lambda(value, this) }

    var inappExperimentStartDate: String?
        get() = prefs.getString("INAPP_EXPERIMENT_START_DATE", "")
        set(value) = edit { _set_inappExperimentStartDate_lambda(value, this) }

    var inappExperimentStatus: String?
        get() = prefs.getString("INAPP_EXPERIMENT_STATUS", "")
        set(value) = edit { _set_inappExperimentStatus_lambda(value, this) }

    var inappExperimentType: String?
        get() = prefs.getString("INAPP_EXPERIMENT_TYPE", "")
        set(value) = edit { _set_inappExperimentType_lambda(value, this) }

    /**
     * History cards are stored as a JSON array. The element type allows null, so null entries that
     * were saved come back as null.
     */
    var inappHistoryCards: ArrayList<NotificationCard?>
        get() {
            val json = prefs.getString("inapp_history_cards", "[]")
            val type = object : TypeToken<ArrayList<NotificationCard?>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) = edit { _set_inappHistoryCards_lambda(value, this) }

    var inappIsDontShowButton: String?
        get() = prefs.getString("INAPP_IS_DONTSHOW_BUTTON", "")
        set(value) = edit { _set_inappIsDontShowButton_lambda(value, this) }

    var inappIsShowFeatureIcon: String?
        get() = prefs.getString("INAPP_IS_SHOW_FEATURE_ICON", "")
        set(value) = edit { _set_inappIsShowFeatureIcon_lambda(value, this) }

    var inappIsShowIcon: String?
        get() = prefs.getString("INAPP_IS_SHOW_ICON", "")
        set(value) = edit { _set_inappIsShowIcon_lambda(value, this) }

    /**
     * Stored and returned as plain text with an empty default.
     */
    var inappPublicKey: String?
        get() = prefs.getString("INAPP_PUBLIC_KEY", "")
        set(value) = edit { _set_inappPublicKey_lambda(value, this) }

    /**
     * Show-after-launch and show count are strings with "" defaults. Any counting or comparison
     * happens in the caller.
     */
    var inappShowAfterLaunch: String?
        get() = prefs.getString("INAPP_SHOW_AFTER_LAUNCH", "")
        set(value) = edit { _set_inappShowAfterLaunch_lambda(value, this) }

    var inappShowCount: String?
        get() = prefs.getString("INAPP_SHOW_COUNT", "")
        set(value) = edit { _set_inappShowCount_lambda(value, this) }

    var inappTheme2OfferIcon: String?
        get() = prefs.getString("INAPP_THEME2_OFFER_ICON", "")
        set(value) = edit { _set_inappTheme2OfferIcon_lambda(value, this) }

    var inappTheme2PremiumDefault: String?
        get() = prefs.getString("INAPP_THEME2_PREMIUM_DEFAULT", "")
        set(value) = edit { _set_inappTheme2PremiumDefault_lambda(value, this) }

    /**
     * Theme selection is stored as text. An unset theme reads as "", so the caller needs a
     * fallback for that value.
     */
    var inappThemeType: String?
        get() = prefs.getString("INAPP_THEME_TYPE", "")
        set(value) = edit { _set_inappThemeType_lambda(value, this) }

    var inappThumbUrl: String?
        get() = prefs.getString("INAPP_THUMB_URL", "")
        set(value) = edit { _set_inappThumbUrl_lambda(value, this) }

    var inappTopTitle: String?
        get() = prefs.getString("INAPP_TOP_TITLE", "")
        set(value) = edit { _set_inappTopTitle_lambda(value, this) }

    var inappVideoUrl: String?
        get() = prefs.getString("INAPP_VIDEO_URL", "")
        set(value) = edit { _set_inappVideoUrl_lambda(value, this) }

    /**
     * The INLINE_BANNER keys follow the same call_native, navigation, providers and start date
     * layout as the other banner groups, each under its own key.
     */
    var inlineBannerCallNative: String?
        get() = prefs.getString("INLINE_BANNER_call_native", "")
        set(value) = edit { _set_inlineBannerCallNative_lambda(value, this) }

    var inlineBannerNavigation: String?
        get() = prefs.getString("INLINE_BANNER_navigation", "")
        set(value) = edit { _set_inlineBannerNavigation_lambda(value, this) }

    /**
     * Inline banner providers as a JSON array. The setter encodes the list before passing it to
     * the helper.
     */
    var inlineBannerProviders: List<AdsProviders>
        get() {
            val json = prefs.getString("INLINE_BANNER_providers", "[]")
            val type = object : TypeToken<List<AdsProviders>>() {}.type
            return Gson().fromJson(json, type)

        }
        set(value) = edit { _set_inlineBannerProviders_lambda(Gson().toJson(value), this) }

    var inlineBannerStartDate: String?
        get() = prefs.getString("INLINE_BANNER_start_date", "")
        set(value) = edit { _set_inlineBannerStartDate_lambda(value, this) }

    /**
     * A list of strings kept as a JSON array under INLINE_PAGE_LIST. An unwritten key reads as an
     * empty list.
     */
    var inlinePageList: List<String>
        get() {
            val json = prefs.getString("INLINE_PAGE_LIST", "[]")
            val type = object : TypeToken<List<String>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) = edit { _set_inlinePageList_lambda(Gson().toJson(value), this) }

// ================= CROSS PROMOTION ===========
    var isLimitAlreadyExpaire: Boolean
        get() = prefs.getBoolean("isLimitAlreadyExpaire",false)
        set(value) = edit { _set_isLimitAlreadyExpaire_lambda(value, this) }

    /**
     * These flags use getBoolean with a false default, so a flag that was never written reads as
     * false. The helpers write them with putBoolean, which keeps the stored type matching.
     */
    var isShowRetansionPrompt: Boolean
        get() = prefs.getBoolean("isShowRetansionPrompt",false)
        set(value) = edit { _set_isShowRetansionPrompt_lambda(value, this) }

    var isShowRetensionNotification: Boolean
        get() = prefs.getBoolean("isShowRetensionNotification",false)
        set(value) = edit { _set_isShowRetensionNotification_lambda(value, this) }

    var isShowSubscriptionExpaireNotification: Boolean
        get() = prefs.getBoolean("isShowSubscriptionExpaireNotification",false)
        set(value) = edit { _set_isShowSubscriptionExpaireNotification_lambda(value, this) }

    var is_premium: String?get() = prefs.getString("is_premium","false")
        set(value) = edit { _set_is_premium_lambda(Gson().toJson(value), this) }

    /**
     * Defaults to the string "false". The setter stores the given text unchanged.
     */
    var is_rateapp: String?get() = prefs.getString("is_rateapp","false")
        set(value) = edit { _set_is_rateapp_lambda(value, this) }

    /**
     * Reads the key "is_offer", which differs from the property name. The default is the string
     * "false".
     */
    var isoffer: String?
        get() {
            return prefs.getString("is_offer", "false")
        }
        set(value) = edit { _set_isoffer_lambda(value, this) }

    /**
     * Text with an empty default. "" means no key has been recorded yet.
     */
    var lastOfferConfigKey: String?
        get() = prefs.getString("last_offer_config_key", "")
        set(value) = edit { _set_lastOfferConfigKey_lambda(value, this) }

    var launchFullAdsNavigation: String?
        get() = prefs.getString("LAUNCH_FULL_ADS_navigation", "")
        set(value) = edit { _set_launchFullAdsNavigation_lambda(value, this) }

    var launchFullAdsProviders: List<AdsProviders>
        get() {
            val json = prefs.getString("LAUNCH_FULL_ADS_providers", "[]")
            val type = object : TypeToken<List<AdsProviders>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) = edit { _set_launchFullAdsProviders_lambda(Gson().toJson(value), this) }

    /**
     * Defaults to "0" as text. Parsing an unset value therefore gives zero instead of failing on
     * "".
     */
    var launchFullAdsShowAfter: String?
        get() = prefs.getString("LAUNCH_FULL_ADS_show_after", "0")
        set(value) = edit { _set_launchFullAdsShowAfter_lambda(value, this) }

    var launchFullAdsStartDate: String?
        get() = prefs.getString("LAUNCH_FULL_ADS_start_date", "")
        set(value) = edit { _set_launchFullAdsStartDate_lambda(value, this) }

    /**
     * Both the TypeToken and the decoded result are typed nullable, and the elvis turns a null
     * result into an empty list. The element type is also nullable, so null entries pass through
     * to the caller.
     */
    var launchNonRepeatCount: List<LaunchNonRepeatCount?>
        get() {
            val json = prefs.getString("LAUNCH_NON_REPEAT_COUNT", "[]")
            val type = object : TypeToken<List<LaunchNonRepeatCount?>?>() {}.type
            val list: List<LaunchNonRepeatCount?>? = Gson().fromJson(json, type)
            return list ?: emptyList()
        }
        set(value) = edit { _set_launchNonRepeatCount_lambda(Gson().toJson(value), this) }

    /**
     * The LAUNCH_REPEAT_ keys mirror the EXIT_REPEAT_ set. Each is a string with an empty default,
     * stored independently.
     */
    var launchRepeatExit: String?
        get() = prefs.getString("LAUNCH_REPEAT_EXIT", "")
        set(value) = edit { _set_launchRepeatExit_lambda(value, this) }

    var launchRepeatFullAds: String?
        get() = prefs.getString("LAUNCH_REPEAT_FULL_ADS", "")
        set(value) = edit { _set_launchRepeatFullAds_lambda(value, this) }

    var launchRepeatRate: String?
        get() = prefs.getString("LAUNCH_REPEAT_RATE", "")
        set(value) = edit { _set_launchRepeatRate_lambda(value, this) }

    var launchRepeatRemoveAds: String?
        get() = prefs.getString("LAUNCH_REPEAT_REMOVEADS", "")
        set(value) = edit { _set_launchRepeatRemoveAds_lambda(value, this) }

    /**
     * Long value that defaults to 0. A reader cannot tell an unset base time from a stored 0.
     */
    var minuteOfferBaseTime: Long
        get() = prefs.getLong("minute_offer_base_time", 0)
        set(value) = edit { _set_minuteOfferBaseTime_lambda(value, this) }

    /**
     * End time kept as a Long. As with the base time, 0 is returned both when unset and when 0 was
     * written.
     */
    var minuteOfferEndTimeMillis: Long
        get() = prefs.getLong("minute_offer_end_time_millis", 0)
        set(value) = edit { _set_minuteOfferEndTimeMillis_lambda(value, this) }

    /**
     * Kept as text with an empty default, under its own key, separate from daysafterinstallation.
     */
    var minutesafterinstallation: String?
        get() = prefs.getString("minutes_after_installation", "")
        set(value) = edit { _set_minutesafterinstallation_lambda(value, this) }

    /**
     * The first MOREAPP getters read literal keys. The later ones read the private key constants
     * declared at the top; both forms must name the same entries as the helpers.
     */
    var moreAppImageUrl: String?
        get() = prefs.getString("MOREAPP_IMAGE_URL", "")
        set(value) = edit { _set_moreAppImageUrl_lambda(value, this) }

    var moreAppMoreUrl: String?
        get() = prefs.getString("MOREAPP_moreurl", "")
        set(value) = edit { _set_moreAppMoreUrl_lambda(value, this) }

    var moreAppNavigation: String?
        get() = prefs.getString("MOREAPP_navigation", "")
        set(value) = edit { _set_moreAppNavigation_lambda(value, this) }

    var moreAppPromptText: String?
        get() = prefs.getString("MOREAPP_prompttext", "")
        set(value) = edit { _set_moreAppPromptText_lambda(value, this) }

    /**
     * The getter reads through moreAppStartDateKey, while the helper writes the literal
     * "MOREAPP_start_date". The two strings must stay identical for a write to be visible here.
     */
    var moreAppStartDate: String?
        get() {
            return prefs.getString(moreAppStartDateKey, "")
        }
        set(value) = edit { _set_moreAppStartDate_lambda(value, this) }

    var moreAppSubText: String?
        get() {
            return prefs.getString(moreAppSubTextKey, "")
        }
        set(value) = edit { _set_moreAppSubText_lambda(value, this) }

    var moreAppText: String?
        get() {
            return prefs.getString(moreAppTextKey, "")
        }
        set(value) = edit { _set_moreAppText_lambda(value, this) }

    /**
     * fromJson<Any> is followed by an unchecked cast. Gson builds the collection from the
     * TypeToken, so JSON written by the setter decodes into an ArrayList of MoreFeature.
     */
    var moreFeatureList: ArrayList<MoreFeature>
        get() {
            val json = prefs.getString(moreFeatureListKey, "[]")
            val type = object : TypeToken<ArrayList<MoreFeature>>() {}.type
            return Gson().fromJson<Any>(json, type) as ArrayList<MoreFeature>
        }
        set(value) = edit { _set_moreFeatureList_lambda(Gson().toJson(value), this) }

    var nativeLargeCallNative: String?
        get() {
            return prefs.getString(nativeLargeCallNativeKey, "")
        }
        set(value) = edit { _set_nativeLargeCallNative_lambda(value, this) }

    var nativeLargeNavigation: String?
        get() {
            return prefs.getString(nativeLargeNavigationKey, "")
        }
        set(value) = edit { _set_nativeLargeNavigation_lambda(value, this) }

    /**
     * Same unchecked cast after decoding. The "[]" default decodes to an empty list, so an
     * unwritten key passes the cast.
     */
    var nativeLargeProviders: List<AdsProviders>
        get() {
            val json = prefs.getString(nativeLargeProvidersKey, "[]")
            val type = object : TypeToken<List<AdsProviders>>() {}.type
            return Gson().fromJson<Any>(json, type) as List<AdsProviders>
        }
        set(value) = edit { _set_nativeLargeProviders_lambda(Gson().toJson(value), this) }

    var nativeLargeStartDate: String?
        get() {
            return prefs.getString(nativeLargeStartDateKey, "")
        }
        set(value) = edit { _set_nativeLargeStartDate_lambda(value, this) }

    var nativeMediumCallNative: String?
        get() {
            return prefs.getString(nativeMediumCallNativeKey, "")
        }
        set(value) = edit { _set_nativeMediumCallNative_lambda(value, this) }

    /**
     * The setter style changes here to a private Editor extension, called with the edit block's
     * editor as implicit receiver.
     */
    var nativeMediumNavigation: String?
        get() {
            return prefs.getString(nativeMediumNavigationKey, "")
        }
        set(value) = edit { putNativeMediumNavigation(value) }

    var nativeMediumProviders: List<AdsProviders>
        get() {
            val json = prefs.getString(nativeMediumProvidersKey, "[]")
            val type = object : TypeToken<List<AdsProviders>>() {}.type
            return Gson().fromJson<Any>(json, type) as List<AdsProviders>
        }
        set(value) = edit { putNativeMediumProviders(Gson().toJson(value)) }

    var nativeMediumStartDate: String?
        get() {
            return prefs.getString(nativeMediumStartDateKey, "")
        }
        set(value) = edit { putNativeMediumStartDate(value) }

    /**
     * Notification cards stored as a JSON array. The getter decodes them and casts to
     * ArrayList<NotificationCard>, and the setter passes encoded text to putNotificationCards.
     */
    var notification_cards: ArrayList<NotificationCard>
        get() {
            val json = prefs.getString(notification_cardsKey, "[]")
            val type = object : TypeToken<ArrayList<NotificationCard>>() {}.type
            return Gson().fromJson<Any>(json, type) as ArrayList<NotificationCard>
        }
        set(value) = edit { putNotificationCards(Gson().toJson(value)) }

    /**
     * Long with a 0 default, so an unset start time and a stored 0 read the same.
     */
    var offerStartTime: Long
        get() {
            return prefs.getLong(offerStartTimeKey, 0)
        }
        set(value) = edit { putOfferStartTime(value) }

    /**
     * Boolean with a false default. It is written with putBoolean so that getBoolean reads it back
     * without a type clash.
     */
    var offerTimeExceedP2P: Boolean
        get() {
            return prefs.getBoolean(offerTimeExceedP2PKey, false)
        }
        set(value) = edit { putOfferTimeExceedP2P(value) }

    /**
     * Offer expiry in days and offer expiry in minutes are two independent strings with ""
     * defaults. Nothing here keeps them consistent with each other.
     */
    var offerexpdays: String?
        get() {
            return prefs.getString(offerexpdaysKey, "")
        }
        set(value) = edit { putOfferExpDays(value) }

    var offerexpminutes: String?
        get() {
            return prefs.getString(offerexpminutesKey, "")
        }
        set(value) = edit { putOfferExpMinutes(value) }

    /**
     * Mode as text, "" until stored. Callers choosing an offer path must handle the empty value.
     */
    var offermode: String?
        get() {
            return prefs.getString(offermodeKey, "")
        }
        set(value) = edit { putOfferMode(value) }

    var onboardBannerCallNative: String?
        get() {
            return prefs.getString(onboardBannerCallNativeKey, "")
        }
        set(value) = edit { putOnboardBannerCallNative(value) }

    /**
     * Defaults to the text "false", matching the other collapsible keys.
     */
    var onboardBannerCollapsible: String?
        get() {
            return prefs.getString(onboardBannerCollapsibleKey, "false")
        }
        set(value) = edit { putOnboardBannerCollapsible(value) }

    /**
     * Read as an Int with default 0, while the occurrence values next to it are strings.
     * Converting between them is left to the caller.
     */
    var onboardBannerLastResetOccurrence: Int
        get() {
            return prefs.getInt(onboardBannerLastResetOccurrenceKey, 0)
        }
        set(value) = edit { putOnboardBannerLastResetOccurrence(value) }

    var onboardBannerNavigation: String?
        get() {
            return prefs.getString(onboardBannerNavigationKey, "")
        }
        set(value) = edit { putOnboardBannerNavigation(value) }

    /**
     * Defaults to "1" as text. An unset occurrence therefore parses to one rather than failing.
     */
    var onboardBannerOccurrence: String?
        get() {
            return prefs.getString(onboardBannerOccurrenceKey, "1")
        }
        set(value) = edit { putOnboardBannerOccurrence(value) }

    var onboardBannerProviders: List<AdsProviders>
        get() {
            val json = prefs.getString(onboardBannerProvidersKey, "[]")
            val type = object : TypeToken<List<AdsProviders>>() {}.type
            return Gson().fromJson<Any>(json, type) as List<AdsProviders>
        }
        set(value) = edit { putOnboardBannerProviders(Gson().toJson(value)) }

    /**
     * Reset interval in days, kept as text with an empty default.
     */
    var onboardBannerResetOccurrenceDays: String?
        get() {
            return prefs.getString(onboardBannerResetOccurrenceDaysKey, "")
        }
        set(value) = edit { putOnboardBannerResetOccurrenceDays(value) }

    var onboardBannerStartDate: String?
        get() {
            return prefs.getString(onboardBannerStartDateKey, "")
        }
        set(value) = edit { putOnboardBannerStartDate(value) }

    /**
     * Defaults to "3" as text, the same default as showOnboardingFulladsOnPage, which is a
     * separate key.
     */
    var onboardFullAdsNavigation: String?
        get() {
            return prefs.getString(onboardFullAdsNavigationKey, "3")
        }
        set(value) = edit { putOnboardFullAdsNavigation(value) }

    var onboardFullAdsProviders: List<AdsProviders>
        get() {
            val json = prefs.getString(onboardFullAdsProvidersKey, "[]")
            val type = object : TypeToken<List<AdsProviders>>() {}.type
            return Gson().fromJson<Any>(json, type) as List<AdsProviders>
        }
        set(value) = edit { putOnboardFullAdsProviders(Gson().toJson(value)) }

    var onboardFullAdsStartDate: String?
        get() {
            return prefs.getString(onboardFullAdsStartDateKey, "")
        }
        set(value) = edit { putOnboardFullAdsStartDate(value) }

    /**
     * When the key is absent, returns a fixed store developer-page address instead of "".
     * Assigning null removes the key and brings that fallback back.
     */
    var rateAppAppUrl: String?
        get() {
            return prefs.getString(rateAppAppUrlKey,"https://play.google.com/store/apps/developer?id=ExampleStudio")
        }
        set(value) = edit { putRateAppAppUrl(value) }

    /**
     * The RATE_APP_ colour and text keys are strings with empty defaults. Colours are returned
     * exactly as stored, and no parsing happens here.
     */
    var rateAppBgColor: String?
        get() {
            return prefs.getString(rateAppBgColorKey, "")
        }
        set(value) = edit { putRateAppBgColor(value) }

    var rateAppButtonBg: String?
        get() {
            return prefs.getString(rateAppButtonBgKey, "")
        }
        set(value) = edit { putRateAppButtonBg(value) }

    var rateAppButtonTextColor: String?
        get() {
            return prefs.getString(rateAppButtonTextColorKey, "")
        }
        set(value) = edit { putRateAppButtonTextColor(value) }

    var rateAppButtonText: String?
        get() {
            return prefs.getString(rateAppButtonTextKey, "")
        }
        set(value) = edit { putRateAppButtonText(value) }

    var rateAppHeaderText: String?
        get() {
            return prefs.getString(rateAppHeaderTextKey, "")
        }
        set(value) = edit { putRateAppHeaderText(value) }

    var rateAppNavigation: String?
        get() {
            return prefs.getString(rateAppNavigationKey, "")
        }
        set(value) = edit { putRateAppNavigation(value) }

    var rateAppRateAppText: String?
        get() {
            return prefs.getString(rateAppRateAppTextKey, "")
        }
        set(value) = edit { putRateAppRateAppText(value) }

    var rateAppRateUrl: String?
        get() {
            return prefs.getString(rateAppRateUrlKey, "")
        }
        set(value) = edit { putRateAppRateUrl(value) }

    var rateAppStartDate: String?
        get() {
            return prefs.getString(rateAppStartDateKey, "")
        }
        set(value) = edit { putRateAppStartDate(value) }

    var rateAppTextColor: String?
        get() {
            return prefs.getString(rateAppTextColorKey, "")
        }
        set(value) = edit { putRateAppTextColor(value) }

    /**
     * Integer counter with a 0 default. Incrementing it with += reads through the getter and then
     * writes the new value in a separate edit.
     */
    var rateTaskCompleteCount: Int
        get() {
            return prefs.getInt(rateTaskCompleteCountKey, 0)
        }
        set(value) = edit { putRateTaskCompleteCount(value) }

    /**
     * Shown counter under its own key, also an Int starting at 0. It is not linked to the complete
     * count.
     */
    var rateTaskShownCount: Int
        get() {
            return prefs.getInt(rateTaskShownCountKey, 0)
        }
        set(value) = edit { putRateTaskShownCount(value) }

    /**
     * The RECTANGLE_BANNER group stores call_native, navigation, providers and start date as
     * separate entries.
     */
    var rectangleBannerCallNative: String?
        get() {
            return prefs.getString(rectangleBannerCallNativeKey, "")
        }
        set(value) = edit { putRectangleBannerCallNative(value) }

    var rectangleBannerNavigation: String?
        get() {
            return prefs.getString(rectangleBannerNavigationKey, "")
        }
        set(value) = edit { putRectangleBannerNavigation(value) }

    /**
     * Rectangle banner providers are decoded from a JSON array with an unchecked cast. The "[]"
     * default gives an empty list.
     */
    var rectangleBannerProviders: List<AdsProviders>
        get() {
            val json = prefs.getString(rectangleBannerProvidersKey, "[]")
            val type = object : TypeToken<List<AdsProviders>>() {}.type
            return Gson().fromJson<Any>(json, type) as List<AdsProviders>
        }
        set(value) = edit { putRectangleBannerProviders(Gson().toJson(value)) }

    var rectangleBannerStartDate: String?
        get() {
            return prefs.getString(rectangleBannerStartDateKey, "")
        }
        set(value) = edit { putRectangleBannerStartDate(value) }

    /** The campaign list (config key "redirections") that CampaignAllActivity shows. */
    var redirections: List<Redirection>
        get() {
            val json = prefs.getString("redirections", "[]")
            val type = object : TypeToken<List<Redirection>>() {}.type
            return Gson().fromJson<Any>(json, type) as List<Redirection>
        }
        set(value) = edit { putString("redirections", Gson().toJson(value)) }

    /**
     * The REMOVE_ADS_ colours and description are text with empty defaults.
     */
    var removeAdsBgColor: String?
        get() {
            return prefs.getString(removeAdsBgColorKey, "")
        }
        set(value) = edit { putRemoveAdsBgColor(value) }

    var removeAdsDescription: String?
        get() {
            return prefs.getString(removeAdsDescriptionKey, "")
        }
        set(value) = edit { putRemoveAdsDescription(value) }

    var removeAdsTextColor: String?
        get() {
            return prefs.getString(removeAdsTextColorKey, "")
        }
        set(value) = edit { putRemoveAdsTextColor(value) }

    /**
     * Long with a 0 default. 0 is also what a reader sees before any retention offer start was
     * stored.
     */
    var retentionOfferStartTime: Long
        get() {
            return prefs.getLong(retentionOfferStartTimeKey, 0)
        }
        set(value) = edit { putRetentionOfferStartTime(value) }

    /**
     * Toggle kept as text with an empty default, not as a Boolean.
     */
    var retention_prompt_toggle: String?
        get() {
            return prefs.getString(retention_prompt_toggleKey, "")
        }
        set(value) = edit { putRetentionPromptToggle(value) }

    /**
     * Defaults to the text "false". A caller gets that exact string when nothing is stored, so a
     * numeric parse of an unset value fails.
     */
    var rewardedVideoFreeUseCount: String?
        get() {
            return prefs.getString(rewardedVideoFreeUseCountKey, "false")
        }
        set(value) = edit { putRewardedVideoFreeUseCount(value) }

    var rewardedVideoNavigation: String?
        get() {
            return prefs.getString(rewardedVideoNavigationKey, "")
        }
        set(value) = edit { putRewardedVideoNavigation(value) }

    /**
     * Also defaults to "false" as text, so an unset limit does not parse as a number.
     */
    var rewardedVideoPerDayLimit: String?
        get() {
            return prefs.getString(rewardedVideoPerDayLimitKey, "false")
        }
        set(value) = edit { putRewardedVideoPerDayLimit(value) }

    /**
     * Rewarded video providers are decoded from JSON with the same unchecked cast as the other
     * provider lists.
     */
    var rewardedVideoProviders: List<AdsProviders>
        get() {
            val json = prefs.getString(rewardedVideoProvidersKey, "[]")
            val type = object : TypeToken<List<AdsProviders>>() {}.type
            return Gson().fromJson<Any>(json, type) as List<AdsProviders>
        }
        set(value) = edit { putRewardedVideoProviders(Gson().toJson(value)) }

    var rewardedVideoStartDate: String?
        get() {
            return prefs.getString(rewardedVideoStartDateKey, "")
        }
        set(value) = edit { putRewardedVideoStartDate(value) }

    /**
     * Status text defaulting to "false", shared in form with the other string-encoded flags.
     */
    var rewardedVideoStatus: String?
        get() {
            return prefs.getString(rewardedVideoStatusKey, "false")
        }
        set(value) = edit { putRewardedVideoStatus(value) }

    /**
     * Share text and share URL are separate strings with empty defaults.
     */
    var shareText: String?
        get() {
            return prefs.getString(shareTextKey, "")
        }
        set(value) = edit { putShareText(value) }

    var shareUrl: String?
        get() {
            return prefs.getString(shareUrlKey, "")
        }
        set(value) = edit { putShareUrl(value) }

    /**
     * Defaults to "3" as text. The caller parses it to get a page number.
     */
    var showOnboardingFulladsOnPage: String?
        get() {
            return prefs.getString(showOnboardingFulladsOnPageKey, "3")
        }
        set(value) = edit { putShowOnboardingFulladsOnPage(value) }

    /**
     * Defaults to the string "false" and is not converted to a Boolean here.
     */
    var showoffertimer: String?
        get() {
            return prefs.getString(showoffertimerKey, "false")
        }
        set(value) = edit { putShowOfferTimer(value) }

    /**
     * Defaults to "7" as text. A caller that parses it before any write gets 7.
     */
    var splashCachingTiming: String?
        get() {
            return prefs.getString(splashCachingTimingKey, "7")
        }
        set(value) = edit { putSplashCachingTiming(value) }

    var topBannerCallNative: String?
        get() {
            return prefs.getString(topBannerCallNativeKey, "")
        }
        set(value) = edit { putTopBannerCallNative(value) }

    /**
     * From here the TOP_BANNER getters read literal keys instead of constants. Each must match the
     * key in its put extension.
     */
    var topBannerCollapsible: String?
        get() {
            return prefs.getString("TOP_BANNER_collapsible", "false")
        }
        set(value) = edit { putTopBannerCollapsible(value) }

    var topBannerNavigation: String?
        get() {
            return prefs.getString("TOP_BANNER_navigation", "")
        }
        set(value) = edit { putTopBannerNavigation(value) }

    /**
     * Top banner providers are decoded from a JSON array. Assigning a list replaces the stored
     * array.
     */
    var topBannerProviders: List<AdsProviders>
        get() {
            val json = prefs.getString("TOP_BANNER_providers", "[]")

            val type = object : TypeToken<List<AdsProviders>>() {}.type

            return Gson().fromJson(json, type)
        }
        set(value) = edit { putTopBannerProviders(Gson().toJson(value)) }

// ================= TOP BANNER ==================
    var topBannerStartDate: String?
        get() {
            // Start date kept as raw text, "" when unset.
            return prefs.getString("TOP_BANNER_start_date", "")
        }
        set(value) = edit { putTopBannerStartDate(value) }

// ================= UPDATES ====================
    var updatesAppUrl: String?
        get() = prefs.getString("UPDATES_appurl", "")
        set(value) = edit { putUpdatesAppUrl(value) }

    /**
     * The UPDATES_ keys are strings with empty defaults, each written by its own extension below.
     */
    var updatesNavigation: String?
        get() = prefs.getString("UPDATES_navigation", "")
        set(value) = edit { putUpdatesNavigation(value) }

    var updatesPromptText: String?
        get() = prefs.getString("UPDATES_prompttext", "")
        set(value) = edit { putUpdatesPromptText(value) }

    var updatesStartDate: String?
        get() = prefs.getString("UPDATES_start_date", "")
        set(value) = edit { putUpdatesStartDate(value) }

    var updatesUpdateType: String?
        get() = prefs.getString("UPDATES_updateTYPE", "")
        set(value) = edit { putUpdatesUpdateType(value) }

    /**
     * Version kept as text. Any version comparison happens in the caller.
     */
    var updatesVersion: String?
        get() = prefs.getString("UPDATES_version", "")
        set(value) = edit { putUpdatesVersion(value) }

    val onesignal_key get(): String? = prefs.getString("SOURCE_ONESIGNAL_KEY","")?: BuildConfig.ONESIGNAL_KEY.toString()

    /**
     * These read-only properties have no setter in this object. They return "" until their key
     * exists in the file.
     */
    val use_onesignal get(): String? = prefs.getString("USE_ONESIGNAL","")

    val use_analytics get(): String? = prefs.getString("USE_ANALYTICS","")

    val subscription_enabled get(): String? = prefs.getString("SUBSCRIPTION_ENABLED","")

    val use_secondary_source get(): String? = prefs.getString("USE_SECONDARY_SOURCE","")

    val secondary_source get(): String? = prefs.getString("SECONDARY_SOURCE", "")

    /**
     * The property name and the key differ: use_double_source reads DOUBLE_SOURCE.
     */
    val use_double_source get(): String? = prefs.getString("DOUBLE_SOURCE","")

    /**
     * The only read-only entry with a non-empty default: "10000" as text.
     */
    val source_timer_interval get(): String? = prefs.getString("SOURCE_TIMER_INTERVAL","10000")

    val functionality_list get(): String? = prefs.getString("FUNCTIONALITY_LIST","")

    /**
     * Helper writers take the editor explicitly. Most list properties pass JSON that is already
     * encoded, while inappClosedKeys and inappHistoryCards pass the list itself.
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
    private fun _set_iapsubsexptime_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("iap_subs_exp_time", value) }
    private fun _set_inappBackgroundUrl_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_BACKGROUND_URL", value) }
    private fun _set_inappBenefitSubtitle_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_BENEFIT_SUBTITLE", value) }
    private fun _set_inappBenefitTitle_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_BENEFIT_TITLE", value) }
    /**
     * Encodes the list here with Gson, unlike the other list helpers, which receive JSON text.
     */
    private fun _set_inappClosedKeys_lambda(list: ArrayList<String?>?, editor: SharedPreferences.Editor) {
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
     * Encodes the cards here as well, keeping nullable entries in the array.
     */
    private fun _set_inappHistoryCards_lambda(list: ArrayList<NotificationCard?>?, editor: SharedPreferences.Editor){
        editor.putString("inapp_history_cards", Gson().toJson(list))
    }
    private fun _set_inappIsDontShowButton_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_IS_DONTSHOW_BUTTON", value) }
    private fun _set_inappIsShowFeatureIcon_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_IS_SHOW_FEATURE_ICON", value) }
    private fun _set_inappIsShowIcon_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_IS_SHOW_ICON", value) }
    private fun _set_inappPublicKey_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_PUBLIC_KEY", value) }
    private fun _set_inappShowAfterLaunch_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_SHOW_AFTER_LAUNCH", value) }
    private fun _set_inappShowCount_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_SHOW_COUNT", value) }
    private fun _set_inappTheme2OfferIcon_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_THEME2_OFFER_ICON", value) }
    private fun _set_inappTheme2PremiumDefault_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_THEME2_PREMIUM_DEFAULT", value) }
    private fun _set_inappThemeType_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_THEME_TYPE", value) }
    private fun _set_inappThumbUrl_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_THUMB_URL", value) }
    private fun _set_inappTopTitle_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_TOP_TITLE", value) }
    private fun _set_inappVideoUrl_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INAPP_VIDEO_URL", value) }
    private fun _set_inlineBannerCallNative_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INLINE_BANNER_call_native", value) }
    private fun _set_inlineBannerNavigation_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INLINE_BANNER_navigation", value) }
    private fun _set_inlineBannerProviders_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INLINE_BANNER_providers", value) }
    private fun _set_inlineBannerStartDate_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INLINE_BANNER_start_date", value) }
    private fun _set_inlinePageList_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("INLINE_PAGE_LIST", value) }
    /**
     * Boolean writers for the flag properties. putBoolean keeps the stored type in line with
     * getBoolean in the getters.
     */
    private fun _set_isLimitAlreadyExpaire_lambda(value: Boolean, editor: SharedPreferences.Editor) { editor.putBoolean("isLimitAlreadyExpaire", value) }
    private fun _set_isShowRetansionPrompt_lambda(value: Boolean, editor: SharedPreferences.Editor) { editor.putBoolean("isShowRetansionPrompt", value) }
    private fun _set_isShowRetensionNotification_lambda(value: Boolean, editor: SharedPreferences.Editor) { editor.putBoolean("isShowRetensionNotification", value) }
    private fun _set_isShowSubscriptionExpaireNotification_lambda(value: Boolean, editor: SharedPreferences.Editor) { editor.putBoolean("isShowSubscriptionExpaireNotification", value) }
    private fun _set_is_premium_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("is_premium", value) }
    private fun _set_is_rateapp_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("is_rateapp", value) }
    private fun _set_isoffer_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("is_offer", value) }
    private fun _set_lastOfferConfigKey_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("last_offer_config_key", value) }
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
     * Long writers. The stored type must stay long because the getters read these keys with
     * getLong.
     */
    private fun _set_minuteOfferBaseTime_lambda(value: Long, editor: SharedPreferences.Editor) { editor.putLong("minute_offer_base_time", value) }
    private fun _set_minuteOfferEndTimeMillis_lambda(value: Long, editor: SharedPreferences.Editor) { editor.putLong("minute_offer_end_time_millis", value) }
    private fun _set_minutesafterinstallation_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("minutes_after_installation", value) }
    private fun _set_moreAppImageUrl_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("MOREAPP_IMAGE_URL", value) }
    private fun _set_moreAppMoreUrl_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("MOREAPP_moreurl", value) }
    private fun _set_moreAppNavigation_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("MOREAPP_navigation", value) }
    private fun _set_moreAppPromptText_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("MOREAPP_prompttext", value) }
    private fun _set_moreAppStartDate_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("MOREAPP_start_date", value) }
    private fun _set_moreAppSubText_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("MOREAPP_SUBTEXT", value) }
    private fun _set_moreAppText_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("MOREAPP_TEXT", value) }
    /**
     * Receives JSON already produced by the setter and stores it unchanged.
     */
    private fun _set_moreFeatureList_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("more_feature_list", value) }
    private fun _set_nativeLargeCallNative_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("NATIVE_LARGE_call_native", value) }
    private fun _set_nativeLargeNavigation_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("NATIVE_LARGE_navigation", value) }
    private fun _set_nativeLargeProviders_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("NATIVE_LARGE_providers", value) }
    private fun _set_nativeLargeStartDate_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("NATIVE_LARGE_start_date", value) }
    /**
     * Last writer in the helper style. The remaining setters use the Editor extensions below.
     */
    private fun _set_nativeMediumCallNative_lambda(value: String?, editor: SharedPreferences.Editor) { editor.putString("NATIVE_MEDIUM_call_native", value) }

    // Editor writers applied inside edit blocks; each stores one value under its preference key.
    private fun SharedPreferences.Editor.putNativeMediumNavigation(value: String?) =
        putString("NATIVE_MEDIUM_navigation", value)

    /**
     * Like the extension above, returns the Editor from putString, which the edit block discards.
     * Only the queued put matters.
     */
    private fun SharedPreferences.Editor.putNativeMediumProviders(value: String?) =
        putString("NATIVE_MEDIUM_providers", value)

    private fun SharedPreferences.Editor.putNativeMediumStartDate(value: String?) =
        putString("NATIVE_MEDIUM_start_date", value)

    /**
     * Receives the cards already encoded as JSON by the setter.
     */
    private fun SharedPreferences.Editor.putNotificationCards(value: String?) =
        putString("notification_cards", value)

    /**
     * Stored as a long, so the getter's getLong reads it without a type clash.
     */
    private fun SharedPreferences.Editor.putOfferStartTime(value: Long) =
        putLong("offer_start_time", value)

    /**
     * Stored as a boolean to match the getter's getBoolean.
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
     * Stored as an int, so this key must not be written with putString anywhere, or getInt would
     * throw.
     */
    private fun SharedPreferences.Editor.putOnboardBannerLastResetOccurrence(value: Int) =
        putInt("ONBOARD_BANNER_LAST_RESET_OCCURRENCE", value)

    private fun SharedPreferences.Editor.putOnboardBannerNavigation(value: String?) =
        putString("ONBOARD_BANNER_navigation", value)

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

    /**
     * Storing null removes the key, so the getter falls back to its built-in address.
     */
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
     * Int writer for the completed-task counter.
     */
    private fun SharedPreferences.Editor.putRateTaskCompleteCount(value: Int) =
        putInt("rate_task_complete_count", value)

    /**
     * Int writer for the shown-task counter.
     */
    private fun SharedPreferences.Editor.putRateTaskShownCount(value: Int) =
        putInt("rate_task_shown_count", value)

    private fun SharedPreferences.Editor.putRectangleBannerCallNative(value: String?) =
        putString("RECTANGLE_BANNER_call_native", value)

    private fun SharedPreferences.Editor.putRectangleBannerNavigation(value: String?) =
        putString("RECTANGLE_BANNER_navigation", value)

    /**
     * Receives providers already encoded as a JSON array.
     */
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
     * Long writer for the retention offer start time.
     */
    private fun SharedPreferences.Editor.putRetentionOfferStartTime(value: Long) =
        putLong("retention_offer_start_time", value)

    private fun SharedPreferences.Editor.putRetentionPromptToggle(value: String?) =
        putString("retention_prompt_toggle", value)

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

    /**
     * Writes the onboarding page text that the getter parses back with a "3" default.
     */
    private fun SharedPreferences.Editor.putShowOnboardingFulladsOnPage(value: String?) =
        putString("showOnboardingFulladsOnPage", value)

    private fun SharedPreferences.Editor.putShowOfferTimer(value: String?) =
        putString("show_offer_timer", value)

    /**
     * Writes the caching value kept as text, read back with a "7" default.
     */
    private fun SharedPreferences.Editor.putSplashCachingTiming(value: String?) =
        putString("SPLASH_CACHING_TIMING", value)

    private fun SharedPreferences.Editor.putTopBannerCallNative(value: String?) =
        putString("TOP_BANNER_call_native", value)

    private fun SharedPreferences.Editor.putTopBannerCollapsible(value: String?) =
        putString("TOP_BANNER_collapsible", value)

    private fun SharedPreferences.Editor.putTopBannerNavigation(value: String?) =
        putString("TOP_BANNER_navigation", value)

    /**
     * Receives top banner providers already encoded as JSON.
     */
    private fun SharedPreferences.Editor.putTopBannerProviders(value: String?) =
        putString("TOP_BANNER_providers", value)

    private fun SharedPreferences.Editor.putTopBannerStartDate(value: String?) =
        putString("TOP_BANNER_start_date", value)

    /**
     * Writes the update URL as given. No format check happens here.
     */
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

    /**
     * Last extension writer. The version text is stored exactly as passed.
     */
    private fun SharedPreferences.Editor.putUpdatesVersion(value: String?) =
        putString("UPDATES_version", value)

}
