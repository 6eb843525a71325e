package com.fenrolio.smsapplication;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.PromoAdapter;
import app.listeners.PromoBackListener;

import com.speed.quickly.sms.messenger.R;

/**
 * Lists the promo items configured in resources (promo_items_count, promo_<n>,
 * promo_item_link_<n>); tapping one opens its link. The back view acts like the system back key.
 */
public class PromoActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerPromo);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new PromoAdapter(this));

        findViewById(R.id.imgBack).setOnClickListener(new PromoBackListener(this));
    }
}
