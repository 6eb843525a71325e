/*
 * Holds one conversation's display values, filled from one conversation cursor row by load. load
 * reads the thread fields by column position and parses column 3 into recipients. It then picks a
 * photo and checks the SMS draft provider for the thread. Last, it builds the sender label, the
 * snippet and a short date string. getUnreadCount queries the SMS provider on each call instead of
 * keeping a stored value, and resources, preferences and the content resolver all come from the
 * Context passed in.
 */
package app.sms.model;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.format.DateUtils;

import app.ads.RecipientParser;

import com.speed.quickly.sms.messenger.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ConversationInfo {

	public Context context = null;

	public long threadId;
	public long date;
	public int messageCount;
	public String subject;
	public RecipientParser recipients;
	public boolean unread;
	public boolean locked;
	public String snippet;
	public Bitmap photo;
	public String dateText;
	public String sender;

	public ConversationInfo(Context context) {
		this.context = context;
	}

	/**
	 * Columns are read by position, so the cursor's projection order must match: 0 thread id, 1
	 * date, 2 message count, 3 recipients, 4 subject, 6 unread flag, 7 locked flag. Columns 5 and 8 are
	 * skipped.
	 */
	public void load(Cursor c, boolean messageView) {
		int i = 0;
		threadId = c.getLong(i++);
		date = c.getLong(i++);
		messageCount = c.getInt(i++);
		// column 3 is read below
		i++;
		subject = c.getString(i++);
		if(subject == null || subject.equals("")) {
			subject = "(No Subject)";
		}
		// column 5 is not used
		i++;
		unread = (c.getInt(i++) == 0);
		locked = (c.getInt(i++) != 0);
		c.getInt(i++);
		recipients = RecipientParser.parse(c.getString(3), messageView);
		try{
			// More than one recipient always gets the group drawable, even when a custom photo is
			// stored for the thread.
			if(recipients.size() > 1){
				photo = BitmapFactory.decodeResource(context.getResources(), R.drawable.group_contact);
			}else{
				SharedPreferences settings = context.getSharedPreferences("CONTACT_PHOTO", Context.MODE_PRIVATE);  // 0 - for private mode
				// A stored file path under CONTACT plus the thread id, such as CONTACT42 for
				// thread 42, takes priority over the recipient's avatar.
				if(!settings.getString("CONTACT"+threadId, "").equals("")){
					SharedPreferences contactPhotoData = context.getSharedPreferences("CONTACT_PHOTO", Context.MODE_PRIVATE);
					String path = contactPhotoData.getString("CONTACT"+threadId, "");
					photo = BitmapFactory.decodeFile(path);
				}else{
					if(recipients.get(0).getAvatar(context, null) != null){
						// getAvatar is called a second time here and its result is cast to
						// BitmapDrawable; any other drawable type throws and falls to the catch
						// below, which uses the default photo.
						photo = ((BitmapDrawable) recipients.get(0).getAvatar(context, null)).getBitmap();
					}else{
						photo = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_contact);
					}
				}
			}
		}
		catch(Exception e){
			photo = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_contact);
		}
		catch(OutOfMemoryError e){
			// A bitmap that runs out of memory while decoding leaves photo null, and the list
			// adapter passes that null to setImageBitmap.
			photo = null;
		}

		boolean isDraft = false;
		ContentResolver contentResolver  = context.getContentResolver();
		// Any draft row for the thread switches to the draft label; only whether the count is
		// above zero matters.
		Cursor curDraft  = contentResolver.query( Uri.parse("content://sms/draft"), null, "thread_id=" + threadId , null, null);
		if( curDraft  != null ) {
			isDraft = curDraft.getCount() > 0;
			curDraft.close();
		}
		String from = "";
		if(isDraft){
			String draft = recipients.formatNames(", ");
			// Draft names longer than 28 characters become the first 25 plus three dots, 28 in
			// all, before the draft suffix is added.
			if (draft.length() > 28) draft = draft.substring(0, 25) + "...";
			draft += context.getString(R.string.draft);
			from = draft;
		}else{
			from = recipients.formatNames(", ");

			// Non-draft labels over 30 characters become the first 27 plus three dots, so the
			// result is at most 30.
			if(from.length() > 30)
				from = from.substring(0, 27) + "...";
		}
		// Only the non-draft path can reach this empty, because the draft path always appends its
		// suffix.
		if ( from.equals(""))
			from = context.getString(R.string.unknown_sender);
		sender = from;

		subject = subject.replace("\n", "");
		subject = subject.replace("\r", "");
		// Line breaks are removed before the length check; for example, a 50-character subject
		// becomes its first 37 characters plus three dots.
		snippet = (subject.length() > 40) ? subject.substring(0, 37) + "..." : subject;

		// Set the date/time field by mixing relative and absolute times.
		SimpleDateFormat format;
		if (DateUtils.isToday(date)) {
			format = new SimpleDateFormat("HH:mm", Locale.getDefault());
		} else {
			long week;
			long thenWeek;
			// now holds the message date, not the current time; the current time comes from
			// nowCal.
			long now = date;

			// are they in the same week
			Calendar nowCal = Calendar.getInstance();
			int nowYear = nowCal.get(Calendar.YEAR);
			week = nowCal.get(Calendar.WEEK_OF_YEAR);
			Calendar thenCal = Calendar.getInstance();
			thenCal.setTimeInMillis(now);
			int thenYear = thenCal.get(Calendar.YEAR);
			thenWeek = thenCal.get(Calendar.WEEK_OF_YEAR);

			// Both week numbers come from Calendar instances for the default locale and time zone,
			// and the years must match as well.
			boolean sameWeek = (nowYear == thenYear) &&
					(week == thenWeek);
			// if the date is from this week return the day otherwise return the date
			if (sameWeek) {
				format = new SimpleDateFormat("EEE", Locale.getDefault());
			} else {
				format = new SimpleDateFormat("d MMM", Locale.getDefault());
			}
		}

		dateText = format.format(new Date(date));
	}

	public Bitmap getPhoto(){
		return photo;
	}

	public String getUnreadCount(){
		ContentResolver contentResolver  = context.getContentResolver();
		Cursor curIns  = contentResolver.query( Uri.parse("content://sms"), null, "thread_id=" + threadId + " AND read = 0", null, null);
		int unreadCount = 0;
		if( curIns  != null ) {
			unreadCount = curIns.getCount();
			curIns.close();
		}
		return String.valueOf(unreadCount);
	}

	public String getSender(){
		return sender;
	}
}
