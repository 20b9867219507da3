package engine.app.campaign;

/** The engine's campaign store, one per process. */
public class CampaignHandler {
    private static CampaignHandler instance;

    public static synchronized CampaignHandler getInstance() {
        if (instance == null) instance = new CampaignHandler();
        return instance;
    }
}
