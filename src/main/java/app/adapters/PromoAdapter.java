/*
 * Shows a fixed set of promo images, one per row, drawn only from resources: the row count is a
 * numeric string resource, and row N shows drawable promo_N. Images load through the shared
 * Universal Image Loader singleton, which is initialised here with caching turned off. Taps are
 * handled by PromoItemClickListener, which reads the holder's position when the tap happens.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.speed.quickly.sms.messenger.R;

public class PromoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ImageLoader imageLoader;
    public DisplayImageOptions displayOptions;

    public PromoAdapter(Context context) {

        this.context = context;

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // With memory and disk caching both off, each bind decodes the drawable again; EXIF
        // orientation is still applied.
        builder.cacheInMemory(false);
        builder.cacheOnDisk(false);
        builder.considerExifParams(true);
        this.displayOptions = builder.build();

        ImageLoader.getInstance().init(config);
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getItemCount() {
        // The count is a string resource parsed as an int; a non-numeric value throws
        // NumberFormatException here.
        return Integer.parseInt(context.getString(R.string.promo_items_count));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View promoItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_promo, parent, false);
        return new PromoViewHolder(promoItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PromoViewHolder promoHolder = (PromoViewHolder) holder;

        imageLoader.displayImage("drawable://" +
                        context.getResources().getIdentifier(("promo_" + position), "drawable",
                        context.getPackageName()),
                promoHolder.imageView,
                displayOptions);
    }

    /** Toto trieda implementuje Viewholdera
     //SAMOT VIEWHOLDER -> priradi view pre polozku + pripoji click listener**/

    class PromoViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public PromoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imgPromo);

            // Each holder gets its own listener, which keeps the holder so the clicked position is
            // read at tap time.
            imageView.setOnClickListener(new PromoItemClickListener(this, PromoAdapter.this));
        }
    }
}
