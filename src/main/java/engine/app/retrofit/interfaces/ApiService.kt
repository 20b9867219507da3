package engine.app.retrofit.interfaces

import engine.app.retrofit.model.request.CommonDataRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** The engine server's credit API; each body and reply is {"data": hex(MCrypt(JSON))}. */
interface ApiService {
    /**
     * Paths are relative to the Retrofit base URL. Every call sends and receives the same wrapper.
     */
    @POST("credit/history")
    fun fetchUserCreditHistory(@Body request: CommonDataRequest): Call<CommonDataRequest>

    @POST("credit/user")
    fun updateUserLogin(@Body request: CommonDataRequest): Call<CommonDataRequest>

    @POST("credit/add")
    fun addCreditHistory(@Body request: CommonDataRequest): Call<CommonDataRequest>
}
