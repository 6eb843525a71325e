package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenrolio.smsapplication.NewSMSActivity;

public class NewSmsTextWatcher implements TextWatcher
{
    public final NewSMSActivity activity;

    public NewSmsTextWatcher(NewSMSActivity activity)
    {
        this.activity = activity;
    }

    /**
     * On text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    /**
     * on before text.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // previousLength holds the length before the edit so afterTextChanged can compare against it.
        activity.previousLength = s.length();
    }

    /**
     * On after text.
     */
    @Override
    public void afterTextChanged(Editable s)
    {
        // This passes true only when the text got shorter. For example, 12 to 11 characters gives
        // true, while a same-length replacement gives false.
        NewSMSActivity.returnFlag(activity, activity.previousLength > s.length());
    }
}
