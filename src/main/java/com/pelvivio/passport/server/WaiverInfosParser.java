/*
 * Turns a waiverInfos JSON array into Waiver objects in array order, all inside the constructor.
 * getWaiverList returns the same list every time, not a copy.
 */
package com.pelvivio.passport.server;

import com.pelvivio.passport.data.Waiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the waiverInfos array of the client configuration: [{"title":"...","content":"..."}].
 * An entry without content is a parse error.
 */
public class WaiverInfosParser {
    private final ArrayList<Waiver> waiverList = new ArrayList<>();

    public WaiverInfosParser(JSONArray waiverInfos) throws JSONException {
        for (int i = 0; i < waiverInfos.length(); i++) {
            JSONObject info = waiverInfos.getJSONObject(i);
            // A missing title becomes an empty string. An entry that is not a JSON object throws
            // from getJSONObject and stops the whole parse.
            waiverList.add(new Waiver(info.optString("title"), info.getString("content")));
        }
    }

    public ArrayList<Waiver> getWaiverList() {
        return waiverList;
    }
}
