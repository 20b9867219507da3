/*
 * Runs a callback once when the user unlocks the device: register subscribes to
 * ACTION_USER_PRESENT, and onReceive unregisters before calling the listener, so it fires at most
 * once per registration.
 */
package com.calldorado.ui.aftercall

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

internal class DeviceInteractableReceiver(val listener: () -> Unit) : BroadcastReceiver() {

    fun register(context: Context) {
        context.registerReceiver(
            this,
            IntentFilter(Intent.ACTION_USER_PRESENT)
        )
    }

    fun unregister(context: Context) {
        // Safe to call twice, for example after onReceive has already unregistered, because the
        // resulting IllegalArgumentException is swallowed.
        try {
            context.unregisterReceiver(this)
        } catch (e: IllegalArgumentException) {
            // receiver was not registered
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (Intent.ACTION_USER_PRESENT == intent?.action) {
            unregister(context)
            listener()
        }
    }
}
