// Stand-in for com.atinternet.tracker.Tracker of AT Internet's Android tracker SDK (not on Maven Central).
// Sends nothing over the network: each hit is recorded, with the parameters the SDK would put in it
// (s = site, type, p = name, s2 = level 2, click = action of a touch, stc = custom objects as JSON).
package com.atinternet.tracker;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final HashMap<String, Object> configuration;
    private final JSONObject customObjects = new JSONObject();
    private final List<Map<String, String>> sentHits = new ArrayList<>();

    public Tracker(Context context, HashMap<String, Object> configuration) {
        this.configuration = new HashMap<>(configuration);
    }

    public CustomObjects CustomObjects() {
        return new CustomObjects(this);
    }

    public Screens Screens() {
        return new Screens(this);
    }

    public Gestures Gestures() {
        return new Gestures(this);
    }

    /** The hits sent so far, oldest first. */
    public List<Map<String, String>> getSentHits() {
        synchronized (sentHits) {
            return Collections.unmodifiableList(new ArrayList<>(sentHits));
        }
    }

    void addCustomObject(Map<String, ?> object) {
        synchronized (customObjects) {
            for (Map.Entry<String, ?> entry : object.entrySet()) {
                try {
                    customObjects.put(entry.getKey(), entry.getValue());
                } catch (org.json.JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
    }

    void send(String type, String name, int level2, String click) {
        Map<String, String> hit = new LinkedHashMap<>();
        hit.put("s", String.valueOf(configuration.get("site")));
        hit.put("type", type);
        hit.put("p", name);
        if (level2 >= 0) hit.put("s2", String.valueOf(level2));
        if (click != null) hit.put("click", click);
        synchronized (customObjects) {
            if (customObjects.length() > 0) hit.put("stc", customObjects.toString());
        }
        synchronized (sentHits) {
            sentHits.add(hit);
        }
    }
}
