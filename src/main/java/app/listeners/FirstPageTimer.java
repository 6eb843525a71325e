/*
 * Startup countdown for the first page that ends the loading state, either by showing the start
 * interstitial or by revealing the main content. After 3 seconds each tick sets timeoutPassed and
 * reacts to adLoadState. With state 1 it tries the interstitial; with state 2 it reveals the
 * content directly. onFinish tries the interstitial whatever the state. Revealing the content also
 * cancels and clears the activity's startupTimer.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import app.ads.CountDownTimerBase;
import app.ads.AdManager;

import com.fenrolio.smsapplication.FirstPageActivity;

public class FirstPageTimer extends CountDownTimerBase
{
    public final FirstPageActivity activity;

    public FirstPageTimer(FirstPageActivity activity, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture,countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        Log.v("TIMER_TEST", "onTick: " + millisUntilFinished);
        // Elapsed time is taken as 10000 minus the time left, which assumes a 10 second timer. For
        // example, 6500 ms left gives 3500 ms elapsed and passes, while 8000 ms left gives 2000
        // and does not.
        if (10000-millisUntilFinished>=3000) // at least 3 seconds have passed
        {
            activity.timeoutPassed = true;
            if (activity.adLoadState == 1)
            {
                activity.loadingIndicator.hide(); // hide the loader
                activity.showAdOnLoad = false;
                // The result says whether the interstitial was shown. When it was, nothing more is
                // done in this tick.
                boolean interstitialShown = AdManager.getInstance().showStartInterstitial(activity);
                if (!interstitialShown)
                {
                    activity.loadingIndicator.hide();
                    activity.mainHolder.setVisibility(View.VISIBLE);
                    // The holder shown depends on the default SMS status: the set-default prompt
                    // while the app is not default, and the start button once it is.
                    if (!activity.isDefaultSmsApp()) // not the default SMS app yet
                    {
                        activity.defaultAppHolder.setVisibility(View.VISIBLE);
                        activity.startButtonHolder.setVisibility(View.GONE);
                    }
                    else // already the default SMS app
                    {
                        activity.defaultAppHolder.setVisibility(View.GONE);
                        activity.startButtonHolder.setVisibility(View.VISIBLE);
                    }
                    // The activity's startupTimer is cancelled and set to null once the content is
                    // shown; the null check avoids a crash when it was already cleared.
                    if (activity.startupTimer != null)
                    {
                        activity.startupTimer.cancel();
                        activity.startupTimer = null;
                    }
                }
            }
            else if (activity.adLoadState == 2)
            {
                // State 2 skips the interstitial and reveals the content at once, with the same
                // steps as the fallback above.
                Log.v("TIMER_TEST", "onTick: not loaded > 3 sec");
                activity.loadingIndicator.hide(); // hide the loader
                activity.mainHolder.setVisibility(View.VISIBLE);
                if (!activity.isDefaultSmsApp()) // not the default SMS app yet
                {
                    activity.defaultAppHolder.setVisibility(View.VISIBLE);
                    activity.startButtonHolder.setVisibility(View.GONE);
                }
                else // already the default SMS app
                {
                    activity.defaultAppHolder.setVisibility(View.GONE);
                    activity.startButtonHolder.setVisibility(View.VISIBLE);
                }
                if (activity.startupTimer != null)
                {
                    activity.startupTimer.cancel();
                    activity.startupTimer = null;
                }
            }
        }
    }

    @Override
    public void onFinish() // timer finished
    {
        Log.v("TIMER_TEST", "counter finished");
        activity.loadingIndicator.hide(); // hide the loader
        activity.showAdOnLoad = false;
        // Here the interstitial is tried regardless of adLoadState or timeoutPassed, and the
        // content is revealed only if the interstitial was not shown.
        boolean interstitialShown = AdManager.getInstance().showStartInterstitial(activity);
        if (!interstitialShown)
        {
            activity.loadingIndicator.hide();
            activity.mainHolder.setVisibility(View.VISIBLE);
            if (!activity.isDefaultSmsApp()) // not the default SMS app yet
            {
                activity.defaultAppHolder.setVisibility(View.VISIBLE);
                activity.startButtonHolder.setVisibility(View.GONE);
            }
            else // already the default SMS app
            {
                activity.defaultAppHolder.setVisibility(View.GONE);
                activity.startButtonHolder.setVisibility(View.VISIBLE);
            }
            if (activity.startupTimer != null)
            {
                activity.startupTimer.cancel();
                activity.startupTimer = null;
            }
        }
    }
}
