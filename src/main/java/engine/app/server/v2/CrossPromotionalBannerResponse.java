package engine.app.server.v2;

/** Gson model of one entry of the served config. */
public class CrossPromotionalBannerResponse {
    /**
     * Names match the served JSON keys; missing ones stay null.
     */
    public String title;
    public String sub_title;
    public String image;
    public String click_link;
    public String button_text;
}
