package engine.app.creditsystem;

/** Told when the server has answered a credit change and the stored coin total is current. */
public interface CreditSystemCoinRefreshCallback {
    /**
     * Carries no value; read the new total through getCreditSystemCoinValue.
     */
    void onCoinRefreshed();
}
