/*
 * Carries the device, app and user fields plus the details of one coin credit, all as strings, for
 * Gson to write out as JSON.
 */
package engine.app.retrofit.model.request

import com.google.gson.annotations.SerializedName

data class AddCreditHistoryRequest(
    @SerializedName("app_id") val appId: String,
    @SerializedName("country") val countryCode: String,
    @SerializedName("dversion") val deviceVersion: String,
    @SerializedName("launchcount") val appLaunchStatus: String,
    @SerializedName("os") val deviceType: String,
    @SerializedName("osversion") val iosVersion: String,
    @SerializedName("screen") val screenDimension: String,
    @SerializedName("unique_id") val deviceID: String,
    val version: String,
    @SerializedName("user") val UserId: String,
    @SerializedName("credit_status") val status: String,
    @SerializedName("credit_type") val coinType: String,
    @SerializedName("coin") val coinValue: String,
    @SerializedName("claim_date") val strtDate: String
)
