package engine.app.fcm;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import engine.app.creditsystem.CreditSystemCoinRefreshCallback;
import engine.app.pocketgame.retrofit.responce.PocketDataResponse;

import engine.app.retrofit.api.ApiHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/** The engine's per-install values: first run, tutorial, user id, credits, counters, language. */
public class GCMPreferences {
    private static final String PREF_NAME = "engine_gcm_pref";
    private final SharedPreferences prefs;
    private final Context context;

    public GCMPreferences(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call opens a new editor and every setter applies on its own, so two setters never
     * commit together.
     */
    private SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    /**
     * Defaults to true, so a fresh install reads as first time until setFirstTime(false).
     */
    public boolean isFirsttime() { return prefs.getBoolean("first_time", true); }
    public void setFirstTime(boolean value) { edit().putBoolean("first_time", value).apply(); }
    public void setFirsttimeString(String value) { edit().putString("first_time_string", value).apply(); }

    /** Counts one more launch of the app and returns the count. */
    public int addAppLaunch() {
        // Read, then increment, then store. The first call on an install returns 1.
        int count = prefs.getInt("app_launch_count", 0) + 1;
        edit().putInt("app_launch_count", count).apply();
        return count;
    }

    public int getRemainingTutorialPage() { return prefs.getInt("remaining_tutorial_page", 0); }
    public void setRemainingTutorialPage(int value) { edit().putInt("remaining_tutorial_page", value).apply(); }

    /** A random id made on first use and kept for the install. */
    public String getUniqueId() {
        String id = prefs.getString("unique_id", null);
        // Made once and then reused. Clearing the app's data drops it, and the next call makes a
        // new id.
        if (id == null) {
            id = UUID.randomUUID().toString();
            edit().putString("unique_id", id).apply();
        }
        return id;
    }

    /**
     * Unset ids read as empty text, never null.
     */
    public String getIaPuserID() { return prefs.getString("iap_user_id", ""); }
    public void setIaPuserID(String value) { edit().putString("iap_user_id", value).apply(); }
    public String getIaPuserIDOLD() { return prefs.getString("iap_user_id_old", ""); }
    public void setIaPuserIDOLD(String value) { edit().putString("iap_user_id_old", value).apply(); }

    public int getCreditSystemCoinValue() { return prefs.getInt("credit_coin_value", 0); }
    /**
     * Writes only the local copy; addedCoinUpdate is the path that goes through the server.
     */
    public void setCreditSystemCoinValue(int value) { edit().putInt("credit_coin_value", value).apply(); }
    /** Whether today's daily coins were claimed (the day of the last claim is kept). */
    public boolean isDailyCoinClaim() { return today().equals(prefs.getString("daily_coin_claim_day", "")); }
    /**
     * Only the day is stored, so isDailyCoinClaim turns false on its own at local midnight.
     */
    public void setDailyCoinClaim() { edit().putString("daily_coin_claim_day", today()).apply(); }
    /**
     * Locale.US keeps the digits ASCII, so a stored day still matches after the device locale
     * changes.
     */
    private static String today() { return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()); }

    /**
     * Records a credit entry ("claim"/"add" give coins, "expire" none, others take them) on the
     * engine server; the stored total follows its answer, then the callback is told.
     */
    public void addedCoinUpdate(String coin, String label, String status, CreditSystemCoinRefreshCallback callback) {
        // The callee takes status, label, coin, which is a different order from this method's
        // parameters.
        ApiHelper.INSTANCE.makeApiCallAddHistory(context, status, label, coin, callback);
    }
    public boolean isWelcomeCoinClaim() { return prefs.getBoolean("welcome_coin_claim", false); }
    public void setWelcomeCoinClaim(boolean value) { edit().putBoolean("welcome_coin_claim", value).apply(); }

    public int getLastPerDayCount() { return prefs.getInt("last_per_day_count", 0); }
    public void setLastPerDayCount(int value) { edit().putInt("last_per_day_count", value).apply(); }

    /**
     * The key is appended as is; a null key becomes "bannerract_null" by Java string
     * concatenation. The same holds for the other keyed counters.
     */
    public int getBannerractUses(String key) { return prefs.getInt("bannerract_" + key, 0); }
    public void setBannerractUses(String key, int value) { edit().putInt("bannerract_" + key, value).apply(); }
    public void removeBannerRectUses(String key) { edit().remove("bannerract_" + key).apply(); }
    public int getDeeplinkFeatureAccessCount(String key) { return prefs.getInt("deeplink_access_" + key, 0); }
    public void setDeeplinkFeatureAccessCount(String key, int value) { edit().putInt("deeplink_access_" + key, value).apply(); }
    public int getIap4FeatureAccessCount(String key) { return prefs.getInt("iap4_access_" + key, 0); }
    public void setIap4FeatureAccessCount(String key, int value) { edit().putInt("iap4_access_" + key, value).apply(); }
    public int getRemainingLimitKey(String key) { return prefs.getInt("remaining_limit_" + key, 0); }
    public void setRemainingLimitKey(String key, int value) { edit().putInt("remaining_limit_" + key, value).apply(); }
    public int getRemainingRewardedKey(String key) { return prefs.getInt("remaining_rewarded_" + key, 0); }
    public void setRemainingRewardedKey(String key, int value) { edit().putInt("remaining_rewarded_" + key, value).apply(); }

    public boolean isFullAdsShow() { return prefs.getBoolean("full_ads_show", false); }
    public void setFullAdsShow(boolean value) { edit().putBoolean("full_ads_show", value).apply(); }
    public boolean isOnboardingRatingDone() { return prefs.getBoolean("onboarding_rating_done", false); }
    public void setOnboardingRatingDone(boolean value) { edit().putBoolean("onboarding_rating_done", value).apply(); }

    /**
     * Returns a boxed value that is never null; it is 0 when unset.
     */
    public Integer getLanguage() { return prefs.getInt("language", 0); }
    /**
     * Index 0 is also the unset default, so only language_set tells a chosen first entry from no
     * choice.
     */
    public void setLanguage(int value) { edit().putInt("language", value).apply(); }
    /** Whether the user has chosen a language (kept apart from the chosen index). */
    public void setLanguage(boolean value) { edit().putBoolean("language_set", value).apply(); }
    public void setLanguageNew(boolean value) { edit().putBoolean("language_new", value).apply(); }
    public void setLanguagePageShown(boolean value) { edit().putBoolean("language_page_shown", value).apply(); }

    public boolean getSpeakerDialogEnable() { return prefs.getBoolean("speaker_dialog_enable", false); }
    public String getFCMRandomOnboard() { return prefs.getString("fcm_random_onboard", ""); }
    public String getFCMRandomDelay() { return prefs.getString("fcm_random_delay", ""); }
    public String getSplashName() { return prefs.getString("splash_name", ""); }
    public String getDashboardName() { return prefs.getString("dashboard_name", ""); }
    public void setSplashName(String value) { edit().putString("splash_name", value).apply(); }
    public void setDashboardName(String value) { edit().putString("dashboard_name", value).apply(); }
    public String getBillingCountryCode() { return prefs.getString("billing_country_code", ""); }
    public void setBillingCountryCode(String value) { edit().putString("billing_country_code", value).apply(); }

    public void setPocketGameDataResponse(PocketDataResponse response) {
        // Stored as Gson JSON text; a null response is stored as the text "null".
        edit().putString("pocket_game_data", new Gson().toJson(response)).apply();
    }
}
