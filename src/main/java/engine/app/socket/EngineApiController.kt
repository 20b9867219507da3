package engine.app.socket

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import engine.app.ecrypt.MCrypt
import engine.app.fcm.GCMPreferences
import engine.app.listener.onVersionParsingComplete
import engine.app.rest.request.DataRequest
import engine.app.rest.response.DataResponse
import engine.app.rest.rest_utils.RestUtils
import engine.app.server.v2.DataHubConstant
import engine.app.server.v2.DataHubHandler
import java.net.HttpURLConnection
import java.net.URL

/**
 * The engine's own server. Its address is a setting, the system property [BASE_URL_PROPERTY], which
 * runs and tests point at the local replacement (http://127.0.0.1:<port>/). The first commit names
 * no host for it, so without the setting requests go to [DEFAULT_BASE_URL] and fail there.
 * Each request posts {"data": hex(MCrypt(request JSON))} and reads the reply in the same form.
 */
object EngineApiController {
    const val BASE_URL_PROPERTY = "engine.api.base_url"
    private const val DEFAULT_BASE_URL = "http://localhost/"
    private const val CONFIG_PATH = "config"
    private const val TAG = "EngineApiController"

    @JvmStatic
    val BASE_URL: String
        get() = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL)

    /**
     * Asks the server for the current config and stores it (DataHubHandler.parseConfig) off the
     * main thread; then reports [done] on the main thread, also when the server did not answer,
     * in which case the stored config stays.
     */
    @JvmStatic
    fun fetchConfig(context: Context, done: onVersionParsingComplete?) {
        // The application context keeps the background thread from holding an Activity. The
        // fallback covers contexts that return none.
        val app = context.applicationContext ?: context
        Thread {
            val reply = post(CONFIG_PATH, deviceRequest(app))
            if (reply != null) DataHubHandler.parseConfig(app, reply)
            // Runs whether or not the reply parsed, so callers always get the completion.
            Handler(Looper.getMainLooper()).post { done?.onParsingComplete() }
        }.start()
    }

    /** The device facts every engine request carries. */
    @JvmStatic
    fun deviceRequest(context: Context): MutableMap<String, String> {
        // Built only for its side effect, and it must run before APP_ID is read below.
        DataHubConstant(context) // fills APP_ID
        // An ordered map, so the fields are serialized in this order.
        return linkedMapOf(
            "app_id" to DataHubConstant.APP_ID,
            "country" to RestUtils.getCountryCode(context),
            "version" to RestUtils.getVersion(context),
            "os" to "1",
            "osversion" to RestUtils.getOSVersion(context),
            "dversion" to RestUtils.getDeviceVersion(context),
            "screen" to RestUtils.getScreenDimens(context),
            "unique_id" to GCMPreferences(context).uniqueId,
            "launchcount" to RestUtils.getAppLaunchCount()
        )
    }

    /**
     * Posts [request] encrypted to BASE_URL + [path] and returns the decrypted reply, or null when
     * the server does not answer, answers with an error, or the reply does not decrypt. Blocks.
     */
    @JvmStatic
    fun post(path: String, request: Any): String? {
        val gson = Gson()
        return try {
            val body = DataRequest()
            // The request JSON is encrypted and then hex-encoded into the data field.
            body.data = MCrypt.bytesToHex(MCrypt().encrypt(gson.toJson(request)))
            val connection = URL(BASE_URL + path).openConnection() as HttpURLConnection
            // 10 s each for connect and read. A silent server fails after about 20 s at most, plus
            // the write.
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            // The body is written before responseCode, which is what sends the request.
            connection.outputStream.use { it.write(gson.toJson(body).toByteArray()) }
            // Any status other than 200, even another 2xx, gives null.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "$path answered ${connection.responseCode}")
                return null
            }
            val reply = connection.inputStream.use { gson.fromJson(it.reader(), DataResponse::class.java) }
            // An empty body parses to null and throws here. The catch below turns that into null.
            String(MCrypt().decrypt(reply.data), Charsets.UTF_8)
        } catch (e: Exception) {
            Log.w(TAG, "$path failed: $e")
            null
        }
    }
}
