/*
 * Counts down on the main thread by sending message 1 to a handler. start records the stop time
 * and sends the first message at once; each message then either calls onFinish or calls onTick and
 * schedules the next. start, cancel and the handler all lock the timer instance, so the flags and
 * the stop time change under one lock. Subclasses supply onTick and onFinish.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * A countdown on the main looper that can be paused: while paused it neither ticks nor finishes.
 * A paused owner keeps remainingMillis, moves stopTimeMillis on resume and sends message 1 to
 * handler to tick again.
 */
public abstract class CountDownTimerBase {

    public final long millisInFuture;
    public final long countDownInterval;
    public long stopTimeMillis;
    public long remainingMillis;
    public boolean paused = false;
    public boolean cancelled = false;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimerBase.this) {
                if (cancelled || paused) {
                    return;
                }
                long millisLeft = stopTimeMillis - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                    return;
                }
                long lastTickStart = SystemClock.elapsedRealtime();
                onTick(millisLeft);
                // onTick may call cancel on this thread, since the lock is reentrant, so the flags
                // are checked again before rescheduling.
                if (cancelled || paused) {
                    return;
                }
                // The interval minus the time onTick took: with a 1000 ms interval and a 2500 ms
                // onTick this is -1500, and the loop below raises it to 500, skipping the missed
                // ticks.
                long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();
                // With 300 ms left and a 1000 ms interval, the next message comes at the stop time
                // and finishes.
                if (millisLeft < countDownInterval) {
                    delay = millisLeft;
                }
                while (delay < 0) {
                    delay += countDownInterval;
                }
                // Only one message 1 is ever pending.
                removeMessages(1);
                sendMessageDelayed(obtainMessage(1), delay);
            }
        }
    };

    public CountDownTimerBase(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final synchronized CountDownTimerBase start() {
        cancelled = false;
        paused = false;
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
        remainingMillis = millisInFuture;
        handler.removeMessages(1);
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(1);
    }
}
