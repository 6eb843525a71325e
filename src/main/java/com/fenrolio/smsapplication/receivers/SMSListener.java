/*
 * Handles an incoming SMS_RECEIVED broadcast, and does so only while the app is the default SMS
 * app. It decodes every PDU, joins the bodies into messageBody and inserts one inbox row on a
 * separate thread. It then resolves the sender's contact name and thread id. It stops for an
 * invalid thread id or for a blocked thread. Otherwise it sets the REFRESH_DATABASE flag,
 * publishes 1 through Notifier and shows a notification keyed by the thread id. lastMessage and
 * messageBody are instance state filled in onReceive and read by showNotification, so
 * showNotification must run after the PDUs are decoded.
 */
package com.fenrolio.smsapplication.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;
import android.widget.Toast;

import app.ads.AppState;
import app.ads.MmsThreadIdResolver;
import app.ads.Notifier;
import app.sms.insert.SmsInsertTask;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.speed.quickly.sms.messenger.R;
import com.fenrolio.smsapplication.AppInitializer;
import com.fenrolio.smsapplication.ConversationsActivity;

public class SMSListener extends BroadcastReceiver {
    /**
     * Holds the last decoded PDU; sender, timestamp and status for the stored row are all taken
     * from it.
     */
    public SmsMessage lastMessage;
    /**
     * Accumulates the text of every PDU in arrival order, and is later used as the notification
     * text.
     */
    public String messageBody = "";


    /**
     * The thread id, cast to int, serves as both the PendingIntent request code and the
     * notification id. Thread 42 therefore always updates notification 42, and FLAG_UPDATE_CURRENT
     * refreshes that intent's extras with the newest address. The content text comes from the
     * messageBody field rather than from a parameter.
     */
    public final void showNotification(Context context, String address, String nameSender, long threadID) {
        Intent intent = new Intent(context, ConversationsActivity.class);
        intent.putExtra("threadID", threadID);
        intent.putExtra("addresses",address);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ConversationsActivity.class);
        stackBuilder.addNextIntent(intent);

        PendingIntent pending = PendingIntent.getActivity(context, (int) threadID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        int notificationId = (int) threadID;
        Notification notification = new Notification();
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, AppInitializer.CHANNEL);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setColor(ContextCompat.getColor(context, R.color.notification_bg_color));
        Bitmap picture = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        builder.setLargeIcon(picture);
        builder.setContentTitle(nameSender);
        builder.setContentText(messageBody);
        builder.setAutoCancel(true);
        builder.setContentIntent(pending);

        builder.setDefaults(notification.defaults);
        Notification builtNotification = builder.build();

