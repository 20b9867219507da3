/*
 * Sends the app's user and credit-system requests to the server. Each method builds a request
 * object from device and preference values, serializes it with Gson, encrypts and hex-encodes it,
 * and wraps it in a CommonDataRequest. Replies carry an encrypted data field that MCrypt decrypts
 * and Gson parses back. Two suspend functions run a blocking execute() on the IO dispatcher, while
 * makeApiCallAddHistory enqueues the call and reports through a callback. The credit-history fetch
 * uses a shared request counter and a single loading dialog, and coin totals and user IDs are
 * written back to GCMPreferences.
 */
package engine.app.retrofit.api

import android.app.Dialog
import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.pnd.adshandler.R

import com.google.gson.Gson

import engine.app.PrintLog
import engine.app.creditsystem.CreditSystemCoinRefreshCallback
import engine.app.ecrypt.MCrypt
import engine.app.fcm.GCMPreferences
import engine.app.rest.rest_utils.RestUtils
import engine.app.retrofit.client.RetrofitClient
import engine.app.retrofit.interfaces.ApiService
import engine.app.retrofit.model.request.AddCreditHistoryRequest
import engine.app.retrofit.model.request.CommonDataRequest
import engine.app.retrofit.model.request.FetchUserCreditDetailsRequest
import engine.app.retrofit.model.request.UserUpdateRequest
import engine.app.retrofit.model.response.AddCreditHistoryResponse
import engine.app.retrofit.model.response.FetchUserDetailsResponse
import engine.app.retrofit.model.response.UserResponseData
import engine.app.server.v2.DataHubConstant

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ApiHelper {

    /**
     * Counts requests between showDialog and hideDialog calls; the dialog is dismissed only once
     * this falls to zero or below.
     */
    var activeRequests: Int = 0
    /**
     * The one dialog shared by all requests; while it is non-null, showDialog only bumps the
     * counter instead of building another.
     */
    var loadingDialog: Dialog? = null


    /**
     * Shows the dialog, sends the stored user's credit request and returns the parsed reply, or
     * null on a non-success status, an empty body or any exception. showDialog runs in the
     * caller's context before the switch to Dispatchers.IO.
     */
    suspend fun fetchUserCreditHistoryAPI(context: Context): FetchUserDetailsResponse? {
        val apiService = RetrofitClient.retrofit.create(ApiService::class.java)

        showDialog(context)
        // deviceType is always sent as "1", and UserId is the stored iaPuserID.
        val request = FetchUserCreditDetailsRequest(
            appId = DataHubConstant.APP_ID,
            countryCode = RestUtils.getCountryCode(context),
            deviceVersion = RestUtils.getDeviceVersion(context),
            deviceType = "1",
            appLaunchStatus = RestUtils.getAppLaunchCount(),
            iosVersion = RestUtils.getOSVersion(context),
            screenDimension = RestUtils.getScreenDimens(context),
            deviceID = GCMPreferences(context).uniqueId,
            version = RestUtils.getVersion(context),
            UserId = GCMPreferences(context).iaPuserID
        )
        val requestJson = Gson().toJson(request)
        // If encryption fails this is an empty string and the request is still sent.
        val encryptedPayload = encryptPayload(requestJson)

        // execute() blocks, so it runs on the IO dispatcher; the value of the try/catch expression
        // becomes the function's result.
        val response = withContext(Dispatchers.IO) {
            try {
                val response = apiService.fetchUserCreditHistory(
                    CommonDataRequest(data = encryptedPayload)
                ).execute()

                if (response.isSuccessful) {
                    hideDialog()
                    response.body()?.let {
                        val mcrypt = MCrypt()
                        val decryptedString = String(mcrypt.decrypt(it.data))
                        // return@let makes the parsed object the result of the let block, and
                        // through it the value of withContext.
                        return@let getFetchUserCreditHistoryResponse(decryptedString)
                    }
                } else {
                    hideDialog()
                    null
                }
            } catch (e: Exception) {
                hideDialog()
                null
            }
        }

        return response
    }

    /**
     * Throws on malformed JSON; in the caller that lands in the catch and yields null.
     */
    private fun getFetchUserCreditHistoryResponse(content: String): FetchUserDetailsResponse {
        val gson = Gson()
        return gson.fromJson(content, FetchUserDetailsResponse::class.java)
    }

    // Encrypts the request JSON and hex-encodes it; returns an empty string on failure
    private fun encryptPayload(payload: String): String {
        val mCrypt = MCrypt()
        return try {
            MCrypt.bytesToHex(mCrypt.encrypt(payload))
        } catch (e: Exception) {
            PrintLog.print("exception encryption $e")
            e.printStackTrace()
            ""
        }
    }



    /**
     * The counter is incremented before the early return, so every call is counted even when a
     * dialog already exists, and each call needs a matching hideDialog. Errors while building or
     * showing the dialog are only printed.
     */
    fun showDialog(context: Context) {
        activeRequests++ // Increment the request count
        if (loadingDialog != null) return

        try {
            // Cancelable, so the user can close it; that does not change activeRequests.
            loadingDialog = Dialog(context, R.style.d)
            loadingDialog!!.setTitle("Checking Connection...")
            loadingDialog!!.setContentView(R.layout.z0)
            loadingDialog!!.setCancelable(true)
            loadingDialog!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Example: two overlapping calls raise the count to 2; the first hideDialog leaves 1 and
     * returns, and the second reaches 0 and dismisses the dialog.
     */
    fun hideDialog() {
        activeRequests-- // Decrement the request count
        if (activeRequests > 0) return // Only hide the dialog if there are no active requests

        try {
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Clearing the reference lets the next showDialog build a fresh dialog.
        loadingDialog = null
    }

    /**
     * Sends a login update for userId, with the previously stored ID as token. Nothing is
     * returned: the effects are preference writes and a local broadcast, and errors are only
     * printed.
     */
    suspend fun updateUserLoginAPI(context: Context, userId: String) {
        val apiService = RetrofitClient.retrofit.create(ApiService::class.java)

        val request = UserUpdateRequest(
            appId = DataHubConstant.APP_ID,
            countryCode = RestUtils.getCountryCode(context),
            deviceVersion = RestUtils.getDeviceVersion(context),
            appLaunchStatus = RestUtils.getAppLaunchCount(),
            token = GCMPreferences(context).iaPuserIDOLD,
            deviceType = "1",
            iosVersion = RestUtils.getOSVersion(context),
            screenDimension = RestUtils.getScreenDimens(context),
            deviceID = GCMPreferences(context).uniqueId,
            UserId = userId,
            version = RestUtils.getVersion(context)
        )

        val requestJson = Gson().toJson(request)
        val encryptedPayload = encryptPayload(requestJson)

        withContext(Dispatchers.IO) {
            try {
                val response = apiService.updateUserLogin(CommonDataRequest(data = encryptedPayload)).execute()
                if (response.isSuccessful) {
                    response.body()?.let {
                        val mcrypt = MCrypt()
                        val decryptedResponseData = String(mcrypt.decrypt(it.data))
                        val userResponseData = Gson().fromJson(decryptedResponseData, UserResponseData::class.java)
                        // When the server returns a non-empty userId, a non-empty current ID is
                        // first saved as iaPuserIDOLD, so a later call sends it as token.
                        if (userResponseData.userId != null && userResponseData.userId!= ""){
                            if (GCMPreferences(context).iaPuserID != ""){
                                GCMPreferences(context).iaPuserIDOLD = GCMPreferences(context).iaPuserID
                            }
                            GCMPreferences(context).iaPuserID = userResponseData.userId
                        }

                        // totalCoin arrives as a string; toInt throws on non-numeric text, which
                        // the catch below absorbs, and the broadcast is then skipped.
                        if (userResponseData.totalCoin != null && userResponseData.totalCoin!= ""){
                            GCMPreferences(context).creditSystemCoinValue = userResponseData.totalCoin!!.toInt()
                        }
                        // Sent after every decoded body, even when neither field was present.
                        val localbroadcast = Intent ("TestCreditSystem")
                        LocalBroadcastManager.getInstance(context).sendBroadcast(localbroadcast)
                    }
                } else {
                    println("Error: ${response.code()} - ${response.message()}")
                }
            } catch (e: Exception) {
                println("API call failed: ${e.message}")
            }
        }
    }

    /**
     * Records a credit event with its status, type and coin value through enqueue, so it returns
     * at once. The callback fires only after a reply is decrypted and parsed; a network error, a
     * non-success status, a null body or a parse error is only printed.
     */
    fun makeApiCallAddHistory(
        context: Context,
        credit_status: String,
        credit_type: String,
        coin: String,
        creditSystemEventCallBack: CreditSystemCoinRefreshCallback


    ) {
        val apiService = RetrofitClient.retrofit.create(ApiService::class.java)

        val request = AddCreditHistoryRequest(
            appId = DataHubConstant.APP_ID,
            countryCode = RestUtils.getCountryCode(context),
            deviceVersion = RestUtils.getDeviceVersion(context),
            appLaunchStatus = RestUtils.getAppLaunchCount(),
            deviceType = "1",
            iosVersion = RestUtils.getOSVersion(context),
            screenDimension = RestUtils.getScreenDimens(context),
            deviceID = GCMPreferences(context).uniqueId,
            version = RestUtils.getVersion(context),
            UserId = GCMPreferences(context).iaPuserID,
            status = credit_status,
            coinType = credit_type,
            coinValue = coin,
            strtDate = RestUtils.getFormattedDate()
        )

        val requestJson = Gson().toJson(request)
        val encryptedPayload = encryptPayload(requestJson)

        apiService.addCreditHistory(CommonDataRequest(data = encryptedPayload)).enqueue(object : Callback<CommonDataRequest> {
            override fun onResponse(call: Call<CommonDataRequest>, response: Response<CommonDataRequest>) {
                if (response.isSuccessful) {
                    response.body()?.let {
                        try {
                            val mcrypt = MCrypt()
                            val decryptedResponseData = String(mcrypt.decrypt(it.data))
                            val addCreditHistoryResponse = Gson().fromJson(decryptedResponseData, AddCreditHistoryResponse::class.java)
                            // For any status other than "expire", the server's totalCoin replaces
                            // the stored coin value; for "expire" the stored value is kept, but
                            // the callback still fires.
                            if (credit_status != "expire") {
                                GCMPreferences(context).creditSystemCoinValue = addCreditHistoryResponse.data.totalCoin.toInt()
                            }
                            creditSystemEventCallBack.onCoinRefreshed()
                        } catch (e: Exception) {
                            println("API call failed: ${e.message}")
                        }
                    } ?: run {
                        println("Response body is null")
                    }
                } else {
                    println("Error: ${response.code()} - ${response.message()}")
                }
            }

            override fun onFailure(call: Call<CommonDataRequest>, t: Throwable) {
                println("API call failed: ${t.message}")
            }
        })
    }


}
