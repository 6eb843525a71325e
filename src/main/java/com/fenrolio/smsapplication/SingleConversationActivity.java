/*
 * Shows one SMS thread from the system SMS provider and lets the user compose, send, delete,
 * resend, edit, forward and copy its messages, keeping unsent text as a draft row of type 3.
 * onCreate checks runtime permissions and then calls initViews, which reads the thread id,
 * recipients, background and font settings and builds the list over a date-ordered cursor that
 * leaves drafts out. reloadMessages, resetAdapter and the Notifier callback update requery the
 * same rows; update is registered in onResume and removed in onPause. The list callbacks store the
 * chosen message id and body before a dialog opens, and onDialogAction later acts on those fields.
 * Sending first writes an outbox row, then hands the text to SmsManager with sent and delivered
 * broadcasts that carry the row id.
 */
package com.fenrolio.smsapplication;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import android.widget.PopupMenu;

import app.listeners.ScrollToEndLayoutListener;
import app.listeners.BackClickListener;
import app.listeners.ConversationKeyboardLayoutListener;
import app.listeners.SingleMessageLengthWatcher;
import app.listeners.SmsSendTask;
import app.listeners.SmsUpdateRunnable;
import app.listeners.TouchDismissListener;
import app.adapters.ConversationAdapter;
import app.dialog.ConversationDetailsDialog;
import app.dialog.DefaultSmsDialog;
import app.dialog.MessageDetailsDialog;
import app.dialog.MessageDialog;
import app.dialog.MessageOptionDialog;
import app.dialog.ResendSmsDialog;
import app.dialog.UniversalDialog;
import app.ads.AppState;
import app.ads.IdNamePair;
import app.ads.MmsThreadIdResolver;
import app.ads.Notifier;
import app.ads.StyledTypefaceSpan;
import app.callbacks.DialogActionListener;
import app.callbacks.ListItemListener;

import com.speed.quickly.sms.messenger.R;
import com.fenrolio.smsapplication.services.ServiceReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements five callback interfaces itself, so Notifier updates, popup menu picks, list item
 * events, dialog buttons and view clicks all arrive in methods of this one activity.
 */
public class SingleConversationActivity extends Activity implements Observer, PopupMenu.OnMenuItemClickListener, ListItemListener, DialogActionListener, View.OnClickListener
{
    /**
     * -1 means the intent carried no thread; initViews then skips building the list, so
     * recyclerView and conversationAdapter stay null and the requery methods must not be reached.
     */
    public long threadId = -1L;
    public EditText messageEditText;
    public RecyclerView recyclerView;
    /**
     * Filled in initViews by splitting the "numbers" extra on ", ", e.g. "555, 777" gives two
     * entries; used as the send targets and as the draft address.
     */
    public ArrayList<String> recipientNumbers = new ArrayList<String>();
    public RelativeLayout backgroundLayout;
    /**
     * Set from the messageId argument of onMessageLongClicked and onFailedMessageClicked, and used as the _id value in the
     * delete selections below. -1 means nothing is selected, and the deletes are skipped.
     */
    public int selectedMessageId = -1;
    /**
     * Body of the message last long-pressed or tapped as failed; forward, copy, resend and edit in
     * onDialogAction read it.
     */
    public String selectedMessageBody = "";
    /**
     * Full-screen scaled copy of the chosen bg_<n> drawable; rebuilt by loadBackground when
     * onResume sees a different position.
     */
    public Bitmap backgroundBitmap = null;
    /**
     * When non-null, loadBackground also rebuilds it as a lower slice of the new background.
     */
    public Bitmap croppedBitmap = null;
    /**
     * Index n of the drawable "bg_<n>"; onResume compares it with the stored preference to decide
     * whether the background must be reloaded.
     */
    public int backgroundPosition = 0;
    /**
     * Set by the delete actions so the next reloadMessages keeps the current scroll position;
     * reloadMessages clears it after one use.
     */
    public boolean skipNextRefresh = false;
    public MessageDialog messageDialog;
    public TextView counterTextView;
    /**
     * Attached to messageEditText in initViews, so it sees every change to the typed text.
     */
    public TextWatcher textWatcher = new SingleMessageLengthWatcher(this);
    /**
     * touchMoved and touchStartY are read and written through the static accessors below, which
     * the list's touch listener is given this activity to use.
     */
    public boolean touchMoved = false;
    public int touchStartY = 0;
    public TextView titleTextView;
    public ImageView backButton;
    public ImageView settingsButton;
    public ImageView muteButton;
    public ImageView cancelButton;
    public ImageView sendButton;
    public ConversationAdapter conversationAdapter;
    public ProgressBar progressBar;
    /**
     * A single Toast is kept so each new message cancels the one still showing instead of queueing
     * behind it.
     */
    public Toast toast;
    /**
     * Holds the delayed-send thread started from the send button; the cancel button interrupts and
     * joins it.
     */
    public Thread sendingThread;
    /**
     * The same instance is added to the background layout's tree observer in initViews and removed
     * in onDestroy; removal only works with the identical object.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ConversationKeyboardLayoutListener(this);
    /**
     * Filled in initViews; loadBackground scales to its width and height, so it must not run
     * before initViews.
     */
    public DisplayMetrics displayMetrics;
    public Typeface typeface;
    /**
     * When true, the next reloadMessages that finds the thread empty clears the flag instead of
     * closing the screen; resend and edit set it because they delete the row before replacing it.
     */
    public boolean editingDraft = false;

    // Accessors used by the helper listeners and tasks of this screen
    public static boolean isTouchMoved(SingleConversationActivity singleConversationActivity)
    {
        return singleConversationActivity.touchMoved;
    }

