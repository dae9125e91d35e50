// Stand-in for com.onesignal.OSNotification of the OneSignal Android SDK 3.x (not on Maven Central).
package com.onesignal;

public class OSNotification {
    /**
     * Only the payload is kept; the SDK's class also has fields such as isAppInFocus and shown.
     */
    public OSNotificationPayload payload;
}
