/*
 * Wrapper whose single "data" field carries the encrypted request payload, filled through setData.
 */
package engine.dynamicnotification.helper.request

import com.google.gson.annotations.SerializedName

data class NotificationDataRequest(
    @SerializedName("data")
    private var data: String? = null
){
    fun setData(data: String?) {
        this.data = data
    }
}
