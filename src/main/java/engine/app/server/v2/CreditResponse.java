package engine.app.server.v2;

/** Gson model of one entry of the served config. */
public class CreditResponse {
    /**
     * Coins and price arrive as text and must be parsed before any arithmetic.
     */
    public String credit_coin;
    public String credit_subtitle;
    public String credit_price;
    public String credit_icon;
    public String credit_product_id;
}
