package app.listeners;

import com.fenrolio.smsapplication.FirstPageActivity;

/**
 * Overrides onVideoEnd() with an empty body, and the activity argument is not kept.
 */
public class FirstPageCallback extends com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks
{
    public FirstPageCallback(FirstPageActivity activity)
    {

    }

    @Override
    public void onVideoEnd()
    {

    }
}
