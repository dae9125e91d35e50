/*
 * Shows that NotificationService, the app's subclass of the push SDK's
 * NotificationExtenderService, turns a received push payload into a system notification. That
 * notification carries the push's title and text and uses the app's primary colour. The test
 * builds the service under Robolectric and calls the SDK's protected onHandleWork by reflection,
 * with an intent holding the JSON payload. It then reads what was posted from the shadow
 * NotificationManager.
 */
package com.galvimex.andmaraphon.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.galvimex.andmaraphon.R
import com.onesignal.NotificationExtenderService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationServiceTest {

    @Test
    fun aReceivedPushIsShownInTheAppColour() {
        val service = Robolectric.buildService(NotificationService::class.java).create().get()
        val push = Intent().putExtra("json_payload",
            """{"title":"Friend request","alert":"Lina Farouk wants to be your friend","custom":{"i":"n-1","a":{"type":"friend_request"}}}""")
        // what the push SDK does with each received push (its job service runs the work)
        NotificationExtenderService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, push)

        // single with the title filter fails the test if the push posted no notification with that
        // title, or more than one.
        val shown = shadowOf(service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
            .single { it.extras.getCharSequence(NotificationCompat.EXTRA_TITLE) == "Friend request" }
        assertEquals("Friend request", shown.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString())
        assertEquals("Lina Farouk wants to be your friend", shown.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
        // The expected colour is resolved from the same resource the app uses, so the test does
        // not depend on its value.
        assertEquals(ContextCompat.getColor(service, R.color.colorPrimary), shown.color)
    }
}
