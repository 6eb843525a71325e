package app.ads;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The recipients of one thread. Each id of the threads' recipient_ids column is resolved to its
 * address through the SMS provider's canonical addresses, and each address to a contact (display
 * name, photo) through the contacts provider.
 */
public class RecipientParser {

    public static final Uri CANONICAL_ADDRESS_URI = Uri.parse("content://mms-sms/canonical-address");

    // The application context, set by AppInitializer; parse has no Context of its own.
    public static Context context;

    public final ArrayList<Recipient> recipients = new ArrayList<Recipient>();

    public static void init(Context context) {
        RecipientParser.context = context.getApplicationContext();
    }

    /**
     * recipientIds holds the ids separated by spaces, e.g. "3 7". With canBlock true every
     * contact is looked up here; with false each is looked up when its name or photo is first
     * asked for. An id without a canonical address is left out.
     */
    public static RecipientParser parse(String recipientIds, boolean canBlock) {
        RecipientParser parser = new RecipientParser();
        if (recipientIds == null) {
            return parser;
        }
        for (String id : recipientIds.trim().split("\\s+")) {
            if (id.isEmpty() || !TextUtils.isDigitsOnly(id)) {
                continue;
            }
            String address = getCanonicalAddress(Long.parseLong(id));
            if (address == null) {
                continue;
            }
            Recipient recipient = new Recipient(address);
            if (canBlock) {
                recipient.lookUp();
            }
            parser.recipients.add(recipient);
        }
        return parser;
    }

    public static String getCanonicalAddress(long id) {
        Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(CANONICAL_ADDRESS_URI, id), new String[]{"address"}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public int size() {
        return recipients.size();
    }

    public Recipient get(int i) {
        return recipients.get(i);
    }

    /**
     * Display names joined by separator; a recipient no contact matches shows its number.
     */
    public String formatNames(String separator) {
        String[] names = new String[recipients.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = recipients.get(i).getName();
        }
        return TextUtils.join(separator, names);
    }

    public String[] getNumbers() {
        String[] numbers = new String[recipients.size()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = recipients.get(i).number;
        }
        return numbers;
    }

    /**
     * The numbers joined by separator, e.g. "555, 777".
     */
    public String join(String separator) {
        return TextUtils.join(separator, getNumbers());
    }

    public static class Recipient {
        public final String number;
        public String name;
        public long contactId = -1;
        public boolean lookedUp = false;
        public Drawable avatar;
        public boolean avatarLoaded = false;

        public Recipient(String number) {
            this.number = number;
        }

        /**
         * Reads the first contact whose phone number matches. A refused or failed lookup leaves
         * the recipient without a contact.
         */
        public synchronized void lookUp() {
            if (lookedUp) {
                return;
            }
            lookedUp = true;
            try {
                Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
                Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            name = cursor.getString(0);
                            contactId = cursor.getLong(1);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            } catch (RuntimeException e) {
                Log.e("RecipientParser", "Contact lookup failed: " + e);
            }
        }

        public String getName() {
            lookUp();
            return TextUtils.isEmpty(name) ? number : name;
        }

        /**
         * The contact's photo, else defaultValue. The photo is read once and kept.
         */
        public synchronized Drawable getAvatar(Context context, Drawable defaultValue) {
            lookUp();
            if (!avatarLoaded && contactId != -1) {
                avatarLoaded = true;
                Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                try {
                    InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri);
                    if (in != null) {
                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            if (bitmap != null) {
                                avatar = new BitmapDrawable(context.getResources(), bitmap);
                            }
                        } finally {
                            in.close();
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    Log.e("RecipientParser", "Contact photo failed: " + e);
                }
            }
            return avatar != null ? avatar : defaultValue;
        }
    }
}
