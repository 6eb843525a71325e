/*
 * Swaps the conversation background on each layout pass, depending on whether the soft keyboard
 * looks open. It measures the strip hidden below the visible window frame. When that strip exceeds
 * 15% of the root height, it shows the background bitmap with that many rows cut from the top. The
 * first such crop is cached in the activity's croppedBitmap and reused after that. Otherwise it
 * restores the full backgroundBitmap.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.ViewTreeObserver;

import com.fenrolio.smsapplication.SingleConversationActivity;

public class ConversationKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final SingleConversationActivity activity;

    public ConversationKeyboardLayoutListener(SingleConversationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout()
    {
        Rect keyRect = new Rect();
        // getting visible frame of the window
        activity. backgroundLayout.getWindowVisibleDisplayFrame(keyRect);
        // getting root view height
        int screenHeight = activity.backgroundLayout.getRootView().getHeight();
        // calculating screen minus visible
        int keypadHeight = activity.displayMetrics.heightPixels - keyRect.bottom;
        Log.e("keyboard", "height: " + keypadHeight);
        // Example: with a root height of 2000 px the threshold is 300 px, so a 700 px hidden strip
        // counts as open and a 100 px strip does not.
        if (keypadHeight > screenHeight * 0.15) // if hidden part is > 15% of root height
        {
            // keyboard is opened
            if (activity.croppedBitmap!=null)
            {
                activity.backgroundLayout.setBackground(new BitmapDrawable(activity.getResources(),activity.croppedBitmap));
            }
            else
            {
                try
                {
                    // The crop starts keypadHeight rows down, so its height is the bitmap height
                    // minus keypadHeight. A null background or a strip taller than the bitmap
                    // throws here, which the catch swallows, leaving the background unchanged.
                    activity.croppedBitmap = Bitmap.createBitmap(activity.backgroundBitmap,0,keypadHeight,activity.backgroundBitmap.getWidth(),activity.backgroundBitmap.getHeight()-keypadHeight);
                    activity.backgroundLayout.setBackground(new BitmapDrawable(activity.getResources(),activity.croppedBitmap));
                }
                catch (Exception | OutOfMemoryError e)
                {
                    e.printStackTrace();
                }

            }
        }
        else
        {
            // keyboard is closed
            if (activity.backgroundBitmap != null)
            {
                activity.backgroundLayout.setBackground(new BitmapDrawable(activity.getResources(),activity.backgroundBitmap));
            }

        }
    }
}
