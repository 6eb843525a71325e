/*
 * The main screen lists every conversation with at least one message, newest first, leaving out
 * threads in the '#'-joined "BLOCKED THREADS" id list. On Android 6 and later, onCreate asks for
 * SMS and contact permissions and builds the list through loadConversations once they are granted,
 * then shows a password dialog if the lock is enabled. The boolean SHOULD in "REFRESH_DATABASE" is
 * shared with other screens: setting it true makes the next onResume re-query through
 * reloadConversations, which then clears it. While resumed, the activity also observes Notifier,
 * whose notifications re-query the list. On resume it closes itself when it is not the default SMS
 * app.
 */
package com.fenrolio.smsapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.MarkThreadReadRunnable;
import app.listeners.ConversationsCancelListener;
import app.listeners.ConversationsDismissListener;
import app.listeners.ConversationsMenuClickListener;
import app.listeners.ConversationsPermissionClickListener;
import app.listeners.ConversationsSettingsClickListener;
import app.listeners.NewSmsClickListener;
import app.adapters.ConversationListAdapter;
import app.ads.AdInitializer;
import app.ads.AdManager;
import app.ads.AppState;
import app.ads.Notifier;
import app.ads.StyledTypefaceSpan;
import app.callbacks.DialogActionListener;
import app.callbacks.ListItemListener;
import app.dialog.PasswordDialog;

import android.widget.PopupMenu;

import com.speed.quickly.sms.messenger.R;

import java.util.Observable;
import java.util.Observer;

public class ConversationsActivity extends Activity implements ListItemListener, Observer, PopupMenu.OnMenuItemClickListener, DialogActionListener, AdManager.FailureCallback {

    /**
     * Left at its default 0 in this class; the same value tags the permission request and is
     * matched in onRequestPermissionsResult.
     */
    public static int requestCode;

    /**
     * Order matters: onRequestPermissionsResult reads grantResults[0] to [3] in this order.
     */
    public static String[] permissions = new String[]{"android.permission.READ_SMS",
            "android.permission.SEND_SMS",
            "android.permission.RECEIVE_SMS",
            "android.permission.READ_CONTACTS"};

    /**
     * Replaced rather than updated on each reload; its cursor is closed before replacement and in
     * onDestroy.
     */
    public ConversationListAdapter adapter;
    public Typeface typeface;
    public TextView titleView;
    public RecyclerView recyclerView;
    public RelativeLayout background;
    /**
     * Cached background index, compared in onResume to detect a change made on another screen.
     */
    public int backgroundPosition = 0;

    @Override
    public void onItemClicked(View view, long threadID, String address, String name) {

        // Stops Notifier-driven reloads while the conversation screen is open; onResume registers
        // this activity again on return.
        Notifier.instance.deleteObserver(this);

        // Started on its own thread so the click returns without waiting for it.
        new Thread(new MarkThreadReadRunnable(ConversationsActivity.this, threadID)).start();

        // Makes the list rebuild from the provider when this screen resumes.
        getSharedPreferences("REFRESH_DATABASE", MODE_PRIVATE).edit().putBoolean("SHOULD", true).apply();

        Intent conversationIntent = new Intent(ConversationsActivity.this, SingleConversationActivity.class);
        conversationIntent.putExtra("threadID", threadID);
        conversationIntent.putExtra("numbers", address);
        conversationIntent.putExtra("name", name);

        startActivity(conversationIntent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversations);

        // Set before anything loads, so the first onResume also re-queries once loadConversations
        // has built the adapter.
        getSharedPreferences("REFRESH_DATABASE", MODE_PRIVATE).edit().putBoolean("SHOULD", true).apply();

        backgroundPosition = getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION", 0);

        background = (RelativeLayout) findViewById(R.id.relativeBG);

        background.setBackgroundResource(getResources().getIdentifier("bg_" + backgroundPosition,
                "drawable", getPackageName()));

        // Kept in a field because showLockDialog and applyMenuFont reuse it; onResume reloads it
        // in case the font preference changed.
        typeface = Typeface.createFromAsset(getAssets(), getString(
                getResources().getIdentifier("font" + getSharedPreferences("FONT_APP", MODE_PRIVATE).getInt("FONT", 1),
                        "string", getPackageName())));

        titleView = (TextView) findViewById(R.id.txtTittle);
        titleView.setTypeface(typeface);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View imgNewSms = findViewById(R.id.imgNewSms);
        imgNewSms.setOnClickListener(new NewSmsClickListener(ConversationsActivity.this));

        View imgSettings = findViewById(R.id.imgSettings);
        imgSettings.setOnClickListener(new ConversationsMenuClickListener(ConversationsActivity.this));

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            getWindow().setStatusBarColor(ContextCompat.getColor(ConversationsActivity.this, R.color.status_bar_color));
        }

