package engine.dynamicnotification.helper.controller

import engine.dynamicnotification.helper.request.NotificationDataRequest
import engine.dynamicnotification.helper.response.NotificationDataResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {
    /**
     * Both the Call and its body are nullable; check both.
     */
    @POST("notifications")
    fun getNotificationData(@Body request: NotificationDataRequest): Call<NotificationDataResponse?>?
}
