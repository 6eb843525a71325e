/*
 * Runnable that applies a set of ContentValues to one stored SMS.
 */
package app.listeners;

import android.content.ContentValues;
import android.net.Uri;

import com.fenrolio.smsapplication.SingleConversationActivity;

public class SmsUpdateRunnable implements Runnable
{
    public final SingleConversationActivity activity;
    public final ContentValues values;
    public final int messageId;

    public SmsUpdateRunnable(SingleConversationActivity activity, ContentValues values, int messageId)
    {
        this.activity = activity;
        this.values = values;
        this.messageId = messageId;
    }

    @Override
    public void run()
    {
        // The where clause is built as _id=messageId with no selection arguments, so only the row
        // with that id changes, or none if it does not exist.
        activity.getContentResolver().update(Uri.parse("content://sms"), values, "_id=" + messageId, null); // updating the message in the SMS provider
    }
}
