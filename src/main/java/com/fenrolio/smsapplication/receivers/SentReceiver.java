package com.fenrolio.smsapplication.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import app.ads.Notifier;

import com.speed.quickly.sms.messenger.R;
import com.fenrolio.smsapplication.services.ServiceReceiver;

public class SentReceiver extends BroadcastReceiver {
    /**
     * Both fields are overwritten on every matching broadcast and hold only that call's values.
     */
    public int smsId;
    public ContentValues updateValues;

    @Override
    public void onReceive(Context context, Intent intent) {
        String defaultApplication = Telephony.Sms.getDefaultSmsPackage(context);
        // A null default package or another app being default means no row is touched.
        if (defaultApplication == null || !defaultApplication.equals(context.getPackageName())) {
            return;
        }

        // The result code is the one the platform gives the sent PendingIntent for this part.
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                this.smsId = intent.getIntExtra("smsID", -1);
                Log.e("RECEIVER", "SENT RECEIVER: " + this.smsId);
                if (this.smsId != -1) {
                    Log.e("RECEIVER", "SENT MOVE TO OUTBOX");
                    this.updateValues = new ContentValues();
                    // Type 2 and status 32 are Telephony's MESSAGE_TYPE_SENT and STATUS_PENDING.
                    // DeliverReceiver later changes status to 0 once delivery is confirmed.
                    this.updateValues.put("type", "2");
                    this.updateValues.put("read", Integer.valueOf(1));
                    this.updateValues.put("status", "32");
                    context.getContentResolver().update(Uri.parse("content://sms/sent"), this.updateValues, "_id=" + this.smsId, null);
                    Notifier.instance.publish(1);
                }
                return;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                // On failure ServiceReceiver is stopped before the row is changed, and this
                // happens even when smsID is missing.
                context.stopService(new Intent(context, ServiceReceiver.class));
                this.smsId = intent.getIntExtra("smsID", -1);
                if (this.smsId != -1) {
                    Log.e("RECEIVER", "SENT MOVE TO FAILED");
                    this.updateValues = new ContentValues();
                    // Type 5 and status 64 are MESSAGE_TYPE_FAILED and STATUS_FAILED; unlike the
                    // radio-off case, read and error_code are left unchanged here.
                    this.updateValues.put("type", "5");
                    this.updateValues.put("status", "64");
                    context.getContentResolver().update(Uri.parse("content://sms/sent"), this.updateValues, "_id=" + this.smsId, null);
                    Notifier.instance.publish(1);
                }
                // The toast appears even when smsID was -1 and no row was updated.
                Toast.makeText(context, context.getString(R.string.sending_failed), Toast.LENGTH_SHORT).show();
                return;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                context.stopService(new Intent(context, ServiceReceiver.class));
                this.smsId = intent.getIntExtra("smsID", -1);
                if (this.smsId != -1) {
                    Log.e("RECEIVER", "SENT MOVE TO FAILED");
                    this.updateValues = new ContentValues();
                    this.updateValues.put("type", "5");
                    this.updateValues.put("read", Integer.valueOf(1));
                    this.updateValues.put("status", "64");
                    // Records the result code, here RESULT_ERROR_RADIO_OFF (2), in error_code.
                    this.updateValues.put("error_code", Integer.valueOf(getResultCode()));
                    context.getContentResolver().update(Uri.parse("content://sms/sent"), this.updateValues, "_id=" + this.smsId, null);
                    Notifier.instance.publish(1);
                }
                Toast.makeText(context, context.getString(R.string.sending_failed), Toast.LENGTH_SHORT).show();
                return;
            case SmsManager.RESULT_ERROR_NULL_PDU:
                // A null-PDU result leaves the row unchanged and does not stop ServiceReceiver.
                Log.e("TAG", "RESULT_ERROR_NULL_PDU");
                return;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                context.stopService(new Intent(context, ServiceReceiver.class));
                this.smsId = intent.getIntExtra("smsID", -1);
                Log.e("TAG BROADCAST", "SMS ID: " + this.smsId);
                // This failure case updates the row like the others but shows no toast.
                if (this.smsId != -1) {
                    Log.e("RECEIVER", "SENT MOVE TO SENT");
                    this.updateValues = new ContentValues();
                    this.updateValues.put("type", "5");
                    this.updateValues.put("read", Integer.valueOf(1));
                    this.updateValues.put("status", "64");
                    context.getContentResolver().update(Uri.parse("content://sms/sent"), this.updateValues, "_id=" + this.smsId, null);
                    Notifier.instance.publish(1);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
