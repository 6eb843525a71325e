// Stand-in for the phone's contacts provider (authority com.android.contacts), kept on SQLite,
// for what the app and the recipient field's suggestion adapter ask:
//   phone_lookup/<number>                  the contacts owning a number (PhoneLookup.CONTENT_FILTER_URI)
//   data                                   data rows (Data.CONTENT_URI), e.g. by contact_id, with photo_uri
//   data/phones, data/phones/filter/<text> phone rows, all or those whose name or number matches the text
//   directories                            the directory list (none besides the local contacts: empty)
//   contacts/<id>/photo                    the contact's photo: column data15 (bytes) or openFile
// Host.addContact fills it. Numbers are matched after dropping separators
// (PhoneNumberUtils.compare); the callers' projections, selections and sort orders are used as given.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ContactsProviderStandIn extends ContentProvider {

    public static final String AUTHORITY = ContactsContract.AUTHORITY;

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "contacts-stand-in.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, photo_file TEXT)");
                db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                        + " number TEXT, type INTEGER, label TEXT)");
                // Data rows as the contacts provider shows them: one phone row per number, with
                // its contact's name and photo.
                String photo = "CASE WHEN contacts.photo_file IS NULL THEN NULL ELSE 'content://"
                        + ContactsContract.AUTHORITY + "/contacts/' || contacts._id || '/photo' END";
                // Every row of this view is a phone row with the same mimetype. The platform's
                // Data table also holds name, email, photo and other kinds, and derives
                // display_name_source, the lookup key and photo_id for each contact. This stub
                // instead fixes the source to one value and uses the contact id as both the lookup
                // key and photo_id.
                db.execSQL("CREATE VIEW data AS SELECT phones._id AS _id, contact_id, '"
                        + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "' AS mimetype,"
                        + " number AS data1, type AS data2, label AS data3, display_name,"
                        + " 40 AS display_name_source, CAST(contact_id AS TEXT) AS lookup,"
                        + " " + photo + " AS photo_uri, " + photo + " AS photo_thumb_uri,"
                        + " contact_id AS photo_id"
                        + " FROM phones JOIN contacts ON contacts._id = phones.contact_id");
                // PhoneLookup rows: _id is the contact's id, plus the number that matched.
                db.execSQL("CREATE VIEW phone_lookup AS SELECT contact_id AS _id, _id AS data_id, display_name,"
                        + " data1 AS number, data2 AS type, data3 AS label, lookup, photo_uri, photo_thumb_uri, photo_id"
                        + " FROM data");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<String> path = uri.getPathSegments();
        String limit = uri.getQueryParameter("limit");
        if (path.size() == 2 && path.get(0).equals("phone_lookup")) {
            String in = phoneRowsMatching(db, path.get(1));
            return db.query("phone_lookup", projection, and("data_id IN (" + in + ")", selection),
                    selectionArgs, null, null, sortOrder, limit);
        }
        if (path.size() == 1 && path.get(0).equals("data")) {
            return db.query("data", projection, selection, selectionArgs, null, null, sortOrder, limit);
        }
        if (path.size() == 2 && path.get(0).equals("data") && path.get(1).equals("phones")) {
            return db.query("data", projection, selection, selectionArgs, null, null, sortOrder, limit);
        }
        if (path.size() == 4 && path.get(0).equals("data") && path.get(1).equals("phones") && path.get(2).equals("filter")) {
            String text = path.get(3).trim();
            String digits = text.replaceAll("[^0-9+]", "");
            String match = "(display_name LIKE ? || '%' OR display_name LIKE '% ' || ? || '%'"
                    + (digits.isEmpty() ? ")" : " OR REPLACE(REPLACE(REPLACE(REPLACE(data1, ' ', ''), '-', ''), '(', ''), ')', '') LIKE '%' || ? || '%')");
            List<String> args = new ArrayList<>();
            args.add(text);
            args.add(text);
            if (!digits.isEmpty()) {
                args.add(digits);
            }
            if (selectionArgs != null) {
                for (String a : selectionArgs) {
                    args.add(a);
                }
            }
            return db.query("data", projection, and(match, selection), args.toArray(new String[0]), null, null,
                    sortOrder != null ? sortOrder : "display_name", limit);
        }
        if (path.size() == 1 && path.get(0).equals("directories")) {
            // The platform's contacts provider always lists at least its default local directory
            // here, but this stub returns a cursor with no rows.
            return new MatrixCursor(projection != null ? projection : new String[]{"_id"});
        }
        if (path.size() == 3 && path.get(0).equals("contacts") && path.get(2).equals("photo")) {
            String[] columns = projection != null ? projection : new String[]{"data15"};
            MatrixCursor cursor = new MatrixCursor(columns);
            File file = photoFile(db, path.get(1));
            if (file != null) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = columns[i].equals("data15") ? readBytes(file) : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }
        throw new IllegalArgumentException("Unknown URI for the contacts stand-in: " + uri);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> path = uri.getPathSegments();
        if (path.size() == 3 && path.get(0).equals("contacts") && path.get(2).equals("photo")) {
            File file = photoFile(helper.getReadableDatabase(), path.get(1));
            if (file != null) {
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }
        throw new FileNotFoundException(uri.toString());
    }

    /** Adds a contact with its phone numbers (type 2 = mobile) and an optional photo file; returns its id. */
    public long addContact(String displayName, File photo, String... numbers) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues contact = new ContentValues();
        contact.put("display_name", displayName);
        contact.put("photo_file", photo != null ? photo.getAbsolutePath() : null);
        long id = db.insert("contacts", null, contact);
        for (String number : numbers) {
            ContentValues phone = new ContentValues();
            phone.put("contact_id", id);
            phone.put("number", number);
            phone.put("type", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            db.insert("phones", null, phone);
        }
        getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
        return id;
    }

    /** The ids of the phone rows whose number is the same as this one, as a list for IN (...). */
    private static String phoneRowsMatching(SQLiteDatabase db, String number) {
        StringBuilder ids = new StringBuilder();
        try (Cursor c = db.query("phones", new String[]{"_id", "number"}, null, null, null, null, "_id")) {
            while (c.moveToNext()) {
                if (PhoneNumberUtils.compare(c.getString(1), number)) {
                    ids.append(ids.length() > 0 ? "," : "").append(c.getLong(0));
                }
            }
        }
        return ids.toString();
    }

    private static File photoFile(SQLiteDatabase db, String contactId) {
        try (Cursor c = db.query("contacts", new String[]{"photo_file"}, "_id = ?", new String[]{contactId},
                null, null, null)) {
            if (c.moveToFirst() && c.getString(0) != null) {
                return new File(c.getString(0));
            }
        }
        return null;
    }

    private static byte[] readBytes(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    private static String and(String own, String selection) {
        return selection == null || selection.isEmpty() ? own : "(" + own + ") AND (" + selection + ")";
    }

    @Override
    public String getType(Uri uri) {
        // This stub gives null for every URI, while the platform's contacts provider returns the
        // MIME type of each URI it serves.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes through the resolver always throw in this stub, unlike the platform's provider,
        // which accepts inserts, updates and deletes. Rows come only from addContact.
        throw new UnsupportedOperationException("The contacts stand-in is read-only: " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The contacts stand-in is read-only: " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The contacts stand-in is read-only: " + uri);
    }
}
