package app.listeners;

import com.fenrolio.smsapplication.AppearanceActivity;

/**
 * Overrides onVideoEnd() with an empty body, and the activity argument is not kept.
 */
public class AppearanceCallback extends com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks
{
    public AppearanceCallback(AppearanceActivity activity)
    {

    }

    @Override
    public void onVideoEnd()
    {

    }
}
