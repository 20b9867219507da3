package engine.app.rest.request;

import com.google.gson.annotations.SerializedName;

/** Body of an engine server request: the encrypted request JSON as hex text (see MCrypt). */
public class DataRequest {
    /**
     * Gson writes this field under the key "data"; renaming the field changes the key.
     */
    @SerializedName("data")
    public String data;
}
