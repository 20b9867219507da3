package com.app.autocallrecorder.engine

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

/**
 * Messages the app shows when the credit system or a feature answers, and opening another app.
 */
fun showMessage(context: Context?, message: String?) {
    // A null context or message shows nothing instead of throwing.
    if (context != null && message != null) Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}

fun showToast(context: Context?, message: String?) {
    if (context != null && message != null) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/** A dialog when the context can hold one, else a toast. */
fun showPromptMessage(context: Context?, message: String?) {
    // Any other context, including null, gets a long toast instead of a dialog.
    if (context is Activity) showRewardPromptAlert(context, message) else showMessage(context, message)
}

fun showRewardPromptAlert(activity: Activity, message: String?) {
    // A dialog cannot attach to a finishing activity. A null message shows nothing.
    if (activity.isFinishing || message == null) return
    AlertDialog.Builder(activity)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
        .show()
}

/** Opens the installed app named by the package, or its store page when it is not installed. */
fun openPackage(context: Context, packageName: String?) {
    if (packageName.isNullOrEmpty()) return
    val intent = context.packageManager.getLaunchIntentForPackage(packageName)
        ?: Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
    try {
        // NEW_TASK lets a non-activity context start it.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        // When nothing handles the market link, the exception's message is shown as a toast.
        showToast(context, e.message)
    }
}
