/*
 * Composes and sends a new SMS to one or more chip recipients. setupViews builds the screen only
 * when the four SMS and contact permissions are held, and it fills recipients from the intent data
 * and the text from the smsBody extra. Listener classes handle send, cancel, back and typing, and
 * they reach state through the public fields and static helpers. dispatchMessages sends at once,
 * while sendDelayed passes the same numbers and text to a worker thread together with a stored
 * delay. sendMessages writes each message to the SMS provider as outbox and sends it with sent and
 * delivered broadcasts tagged with its row id. It then posts OpenConversationRunnable to the UI
 * thread. The screen closes whenever this app is not the default SMS app.
 */
package com.fenrolio.smsapplication;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.ex.chips.BaseRecipientAdapter;
import com.android.ex.chips.recipientchip.DrawableRecipientChip;
import app.listeners.SendButtonListener;
import app.listeners.CancelSendListener;
import app.listeners.KeyboardLayoutListener;
import app.listeners.MessageLengthWatcher;
import app.listeners.SmsSenderThread;
import app.listeners.OpenConversationRunnable;
import app.ads.AdInitializer;
import app.ads.AppState;
import app.callbacks.DialogActionListener;
import app.listeners.NewSmsBackClickListener;
import app.listeners.NewSmsTextWatcher;

import com.android.ex.chips.RecipientEditTextView;
import com.speed.quickly.sms.messenger.R;
import com.fenrolio.smsapplication.services.ServiceReceiver;

import java.util.ArrayList;

public class NewSMSActivity extends Activity implements DialogActionListener {
    public RecipientEditTextView recipientsView;
    public EditText messageText;
    public DisplayMetrics displayMetrics;
    public ImageView sendButton, cancelButton;
    public TextView counterText;
    /**
     * backgroundBitmap is the chosen background scaled to the screen. cachedBackground is a crop
     * of it, and onResume keeps the crop's size when the background changes.
     */
    public Bitmap backgroundBitmap = null, cachedBackground = null;
    public RelativeLayout backgroundLayout;
    public ProgressBar progressBar;
    /**
     * previousLength is read and written through the static getPreviousLength and
     * setPreviousLength.
     */
    public int bgPosition = 0, previousLength;
    /**
     * Conversation id stored with each inserted message; -1 until it is set.
     */
    public long threadId = -1;
    public Thread sendThread;
    public String recipientNames = "";
    public ArrayList<String> recipientNumbers;
    public String[] phoneNumbers;

    /**
     * Both listeners are bound to this activity. layoutListener is added in setupViews and removed
     * in onDestroy.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardLayoutListener(this);
    public TextWatcher textWatcher = new MessageLengthWatcher(this);

    public static int getPreviousLength(NewSMSActivity activity) {
        return activity.previousLength;
    }

    public static boolean checkDefaultSmsApp(NewSMSActivity activity) {
        return activity.isDefaultSmsApp();
    }

    public static String[] getRecipientNumbers(NewSMSActivity activity) {
        // Returns one number per chip, in chip order, with separators stripped, so "555-123 4567"
        // becomes "5551234567". With no chips the array is empty.
        DrawableRecipientChip[] recipients = activity.recipientsView.getRecipients();
        String[] numbers = new String[recipients.length];
        for (int i = 0; i < recipients.length; i++) {
            numbers[i] = PhoneNumberUtils.stripSeparators(recipients[i].getEntry().getDestination());
        }
        return numbers;
    }

    public static String getMessageText(NewSMSActivity activity) {
        EditText messageText = activity.messageText;
        // Returns an empty string when the message field is absent, for example before setupViews
        // has run.
        return messageText != null ? messageText.getText().toString() : "";
    }

    /**
     * Returns the value it stores, so the call can be used as an expression.
     */
    public static int setPreviousLength(NewSMSActivity activity, int value) {
        activity.previousLength = value;
        return value;
    }

    // Shows the progress bar and sends the messages after the configured delay
    public static void sendDelayed(NewSMSActivity activity, ArrayList<String> numbers, String text) {
        activity.progressBar.setProgress(1);
        activity.progressBar.setVisibility(View.VISIBLE);
        Toast.makeText(activity, activity.getString(R.string.sending_delayed_sms), Toast.LENGTH_SHORT).show();
        int delay = activity.getSharedPreferences("DELAY_SMS", MODE_PRIVATE).getInt("VALUE", 0);
        // Each delay unit's integer share of the progress bar. A delay of 4 gives a step of 25 and
        // a delay of 3 gives 33, so the bar can stop short of 100.
        int step = 100 / delay;
        // Sending runs on this worker, which is why sendMessages posts its UI work back with
        // runOnUiThread.
        activity.sendThread = new Thread(new SmsSenderThread(activity, delay, step, numbers, text));
        activity.sendThread.start();
    }

    public static void dispatchMessages(NewSMSActivity activity, ArrayList<String> numbers, String text) {
        activity.sendMessages(numbers, text);
    }

