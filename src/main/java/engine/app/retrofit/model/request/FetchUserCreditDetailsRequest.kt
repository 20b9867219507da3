/*
 * Holds the same device, app and user fields as the credit history request, without the credit
 * details, all strings written under the annotated keys.
 */
package engine.app.retrofit.model.request

import com.google.gson.annotations.SerializedName

/**
 * Version has no annotation, so Gson uses its property name as the key.
 */
data class FetchUserCreditDetailsRequest(
    @SerializedName("app_id") val appId : String,
    @SerializedName("country") val countryCode : String,
    @SerializedName("dversion") val deviceVersion : String,
    @SerializedName("launchcount") val appLaunchStatus : String,
    @SerializedName("os") val deviceType : String,
    @SerializedName("osversion") val iosVersion : String,
    @SerializedName("screen") val screenDimension : String,
    @SerializedName("unique_id") val deviceID : String,
    val version : String,
    @SerializedName("user") val UserId : String
)
