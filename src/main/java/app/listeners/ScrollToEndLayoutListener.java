package app.listeners;

import android.view.View;

import com.fenrolio.smsapplication.SingleConversationActivity;

/**
 * Keeps the newest message in view: when the message list's bottom moves up, as when the keyboard
 * opens, it posts a scroll to the last item.
 */
public class ScrollToEndLayoutListener implements View.OnLayoutChangeListener
{
    public final SingleConversationActivity activity;

    public ScrollToEndLayoutListener(SingleConversationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        if (bottom < oldBottom)
        {
            activity.recyclerView.post(new ScrollToEndRunnable(this));
        }
    }
}
