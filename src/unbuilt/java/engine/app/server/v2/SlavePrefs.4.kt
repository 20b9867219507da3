package engine.app.server.v2

import android.content.SharedPreferences
import com.google.gson.Gson
import engine.app.server.v4.AdsProviders
import engine.app.server.v4.CdoCampianList

/**
 * Read-only view over one SharedPreferences store; every property re-reads the store on each
 * access, so values are never cached here and always reflect the latest write.
 */
class SlavePrefs {

    companion object {
        /**
         * Lateinit and never assigned in this class: touching any property before it is set throws
         * UninitializedPropertyAccessException. Being in the companion, one store is shared by
         * every SlavePrefs instance.
         */
        private lateinit var prefs: SharedPreferences
    }

    val daysafterinstallation get(): String? = prefs.getString("days_after_installation","")
    val feedbackEmail get(): String? = prefs.getString("FEEDBACK_email","")
    val cpNavigationCount get(): String? = prefs.getString("CP_navigation_count","")
    val cpCampClickLink get(): String? = prefs.getString("CP_camp_click_link","")
    val cpCpName get(): String? = prefs.getString("CP_cpname","")
    val cpCampImg get(): String? = prefs.getString("CP_camp_img","")
    val cpIsExit get(): String? = prefs.getString("CP_is_exit","")
    val cpIsStart get(): String? = prefs.getString("CP_is_start","")
    val cpPackageName get(): String? = prefs.getString("CP_package_name","")
    val cpStartDay get(): String? = prefs.getString("CP_startday","")
    val etc1 get(): String? = prefs.getString("ETC_1","")
    val etc2 get(): String? = prefs.getString("ETC_2","")
    val etc3 get(): String? = prefs.getString("ETC_3","")
    val etc4 get(): String? = prefs.getString("ETC_4","")
    val etc5 get(): String? = prefs.getString("ETC_5","")
    val exitBottomBannerSrc get(): String? = prefs.getString("Exit_Buttom_Banner_Src","")
    val exitNegButtonBg get(): String? = prefs.getString("Exit_Neg_Button_Bg","")
    val exitNegButtonText get(): String? = prefs.getString("Exit_Neg_Button_Text","")
    val exitNegButtonTextColor get(): String? = prefs.getString("Exit_Neg_Button_TextColor","")
    val exitMszText get(): String? = prefs.getString("Exit_Msz_Text","")
    val exitPosButtonBg get(): String?  = prefs.getString("Exit_Pos_Button_Bg","")
    val exitPosButtonText get(): String?  = prefs.getString("Exit_Pos_Button_Text","")
    val exitPosButtonTextColor get(): String? = prefs.getString("Exit_Pos_Button_TextColor","")
    val exitTopBannerClickType get(): String? = prefs.getString("Exit_Top_Banner_Click_type","")
    val exitTopBannerClickValue get(): String? = prefs.getString("Exit_Top_Banner_Click_Value","")
    val exitTopBannerHeader get(): String? = prefs.getString("Exit_Top_Banner_Header","")
    val exitTopBannerSrc get(): String? = prefs.getString("Exit_Top_Banner_Src","")
    val aboutDetailWebsiteLink get(): String?  = prefs.getString("ABOUTDETAIL_WEBSITELINK","")
    val afterCall get(): String?  = prefs.getString("after_call","")
    val after_call_Navigation get(): String?  = prefs.getString("after_call_Navigation","")
    val after_call_show_item get(): String? = prefs.getString("after_call_show_item","")
    val after_call_StartDate get(): String? = prefs.getString("after_call_StartDate","")
    /**
     * Kept as a String; callers must parse it. With no stored value they get "2.5", not a number.
     */
    val bannerRectangleTimeOut get(): String? = prefs.getString("BANNER_RACT_TIME_OUT_TIMING","2.5")
    /**
     * The stored value is a JSON array decoded with Gson on every read; a fresh Gson and TypeToken
     * are built each call. Malformed JSON makes fromJson throw, and a stored literal "null" yields
     * null despite the non-null return type.
     */
    val appOpenAdsProviders get(): List<AdsProviders> {
        val json = prefs.getString("APP_OPEN_ADS_providers", "[]")
        val gson = Gson()
        val type = object : com.google.gson.reflect.TypeToken<List<AdsProviders>>() {}.type
        return gson.fromJson(json, type)
    }
    /**
     * Defaults such as "1" and "false" are strings, so comparisons must be against text, not Int
     * or Boolean.
     */
    val appOpenAdsNavigation get(): String? = prefs.getString("APP_OPEN_ADS_navigation","1")
    val appOpenAdsStatus get(): String? = prefs.getString("APP_OPEN_ADS_status","false")
    val appOpenAdsStartDate get(): String? = prefs.getString("APP_OPEN_ADS_start_date","")
    val bottomBannerNavigation get(): String? = prefs.getString("BOTTOM_BANNER_navigation","")
    val bottomBannerProviders get(): List<AdsProviders> {
        val json = prefs.getString("BOTTOM_BANNER_providers", "[]")
        val gson = Gson()
        val type = object : com.google.gson.reflect.TypeToken<List<AdsProviders>>() {}.type
        return gson.fromJson(json, type)
    }
    val bottomBannerCallNative get(): String? = prefs.getString("BOTTOM_BANNER_call_native","")
    val bottomBannerCollapsible get(): String? = prefs.getString("BOTTOM_BANNER_collapsible","false")
    val bottomBannerStartDate get(): String? = prefs.getString("BOTTOM_BANNER_start_date","")
    val exitRepeatExit get(): String? = prefs.getString("EXIT_REPEAT_EXIT","")
    val exitRepeatFullAds get(): String? = prefs.getString("EXIT_REPEAT_FULL_ADS","")
    val exitRepeatRate get(): String? = prefs.getString("EXIT_REPEAT_RATE","")
    val exitRepeatRemoveAds get(): String? = prefs.getString("EXIT_REPEAT_REMOVEADS","")
    val exitType get(): String?  = prefs.getString("EXIT_TYPE","")
    val fullAdsNavigation get(): String?  = prefs.getString("FULL_ADS_navigation","")
    /**
     * Unlike the plain list readers, this one maps a null decode to an empty list, so a stored
     * "null" does not leak out.
     */
    val exitNonRepeatCount get(): List<NonRepeatCount> {
        val json = prefs.getString("EXIT_NON_REPEAT_COUNT","[]")
        val gson = Gson()
        val type = object : com.google.gson.reflect.TypeToken<List<NonRepeatCount>>() {}.type
        return gson.fromJson(json, type)?: emptyList()
    }
    /**
     * Default "40" applies only when the key is missing; a stored empty string is returned as is.
     */
    val fullAdsNavigationTimer get(): String? = prefs.getString("FULL_ADS_navigation_timer","40")
    /**
     * getString with a non-null default returns "" when the key is absent, so the elvis fallback
     * to BuildConfig only applies if a null was stored under the key.
     */
    val onesignal_key get(): String? = prefs.getString("SOURCE_ONESIGNAL_KEY","")?: BuildConfig.ONESIGNAL_KEY.toString()
    val use_onesignal get(): String? = prefs.getString("USE_ONESIGNAL","")
    val use_analytics get(): String? = prefs.getString("USE_ANALYTICS","")
    val subscription_enabled get(): String? = prefs.getString("SUBSCRIPTION_ENABLED","")

