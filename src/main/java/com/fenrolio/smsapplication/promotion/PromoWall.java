/*
 * Shows a list of promoted apps that is loaded off the UI thread, plus an optional single-app
 * banner. initViews prepares the window, the saved background and the hidden views, and onCreate
 * then starts LoadAppsTask. That task builds appLoader in doInBackground and calls loadPromotions.
 * Its onPostExecute fills the banner and the adapter from appLoader's lists, or shows the empty
 * text if loading failed. appLoader is shared state: onItemClick reads googlePlayLinks from it by
 * position, so row taps depend on the task having assigned it. Leaving goes through an
 * interstitial request. The activity closes at once when none is shown, or later through onFailure
 * with the Back id.
 */
package com.fenrolio.smsapplication.promotion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.ads.AdManager.FailureCallback;
import app.promo.ui.PromoAdapter;
import app.promo.ui.PromoAdapter.PromoItemClickListener;
import app.promo.ui.PromoConfigParser;
import app.promo.ui.PromoStoreClickListener;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.speed.quickly.sms.messenger.R;

import java.io.IOException;
import java.net.MalformedURLException;

public class PromoWall extends Activity implements View.OnClickListener, PromoItemClickListener, FailureCallback {
    public RecyclerView promoRecycler;
    public ImageView backButton;

    public PromoAdapter appAdapter;
    public PromoConfigParser appLoader;

    public TextView emptyListText;

    public RelativeLayout promoAppLayer;
    public View onePromoLayer;
    public ImageView onePromoFeature;
    public TextView onePromoTitle;
    public LinearLayout onePromoButton;

    public DisplayImageOptions displayOptions;

    @Override
    public void onFailure(int id) {
        // Only the Back integer resource, the same id onBackPressed passes to showInterstitial,
        // closes the activity; callbacks with any other id are ignored.
        if (id == getResources().getInteger(R.integer.Back)) finish();
    }

