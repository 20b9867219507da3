/*
 * Builds the encrypted request body for the notification service and turns its encrypted reply
 * into calls on a NotificationFoundData listener. getJsonObject turns a request object into Gson
 * JSON, encrypts it with MCrypt into the "data" field of a NotificationDataRequest, and returns
 * that wrapper as a JSONObject. On the way back, parseNotificationData decrypts the reply's data
 * string as UTF-8 and passes it to parseDecryptNotificationData. That method reads a
 * NotificationResponse and calls onNotificationFound only when status is "success" and the list is
 * non-empty; otherwise it calls onNotificationNotFound.
 */
package engine.dynamicnotification.helper.encryption

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import engine.app.ecrypt.MCrypt
import engine.dynamicnotification.helper.request.NotificationDataRequest
import engine.dynamicnotification.helper.response.NotificationDataResponse
import engine.dynamicnotification.helper.response.NotificationResponse
import engine.dynamicnotification.listener.NotificationFoundData
import org.json.JSONObject

class NotificationDataHandler(var context: Context) {

    private val TAG = "NotificationDataHandler"
    private val gson: Gson = Gson()
    private val crypt = MCrypt()

    // Returns an empty string when encryption fails
    private fun getEncryptedString(payload: String): String {
        val mCrypt = MCrypt()
        var encrypted: String
        try {
            // The encrypted bytes go through MCrypt.bytesToHex so the result can sit in a JSON
            // string field.
            encrypted = MCrypt.bytesToHex(mCrypt.encrypt(payload))
        } catch (e: Exception) {
            Log.d(TAG, "getEncryptedString: " + e.message)
            e.printStackTrace()
            encrypted = ""
        }
        return encrypted
    }

    /**
     * data must be a NotificationDataRequest or the cast throws; the wrapper is changed in place,
     * so afterwards its data field holds the encrypted payload.
     */
    fun getJsonObject(data: Any, request: Any): JSONObject {
        val gson = Gson()
        val payload = gson.toJson(request)
        (data as NotificationDataRequest).setData(getEncryptedString(payload))
        val json = gson.toJson(data)
        Log.d(TAG, "getJsonObject:  $json")
        return JSONObject(json)
    }


    fun parseDecryptNotificationData(notificationData: String?, notificationFoundData: NotificationFoundData) {

        // A null string returns without calling the listener at all.
        notificationData?.let {
            val notificationDataResponse = gson.fromJson(notificationData, NotificationResponse::class.java)

            // The status must equal "success" exactly; any other value, including a different
            // case, reports not found.
            if (notificationDataResponse.status == "success") {

                if (notificationDataResponse.data.isNotEmpty()){
                    Log.d(TAG, "parseDecryptNotificationData: Data ${notificationDataResponse.data.size}")
                    notificationFoundData.onNotificationFound(notificationDataResponse.data)
                } else {
                    notificationFoundData.onNotificationNotFound()
                }
            } else {
                notificationFoundData.onNotificationNotFound()
            }

        }
    }

    /**
     * Any input that is not a NotificationDataResponse is ignored. A decrypt or parse failure is
     * printed and reported as not found.
     */
    fun parseNotificationData(data: Any?, notificationFoundData: NotificationFoundData) {
        if (data is NotificationDataResponse) {
            Log.d(TAG, "parseNotificationData: ${data.data}")
            try {
                val decryptedData = crypt.decrypt(data.data)
                val decryptedString = String(decryptedData, Charsets.UTF_8)
                Log.d(TAG, "parseNotificationData: decrypt $decryptedString")
                println("Notification Alex DataHandler.parseNotificationData $decryptedString")
                // Parse failures in parseDecryptNotificationData are caught below and reported as
                // not found.
                parseDecryptNotificationData(decryptedString,notificationFoundData)

            } catch (e: Exception) {
                e.printStackTrace()
                notificationFoundData.onNotificationNotFound()
            }

        }
    }
}
