/*
 * Holds a version-check reply read by Gson, keeping every value as a String under its JSON key;
 * keys missing from the JSON leave fields null.
 */
package engine.app.server.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionResponse {
    /**
     * Expose only matters when Gson is built to skip unexposed fields; SerializedName keeps JSON
     * keys fixed if fields are renamed.
     */
    @Expose
    @SerializedName("app_status")
    public String app_status;
    @Expose
    @SerializedName("cross_app_status")
    public String cross_app_status;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("noti_cards_version")
    public String noti_cards_version;

    @Expose
    @SerializedName("onboarding_occurrence_count")
    public String onboarding_occurrence_count;

    @Expose
    @SerializedName("onboarding_reset_occurrence_days")
    public String onboarding_reset_occurrence_days;

    /**
     * Count and flag fields hold text, so callers must parse them before numeric or boolean use.
     */
    @Expose
    @SerializedName("iap_use_count")
    public String iap_use_count;

    @Expose
    @SerializedName("iap_show_after_launch")
    public String iap_show_after_launch;

    @Expose
    @SerializedName("iap_page")
    public String iap_page;

    @Expose
    @SerializedName("is_premium")
    public String is_premium;

    @Expose
    @SerializedName("is_rateapp")
    public String is_rateapp;
}
