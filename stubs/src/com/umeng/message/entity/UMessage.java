// Stand-in for the Umeng push SDK's UMessage (com.umeng.message.entity): a push message; custom is the app's own
// payload, read from body.custom (or a top-level custom) of the message JSON.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    public String custom;

    public UMessage(JSONObject json) throws JSONException {
        JSONObject body = json.optJSONObject("body");
        // Only custom is read; the SDK's UMessage also parses the other message fields.
        custom = (body != null ? body : json).getString("custom");
    }
}
