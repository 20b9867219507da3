/*
 * Holds the shared ApiService, built on first access to this object, and a request counter that
 * callbacks decrement.
 */
package engine.app.pocketgame.retrofit.network

import engine.app.pocketgame.retrofit.api.ApiService

public object NetworkHelper {
    val apiService: ApiService
    @JvmField
    var  requestCount: Int= 0

    init {
        apiService = RetrofitAPIClient.getApiService()
    }


    fun decrementRequestCount() {
        requestCount--

    }
}
