package localdrive;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Sign-out stand-in for Drive tests: the real signOut clears the stored account, then fails for
 * want of Play services; this reports it done. Use with
 * {@code @Config(shadows = ShadowGoogleSignInClient.class, instrumentedPackages = "com.google.android.gms.auth.api.signin")}.
 */
@Implements(GoogleSignInClient.class)
public class ShadowGoogleSignInClient {
    @RealObject private GoogleSignInClient real;

    @Implementation
    protected Task<Void> signOut() {
        // Runs the real signOut so the stored account is cleared, and ignores the Task it returns.
        reflector(Real.class, real).signOut();
        // An already completed task with a null result, so listeners in the code under test see
        // success.
        return Tasks.forResult(null);
    }

    @ForType(GoogleSignInClient.class)
    interface Real {
        @Direct
        Task<Void> signOut();
    }
}
