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

import b.i.a.j;
import b.i.a.o;
import b.i.b.a_2;

import com.speed.quickly.sms.messenger.R;
import com.fenrolio.smsapplication.ConversationsActivity;

/**
 * Posts a notification whenever this broadcast arrives.
 */
public class MMSDownloaded extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("AA", "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA");

        o notificationManager = new o(context);
        ComponentName cn = new ComponentName(notificationManager.b, ConversationsActivity.class);
        notificationManager.a(cn);

        // The id is fixed, so each new notification replaces the previous one rather than
        // stacking.
        int notificationId = 1001;
        Notification notification = new Notification();
        // Bits 1 and 2 are combined on a throwaway Notification only to be copied into the
        // builder's defaults below, giving 3.
        notification.defaults |= 1;
        notification.defaults |= 2;

        j builder = new j(context, null);
        builder.M.icon = R.drawable.ic_notification;
        builder.B = a_2.a(context, R.color.notification_bg_color);
        Bitmap picture = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        builder.a(picture);
        builder.b("MMS received!");
        builder.a(true);

        builder.M.defaults = notification.defaults;
        if ((builder.M.defaults & 4) != 0) {
            builder.M.flags |= 1;
        }
        Notification notification1 = builder.a();

        Log.e("NOTIFICATION", "ID: " + notificationId);

        NotificationManager notificationManager1 = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager1.notify(notificationId, notification1);
    }
}
