/*
 * Runs a Retrofit call and reports the result to an OnNetworkListener under a caller-chosen
 * request tag. Without network it reports code -3 and a string resource message, and sends no
 * request. A successful HTTP response passes its code and body to onSuccess, while an HTTP error
 * passes its code and the error body parsed into errorClass to onError. A transport failure
 * reports -1 with the exception message.
 */
package engine.dynamicnotification.helper.controller

import android.content.Context

import app.pnd.adshandler.R

import com.google.gson.Gson

import engine.dynamicnotification.listener.OnNetworkListener
import engine.dynamicnotification.utils.NotificationUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object NetworkHelper {
    fun <T> makeAPICall(
        context: Context,
        requestCall: Call<T>,
        listener: OnNetworkListener?,
        errorClass: Class<*>,
        requestTag: Int
    ) {
        if (!NotificationUtils.isNetworkAvailable(context)) {
            if (listener != null) {
                listener.onError(
                    -3,
                    context.resources.getString(R.string.network_not_available),
                    requestTag
                )
            }
            return
        }
        // With no listener the call is never enqueued, so the request is not sent at all.
        if (listener == null) return
        // Retrofit delivers these callbacks on its callback executor, which on Android is the main
        // thread by default.
        requestCall.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) {
                    val body = response.body()
                    listener.onSuccess(response.code(), body, requestTag)
                } else {
                    // Stays null when the error body is missing or does not parse as errorClass,
                    // so listeners must accept a null body.
                    var failure: Any? = null
                    try {
                        val gson = Gson()
                        failure = gson.fromJson(
                            response.errorBody()?.string(),
                            errorClass
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    listener.onError(response.code(), failure, requestTag)
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                // t.message can be null, so the body passed to onError may be null here as well.
                listener.onError(-1, t.message, requestTag)
            }
        })
    }
}
