package engine.app.campaign.response;

/** Gson model of one campaign entry: an ad slot (type "ADS") or a promo card opening a URL or deep link. */
public class Redirection {
    /**
     * Gson fills these public fields by JSON key name, so renaming a field stops that key being
     * read.
     */
    public boolean is_large;
    public String type;
    public String addId;
    public String format;
    public String imageUrl;
    public String clickurl;
    public String pageId;
    public String priority;
    public String layout_bgcolor;
    public String header_text;
    public String header_text_color;
    public String footer_text;
    public String footer_text_color;
    public String button_text;
    public String button_color;
    public String button_text_color;
}
