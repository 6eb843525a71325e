/*
 * Swaps the screen background as the soft keyboard opens and closes. On each global layout it
 * measures how far the visible window bottom sits above the full display height. When that gap
 * exceeds 15% of the root view height, it shows a copy of the background bitmap with that many
 * rows cut from the top; otherwise it shows the full bitmap.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.ViewTreeObserver;

import com.fenrolio.smsapplication.NewSMSActivity;

public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NewSMSActivity activity;

    public KeyboardLayoutListener(NewSMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Rect visibleFrame = new Rect();

        activity.backgroundLayout.getWindowVisibleDisplayFrame(visibleFrame);

        int screenHeight = activity.backgroundLayout.getRootView().getHeight();
        int realScreenHeight = activity.displayMetrics.heightPixels;

        // visibleFrame.bottom is the position above soft keypad or device button.
        // if keypad is shown, the visibleFrame.bottom is smaller than that before.
        int heightDifference = realScreenHeight - visibleFrame.bottom;

        Log.e("keyboard", "height: " + heightDifference);

        // With a 2000 px root view the threshold is 300, so a 700 px gap counts as the keyboard
        // being shown, while a 100 px button bar gap does not.
        if (heightDifference > (screenHeight * 0.15)) {
            if (activity.cachedBackground != null)
                activity.backgroundLayout.setBackground(new BitmapDrawable(activity.getResources(), activity.cachedBackground));
            else {
                try {
                    // The crop is made once and cached, so later openings reuse the first gap's
                    // crop; if the gap isn't smaller than the bitmap height, the exception is
                    // printed and the background stays.
                    activity.cachedBackground = Bitmap.createBitmap(activity.backgroundBitmap, 0, heightDifference, activity.backgroundBitmap.getWidth(), activity.backgroundBitmap.getHeight() - heightDifference);
                    activity.backgroundLayout.setBackground(new BitmapDrawable(activity.getResources(), activity.cachedBackground));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (activity.backgroundBitmap != null)
                activity.backgroundLayout.setBackground(new BitmapDrawable(activity.getResources(), activity.backgroundBitmap));
        }
    }
}