        Log.e("NOTIFICATION", "ID: " + notificationId);

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // If the notification service is unavailable, nothing is posted and no error is raised.
        if (notificationManager != null) {
            notificationManager.notify(notificationId, builtNotification);
            Log.e("TEAS","NOTIFICATION SEND!");
        }
    }

    public void onReceive(Context context, Intent intent) {
        Log.e("SMSListener", "ACTION: " + intent.getAction());
        String name = "";
        long threadID = -1;
        try {
            Log.e("TAG", "SMS RECIEVED");
            // A null default package makes this call throw, which lands in the outer catch and
            // ends the method without a row or notification.
            if (!Telephony.Sms.getDefaultSmsPackage(context).equals(context.getPackageName())) {
                return;
            }
            Log.e("TAG", intent.getAction());
            // Other actions delivered to this receiver are ignored.
            if (!intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
                return;
            }
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            // A long SMS arrives as several PDUs: parts "Hel" and "lo" append to "Hello". From API
            // 23 the extras' "format" string is passed so each PDU is decoded in the right
            // encoding.
            Object[] pdus = (Object[]) bundle.get("pdus");
            if (pdus != null) {
                for (Object pdu : pdus) {
                    SmsMessage message;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String format = bundle.getString("format");
                        message = SmsMessage.createFromPdu((byte[]) pdu, format);
                    } else {
                        message = SmsMessage.createFromPdu((byte[]) pdu);
                    }
                    this.lastMessage = message;
                    this.lastMessage.getDisplayOriginatingAddress();
                    this.messageBody += this.lastMessage.getDisplayMessageBody();
                }
            }
            // If "pdus" was null, lastMessage is still null here, so the next call throws into the
            // outer catch and nothing is stored.
            ContentValues values = new ContentValues();
            values.put("address", this.lastMessage.getOriginatingAddress());
            values.put("date", Long.valueOf(this.lastMessage.getTimestampMillis()));
            values.put("status", Integer.valueOf(this.lastMessage.getStatus()));
            // The type column is written as the string form of MESSAGE_TYPE_INBOX (1), and read
            // and seen start at 0 so the message counts as new.
            values.put("type",String.valueOf(Telephony.Sms.MESSAGE_TYPE_INBOX));
            values.put("read", Integer.valueOf(0));
            values.put("seen", Integer.valueOf(0));
            values.put("body", this.messageBody);
            // The insert runs on its own thread, so the lookups below go ahead at the same time
            // without waiting for the row to exist.
            Thread insertion = new Thread(new SmsInsertTask(this, context, values));
            insertion.start();

            String address = "";
            String incNumber = lastMessage.getOriginatingAddress();
            String username = "";
            try {
                // The displayed name falls back to the raw number when the lookup finds no
                // contact, returns an empty name or throws.
                Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, incNumber);
                Cursor cursor = context.getContentResolver().query(uri, new String[]{PhoneLookup.DISPLAY_NAME}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    username = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
                    cursor.close();
                } else if (cursor != null) {
                    cursor.close();
                }
                if (username.equals("")) username = incNumber;
            } catch (Exception ex) {
                ex.printStackTrace();
                username = incNumber;
            }
            name = username;
            address = lastMessage.getOriginatingAddress();
            // A thread id of -1 shows a toast and returns before blocking, refresh and
            // notification; the insert thread has already started by then.
            threadID = MmsThreadIdResolver.getOrCreateThreadId(context, address);
            if (threadID == -1) {
                Toast.makeText(context.getApplicationContext(), context.getString(R.string.invalid_contact_id), Toast.LENGTH_SHORT).show();
                return;
            }

            SharedPreferences preferences = context.getSharedPreferences("BLOCKED THREADS", Context.MODE_PRIVATE);
            String blocked = preferences.getString("IDs", "");

            boolean isBlocked = false;
            // Blocked thread ids are stored as one '#'-separated string, so "12#42" blocks threads
            // 12 and 42. An empty preference splits into a single empty token, which matches no
            // thread id.
            for (String id : blocked.split("#")) {
                if (id.equals(String.valueOf(threadID))) {
                    isBlocked = true;
                    break;
                }
            }
            // A blocked thread still gets its row inserted above, but no refresh flag, publish or
            // notification follows.
            if (isBlocked) return;

            SharedPreferences refreshSharedPref = context.getSharedPreferences("REFRESH_DATABASE", Context.MODE_PRIVATE);
            // apply() writes the flag asynchronously; the flag is set before Notifier publishes.
            refreshSharedPref.edit().putBoolean("SHOULD", true).apply();
            Notifier.instance.publish(1);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("TAG", "SMS NOT RECIEVED, EXCEPTION");
            return;
        }
        boolean isAppReady = true;
        try {
            isAppReady = AppState.getInstance().ready;
        } catch (Exception ex) {
        }

        try {
            // Failures while building or posting the notification are only printed; the message
            // row is unaffected.
            showNotification(context, lastMessage.getOriginatingAddress(), name, threadID);
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception ex1) {
                ex1.printStackTrace();
                Log.e("TAG", "SMS NOT RECIEVED, EXCEPTION");
            }
        }
    }
}
