/*
 * Lists contacts from a conversation cursor in a RecyclerView, with an optional extra row for an
 * ad. When hasAd is true, getCount adds one row and sets adPosition to 2, or to the end of the
 * list when there are fewer than three conversations. Each row after the ad maps to the cursor row
 * at its position minus one. getItemViewType, bindView and the contact holder's click handler each
 * repeat this mapping and move conversationCursor, which is the same cursor the base class passes
 * to bindView. Each holder reads the font and colour preferences when it is created, so a change
 * shows only on holders created after it.
 */
package app.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.speed.quickly.sms.messenger.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Arrays;

import app.callbacks.ListItemListener;
import app.sms.model.ConversationInfo;

public class ContactCursorAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder> {

	public static int VIEW_TYPE_CONTACT = 1;
	public static int VIEW_TYPE_AD = 2;

	public Cursor conversationCursor;
	public Context context;
	public ListItemListener clickListener;
	/**
	 * Off by default; when set from outside, getCount adds a row and the position mapping skips
	 * adPosition.
	 */
	public boolean hasAd = false;
	/**
	 * Recomputed by getCount whenever hasAd is true; the default of 2 applies until then.
	 */
	public int adPosition = 2;

	public ContactCursorAdapter(Context context, Cursor cursor, ListItemListener clickListener) {
		super(context, cursor);
		conversationCursor = cursor;
		this.context = context;
		this.clickListener = clickListener;
	}

	@Override
	public void bindView(RecyclerView.ViewHolder holder, Cursor cursor, int position) {
		int itemViewType;
		if(hasAd) {
			// Example with hasAd and five conversations: adPosition is 2, positions 0 and 1 read
			// cursor rows 0 and 1, position 2 is the ad, and positions 3 to 5 read rows 2 to 4.
			if (position == adPosition) {
				itemViewType = VIEW_TYPE_AD;
			} else if (position < adPosition) {
				// Moving conversationCursor positions the row that load reads from cursor, because
				// onCursorChanged keeps both pointing to the same object.
				conversationCursor.moveToPosition(position);
				itemViewType = VIEW_TYPE_CONTACT;
			} else {
				// Subtracting one skips the ad row, which has no cursor row of its own.
				conversationCursor.moveToPosition(position - 1);
				itemViewType = VIEW_TYPE_CONTACT;
			}
		}else{
			conversationCursor.moveToPosition(position);
			itemViewType = VIEW_TYPE_CONTACT;
		}

		// Ad rows bind nothing here; NativeAdViewHolder sets their text once in its constructor.
		if(itemViewType == VIEW_TYPE_CONTACT) {
			ConversationInfo info = new ConversationInfo(context);
			info.load(cursor, true);

			ContactViewHolder contactViewHolder = (ContactViewHolder)holder;
			contactViewHolder.photo.setImageBitmap(info.photo);
			contactViewHolder.nameView.setText(info.sender);
			// Arrays.toString renders the numbers inside brackets, separated by a comma and a
			// space.
			contactViewHolder.numberView.setText(Arrays.toString(info.recipients.getNumbers()));
		}

	}

	@Override
	public int getCount() {
		if(hasAd){
			// With fewer than three conversations the ad goes after the last one; for example, one
			// conversation gives adPosition 1 and a count of 2.
			if(conversationCursor.getCount() < 3){
				adPosition = conversationCursor.getCount();
			}else{
				adPosition = 2;
			}
			return conversationCursor.getCount() + 1;
		}
		return conversationCursor.getCount();
	}

	/**
	 * This also moves conversationCursor as a side effect.
	 */
	@Override
	public int getItemViewType(int position) {
		if(hasAd) {
			if (position == adPosition) {
				return VIEW_TYPE_AD;
			} else if (position < adPosition) {
				conversationCursor.moveToPosition(position);
				return VIEW_TYPE_CONTACT;
			} else {
				conversationCursor.moveToPosition(position - 1);
				return VIEW_TYPE_CONTACT;
			}
		}else{
			conversationCursor.moveToPosition(position);
			return VIEW_TYPE_CONTACT;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Both view types inflate item_contact; the ad holder fills the same views with fixed
		// text.
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contact, viewGroup, false);
		if(viewType == VIEW_TYPE_AD) {
			return new NativeAdViewHolder(v);
		}
		return new ContactViewHolder(v);
	}

	@Override
	public void onCursorChanged(Cursor newCursor) {
		// Keeps conversationCursor pointing at the cursor the base class now holds, which the
		// cursor moves in bindView rely on.
		conversationCursor = newCursor;
	}

	private class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

		public CircleImageView photo;
		public TextView nameView;
		public TextView numberView;
		public RelativeLayout holder;

		public ContactViewHolder(View vh){
			super(vh);
			photo = (CircleImageView)vh.findViewById(com.speed.quickly.sms.messenger.R.id.contact_image);
			AssetManager am = context.getAssets();
			SharedPreferences sPref = context.getSharedPreferences("FONT_APP",
					Context.MODE_PRIVATE);
			// The font is chosen by building a string resource name from the FONT preference,
			// font1 by default, and that string's value is used as the asset path.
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
			// The colour resource is looked up by name from the BG_POSITION preference, so 0 gives
			// conversation_color_0.
			int color = context.getResources().getIdentifier("conversation_color_" + position, "color", context.getPackageName());

			nameView = (TextView)vh.findViewById(com.speed.quickly.sms.messenger.R.id.contact_name);
			nameView.setTypeface(typeFace);
			nameView.setTextColor(androidx.core.content.ContextCompat.getColor(context, color));
			numberView = (TextView)vh.findViewById(com.speed.quickly.sms.messenger.R.id.contact_number);
			numberView.setTypeface(typeFace);
			numberView.setTextColor(androidx.core.content.ContextCompat.getColor(context, color));
			holder = (RelativeLayout)vh.findViewById(com.speed.quickly.sms.messenger.R.id.contact_holder);
			holder.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Maps the layout position back to a cursor row the same way bindView does; when the
			// position equals adPosition, the cursor stays wherever it was last moved.
			if(!hasAd) {
				conversationCursor.moveToPosition(getLayoutPosition());
			}else{
				int pos = getLayoutPosition();
				if(pos < adPosition){
					conversationCursor.moveToPosition(getLayoutPosition());
				}else{
					if(getLayoutPosition() > adPosition){
						conversationCursor.moveToPosition(getLayoutPosition()-1);
					}
				}
			}
			// Column 0 is read as the row's id and is the only data sent to the listener; both
			// string arguments are null here.
			long id = conversationCursor.getLong(0);
			clickListener.onItemClicked(v, id, null, null);
		}
	}

	private class NativeAdViewHolder extends RecyclerView.ViewHolder {

		public NativeAdViewHolder(View vh){
			super(vh);
			ImageView photo = (ImageView)vh.findViewById(com.speed.quickly.sms.messenger.R.id.contact_image);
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
			nameView = (TextView)vh.findViewById(com.speed.quickly.sms.messenger.R.id.contact_name);
			nameView.setTypeface(typeFace);
			nameView.setText("NATIVE ADDDDDD");
			numberView = (TextView)vh.findViewById(com.speed.quickly.sms.messenger.R.id.contact_number);
			numberView.setTypeface(typeFace);
			numberView.setText("NUMBERRRRRR");
			RelativeLayout holder = (RelativeLayout)vh.findViewById(com.speed.quickly.sms.messenger.R.id.contact_holder);
		}

		public TextView nameView;
		public TextView numberView;
	}
}
