/*
 * Drives the app's SMS, MMS and status receivers as the system would, on a Robolectric phone that
 * Host fills with contacts and marks this app as the default SMS app. Radio input is built here as
 * raw PDU and WAP push bytes. Each broadcast goes to a fresh instance of the receiver that the
 * manifest resolves. Results are read back from the SMS provider, notifications, toasts, vibration
 * and a counter of Notifier updates. Incoming SMS are stored on a separate thread, so those tests
 * poll the store before asserting.
 */
package com.fenrolio.smsapplication.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.SmsManager;

import com.fenrolio.smsapplication.services.ServiceReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.ads.Notifier;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    /**
     * Addresses carry a leading '+', which deliverPdu strips before packing the digits.
     */
    private static final String ANNA = "+15552013344";
    private static final String TOM = "+15552019876";
    private static final String NEW_SENDER = "+15550004444";
    /**
     * Actions of the sent and delivered status broadcasts; status sends them with the row id in
     * smsID.
     */
    private static final String SENT = "com.receiver.tupe.SMS_SENT";
    private static final String DELIVERED = "com.receiver.tupe.SMS_DELIVERED";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts Notifier updates; it starts at zero in each test because JUnit makes a new instance
     * per test.
     */
    private int published;

    @Before
    public void setUp() throws Exception {
        Host.loadPhone();
        Host.makeDefaultSmsApp();
        // Notifier.instance outlives a single test, so earlier tests' observers are dropped before
        // this test's counter is added.
        Notifier.instance.deleteObservers();
        Notifier.instance.addObserver((o, arg) -> published++);
    }

    // Stored in the sender's thread (a new sender's too), named from the contacts, one
    // notification per thread.
    @Test
    public void incomingSmsIsStoredAndNotifiedOncePerThread() throws Exception {
        // Looked up before anything is received, so the stored row can be checked against Anna's
        // existing thread.
        long annaThread = threadOf(ANNA);
        receiveSms(ANNA, "Coming now");
        receiveSms(ANNA, "Parked outside");
        receiveSms(NEW_SENDER, "Code 1234");
        // Waits for all three rows, since SMSListener writes them off the main thread.
        waitForRows("body IN ('Coming now', 'Parked outside', 'Code 1234')", 3);
        try (Cursor c = query("body = 'Parked outside'")) {
            assertTrue(c.moveToFirst());
            assertEquals(annaThread, c.getLong(c.getColumnIndex("thread_id")));
            // Type 1 with read 0 marks an unread inbox message.
            assertEquals(1, c.getInt(c.getColumnIndex("type")));
            assertEquals(0, c.getInt(c.getColumnIndex("read")));
        }
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // Three messages give two notifications: Anna's two share her thread's id, so the second
        // replaces the first and shows the latest text.
        assertEquals(2, notifications.size());
        Notification anna = notifications.getNotification((int) annaThread);
        assertEquals("Anna Berg", anna.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Parked outside", anna.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("MY_CHANNEL", anna.getChannelId());
        try (Cursor c = query("body = 'Code 1234'")) {
            assertTrue(c.moveToFirst());
            // A sender with no contact gets a new thread, whose id comes from its row, and the
            // bare number as title.
            Notification unknown = notifications.getNotification(c.getInt(c.getColumnIndex("thread_id")));
            assertEquals(NEW_SENDER, unknown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        }
        // One Notifier update per received message; the refresh flag is also set in preferences.
        assertEquals(3, published);
        assertTrue(app.getSharedPreferences("REFRESH_DATABASE", 0).getBoolean("SHOULD", false));
    }

    // A blocked thread's message is stored but raises no notification and no update.
    @Test
    public void blockedThreadIsStoredSilently() throws Exception {
        // The block list holds '#'-terminated thread ids; the extra 99 means Tom's id must be
        // found among several entries.
        app.getSharedPreferences("BLOCKED THREADS", 0).edit().putString("IDs", "99#" + threadOf(TOM) + "#").commit();
        receiveSms(TOM, "Buy now!");
        waitForRows("body = 'Buy now!'", 1);
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
        assertEquals(0, published);
    }

    // Sent (-1) moves the outbox row to sent; delivered (-1) marks it delivered, toasts,
    // vibrates and stops the sending service.
    @Test
    public void sentAndDeliveredRewriteTheRow() {
        long id = outboxRow();
        // -1 is Activity.RESULT_OK. After the sent report the row has type 2, status 32; the
        // delivered report then sets status 0 and keeps type 2.
        status(SENT, id, -1);
        assertRow(id, 2, 32);
        status(DELIVERED, id, -1);
        assertRow(id, 2, 0);
        assertEquals(app.getString(com.speed.quickly.sms.messenger.R.string.sms_delivered), ShadowToast.getTextOfLatestToast());
        assertEquals(500L, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        // A delivered report also stops ServiceReceiver, the service that runs while sending.
        assertEquals(ServiceReceiver.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(2, published);
    }

    // Rules: each failure code of SentReceiver and DeliverReceiver, and the report switch.
    @Test
    public void failureCodesAndReportSwitch() {
        // Four fresh outbox rows, one for each sent-report failure code: 3, 1, 2 and 4.
        long nullPdu = outboxRow(), generic = outboxRow(), noService = outboxRow(), radioOff = outboxRow();
        // Code 3 leaves the row at type 4, status 32, with no stopped service and no toast.
        status(SENT, nullPdu, 3);
        assertRow(nullPdu, 4, 32);
        assertNull(shadowOf(app).getNextStoppedService());
        assertEquals(0, ShadowToast.shownToastCount());
        // Codes 1 and 2 mark the row failed (type 5, status 64) with one toast each, two in all.
        // Code 2 is also saved as error_code.
        status(SENT, generic, 1);
        assertRow(generic, 5, 64);
        status(SENT, radioOff, 2);
        assertRow(radioOff, 5, 64);
        assertEquals(2, intColumn(radioOff, "error_code"));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(app.getString(com.speed.quickly.sms.messenger.R.string.sending_failed), ShadowToast.getTextOfLatestToast());
        // Code 4 marks the row failed but shows no toast, so the count stays at 2. Together these
        // four reports give three Notifier updates.
        status(SENT, noService, 4);
        assertRow(noService, 5, 64);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(3, published);

        long cancelled = outboxRow();
        // A delivered report with result 0 leaves the row as inserted: type 4, status 32, read 1.
        status(DELIVERED, cancelled, 0);
        assertRow(cancelled, 4, 32);
        assertEquals(1, intColumn(cancelled, "read"));
        // With delivery reports off in the GENERAL preferences, a successful delivered report
        // still sets status 0 but adds no toast and no vibration.
        app.getSharedPreferences("GENERAL", 0).edit().putBoolean("DELIVERY_REPORT_ENABLE", false).commit();
        status(DELIVERED, nullPdu, -1);
        assertRow(nullPdu, 4, 0);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
    }

    // Rule: while another app is the default SMS app none of the receivers writes anything.
    @Test
    public void receiversIgnoreEverythingWhenNotDefault() throws Exception {
        long id = outboxRow();
        // Making another package the default SMS app must turn all three receivers into no-ops.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
        receiveSms(ANNA, "Not for us");
        status(SENT, id, -1);
        status(DELIVERED, id, -1);
        // SMSListener would write on its own thread, so this pause gives any stray write time to
        // land before absence is checked.
        Thread.sleep(200);
        try (Cursor c = query("body = 'Not for us'")) {
            assertEquals(0, c.getCount());
        }
        assertRow(id, 4, 32);
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
        assertEquals(0, published);
    }

    // The WAP push of an m-notification-ind is stored in the MMS inbox and its download
    // requested; the library's MMS_RECEIVED broadcast then posts "MMS received!".
    @Test
    public void mmsPushIsStoredDownloadedAndNotified() throws Exception {
        // The location is unique per call, so a matching insert below can only come from this
        // push.
        String location = "http://127.0.0.1/mms/" + System.nanoTime();
        Intent push = new Intent("android.provider.Telephony.WAP_PUSH_DELIVER")
                .setType("application/vnd.wap.mms-message").putExtra("data", notificationInd(ANNA, location));
        deliver(push);
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // Polls up to 250 times, 50 ms apart (about 12.5 s), for the asynchronous download request
        // that the push handling makes.
        for (int i = 0; i < 250 && sms.getLastDownloadedMultimediaMessageParams() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("download requested", sms.getLastDownloadedMultimediaMessageParams());
        assertEquals(location, sms.getLastDownloadedMultimediaMessageParams().getLocationUrl());
        boolean stored = false;
        // Scans every insert Robolectric recorded on the resolver for an MMS inbox row whose ct_l
        // holds the location.
        for (ShadowContentResolver.InsertStatement insert : shadowOf(app.getContentResolver()).getInsertStatements()) {
            stored |= insert.getUri().toString().equals("content://mms/inbox")
                    && location.equals(insert.getContentValues().getAsString("ct_l"));
        }
        assertTrue("stored in the MMS inbox", stored);

        // The completion broadcast is delivered by hand; its receiver posts notification id 1001.
        deliver(new Intent("com.klinker.android.messaging.MMS_RECEIVED"));
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1001);
        assertEquals("MMS received!", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    // ---- the radio's side ----

    private void receiveSms(String from, String text) throws Exception {
        // The pdus extra holds one PDU per message part, and format names the 3GPP encoding.
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{deliverPdu(from, text)}).putExtra("format", "3gpp");
        deliver(intent);
    }

    /**
     * As the system delivers to a manifest receiver: the one the manifest resolves, a new
     * instance per broadcast (Robolectric's sendBroadcast reuses one instance and ignores mime
     * types).
     */
    private void deliver(Intent intent) throws Exception {
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one receiver must resolve, and the action is named in the failure message. The
        // intent's mime type takes part in the match, which the MMS push relies on.
        assertEquals(intent.getAction(), 1, receivers.size());
        // A new instance is made on each call through the no-argument constructor, so no receiver
        // state carries from one broadcast to the next.
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name)
                .getDeclaredConstructor().newInstance();
        receiver.onReceive(app, intent);
        // Runs main-looper work the receiver posted, before the test reads results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A GSM SMS-DELIVER PDU: no SMSC, international originator, UCS-2 text, fixed timestamp. */
    private static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Drops the '+'. The length byte written next counts digits before padding, for example 11
        // for ANNA.
        String digits = from.substring(1);
        out.write(0x00);
        out.write(0x04);
        out.write(digits.length());
        out.write(0x91);
        // Odd-length numbers get an F filler, and each digit pair is written swapped: for ANNA,
        // "15" becomes 0x51 and the trailing "4F" becomes 0xF4.
        String padded = digits.length() % 2 == 1 ? digits + "F" : digits;
        for (int i = 0; i < padded.length(); i += 2) {
            out.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        }
        out.write(0x00);
        out.write(0x08);
        out.writeBytes(new byte[]{0x52, 0x10, 0x51, 0x01, 0x03, 0x00, 0x00});
        // UTF-16BE gives two bytes per character, so "Coming now" gets length byte 20. write keeps
        // only the low 8 bits of the length, so texts must stay short.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        out.write(body.length);
        out.writeBytes(body);
        return out.toByteArray();
    }

    /** An MMS m-notification-ind (WAP binary headers) announcing a message at location. */
    private static byte[] notificationInd(String from, String location) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x8C, (byte) 0x82, (byte) 0x98, 'T', '1', 0, (byte) 0x8D, (byte) 0x92});
        byte[] address = (from + "/TYPE=PLMN").getBytes(StandardCharsets.US_ASCII);
        // The length byte counts the byte after it, the address, and the zero that opens the next
        // block.
        out.writeBytes(new byte[]{(byte) 0x89, (byte) (address.length + 2), (byte) 0x80});
        out.writeBytes(address);
        out.writeBytes(new byte[]{0, (byte) 0x8A, (byte) 0x80, (byte) 0x8E, 0x02, 0x04, 0x00,
                (byte) 0x88, 0x04, (byte) 0x81, 0x02, 0x1C, 0x20, (byte) 0x83});
        // The location ends the message as a zero-terminated ASCII string.
        out.writeBytes(location.getBytes(StandardCharsets.US_ASCII));
        out.write(0);
        return out.toByteArray();
    }

    private void status(String action, long id, int resultCode) {
        // The ordered broadcast's initial code is the result the receiver reads. smsID is cast to
        // int, so row ids must fit in an int.
        app.sendOrderedBroadcast(new Intent(action).putExtra("smsID", (int) id), null, null, null, resultCode, null, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- the SMS store ----

    private long outboxRow() {
        ContentValues values = new ContentValues();
        values.put("address", ANNA);
        values.put("body", "Out " + System.nanoTime());
        // A pending outbox row (type 4, status 32, already read); the nanoTime body keeps rows
        // distinct.
        values.put("type", 4);
        values.put("status", 32);
        values.put("read", 1);
        Uri uri = app.getContentResolver().insert(Uri.parse("content://sms"), values);
        // The returned URI ends in the new row's id.
        return Long.parseLong(uri.getLastPathSegment());
    }

    private Cursor query(String selection) {
        // Ordered by _id, so several matches come back in insert order.
        return app.getContentResolver().query(Uri.parse("content://sms"), null, selection, null, "_id");
    }

    private long threadOf(String address) {
        // The threadID URI yields the thread id for the encoded address in its first column.
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://mms-sms/threadID?recipient=" + Uri.encode(address)),
                new String[]{"_id"}, null, null, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    private int intColumn(long id, String column) {
        try (Cursor c = query("_id = " + id)) {
            c.moveToFirst();
            // The row must exist; with none, getInt on the empty cursor throws.
            return c.getInt(c.getColumnIndex(column));
        }
    }

    private void assertRow(long id, int type, int status) {
        assertEquals("type", type, intColumn(id, "type"));
        assertEquals("status", status, intColumn(id, "status"));
    }

    /** SMSListener stores on a thread of its own. */
    private void waitForRows(String selection, int count) throws InterruptedException {
        // Up to 250 polls, 20 ms apart (about 5 s), before failing with the selection in the
        // message.
        for (int i = 0; i < 250; i++) {
            try (Cursor c = query(selection)) {
                if (c.getCount() >= count) {
                    return;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("not stored: " + selection);
    }
}
