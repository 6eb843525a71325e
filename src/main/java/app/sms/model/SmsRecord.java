/*
 * Holds one SMS message read by column name from a cursor on the SMS provider. load copies the id,
 * address, body, type, date and status and formats a short time string. It then passes the status
 * to markAsFailed, which may rewrite the provider row and the fields here. Any Throwable from that
 * step is printed and ignored, so load returns with the values it has already read.
 */
package app.sms.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.text.format.DateUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SmsRecord {

	public Context context;
	public String body = "";
	public String time = "";
	public int type;
	public String address = "";
	public int messageId;
	public String status = "-1";
	public long threadId;
	public long date;

	public SmsRecord(Context context) {
		this.context = context;
	}

	public void load(Cursor cur) {
		// getColumnIndex gives -1 for a missing column, so a cursor without any of these seven
		// columns, date_sent included, can make the reads below throw.
		int index_Id = cur.getColumnIndex("_id");
		int index_Address = cur.getColumnIndex("address");
		int index_Body = cur.getColumnIndex("body");
		int index_Date = cur.getColumnIndex("date");
		int index_Type = cur.getColumnIndex("type");
		int index_Status = cur.getColumnIndex("status");
		int index_DateSent = cur.getColumnIndex("date_sent");

		messageId = cur.getInt(index_Id);
		address = cur.getString(index_Address);
		String body = cur.getString(index_Body);
		// A null body becomes empty, so callers can use the field without a null check.
		this.body = body != null ? body : "";
		type = cur.getInt(index_Type);
		date = cur.getLong(index_Date);
		if(DateUtils.isToday(date)) {
			this.time = new SimpleDateFormat("HH:mm").format(new Date(cur.getLong(index_Date)));
		} else {
			this.time = new SimpleDateFormat("d MMM").format(new Date(date));
		}
		status = cur.getString(index_Status);
		String readablDate = new SimpleDateFormat("dd MMM yyyy").format(new Date(cur.getLong(index_DateSent)));
		Log.e("SMS VALUES", status);
		try {
			// A null status makes status.equals throw inside markAsFailed, and the catch below
			// swallows it.
			markAsFailed(status, cur);
		}
		catch(Throwable e){
			e.printStackTrace();
		}
	}

	// Marks a message still pending after five minutes as failed.
	public final void markAsFailed(String status, Cursor cur){
		// Status is compared as text: 32 is pending in Telephony.Sms. Other statuses are left
		// untouched.
		if(status.equals("32")){
			// The age is counted in whole minutes from the row's date to now; a row dated 7.5
			// minutes ago gives 7 and is updated.
			long diff = (Calendar.getInstance().getTime().getTime() - cur.getLong(cur.getColumnIndex("date")))/1000/60;
			if(diff >= 5){
				Log.e("SMS STATUS", "MINUTES "+diff);
				ContentValues values = new ContentValues();
				values.put("type", "5");
				values.put("read", 1);
				values.put("status", "64");
				// Updates the provider row matched by messageId, then copies the new status and
				// type into this object so the caller sees them without reloading.
				context.getContentResolver().update(Uri.parse("content://sms"), values, "_id=" + messageId, null);
				this.status = "64";
				this.type = Telephony.Sms.MESSAGE_TYPE_FAILED;
			}
		}
	}
}
