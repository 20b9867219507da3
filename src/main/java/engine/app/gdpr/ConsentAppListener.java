package engine.app.gdpr;

/** Told once the consent step is over (consent given, not needed, or failed). */
public interface ConsentAppListener {
    /**
     * The same call covers every outcome, so callers cannot tell them apart.
     */
    void onConsentCompleted();
}
