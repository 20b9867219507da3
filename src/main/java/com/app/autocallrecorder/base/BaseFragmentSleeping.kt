/*
 * Gives subclass fragments keyboard helpers and two bottom-sheet prompts. The restore prompt shows
 * an app's icon, its name and an ad view. On OK it bumps a stored restore counter, tells the
 * OnAppRestoreListener which package is pending and then calls UpdateUtils.restoreApp. The delete
 * prompt only forwards OK to a PromptOkListener. Both prompts restyle the sheet and open it fully
 * expanded when shown.
 */
package com.app.autocallrecorder.base

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.autocallrecorder.interfaces.OnAppRestoreListener
import com.app.autocallrecorder.utils.Prefs
import com.app.autocallrecorder.utils.UpdateUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.q4u.autocallrecorder.R
import engine.app.adshandler.AHandler
import engine.app.openads.AppOpenAdsHandler
import room.SleepingApps

abstract class BaseFragmentSleeping : BaseFragment() {

    open var refreshAction: String = "refreshFragmentData"

    /* Hide keyboard. */
    open fun hideKeyboard(activity: Activity?) {
        // Does nothing when the activity is null or the input method is not accepting text; the
        // window token comes from the currently focused view.
        val imm: InputMethodManager? =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (imm != null && imm.isAcceptingText) {
            imm.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, 0)
        }
    }

    /* Toggle keyboard. */
    open fun toggleKeyboard() {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown, so
        // two calls return it to its starting state.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT)
    }

    interface ADialogClicked {
    }

    open fun showRestorePrompt(context: Activity, apps: SleepingApps?, onAppRestoreListener: OnAppRestoreListener) {
        val dialog = BottomSheetDialog(context)
        val view = layoutInflater.inflate(R.layout.custom_app_restore_prompt, null)
        dialog.setContentView(view)
        val llAds: LinearLayout = view.findViewById(R.id.ads_layout)
        // The ad view is requested under the showAppInstallDialog key and placed in the sheet's
        // ads_layout.
        llAds.addView(
            AHandler.getInstance()
                .getAdView(context, "showAppInstallDialog")
        )
        val image = view.findViewById<ImageView>(R.id.image)
        image.setImageURI(Uri.parse(apps?.iconPath))
        val tv = view.findViewById<TextView>(R.id.tv)
        tv.text = apps?.appName
        view.findViewById<TextView>(R.id.tvCancel).setOnClickListener { view ->
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.tvOk).setOnClickListener { view ->
            var prevCount = Prefs.getInt(context, "PREF_RESTORE_RECOVERY_COUNT", 0)
            prevCount += 1
            Prefs.putInt(context, "PREF_RESTORE_RECOVERY_COUNT", prevCount)

            AppOpenAdsHandler.canShowAppOpenAd = false
            // The listener hears about the pending package before restoreApp is called, and the
            // app-open-ad flag has already been cleared by then.
            onAppRestoreListener.onInstallPending(apps?.pkgName)
            UpdateUtils.restoreApp(context, apps?.pkgName)
            dialog.dismiss()
        }
        // Once shown, the sheet container's background is replaced and its behavior is set to
        // STATE_EXPANDED, so it opens at full height instead of a partial peek.
        dialog.setOnShowListener { di ->
            val bottomSheetDialog: BottomSheetDialog = di as BottomSheetDialog
            val bottomSheetInternal: FrameLayout? =
                bottomSheetDialog.findViewById(R.id.design_bottom_sheet) as FrameLayout?
            if (bottomSheetInternal != null) {
                bottomSheetInternal.setBackgroundResource(R.drawable.bottom_sheet_bkg)
            }
            BottomSheetBehavior.from(bottomSheetInternal!!).state = BottomSheetBehavior.STATE_EXPANDED
        }
        dialog.show()
    }

    interface PromptOkListener {
        fun onConfirm()
    }

    open fun showDeletePrompt(context: Activity, promptOkListener: PromptOkListener) {
        val dialog = BottomSheetDialog(context)
        val view = layoutInflater.inflate(R.layout.custom_app_delete_prompt, null)
        dialog.setContentView(view)
        view.findViewById<TextView>(R.id.tvCancel).setOnClickListener { view ->
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.tvOk).setOnClickListener { view ->
            promptOkListener.onConfirm()
            dialog.dismiss()
        }
        dialog.setOnShowListener { di ->
            val bottomSheetDialog: BottomSheetDialog = di as BottomSheetDialog
            val bottomSheetInternal: FrameLayout? =
                bottomSheetDialog.findViewById(R.id.design_bottom_sheet) as FrameLayout?
            if (bottomSheetInternal != null) {
                bottomSheetInternal.setBackgroundResource(R.drawable.bottom_sheet_bkg)
            }
            BottomSheetBehavior.from(bottomSheetInternal!!).state = BottomSheetBehavior.STATE_EXPANDED
        }
        dialog.show()
    }
}
