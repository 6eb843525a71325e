package com.fenrolio.smsapplication.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Telephony;
import android.util.Log;
import android.widget.Toast;

import app.ads.Notifier;

import com.speed.quickly.sms.messenger.R;
import com.fenrolio.smsapplication.services.ServiceReceiver;

import java.util.Calendar;

public class DeliverReceiver extends BroadcastReceiver {
    /**
     * Both fields are overwritten on every matching broadcast and hold only that call's values.
     */
    public int smsId;
    public ContentValues updateValues;

    @Override
    public void onReceive(Context context, Intent intent) {
        // ServiceReceiver is stopped before the default-app check, so this happens even when the
        // broadcast is then ignored.
        context.stopService(new Intent(context, ServiceReceiver.class));
        String defaultApplication = Telephony.Sms.getDefaultSmsPackage(context);
        // getDefaultSmsPackage returns null when no default SMS app is set; both that and another
        // app being default end the method here.
        if (defaultApplication == null || !defaultApplication.equals(context.getPackageName())) {
            return;
        }
        Log.e("RECEIVER", "DELIVERY");
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                // -1 means the extra is missing; then no row is updated and no feedback is given.
                this.smsId = intent.getIntExtra("smsID", -1);
                if (this.smsId != -1) {
                    Log.e("RECEIVER", "DELIVERY STATUS OK");
                    this.updateValues = new ContentValues();
                    this.updateValues.put("status", "0");
                    this.updateValues.put("read", Integer.valueOf(1));
                    this.updateValues.put("date_sent", Long.valueOf(Calendar.getInstance().getTimeInMillis()));
                    // The selection is built from the int id, so only the row with that exact _id
                    // is changed; an id with no matching row changes nothing.
                    context.getContentResolver().update(Uri.parse("content://sms/sent"), this.updateValues, "_id=" + this.smsId, null);
                    Notifier.instance.publish(1);
                    //notify delivery change if needed
                    if (context.getSharedPreferences("GENERAL", Context.MODE_PRIVATE).getBoolean("DELIVERY_REPORT_ENABLE", true)) {
                        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            vibrator.vibrate(500L);
                        }
                        Toast.makeText(context, context.getString(R.string.sms_delivered), Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            case Activity.RESULT_CANCELED:
                this.smsId = intent.getIntExtra("smsID", -1);
                if (this.smsId != -1) {
                    Log.e("RECEIVER", "DELIVERY RESULT CANCELED");
                    this.updateValues = new ContentValues();
                    this.updateValues.put("status", "32");
                    this.updateValues.put("read", Integer.valueOf(1));
                    // Inside this case getResultCode() is RESULT_CANCELED, so the stored
                    // error_code is 0.
                    this.updateValues.put("error_code", Integer.valueOf(getResultCode()));
                    context.getContentResolver().update(Uri.parse("content://sms/sent"), this.updateValues, "_id=" + this.smsId, null);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
