/*
 * Applies one of three enter/exit animation pairs to the next activity switch. Each call casts the
 * Context to Activity, so a non-Activity context throws ClassCastException. The call takes effect
 * when made right after startActivity or finish.
 */
package com.application.tutorial.activity.anim

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import com.application.tutorial.R

object Animatoo {
    @SuppressLint("UseKtx")
    fun applyForwardTransition(context: Context){
        (context as Activity).overridePendingTransition(R.anim.forward_enter, R.anim.forward_exit)
    }
    @SuppressLint("UseKtx")
    fun applyBackTransition(context: Context){
        (context as Activity).overridePendingTransition(R.anim.back_enter, R.anim.back_exit)
    }

    @SuppressLint("UseKtx")
    fun applyAlternateTransition(context: Context) {
        (context as Activity).overridePendingTransition(R.anim.alternate_enter, R.anim.alternate_exit)
    }
}
