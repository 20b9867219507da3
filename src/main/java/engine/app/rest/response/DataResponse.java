package engine.app.rest.response;

import com.google.gson.annotations.SerializedName;

/** Body of an engine server reply: the encrypted reply JSON as hex text (see MCrypt). */
public class DataResponse {
    /**
     * Gson reads the key "data"; the field stays null when the reply lacks it.
     */
    @SerializedName("data")
    public String data;
}
