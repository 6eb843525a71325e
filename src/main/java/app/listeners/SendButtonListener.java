/*
 * Handles the send tap on the new-message screen. It first requires the app to be the default SMS
 * app, and otherwise offers a dialog. It then builds a deduplicated list of non-empty recipient
 * numbers, resolves or creates the conversation thread for them and reads that thread's recipient
 * ids to fill recipientNames. Finally it sends the typed text either at once or through the
 * activity's delayed-send path, depending on two preference files. An empty recipient list, an
 * unresolved thread or an empty message ends in a toast and leaves the typed text in place.
 */
package app.listeners;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.ads.MmsThreadIdResolver;
import app.ads.RecipientParser;
import app.dialog.DefaultSmsDialog;

import com.speed.quickly.sms.messenger.R;
import com.fenrolio.smsapplication.NewSMSActivity;

import java.util.ArrayList;
import java.util.HashSet;

public class SendButtonListener implements View.OnClickListener {
    public final NewSMSActivity activity;

    public SendButtonListener(NewSMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NewSMSActivity.checkDefaultSmsApp(activity)) {
            // phoneNumbers keeps the raw result, while recipientNumbers gets only the non-empty
            // entries, which are the ones passed on for sending.
            activity.phoneNumbers = NewSMSActivity.getRecipientNumbers(activity);
            activity.recipientNumbers = new ArrayList();
            for (String number : activity.phoneNumbers) {
                if (number.length() > 0) {
                    activity.recipientNumbers.add(number);
                }
            }
            // A HashSet removes duplicates but also discards the entered order: ["555", "", "555",
            // "777"] ends as two numbers in hash order.
            HashSet<String> uniqueNumbers = new HashSet<>();
            uniqueNumbers.addAll(activity.recipientNumbers);
            activity.recipientNumbers.clear();
            activity.recipientNumbers.addAll(uniqueNumbers);
            Log.e("NEW SMS", "ADR: " + activity.recipientNumbers.toString());
            if (activity.recipientNumbers.size() > 0) {
                // Several recipients resolve a thread by a set of numbers, one recipient by its
                // single number; -1 means no thread id was obtained.
                if (activity.recipientNumbers.size() > 1) {
                    activity.threadId = MmsThreadIdResolver.getOrCreateThreadId(activity, new HashSet(activity.recipientNumbers));
                } else {
                    activity.threadId = MmsThreadIdResolver.getOrCreateThreadId(activity, activity.recipientNumbers.get(0));
                }
                if (activity.threadId != -1) {
                    // One row of the simple conversations view is read, sorted newest first, and
                    // only its recipient ids are used here.
                    String[] projection = new String[]{"_id", Telephony.ThreadsColumns.DATE, "message_count", Telephony.ThreadsColumns.RECIPIENT_IDS, Telephony.ThreadsColumns.SNIPPET, "snippet_cs", "read", Telephony.ThreadsColumns.ERROR, Telephony.ThreadsColumns.HAS_ATTACHMENT};
                    ContentResolver contentResolver = activity.getContentResolver();
                    Uri uri = Uri.parse("content://mms-sms/conversations?simple=true");
                    String selection = "_id = '" +
                            activity.threadId +
                            "'";
                    Cursor cursor = contentResolver.query(uri, projection, selection, null, "date desc");
                    if (cursor != null && cursor.moveToFirst()) {
                        RecipientParser recipients = RecipientParser.parse(cursor.getString(cursor.getColumnIndex(Telephony.ThreadsColumns.RECIPIENT_IDS)), false);
                        // recipientNames holds the recipients' display text, later passed on as the
                        // conversation name; without a thread row it falls back to the list form,
                        // e.g. "[555, 777]".
                        activity.recipientNames = recipients.join(", ");
                        cursor.close();
                    } else {
                        if (cursor != null) cursor.close();
                        activity.recipientNames = activity.recipientNumbers.toString();
                    }
                    // The recipient lookup above runs even when the message then turns out to be
                    // empty.
                    String msg = activity.messageText.getText().toString();
                    if (!msg.equals("")) {
                        SharedPreferences preferences = activity.getSharedPreferences("GENERAL", Context.MODE_PRIVATE);
                        // With DELAYED_ENABLE off in GENERAL, or a DELAY_SMS VALUE of zero or
                        // less, the text is sent at once and the box cleared; otherwise
                        // sendDelayed takes over and the text stays in the box.
                        if (!preferences.getBoolean("DELAYED_ENABLE", false)) {
                            NewSMSActivity.dispatchMessages(activity, activity.recipientNumbers, msg);
                            activity.messageText.setText("");
                        } else if (activity.getSharedPreferences("DELAY_SMS", Context.MODE_PRIVATE).getInt("VALUE", 0) <= 0) {
                            NewSMSActivity.dispatchMessages(activity, activity.recipientNumbers, msg);
                            activity.messageText.setText("");
                        } else {
                            // Cancel replaces send while the countdown runs.
                            activity.sendButton.setVisibility(View.GONE);
                            activity.cancelButton.setVisibility(View.VISIBLE);
                            NewSMSActivity.sendDelayed(activity, activity.recipientNumbers, msg);
                        }
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.cant_send_empty_message), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.invalid_contact_id), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.please_enter_valid_contact), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Every other check is skipped until the app is the default SMS app.
            new DefaultSmsDialog(activity, activity).show();
        }
    }
}
