package engine.app.server.v2;

import engine.app.server.v4.CdoCampianList;

import java.util.List;

/** Gson model of the data hub's after-call section. */
public class AfterCallResponse {
    /**
     * Names match the JSON keys Gson reads; a field stays null when its key is absent.
     */
    public String after_call;
    public List<CdoCampianList> campaigns;
}
