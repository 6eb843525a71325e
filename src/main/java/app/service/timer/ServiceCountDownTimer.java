/*
 * Counts down over a given total time and interval, logs the seconds left on each tick and stops
 * the given service when time runs out.
 */
package app.service.timer;

import android.util.Log;

import app.ads.CountDownTimerBase;

import com.fenrolio.smsapplication.services.ServiceReceiver;

public class ServiceCountDownTimer extends CountDownTimerBase {

    public final ServiceReceiver service;

    public ServiceCountDownTimer(ServiceReceiver service, long totalTime, long interval) {
        super(totalTime, interval);
        this.service = service;
    }

    @Override
    public void onTick(long millisLeftUntilFinished) {
        // Integer division drops the remainder, so 5999 ms is logged as 5.
        Log.e("ServiceReceiver", "CountDownTimer onTick: " + (millisLeftUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        Log.e("ServiceReceiver", "CountDownTimer onFinish");
        service.stopSelf();
    }
}
