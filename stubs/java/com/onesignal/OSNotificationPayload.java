// Stand-in for com.onesignal.OSNotificationPayload of the OneSignal Android SDK 3.x (not on Maven Central).
package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

public class OSNotificationPayload {
    /**
     * Only four of the SDK payload's fields are here; others, such as launchURL, actionButtons and
     * groupKey, are absent.
     */
    public String notificationID;
    public String title;
    public String body;
    public JSONObject additionalData;

    /**
     * Reads a OneSignal push as the SDK receives it: "title", "alert" (the body) and "custom"
     * holding "i" (the notification id) and "a" (the additional data).
     */
    static OSNotificationPayload fromJson(String json) throws JSONException {
        JSONObject push = new JSONObject(json);
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = push.optString("title", null);
        payload.body = push.optString("alert", null);
        Object custom = push.opt("custom");
        JSONObject customJson = custom instanceof JSONObject ? (JSONObject) custom
                : custom != null ? new JSONObject(custom.toString()) : new JSONObject();
        payload.notificationID = customJson.optString("i", null);
        payload.additionalData = customJson.optJSONObject("a");
        return payload;
    }
}
