// Stand-in for com.onesignal.OSNotificationReceivedResult of the OneSignal Android SDK 3.x (not on Maven Central).
package com.onesignal;

public class OSNotificationReceivedResult {
    /**
     * The SDK's class also has isAppInFocus and restoring, which are absent here.
     */
    public OSNotificationPayload payload;
}
