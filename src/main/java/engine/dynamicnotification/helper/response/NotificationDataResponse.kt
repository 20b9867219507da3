/*
 * Reply whose data string holds the encrypted notification payload.
 */
package engine.dynamicnotification.helper.response

import com.google.gson.annotations.SerializedName

data class NotificationDataResponse(
    @SerializedName("data")
    val data: String?,
)
