package engine.app.server.v4;

/** Gson model of one entry of the served config. */
public class CdoCampianList {
    /**
     * Every field is kept as served text; none is parsed here.
     */
    public String image;
    public String click_url;
    public String redirect_type;
    public String redirect_to;
}
