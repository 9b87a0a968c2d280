/*
 * Named container for one response: error code, message, visibility and enable flags, title texts,
 * and a JSON payload. The payload is created lazily by getJson and is what toString prints.
 * errorCode starts at Integer.MIN_VALUE rather than 0, and every flag starts false.
 */
package app.model;

import app.layout.DateUtils;

import org.json.JSONObject;

public final class ResponseData {

    public ResponseData(String name)
    {
        json = null;
        this.name = null;
        errorCode = Integer.MIN_VALUE;
        message = null;
        ready = false;
        enabled = false;
        visible = false;
        title = null;
        subtitle = null;
        footer = null;
        this.name = name;
    }

    public JSONObject json;

    public final JSONObject getJson()
    {
        // The first call creates an empty object, so getJson never returns null. toString does not
        // create one and gives "" while json is still null.
        if (json == null)
        {
            json = new JSONObject();
        }
        return json;
    }

    public String name;
    public int errorCode;
    public String message;

    public boolean ready;
    public boolean enabled;
    public boolean visible;
    public String title;
    public String subtitle;
    public String footer;

    @Override
    public final void finalize()
            throws Throwable
    {
        super.finalize();
    }

    @Override
    public final String toString()
    {
        if (json != null)
        {
            return json.toString();
        } else
        {
            return "";
        }
    }
}
