/*
 * Posts a fixed "MMS received!" notification whenever this receiver is triggered, without reading
 * the intent. The notification uses the app's channel, icons and color, with the default sound and
 * vibration. It has no content intent and is auto-cancelled. Because its id is always 1001, each
 * new broadcast replaces the earlier notification instead of adding another.
 */
package com.fenrolio.smsapplication.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.speed.quickly.sms.messenger.R;
import com.fenrolio.smsapplication.AppInitializer;
import com.fenrolio.smsapplication.ConversationsActivity;

public class MMSDownloaded extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("AA", "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ConversationsActivity.class);

        // A constant id means repeated MMS broadcasts update one notification rather than stacking
        // several.
        int notificationId = 1001;
        Notification notification = new Notification();
        // This Notification object only serves to combine the sound and vibrate default flags,
        // which are then copied into the builder.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        // The channel id comes from AppInitializer; Android 8.0 and later need a channel for the
        // notification to be shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, AppInitializer.CHANNEL);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setColor(ContextCompat.getColor(context, R.color.notification_bg_color));
        Bitmap picture = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        builder.setLargeIcon(picture);
        builder.setContentTitle("MMS received!");
        builder.setAutoCancel(true);

        builder.setDefaults(notification.defaults);
        Notification builtNotification = builder.build();

        Log.e("NOTIFICATION", "ID: " + notificationId);

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, builtNotification);
    }
}
