/*
 * Lists only the conversations whose thread ids are stored, joined by '#', under "IDs" in the
 * "BLOCKED THREADS" preferences, and lets the user unblock them. onCreate queries the mms-sms
 * conversations provider with the selection from buildBlockedSelection. Tapping a row saves its
 * thread id and opens a confirmation dialog, whose yes button reaches onDialogAction. That handler
 * removes the id from the stored string, sets the REFRESH_DATABASE flag so the conversation list
 * re-queries, and runs the same query again into the adapter. Back press tries an interstitial
 * first and closes the screen only when none is shown or the Back ad fails.
 */
package com.fenrolio.smsapplication;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.BlockListBackClickListener;
import app.adapters.ContactCursorAdapter;
import app.ads.AdInitializer;
import app.ads.AdManager;
import app.ads.AppState;
import app.callbacks.DialogActionListener;
import app.callbacks.ListItemListener;
import app.dialog.UniversalDialog;

import com.speed.quickly.sms.messenger.R;

import java.util.ArrayList;

public class BlockListActivity extends Activity implements ListItemListener, DialogActionListener, AdManager.FailureCallback {

    /**
     * Created only when the query in onCreate returns a cursor; onDialogAction swaps its cursor
     * after an unblock.
     */
    public ContactCursorAdapter adapter;
    public RelativeLayout background;
    /**
     * -1 until a row has been tapped.
     */
    public long selectedThreadId = -1;
    /**
     * Cached background index, so onResume reloads the drawable only when the stored preference
     * differs from it.
     */
    public int backgroundPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_list);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            getWindow().setStatusBarColor(ContextCompat.getColor(BlockListActivity.this, R.color.status_bar_color));

        }

        AdInitializer.init(BlockListActivity.this);

        // Background and font come from preferences shared with the other screens; for example,
        // position 3 selects the drawable named bg_3.
        backgroundPosition = getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION", 0);

        background = (RelativeLayout) findViewById(R.id.relativeBG);

        background.setBackgroundResource(getResources().getIdentifier("bg_" + backgroundPosition,
                "drawable", getPackageName()));

        // The font preference defaults to 1, which looks up the string resource font1; that
        // string's value is the asset path passed to createFromAsset.
        Typeface font = Typeface.createFromAsset(getAssets(), getString(
                getResources().getIdentifier("font" + getSharedPreferences("FONT_APP", MODE_PRIVATE).getInt("FONT", 1),
                        "string", getPackageName())));

        TextView txtTittle = (TextView) findViewById(R.id.txtTittle);
        txtTittle.setTypeface(font);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerBlockList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(mLayoutManager);

        Cursor cursor = null;
        try {
            String[] projection = new String[]{"_id", "date", "message_count",
                    "recipient_ids", "snippet", "snippet_cs",
                    "read", "error", "has_attachment"};

            // Only blocked threads with at least one message pass, e.g. "(_id = 12 OR _id = 45)
            // AND  message_count > 0".
            String where = buildBlockedSelection() + " message_count > 0";

            Uri uri = Uri.parse("content://mms-sms/conversations?simple=true");

            // Newest conversation first.
            cursor = getContentResolver().query(uri, projection, where, null, "date desc");

        } catch (Exception ex) {
            // If the query throws, the screen shows a toast and closes; cursor stays null, so no
            // adapter is created.
            ex.printStackTrace();

            Toast.makeText(BlockListActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            finish();
        }

        if (cursor != null) {
            adapter = new ContactCursorAdapter(this, cursor, this);

            recyclerView.setAdapter(adapter);
        }

        View imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new BlockListBackClickListener(BlockListActivity.this));
    }

    @Override
    public void onDialogAction(int id) {

        switch (id) {

            // Yes in the unblock dialog: rewrites the stored id list without the selected thread,
            // then refreshes this list.
            case R.id.btnDialogUniversalYes:

                SharedPreferences preferences = getSharedPreferences("BLOCKED THREADS", MODE_PRIVATE);
                String oldBlockIDs = preferences.getString("IDs", "");

                // split drops the empty piece after the trailing '#', so "12#45#" gives [12, 45].
                String[] blockedIds = oldBlockIDs.split("#");

                ArrayList<String> oldList = new ArrayList<>();
                for (String blockedId : blockedIds) {

                    oldList.add(blockedId);
                }

                ArrayList<String> newList = new ArrayList<>();
                for (String blockedId : oldList) {

                    // Ids are compared as strings, and every copy of the selected id is dropped;
                    // removing 45 from "12#45#" keeps only 12.
                    if (!blockedId.equals(String.valueOf(selectedThreadId))) {

                        newList.add(blockedId);
                    }
                }

                String newIds = "";
                for (String blockedId : newList) {

                    // Each kept id is written with a trailing '#', the format
                    // buildBlockedSelection parses, so unblocking 45 from "12#45#" stores "12#".
                    newIds = newIds + blockedId + "#";
                }

                SharedPreferences pref = getSharedPreferences("BLOCKED THREADS", MODE_PRIVATE);
                pref.edit().putString("IDs", newIds).apply();

                // Tells the conversation list to re-query on its next resume, so the unblocked
                // thread shows up there again.
                getSharedPreferences("REFRESH_DATABASE", MODE_PRIVATE).edit().putBoolean("SHOULD"
                        , true).apply();

                String[] projection = new String[]{"_id", "date", "message_count",
                        "recipient_ids", "snippet", "snippet_cs",
                        "read", "error", "has_attachment"};

                // Built from the updated id list, so the unblocked thread drops out of this
                // screen.
                String where = buildBlockedSelection() + " message_count > 0";

                Uri uri = Uri.parse("content://mms-sms/conversations?simple=true");

                Cursor cursor = getContentResolver().query(uri, projection, where, null, "date desc");

                adapter.changeCursor(cursor);
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // If the Back interstitial is not shown, the screen closes at once; otherwise closing is
        // left to the ad flow, and onFailure covers a failed Back ad.
        if (!AdManager.getInstance().showInterstitial(BlockListActivity.this.getResources().getInteger(R.integer.Back), BlockListActivity.this)) {

            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AppState.getInstance().inForeground = true;

        // Another screen may have changed the background while this one was paused; only then is
        // the drawable looked up again.
        if (backgroundPosition != getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION", 0)) {

            backgroundPosition = getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION", 0);

            background.setBackgroundResource(getResources().getIdentifier("bg_" + backgroundPosition,
                    "drawable", getPackageName()));
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();

        AppState.getInstance().inForeground = false;
    }

    @Override
    public void onItemClicked(View view, long threadID, String numbers, String name) {
        Log.e("BLOCK", "THREAD ID: " + threadID);

        // Stored here because onDialogAction runs later and does not receive the thread id.
        selectedThreadId = threadID;

        new UniversalDialog(BlockListActivity.this, BlockListActivity.this,
                getString(R.string.do_you_really_want_to_unblock_this_contact), -1).show();
    }

    // Builds a selection that matches only the blocked thread ids.
    public final String buildBlockedSelection() {
        // With "12#45#" the result is "(_id = 12 OR _id = 45) AND ". With a single id "12#" it is
        // "_id = 12 AND ".
        String blockSelection = "";

        SharedPreferences blockPref = getSharedPreferences("BLOCKED THREADS", MODE_PRIVATE);
        String blockIDs = blockPref.getString("IDs", "");

        String[] resultIDs = blockIDs.split("#");

        // With no stored ids the clause becomes "_id = -1 AND ", which keeps the selection
        // restricted instead of listing every conversation.
        if (blockIDs.length() > 0) {

            if (resultIDs.length > 1) {

                // All ids but the last are joined with OR; the last one closes the parenthesis so
                // the group is evaluated before the trailing AND.
                for (int i = 0; i < resultIDs.length - 1; i++) {

                    blockSelection = blockSelection + "_id = " + resultIDs[i] + " OR ";
                }

                blockSelection = "(" + blockSelection + "_id = " + resultIDs[resultIDs.length - 1] + ") AND ";
            } else {

                blockSelection = blockSelection + "_id = " + resultIDs[resultIDs.length - 1] + " AND ";
            }

        } else {

            blockSelection = blockSelection + "_id = -1 AND ";
        }
        return blockSelection;
    }

    @Override
    public void onFailure(int requestCode) {

        // Only a failed ad for the Back request closes the screen; other failures are ignored.
        if (requestCode == getResources().getInteger(R.integer.Back)) {

            finish();
        }
    }

    /**
     * Long-click and failed-message callbacks from ListItemListener do nothing on this screen.
     */
    @Override
    public void onMessageLongClicked(int messageId, String messageBody) {

    }

    @Override
    public void onFailedMessageClicked(int messageId, String messageBody) {

    }
}
