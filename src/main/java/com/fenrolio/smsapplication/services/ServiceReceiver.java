package com.fenrolio.smsapplication.services;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.service.timer.ServiceCountDownTimer;

import com.speed.quickly.sms.messenger.R;
import com.fenrolio.smsapplication.AppInitializer;

/**
 * Runs in the foreground while a message goes out. The senders start it, SentReceiver and
 * DeliverReceiver stop it, and ServiceCountDownTimer stops it when neither has in time.
 */
public class ServiceReceiver extends Service {

    // Negative, so it never replaces an incoming-message notification, whose id is a thread id.
    public static final int NOTIFICATION_ID = -1;
    public static final long TOTAL_MILLIS = 60000L;
    public static final long INTERVAL_MILLIS = 1000L;

    public ServiceCountDownTimer timer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = new NotificationCompat.Builder(this, AppInitializer.CHANNEL)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.sending))
                .setSilent(true)
                .build();
        startForeground(NOTIFICATION_ID, notification);
        // A start for each further message restarts the countdown.
        if (timer != null) {
            timer.cancel();
        }
        timer = new ServiceCountDownTimer(this, TOTAL_MILLIS, INTERVAL_MILLIS);
        timer.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
