package engine.app.server.v4;

/** Gson model of one entry of the served config. */
public class AdsProviders {
    /**
     * Names match the served keys; an absent key stays null.
     */
    public String provider_id;
    public String ad_id;
}
