package engine.app.listener;

/** The served config's defaults have been parsed. */
public interface onParseDefaultValueListener {
    /**
     * Carries no data; implementers read the parsed values themselves.
     */
    void onDefaultValueParsed();
}