    public static int getTouchStartY(SingleConversationActivity singleConversationActivity)
    {
        return singleConversationActivity.touchStartY;
    }

    public static String getMessageText(SingleConversationActivity singleConversationActivity)
    {
        // Returns "" rather than throwing when the editor has not been created yet.
        return singleConversationActivity.messageEditText != null ? singleConversationActivity.messageEditText.getText().toString() : "";
    }

    public static void refreshMessages(SingleConversationActivity singleConversationActivity)
    {
        // Static bridge that lets helper classes outside this activity trigger a requery.
        singleConversationActivity.reloadMessages();
    }

    /**
     * Returns the value it stored so a caller can assign and test in one expression.
     */
    public static boolean setTouchMoved(SingleConversationActivity singleConversationActivity, boolean value)
    {
        singleConversationActivity.touchMoved = value;
        return value;
    }

    public static int setTouchStartY(SingleConversationActivity singleConversationActivity, int value)
    {
        singleConversationActivity.touchStartY = value;
        return value;
    }

    /**
     * Static bridge to the instance sendMessages, taking the number list and the text to send.
     */
    public static void sendMessages(SingleConversationActivity singleConversationActivity, ArrayList<String> numbers, String message)
    {
        singleConversationActivity.sendMessages(numbers, message);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initViews()
    {
        // The thread id comes from the "threadID" extra and stays -1 when the extra is missing.
        threadId = getIntent().getLongExtra("threadID", -1L);
        // The dialog is built once here and made non-cancelable; DeleteConversationTask shows it
        // while the thread is deleted and dismisses it afterwards.
        messageDialog = new MessageDialog(this);
        messageDialog.setCancelable(false);

        progressBar = (ProgressBar) findViewById(R.id.progressBarSeconds);

        displayMetrics = new DisplayMetrics();
        // Screen size in pixels, used to scale the background bitmap to fill the display.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // A per-thread key such as "POSITION42" for thread 42 wins; -1 means it was never set, and
        // then the global "POSITION" value (default 0) is used.
        backgroundPosition = getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION" + threadId, -1);
        if (backgroundPosition == -1)
        {
            backgroundPosition = getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION", 0);
        }
        // Looks the drawable up by name, e.g. position 3 gives "bg_3"; any exception from decoding
        // or scaling here is caught in onCreate, which shows a toast and finishes.
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("bg_" + backgroundPosition, "drawable", getPackageName()));
        backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, displayMetrics.widthPixels, displayMetrics.heightPixels, true);
        backgroundLayout = (RelativeLayout) findViewById(R.id.relativeBG);

        backgroundLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Keeps the status bar visible and lets the window resize for the soft keyboard, so the
        // input row stays above it and the keyboard layout listener sees the layout change.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }

        messageEditText = (EditText) findViewById(R.id.etxSingleConversationMessageText);
        messageEditText.addTextChangedListener(textWatcher);

        sendButton = (ImageView) findViewById(R.id.imgSend);
        sendButton.setOnClickListener(this);

