package app.adapters;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

/** Toto trieda implementuje onClickListener na jednotlive prvky v adaptery
 //PRI CLICK OTVORI EXTERNU STRANKU
 Struktura:
 holder - je pointer na Reclycer viewholder
 adapter - je pointer na adapter**/

public class PromoItemClickListener implements View.OnClickListener {

    private final PromoAdapter.PromoViewHolder holder;
    private final PromoAdapter adapter;

    public PromoItemClickListener(PromoAdapter.PromoViewHolder holder, PromoAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int itemId = holder.getLayoutPosition();

        // The link is the string resource promo_item_link_ plus the item id, so item 3 reads
        // promo_item_link_3. If that resource is missing, getIdentifier returns 0 and getString
        // throws.
        adapter.context.startActivity(new android.content.Intent(
                Intent.ACTION_VIEW,
                Uri.parse(
                        adapter.context.getString(
                                adapter.context.getResources().getIdentifier(
                                        "promo_item_link_" + itemId,
                                        "string",
                                        adapter.context.getPackageName()
                                )
                        )
                )));
        Log.e("Promo Activity","Item Clicked: "+itemId);
    }
}
