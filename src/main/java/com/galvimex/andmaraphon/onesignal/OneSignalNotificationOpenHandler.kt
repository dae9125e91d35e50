/*
 * Handles a tap on a OneSignal notification by turning its payload's additional data into an
 * intent through DeepLinkUtils and starting it.
 */
package com.galvimex.andmaraphon.onesignal

import android.content.Context
import com.galvimex.andmaraphon.utils.DeepLinkUtils
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal

/**
 * Need for process open(click) on notification.
 */

class OneSignalNotificationOpenHandler(private val context: Context):OneSignal.NotificationOpenedHandler{

    override fun notificationOpened(result: OSNotificationOpenResult) {

        // A missing notification or payload makes this null, and it is passed on unchanged.
        val additionalData = result.notification?.payload?.additionalData

        context.startActivity(DeepLinkUtils.parsePayload(context, additionalData))

    }
}
