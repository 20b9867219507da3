package localdrive;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.Scope;
import com.google.api.services.drive.DriveScopes;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google sign-in (Play services and Google's accounts are not here): records a
 * signed-in account with the Drive scopes in the served sign-in library's own store, so
 * GoogleSignIn.getLastSignedInAccount returns it, as after a real sign-in.
 */
public final class SignInStandIn {
    private SignInStandIn() {
    }

    public static GoogleSignInAccount signIn(Context context, String email) {
        // The library's own factory for an account with granted scopes (id, token, email, names,
        // photo, expiry, key, scopes); its name is obfuscated in the served jar.
        Set<Scope> scopes = new HashSet<>(Arrays.asList(new Scope(DriveScopes.DRIVE_FILE),
                new Scope("https://www.googleapis.com/auth/drive.appdata"), new Scope("email")));
        // Grants these scopes with no consent step, which a real Google sign-in requires.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(email, null, email, email, null, null, null,
                Long.MAX_VALUE / 2000, email, scopes);
        // The library's own record of a sign-in (store and its in-memory copy; name obfuscated).
        zbn.zbc(context).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
        return account;
    }
}
