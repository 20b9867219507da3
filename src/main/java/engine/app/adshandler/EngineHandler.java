package engine.app.adshandler;

import android.content.Context;
import android.util.Log;

/**
 * The billing pages' purchase and in-app experiment reports (status "Attempt", "Success",
 * "Failed", "Cancelled"...). No engine-server request for these reports is in the tree, so they
 * are logged.
 */
public class EngineHandler {
    private static final String TAG = "EngineHandler";

    /**
     * The context is not kept.
     */
    public EngineHandler(Context context) {
    }

    /**
     * Writes one debug line; nothing is sent or stored.
     */
    public void reportInAppExperiment(String productId, String pageId, String experimentType, String bannerId,
                                      String experimentId, String status, String source) {
        Log.d(TAG, "experiment " + experimentId + " (" + experimentType + ", banner " + bannerId + ") page " + pageId
                + " source " + source + ": " + productId + " " + status);
    }

    public void reportInAppPurchase(String productId, String status) {
        Log.d(TAG, "purchase " + productId + " " + status);
    }
}
