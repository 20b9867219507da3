/*
 * Builds a single Retrofit ApiService on demand. It uses an OkHttp client with long timeouts and
 * connection retries, the EngineApiController base URL, and Gson conversion. NetworkHelper reaches
 * it through getApiService.
 */
package engine.app.pocketgame.retrofit.network

import engine.app.pocketgame.retrofit.api.ApiService
import engine.app.socket.EngineApiController
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

public object RetrofitAPIClient {
    private var apiService: ApiService? = null
    /**
     * 1500 seconds converted to 1,500,000 ms, which is 25 minutes.
     */
    private val connectTimeoutMillis: Long = TimeUnit.SECONDS.toMillis(1500)
    /**
     * Read and write both allow 1000 seconds, which is 1,000,000 ms.
     */
    private val readTimeoutMillis: Long = TimeUnit.SECONDS.toMillis(1000)
    private val writeTimeoutMillis: Long = TimeUnit.SECONDS.toMillis(1000)



    fun configureTimeouts(builder: OkHttpClient.Builder) {
        builder
            .connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS)
            .readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS)
            .writeTimeout(writeTimeoutMillis, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(true)
    }

    /**
     * The second null check inside the lock keeps a caller that waited on the lock from building
     * another instance after the first caller has built one.
     */
    fun getApiService(): ApiService {
        if (apiService == null) {
            synchronized(RetrofitAPIClient::class.java) {
                if (apiService == null) {
                    apiService = createApiService()
                }
            }
        }
        return apiService!!
    }

    fun createHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        configureTimeouts(builder)
        return builder.build()
    }

    /**
     * Each call builds a new client and service, so only getApiService shares one instance.
     */
    fun createApiService(): ApiService {
        return Retrofit.Builder()
            .baseUrl(EngineApiController.BASE_URL)
            .client(createHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
