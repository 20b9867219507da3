/*
 * Holds the user value and a token written under the old_user key, beside the usual device and app
 * fields, all as strings for Gson.
 */
package engine.app.retrofit.model.request

import com.google.gson.annotations.SerializedName

data class UserUpdateRequest(
    @SerializedName("app_id") val appId : String,
    @SerializedName("country") val countryCode : String,
    @SerializedName("dversion") val deviceVersion : String,
    @SerializedName("launchcount") val appLaunchStatus : String,
    @SerializedName("old_user") val token : String,
    @SerializedName("os") val deviceType : String,
    @SerializedName("osversion") val iosVersion : String,
    @SerializedName("screen") val screenDimension : String,
    @SerializedName("unique_id") val deviceID : String,
    @SerializedName("user") val UserId : String,
    val version : String
)