    val use_secondary_source get(): String? = prefs.getString("USE_SECONDARY_SOURCE","")
    val secondary_source get(): String? = prefs.getString("SECONDARY_SOURCE", "")
    val use_double_source get(): String? = prefs.getString("DOUBLE_SOURCE","")
    /**
     * Default "10000" is returned as text; an empty stored value is not replaced by it.
     */
    val source_timer_interval get(): String? = prefs.getString("SOURCE_TIMER_INTERVAL","10000")

    val functionality_list get(): String? = prefs.getString("FUNCTIONALITY_LIST","")
    val creditStatus get(): String? = prefs.getString("CREDIT_STATUS","")
    val dailyCreditThreshold get(): String? = prefs.getString("daily_credit_threshold","")
    val creditWatchAdsCoin get(): String? = prefs.getString("CREDIT_WATCHADS_COIN","")
    val creditDailyCoin get(): String? = prefs.getString("CREDIT_DAILY_COIN","")
    val creditWelcomeCoin get(): String? = prefs.getString("CREDIT_WELCOME_COIN","")
    val credit_exhaust_offer get(): String? = prefs.getString("credit_exhaust_offer","")

    /**
     * Returns ArrayList rather than List; each call decodes a new list, so mutating it never
     * changes what is stored.
     */
    val creditResponseList get(): ArrayList<CreditResponse> {
        val json = prefs.getString("credit_response_list","[]")
        val gson = Gson()
        val type = object : com.google.gson.reflect.TypeToken<ArrayList<CreditResponse>>() {}.type
        return gson.fromJson(json,type)
    }
    val crossPromotionList get(): ArrayList<CrossPromotionalBannerResponse> {
        val json = prefs.getString("cross_promotion_list","[]")
        val gson = Gson()
        val type = object : com.google.gson.reflect.TypeToken<ArrayList<CrossPromotionalBannerResponse>>(){}.type
        return gson.fromJson(json,type)
    }
    val billingResponseList get(): ArrayList<Billing> {
        val json = prefs.getString("billing_response_list","[]")
        val gson = Gson()
        val type = object : com.google.gson.reflect.TypeToken<ArrayList<Billing>>(){}.type
        return gson.fromJson(json,type)
    }
    val billingPremiumResponseList get(): ArrayList<BillingPremium> {
        val json = prefs.getString("billing_premium_response_list","[]")
        val gson = Gson()
        val type = object : com.google.gson.reflect.TypeToken<ArrayList<BillingPremium>>(){}.type
        return gson.fromJson(json,type)
    }
    val cdoAfterCallScreenCampianListResponse get(): ArrayList<CdoCampianList> {
        val json = prefs.getString("CDO_CAMPIAN_LIST","[]")
        val gson = Gson()
        val type = object : com.google.gson.reflect.TypeToken<ArrayList<CdoCampianList>>(){}.type
        return gson.fromJson(json,type)
    }
    /**
     * Also guarded against a null decode, returning an empty list in that case.
     */
    val exitAppList get(): List<ExitAppListResponse> {
        val json = prefs.getString("ExitAppList", "[]")
        val gson = Gson()
        val type = object : com.google.gson.reflect.TypeToken<List<ExitAppListResponse>>() {}.type
        return gson.fromJson(json, type) ?: emptyList()
    }

    /**
     * The key here is "aftercallProviders", which differs from the after_call_ prefix used by the
     * neighbouring string keys; renaming either side breaks the lookup.
     */
    val after_call_Providers get(): List<AdsProviders> {
        val json = prefs.getString("aftercallProviders","[]")
        val gson = Gson()
        val type = object : com.google.gson.reflect.TypeToken<List<AdsProviders>>() {}.type
        return gson.fromJson(json,type)
    }


}
