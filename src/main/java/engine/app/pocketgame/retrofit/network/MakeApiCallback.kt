/*
 * Adapts Retrofit's callback to OnNetworkListener. It decrements NetworkHelper's request count,
 * then forwards the status code with the body on success, or with a parsed error body on failure.
 * Both lateinit fields must be set before Retrofit calls back.
 */
package engine.app.pocketgame.retrofit.network

import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

public class MakeApiCallback : Callback<Any> {

    /**
     * These lateinit fields are never null once set, so the later null checks always pass, and
     * reading them unset throws.
     */
    lateinit var listener: OnNetworkListener
    lateinit var responseClass: Class<Any>

    override fun onResponse(call: Call<Any>, response: Response<Any>) {

        NetworkHelper.decrementRequestCount()
        if (response.isSuccessful) {
            if (listener != null)
                listener.onSuccess(response.code(), response.body())
        } else {
            var erroBody: Any? = null
            try {
                // The error body is parsed into responseClass. A parse exception leaves erroBody
                // null.
                erroBody = Gson().fromJson(response.errorBody()?.string(), responseClass)
            } catch (e: Exception) {
                // This is a second decrement for the same response.
                NetworkHelper.decrementRequestCount()

                e.printStackTrace()
            }

            // A 500 or 502 response decrements again, so a 500 whose body fails to parse lowers
            // requestCount by three.
            if (response.code() == 500 || response.code() == 502) {
                NetworkHelper.decrementRequestCount()

            }

            if (listener != null)
                listener.onFailure(response.code(), erroBody)
        }
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        NetworkHelper.decrementRequestCount()


        if (listener != null)
            // Transport failures have no HTTP status, so they report code -1 with the throwable's
            // message.
            listener.onFailure(-1, t.message)
    }
}
