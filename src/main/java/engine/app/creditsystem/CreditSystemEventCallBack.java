package engine.app.creditsystem;

/** The daily card's outcomes: today's coins lapsed unclaimed, or were taken. */
public interface CreditSystemEventCallBack {
    /**
     * Both take no arguments, so the outcome is told only by which method is called.
     */
    void dailyCoinExpaire();

    void dailyCoinTake();
}
