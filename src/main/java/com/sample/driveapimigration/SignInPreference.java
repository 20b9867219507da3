package com.sample.driveapimigration;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * The Drive sign-in state the app keeps: signed in or not, the account, and whether Drive holds
 * backups. Without a stored account, the account Google sign-in last gave is used.
 */
public class SignInPreference {
    private static final String PREFS = "drive_sign_in";
    private final Context context;
    private final SharedPreferences prefs;

    public SignInPreference(Context context) {
        // The application context is kept, so this object holds no activity.
        this.context = context.getApplicationContext();
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Signing out also forgets the account. */
    public void setSignedIn(boolean signedIn) {
        SharedPreferences.Editor editor = prefs.edit().putBoolean("signed_in", signedIn);
        if (!signedIn) editor.remove("account_name").remove("account_type");
        editor.apply();
    }

    public boolean isSignedIn() {
        return prefs.getBoolean("signed_in", false);
    }

    public void setAccount(Account account) {
        prefs.edit().putString("account_name", account.name).putString("account_type", account.type).apply();
    }

    public Account getAccount() {
        String name = prefs.getString("account_name", null);
        // An account stored without a type gets "com.google".
        if (name != null) return new Account(name, prefs.getString("account_type", "com.google"));
        GoogleSignInAccount last = GoogleSignIn.getLastSignedInAccount(context);
        // This is null when no account is stored and no one has signed in with Google.
        return last == null ? null : last.getAccount();
    }

    public void setHasDriveFiles(boolean hasFiles) {
        prefs.edit().putBoolean("has_drive_files", hasFiles).apply();
    }
}
