/*
 * Builds one Retrofit ApiService for notification calls and hands the same instance to every
 * caller. getApiService creates it lazily with a check inside a lock, and createApiService joins
 * the engine base URL, a Gson converter and an OkHttp client. Timeouts come from NotificationUtils
 * values, which are read only once, when the client is first built.
 */
package engine.dynamicnotification.helper.controller

import engine.app.socket.EngineApiController
import engine.dynamicnotification.utils.NotificationUtils

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object APIClient {
    private var apiService: ApiService? = null
    /**
     * The null check is repeated inside the lock so two first callers create only one service.
     */
    fun getApiService(): ApiService {
        if (apiService == null) {
            synchronized(APIClient::class.java) {
                if (apiService == null) {
                    apiService = createApiService()
                }
            }
        }
        return apiService!!
    }

    private fun createApiService(): ApiService {
        return Retrofit.Builder()
            .baseUrl(EngineApiController.BASE_URL)
            .client(buildHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    private fun buildHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        configureTimeouts(builder)
        return builder.build()
    }

    /**
     * Call timeout comes from shortTimeoutMillis, connect timeout from timeoutMillis and read
     * timeout from retryIntervalMillis, all in milliseconds.
     */
    private fun configureTimeouts(builder: OkHttpClient.Builder) {
        val configs = NotificationUtils
        val callTimeout: Long = configs.shortTimeoutMillis.toLong()
        val connectTimeout: Long = configs.timeoutMillis.toLong()
        val readTimeout: Long = configs.retryIntervalMillis.toLong()
        val unit: TimeUnit = TimeUnit.MILLISECONDS

        // The call timeout bounds the whole request, so a shortTimeoutMillis smaller than the
        // connect timeout ends the call first.
        builder.callTimeout(callTimeout, unit)
            .connectTimeout(connectTimeout, unit)
            .readTimeout(readTimeout, unit)
            .retryOnConnectionFailure(true)
    }
}
