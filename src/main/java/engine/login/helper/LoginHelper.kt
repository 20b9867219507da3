/*
 * Wraps Google Sign-In for the app. Signing in stores the account's id, photo URL, email and name
 * through LoginPreference. Signing out clears that store, resets the credit and purchase-user
 * values in GCMPreferences and then tells local listeners by broadcast. signOut starts an
 * asynchronous Google sign-out whose completion callback runs the reset, and isSignedIn asks
 * Google's cached account rather than the stored data.
 */
package engine.login.helper

import android.content.Context
import android.content.Intent
import android.os.Handler

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

import engine.app.fcm.GCMPreferences
import engine.app.rest.rest_utils.RestUtils
import engine.login.pref.LoginPreference
import engine.login.response.LoginData

class LoginHelper{
    companion object{
        /**
         * Runs only for a successful sign-out; a failed task leaves every stored value untouched.
         * The broadcast is delayed 1500 ms on a Handler bound to the calling thread's looper,
         * which for a default Task listener is the main thread.
         */
        fun onSignOutComplete(context: Context, task: Task<Void>) {
            if (task.isSuccessful) {
                LoginPreference(context).saveLoginData(null)
                LoginPreference(context).clearLoginData()
                GCMPreferences(context).setCreditSystemCoinValue(0)
                GCMPreferences(context).setIaPuserID(RestUtils.generateUniqueIdRandom())
                GCMPreferences(context).setIaPuserIDOLD("NA")
                Handler().postDelayed({ sendLogoutBroadcast(context) }, 1500)
            }
        }

        fun sendLogoutBroadcast(context: Context) {
            // Receivers registered with LocalBroadcastManager for the TestCreditSystem action get
            // google_logout set to true, and the broadcast stays within this process.
            val resultIntent = Intent("TestCreditSystem")
            resultIntent.putExtra("google_logout", true)
            LocalBroadcastManager.getInstance(context).sendBroadcast(resultIntent)
        }
    }

    fun signOut(context: Context) {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()
        val mGoogleSignInClient = GoogleSignIn.getClient(context, gso)
        mGoogleSignInClient.signOut().addOnCompleteListener { task -> onSignOutComplete(context, task) }
    }

    fun handleSignInResult(context: Context, completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when sign-in failed. The catch swallows it, so a
            // failed sign-in saves nothing and leaves any earlier login data in place.
            val account = completedTask.getResult(ApiException::class.java)
            val data=LoginData(account.id, account.photoUrl?.toString(), account.email, account.displayName)
            LoginPreference(context).saveLoginData(data)
        } catch (e: ApiException) {
        }
    }

    fun isSignedIn(context: Context): Boolean {
        // Reads the account that Google Sign-In cached on the device, so the answer can differ
        // from what LoginPreference holds.
        val acc = GoogleSignIn.getLastSignedInAccount(context)
        if (acc != null) {
            return true
        }
        return false
    }
}
