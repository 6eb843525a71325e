/*
 * Picker screen for a chat background (type 1) or bubble style (any other type). The choice is
 * app-wide when the threadID extra is -1 and applies to one conversation otherwise. onCreate reads
 * the extras and resolves the current choice from shared preferences, trying a per-thread key
 * first and then the app-wide one. It then paints the background and title and only afterwards
 * builds the grid, because the adapter is constructed with that choice. Each tap in onItemClick
 * moves the highlight, saves the position under the matching key and, for backgrounds, repaints at
 * once.
 */
package com.fenrolio.smsapplication;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.listeners.BBSetBackClickListener;
import app.adapters.BackgroundPickerAdapter;
import app.ads.AppState;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.speed.quickly.sms.messenger.R;

public class BBSetActivity extends Activity implements View.OnClickListener, BackgroundPickerAdapter.ItemClickListener, AdManager.FailureCallback {
    public GridLayoutManager layoutManager;
    public BackgroundPickerAdapter adapter;
    public RecyclerView recyclerView;

    public RelativeLayout backgroundLayout;

    /**
     * -1 means the app-wide setting; any other value is appended to the preference key, so 7 gives
     * POSITION7.
     */
    public int threadId;
    /**
     * selectedPosition mirrors the adapter's highlighted item. type 1 means backgrounds; any other
     * value means bubbles.
     */
    public int selectedPosition, type;

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onItemClick(View view, int position) {
        // The old item is refreshed before the field changes and the new item after it, so the
        // adapter redraws both rows: the previous highlight clears and the new one appears.
        adapter.notifyItemChanged(adapter.selectedPosition);
        adapter.selectedPosition = position;
        adapter.notifyItemChanged(adapter.selectedPosition);

        selectedPosition = position;

        if (type == 1) {
            // The app-wide choice goes under the plain POSITION key, which AppearanceActivity
            // reads and compares in onResume.
            if (threadId == -1) {
                getSharedPreferences("BG_POSITION", Context.MODE_PRIVATE).edit()
                        .putInt("POSITION", position)
                        .apply();
            } else {
                getSharedPreferences("BG_POSITION", Context.MODE_PRIVATE).edit()
                        .putInt("POSITION" + threadId, position)
                        .apply();
            }

            // Repainting here shows a background choice on this screen immediately. A missing bg_
            // drawable yields id 0 and no background.
            int backgroundId = getResources().getIdentifier("bg_" + position, "drawable", getPackageName());
            backgroundLayout.setBackgroundResource(backgroundId);
        } else {
            if (threadId == -1) {
                getSharedPreferences("BUBBLE_POSITION", Context.MODE_PRIVATE).edit()
                        .putInt("POSITION", position)
                        .apply();
            } else {
                getSharedPreferences("BUBBLE_POSITION", Context.MODE_PRIVATE).edit()
                        .putInt("POSITION" + threadId, position)
                        .apply();
            }
            // Bubble changes also set a CHANGED flag in a separate preferences file; background
            // changes set no such flag.
            getSharedPreferences("BUBBLE", Context.MODE_PRIVATE).edit()
                    .putBoolean("CHANGED", true)
                    .apply();
        }
    }

    public void setupRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerBG);
        // The adapter receives the starting selection, thread and type, so selectedPosition,
        // threadId and type must be set before this runs.
        adapter = new BackgroundPickerAdapter(this, this, selectedPosition, threadId, type);
        // Two columns, scrolling vertically, not reversed.
        layoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Tells RecyclerView that its own size does not depend on the adapter contents, so item
        // refreshes such as the highlight swaps in onItemClick do not force a full relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Brings the saved choice into view when the grid opens.
        recyclerView.scrollToPosition(selectedPosition);

        View imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new BBSetBackClickListener(this));

    }

    @Override
    public void onBackPressed() {
        AdManager adManager = AdManager.getInstance();
        // If no interstitial is shown, the screen closes now; otherwise onFailure closes it if
        // that ad fails.
        if (!adManager.showInterstitial(getResources().getInteger(R.integer.Back), this)) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bb_set);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(BBSetActivity.this, R.color.status_bar_color));
        }
        backgroundLayout = (RelativeLayout) findViewById(R.id.relativeBG);
        // Missing extras default to the app-wide setting and the background picker.
        threadId = getIntent().getIntExtra("threadID", -1);

        type = getIntent().getIntExtra("type", 1);
        // Get position of background

        SharedPreferences positionPreferences = getSharedPreferences("BG_POSITION", Context.MODE_PRIVATE);
        // With threadId -1 this reads POSITION-1, which onItemClick never writes, so the lookup
        // falls back to POSITION and then to 0. For threadId 7 with no saved POSITION7, the
        // conversation inherits the app-wide index.
        int position = positionPreferences.getInt("POSITION" + threadId, -1);
        if (position == -1) {
            position = getSharedPreferences("BG_POSITION", Context.MODE_PRIVATE).getInt("POSITION", 0);
        }

        // position always holds the background index, so even the bubble picker is drawn over the
        // background chosen for this thread.
        if (type == 1) {
            selectedPosition = position;
        } else {
            positionPreferences = getSharedPreferences("BUBBLE_POSITION", Context.MODE_PRIVATE);
            // Bubbles use the same per-thread-then-app-wide fallback, in their own BUBBLE_POSITION
            // file.
            selectedPosition = positionPreferences.getInt("POSITION" + threadId, -1);
            if (selectedPosition == -1) {
                selectedPosition = getSharedPreferences("BUBBLE_POSITION", Context.MODE_PRIVATE).getInt("POSITION", 0);
            }
        }

        int id = getResources().getIdentifier("bg_" + position, "drawable", getPackageName());
        backgroundLayout.setBackgroundResource(id);

        Typeface tf;

        SharedPreferences fontPrefs = getSharedPreferences("FONT_APP", Context.MODE_PRIVATE);
        // A per-thread font wins when one is stored; otherwise the app-wide font is used, with 1
        // as its default. The variable position is reused here to hold the font index.
        int threadFont = fontPrefs.getInt("FONT" + threadId, -1);

        if (threadFont == -1) {
            position = getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT", 1);
            tf = Typeface.createFromAsset(getAssets(), getString(getResources().getIdentifier("font" + position, "string", getPackageName())));
        } else {
            // This reads the same key as threadFont, so the default of 1 never applies on this
            // branch.
            position = getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT" + threadId, 1);
            tf = Typeface.createFromAsset(getAssets(), getString(getResources().getIdentifier("font" + position, "string", getPackageName())));
        }

        // Set font
        TextView txtTittle = (TextView) findViewById(R.id.txtTittle);
        // The title follows the same type 1 versus other split as the rest of the screen.
        if (type == 1) {
            txtTittle.setText(getString(R.string.txt_set_background));
        } else {
            txtTittle.setText(getString(R.string.txt_set_bubbles));
        }
        txtTittle.setTypeface(tf);

        setupRecycler();

        // Only interstitials are loaded here; failures are printed so the picker still opens.
        try {
            AdManager adManager = AdManager.getInstance();
            adManager.loadAllInterstitials();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the foreground flag that the other screens also use; onUserLeaveHint clears it.
        AppState.getInstance().inForeground = true;
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        AppState.getInstance().inForeground = false;
    }

    @Override
    public void onFailure(int id) {
        // Closes the picker when the Back interstitial fails, finishing the back press that was
        // deferred.
        if (id == getResources().getInteger(R.integer.Back)) {
            finish();
        }
    }
}
