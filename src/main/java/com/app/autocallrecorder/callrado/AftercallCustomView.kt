/*
 * Builds the after-call screen content that a caller-ID host shows after a call. getRootView
 * inflates the layout, reads and resets a stored flag about the last call, wires the five
 * recording action tiles and sets up an optional promotional banner. Each tile click goes through
 * doAction. For every action except settings, doAction registers a one-shot listener on
 * RecordingListHelper, asks it to load recordings and then acts on the first loaded recording
 * through doRecordingAction. Actions that leave the screen call finishCurrentPage, which closes
 * the host only when it is a CallerIdActivity.
 */
package com.app.autocallrecorder.callrado

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import com.app.autocallrecorder.activities.SplashActivityV3New
import com.app.autocallrecorder.interfaces.OnRecordingListener
import com.app.autocallrecorder.models.CallRecordInfo
import com.app.autocallrecorder.utils.AppUtils
import com.app.autocallrecorder.utils.RecordingListHelper
import com.calldorado.ui.aftercall.CallerIdActivity
import com.calldorado.ui.views.custom.CalldoradoCustomView
import com.q4u.autocallrecorder.R
import engine.app.adshandler.AHandler
import engine.app.analytics.logEvent
import engine.app.server.v2.AfterCallResponse
import engine.app.server.v2.CdoAfterCallScreenCampianResponseHandler
import engine.app.server.v2.DataHubPreference
import engine.app.server.v2.Slave
import engine.app.server.v4.CdoCampianList
import engine.app.serviceprovider.Utils
import engine.app.utils.WebViewActivity
import java.io.File

/**
 * The host obtains the screen content from getRootView. The executeOn* lifecycle hooks below only
 * log or do nothing.
 */
class AftercallCustomView(context: Context?) : CalldoradoCustomView(context) {
    private var rootLayout: RelativeLayout? = null
    private var willRecordNextCall = false
    private var shareButton: ImageButton? = null
    private var settingsButton: ImageButton? = null
    private var fileButton: ImageButton? = null
    private var quantum_play: LinearLayout? = null
    private var quantum_delete: RelativeLayout? = null
    private var quantum_share: RelativeLayout? = null
    private var quantum_settings: RelativeLayout? = null
    private var quantum_notes: RelativeLayout? = null
    private var recButton: ImageButton? = null
    private var saveButton: ImageButton? = null
    private var deleteButton: ImageButton? = null
    private var playButton: ImageButton? = null
    private var pauseButton: ImageButton? = null
    private var stopButton: ImageButton? = null
    private var recButtonLayout: RelativeLayout? = null
    private var saveButtonLayout: RelativeLayout? = null
    private var deleteButtonLayout: RelativeLayout? = null
    private var playButtonLayout: RelativeLayout? = null
    private var pauseButtonLayout: RelativeLayout? = null
    private var stopButtonLayout: RelativeLayout? = null
    /**
     * Recomputed on every getRootView call from a scan of the recordings folder.
     */
    private var anyAvailableRecordings = false
    /**
     * Kept from the constructor and used with non-null assertions in getRootView and the click
     * handlers, so a null context makes those calls throw.
     */
    private val context: Context?
    private var isVoiceRecordingFromMainApp = false


    init {
        println("callorado...")
        this.context = context
    }

