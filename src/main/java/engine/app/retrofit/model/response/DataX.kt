package engine.app.retrofit.model.response

/**
 * credit_history has no element type, so Gson fills it with its own generic map and list objects.
 */
data class DataX(
    var credit_history: List<*>,
    var message: String,
    var status: String,
    var total_coin: String
)
