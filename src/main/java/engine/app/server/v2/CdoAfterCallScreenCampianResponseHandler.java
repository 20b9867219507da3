package engine.app.server.v2;

import engine.app.server.v4.CdoCampianList;

import java.util.ArrayList;

/** Holds the after-call screen's campaign list for the running process. */
public class CdoAfterCallScreenCampianResponseHandler {
    private static CdoAfterCallScreenCampianResponseHandler instance;
    /**
     * Starts empty. The setter keeps the caller's list itself, so later changes to that list show
     * here.
     */
    private ArrayList<CdoCampianList> cdoAfterCallScreenCampianListResponse = new ArrayList<>();

    /**
     * Synchronized so two threads cannot create two holders.
     */
    public static synchronized CdoAfterCallScreenCampianResponseHandler getInstance() {
        if (instance == null) instance = new CdoAfterCallScreenCampianResponseHandler();
        return instance;
    }

    public void setCdoAfterCallScreenCampianListResponse(ArrayList<CdoCampianList> list) {
        cdoAfterCallScreenCampianListResponse = list;
    }
}
