package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.fenrolio.smsapplication.NewSMSActivity;

public class MessageLengthWatcher implements TextWatcher {
    public final NewSMSActivity activity;

    public MessageLengthWatcher(NewSMSActivity activity) {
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

        if (activity.counterText != null) {
            int length = s.toString().length();
            // The counter stays hidden below 150 characters.
            if (length < 150)
                activity.counterText.setVisibility(View.GONE);
            else if (length >= 150 && length <= 160) {
                activity.counterText.setVisibility(View.VISIBLE);
                // Display the number of remaining characters out of 160
                activity.counterText.setText(String.valueOf(160 - length));
            } else if (length > 160) {
                // fullParts counts the parts before the last one: 170 characters give fullParts=1 and show "150/2";
                // exactly 320 shows "0/2".
                int fullParts = (length - 1) / 160;
                // Display how many characters are left available to fill the current SMS message, and how many messages will be sent
                activity.counterText.setVisibility(View.VISIBLE);
                activity.counterText.setText(String.valueOf(160 - (length - fullParts * 160) + "/" + (fullParts + 1)));
            }
        }
    }
}
