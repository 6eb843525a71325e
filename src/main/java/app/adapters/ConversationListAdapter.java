/*
 * Binds each row of a conversation cursor to a conversation row view, showing the photo, sender,
 * snippet, date, an unread badge and a locked icon. A ConversationInfo is built from the cursor
 * when a row is first bound and cached by thread id cast to int. After changeCursor, the base
 * class calls onCursorChanged, which drops the cache and points conversationCursor at the new
 * cursor. A tap builds a fresh ConversationInfo for the tapped row and passes its id, a
 * comma-separated list of numbers and the formatted names to the listener.
 */
package app.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.speed.quickly.sms.messenger.R;

import de.hdodenhof.circleimageview.CircleImageView;

import app.callbacks.ListItemListener;
import app.sms.model.ConversationInfo;

public class ConversationListAdapter extends CursorRecyclerAdapter {

	public Cursor conversationCursor;
	public Context context;
	public ListItemListener clickListener;
	/**
	 * Keyed by column 0 of the row cast to int; only onCursorChanged clears it, so a change
	 * reported through the cursor's observer leaves the cached entries as they were.
	 */
	public SparseArray<ConversationInfo> infoCache;

	public ConversationListAdapter(Context context, Cursor cursor, ListItemListener clickListener) {
		super(context, cursor);
		conversationCursor = cursor;
		this.context = context;
		this.clickListener = clickListener;
		infoCache = new SparseArray<ConversationInfo>();
	}

	@Override
	public void bindView(RecyclerView.ViewHolder viewHolder, Cursor cursor, int position) {
		ConversationViewHolder holder = (ConversationViewHolder)viewHolder;
		// load reads from cursor, which is the same object as conversationCursor while onCursorChanged keeps
		// them in step, so this move selects its row.
		conversationCursor.moveToPosition(position);
		// The cache is checked using the row's column 0 before anything is loaded, so a hit skips
		// load and its draft query.
		ConversationInfo info = infoCache.get((int) conversationCursor.getLong(0));

		if(info == null) {
			Log.e("READ", "FROM DATABASE");
			info = new ConversationInfo(context);
			info.load(cursor, true);
			// The key is threadId, which load read from column 0, so it matches the lookup above.
			infoCache.append((int) info.threadId, info);
		}

		holder.photo.setImageBitmap(info.getPhoto());
		holder.nameView.setText(info.getSender());
		holder.snippetView.setText(info.snippet);
		holder.dateView.setText(info.dateText);
		if(info.unread){
			// getUnreadCount runs a content query on each call, so a non-zero count queries twice
			// here; a count of 0 hides the badge even for an unread conversation.
			if(!info.getUnreadCount().equals("0")) {
				holder.countView.setText(info.getUnreadCount());
				holder.countHolder.setVisibility(View.VISIBLE);
			}else{
				holder.countHolder.setVisibility(View.GONE);
			}
		}else{
			holder.countHolder.setVisibility(View.GONE);
		}
		if(info.locked){
			holder.errorIcon.setVisibility(View.VISIBLE);
		}else{
			holder.errorIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public int getCount() {
		// Reads conversationCursor; the base class calls this only while its own cursor is
		// non-null and valid.
		return conversationCursor.getCount();
	}

	/**
	 * Closes conversationCursor without going through changeCursor, so the base class still holds it. Errors
	 * are only logged.
	 */
	public void closeCursor() {
		// The base class still holds this cursor and its observer registration after the close.
		try {
			conversationCursor.close();
		}
		catch (Exception e){
			Log.e("Exception", "Ex: " + e.toString());
		}
	}


	@Override
	public void onCursorChanged(Cursor newCursor) {
			// Replacing the cache makes rows from the new cursor load from it instead of reusing
			// entries built from the old one.
			infoCache = new SparseArray<ConversationInfo>();
			conversationCursor = newCursor;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_conversation, viewGroup, false);
		return new ConversationViewHolder(v);
	}

	class ConversationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

		public CircleImageView photo;
		public ImageView errorIcon;
		public TextView nameView;
		public TextView snippetView;
		public TextView dateView;
		public TextView countView;
		public RelativeLayout countHolder;
		public RelativeLayout conversationHolder;

		public ConversationViewHolder(View vh){
			super(vh);
			AssetManager am = context.getAssets();
			SharedPreferences sPref = context.getSharedPreferences("FONT_APP",
					Context.MODE_PRIVATE);
			String fontUsed = "font"
					+ sPref.getInt("FONT", 1);
			Typeface typeFace = Typeface.createFromAsset(
					am,
					context.getResources().getString(
							context.getResources().getIdentifier(
									fontUsed,
									"string",
									context.getPackageName())));
			SharedPreferences bgPref = context.getSharedPreferences("BG_POSITION", Context.MODE_PRIVATE);
			int position = bgPref.getInt("POSITION",0);
			// Same lookup as the contact list: the BG_POSITION preference picks
			// conversation_color_N, with 0 as the default.
			int color = context.getResources().getIdentifier("conversation_color_" + position, "color", context.getPackageName());

			photo = (CircleImageView)vh.findViewById(com.speed.quickly.sms.messenger.R.id.conversation_image);
			errorIcon = (ImageView)vh.findViewById(com.speed.quickly.sms.messenger.R.id.conversation_error);
			nameView = (TextView)vh.findViewById(com.speed.quickly.sms.messenger.R.id.conversation_name);
			nameView.setTypeface(typeFace);
			nameView.setTextColor(androidx.core.content.ContextCompat.getColor(context, color));
			snippetView = (TextView)vh.findViewById(com.speed.quickly.sms.messenger.R.id.conversation_snippet);
			snippetView.setTypeface(typeFace);
			snippetView.setTextColor(androidx.core.content.ContextCompat.getColor(context, color));
			dateView = (TextView)vh.findViewById(com.speed.quickly.sms.messenger.R.id.conversation_date);
			dateView.setTypeface(typeFace);
			dateView.setTextColor(androidx.core.content.ContextCompat.getColor(context, color));
			countView = (TextView)vh.findViewById(com.speed.quickly.sms.messenger.R.id.conversation_message_count);
			countView.setTypeface(typeFace);
			countHolder = (RelativeLayout)vh.findViewById(com.speed.quickly.sms.messenger.R.id.conversation_message_count_holder);
			conversationHolder = (RelativeLayout)vh.findViewById(com.speed.quickly.sms.messenger.R.id.conversation_holder);
			conversationHolder.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			String names = "";
			// load reads whatever row the cursor is on, so the cursor must be moved to the tapped
			// row first.
			conversationCursor.moveToPosition(getLayoutPosition());
			ConversationInfo info = new ConversationInfo(context);
			info.load(conversationCursor, true);
			String[] addresses = info.recipients.getNumbers();
			String numbers = "";
			for(String address : addresses){
				// Each number gets a trailing comma and space; for example, numbers a and b give
				// "a, b, ".
				numbers += address +  ", ";
			}
			names = info.recipients.formatNames(", ");
			// load reads values without moving the cursor, so column 0 still belongs to the tapped
			// row here.
			clickListener.onItemClicked(v, conversationCursor.getLong(0), numbers, names);
		}
	}
}