        // On Android 6 and later all four permissions must be granted before loading; older
        // versions grant them at install, so the list loads directly.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(ConversationsActivity.this, "android.permission.READ_SMS") != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(ConversationsActivity.this, "android.permission.RECEIVE_SMS") != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(ConversationsActivity.this, "android.permission.SEND_SMS") != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(ConversationsActivity.this, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {

                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(ConversationsActivity.this, "android.permission.READ_SMS") ||
                        ActivityCompat.shouldShowRequestPermissionRationale(ConversationsActivity.this, "android.permission.SEND_SMS") ||
                        ActivityCompat.shouldShowRequestPermissionRationale(ConversationsActivity.this, "android.permission.RECEIVE_SMS") ||
                        ActivityCompat.shouldShowRequestPermissionRationale(ConversationsActivity.this, "android.permission.READ_CONTACTS")) {

                    // A permission was denied earlier, so an explanation dialog comes first; its
                    // OK listener handles the follow-up.
                    AlertDialog.Builder alert = new AlertDialog.Builder(ConversationsActivity.this);

                    alert.setTitle(getString(R.string.permission_have_to));

                    alert.setPositiveButton(getString(R.string.ok), new ConversationsPermissionClickListener(ConversationsActivity.this));

                    alert.create().show();

                } else {

                    // No rationale is needed, for example on the first request, so the system is
                    // asked directly and answers in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(ConversationsActivity.this, permissions, requestCode);
                }
            } else {

                loadConversations();
            }
        } else {

            loadConversations();
        }

        // Checked after the permission flow has started, regardless of its outcome.
        boolean isLockEnabled = getSharedPreferences("GENERAL", MODE_PRIVATE).getBoolean("LOCK_ENABLE", false);
        if (isLockEnabled) {

            showLockDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int receivedRequestCode, String[] requestedPermissions, int[] grantResults) {
        super.onRequestPermissionsResult(receivedRequestCode, requestedPermissions, grantResults);

        if (receivedRequestCode == requestCode) {

            // Results count only when all four came back; an empty array, as when the request is
            // interrupted, changes nothing.
            if (grantResults.length == 4 && (grantResults[0] == PackageManager.PERMISSION_DENIED || grantResults[1] == PackageManager.PERMISSION_DENIED || grantResults[2] == PackageManager.PERMISSION_DENIED || grantResults[3] == PackageManager.PERMISSION_DENIED)) {

                Log.e("TEST", "ELSE GRANA");

                // No rationale for any of the four means the user chose not to be asked again, so
                // only system Settings can grant them; otherwise the screen closes.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(ConversationsActivity.this, requestedPermissions[0]) &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(ConversationsActivity.this, requestedPermissions[1]) &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(ConversationsActivity.this, requestedPermissions[2]) &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(ConversationsActivity.this, requestedPermissions[3])) {

                    Log.e("TEST", "ELSE GRANA ELSE");

                    AlertDialog.Builder alert = new AlertDialog.Builder(ConversationsActivity.this);

                    alert.setTitle(getString(R.string.permission_have_to));

                    alert.setNegativeButton(getString(R.string.settings), new ConversationsSettingsClickListener(ConversationsActivity.this));
                    alert.setPositiveButton(getString(R.string.ok), new ConversationsCancelListener(ConversationsActivity.this));

                    alert.create().show();

                } else {

                    Log.e("TEST", "ELSE GRANA IF");
                    finish();
                }
            } else if (grantResults.length == 4 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED || grantResults[2] == PackageManager.PERMISSION_GRANTED || grantResults[3] == PackageManager.PERMISSION_GRANTED)) {

                Log.v("PERMISSION_TEST", "wams instantiate 1");

                loadConversations();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean isDefault = false;
        try {
            // getDefaultSmsPackage may return null; the resulting exception is caught and leaves
            // isDefault false.
            isDefault = Telephony.Sms.getDefaultSmsPackage(this).equals(getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isDefault) {

            // Closes the screen when this app is not the default SMS app; the steps below still
            // run in this pass.
            finish();
        }

        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                // Clears every notification this app has posted once the list is on screen.
                notificationManager.cancelAll();
            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }

        AppState.getInstance().inForeground = true;

        // A background change also sets the refresh flag, so the list is rebuilt further down in
        // this same resume.
        if (backgroundPosition != getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION", 0)) {

            backgroundPosition = getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION", 0);

            background.setBackgroundResource(getResources().getIdentifier("bg_" + backgroundPosition,
                    "drawable", getPackageName()));

            getSharedPreferences("REFRESH_DATABASE", MODE_PRIVATE).edit().putBoolean("SHOULD", true).apply();
        }

        typeface = Typeface.createFromAsset(getAssets(), getString(
                getResources().getIdentifier("font" + getSharedPreferences("FONT_APP", MODE_PRIVATE).getInt("FONT", 1),
                        "string", getPackageName())));

        titleView.setTypeface(typeface);

        // Paired with deleteObserver in onItemClicked and onDestroy. java.util.Observable ignores
        // an observer it already holds, so repeated resumes register it only once.
        Notifier.instance.addObserver(this);

        // Reads true when the key is missing; the flag is reset after the re-query, so later
        // resumes skip it until some screen sets it again.
        if (getSharedPreferences("REFRESH_DATABASE", MODE_PRIVATE).getBoolean("SHOULD", true)) {

            reloadConversations();
            getSharedPreferences("REFRESH_DATABASE", MODE_PRIVATE).edit().putBoolean("SHOULD", false).apply();
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();

        AppState.getInstance().inForeground = false;
    }

    @Override
    public void update(Observable o, Object arg) {

        // Called when Notifier notifies its observers; each call rebuilds the list from the
        // provider.
        reloadConversations();
    }

    public void showLockDialog() {

        // Uses the current font; being cancelable, a back press dismisses it and the dismiss
        // listener still runs.
        Dialog lockDialog = new PasswordDialog(ConversationsActivity.this, typeface);
        lockDialog.setCancelable(true);
        lockDialog.setOnDismissListener(new ConversationsDismissListener(ConversationsActivity.this));
        try {

            // Showing may throw; the error is only logged and the screen stays as it is.
            lockDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        // The foreground flag is cleared before the exit ad decides whether to close the screen;
        // with no ad shown, the screen closes at once.
        AppState.getInstance().inForeground = false;

        if (!AdManager.getInstance().showExitInterstitial(ConversationsActivity.this.getResources().getInteger(R.integer.Exit), ConversationsActivity.this)) {

            finish();
        }
    }

    @Override
    public void onDialogAction(int id) {

        switch (id) {

            case R.id.btnDialogDefaultSMSOK:

                // Asks the system to make this app the default SMS app, with request code 123456;
                // onResume keeps closing the screen until that is true.
                Intent changeDefaultIntent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                changeDefaultIntent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, getPackageName());

                startActivityForResult(changeDefaultIntent, 123456);
                break;
        }
    }

    /**
     * Marks every unread SMS in the thread as read and seen, one update per message _id; a thread
     * with three unread messages gets three updates.
     */
    public final void markThreadRead(long threadId) {

        Uri uri = Uri.parse("content://sms");
        // A null cursor makes moveToFirst throw; the catch logs it and finally skips the close.
        Cursor cur = getContentResolver().query(uri, null, "thread_id='" + threadId + "' AND read = 0", null, null);
        try {

            if (cur.moveToFirst()) {
                do {
                    String id = cur.getString(cur.getColumnIndex("_id"));
                    Log.e("TAG MARK", "SMS ID: " + id);

                    ContentValues values = new ContentValues();
                    values.put("read", 1);
                    values.put("seen", 1);

                    getContentResolver().update(Uri.parse("content://sms"), values, "_id=" + id, null);

                } while (cur.moveToNext());
            }
        } catch (Exception ex) {

            Log.e("Mark Read", "Error in Read: " + ex.toString());

        } finally {

            if (cur != null) {
                cur.close();
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Each settings entry clears the refresh flag so returning does not re-query; the block
        // list sets it back after an unblock, and onResume catches a background change on its own.
        switch (item.getItemId()) {

            case R.id.itemBlockList:

                getSharedPreferences("REFRESH_DATABASE", MODE_PRIVATE).edit().putBoolean("SHOULD", false).apply();
                startActivity(new Intent(ConversationsActivity.this, BlockListActivity.class));
                return true;

            case R.id.itemAppearance:

                getSharedPreferences("REFRESH_DATABASE", MODE_PRIVATE).edit().putBoolean("SHOULD", false).apply();
                startActivity(new Intent(ConversationsActivity.this, AppearanceActivity.class));
                return true;

            case R.id.itemGeneral:

                getSharedPreferences("REFRESH_DATABASE", MODE_PRIVATE).edit().putBoolean("SHOULD", false).apply();
                startActivity(new Intent(ConversationsActivity.this, GeneralActivity.class));
                return true;

            case R.id.itemPrivacyPolicy:

                getSharedPreferences("REFRESH_DATABASE", MODE_PRIVATE).edit().putBoolean("SHOULD", false).apply();
                startActivity(new Intent(ConversationsActivity.this, PrivacyPolicyActivity.class));
                return true;

            default:
                // Unknown ids fall through to the Activity's default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Removes the observer registration and releases the adapter's cursor.
        Notifier.instance.deleteObserver(this);
        if (adapter != null) {
            adapter.closeCursor();
        }

        try {

            // Clears the ad manager's references to this activity and its callback and drops the
            // shared instance, so the singleton no longer holds the destroyed activity.
            AdManager adManager = AdManager.getInstance();
            if (adManager.activity != null) {
                adManager.activity = null;
            }
            if (adManager.failureCallback != null) {
                adManager.failureCallback = null;
            }
            if (AdManager.instance != null) {
                AdManager.instance = null;
            }
            AdManager.logDebug("destroy ad manager instance!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onFailure(int adId) {

        // Any ad failure closes this screen, whatever the ad id.
        finish();
    }

    // Builds a selection that leaves out the blocked thread ids.
    public final String buildExcludeBlockedSelection() {

        // "12#45#" gives "_id != 12 AND _id != 45 AND "; an empty list gives "", leaving just "
        // message_count > 0" as the selection.
        String blockSelection = "";

        SharedPreferences blockPref = getSharedPreferences("BLOCKED THREADS", MODE_PRIVATE);
        String blockIDs = blockPref.getString("IDs", "");

        String[] resultIDs = blockIDs.split("#");

        if (blockIDs.length() > 0) {

            // Both branches produce the same form; a single id, "12#", gives "_id != 12 AND ".
            if (resultIDs.length > 1) {

                for (int i = 0; i < resultIDs.length - 1; i++) {

                    blockSelection = blockSelection + "_id != " + resultIDs[i] + " AND ";
                }

                blockSelection = blockSelection + "_id != " + resultIDs[resultIDs.length - 1] + " AND ";
            } else {

                blockSelection = blockSelection + "_id != " + resultIDs[resultIDs.length - 1] + " AND ";
            }
        }

        return blockSelection;
    }

    public final void loadConversations() {

        // Ad setup happens only on the paths that load the list, i.e. once permissions allow it.
        AdInitializer.init(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerConversations);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(mLayoutManager);

        String[] projection = new String[]{"_id", "date", "message_count",
                "recipient_ids", "snippet", "snippet_cs",
                "read", "error", "has_attachment"};

        String where = buildExcludeBlockedSelection() + " message_count > 0";

        Uri uri = Uri.parse("content://mms-sms/conversations?simple=true");

        // Same projection, selection and order as reloadConversations; a null cursor leaves
        // adapter null, which also keeps reloads from running.
        Cursor cursor = getContentResolver().query(uri, projection, where, null, "date desc");

        if (cursor != null) {

            adapter = new ConversationListAdapter(ConversationsActivity.this, cursor, this);

            recyclerView.setAdapter(adapter);
        }
    }

    public final void reloadConversations() {

        // Does nothing until loadConversations has created the adapter, e.g. while permissions are
        // still pending.
        if (adapter != null && recyclerView != null) {

            String[] projection = new String[]{"_id", "date", "message_count",
                    "recipient_ids", "snippet", "snippet_cs",
                    "read", "error", "has_attachment"};

            String where = buildExcludeBlockedSelection() + " message_count > 0";

            Uri uri = Uri.parse("content://mms-sms/conversations?simple=true");

            Cursor cursor = getContentResolver().query(uri, projection, where, null, "date desc");

            if (cursor != null) {

                // The old cursor is closed before the new adapter takes over; if the query returns
                // null, the old adapter stays.
                adapter.closeCursor();
                adapter = new ConversationListAdapter(ConversationsActivity.this, cursor, this);

                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Covers the whole title with the app font and the menu color; INCLUSIVE_INCLUSIVE extends the
     * span over text inserted at either end.
     */
    public final void applyMenuFont(MenuItem menuItem) {
        SpannableString spannableString = new SpannableString(menuItem.getTitle());

        spannableString.setSpan(new StyledTypefaceSpan("", typeface, ContextCompat.getColor(ConversationsActivity.this, R.color.conversations_menu_color)),
                0,
                spannableString.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        menuItem.setTitle(spannableString);
    }

    @Override
    public void onMessageLongClicked(int messageId, String messageBody) {

    }

    @Override
    public void onFailedMessageClicked(int messageId, String messageBody) {

    }

    /**
     * Static bridge that forwards to markThreadRead on the given activity.
     */
    public static void markThreadReadFor(ConversationsActivity conversationsActivity, long threadId) {

        conversationsActivity.markThreadRead(threadId);
    }

    /**
     * Static bridge that forwards to applyMenuFont on the given activity.
     */
    public static void applyMenuFontFor(ConversationsActivity conversationsActivity, MenuItem menuItem) {

        conversationsActivity.applyMenuFont(menuItem);
    }
}
