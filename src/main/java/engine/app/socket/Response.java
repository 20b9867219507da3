package engine.app.socket;

/** Answer of an engine server request; the int is the request type the caller gave. */
public interface Response {
    /**
     * Check success as well: an obtained response can still report failure.
     */
    void onResponseObtained(Object response, int responseType, boolean success);

    void onResponseFailed(String message, int responseType);
}
