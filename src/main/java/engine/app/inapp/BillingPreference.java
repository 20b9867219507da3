package engine.app.inapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The purchase state: one flag per plan, written only after Play Billing reports a purchase (or
 * cleared when it reports a failure). Slave.hasPurchased reads it.
 */
public class BillingPreference {
    private static final String PREF_NAME = "engine_billing_pref";
    private final SharedPreferences prefs;

    public BillingPreference(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Unset plans read false, so a fresh install counts as not purchased.
     */
    private boolean get(String key) {
        return prefs.getBoolean(key, false);
    }

    /**
     * apply updates the in-memory values at once and writes to disk later, so a following read in
     * this process already sees the new flag.
     */
    private void set(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean isWeeklyPurchased() { return get("weekly"); }
    public void setWeeklyPurchased(boolean value) { set("weekly", value); }
    public boolean isMonthlyPurchased() { return get("monthly"); }
    public void setMonthlyPurchased(boolean value) { set("monthly", value); }
    public boolean isQuarterlyPurchased() { return get("quarterly"); }
    public void setQuarterlyPurchased(boolean value) { set("quarterly", value); }
    public boolean isHalfYearlyPurchased() { return get("half_yearly"); }
    public void setHalfYearlyPurchased(boolean value) { set("half_yearly", value); }
    public boolean isYearlyPurchased() { return get("yearly"); }
    public void setYearlyPurchased(boolean value) { set("yearly", value); }
    public boolean isProPurchased() { return get("pro"); }
    public void setProPurchased(boolean value) { set("pro", value); }
}