    /**
     * Each call inflates a new layout into relativeViewGroup and reassigns the view fields and
     * click listeners, so handlers from an earlier call are not reused.
     */
    override fun getRootView(): View {
        Log.d(TAG, "getRootView()")
        rootLayout = View.inflate(
            context,
           R.layout.callrado_fragment_aftercall_1,
            relativeViewGroup
        ) as RelativeLayout
        println("callorado1111..." + rootLayout)



        logEvent(context!!, "AFTER_CALL_SCREEN_AFTER_GETTING_CALL")
        shareButton = rootLayout!!.findViewById(R.id.aftercall_button4)
        settingsButton = rootLayout!!.findViewById(R.id.aftercall_button5)
        fileButton = rootLayout!!.findViewById(R.id.aftercall_button6)

        val ohgodIHateSharedPreferences: SharedPreferences =
            context!!.getSharedPreferences("callRecordFeature", Context.MODE_PRIVATE)
        // Read from the private preferences file callRecordFeature, and false when the key was
        // never written.
        val lastCallWasRecorded: Boolean =
            ohgodIHateSharedPreferences.getBoolean("wasLastCallRecorded", false)

        Log.d(TAG, "lastCallWasRecorded = $lastCallWasRecorded")

        // reset it for the next run
        if (lastCallWasRecorded) {
            // Writing only when the flag is true skips a needless write. The local value read
            // above still holds true for the log line.
            ohgodIHateSharedPreferences.edit().putBoolean("wasLastCallRecorded", false)
                .apply()
        }

        // check if any recordings exist
        anyAvailableRecordings = isAnyRecordingPresent
        shareButton!!.isClickable = true
        settingsButton!!.isClickable = true
        fileButton!!.isClickable = true
        // reset play or pause
        isVoiceRecordingFromMainApp = false
        // The share, settings and file buttons only log here; share also sends an analytics event.
        shareButton!!.setOnClickListener {
            logEvent(context!!, "AFTER_CALL_SCREEN_AFTER_SHARE_CLICK")

            Log.d(TAG, "Share button pressed")
        }

        settingsButton!!.setOnClickListener {
            Log.d(TAG, "Settings button pressed")
        }

        fileButton!!.setOnClickListener {
            Log.d(TAG, "File button pressed")
        }
        // Tiles are wired before the banner. initCdoBanner catches its own exceptions, so a banner
        // failure does not stop the root view from being returned.
        initRecordingAction(rootLayout!!);
        initCdoBanner(rootLayout!!);
        return rootLayout!!
    }

private fun initCdoBanner(view : View){
    val cdoIV = view.findViewById<ImageView>(R.id.iv_cdo_cp)
    val slaveData: AfterCallResponse = DataHubPreference(context).afterCallResponse
    println("AftercallCustomView.initCdoBanner asdgjhaskjhgkaj>>>>> " + slaveData.after_call + " " + Slave.after_call)
    // Overwrites the shared static field with the stored response value before the check below, so
    // any earlier value of Slave.after_call is discarded.
    Slave.after_call = slaveData.after_call
    val campianListFetch = slaveData.campaigns
    // The campaigns are handed to the handler singleton only when the stored list is non-empty. A
    // null or empty list leaves the handler's previous list in place.
    if (campianListFetch != null && campianListFetch.size > 0) {
        val cdoAfterCallData: ArrayList<CdoCampianList> = ArrayList<CdoCampianList>(
            slaveData.campaigns
        )
        if (cdoAfterCallData.size > 0) {
            CdoAfterCallScreenCampianResponseHandler.getInstance().setCdoAfterCallScreenCampianListResponse(cdoAfterCallData)
        }
    }
    try {
        // Only the exact string "true" shows the banner. A null, empty or any other value hides
        // it, and so does a null campaign from AHandler.
        if (Slave.after_call != null && Slave.after_call !="") {
            if (Slave.after_call == "true") {
                cdoIV?.setVisibility(View.VISIBLE)
                val cdoCampianList = AHandler.getInstance().getCdoCampaign(context)
                if (cdoCampianList != null) {
                    Utils().loadImage(context, cdoIV, cdoCampianList.image)
                    cdoIV?.setOnClickListener(OnClickListener {
                        // With redirect_to "direct", click_url opens in WebViewActivity for
                        // redirect_type "webview" or in an external browser for "browser". Any
                        // other redirect_type does nothing and leaves the page open.
                        if (cdoCampianList.redirect_to == "direct") {
                            if (cdoCampianList.redirect_type == "webview") {
                                val browserIntent =
                                    Intent(context, WebViewActivity::class.java)
                                browserIntent.putExtra(
                                    "URL",
                                    cdoCampianList.click_url
                                )
                                // Starting an activity from a non-Activity context requires
                                // FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK also clears any existing task
                                // of the target.
                                if (context !is Activity) {
                                    browserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                }
                                context!!.startActivity(browserIntent)
                                finishCurrentPage()
                            }
                            if (cdoCampianList.redirect_type == "browser") {
                                Utils().openInBrowser(
                                    context,
                                    cdoCampianList.click_url
                                )
                                finishCurrentPage()
                            }
                        }
                        // With redirect_to "app", redirect_type is sent to the splash activity as
                        // the deeplink value, and click_url is sent under keyCDOOPEN.
                        if (cdoCampianList.redirect_to == "app") {
                            val mainHomeIntent =
                                Intent(context, SplashActivityV3New::class.java)
                            mainHomeIntent.putExtra("click_type", "deeplink")
                            mainHomeIntent.putExtra(
                                "click_value",
                                cdoCampianList.redirect_type
                            )
                            mainHomeIntent.putExtra(
                                "keyCDOOPEN",
                                cdoCampianList.click_url
                            )
                            if (context !is Activity) {
                                mainHomeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            }
                            context!!.startActivity(mainHomeIntent)
                            finishCurrentPage()
                        }
                    })
                } else {
                    cdoIV?.setVisibility(View.GONE)
                }
            }
             else {
                cdoIV?.setVisibility(View.GONE)
            }
        } else {
            cdoIV?.setVisibility(View.GONE)
        }
    }catch (expn: java.lang.Exception) {
        // Any exception while reading the flag or loading the campaign leaves the banner hidden
        // instead of failing getRootView.
        cdoIV?.setVisibility(View.GONE)
    }
}
    /**
     * Each tile passes its own view's context to doAction, not the stored field. All tiles except
     * settings also log an analytics event first.
     */
    private fun initRecordingAction(rootLayout: View) {
        quantum_play = rootLayout.findViewById(R.id.quantum_play)
        quantum_delete = rootLayout.findViewById(R.id.quantum_delete)
        quantum_share = rootLayout.findViewById(R.id.quantum_share)
        quantum_settings = rootLayout.findViewById(R.id.quantum_settings)
        quantum_notes = rootLayout.findViewById(R.id.quantum_notes)

        quantum_play!!.setOnClickListener { view
            ->
            logEvent(context!!, "AFTER_CALL_SCREEN_AFTER_PLAY_CLICK")
            Log.d("AftercallCustomView", "Test onClick play")
            doAction(view.context, RecordingAction.PLAY)
        }

        quantum_delete!!.setOnClickListener { view
            ->

            logEvent(context!!, "AFTER_CALL_SCREEN_AFTER_DELETE_CLICK")

            Log.d("AftercallCustomView", "Test onClick DELETE")

            doAction(view.context, RecordingAction.DELETE)
        }

        quantum_share!!.setOnClickListener { view
            ->
            logEvent(context!!, "AFTER_CALL_SCREEN_AFTER_SHARE_CLICK")

            Log.d("AftercallCustomView", "Test onClick SHARE")

            doAction(view.context, RecordingAction.SHARE)
        }

        quantum_settings!!.setOnClickListener { view
            ->
            Log.d("AftercallCustomView", "Test onClick SETTING")


            doAction(view.context, RecordingAction.SETTING)
        }

        quantum_notes!!.setOnClickListener { view
            ->
            logEvent(context!!, "AFTER_CALL_SCREEN_AFTER_NOTE_CLICK")

            Log.d("AftercallCustomView", "Test onClick NOTES")
            doAction(view.context, RecordingAction.NOTES)
        }


    }

