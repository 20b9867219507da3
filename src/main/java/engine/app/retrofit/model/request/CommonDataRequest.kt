package engine.app.retrofit.model.request

/** The encrypted, hex-encoded JSON that travels both ways on the credit API. */
data class CommonDataRequest(val data: String)
