package engine.app.adshandler;

import static org.junit.Assert.*;

import org.junit.Test;

import engine.app.gdpr.ConsentRequestHandler;

/** Job: the consent step ends in onConsentCompleted, with or without a consent form. */
public class ConsentTest extends AdsTestBase {
    private int completed;

    @Test
    public void consentCompletes() {
        new ConsentRequestHandler(activity, () -> completed++);
        idle();
        assertEquals(1, completed);
        // The finally clears the static switch even if the second request throws, so later tests
        // run without a form.
        com.google.android.ump.StandIn.formRequired = true;
        try {
            new ConsentRequestHandler(activity, () -> completed++);
            idle();
        } finally {
            com.google.android.ump.StandIn.formRequired = false;
        }
        assertEquals(2, completed);
    }
}
