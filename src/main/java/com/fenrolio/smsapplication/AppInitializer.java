package com.fenrolio.smsapplication;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.ads.AppState;
import app.ads.RecipientParser;

import com.speed.quickly.sms.messenger.R;

/**
 * The app-wide start-up, run by BaseApp once per process.
 */
public class AppInitializer {

    // SMSListener posts incoming messages and ServiceReceiver its sending notice on this channel.
    public static final String CHANNEL = "MY_CHANNEL";

    public static void init(Application application) {
        // Channels exist from API 26 on; creating one that exists only updates its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL, application.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        // RecipientParser.parse takes no Context, so it resolves through the application's.
        RecipientParser.init(application);
        AppState.getInstance().ready = true;
    }
}