        cancelButton = (ImageView) findViewById(R.id.imgCancelSMS);
        cancelButton.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.imgBack);
        backButton.setOnClickListener(this);

        muteButton = (ImageView) findViewById(R.id.imgNotificationMute);
        muteButton.setOnClickListener(this);

        settingsButton = (ImageView) findViewById(R.id.imgSettings);
        settingsButton.setOnClickListener(this);

        String title = getIntent().getStringExtra("name");

        // The font number picks the string resource "font<n>", whose text is the asset path; a
        // per-thread "FONT<threadId>" key wins, else the global "FONT" value (default 1) is used,
        // e.g. FONT = 2 loads the asset named by string resource font2.
        if (getSharedPreferences("FONT_APP", MODE_PRIVATE).getInt("FONT" + threadId, -1) == -1)
        {
            typeface = Typeface.createFromAsset(getAssets(), getString(getResources().getIdentifier("font" + getSharedPreferences("FONT_APP", MODE_PRIVATE).getInt("FONT", 1), "string", getPackageName())));
        }
        else
        {
            // This branch runs only when the per-thread key exists, so its default of 1 is never
            // used.
            typeface = Typeface.createFromAsset(getAssets(), getString(getResources().getIdentifier("font" + getSharedPreferences("FONT_APP", MODE_PRIVATE).getInt("FONT" + threadId, 1), "string", getPackageName())));
        }
        counterTextView = (TextView) findViewById(R.id.txtCounter);
        counterTextView.setTypeface(typeface);

        titleTextView = (TextView) findViewById(R.id.txtTittle);
        titleTextView.setTypeface(typeface);
        titleTextView.setText(title);

        messageEditText.setTypeface(typeface);

        // The "numbers" extra must be present; a missing extra throws here and onCreate catches
        // it. String.split always returns at least one element, so the list is never empty
        // afterwards.
        String[] numbers = getIntent().getStringExtra("numbers").split(", ");
        Collections.addAll(recipientNumbers, numbers);

        // Restores an unsent draft into the editor; getDraft yields "" when there is none or the
        // app is not the default SMS app.
        messageEditText.setText(getDraft(threadId).name);

        if (threadId != -1L)
        {
            Uri allSms = Uri.parse("content://sms");
            String[] reqCols = {"_id", "address", "body", "date", "type", "status", "date_sent"};

            // type != 3 leaves draft rows out and "date asc" puts the newest message last, so
            // position count - 1 is the bottom of the list.
            Cursor cursor = getContentResolver().query(allSms, reqCols, "thread_id='" + threadId + "' AND type != 3", null, "date asc");

            recyclerView = (RecyclerView) findViewById(R.id.recyclerSingleConversation);
            // The adapter receives this activity as its ListItemListener, which routes long
            // presses and failed-message taps back to onMessageLongClicked and
            // onFailedMessageClicked.
            conversationAdapter = new ConversationAdapter(this, cursor, this, threadId, recipientNumbers);

            // Vertical and not reversed, so the oldest message is at the top, matching the
            // ascending cursor order.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            recyclerView.setLayoutManager(mLayoutManager);

            recyclerView.setAdapter(conversationAdapter);

            if (cursor != null)
            {
                recyclerView.scrollToPosition(cursor.getCount() - 1);
            }

            // Mute state is stored under the thread id as a string; the mute button case in
            // onClick toggles the same key, so both places must use the same key form.
            if (getSharedPreferences("NOTIFICATION_MUTE_PREF", MODE_PRIVATE).getBoolean(String.valueOf(threadId), false))
            {
                muteButton.setImageResource(R.drawable.btn_notification_mute);
            }
            else
            {
                muteButton.setImageResource(R.drawable.btn_notification);
            }

            recyclerView.addOnLayoutChangeListener(new ScrollToEndLayoutListener(this));

            // The touch listener is handed this activity and works through the static touch
            // accessors above.
            recyclerView.setOnTouchListener(new TouchDismissListener(this));
        }

        // A view holds only one OnClickListener, so this replaces the listener set on the same
        // view earlier and BackClickListener, not the imgBack case in onClick, handles taps on the
        // back button.
        findViewById(R.id.imgBack).setOnClickListener(new BackClickListener(this));
    }

    /**
     * Requeries the thread and swaps the cursor into the existing adapter; needs
     * conversationAdapter and recyclerView from initViews. A null cursor changes nothing.
     */
    public final void reloadMessages()
    {
        Uri allSms = Uri.parse("content://sms");
        String[] reqCols = {"_id", "address", "body", "date", "type", "status", "date_sent"};
        Cursor cursor = getContentResolver().query(allSms, reqCols, "thread_id='" + threadId + "' AND type != 3", null, "date asc");

        if (cursor != null && cursor.getCount() > 0)
        {
            conversationAdapter.changeCursor(cursor);

            // A delete sets the flag so the list stays where the user was; any other reload jumps
            // to the newest message.
            if (skipNextRefresh)
            {
                skipNextRefresh = false;
            }
            else
            {
                recyclerView.scrollToPosition(cursor.getCount() - 1);
            }
        }
        else if (cursor != null && cursor.getCount() == 0)
        {
            // The thread has no visible messages left: the unused cursor is closed and the
            // thread's remaining draft rows are removed, so no row of type 3 keeps the thread
            // alive.
            cursor.close();
            getContentResolver().delete(Uri.parse("content://sms"), "thread_id='" + threadId + "' AND type = 3", null);

            // During resend or edit the thread may be empty only for a moment, so the screen stays
            // open once and the flag is reset; otherwise an empty thread closes the screen.
            if (editingDraft)
            {
                editingDraft = false;
            }
            else
            {
                finish();
            }
        }
    }

    /**
     * Builds a brand new adapter over a fresh cursor instead of swapping the cursor, and jumps to
     * the newest message; onActivityResult uses it after avatar, bubble or typeface settings
     * change.
     */
    public final void resetAdapter()
    {
        Uri allSms = Uri.parse("content://sms");
        String[] reqCols = {"_id", "address", "body", "date", "type", "status", "date_sent"};

        Cursor cursor = getContentResolver().query(allSms, reqCols, "thread_id='" + threadId + "' AND type != 3", null, "date asc");

        conversationAdapter = new ConversationAdapter(this, cursor, this, threadId, recipientNumbers);
        recyclerView.setAdapter(conversationAdapter);
        if (cursor != null)
        {
            recyclerView.scrollToPosition(cursor.getCount() - 1);
        }
    }

    /**
     * getDefaultSmsPackage can return null when no default SMS app is set; the resulting exception
     * is caught and treated as not default. Only the default SMS app may write to the SMS
     * provider, so every write path checks this first.
     */
    public final boolean isDefaultSmsApp()
    {
        try
        {
            String packageName = getPackageName();

            return Telephony.Sms.getDefaultSmsPackage(this).equals(packageName);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code matches the one used to start the conversation settings screen. A block
        // result appends the thread id and a '#', e.g. "" becomes "42#" and then "42#7#", before
        // leaving through onBackPressed.
        if (requestCode == 888888 && resultCode == SingleConversationSettingsActivity.RESULT_BLOCK)
        {
            String blockedThreads = getSharedPreferences("BLOCKED THREADS", Activity.MODE_PRIVATE).getString("IDs", "");
            blockedThreads += threadId + "#";
            getSharedPreferences("BLOCKED THREADS", Activity.MODE_PRIVATE).edit().putString("IDs", blockedThreads).apply();
            // finish only schedules closing, so the settings checks below still run after this
            // call.
            onBackPressed();
        }
        // onMenuItemClick resets the three CHANGED flags to false before opening settings, so true
        // here means settings changed that item; avatar and bubble share one rebuild, hence the
        // else-if, while the typeface check stands alone because it also restyles the title and
        // editor.
        if (getSharedPreferences("AVATAR_IMAGE", MODE_PRIVATE).getBoolean("CHANGED", false))
        {
            Log.e("AVATAR IMAGE", "CHANGED");
            resetAdapter();
        }
        else if (getSharedPreferences("BUBBLE", MODE_PRIVATE).getBoolean("CHANGED", false))
        {
            Log.e("BUBBLE", "CHANGED");
            resetAdapter();
        }
        if (getSharedPreferences("TYPEFACE", MODE_PRIVATE).getBoolean("CHANGED", false))
        {
            Log.e("TYPEFACE", "CHANGED");
            // Same per-thread-then-global font lookup as in initViews, repeated so the new choice
            // takes effect without recreating the screen.
            if (getSharedPreferences("FONT_APP", MODE_PRIVATE).getInt("FONT" + threadId, -1) == -1)
            {
                typeface = Typeface.createFromAsset(getAssets(), getString(getResources().getIdentifier("font" + getSharedPreferences("FONT_APP", MODE_PRIVATE).getInt("FONT", 1), "string", getPackageName())));
            }
            else
            {
                typeface = Typeface.createFromAsset(getAssets(), getString(getResources().getIdentifier("font" + getSharedPreferences("FONT_APP", MODE_PRIVATE).getInt("FONT" + threadId, 1), "string", getPackageName())));
            }
            titleTextView.setTypeface(typeface);
            messageEditText.setTypeface(typeface);
            resetAdapter();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Draft handling needs the default SMS role; without it the screen simply closes and the
        // typed text is not kept.
        if (isDefaultSmsApp())
        {
            IdNamePair draft = getDraft(threadId);

            // Blank or whitespace-only text means there is nothing to keep: an existing draft row
            // (id not -1) is deleted, and a failing delete is logged and ignored.
            if (messageEditText.getText().toString().trim().isEmpty())
            {
                try
                {
                    if (draft.id != -1)
                    {
                        Log.e("DRAFT", "NO DRAFT TO SAVE: " + getContentResolver().delete(Uri.parse("content://sms/" + draft.id), null, null));
                    }
                }
                catch (Exception e)
                {
                    Log.e("EXCEPTION", "CAN'T DELETE DRAFT ON BACK PRESSED");
                }
            }
            else
            {
                Log.e("DRAFT", "TRYING TO SAVE NEW DRAFT");

                // No stored draft body means no draft yet, so a new type 3 row is inserted in the
                // draft table for this thread.
                if (draft.name.isEmpty())
                {
                    Log.e("DRAFT", "NO DRAFT SAVED BEFORE");

                    String addresses;
                    // Group recipients are joined with spaces and a trailing space, e.g. ["555",
                    // "777"] gives "555 777 ".
                    if (recipientNumbers.size() > 1)
                    {
                        String fixedString = "";
                        for (String num : recipientNumbers)
                        {
                            fixedString += num + " ";
                        }
                        addresses = fixedString;
                    }
                    else
                    {
                        addresses = recipientNumbers.get(0);
                    }

                    ContentValues values = new ContentValues();
                    values.put("address", addresses);
                    values.put("body", messageEditText.getText().toString());
                    values.put("date", String.valueOf(System.currentTimeMillis()));
                    values.put("type", "3");
                    values.put("read", 1);
                    values.put("thread_id", threadId);
                    getContentResolver().insert(Uri.parse("content://sms/draft"), values);
                }
                else if (!draft.name.equals(messageEditText.getText().toString()))
                {
                    Log.e("DRAFT", "UPDATE EXISTING DRAFT");
                    ContentValues values = new ContentValues();
                    values.put("body", messageEditText.getText().toString());
                    getContentResolver().update(Uri.parse("content://sms/draft"), values, "thread_id = '" + threadId + "' AND _id = '" + draft.id + "'", null);
                }
                else
                {
                    Log.e("DRAFT", "NO NEED TO UPDATE EXISTING DRAFT");
                }
            }
        }

        // Cleared before finishing so other parts of the app reading AppState no longer treat this
        // thread as on screen.
        AppState.getInstance().singleConvoOnScreen = false;
        finish();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.imgBack:
                onBackPressed();
                break;

            // Reads the current mute flag, stores its negation, then reads it back to pick the
            // matching icon.
            case R.id.imgNotificationMute:
            {
                boolean status = getSharedPreferences("NOTIFICATION_MUTE_PREF", MODE_PRIVATE).getBoolean(String.valueOf(threadId), false);
                getSharedPreferences("NOTIFICATION_MUTE_PREF", MODE_PRIVATE).edit().putBoolean(String.valueOf(threadId), !status).apply();
                if (getSharedPreferences("NOTIFICATION_MUTE_PREF", MODE_PRIVATE).getBoolean(String.valueOf(threadId), false))
                {
                    muteButton.setImageResource(R.drawable.btn_notification_mute);
                }
                else
                {
                    muteButton.setImageResource(R.drawable.btn_notification);
                }
                break;
            }

            // Cancels a delayed send: interrupt asks the send thread to stop and join waits on the
            // UI thread until it has ended, then the send button returns and the progress bar is
            // reset and hidden.
            case R.id.imgCancelSMS:
            {
                try
                {
                    sendingThread.interrupt();
                    sendingThread.join();
                    sendingThread = null;
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                if (toast != null)
                {
                    toast.cancel();
                }
                toast = Toast.makeText(this, getString(R.string.sending_canceled),
                        Toast.LENGTH_SHORT);
                toast.show();
                sendButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                progressBar.setProgress(1);
                progressBar.setVisibility(View.GONE);
                break;
            }

            case R.id.imgSend:
            {
                // Without the default SMS role, a dialog offering to change the default is shown
                // instead; its OK button comes back as btnDialogDefaultSMSOK.
                if (isDefaultSmsApp())
                {
                    ArrayList<String> contactNumbers = recipientNumbers;
                    String message = messageEditText.getText().toString();

                    // Only the exact empty string is refused; text made of spaces is still sent.
                    if (!message.equals(""))
                    {
                        // With delayed sending enabled and a positive delay from
                        // "DELAY_SMS"/"VALUE", the send button is swapped for cancel, a progress
                        // bar appears and SmsSendTask runs on its own thread; a zero delay or
                        // disabled setting sends at once and clears the editor.
                        if (getSharedPreferences("GENERAL", MODE_PRIVATE).getBoolean("DELAYED_ENABLE", false))
                        {
                            int milliseconds = getSharedPreferences("DELAY_SMS", MODE_PRIVATE).getInt("VALUE", 0);
                            if (milliseconds > 0)
                            {
                                sendButton.setVisibility(View.GONE);
                                cancelButton.setVisibility(View.VISIBLE);
                                progressBar.setProgress(1);
                                progressBar.setVisibility(View.VISIBLE);
                                if (toast != null)
                                {
                                    toast.cancel();
                                }
                                toast = Toast.makeText(this, getString(R.string.sending_delayed_sms),
                                        Toast.LENGTH_SHORT);
                                toast.show();
                                // Integer division, e.g. a value of 20 gives 5 and a value of 30
                                // gives 3; SmsSendTask receives this increment together with the
                                // delay.
                                int progressIncrement = 100 / milliseconds;

                                sendingThread = new Thread(new SmsSendTask(this, milliseconds, progressIncrement,
                                        contactNumbers,
                                        message));
                                sendingThread.start();
                            }
                            else
                            {
                                sendMessages(contactNumbers, message);
                                messageEditText.setText("");
                            }
                        }
                        else
                        {
                            sendMessages(contactNumbers, message);
                            messageEditText.setText("");
                        }
                    }
                    else
                    {
                        if (toast != null)
                        {
                            toast.cancel();
                        }
                        toast = Toast.makeText(this, getString(R.string.cant_send_empty_message),
                                Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
                else
                {
                    DefaultSmsDialog dfDialog = new DefaultSmsDialog(this, this);
                    dfDialog.show();
                }
                break;
            }

            // Builds the popup menu and restyles every title with the conversation typeface and
            // menu color over its full length; choices arrive in onMenuItemClick.
            case R.id.imgSettings:
            {
                PopupMenu popupMenu = new PopupMenu(this, view);
                popupMenu.setOnMenuItemClickListener(this);
                popupMenu.getMenuInflater().inflate(R.menu.single_conversation_menu, popupMenu.getMenu());

                Menu menu = popupMenu.getMenu();
                for (int i = 0; i < menu.size(); i++)
                {
                    MenuItem menuItem = menu.getItem(i);

                    SpannableString mNewTitle = new SpannableString(menuItem.getTitle());
                    mNewTitle.setSpan(new StyledTypefaceSpan("", typeface, ContextCompat.getColor(this, R.color.single_conversation_menu_color)),
                            0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    menuItem.setTitle(mNewTitle);
                }

                popupMenu.show();
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_conversation);
        // From API 23 all four runtime permissions must already be granted or the screen closes
        // without building anything; below API 23 they are granted at install and initViews runs
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED)
            {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED)
                {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED)
                    {
                        if (ContextCompat.checkSelfPermission(this,
                                        Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
                        {
                            try
                            {
                                initViews();
                            }
                            catch (Exception | OutOfMemoryError e)
                            {
                                e.printStackTrace();
                                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                        else
                        {
                            finish();
                        }
                    }
                    else
                    {
                        finish();
                    }
                }
                else
                {
                    finish();
                }
            }
            else
            {
                finish();
            }
        }
        else
        {
            try
            {
                initViews();
            }
            catch (Exception | OutOfMemoryError e)
            {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Also removed in onPause; java.util.Observable ignores removing an observer that is not
        // registered, so the second removal is harmless.
        Notifier.instance.deleteObserver(this);
        if (backgroundLayout != null)
        {
            backgroundLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        if (conversationAdapter != null)
        {
            // The contact photo held by the adapter is recycled and the reference cleared, so
            // nothing later draws the recycled bitmap.
            Bitmap contactPhoto = conversationAdapter.contactPhoto;
            if (contactPhoto != null)
            {
                contactPhoto.recycle();
                conversationAdapter.contactPhoto = null;
            }
        }
        // Dismissed so the dialog's window is not left attached to a destroyed activity.
        if (messageDialog != null)
        {
            messageDialog.dismiss();
            messageDialog = null;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.itemViewDetails:
                // The thread id is cast to int for the dialogs and the settings intent.
                new ConversationDetailsDialog(this, (int) threadId).show();
                return true;

            case R.id.itemDeleteConversation:
                // The confirmation dialog calls back with btnDialogUniversalYes, which runs
                // DeleteConversationTask in onDialogAction.
                new UniversalDialog(this, this, getString(R.string.do_you_really_want_to_delete_this_conversation), (int) threadId).show();
                return true;

            case R.id.itemConversationSettings:
            {
                // The CHANGED flags are reset before launch so onActivityResult can tell which
                // settings the user changed on the settings screen.
                getSharedPreferences("AVATAR_IMAGE", Activity.MODE_PRIVATE).edit().putBoolean("CHANGED", false).apply();
                getSharedPreferences("TYPEFACE", Activity.MODE_PRIVATE).edit().putBoolean("CHANGED", false).apply();
                getSharedPreferences("BUBBLE", Activity.MODE_PRIVATE).edit().putBoolean("CHANGED", false).apply();

                Intent conversationSettingsIntent = new Intent(this, SingleConversationSettingsActivity.class);
                conversationSettingsIntent.putExtra("threadID", (int) threadId);

                // The result comes back to onActivityResult under the same request code.
                startActivityForResult(conversationSettingsIntent, 888888);
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stops provider-change callbacks while the screen is not in the foreground; onResume
        // registers again.
        Notifier.instance.deleteObserver(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // finish does not stop this method, so the observer is still added and onPause later
        // removes it.
        if (!isDefaultSmsApp()) finish();
        Notifier.instance.addObserver(this);
        AppState.getInstance().singleConvoOnScreen = true;

        // Uses the per-thread background if one is stored, else the global one; the bitmap is
        // rebuilt only when the stored position differs from the one shown, e.g. stored 3 against
        // current 0 loads bg_3.
        if (getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION" + threadId, -1) != -1)
        {
            if (backgroundPosition != getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt(
                            "POSITION" + threadId, 0))
            {
                backgroundPosition = getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt(
                        "POSITION" + threadId,
                        0);
                loadBackground(backgroundPosition);
                backgroundLayout.setBackground(new BitmapDrawable(
                        getResources(), backgroundBitmap));
            }
        }
        else
        {
            if (backgroundPosition != getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt(
                            "POSITION",
                            0))
            {
                backgroundPosition = getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt(
                        "POSITION",
                        0);
                loadBackground(backgroundPosition);
                backgroundLayout.setBackground(new BitmapDrawable(
                        getResources(), backgroundBitmap));
            }
        }
    }

    @Override
    public void onUserLeaveHint()
    {
        super.onUserLeaveHint();
        // Called when the user leaves by pressing home or switching apps, so AppState stops
        // treating this thread as on screen even though no finish happened.
        AppState.getInstance().singleConvoOnScreen = false;
    }

    /**
     * Notifier callback: on a non-empty result it swaps the cursor, jumps to the newest message
     * and marks that last row read and seen on a separate thread via SmsUpdateRunnable; an empty
     * or null result is passed to reloadMessages, which may close the screen.
     */
    @Override
    public void update(Observable o, Object arg)
    {
        Cursor cursor;

        Uri allSms = Uri.parse("content://sms");
        String[] reqCols = {"_id", "address", "body", "date", "type", "status", "date_sent"};

        cursor = getContentResolver().query(allSms, reqCols, "thread_id='" + threadId + "' AND type != 3", null, "date asc");

        if (cursor != null && cursor.getCount() > 0)
        {
            conversationAdapter.changeCursor(cursor);

            recyclerView.scrollToPosition(cursor.getCount() - 1);

            cursor.moveToLast();
            // After moveToLast the cursor points at the newest row because of the "date asc"
            // order.
            int idOfSms = cursor.getInt(cursor.getColumnIndex("_id"));
            ContentValues values = new ContentValues();
            values.put("read", 1);
            values.put("seen", 1);
            new Thread(new SmsUpdateRunnable(this, values, idOfSms)).start();
        }
        else
        {
            if (cursor != null)
            {
                cursor.close();
            }
            reloadMessages();
        }
    }

    @Override
    public void onMessageLongClicked(int messageId, String messageBody)
    {
        // The dialog is shown before the fields are set, but its buttons only act on a later tap,
        // so onDialogAction always sees this selection.
        new MessageOptionDialog(this, this, (int) threadId).show();
        selectedMessageId = messageId;
        selectedMessageBody = messageBody;
    }

    /**
     * Required by ListItemListener; a plain tap on a message does nothing on this screen.
     */
    @Override
    public void onItemClicked(View view, long threadID, String numbers, String names)
    {
    }

    @Override
    public void onFailedMessageClicked(int messageId, String messageBody)
    {
        // Tapping a failed message offers resend, delete and edit through ResendSmsDialog; the
        // choice arrives in onDialogAction using the fields set here.
        new ResendSmsDialog(this, this, (int) threadId).show();
        selectedMessageId = messageId;
        selectedMessageBody = messageBody;
    }

    /**
     * Resolves the thread for the recipients, then for each entry that matches Patterns.PHONE
     * writes an outbox row, reads back its id and sends the text; entries that fail the pattern
     * only get a toast.
     */
    public final void sendMessages(ArrayList<String> contactNamesAndNumbers, String message)
    {
        try
        {
            long threadID;

            // Several recipients are passed as a set, so duplicates collapse before the group
            // thread is looked up or created; one recipient is passed as a plain string.
            if (contactNamesAndNumbers.size() > 1)
            {
                HashSet<String> numbers = new HashSet<String>(contactNamesAndNumbers);
                threadID = MmsThreadIdResolver.getOrCreateThreadId(this, numbers);
            }
            else
            {
                threadID = MmsThreadIdResolver.getOrCreateThreadId(this, contactNamesAndNumbers.get(0));
            }

            // -1 from the resolver means no thread could be found or created, and nothing is sent.
            if (threadID != -1L)
            {
                // Declared outside the loop, so if reading an id fails the previous recipient's id
                // (or 0 for the first) is reused.
                int smsID = 0;

                for (int i = 0; i < contactNamesAndNumbers.size(); i++)
                {
                    if (Patterns.PHONE.matcher(contactNamesAndNumbers.get(i)).matches())
                    {
                        ContentValues values = new ContentValues();
                        values.put("address", contactNamesAndNumbers.get(i));
                        values.put("body", message);
                        values.put("date", String.valueOf(System.currentTimeMillis()));
                        values.put("thread_id", threadID);
                        values.put("status", "32");
                        values.put("read", 1);
                        values.put("seen", 1);
                        // Type 4 is the outbox and status 32 is pending in Telephony.Sms. The row
                        // is written before sending, so the id can travel in the sent and
                        // delivered broadcasts.
                        values.put("type", "4");
                        Uri uri = getContentResolver().insert(Uri.parse("content://sms"), values);
                        Cursor idCursor;

                        if (uri != null)
                        {
                            // The insert URI names the new row directly; when insert returns null
                            // the first row of the outbox is read instead.
                            idCursor = getContentResolver().query(uri, new String[]{"_id"}, null, null, null);
                        }
                        else
                        {
                            idCursor = getContentResolver().query(Uri.parse("content://sms/outbox"), new String[]{"_id"}, null, null,
                                    null);
                        }

                        if (idCursor != null && idCursor.moveToFirst())
                        {
                            smsID = idCursor.getInt(0);
                            idCursor.close();
                        }
                        else if (idCursor != null)
                        {
                            idCursor.close();
                        }

                        Log.e("TEST ID", getPackageName() + ".SMS_SENT");
                        Log.e("TEST ID", getPackageName() + ".SMS_DELIVERED");

                        // The row id rides in both broadcasts so the receiver can update the right
                        // message's status.
                        Intent iSent = new Intent("com.receiver.tupe.SMS_SENT");
                        iSent.putExtra("smsID", smsID);
                        // Request code smsID + i, e.g. row 120 for i = 0 and row 121 for i = 1
                        // give codes 120 and 122, keeps each recipient's PendingIntent separate so
                        // FLAG_UPDATE_CURRENT does not overwrite another's extras; sent and
                        // delivered differ by action, so sharing a code does not merge them.
                        PendingIntent sentPI = PendingIntent.getBroadcast(this, smsID + i, iSent,
                                PendingIntent.FLAG_UPDATE_CURRENT);

                        Intent iDelivered = new Intent("com.receiver.tupe.SMS_DELIVERED");
                        iDelivered.putExtra("smsID", smsID);
                        PendingIntent deliveredPI = PendingIntent.getBroadcast(this, smsID + i,
                                iDelivered, PendingIntent.FLAG_UPDATE_CURRENT);
                        SmsManager smsManager = SmsManager.getDefault();

                        // Above one part (160 7-bit or 70 Unicode characters), SmsManager splits the
                        // text into parts, and it goes out as one multipart message.
                        if (smsManager.divideMessage(message).size() > 1)
                        {
                            ArrayList<String> divided = smsManager.divideMessage(message);

                            ArrayList<PendingIntent> sentPIList = new ArrayList<PendingIntent>();
                            sentPIList.add(sentPI);

                            ArrayList<PendingIntent> deliveredPIList = new ArrayList<PendingIntent>();
                            deliveredPIList.add(deliveredPI);

                            smsManager.sendMultipartTextMessage(contactNamesAndNumbers.get(i), null, divided,
                                    sentPIList, deliveredPIList);
                        }
                        else
                        {
                            smsManager.sendTextMessage(contactNamesAndNumbers.get(i), null, message, sentPI, deliveredPI);
                        }

                        // From API 26 a service started from the background must be started as a
                        // foreground service.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        {
                            startForegroundService(new Intent(this, ServiceReceiver.class));
                        }
                    }
                    else
                    {
                        if (toast != null)
                        {
                            toast.cancel();
                        }
                        toast = Toast.makeText(this,
                                getString(R.string.cant_send_sms_to) + " " + contactNamesAndNumbers.get(i),
                                Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }

                Log.e("RECEIVER", "MESSAGE SENT");
                // Sets the "REFRESH_DATABASE"/"SHOULD" flag after a send.
                getSharedPreferences("REFRESH_DATABASE", Activity.MODE_PRIVATE).edit().putBoolean("SHOULD", true).apply();
                try
                {
                    // The draft for the resolved thread is removed once its text has gone out; any
                    // failure, including when no draft exists, is only logged.
                    IdNamePair draft = getDraft(threadID);
                    getContentResolver().delete(Uri.parse("content://sms/" + draft.id), null, null);
                }
                catch (Exception e)
                {
                    Log.e("EXCEPTION", "CAN'T DELETE DRAFT");
                }

                // The list is reloaded here unless delayed sending is enabled with a positive
                // delay.
                if (getSharedPreferences("GENERAL", MODE_PRIVATE).getBoolean("DELAYED_ENABLE", false))
                {
                    int milliseconds = getSharedPreferences("DELAY_SMS", MODE_PRIVATE).getInt("VALUE", 0);
                    if (milliseconds <= 0) { reloadMessages(); }
                }
                else
                {
                    reloadMessages();
                }
            }
            else
            {
                Toast.makeText(this, getString(R.string.invalid_contact_id), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            // Toast.makeText throws a RuntimeException on a thread without a Looper, so a failure
            // toast from a background caller would itself fail; that second error is caught and
            // printed.
            try
            {
                Toast.makeText(this, getString(R.string.failed_to_send_sms), Toast.LENGTH_SHORT).show();
            }
            catch (RuntimeException e1)
            {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onDialogAction(int id)
    {
        // Every button of the dialogs opened from this screen reports here by view id; actions
        // that write to the provider first check the default SMS role and otherwise offer
        // DefaultSmsDialog.
        switch (id)
        {
            case R.id.btnDialogUniversalYes:
                if (isDefaultSmsApp())
                {
                    // Deletion runs off the UI thread in DeleteConversationTask, which closes the
                    // screen when done.
                    new DeleteConversationTask().execute();
                }
                else
                {
                    DefaultSmsDialog dfDialog = new DefaultSmsDialog(this, this);
                    dfDialog.show();
                }
                break;

            case R.id.btnDialogForward:
            {
                Intent forwardIntent = new Intent(this, NewSMSActivity.class);
                // The forwarded text goes to NewSMSActivity as the "smsBody" extra.
                forwardIntent.putExtra("smsBody", selectedMessageBody);

                startActivity(forwardIntent);
                break;
            }

            case R.id.btnDialogDefaultSMSOK:
                // Asks the system to make this package the default SMS app.
                startActivityForResult(
                        new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT)
                                .putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, getPackageName()),
                        123456
                );
                break;

            case R.id.btnDialogViewDetails:
                if (isDefaultSmsApp())
                {
                    new MessageDetailsDialog(this, (int) threadId, selectedMessageId).show();
                }
                else
                {
                    DefaultSmsDialog dfDialog = new DefaultSmsDialog(this, this);
                    dfDialog.show();
                }
                break;

            case R.id.btnDialogDelete:
                if (isDefaultSmsApp())
                {
                    // Removes only the selected row of this thread; skipNextRefresh keeps the
                    // scroll position, and if it was the last message reloadMessages closes the
                    // screen because editingDraft is false.
                    if (selectedMessageId != -1)
                    {
                        getContentResolver().delete(Uri.parse("content://sms"), "thread_id = '" + threadId + "' AND _id='" + selectedMessageId + "'", null);
                    }
                    skipNextRefresh = true;
                    reloadMessages();
                }
                else
                {
                    DefaultSmsDialog dfDialog = new DefaultSmsDialog(this, this);
                    dfDialog.show();
                }
                break;

            case R.id.btnDialogCopyText:
            {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("text label", selectedMessageBody));
                break;
            }

            // Same delete as btnDialogDelete, reached from the failed-message dialog.
            case R.id.btnDeleteSMS:
                if (isDefaultSmsApp())
                {
                    if (selectedMessageId != -1)
                    {
                        getContentResolver().delete(Uri.parse("content://sms"), "thread_id = '" + threadId + "' AND _id='" + selectedMessageId + "'", null);
                    }
                    skipNextRefresh = true;
                    reloadMessages();
                }
                else
                {
                    DefaultSmsDialog dfDialog = new DefaultSmsDialog(this, this);
                    dfDialog.show();
                }
                break;

            case R.id.btnResendSMS:
                if (isDefaultSmsApp())
                {
                    // editingDraft keeps the screen open if deleting the failed row empties the
                    // thread; the old row is deleted and the stored body is sent again to every
                    // recipient as new rows.
                    editingDraft = true;
                    if (selectedMessageId != -1)
                    {
                        try
                        {
                            getContentResolver().delete(Uri.parse("content://sms"), "thread_id = '" + threadId + "' AND _id='" + selectedMessageId + "'", null);
                            if (selectedMessageBody.length() > 0)
                            {
                                sendMessages(recipientNumbers, selectedMessageBody);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    reloadMessages();
                }
                else
                {
                    DefaultSmsDialog dfDialog = new DefaultSmsDialog(this, this);
                    dfDialog.show();
                }
                break;

            case R.id.btnEditSMS:
                if (isDefaultSmsApp())
                {
                    // The row is deleted first, the list is reloaded with the screen held open by
                    // editingDraft, and its body is put into the editor so the user can change it
                    // and send it as a new message.
                    editingDraft = true;
                    if (selectedMessageId != -1)
                    {
                        getContentResolver().delete(Uri.parse("content://sms"), "thread_id = '" + threadId + "' AND _id='" + selectedMessageId + "'", null);
                    }
                    reloadMessages();
                    if (selectedMessageBody.length() > 0)
                    {
                        messageEditText.setText(selectedMessageBody);
                    }
                }
                else
                {
                    DefaultSmsDialog dfDialog = new DefaultSmsDialog(this, this);
                    dfDialog.show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows the progress dialog, deletes the whole thread through the combined conversations URI
     * off the UI thread, then dismisses the dialog and leaves through onBackPressed.
     */
    private class DeleteConversationTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            if (messageDialog != null)
            {
                messageDialog.dismiss();
            }
            // onPostExecute runs on the UI thread, so leaving the screen from here is allowed.
            onBackPressed();
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            if (messageDialog != null)
            {
                messageDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                getContentResolver().delete(
                        Uri.parse("content://mms-sms/conversations/" + threadId),
                        null,
                        null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // doInBackground runs on a worker thread, so the toast is shown on the UI thread.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(SingleConversationActivity.this, getString(R.string.failed_to_delete_conversation), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            return null;
        }
    }

    /**
     * The parameter shadows the field, so sendMessages can ask for the draft of the thread it just
     * resolved. Returns id -1 and body "" when the app is not the default SMS app, the query gives
     * no cursor or no draft row exists; when several draft rows match, only the first is used.
     */
    public IdNamePair getDraft(long threadId)
    {
        String draftBody = "";
        int id = -1;

        if (isDefaultSmsApp())
        {
            Uri allDrafts = Uri.parse("content://sms/draft");
            String[] reqCols = {"_id, body"};

            Cursor cursor = getContentResolver().query(allDrafts, reqCols, "thread_id='" + threadId + "' AND type = 3", null, null);

            if (cursor != null && cursor.moveToFirst())
            {
                id = cursor.getInt(cursor.getColumnIndex("_id"));
                draftBody = cursor.getString(cursor.getColumnIndex("body"));
                cursor.close();
            }
            else if (cursor != null)
            {
                cursor.close();
            }
        }
        return new IdNamePair(id, draftBody);
    }

    /**
     * Decodes bg_<position> and scales it to the screen size; requires displayMetrics from
     * initViews.
     */
    public final void loadBackground(int position)
    {
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("bg_" + position, "drawable", getPackageName()));
        backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, displayMetrics.widthPixels, displayMetrics.heightPixels, true);
        // Takes the part of the new background below the old crop's height, at the old crop's
        // width, e.g. background 1920 tall and crop 500 x 600 gives a slice starting at y 600, 500
        // wide and 1320 tall.
        if (croppedBitmap != null)
        {
            croppedBitmap = Bitmap.createBitmap(backgroundBitmap, 0, croppedBitmap.getHeight(), croppedBitmap.getWidth(),
                    backgroundBitmap.getHeight() - croppedBitmap.getHeight());
        }
    }
}
