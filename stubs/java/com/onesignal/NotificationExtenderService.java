// Stand-in for com.onesignal.NotificationExtenderService of the OneSignal Android SDK 3.x (not on Maven
// Central). Like the SDK's, it is a JobIntentService that gets each received push as the intent extra
// "json_payload", hands it to onNotificationProcessing, and shows it itself unless the subclass
// returned true or displayed it with displayNotification.
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import org.json.JSONException;

public abstract class NotificationExtenderService extends JobIntentService {

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
        public Integer androidNotificationId;
    }

    private static final String CHANNEL_ID = "fcm_fallback_notification_channel";

    private OSNotificationReceivedResult current;
    private boolean displayed;

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    protected final void onHandleWork(Intent intent) {
        String json = intent.getStringExtra("json_payload");
        if (json == null) return;
        current = new OSNotificationReceivedResult();
        try {
            current.payload = OSNotificationPayload.fromJson(json);
        } catch (JSONException e) {
            return;
        }
        displayed = false;
        if (!onNotificationProcessing(current) && !displayed) {
            displayNotification(null);
        }
    }

    /** Shows the notification being processed, through the extender of the settings if any. */
    protected final void displayNotification(OverrideSettings overrideSettings) {
        // Returns nothing, whereas the SDK's displayNotification returns an
        // OSNotificationDisplayedResult.
        if (current == null || displayed) return;
        displayed = true;
        OSNotificationPayload payload = current.payload;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Miscellaneous",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        int icon = getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.ic_dialog_info;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(payload.title != null ? payload.title : getApplicationInfo().loadLabel(getPackageManager()))
                .setContentText(payload.body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(payload.body))
                .setAutoCancel(true);
        if (overrideSettings != null && overrideSettings.extender != null) {
            builder = overrideSettings.extender.extend(builder);
        }
        int id = overrideSettings != null && overrideSettings.androidNotificationId != null
                ? overrideSettings.androidNotificationId
                : (payload.notificationID != null ? payload.notificationID : payload.toString()).hashCode();
        NotificationManagerCompat.from(this).notify(id, builder.build());
    }
}
