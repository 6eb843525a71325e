package app.promo.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.d.a.b.d_2;
import c.d.a.b.e_2;
import c.d.a.b.g_2;

import com.speed.quickly.sms.messenger.R;

import java.util.ArrayList;

/**
 * The item count follows links, so titles and iconUrls must be at least as long as links.
 */
public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.PromoViewHolder> {

    public Context context;
    public d_2 displayOptions;
    /**
     * Static, so every new adapter replaces the listener used by all view holders, including those
     * of earlier adapters.
     */
    public static PromoItemClickListener itemClickListener;
    public ArrayList<String> titles, iconUrls, links;

    public PromoAdapter(Context context, PromoItemClickListener itemClickListener,
                        ArrayList<String> titles, ArrayList<String> iconUrls, ArrayList<String> links, ArrayList<String> googlePlayLinks) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        //initialize image loader instance
        g_2.a_2 configBuilder = new g_2.a_2(this.context);
        configBuilder.a(new c.d.a.a.b.a.b_2(1024 * 1024));
        c.d.a.a.a.b.a_2 nameGenerator = new c.d.a.a.a.b.a_2();
        if (configBuilder.s != null) {
            // This only logs: the name generator below is assigned either way.
            c.d.a.c.c_2.c("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
        }
        configBuilder.t = nameGenerator;
        g_2 config1 = configBuilder.a();
        // This configuration is built and passed to e_2.a() every time an adapter is constructed.
        e_2.a().a(config1);
        d_2.a_2 displayImageOptionsBuilder = new d_2.a_2();
        displayImageOptionsBuilder.a = R.drawable.loading;
        displayImageOptionsBuilder.b = R.drawable.loading;
        displayImageOptionsBuilder.c_4 = R.drawable.loading;
        displayImageOptionsBuilder.h = true;
        displayOptions = displayImageOptionsBuilder.a();
        this.titles = titles;
        this.iconUrls = iconUrls;
        this.links = links;

        links.size();
    }

    @Override
    public int getItemCount() {
        return links.size();
    }

    @Override
    public void onBindViewHolder(PromoViewHolder holder, final int i) {
        // Position i indexes titles and iconUrls in step with links.
        holder.titleView.setText(titles.get(i));
        e_2.a().a(iconUrls.get(i), holder.iconView, displayOptions);
    }

    @Override
    public PromoViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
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
            // Passes the layout position as the id, which is the index into the adapter's lists.
            itemClickListener.onItemClick(view, getLayoutPosition());
        }
    }

    public interface PromoItemClickListener {
        void onItemClick(View v, int id);
    }
}