    public void initViews() {
        this.backButton = (ImageView) findViewById(R.id.promo_back_button);
        this.backButton.setOnClickListener(this);
        // The window and background setup sit in one try block, so a failure here is only printed
        // and the list and banner setup below still runs.
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, R.color.status_bar_color));
            }
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeBG);
            SharedPreferences preferences = getSharedPreferences("BG_POSITION", MODE_PRIVATE);
            // The saved index picks a drawable by name: a stored 3 asks for "bg_3", and the
            // default 0 asks for "bg_0". getIdentifier returns 0 when no such drawable exists, and
            // setBackgroundResource(0) leaves the layout with no background.
            int bgID = preferences.getInt("POSITION", 0);
            relativeLayout.setBackgroundResource(getResources().getIdentifier("bg_" + bgID, "drawable", getPackageName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.emptyListText = (TextView) findViewById(R.id.emptyListText);


        this.promoRecycler = (RecyclerView) findViewById(R.id.promo_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Declares that item changes never resize the RecyclerView itself, which lets it skip a
        // full relayout when the adapter changes.
        this.promoRecycler.setHasFixedSize(true);
        this.promoRecycler.setLayoutManager(layoutManager);
        this.promoRecycler.setItemAnimator(new DefaultItemAnimator());

        // The list and the empty text both start hidden; onPreExecute shows the list, and
        // onPostExecute decides the final state.
        this.promoRecycler.setVisibility(View.GONE);
        this.emptyListText.setVisibility(View.GONE);


        this.promoAppLayer = (RelativeLayout) findViewById(R.id.promo_app);
        // The banner stays hidden unless onPostExecute finds oneAppEnabled equal to 1 and sets it
        // up without an exception.
        this.promoAppLayer.setVisibility(View.GONE);

        this.onePromoLayer = findViewById(R.id.one_app_promo_layer);
        this.onePromoFeature = (ImageView) onePromoLayer.findViewById(R.id.one_app_promo_feature);
        this.onePromoTitle = (TextView) onePromoLayer.findViewById(R.id.one_app_title);
        this.onePromoButton = (LinearLayout) onePromoLayer.findViewById(R.id.one_app_button);

    }

    public void onBackPressed() {
        // When showInterstitial returns false the activity finishes right away. When it returns
        // true the activity stays open, and of this class's code only onFailure with the Back id
        // finishes it.
        if (!AdManager.getInstance().showInterstitial(getResources().getInteger(R.integer.Back), this)) finish();
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.promo_back_button) onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_wall);
        initViews();
        // Started after setContentView and initViews because onPreExecute and onPostExecute touch
        // the views those calls look up.
        new LoadAppsTask().execute();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(View v, int position) {
        // The position indexes appLoader.googlePlayLinks, the same list handed to the adapter, so
        // tapping row 2 opens googlePlayLinks.get(2). If no installed app can handle the VIEW
        // intent, the catch below shows a toast instead of crashing.
        Intent marketIntent = new Intent("android.intent.action.VIEW");
        marketIntent.setData(Uri.parse(appLoader.googlePlayLinks.get(position)));
        Log.v("LINK_TEST", appLoader.googlePlayLinks.get(position));

        try{
            startActivity(marketIntent);
        } catch (ActivityNotFoundException anfe){
            Toast.makeText(getApplicationContext(),"Error while starting Google Play Store, please try again later!",Toast.LENGTH_SHORT).show();
        }
    }

    public class LoadAppsTask extends AsyncTask<Integer, Void, Integer> {
        public ProgressDialog progressDialog;
        public final PromoWall promoWall = PromoWall.this;

        public void onPreExecute() {
            super.onPreExecute();
            emptyListText.setVisibility(View.GONE);
            promoRecycler.setVisibility(View.VISIBLE);

            // The dialog cannot be cancelled, so it blocks the screen until onPostExecute
            // dismisses it on both the success and the failure path.
            this.progressDialog = new ProgressDialog(PromoWall.this, 0);
            progressDialog.setMessage("Loading application list...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        public Integer doInBackground(Integer... params) {
            // appLoader is assigned on the background thread and read later in onPostExecute and
            // onItemClick.
            appLoader = new PromoConfigParser(PromoWall.this);
            try {
                // Any exception from loading, whatever its type or message, ends in the return of
                // -1 below. onPostExecute turns that into the empty-text state.
                appLoader.loadPromotions();
            } catch (Exception ex) {
                if (ex.getMessage() != null) {
                    ex.getMessage();
                } else if ((ex instanceof NullPointerException) || (ex instanceof IOException)) {
                } else if (ex instanceof MalformedURLException) {
                } else {
                }
                return -1;
            }

            return 1;
        }

        public void onPostExecute(Integer returnV) {
            if (returnV == 1){
                // The banner appears only when the parser reports oneAppEnabled == 1. Any
                // exception while building it hides the banner again instead of showing it half
                // set up.
                if(appLoader != null && appLoader.oneAppEnabled == 1) {
                    try {
                        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(PromoWall.this);
                        // 1048576 bytes is a 1 MiB LRU cache for decoded images in memory.
                        builder.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(1048576));
                        builder.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator());
                        ImageLoader.getInstance().init(builder.build());

                        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
                        // The same loading drawable stands in while loading, for an empty URI and
                        // when the download fails.
                        optionsBuilder.showImageOnLoading(R.drawable.loading);
                        optionsBuilder.showImageForEmptyUri(R.drawable.loading);
                        optionsBuilder.showImageOnFail(R.drawable.loading);
                        optionsBuilder.cacheInMemory(true);
                        displayOptions = optionsBuilder.build();

                        ImageLoader.getInstance().displayImage(appLoader.oneAppPromoGraphic, onePromoFeature, displayOptions);

                        onePromoTitle.setText(appLoader.oneAppTitle);

                        // The click listener is given the task instance (this), not the activity.
                        onePromoButton.setOnClickListener(new PromoStoreClickListener(this));

                        promoAppLayer.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                        promoAppLayer.setVisibility(View.GONE);
                    }
                }else {
                    promoAppLayer.setVisibility(View.GONE);
                }

                // The adapter is built only when templates and titles are non-null. If its
                // construction throws, the list keeps the visible state set in onPreExecute with
                // no adapter attached.
                if(appLoader != null && appLoader.templates != null && appLoader.titles != null){
                    try {
                        appAdapter = new PromoAdapter(getApplicationContext(),
                                PromoWall.this, appLoader.titles, appLoader.iconLinks, appLoader.googlePlayLinks, appLoader.templates);

                        promoRecycler.setAdapter(appAdapter);

                        emptyListText.setVisibility(View.GONE);
                        promoRecycler.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                        if (ex.getMessage() != null) {
                            ex.getMessage();
                        } else if ((ex instanceof NullPointerException) || (ex instanceof IOException)) {
                        } else if (ex instanceof MalformedURLException) {
                        } else {
                        }
                    }
                }
            } else {
                // On a -1 result the list is hidden and the empty text shown instead.
                Log.v("VISIBILITY_TEST", "don't show!");
                emptyListText.setVisibility(View.VISIBLE);
                promoRecycler.setVisibility(View.GONE);
            }

            // The dialog is dismissed on both paths and then dropped. An exception here, for
            // example if the window is already gone, is only printed.
            try {
                if (this.progressDialog != null) {
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                    this.progressDialog = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
