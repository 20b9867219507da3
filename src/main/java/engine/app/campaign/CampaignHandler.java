package engine.app.campaign;

import java.util.List;

import engine.app.campaign.response.Redirection;
import engine.app.server.v2.SlavePrefs;

/** The engine's campaign store, one per process. */
public class CampaignHandler {
    private static CampaignHandler instance;

    /**
     * Synchronized, so threads that call at the same first moment still get one instance.
     */
    public static synchronized CampaignHandler getInstance() {
        if (instance == null) instance = new CampaignHandler();
        return instance;
    }

    /** The campaign list the served config stored under "redirections". */
    public List<Redirection> getRedirections() {
        // Reads the stored config on every call; this class holds no list of its own.
        return SlavePrefs.INSTANCE.getRedirections();
    }
}
