package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.fenrolio.smsapplication.SingleConversationActivity;

public class SingleMessageLengthWatcher implements TextWatcher {
    public final SingleConversationActivity activity;

    public SingleMessageLengthWatcher(SingleConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.e("MESSAGE LENGTH", "C: " + s.toString().length());

        if (activity.counterTextView != null) {
            int length = s.toString().length();
            // Hidden below 150 characters; from 150 to 160 it shows what remains of one SMS.
            if (length < 150)
                activity.counterTextView.setVisibility(View.GONE);
            else if (length >= 150 && length <= 160) {
                activity.counterTextView.setVisibility(View.VISIBLE);
                // Display the number of remaining characters out of 160
                activity.counterTextView.setText(String.valueOf(160 - length));
            } else if (length > 160) {
                // Over 160 it shows remaining/parts: 200 characters give fullParts=1 and "120/2"; exactly
                // 480 gives "0/3".
                int fullParts = (length - 1) / 160;
                // Display how many characters are left available to fill the current SMS message, and how many messages will be sent
                activity.counterTextView.setVisibility(View.VISIBLE);
                activity.counterTextView.setText(String.valueOf(160 - (length - fullParts * 160) + "/" + (fullParts + 1)));
            }
        }
    }
}
