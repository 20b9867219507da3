package localdrive;

import android.accounts.Account;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.api.Scope;
import com.google.api.services.drive.DriveScopes;

/**
 * Stand-in for Google sign-in (Play services and Google's accounts are not here): records a
 * signed-in account with the Drive scopes in the served sign-in library's own store, so
 * GoogleSignIn.getLastSignedInAccount returns it, as after a real sign-in.
 */
public final class SignInStandIn {
    private SignInStandIn() {
    }

    public static GoogleSignInAccount signIn(Context context, String email) {
        GoogleSignInAccount account = GoogleSignInAccount.fromAccount(new Account(email, "com.google"))
                .requestExtraScopes(new Scope(DriveScopes.DRIVE_FILE),
                        new Scope("https://www.googleapis.com/auth/drive.appdata"));
        Storage.getInstance(context).saveDefaultGoogleSignInAccount(account, GoogleSignInOptions.DEFAULT_SIGN_IN);
        return account;
    }
}
