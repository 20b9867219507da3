package com.calldorado.util.extensions

import android.app.KeyguardManager
import android.content.Context

/**
 * Helper function to quickly get the 'keyguardSecure' and 'keyguardLocked' boolean values
 * and return a Pair<Boolean, Boolean>
 */
fun Context.getKeyguardSecureAndLocked(): Pair<Boolean, Boolean> {
    // Reads both keyguard flags from one KeyguardManager lookup; first is secure, second is
    // locked.
    val keyguardManager =
        this.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
    val keyguardSecure = keyguardManager.isKeyguardSecure
    val keyguardLocked = keyguardManager.isKeyguardLocked

    return Pair(keyguardSecure, keyguardLocked)
}
