/*
 * Same four fields and keys as DataX; creditHistory is a star-projected list, so its items have no
 * declared type.
 */
package engine.app.retrofit.model.response

import com.google.gson.annotations.SerializedName

data class FetchUserDetailsResponse(
    @SerializedName("credit_history") var creditHistory: List<*>,
    var message: String,
    var status: String,
    @SerializedName("total_coin") var totalCoin: String
)
