/*
 * Shows a JSON payload in a text view and lets the user search it. The "show_value" intent extra
 * picks the source: decrypted asset data or JSON stored in preferences. Both paths put three
 * GCMPreferences values above the indented JSON and store the result in displayText. The search
 * watcher treats displayText as the plain, unhighlighted source. Typing at least two characters
 * starts a 300 ms debounced coroutine that highlights every case-insensitive match and scrolls to
 * the first one, while shorter input restores displayText.
 */
package engine.app.ui

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.BackgroundColorSpan
import android.util.Log
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView

import app.pnd.adshandler.R

import com.google.gson.Gson

import engine.app.PrintLog
import engine.app.ecrypt.MCrypt
import engine.app.fcm.GCMPreferences
import engine.app.rest.response.DataResponse
import engine.app.server.v2.DataHubConstant
import engine.app.server.v2.DataHubPreference

import java.util.regex.Pattern

import kotlin.jvm.internal.Ref
import kotlin.text.Charsets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

class PrintActivity : Activity() {

    private var textView: TextView? = null
    private var editTextNumber: EditText? = null

    /**
     * Stays null until a payload is shown. While it is null, a debounced search exits without
     * highlighting, and a restore sets empty text.
     */
    private var displayText: String? = null
    /**
     * Holds only the most recent search coroutine, so each edit can cancel the one before it.
     */
    private var searchJob: Job? = null   // Job for cancellation

    /**
     * Maps the character offset to its line, then to that line's top pixel, and scrolls there.
     * Nothing happens if layout has not run yet or if the view's direct parent is not a
     * ScrollView.
     */
    private fun scrollToMatch(textView: TextView, matchOffset: Ref.IntRef) {
        val layout = textView.layout
        if (layout != null) {
            val y: Int = layout.getLineTop(layout.getLineForOffset(matchOffset.element))
            val scrollView = textView.parent as? ScrollView
            scrollView?.smoothScrollTo(0, y)
        }
    }

    fun showFormattedResponse(jsonData: String?) {
        try {
            if (jsonData != null) {
                // Payloads of 100 characters or fewer leave the text view unchanged but are still
                // logged below.
                if (jsonData.length > 100) {
                    try {
                        val jsonObj = JSONObject(jsonData)
                        // toString(2) indents nested keys by two spaces per level, making the
                        // payload readable and searchable line by line.
                        val json =
                            "Unique ID: " + GCMPreferences(this@PrintActivity).uniqueId + "\n" +
                                    "Onboard Time: " + GCMPreferences(this@PrintActivity).getFCMRandomOnboard() + "\n" +
                                    "Delay Time: " + GCMPreferences(this@PrintActivity).getFCMRandomDelay() + "\n\n" +
                                    jsonObj.toString(2)

                        displayText = json
                        textView!!.setText(displayText)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }
            PrintLog.print("Enginev2 Going to Parse got response message is   6 getting server ads$jsonData")
        } catch (e: java.lang.Exception) {
            PrintLog.print(" Enginev2 Exception get ad data $e")
        }
    }

    /**
     * Expects JSON whose data field holds ciphertext. The Gson parse sits outside the try, so its
     * exceptions reach the caller, while decryption errors are only printed.
     */
    fun decryptAndShow(encryptedJson: String?) {
        val gson = Gson()
        val mCrypt = MCrypt()

        if (encryptedJson != null) {
            val dataResponse = gson.fromJson(encryptedJson, DataResponse::class.java)
            try {
                // Unicode-safe decode
                val decryptedBytes = mCrypt.decrypt(dataResponse.data)
                // Decoding as UTF-8 keeps non-ASCII characters intact before formatting.
                val decryptedText = String(decryptedBytes, Charsets.UTF_8)
                showFormattedResponse(decryptedText)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs on Dispatchers.Default when called from the watcher. It builds spans off the main
     * thread and switches to Main only for setText.
     */
    suspend fun highlightMatches(textView: TextView, text: String, query: String) {
        if (query.isEmpty()) {
            textView.setText(text) // reset if empty
            return
        }
        val spannable = SpannableString(text)
        // Quoting makes the query literal, so "a.b" matches only "a.b" and never "axb".
        val pattern = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(text)

        // An IntRef lets the posted lambda read the offset. The value -1 means no match was found.
        var firstMatch: Ref.IntRef = Ref.IntRef()
        firstMatch.element = -1

        // Example: for text "Delay delay" and query "de", spans cover offsets 0–2 and 6–8, and
        // firstMatch becomes 0.
        while (matcher.find()) {
            if (firstMatch.element == -1) firstMatch.element = matcher.start()
            spannable.setSpan(
                BackgroundColorSpan(Color.YELLOW),
                matcher.start(),
                matcher.end(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        withContext(Dispatchers.Main) {
            textView.setText(spannable)
        }

        if (firstMatch.element != -1) {
            // Posting defers the scroll until the new text has been laid out, so the line position
            // is current.
            textView.post { scrollToMatch(textView, firstMatch) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.y0)

        val intent = intent
        textView = findViewById(R.id.b3)
        editTextNumber = findViewById(R.id.I2)

        if (intent != null) {
            // A missing extra defaults to 0, and any value other than 1 or 2 shows nothing.
            val show = intent.getIntExtra("show_value", 0)

            when (show) {
                1 -> {
                    Log.d("PrintActivity", "Hello onCreate show pos 001  $show")
                    val dataHubConstant = DataHubConstant(this)
                    val response = dataHubConstant.parseAssetData()
                    decryptAndShow(response)
                }

                2 -> {
                    Log.d("PrintActivity", "Hello onCreate show pos 002  $show")
                    val dataHubPreference = DataHubPreference(this)
                    val json = dataHubPreference.json

                    try {
                        // Only a JSONException is caught here, and in that case the text view
                        // stays empty.
                        val jsonObj = JSONObject(json)
                        val formattedJson =
                            "Unique ID: " + GCMPreferences(this@PrintActivity).uniqueId + "\n" +
                                    "Onboard Time: " + GCMPreferences(this@PrintActivity).getFCMRandomOnboard() + "\n" +
                                    "Delay Time: " + GCMPreferences(this@PrintActivity).getFCMRandomDelay() + "\n\n" +
                                    jsonObj.toString(2)
                        displayText = formattedJson
                        textView!!.setText(displayText)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }

        // Debounced text watcher
        editTextNumber?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Trimming means a query padded with spaces is tested and searched without them.
                val query = s?.toString()?.trim() ?: ""

                // cancel previous job
                searchJob?.cancel()

                // restore the full text unless the query has at least 2 characters to search for
                if (query.isBlank() || query == "." || query.length < 2) {
                    textView?.text = displayText // restore
                    return
                }

                // launch new debounce job
                searchJob = CoroutineScope(Dispatchers.Main).launch {
                    // delay is cancellable, so a keystroke within 300 ms cancels this job before
                    // any highlighting.
                    delay(300) // debounce 300ms
                    // Reads displayText after the delay, so the search uses whatever text is
                    // current when it actually runs.
                    val text = displayText ?: return@launch
                    withContext(Dispatchers.Default) {
                        highlightMatches(textView!!, text, query)
                    }
                }
            }
        })

    }
}
