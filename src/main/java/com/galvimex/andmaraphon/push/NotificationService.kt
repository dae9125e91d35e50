/*
 * Intercepts incoming OneSignal notifications and shows them tinted with the app's primary color;
 * the received notification itself is not inspected.
 */
package com.galvimex.andmaraphon.push

import androidx.core.app.NotificationCompat
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.utils.getCompatColor
import com.onesignal.NotificationExtenderService
import com.onesignal.OSNotificationReceivedResult

/**
 * Process notification receiving.
 */

class NotificationService : NotificationExtenderService() {

    override fun onNotificationProcessing(notification: OSNotificationReceivedResult?): Boolean {

        val compatColor = getCompatColor(R.color.colorPrimary)
        val overrideSettings = OverrideSettings()
        // The extender sets the color on the notification builder, so it applies to the
        // notification that displayNotification shows next.
        overrideSettings.extender = NotificationCompat.Extender { builder -> builder.setColor(compatColor) }
        displayNotification(overrideSettings)

        return false
    }
}