    enum class RecordingAction {
        PLAY, DELETE, SHARE, SETTING, NOTES
    }

    private val isAnyRecordingPresent: Boolean
        private get() {
            // This is true only when the recordings folder lists at least one name containing
            // AppUtils.callRecordTag. When list() returns null, for example for a missing folder
            // or an I/O error, the == true comparison gives false.
            return AppUtils.getRecordingsFolder(context!!).list()?.any { it.contains(AppUtils.callRecordTag) } == true
        }

    /**
     * The resume, pause and stop hooks only log; the destroy hook is empty.
     */
    override fun executeOnResume() {
        Log.d(TAG, "excuteOnResume()")
    }

    override fun executeOnPause() {
        Log.d(TAG, "excuteOnPause()")
    }

    override fun executeOnStop() {
        Log.d(TAG, "excuteOnStop()")
    }

    override fun executeOnDestroy() {}

    /**
     * Tints the button's drawable with a fixed color filter in SRC_ATOP mode, or clears the
     * filter. The button must be non-null.
     */
    private fun activateButton(button: ImageButton?, active: Boolean) {
        if (active) {
            button!!.drawable.setColorFilter(
                -0xff0100,
                PorterDuff.Mode.SRC_ATOP
            )
        } else {
            button!!.drawable.clearColorFilter()
        }
    }


