package app.listeners;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenrolio.smsapplication.SingleConversationActivity;

/**
 * Hides the keyboard when a tap ends outside the focused text field. It also treats a vertical
 * drag from the touch start as a scroll, using the activity's touchMoved flag.
 */
public class TouchDismissListener implements View.OnTouchListener
{
    public final SingleConversationActivity activity;

    public TouchDismissListener(SingleConversationActivity activity)
    {
        this.activity = activity;
    }

    /**
     * On touch event.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        // A tap that ends after a drag of more than 20 px leaves the focus and the keyboard alone.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && !SingleConversationActivity.isTouchMoved(activity))
        {
            View focusedView = activity.getCurrentFocus(); // getting current focus of view
            if (focusedView instanceof EditText) // if current focus is EditText
            {
                Rect rect = new Rect(); // creating new rectangle
                focusedView.getGlobalVisibleRect(rect); // getting visible rect of current view
                // Raw coordinates are screen-relative, so they match the global rect.
                if (!rect.contains((int)motionEvent.getRawX(),(int)motionEvent.getRawY())) // if touch is outside the focused view
                {
                    focusedView.clearFocus(); //clear the focus
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0); // hide the keyboard
                    Log.e("RECYCLER","DISPATCH EVENT!");
                }
            }
        }
        else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) // saving touch start position
        {
            // Here touchStartY holds the Y position where the touch started; the move check below
            // compares against it.
            activity.touchStartY = (int) motionEvent.getRawY();
            SingleConversationActivity.setTouchMoved(activity, false);
        }
        else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) // if touch position is changed
        {
            // For example, a touch down at Y 500 that moves to 521 counts as a drag.
            if ( Math.abs(activity.touchStartY-(int)motionEvent.getRawY()) > 20) // if change distance > 20px
            {
                SingleConversationActivity.setTouchMoved(activity, true);
            }
        }

        // Returning false leaves the event unconsumed, so the view still gets it.
        return false;
    }
}
