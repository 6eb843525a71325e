/*
 * Shows one SMS conversation as a list of chat bubbles, styled from shared preferences and the
 * contacts provider. The constructor works out a single sender photo once, either from a saved
 * file path or by looking up a contact by number, and every received bubble reuses it. Each view
 * holder constructor reads per-contact font and bubble settings, falling back to app-wide ones, so
 * styling is fixed when a holder is created, not when it is bound. Taps and long presses move the
 * shared cursor to the holder's layout position and pass the message id and body to the listener.
 */
package app.adapters;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ListItemListener;
import app.sms.model.SmsRecord;

import androidx.core.content.ContextCompat;

import com.speed.quickly.sms.messenger.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Lists SMS rows from a cursor and picks a received or sent bubble by each row's TYPE. messageCursor is
 * the shared reference that the count, view types and clicks all read, and it is moved to a
 * position before each read.
 */
public class ConversationAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder> {

    public Context context;
    public Cursor messageCursor;
    /**
     * Decoded once in the constructor and set on every received bubble; if decoding yields null,
     * the layout's own sender image is kept.
     */
    public Bitmap contactPhoto;
    public ListItemListener listener;
    /**
     * Key suffix for the per-contact font and bubble preferences that both view holders read.
     */
    public long contactId;

    public ConversationAdapter(Context context, Cursor cursor, ListItemListener listener, long contactId, ArrayList<String> numbers) {
        super(context, cursor);
        this.context = context;
        this.messageCursor = cursor;
        this.listener = listener;
        this.contactId = contactId;

        // A photo path saved for this contact takes precedence over the contacts lookup; the
        // empty-string default means no path was saved.
        if (!context.getSharedPreferences("CONTACT_PHOTO", Context.MODE_PRIVATE).getString("CONTACT" + contactId, "").equals("")) {
            contactPhoto = BitmapFactory.decodeFile(context.getSharedPreferences("CONTACT_PHOTO", Context.MODE_PRIVATE).getString("CONTACT" + contactId, ""));
        } else {
            try {
                // Only a conversation with exactly one number looks up a contact photo; zero or
                // several numbers get the group image.
                if (numbers.size() == 1) {
                    // If no contact matches, the lookup returns an empty string, Long.parseLong
                    // throws, and the catch below falls back to the default image.
                    contactPhoto = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(getPhotoUri(Long.parseLong(lookupContactIdByNumber(numbers.get(0))))));
                } else {
                    contactPhoto = BitmapFactory.decodeResource(context.getResources(), R.drawable.group_contact);
                }
            } catch (Exception e) {
                contactPhoto = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_contact);
            }
        }

    }

    /**
     * Queries PhoneLookup for the number and returns the _ID of the last matching row, since the
     * loop overwrites contactId on each row; returns an empty string when nothing matches.
     */
    public final String lookupContactIdByNumber(String number) {
        String contactId = "";
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));

        Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.Data.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return contactId;
    }

    @Override
    public int getCount() {
        // Reads messageCursor, which onCursorChanged keeps in step with the cursor the base
        // adapter holds.
        return messageCursor.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the row's TYPE value, so the cursor has to be moved first;
        // onCreateViewHolder then maps that value to a layout.
        messageCursor.moveToPosition(position);
        return messageCursor.getInt(messageCursor.getColumnIndex(Telephony.TextBasedSmsColumns.TYPE));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;

        // Only inbox messages get the received layout; sent, outbox, failed and any other type
        // share the sent layout, which the casts in bindView depend on.
        switch (viewType) {
            case Telephony.Sms.MESSAGE_TYPE_INBOX:
                View receivedView = inflater.inflate(R.layout.item_message_received, parent, false);
                viewHolder = new ReceivedMessageViewHolder(receivedView);
                break;
            case Telephony.Sms.MESSAGE_TYPE_SENT:
            case Telephony.Sms.MESSAGE_TYPE_OUTBOX:
            case Telephony.Sms.MESSAGE_TYPE_FAILED:
            default:
                View sentView = inflater.inflate(R.layout.item_message_sent, parent, false);
                viewHolder = new SentMessageViewHolder(sentView);
                break;
        }

        return viewHolder;
    }

    /**
     * Keeps messageCursor pointing at the new cursor, since the count, view types and clicks read
     * messageCursor rather than the argument.
     */
    @Override
    public void onCursorChanged(Cursor newCursor) {
        messageCursor = newCursor;
    }

    /**
     * Returns PHOTO_URI from the contact's first Data row; returns null when there are no rows,
     * when the query throws, or when the provider returns a null cursor, since photoUri is still
     * null in that case.
     */
    public final String getPhotoUri(long contactId) {
        ContentResolver contentResolver = context.getContentResolver();
        String photoUri = null;
        try {

            Cursor cursor = contentResolver
                    .query(ContactsContract.Data.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + "=" + contactId
                            , null, null);

            if (cursor != null) {
                if (!cursor.moveToFirst()) {
                    Log.e("PHOTO_TEST", "no photo");
                    cursor.close();
                    return null; // no photo
                }
                photoUri = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
                cursor.close();
            } else {
                Log.e("PHOTO_TEST", "error in cursor process");
            }

        } catch (Exception e) {
            Log.e("PHOTO_TEST", e.toString());
            e.printStackTrace();
            return null; // error in cursor process
        }
        return photoUri;
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, Cursor cursor, int position) {
        messageCursor.moveToPosition(position);
        SmsRecord message = new SmsRecord(context);
        // The message fields are filled from the cursor argument supplied by the base adapter.
        message.load(cursor);

        // Outbox and failed rows show a status string where the time would go; only sent rows can
        // show the delivery icon.
        switch (message.type) {
            case Telephony.Sms.MESSAGE_TYPE_INBOX:
                ((ReceivedMessageViewHolder) holder).messageText.setText(message.body);
                ((ReceivedMessageViewHolder) holder).dateText.setText(message.time);
                break;
            case Telephony.Sms.MESSAGE_TYPE_OUTBOX:
                ((SentMessageViewHolder) holder).messageText.setText(message.body);
                ((SentMessageViewHolder) holder).dateText.setText(R.string.txt_sms_sending);
                break;
            case Telephony.Sms.MESSAGE_TYPE_FAILED:
                ((SentMessageViewHolder) holder).messageText.setText(message.body);
                ((SentMessageViewHolder) holder).dateText.setText(R.string.txt_sms_resend);
                break;
            case Telephony.Sms.MESSAGE_TYPE_SENT:
                SentMessageViewHolder viewHolder = ((SentMessageViewHolder) holder);
                viewHolder.messageText.setText(message.body);
                viewHolder.dateText.setText(message.time);
                try {
                    // The icon needs both a status of "0" (Telephony's STATUS_COMPLETE) and
                    // delivery reports enabled; the preference counts as enabled when it was never
                    // written.
                    if (message.status.equals("0") && context.getSharedPreferences("GENERAL", Context.MODE_PRIVATE).getBoolean("DELIVERY_REPORT_ENABLE",true)) {
                        viewHolder.deliveryIcon.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.deliveryIcon.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private class SentMessageViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {
        public TextView messageText;
        public TextView dateText;
        public RelativeLayout bubbleBackground;
        public ImageView deliveryIcon;

        public SentMessageViewHolder(View itemView) {
            super(itemView);
            Typeface typeface;
            // -1 means no per-contact font, so the global FONT value (default 1) is used instead.
            // The code selects a string resource: code 3 reads string font3, whose value is the
            // asset path of the typeface.
            int fontCode = context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT" + contactId, -1);
            if (fontCode == -1) {
                typeface = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(context.getResources().getIdentifier("font"+context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT",1),"string",context.getPackageName())));
            } else {
                typeface = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(context.getResources().getIdentifier("font"+context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT" + contactId,1),"string",context.getPackageName())));
            }

            // Bubble style falls back from the per-contact POSITION<id> key to the global POSITION
            // key, which defaults to 0.
            int backgroundCode = context.getSharedPreferences("BUBBLE_POSITION", Context.MODE_PRIVATE).getInt("POSITION" + contactId, -1);
            if (backgroundCode == -1)
                backgroundCode = context.getSharedPreferences("BUBBLE_POSITION", Context.MODE_PRIVATE).getInt("POSITION", 0);

            // Sent bubbles use the _2 variants: style 0 gives color font_bubble_0_2 and drawable
            // bubble_0_2.
            int textColor = context.getResources().getIdentifier("font_bubble_"+backgroundCode+"_2","color",context.getPackageName());
            bubbleBackground = (RelativeLayout) itemView.findViewById(R.id.relativeMessageBackground);
            bubbleBackground.setBackgroundResource(context.getResources().getIdentifier("bubble_"+backgroundCode+"_2","drawable",context.getPackageName()));
            messageText = (TextView) itemView.findViewById(R.id.txtConversationMessage);
            messageText.setTypeface(typeface);
            messageText.setTextColor(ContextCompat.getColor(context,textColor));
            dateText = (TextView) itemView.findViewById(R.id.txtDate);
            dateText.setTypeface(typeface);
            dateText.setTextColor(ContextCompat.getColor(context,textColor));
            // The listeners are attached to the bubble, not the whole row, so only touches on the
            // bubble respond.
            bubbleBackground.setOnLongClickListener(this);
            bubbleBackground.setOnClickListener(this);

            deliveryIcon = (ImageView) itemView.findViewById(R.id.imgDeliverySMS);
        }

        @Override
        public boolean onLongClick(View v) {
            try {
                // The position is read at click time, so a holder bound to another row reports the
                // message it currently shows.
                messageCursor.moveToPosition(getLayoutPosition());
                listener.onMessageLongClicked(messageCursor.getInt(messageCursor.getColumnIndex(Telephony.Sms._ID)), messageCursor.getString(messageCursor.getColumnIndex(Telephony.TextBasedSmsColumns.BODY)));
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Returning true consumes the long press, so onClick does not also fire for it.
            return true;
        }

        @Override
        public void onClick(View v) {

            try {
                messageCursor.moveToPosition(getLayoutPosition());
                int type = messageCursor.getInt(messageCursor.getColumnIndex(Telephony.TextBasedSmsColumns.TYPE));
                // Only rows not yet sent, failed or still in the outbox, reach the listener; taps
                // on sent messages do nothing.
                if (type == Telephony.TextBasedSmsColumns.MESSAGE_TYPE_FAILED ||
                        type == Telephony.TextBasedSmsColumns.MESSAGE_TYPE_OUTBOX) {
                    listener.onFailedMessageClicked(messageCursor.getInt(messageCursor.getColumnIndex(Telephony.Sms._ID)), messageCursor.getString(messageCursor.getColumnIndex(Telephony.TextBasedSmsColumns.BODY)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Received bubbles respond only to long presses; they have no tap handler.
     */
    private class ReceivedMessageViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {

        public TextView messageText;
        public TextView dateText;
        public RelativeLayout bubbleBackground;
        public CircleImageView senderImage;

        public ReceivedMessageViewHolder(View itemView) {
            super(itemView);
            senderImage = (CircleImageView) itemView.findViewById(R.id.imgSender);
            // Without a decoded photo, imgSender keeps whatever the layout sets.
            if (contactPhoto != null) {
                senderImage.setImageBitmap(contactPhoto);
            }

            Typeface typeface;
            int fontCode = context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT" + contactId, -1);
            if (fontCode == -1) {
                typeface = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(context.getResources().getIdentifier("font"+context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT",1),"string",context.getPackageName())));
            } else {
                typeface = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(context.getResources().getIdentifier("font"+context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT" + contactId,1),"string",context.getPackageName())));
            }

            bubbleBackground = (RelativeLayout) itemView.findViewById(R.id.relativeMessageBackground);

            int backgroundCode = context.getSharedPreferences("BUBBLE_POSITION", Context.MODE_PRIVATE).getInt("POSITION" + contactId, -1);
            if (backgroundCode == -1)
                backgroundCode = context.getSharedPreferences("BUBBLE_POSITION", Context.MODE_PRIVATE).getInt("POSITION", 0);

            // Received bubbles use the _1 variants of the same style code, for example bubble_0_1
            // and font_bubble_0_1 for style 0.
            int textColor = context.getResources().getIdentifier("font_bubble_"+backgroundCode+"_1","color",context.getPackageName());
            bubbleBackground.setBackgroundResource(context.getResources().getIdentifier("bubble_"+backgroundCode+"_1","drawable",context.getPackageName()));
            messageText = (TextView) itemView.findViewById(R.id.txtConversationMessage);
            messageText.setTypeface(typeface);
            messageText.setTextColor(ContextCompat.getColor(context,textColor));
            dateText = (TextView) itemView.findViewById(R.id.txtDate);
            dateText.setTypeface(typeface);
            dateText.setTextColor(ContextCompat.getColor(context,textColor));
            bubbleBackground.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            try {
                messageCursor.moveToPosition(getLayoutPosition());
                listener.onMessageLongClicked(messageCursor.getInt(messageCursor.getColumnIndex(Telephony.Sms._ID)), messageCursor.getString(messageCursor.getColumnIndex(Telephony.TextBasedSmsColumns.BODY)));
            } catch (CursorIndexOutOfBoundsException e) {
                messageCursor.moveToFirst();
                e.printStackTrace();
            }

            return true;
        }
    }
}
