package engine.app.server.v2;

/** Gson model of one entry of the served config. */
public class BillingPremium {
    /**
     * Each field is read by its exact JSON key; absent keys stay null.
     */
    public String feature_text;
    public String feature_icon;
    public String feature_text_color;
    public String premium_icon;
    public String premium_text;
    public String premium_text_color;
    public String free_icon;
    public String free_text;
    public String free_text_color;
}
