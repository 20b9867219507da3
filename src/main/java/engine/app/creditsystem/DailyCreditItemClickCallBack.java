package engine.app.creditsystem;

/** A claim tapped on a credit card. */
public interface DailyCreditItemClickCallBack {
    /**
     * Receives the tapped card's model itself, not its list position.
     */
    void onClaimClick(DailyCreditDataClass model);
}
