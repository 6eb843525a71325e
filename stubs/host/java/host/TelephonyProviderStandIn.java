// Stand-in for the phone's telephony provider (authorities "sms" and "mms-sms"): the SMS store a
// default SMS app reads and writes, kept on SQLite. It answers the URIs the app asks for:
//   content://sms, /inbox, /sent, /draft, /outbox, /<id>      insert, query, update, delete
//   content://mms-sms/conversations?simple=true               query (thread rows)
//   content://mms-sms/conversations/<threadId>                delete (its messages, then the thread)
//   content://mms-sms/threadID?recipient=..&recipient=..      query: get or create the thread
//   content://mms-sms/canonical-address/<id>, /canonical-addresses   query (recipient addresses)
// Thread rows follow their messages: after every change to sms the affected threads get their
// message count (drafts not counted), newest date and snippet, read and error flags again, and a
// thread with no rows left is removed. The app's selections and sort orders are used as given;
// this class's own SQL takes its values as "?" arguments.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class TelephonyProviderStandIn extends ContentProvider {

    public static final String AUTHORITIES = "sms;mms-sms";

    private static final Uri SMS_URI = Uri.parse("content://sms");
    private static final Uri MMS_SMS_URI = Uri.parse("content://mms-sms/");

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "telephony-stand-in.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER,"
                        + " address TEXT, body TEXT, date INTEGER, date_sent INTEGER DEFAULT 0,"
                        + " type INTEGER DEFAULT 1, status INTEGER DEFAULT -1, read INTEGER DEFAULT 0,"
                        + " seen INTEGER DEFAULT 0, error_code INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER DEFAULT 0,"
                        + " message_count INTEGER DEFAULT 0, recipient_ids TEXT, snippet TEXT,"
                        + " snippet_cs INTEGER DEFAULT 0, read INTEGER DEFAULT 1, error INTEGER DEFAULT 0,"
                        + " has_attachment INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    // ---- URI shapes ----

    /** The sms type a folder path stands for, 0 for content://sms itself, -1 when not a folder. */
    private static int folderType(String folder) {
        switch (folder) {
            case "inbox": return 1;
            case "sent": return 2;
            case "draft": return 3;
            case "outbox": return 4;
            default: return -1;
        }
    }

    private static boolean isSms(Uri uri) {
        return "sms".equals(uri.getAuthority());
    }

    private static List<String> segments(Uri uri) {
        return uri.getPathSegments();
    }

    private static IllegalArgumentException unknown(Uri uri) {
        return new IllegalArgumentException("Unknown URI for the telephony stand-in: " + uri);
    }

    // ---- query ----

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getWritableDatabase();
        List<String> path = segments(uri);
        Cursor cursor;
        if (isSms(uri)) {
            Where where = smsWhere(uri, true);
            cursor = db.query("sms", projection, where.and(selection),
                    where.args(selectionArgs), null, null, sortOrder);
            cursor.setNotificationUri(getContext().getContentResolver(), SMS_URI);
            return cursor;
        }
        if (path.size() == 1 && path.get(0).equals("conversations")) {
            if (!"true".equals(uri.getQueryParameter("simple"))) {
                throw new UnsupportedOperationException("Only conversations?simple=true is served: " + uri);
            }
            cursor = db.query("threads", projection, selection, selectionArgs, null, null, sortOrder);
            cursor.setNotificationUri(getContext().getContentResolver(), MMS_SMS_URI);
            return cursor;
        }
        if (path.size() == 1 && path.get(0).equals("threadID")) {
            List<String> recipients = uri.getQueryParameters("recipient");
            long threadId = getOrCreateThread(db, recipients);
            return db.query("threads", projection, "_id = ?", new String[]{String.valueOf(threadId)},
                    null, null, null);
        }
        if (path.size() == 2 && path.get(0).equals("canonical-address")) {
            Where where = new Where("_id = ?", path.get(1));
            return db.query("canonical_addresses", projection, where.and(selection),
                    where.args(selectionArgs), null, null, sortOrder);
        }
        if (path.size() == 1 && path.get(0).equals("canonical-addresses")) {
            return db.query("canonical_addresses", projection, selection, selectionArgs, null, null, sortOrder);
        }
        throw unknown(uri);
    }

    /**
     * The restriction a content://sms URI adds: a folder limits the type (for queries and deletes;
     * updates through a folder URI touch any row, as on the phone), /<id> limits the _id.
     */
    private static Where smsWhere(Uri uri, boolean folderLimitsType) {
        List<String> path = segments(uri);
        if (path.isEmpty()) {
            return new Where(null);
        }
        if (path.size() == 1 && path.get(0).matches("\\d+")) {
            return new Where("_id = ?", path.get(0));
        }
        int type = path.size() == 1 ? folderType(path.get(0)) : -1;
        if (type < 0) {
            throw unknown(uri);
        }
        return folderLimitsType ? new Where("type = ?", String.valueOf(type)) : new Where(null);
    }

    // ---- insert ----

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        if (!isSms(uri)) {
            throw unknown(uri);
        }
        List<String> path = segments(uri);
        int folder = path.isEmpty() ? 0 : (path.size() == 1 ? folderType(path.get(0)) : -1);
        if (folder < 0) {
            throw unknown(uri);
        }
        ContentValues values = new ContentValues(initialValues);
        if (folder > 0) {
            values.put("type", folder);
        }
        if (!values.containsKey("date")) {
            values.put("date", System.currentTimeMillis());
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (values.getAsLong("thread_id") == null || values.getAsLong("thread_id") <= 0) {
            String address = values.getAsString("address");
            List<String> recipients = new ArrayList<>();
            if (address != null) {
                recipients.add(address);
            }
            values.put("thread_id", getOrCreateThread(db, recipients));
        }
        long id = db.insert("sms", null, values);
        if (id < 0) {
            return null;
        }
        Set<Long> threads = new LinkedHashSet<>();
        threads.add(values.getAsLong("thread_id"));
        updateThreads(db, threads);
        notifyChanges();
        return ContentUris.withAppendedId(SMS_URI, id);
    }

    // ---- update ----

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!isSms(uri)) {
            throw unknown(uri);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        Where where = smsWhere(uri, false);
        String sel = where.and(selection);
        String[] args = where.args(selectionArgs);
        Set<Long> threads = threadsOf(db, sel, args);
        Long newThread = values.getAsLong("thread_id");
        if (newThread != null) {
            threads.add(newThread);
        }
        int count = db.update("sms", values, sel, args);
        if (count > 0) {
            updateThreads(db, threads);
            notifyChanges();
        }
        return count;
    }

    // ---- delete ----

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        List<String> path = segments(uri);
        Where where;
        if (isSms(uri)) {
            where = smsWhere(uri, true);
        } else if (path.size() == 2 && path.get(0).equals("conversations") && path.get(1).matches("\\d+")) {
            where = new Where("thread_id = ?", path.get(1));
        } else {
            throw unknown(uri);
        }
        String sel = where.and(selection);
        String[] args = where.args(selectionArgs);
        Set<Long> threads = threadsOf(db, sel, args);
        int count = db.delete("sms", sel, args);
        if (!isSms(uri)) {
            // Deleting a conversation removes its thread row too, even if a selection kept some
            // of its messages (updateThreads below then has nothing to do for it).
            db.delete("threads", "_id = ?", new String[]{path.get(1)});
            threads.remove(Long.parseLong(path.get(1)));
        }
        updateThreads(db, threads);
        notifyChanges();
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    // ---- threads ----

    private static Set<Long> threadsOf(SQLiteDatabase db, String selection, String[] args) {
        Set<Long> threads = new LinkedHashSet<>();
        try (Cursor c = db.query(true, "sms", new String[]{"thread_id"}, selection, args, null, null, null, null)) {
            while (c.moveToNext()) {
                threads.add(c.getLong(0));
            }
        }
        return threads;
    }

    /**
     * Recomputes each thread from its messages: message_count (drafts excluded), date and snippet
     * of the newest row, read = 0 while any row is unread, error = 1 while any row failed (type
     * 5). A thread with no rows at all is removed.
     */
    private static void updateThreads(SQLiteDatabase db, Set<Long> threads) {
        for (Long threadId : threads) {
            if (threadId == null) {
                continue;
            }
            String[] id = {String.valueOf(threadId)};
            long rows = DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM sms WHERE thread_id = ?", id);
            if (rows == 0) {
                db.delete("threads", "_id = ?", id);
                continue;
            }
            ContentValues v = new ContentValues();
            v.put("message_count", DatabaseUtils.longForQuery(db,
                    "SELECT COUNT(*) FROM sms WHERE thread_id = ? AND type != 3", id));
            try (Cursor newest = db.query("sms", new String[]{"date", "body"}, "thread_id = ?", id,
                    null, null, "date DESC, _id DESC", "1")) {
                if (newest.moveToFirst()) {
                    v.put("date", newest.getLong(0));
                    v.put("snippet", newest.getString(1));
                }
            }
            v.put("read", DatabaseUtils.longForQuery(db,
                    "SELECT COUNT(*) FROM sms WHERE thread_id = ? AND read = 0", id) > 0 ? 0 : 1);
            v.put("error", DatabaseUtils.longForQuery(db,
                    "SELECT COUNT(*) FROM sms WHERE thread_id = ? AND type = 5", id) > 0 ? 1 : 0);
            db.update("threads", v, "_id = ?", id);
        }
    }

    /**
     * The thread whose recipient set is exactly these addresses, created (with its canonical
     * addresses) when there is none. recipient_ids holds the sorted canonical ids, space separated.
     * Serialised, as Android's provider does, so that two callers never create two threads.
     */
    private static synchronized long getOrCreateThread(SQLiteDatabase db, List<String> recipients) {
        TreeSet<Long> ids = new TreeSet<>();
        for (String address : recipients) {
            ids.add(canonicalId(db, address));
        }
        StringBuilder recipientIds = new StringBuilder();
        for (Long id : ids) {
            if (recipientIds.length() > 0) {
                recipientIds.append(' ');
            }
            recipientIds.append(id);
        }
        String[] args = {recipientIds.toString()};
        try (Cursor c = db.query("threads", new String[]{"_id"}, "recipient_ids = ?", args, null, null, null)) {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        }
        ContentValues v = new ContentValues();
        v.put("recipient_ids", recipientIds.toString());
        v.put("date", System.currentTimeMillis());
        return db.insert("threads", null, v);
    }

    /** The canonical address id of an address: phone numbers match loosely, other text exactly (case ignored). */
    private static long canonicalId(SQLiteDatabase db, String address) {
        boolean email = address.contains("@");
        try (Cursor c = db.query("canonical_addresses", new String[]{"_id", "address"}, null, null, null, null, "_id")) {
            while (c.moveToNext()) {
                String known = c.getString(1);
                boolean same = email ? known.equalsIgnoreCase(address) : PhoneNumberUtils.compare(known, address);
                if (same) {
                    return c.getLong(0);
                }
            }
        }
        ContentValues v = new ContentValues();
        v.put("address", address);
        return db.insert("canonical_addresses", null, v);
    }

    private void notifyChanges() {
        Context context = getContext();
        context.getContentResolver().notifyChange(SMS_URI, null);
        context.getContentResolver().notifyChange(MMS_SMS_URI, null);
    }

    /** A restriction of this provider's own, with its "?" arguments, put before the caller's. */
    private static final class Where {
        final String clause;
        final String[] args;

        Where(String clause, String... args) {
            this.clause = clause;
            this.args = args;
        }

        String and(String selection) {
            return DatabaseUtils.concatenateWhere(clause, selection);
        }

        String[] args(String[] selectionArgs) {
            return selectionArgs == null ? args : DatabaseUtils.appendSelectionArgs(args, selectionArgs);
        }
    }
}
