/*
 * Takes a successful network result, decrypts its encrypted payload with MCrypt, parses the text
 * as a PocketDataResponse with Gson, and stores the parsed object through GCMPreferences. Failure
 * results change nothing.
 */
package engine.app.pocketgame.repository

import android.content.Context
import com.google.gson.Gson
import engine.app.ecrypt.MCrypt
import engine.app.fcm.GCMPreferences
import engine.app.pocketgame.retrofit.network.OnNetworkListener
import engine.app.pocketgame.retrofit.request.CommonDataRequest
import engine.app.pocketgame.retrofit.responce.PocketDataResponse

public class PocketDataCallback :
    OnNetworkListener {


    /**
     * Must be assigned before onSuccess stores a response, or reading it throws.
     */
    lateinit var context: Context
    override fun onFailure(code: Int, data: Any?) {

    }

    override fun onSuccess(code: Int, data: Any?) {
        if (data != null) {
            // Any non-null payload that is not a CommonDataRequest makes this cast throw.
            val baseResponse: CommonDataRequest = data as CommonDataRequest
            if (baseResponse.getEncryptedData() != null) {
                // The payload arrives encrypted; decrypt it before parsing
                var mCrypt = MCrypt()
                val de: ByteArray = mCrypt.decrypt(baseResponse.getEncryptedData())
                val decrypted: String = String(de)
                val response =
                    Gson().fromJson(decrypted, PocketDataResponse::class.java)
                // Gson returns null for empty input, and in that case nothing is stored.
                if (response != null) {
                    val gcmPreferences=GCMPreferences(context)
                    gcmPreferences.setPocketGameDataResponse(response)
                }
            }
        }
    }


}
