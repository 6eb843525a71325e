package com.fenrolio.smsapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.speed.quickly.sms.messenger.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;

import app.ads.Notifier;
import app.dialog.PasswordDialog;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class ConversationsActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.setClock();
        Host.installProviders();
        Host.loadContacts(new File(Host.DATA, "contacts.tsv"));
        Host.loadConversations(new File(Host.DATA, "conversations.tsv"));
        Host.makeDefaultSmsApp();
        // App statics outlive a test: drop earlier tests' observers.
        Notifier.instance.deleteObservers();
    }

    private static ActivityController<ConversationsActivity> open() {
        // Permissions are granted before the activity is built, so setup takes the path that loads
        // the list at once rather than the permission flow that permissionFlow covers.
        Host.grantPermissions();
        ActivityController<ConversationsActivity> c = Robolectric.buildActivity(ConversationsActivity.class).setup();
        // Drains tasks the activity posted to the main looper during setup, so the rows exist
        // before the caller asserts on them.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int count(ConversationsActivity a) {
        // This counts adapter items rather than child views, so rows that have not been laid out
        // are still counted.
        return a.recyclerView.getAdapter().getItemCount();
    }

    /**
     * Inserts an incoming message (type 1) with the given read flag. A new address yields a new
     * thread, as reloadsOnNotifierAndRefreshFlag shows when the count goes from 3 to 4.
     */
    private static void sms(String address, String body, int read) {
        ContentValues v = new ContentValues();
        v.put("address", address);
        v.put("body", body);
        v.put("type", 1);
        v.put("read", read);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms"), v);
    }

    private static int unread(long thread) {
        // Counts the thread's rows whose read is still 0. The try-with-resources closes the cursor
        // even when an assertion later fails.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse("content://sms"),
                null, "thread_id=" + thread + " AND read = 0", null, null)) {
            return c.getCount();
        }
    }

    /** Rows with name or number, snippet, date, unread badge and photo; a tap marks the thread read and opens it. */
    @Test
    public void listsConversationsAndOpensOne() throws Exception {
        ConversationsActivity a = open().get();
        RecyclerView list = a.recyclerView;
        assertEquals(3, count(a));
        View anna = list.getChildAt(0), tom = list.getChildAt(1), unknown = list.getChildAt(2);
        assertEquals("Anna Berg", text(anna, R.id.conversation_name));
        assertEquals("Found a table by the window.", text(anna, R.id.conversation_snippet));
        assertFalse(text(anna, R.id.conversation_date).isEmpty());
        assertEquals(View.VISIBLE, anna.findViewById(R.id.conversation_message_count_holder).getVisibility());
        assertEquals("2", text(anna, R.id.conversation_message_count));
        assertEquals(96, photoWidth(anna));
        assertEquals("Tom Hale", text(tom, R.id.conversation_name));
        assertEquals(View.GONE, tom.findViewById(R.id.conversation_message_count_holder).getVisibility());
        assertEquals(48, photoWidth(tom));
        assertEquals("+15557003000", text(unknown, R.id.conversation_name));

        anna.findViewById(R.id.conversation_holder).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(SingleConversationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1L, started.getLongExtra("threadID", -1));
        // The numbers extra is a ", "-separated list that keeps a trailing separator, even for a
        // single recipient.
        assertEquals("+15552013344, ", started.getStringExtra("numbers"));
        assertEquals("Anna Berg", started.getStringExtra("name"));
        // Marking the thread read is not finished when the click returns. The test therefore polls
        // up to 250 times at 20 ms, about 5 s, and stops as soon as thread 1 has no unread rows.
        for (int i = 0; i < 250 && unread(1) > 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, unread(1));
    }

    private static int photoWidth(View row) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.conversation_image)).getDrawable()).getBitmap().getWidth();
    }

    /** The list follows Notifier updates, and a resume requeries only while REFRESH_DATABASE is set. */
    @Test
    public void reloadsOnNotifierAndRefreshFlag() {
        ActivityController<ConversationsActivity> c = open();
        ConversationsActivity a = c.get();
        sms("+15550001111", "New one", 0);
        // No idle follows, so the requery must happen inside publish itself for the count to read
        // 4 on the next line.
        Notifier.instance.publish(null);
        assertEquals(4, count(a));

        // The menu screens clear the flag, so coming back from one does not requery ...
        a.findViewById(R.id.imgSettings).performClick();
        choose(R.id.itemGeneral);
        sms("+15550002222", "Another", 0);
        // The full pause, stop, restart, resume cycle mimics returning from the settings screen.
        // The fifth message stays hidden because the flag was cleared.
        c.pause().stop().restart().resume();
        assertEquals(4, count(a));
        // ... while a changed flag does.
        a.getSharedPreferences("REFRESH_DATABASE", 0).edit().putBoolean("SHOULD", true).apply();
        c.pause().resume();
        assertEquals(5, count(a));
        // Destroying the activity ends its lifecycle within this test.
        c.destroy();
    }

    /**
     * Precondition: imgSettings has just been clicked, so the latest popup is this activity's
     * menu. The item's listener is called directly rather than through a rendered menu.
     */
    private static void choose(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    /** New-message button, the popup menu's four screens, back finishing when no exit ad is ready. */
    @Test
    public void buttonsMenuAndBack() {
        ConversationsActivity a = open().get();
        a.findViewById(R.id.imgNewSms).performClick();
        assertEquals(NewSMSActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Both arrays are paired by index, so each menu item at position i must open the screen at
        // position i.
        int[] items = {R.id.itemBlockList, R.id.itemAppearance, R.id.itemGeneral, R.id.itemPrivacyPolicy};
        Class<?>[] screens = {BlockListActivity.class, AppearanceActivity.class, GeneralActivity.class, PrivacyPolicyActivity.class};
        for (int i = 0; i < items.length; i++) {
            a.findViewById(R.id.imgSettings).performClick();
            choose(items[i]);
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** With the lock on, the PIN dialog shows over the list. */
    @Test
    public void lockShowsPinDialog() {
        // The preference is written before open(), so the activity already sees the lock when it
        // is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("GENERAL", 0).edit().putBoolean("LOCK_ENABLE", true).apply();
        ConversationsActivity a = open().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PasswordDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The list still loads behind the PIN dialog: all three threads are counted.
        assertEquals(3, count(a));
    }

    /** Permissions missing: rationale dialog -> request -> granted loads the list; denied for good -> settings dialog. */
    @Test
    public void permissionFlow() {
        // The activity is built without setup and without open(), so the rationale flag can be set
        // before onCreate and no permissions are granted.
        ActivityController<ConversationsActivity> c = Robolectric.buildActivity(ConversationsActivity.class);
        ConversationsActivity a = c.get();
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.SEND_SMS", true);
        c.setup();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(rationale);
        assertEquals(a.getString(R.string.permission_have_to), shadowOf(rationale).getTitle().toString());
        // Confirming the rationale is what triggers the request. Idling lets the posted request
        // run.
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertEquals(4, asked.length);
        // Until the permissions are granted, no adapter is created.
        assertNull(a.adapter);
        Host.grantPermissions();
        // 0 is PERMISSION_GRANTED for each of the four requested permissions; after this result
        // the list loads the three threads.
        a.onRequestPermissionsResult(ConversationsActivity.requestCode, asked, new int[]{0, 0, 0, 0});
        assertEquals(3, count(a));

        // Denied with no rationale left: the dialog offers the app's settings page.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.SEND_SMS", false);
        // -1 is PERMISSION_DENIED. With the rationale flag now false, the result shows the dialog
        // that leads to settings.
        a.onRequestPermissionsResult(ConversationsActivity.requestCode, asked, new int[]{-1, -1, -1, -1});
        // On this dialog it is the negative button that opens the app's settings page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + a.getPackageName(), settings.getDataString());
        assertFalse(a.isFinishing());
        // Denied while a rationale is still due: the screen closes.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.SEND_SMS", true);
        // A single denial among otherwise granted results is enough to finish the screen when a
        // rationale is still due.
        a.onRequestPermissionsResult(ConversationsActivity.requestCode, asked, new int[]{-1, 0, 0, 0});
        assertTrue(a.isFinishing());
    }

    /** Rule: blocked ids ("12#" form) leave the conversation list; with none blocked, the block list shows nothing. */
    @Test
    public void blockedSelections() {
        // The ids are written as "1#3#" before the activity opens, so threads 1 and 3 are hidden
        // and only Tom's thread, 2, remains.
        RuntimeEnvironment.getApplication().getSharedPreferences("BLOCKED THREADS", 0).edit().putString("IDs", "1#3#").apply();
        ConversationsActivity a = open().get();
        assertEquals(1, count(a));
        assertEquals("Tom Hale", text(a.recyclerView.getChildAt(0), R.id.conversation_name));

        // a single id, and an empty list (which blocks nothing and leaves the block list empty)
        a.getSharedPreferences("BLOCKED THREADS", 0).edit().putString("IDs", "2#").apply();
        Notifier.instance.publish(null);
        // Blocking only "2#" brings back threads 1 and 3, so two rows show.
        assertEquals(2, count(a));
        a.getSharedPreferences("BLOCKED THREADS", 0).edit().putString("IDs", "").apply();
        Notifier.instance.publish(null);
        assertEquals(3, count(a));
        // BlockListActivity reads the same empty string and lists zero rows.
        BlockListActivity b = Robolectric.buildActivity(BlockListActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) b.findViewById(R.id.recyclerBlockList)).getAdapter().getItemCount());
    }
}