    private fun finishCurrentPage() {
        // The context comes from the parent view. When it is not a CallerIdActivity, this method
        // does nothing and the page stays open.
        if (getCalldoradoContext() is CallerIdActivity) {
            (getCalldoradoContext() as CallerIdActivity).finish()
        }
    }

    private fun doAction(context: Context, recordingAction: RecordingAction) {
        // Settings needs no recording, so it opens settings and closes the page without loading
        // anything.
        if (recordingAction == RecordingAction.SETTING) {
            AppUtils.openSettings(context)
            finishCurrentPage()
            return
        }
        // The listener is added before loadRecordings so that a callback delivered during the load
        // still reaches it. It removes itself after the first result, so one click triggers one
        // action. For example, a DELETE click that loads three recordings deletes only the file of
        // callRecordInfoList[0].
        RecordingListHelper.getInstance()
            .addListener(object : OnRecordingListener {

                override fun onRecordingsLoaded(callRecordInfoList: List<CallRecordInfo>, isOldFound: Boolean) {
                    Log.d(
                        "AftercallCustomView",
                        "Test onClickCombineRecordingLoaded very old...$callRecordInfoList"
                    )
                    val targetFile =
                        if (callRecordInfoList.size == 0) null else callRecordInfoList[0].file
                    doRecordingAction(
                        context,
                        targetFile,
                        recordingAction
                    )
                    // Removal happens inside the callback, so later loads started elsewhere do not
                    // repeat this action.
                    RecordingListHelper.getInstance()
                        .removeListener(this)
                }
            })
        RecordingListHelper.getInstance()
            .loadRecordings(context)
    }

    /**
     * Shows a toast and stops for a null file. Otherwise it applies the action to that one file.
     */
    private fun doRecordingAction(context: Context, file: File?, recordingAction: RecordingAction) {
        Log.d("AftercallCustomView", "Test doRecordingAction.." + file)

        if (file == null) {
            Toast.makeText(context, context.resources.getString(R.string.file_not_found), Toast.LENGTH_SHORT)
                .show()
            return
        }
        when (recordingAction) {
            RecordingAction.PLAY -> {
                AppUtils.playRecording(context, file)
                finishCurrentPage()
            }
            RecordingAction.DELETE -> {
                // Deletion is attempted only when AppUtils.canDeleteFile allows it. Either way the
                // page stays open so the result toast is visible.
                if (AppUtils.canDeleteFile(file)) {
                    AppUtils.deleteFile(file)
                    Toast.makeText(context, context.resources.getString(R.string.deleted), Toast.LENGTH_SHORT)
                        .show()
                } else {
                    Toast.makeText(context, context.resources.getString(R.string.unable_deleted), Toast.LENGTH_SHORT)
                        .show()
                }
            }
            // Sharing does not call finishCurrentPage, so the after-call screen remains behind the
            // share flow.
            RecordingAction.SHARE -> AppUtils.shareFile(context, file)
            // Notes open for the same file, and then the host page is closed.
            RecordingAction.NOTES -> {
                AppUtils.openNotes(context, file)
                finishCurrentPage()
            }
            RecordingAction.SETTING -> TODO()
            else -> {
            }
        }
    }

    companion object {
        /**
         * The fully qualified class name serves as the tag for the lifecycle and getRootView logs;
         * the tile handlers log under a literal short tag instead.
         */
        private val TAG = AftercallCustomView::class.java.name
    }
}
