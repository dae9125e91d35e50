// Stand-in for com.onesignal.OneSignal of the OneSignal Android SDK 3.x (not on Maven Central): a push
// service here without network. Keeps the opened handler set at init and the device's tags in memory; a delivered
// "opened" notification (see handleNotificationOpened) goes to the registered opened handler.
package com.onesignal;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class OneSignal {

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface GetTagsHandler {
        void tagsAvailable(JSONObject tags);
    }

    public static class Builder {
        NotificationOpenedHandler notificationOpenedHandler;

        /**
         * The option is dropped here, while the SDK applies it to notifications received in focus.
         */
        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        /**
         * Also dropped here, unlike in the SDK.
         */
        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            notificationOpenedHandler = handler;
            return this;
        }

        public void init() {
            settings = this;
        }
    }

    static Builder settings;
    private static final Map<String, String> tags = new LinkedHashMap<>();

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /** An empty value deletes the tag, as in the SDK. */
    public static void sendTag(String key, String value) {
        synchronized (tags) {
            if (value == null || value.isEmpty()) {
                tags.remove(key);
            } else {
                tags.put(key, value);
            }
        }
    }

    public static void sendTags(JSONObject keyValues) {
        Iterator<String> keys = keyValues.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = keyValues.opt(key);
            sendTag(key, value == null || value == JSONObject.NULL ? "" : String.valueOf(value));
        }
    }

    /**
     * Answers at once, on the caller's thread, from the in-memory tags, whereas the SDK fetches
     * them from its server and calls back later.
     */
    public static void getTags(GetTagsHandler handler) {
        JSONObject result = new JSONObject();
        synchronized (tags) {
            for (Map.Entry<String, String> tag : tags.entrySet()) {
                try {
                    result.put(tag.getKey(), tag.getValue());
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        handler.tagsAvailable(result);
    }

    public static void deleteTags(Collection<String> keys) {
        synchronized (tags) {
            tags.keySet().removeAll(keys);
        }
    }

    /**
     * Delivers a tap on a notification, as the SDK does from its push receiver: the opened handler
     * set at init gets the notification with this payload. Nothing happens before init.
     */
    public static void handleNotificationOpened(OSNotificationPayload payload) {
        Builder current = settings;
        if (current == null || current.notificationOpenedHandler == null) return;
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = payload;
        current.notificationOpenedHandler.notificationOpened(result);
    }
}
