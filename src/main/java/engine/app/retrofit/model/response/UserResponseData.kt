/*
 * Mutable reply holder; Gson reads the user id from key userid and the coin total from total_coin.
 */
package engine.app.retrofit.model.response

import com.google.gson.annotations.SerializedName

data class UserResponseData(
    var message: String,
    var status: String,
    @SerializedName("userid") var userId: String,
    @SerializedName("total_coin") var totalCoin: String
)