    public static String formatNumbers(NewSMSActivity activity, ArrayList<String> numbers) {
        return activity.joinNumbers(numbers);
    }

    /**
     * Returns flag unchanged and does not use the activity.
     */
    public static boolean returnFlag(NewSMSActivity activity, boolean flag) {
        return flag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sms);

        AdInitializer.init(this);


        // From API 23 permissions are granted at run time. If any of the four is missing, the
        // screen closes before any view is set up; below 23 they come with the install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                finish();
            } else {
                setupViews();
            }
        } else {
            setupViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // backgroundLayout is null when setupViews never ran or failed early, and the catch
        // absorbs that.
        try {
            backgroundLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // finish does not return from this method, so the background check below still runs.
        if (!isDefaultSmsApp()) {
            finish();
        }
        AppState.getInstance().inForeground = true;
        if (bgPosition != getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION", 0)) {
            bgPosition = getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION", 0);
            // Repeats the decode and scale from setupViews, but only when the stored position has
            // changed.
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("bg_" + bgPosition, "drawable", getPackageName()));
            backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, displayMetrics.widthPixels, displayMetrics.heightPixels, true);
            if (cachedBackground != null) {
                // The new crop keeps the old crop's width and height but is cut from the new
                // bitmap's top-left corner.
                cachedBackground = Bitmap.createBitmap(backgroundBitmap, 0, 0, cachedBackground.getWidth(), cachedBackground.getHeight());
            }
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        AppState.getInstance().inForeground = false;
    }

    public final void setupViews() {
        // One try covers the whole setup. Any exception, or an OutOfMemoryError while decoding the
        // full-screen bitmap, shows an error toast and closes the screen.
        try {
            displayMetrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            progressBar = (ProgressBar) findViewById(R.id.progressBarSeconds);
            Typeface typeface = Typeface.createFromAsset(getAssets(), getString(getResources().getIdentifier("font" + getSharedPreferences("FONT_APP", MODE_PRIVATE).getInt("FONT", 1), "string", getPackageName())));
            TextView txtTittle = (TextView) findViewById(R.id.txtTittle);
            txtTittle.setTypeface(typeface);
            counterText = (TextView) findViewById(R.id.txtCounter);
            counterText.setTypeface(typeface);
            bgPosition = getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION", 0);
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("bg_" + bgPosition, "drawable", getPackageName()));
            // Scaled to the full display size in pixels, for example 1080 by 1920, without keeping
            // the drawable's aspect ratio.
            backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, displayMetrics.widthPixels, displayMetrics.heightPixels, true);
            backgroundLayout = (RelativeLayout) findViewById(R.id.relativeBG);
            // Notified on each layout pass, including the resizes the keyboard causes under the
            // ADJUST_RESIZE mode set below.
            backgroundLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
            }

            recipientsView = (RecipientEditTextView) findViewById(R.id.phone_retv);

            // Commas separate recipient entries. The adapter searches phone contacts, and with
            // mobile-only off it offers every phone number type.
            recipientsView.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
            BaseRecipientAdapter mRecipientAdapter = new BaseRecipientAdapter(BaseRecipientAdapter.QUERY_TYPE_PHONE, this);
            mRecipientAdapter.setShowMobileOnly(false);
            recipientsView.setAdapter(mRecipientAdapter);
            recipientsView.dismissDropDownOnItemSelected(true);
            try {
                // Catch implicit intent without intent data
                Uri uri = getIntent().getData();
                // For an intent such as smsto:12345, the scheme-specific part 12345 becomes the
                // recipient text. With no data, getData returns null and the field stays empty.
                recipientsView.setText(uri.getSchemeSpecificPart());
            } catch (Exception e) {
                e.printStackTrace();
            }

            findViewById(R.id.imgBack).setOnClickListener(new NewSmsBackClickListener(this));

            // A local that is separate from the textWatcher field: this one watches the
            // recipients, while the field watches the message body.
            NewSmsTextWatcher textWatcher = new NewSmsTextWatcher(this);


            recipientsView.addTextChangedListener(textWatcher);

            sendButton = (ImageView) findViewById(R.id.imgSend);
            sendButton.setOnClickListener(new SendButtonListener(this));
            cancelButton = (ImageView) findViewById(R.id.imgCancelSMS);
            cancelButton.setOnClickListener(new CancelSendListener(this));

            messageText = (EditText) findViewById(R.id.etxNewSMSMessageText);
            messageText.addTextChangedListener(this.textWatcher);
            messageText.setTypeface(typeface);
            // The optional smsBody extra fills in the message text.
            if (getIntent().getStringExtra("smsBody") != null) {
                messageText.setText(getIntent().getStringExtra("smsBody"));
            }

        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public final boolean isDefaultSmsApp() {
        try {
            String myPackageName = this.getPackageName();
            String defaultApplication = Telephony.Sms.getDefaultSmsPackage(this);
            // getDefaultSmsPackage returns null when no default is set. The resulting exception is
            // caught and the method reports false.
            if (defaultApplication.equals(myPackageName)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onDialogAction(int id) {
        switch (id) {
            case R.id.btnDialogDefaultSMSOK:
                // Asks the system to make this package the default SMS app, using request code
                // 123456. The change-default intent exists only from API 19.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                    intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, getPackageName());

                    try {
                        startActivityForResult(intent, 123456);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

        }
    }

    public final String joinNumbers(ArrayList<String> numbers) {
        // Each number is followed by ", ", so ["111", "222"] gives "111, 222, " with a separator
        // after the last one too. An empty list gives "".
        String joined = "";
        for (String number : numbers) {
            joined += number + ", ";
        }
        return joined;
    }

    public final void sendMessages(ArrayList<String> numbers, String text) {
        try {
            // Declared outside the loop, so a recipient whose row id cannot be read reuses the
            // previous recipient's id, or 0 for the first.
            int id = 0;
            for (int i = 0; i < numbers.size(); i++) {
                ContentValues values = new ContentValues();
                values.put(Telephony.Sms.ADDRESS, numbers.get(i));
                values.put(Telephony.Sms.BODY, text);
                values.put(Telephony.Sms.DATE, String.valueOf(System.currentTimeMillis()));
                values.put(Telephony.Sms.THREAD_ID, threadId);
                values.put("read", 1);
                values.put("seen", 1);
                // Type 4 is the provider's outbox type. read and seen are set so the row does not
                // count as unread.
                values.put(Telephony.Sms.TYPE, "4");

                Uri uri = getContentResolver().insert(Uri.parse("content://sms"), values);
                Cursor cursor = null;
                if (uri != null) {
                    cursor = getContentResolver().query(uri, new String[]{Telephony.Sms._ID}, null, null, null);
                } else {
                    // When insert returns no uri, the first row of the outbox query supplies the
                    // id instead.
                    cursor = getContentResolver().query(Uri.parse("content://sms/outbox"), new String[]{Telephony.Sms._ID}, null, null, null);
                }
                if (cursor != null && cursor.moveToFirst()) {
                    id = cursor.getInt(0);
                    cursor.close();
                } else if (cursor != null) {
                    cursor.close();
                }
                Log.e("TEST", getPackageName() + ".SMS_SENT");
                Log.e("TEST", getPackageName() + ".SMS_DELIVERED");
                Intent sentIntent = new Intent("com.receiver.tupe.SMS_SENT");
                sentIntent.putExtra("smsID", id);
                // Request code id + i keeps each recipient's PendingIntent apart: ids 40 and 41
                // for recipients 0 and 1 give codes 40 and 42. FLAG_UPDATE_CURRENT overwrites the
                // extras if a code repeats, and the sent and delivered intents share a code but
                // differ by action.
                PendingIntent sentPI = PendingIntent.getBroadcast(this, id + i, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                Intent deliveredIntent = new Intent("com.receiver.tupe.SMS_DELIVERED");
                deliveredIntent.putExtra("smsID", id);
                PendingIntent deliveredPI = PendingIntent.getBroadcast(this, id + i, deliveredIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                SmsManager smsManager = SmsManager.getDefault();
                // One SMS holds 160 7-bit or 70 Unicode characters, and longer text is split into
                // parts. Each intent list holds a single entry, whatever the part count.
                if (smsManager.divideMessage(text).size() > 1) {
                    ArrayList<String> parts = smsManager.divideMessage(text);
                    ArrayList<PendingIntent> smsSentIntents = new ArrayList<PendingIntent>();
                    smsSentIntents.add(sentPI);
                    ArrayList<PendingIntent> smsDeliveredIntents = new ArrayList<PendingIntent>();
                    smsDeliveredIntents.add(deliveredPI);
                    smsManager.sendMultipartTextMessage(numbers.get(i), null, parts, smsSentIntents, smsDeliveredIntents);
                } else {
                    smsManager.sendTextMessage(numbers.get(i), null, text, sentPI, deliveredPI);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Started once per recipient from API 26, where a service started from the
                    // background must use startForegroundService.
                    startForegroundService(new Intent(this, ServiceReceiver.class));
                }
            }
            // This is posted to the UI thread because the method may run on the delayed-send
            // thread. It runs once, after every recipient's message has gone out.
            runOnUiThread(new OpenConversationRunnable(this));
        } catch (Exception e) {
            // Making a Toast on a thread without a Looper, such as the delayed-send worker, throws
            // RuntimeException, which this catch absorbs. Any failure ends the loop, so later
            // recipients are not sent.
            try {
                Toast.makeText(this, getString(R.string.failed_to_send_sms), Toast.LENGTH_SHORT).show();
            } catch (RuntimeException runtimeException) {
                runtimeException.printStackTrace();
            }
        }
    }
}
