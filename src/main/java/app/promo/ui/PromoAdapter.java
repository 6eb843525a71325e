/*
 * Shows a list of promoted apps in a RecyclerView, one row per entry of links, each with a title
 * and an icon loaded from a URL. The constructor configures the Universal Image Loader singleton
 * and builds the display options that onBindViewHolder passes for every icon. Row clicks go from
 * the view holder to the listener in the static field, which receives the row's layout position.
 */
package app.promo.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.speed.quickly.sms.messenger.R;

import java.util.ArrayList;

public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.PromoViewHolder> {

    public Context context;
    public DisplayImageOptions displayOptions;
    /**
     * Static, so each holder's onClick reaches it without a reference to the adapter, and each
     * constructor call replaces it.
     */
    public static PromoItemClickListener itemClickListener;
    public ArrayList<String> titles, iconUrls, links;

    public PromoAdapter(Context context, PromoItemClickListener itemClickListener,
                        ArrayList<String> titles, ArrayList<String> iconUrls, ArrayList<String> links, ArrayList<String> googlePlayLinks) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        //initialize image loader instance
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(this.context);
        // Caps the in-memory bitmap cache at 1024 * 1024 = 1,048,576 bytes and drops the least
        // recently used entries past that.
        configBuilder.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(1024 * 1024));
        // Disk cache files are named from the hash code of the image URI.
        com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator nameGenerator = new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator();
        configBuilder.diskCacheFileNameGenerator(nameGenerator);
        ImageLoaderConfiguration config = configBuilder.build();
        // This configuration is built and passed to ImageLoader.getInstance() every time an adapter is constructed.
        ImageLoader.getInstance().init(config);
        DisplayImageOptions.Builder displayImageOptionsBuilder = new DisplayImageOptions.Builder();
        // The same loading drawable is shown while an icon loads, when its URI is empty and when
        // loading fails.
        displayImageOptionsBuilder.showImageOnLoading(R.drawable.loading);
        displayImageOptionsBuilder.showImageForEmptyUri(R.drawable.loading);
        displayImageOptionsBuilder.showImageOnFail(R.drawable.loading);
        // Lets a rebound row take its icon from the memory cache instead of loading it again.
        displayImageOptionsBuilder.cacheInMemory(true);
        displayOptions = displayImageOptionsBuilder.build();
        this.titles = titles;
        this.iconUrls = iconUrls;
        this.links = links;

        links.size();
    }

    @Override
    public int getItemCount() {
        // The row count comes from links alone, so titles and iconUrls need at least as many
        // entries, or binding a row throws IndexOutOfBoundsException.
        return links.size();
    }

    @Override
    public void onBindViewHolder(PromoViewHolder holder, final int position) {
        // position indexes titles and iconUrls in step with links.
        holder.titleView.setText(titles.get(position));
        ImageLoader.getInstance().displayImage(iconUrls.get(position), holder.iconView, displayOptions);
    }

    @Override
    public PromoViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_latest_app, viewGroup, false);
        return new PromoViewHolder(view);
    }

    public class PromoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public ImageView iconView;

        public PromoViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            titleView = (TextView) view.findViewById(R.id.latestAppTitle);
            iconView = (ImageView) view.findViewById(R.id.latestAppIcon);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition gives the row's position in the current layout, which is passed as
            // the id argument.
            itemClickListener.onItemClick(view, getLayoutPosition());
        }
    }

    public interface PromoItemClickListener {
        void onItemClick(View v, int id);
    }
}
