/*
 * Gson model for an error reply; the message is read from the "msz" key.
 */
package engine.dynamicnotification.helper.response

import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @SerializedName("code")
    private var errorCode: Int,

    @SerializedName("msz")
    private var message: String,

    @SerializedName("data")
    private var data: String
)
