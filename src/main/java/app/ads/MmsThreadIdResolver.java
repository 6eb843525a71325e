package app.ads;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;

public class MmsThreadIdResolver {


    public static long getOrCreateThreadId(Context context, Set<String> recipients) {
        Uri.Builder uriBuilder = Uri.parse("content://mms-sms/threadID").buildUpon();
        // Parameters follow the set's iteration order; an empty set builds a URI with no recipient
        // parameter, and the query still runs.
        for (String recipient : recipients) {
            String sanitizedRecipient = recipient;
            // Only group 2 of NAME_ADDR_EMAIL_PATTERN is sent. If the full match fails, the text is
            // sent as it is.
            if (Telephony.Mms.isEmailAddress(sanitizedRecipient)) {
                Matcher matcher = Telephony.Mms.NAME_ADDR_EMAIL_PATTERN.matcher(sanitizedRecipient);
                if (matcher.matches()) {
                    sanitizedRecipient = matcher.group(2);
                }
            }

            uriBuilder.appendQueryParameter("recipient", sanitizedRecipient);
        }

        Uri uri = uriBuilder.build();

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor;
        try {
            cursor = contentResolver.query(uri, new String[]{"_id"}, null, null, null);
        } catch (Throwable e) {
            Log.e("SqliteWrapper", "Catch a SQLiteException when query: ", e);
            cursor = null;
        }
        long threadId = -1;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    threadId = cursor.getLong(0);
                } else {
                    Log.e("TAG", "getOrCreateThreadId returned no rows!");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("TAG", "Unable to find or allocate a thread ID.");
                return -1;
            } finally {
                // Closes the cursor on every path, including the early return from the catch.
                cursor.close();
            }
        }
        return threadId;
    }

    public static long getOrCreateThreadId(Context context, String recipient) {
        final Set<String> recipients = new HashSet<String>();
        recipients.add(recipient);
        try {
            return getOrCreateThreadId(context, recipients);
        } catch (Exception e) {
            return -1;
        }
    }
}
