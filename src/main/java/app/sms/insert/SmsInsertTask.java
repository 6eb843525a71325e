package app.sms.insert;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.fenrolio.smsapplication.receivers.SMSListener;

public class SmsInsertTask implements Runnable {

    public final Context context;
    public final ContentValues values;


    public SmsInsertTask(SMSListener smsListener, Context context, ContentValues values) {
        this.context = context;
        this.values = values;
    }

    @Override
    public void run() {
        // Adds the values as a new row under the SMS provider, and the returned row URI is
        // dropped.
        context.getContentResolver().insert(Uri.parse("content://sms"), values);
    }
}
