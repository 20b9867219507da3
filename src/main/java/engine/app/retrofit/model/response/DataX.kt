/*
 * Mutable holder Gson fills from a reply with credit history, message, status and coin total.
 */
package engine.app.retrofit.model.response

import com.google.gson.annotations.SerializedName

data class DataX(
    @SerializedName("credit_history") var creditHistory: List<*>,
    var message: String,
    var status: String,
    @SerializedName("total_coin") var totalCoin: String
)
