// Stand-in for com.onesignal.OSNotificationOpenResult of the OneSignal Android SDK 3.x (not on Maven Central).
package com.onesignal;

public class OSNotificationOpenResult {
    /**
     * The SDK's class also carries an action field, which is absent here.
     */
    public OSNotification notification;
}
