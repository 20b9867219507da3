package engine.app.server.v2;

/** Gson model of one entry of the served config. */
public class Billing {
    public String billing_type;
    public String product_id;
    public String product_price;
    public String offer_product;
    public String offer_product_id;
    public String button_text;
    public String button_bg_color;
    public String button_text_color;
    public String iap_trial_des;
    public String iap_product_trial_des;
    public String product_offer_text;
    public String product_offer_sub_text;
    public String product_offer_src;
    public String credit_coin;
    /**
     * A primitive, so a missing key reads false. The boxed p_is_trial stays null instead.
     */
    public boolean product_offer_status;
    public Boolean p_is_trial;
}
