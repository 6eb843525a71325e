/*
 * Back button handler for the block list screen; a tap calls the activity's onBackPressed, the
 * same path as the system back key.
 */
package app.listeners;

import android.view.View;

import com.fenrolio.smsapplication.BlockListActivity;

public class BlockListBackClickListener implements View.OnClickListener
{
    public final BlockListActivity activity;

    public BlockListBackClickListener(BlockListActivity activity)
    {
        this.activity = activity;
    }

    /**
     * back button click
     */
    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
