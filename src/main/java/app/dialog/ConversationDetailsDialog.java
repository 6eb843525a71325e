/*
 * Shows a details dialog for one message thread with its last-message date, message count and
 * recipients. onCreate first picks a typeface from the "FONT_APP" preferences: it uses the
 * per-thread "FONT"+threadId entry when one is stored, and otherwise the app-wide "FONT" entry. It
 * applies that typeface to every label, queries the mms-sms conversations provider for this
 * thread's row, and fills the value views from a ConversationInfo loaded off the cursor. The two
 * branches differ only in which preference key supplies the font number.
 */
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
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.speed.quickly.sms.messenger.R;

import app.sms.model.ConversationInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ConversationDetailsDialog extends Dialog {

	/**
	 * Serves as both the suffix of the per-thread font key and the provider selection value;
	 * thread 12 reads "FONT12" and selects "_id='12'".
	 */
	public int threadId;
	/**
	 * Context the dialog was built with; onCreate uses it for preferences, assets, resources and
	 * the content resolver.
	 */
	public Context context;
	
	public ConversationDetailsDialog(Context context, int threadId) {
		super(context);

		this.context = context;
		this.threadId = threadId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.ads.AdInitializer.init(context);
		// requestWindowFeature has to run before setContentView, because Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_conversation_details);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setCancelable(true);

		// -1 marks "no per-thread font stored". In that case the app-wide "FONT" value is used,
		// with 1 as its default.
		if (context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT" + threadId, -1) == -1) {
			AssetManager assets = context.getAssets();
			Resources resources = context.getResources();
			StringBuilder sb = new StringBuilder("font");
			sb.append(this.context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT", 1));
			// Font number N becomes the string resource name "fontN" (3 gives "font3"), and that
			// string is the asset path handed to createFromAsset. If no such resource exists,
			// getIdentifier returns 0 and getString throws Resources.NotFoundException.
			android.graphics.Typeface typeface = android.graphics.Typeface.createFromAsset(assets, resources.getString(resources.getIdentifier(sb.toString(), "string", context.getPackageName())));

			((TextView) findViewById(R.id.txtTittle)).setTypeface(typeface);
			((TextView) findViewById(R.id.txtLastMessageDateTittle)).setTypeface(typeface);
			final TextView tvDate = ((TextView) findViewById(R.id.txtLastMessageDate));
			tvDate.setTypeface(typeface);
			((TextView) findViewById(R.id.txtMessageCountTittle)).setTypeface(typeface);
			final TextView tvMessageCount = ((TextView) findViewById(R.id.txtMessageCount));
			tvMessageCount.setTypeface(typeface);
			((TextView) findViewById(R.id.txtRecipientsTittle)).setTypeface(typeface);
			final TextView tvRecipient = ((TextView) findViewById(R.id.txtRecipients));
			tvRecipient.setTypeface(typeface);
			// Only these columns reach the cursor that ConversationInfo.load reads.
			String[] projection = new String[] {"_id", "date", "message_count", "recipient_ids", "snippet", "snippet_cs", "read", "error", "has_attachment"};

			// The selection keeps only this thread and excludes rows with message_count 0. An
			// empty thread therefore gives an empty cursor, and the value views keep their layout
			// text.
			Cursor cursor = context.getContentResolver().query(
					Uri.parse("content://mms-sms/conversations?simple=true"),
					projection,
					"_id='" + threadId + "' AND message_count > 0",
					null,
					"date desc");


			ConversationInfo conversationInfo = new ConversationInfo(context);

			if (cursor != null) {
				try {
					// moveToFirst is false when no row matched; only the first row is ever read.
					if (cursor.moveToFirst()) {

						conversationInfo.load(cursor, false);
						// Formats the date in the device locale as weekday, day, month name, year
						// and 24-hour time with seconds.
						tvDate.setText(new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss", Locale.getDefault()).format(conversationInfo.date));
						tvMessageCount.setText(String.valueOf(conversationInfo.messageCount));
						tvRecipient.setText(conversationInfo.recipients.join(", "));
					}
				}
				catch (Exception e) {
					// Any failure while loading or formatting is logged and closes the dialog. The
					// catch does not return, so the cursor below is still closed.
					Log.e("Mark Read", "Error in Read: " + e.toString());
					this.dismiss();
				}
				cursor.close();
			}
		} else {
			AssetManager assets = context.getAssets();
			Resources resources = context.getResources();
			StringBuilder sb = new StringBuilder("font");
			// The default 1 is not reached here, because this branch runs only when the per-thread
			// key holds a value other than -1.
			sb.append(this.context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT" + threadId, 1));
			android.graphics.Typeface typeface = android.graphics.Typeface.createFromAsset(assets, resources.getString(resources.getIdentifier(sb.toString(), "string", context.getPackageName())));

			((TextView) findViewById(R.id.txtTittle)).setTypeface(typeface);
			((TextView) findViewById(R.id.txtLastMessageDateTittle)).setTypeface(typeface);
			final TextView tvDate = ((TextView) findViewById(R.id.txtLastMessageDate));
			tvDate.setTypeface(typeface);
			((TextView) findViewById(R.id.txtMessageCountTittle)).setTypeface(typeface);
			final TextView tvMessageCount = ((TextView) findViewById(R.id.txtMessageCount));
			tvMessageCount.setTypeface(typeface);
			((TextView) findViewById(R.id.txtRecipientsTittle)).setTypeface(typeface);
			final TextView tvRecipient = ((TextView) findViewById(R.id.txtRecipients));
			tvRecipient.setTypeface(typeface);
			String[] projection = new String[] {"_id", "date", "message_count", "recipient_ids", "snippet", "snippet_cs", "read", "error", "has_attachment"};

			Cursor cursor = context.getContentResolver().query(
					Uri.parse("content://mms-sms/conversations?simple=true"),
					projection,
					"_id='" + threadId + "' AND message_count > 0",
					null,
					"date desc");


			ConversationInfo conversationInfo = new ConversationInfo(context);

			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {

						conversationInfo.load(cursor, false);
						tvDate.setText(new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss", Locale.getDefault()).format(conversationInfo.date));
						tvMessageCount.setText(String.valueOf(conversationInfo.messageCount));
						tvRecipient.setText(conversationInfo.recipients.join(", "));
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
