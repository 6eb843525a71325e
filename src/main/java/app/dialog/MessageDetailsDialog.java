package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.speed.quickly.sms.messenger.R;

import app.sms.model.SmsRecord;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MessageDetailsDialog extends Dialog {

	/**
	 * Serves as both the font-key suffix and part of the selection. Together with messageId it
	 * must match an sms row, otherwise nothing is filled in.
	 */
	public int threadId;
	public int messageId;
	public Context context;

	public MessageDetailsDialog(Context context, int threadId, int messageId) {

		super(context);

		this.context = context;
		this.threadId = threadId;
		this.messageId = messageId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.ads.AdInitializer.init(context);
		// The window feature must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_message_details);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setCancelable(true);

		// -1 means no per-thread font is stored, so the app-wide "FONT" value (default 1) is used.
		if (context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT" + threadId, -1) == -1) {
			AssetManager assets = context.getAssets();
			Resources resources = context.getResources();
			StringBuilder sb = new StringBuilder("font");
			sb.append(this.context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT", 1));
			// Font number N resolves through the string resource "fontN" to an asset path; a
			// missing resource makes getString throw.
			android.graphics.Typeface typeface = android.graphics.Typeface.createFromAsset(assets, resources.getString(resources.getIdentifier(sb.toString(), "string", context.getPackageName())));

			((TextView) findViewById(R.id.txtDialogMessageDetailsTittle)).setTypeface(typeface);
			((TextView) findViewById(R.id.txtMessageTypeTittle)).setTypeface(typeface);
			((TextView) findViewById(R.id.txtMessageType)).setTypeface(typeface);
			final TextView tvFromToTittle = ((TextView) findViewById(R.id.txtMessageFromToTittle));
			tvFromToTittle.setTypeface(typeface);
			final TextView tvFromTo = ((TextView) findViewById(R.id.txtMessageFromTo));
			tvFromTo.setTypeface(typeface);
			final TextView tvReceivedSentTittle = ((TextView) findViewById(R.id.txtMessageReceivedSentTittle));
			tvReceivedSentTittle.setTypeface(typeface);
			final TextView tvReceivedSent = ((TextView) findViewById(R.id.txtMessageReceivedSent));
			tvReceivedSent.setTypeface(typeface);

			Uri smsUri = Uri.parse("content://sms");
			// SmsRecord.load receives a cursor containing only these columns.
			String[] projection = new String[] { "_id", "address", "body", "date", "type", "status", "date_sent"};

			// Both ids must match; thread 7 and message 42 give "thread_id='7' AND _id='42'", so a
			// message id belonging to another thread returns no row.
			Cursor cursor = context.getContentResolver().query(
					smsUri,
					projection,
					"thread_id='" + threadId + "' AND _id='" + messageId + "'",
					null,
					null);


			SmsRecord conversationMessage = new SmsRecord(context);

			if (cursor != null) {
				try {
					// With no matching row the views keep their layout text.
					if (cursor.moveToFirst()) {
						conversationMessage.load(cursor);
						// Only MESSAGE_TYPE_INBOX counts as received; sent, outbox, failed and any
						// other type take the to/sent labels.
						if (conversationMessage.type == Telephony.Sms.MESSAGE_TYPE_INBOX) {

							tvFromToTittle.setText(context.getString(R.string.txt_dialog_message_details_message_from_tittle));
							tvReceivedSentTittle.setText(context.getString(R.string.txt_dialog_message_details_message_received_tittle));

						} else {

							tvFromToTittle.setText(context.getString(R.string.txt_dialog_message_details_message_to_tittle));
							tvReceivedSentTittle.setText(context.getString(R.string.txt_dialog_message_details_message_sent_tittle));
						}

						// For inbox messages this address is the sender, otherwise the recipient,
						// matching the label chosen above.
						tvFromTo.setText(conversationMessage.address);

						// 5 = failed, 4 = outbox (still sending)
						if (conversationMessage.type == Telephony.Sms.MESSAGE_TYPE_FAILED)
							tvReceivedSent.setText(context.getString(R.string.message_not_sent));
						else if (conversationMessage.type == Telephony.Sms.MESSAGE_TYPE_OUTBOX)
							tvReceivedSent.setText(context.getString(R.string.sending));
						else
							tvReceivedSent.setText(new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss", Locale.getDefault()).format(conversationMessage.date));
					}
				}
				catch (Exception e) {
					// A failure while loading or formatting is logged and closes the dialog;
					// execution continues, so the cursor is still closed.
					Log.e("Mark Read", "Error in Read: " + e.toString());
					this.dismiss();
				}
				cursor.close();
			}
		} else {
			// A per-thread font is stored, so the same steps run with the font number taken from
			// "FONT"+threadId.
			AssetManager assets = context.getAssets();
			Resources resources = context.getResources();
			StringBuilder sb = new StringBuilder("font");
			// The default 1 is not reached, because this branch runs only when the key holds a
			// value other than -1.
			sb.append(this.context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT" + threadId, 1));
			android.graphics.Typeface typeface = android.graphics.Typeface.createFromAsset(assets, resources.getString(resources.getIdentifier(sb.toString(), "string", context.getPackageName())));

			((TextView) findViewById(R.id.txtDialogMessageDetailsTittle)).setTypeface(typeface);
			((TextView) findViewById(R.id.txtMessageTypeTittle)).setTypeface(typeface);
			((TextView) findViewById(R.id.txtMessageType)).setTypeface(typeface);
			final TextView tvFromToTittle = ((TextView) findViewById(R.id.txtMessageFromToTittle));
			tvFromToTittle.setTypeface(typeface);
			final TextView tvFromTo = ((TextView) findViewById(R.id.txtMessageFromTo));
			tvFromTo.setTypeface(typeface);
			final TextView tvReceivedSentTittle = ((TextView) findViewById(R.id.txtMessageReceivedSentTittle));
			tvReceivedSentTittle.setTypeface(typeface);
			final TextView tvReceivedSent = ((TextView) findViewById(R.id.txtMessageReceivedSent));
			tvReceivedSent.setTypeface(typeface);

			Uri smsUri = Uri.parse("content://sms");
			String[] projection = new String[] { "_id", "address", "body", "date", "type", "status", "date_sent"};

			Cursor cursor = context.getContentResolver().query(
					smsUri,
					projection,
					"thread_id='" + threadId + "' AND _id='" + messageId + "'",
					null,
					null);


			SmsRecord conversationMessage = new SmsRecord(context);

			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						conversationMessage.load(cursor);
						if (conversationMessage.type == Telephony.Sms.MESSAGE_TYPE_INBOX) {

							tvFromToTittle.setText(context.getString(R.string.txt_dialog_message_details_message_from_tittle));
							tvReceivedSentTittle.setText(context.getString(R.string.txt_dialog_message_details_message_received_tittle));

						} else {

							tvFromToTittle.setText(context.getString(R.string.txt_dialog_message_details_message_to_tittle));
							tvReceivedSentTittle.setText(context.getString(R.string.txt_dialog_message_details_message_sent_tittle));
						}

						tvFromTo.setText(conversationMessage.address);

						// 5 = failed, 4 = outbox (still sending)
						if (conversationMessage.type == Telephony.Sms.MESSAGE_TYPE_FAILED)
							tvReceivedSent.setText(context.getString(R.string.message_not_sent));
						else if (conversationMessage.type == Telephony.Sms.MESSAGE_TYPE_OUTBOX)
							tvReceivedSent.setText(context.getString(R.string.sending));
						else
							tvReceivedSent.setText(new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss", Locale.getDefault()).format(conversationMessage.date));
					}
				}
				catch (Exception e) {
					Log.e("Mark Read", "Error in Read: " + e.toString());
					this.dismiss();
				}
				cursor.close();
			}
		}
	}



}
