package app.request;

import org.json.JSONObject;

/**
 * A trade server request sent as JSON: the request name, e.g. "CASH_MOVEMENT_QUERY_REQUEST",
 * and the body with its parameters, which the caller fills in after construction.
 */
public final class JsonRequest {
    public final String name;
    /**
     * Null until the caller sets it. MessageCenter.onDataRequest copies it into the ResponseData
     * that it sends.
     */
    public JSONObject body;

    public JsonRequest(String name) {
        this.name = name;
    }
}
