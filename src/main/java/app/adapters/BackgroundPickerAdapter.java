/*
 * Shows a fixed set of six background thumbnails and reports taps to one listener. Each row's
 * drawable is looked up by a name built from its position. The image is loaded through the shared
 * Universal Image Loader singleton, with memory and disk caching turned off. A row's check box is
 * ticked when its position equals the selected position given to the constructor. A tap goes from
 * the view holder to the static listener with the holder's layout position, so the listener from
 * the newest adapter gets taps from the holders of every instance.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.speed.quickly.sms.messenger.R;

public class BackgroundPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public Context context;
	/**
	 * Static, so each new adapter replaces the listener that every existing holder calls.
	 */
	public static ItemClickListener clickListener;
	public ImageLoaderConfiguration imageLoaderConfig;
	public ImageLoader imageLoader;
	public DisplayImageOptions displayOptions;
	/**
	 * Compared against each bound position; only the constructor sets it, so a new selection shows
	 * only after this public field is assigned and the rows are rebound.
	 */
	public int selectedPosition;
	/**
	 * Chooses the drawable name prefix in onBindViewHolder: 1 uses thumb_bg_, any other value uses
	 * ballon_bg_.
	 */
	public int layoutStyle;

	public BackgroundPickerAdapter(Context context, ItemClickListener itemClickListener, int selectedPos, int backgroundSelectedPos, int layoutStyle){
		this.context = context;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		clickListener = itemClickListener;
		selectedPosition = selectedPos;
		imageLoaderConfig = new ImageLoaderConfiguration.Builder(this.context).build();
		DisplayImageOptions.Builder configBuilder = new DisplayImageOptions.Builder();
		configBuilder.cacheInMemory(false);
		configBuilder.cacheOnDisk(false);
		configBuilder.considerExifParams(true);
		displayOptions = configBuilder.build();

		// init runs on the process-wide ImageLoader singleton each time an adapter is built, and
		// imageLoader then holds that same instance.
		ImageLoader.getInstance().init(imageLoaderConfig);
		imageLoader = ImageLoader.getInstance();
		this.layoutStyle = layoutStyle;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_background, viewGroup, false);
		return new BackgroundViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		BackgroundViewHolder holder = (BackgroundViewHolder)viewHolder;
		if(layoutStyle == 1) {
			imageLoader.displayImage("drawable://" + context.getResources().getIdentifier("thumb_bg_" + position, "drawable", context.getPackageName()), holder.thumbnail, displayOptions);
		}else{
			imageLoader.displayImage("drawable://" + context.getResources().getIdentifier("ballon_bg_" + position, "drawable", context.getPackageName()), holder.thumbnail, displayOptions);
		}
		// Both branches set the state, so a recycled holder never keeps the check from its
		// previous position.
		if(position == selectedPosition){
			holder.checkBox.setChecked(true);
		}else{
			holder.checkBox.setChecked(false);
		}
	}

	@Override
	public int getItemCount() {
		// Fixed at six, so positions 0 to 5 are bound and the names with suffixes 0 through 5 are
		// looked up for each prefix.
		return 6;
	}

	public class BackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		public ImageView thumbnail;
		public CheckBox checkBox;

		public BackgroundViewHolder(View layout){
			super(layout);
			thumbnail = (ImageView)layout.findViewById(com.speed.quickly.sms.messenger.R.id.bg_item_image);
			checkBox = (CheckBox)layout.findViewById(com.speed.quickly.sms.messenger.R.id.bg_item_check_box);
			layout.setOnClickListener(this);
		}


		@Override
		public void onClick(View v) {
			// getLayoutPosition gives the position as currently laid out, which is the value the
			// listener compares with its selection.
			clickListener.onItemClick(v, getLayoutPosition());
		}
	}


	public interface ItemClickListener {
		void onItemClick(View view, int position);
	}

}
