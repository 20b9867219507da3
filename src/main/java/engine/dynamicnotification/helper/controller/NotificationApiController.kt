/*
 * Fetches notification data from the API and hands the result to a NotificationFoundData callback.
 * fetchNotificationData stores the callback, builds the request on an IO coroutine and sends it
 * through NetworkHelper with tag 10 and itself as listener. onSuccess then parses a
 * NotificationDataResponse on another IO coroutine through NotificationDataHandler, and onError
 * turns any failure for tag 10 into onNotificationNotFound. The callback is a single field, so a
 * second fetch before the first finishes redirects both results to the newer callback.
 */
package engine.dynamicnotification.helper.controller

import android.content.Context
import android.util.Log

import engine.dynamicnotification.helper.encryption.NotificationDataHandler
import engine.dynamicnotification.helper.request.NotificationDataRequest
import engine.dynamicnotification.helper.request.NotificationRequest
import engine.dynamicnotification.helper.response.ErrorResponse
import engine.dynamicnotification.helper.response.NotificationDataResponse
import engine.dynamicnotification.listener.NotificationFoundData
import engine.dynamicnotification.listener.OnNetworkListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Call

class NotificationApiController(var context: Context) : OnNetworkListener {

    private val logTag: String = "NotificationApiController"

    /**
     * Set by fetchNotificationData before any request starts, which onSuccess relies on when it
     * unwraps this field.
     */
    private var callback: NotificationFoundData? = null

    override fun onSuccess(code: Int, body: Any?, requestId: Int) {
        Log.e(logTag, "onSuccess: $code $requestId")
        when (requestId) {
            10 -> {
                // Parsing runs off the callback thread; a body of another type is skipped, and
                // then the callback hears nothing.
                CoroutineScope(Dispatchers.IO).launch {
                    if (body is NotificationDataResponse) {
                        NotificationDataHandler(context)
                            .parseNotificationData(body, callback!!)
                    }
                }
            }
            else -> {}
        }
    }

    override fun onError(code: Int, body: Any?, requestId: Int) {
        Log.e(logTag, "onError: $code $requestId")
        when (requestId) {
            // Every error for this tag, including no network (-3), transport failure (-1) and HTTP
            // errors, ends up as not found.
            10 -> {
                callback?.onNotificationNotFound()
            }

            else -> {}
        }

    }

    fun fetchNotificationData(
        request: NotificationRequest,
        notificationFoundData: NotificationFoundData
    ) {
        callback = notificationFoundData
        // Building the request and creating the call both run on an IO coroutine, so this method
        // returns before anything is sent.
        CoroutineScope(Dispatchers.IO).launch {
            val input = NotificationDataRequest()
            // The request object is handed to getJsonObject together with the new input before the
            // call is created from that input.
            NotificationDataHandler(context).getJsonObject(input, request)
            val requestCall: Call<NotificationDataResponse?>? =
                APIClient.getApiService().getNotificationData(input)
            // Tag 10 here is the same value that onSuccess and onError match on.
            NetworkHelper.makeAPICall(
                context,
                requestCall!!,
                this@NotificationApiController,
                ErrorResponse::class.java,
                10
            )
        }
    }
}
