package app.listeners;

import com.fenrolio.smsapplication.GeneralActivity;

/**
 * Overrides onVideoEnd() with an empty body, and the activity argument is not kept.
 */
public class GeneralCallback extends com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks
{
    public GeneralCallback(GeneralActivity activity)
    {

    }

    @Override
    public void onVideoEnd()
    {

    }
}
