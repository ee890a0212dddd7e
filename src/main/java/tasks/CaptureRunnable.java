/*
 * Only posts an empty message 0 to activity.captureHandler; the work itself runs later on that
 * handler's thread.
 */
package tasks;

import com.garrarel.web.MainActivity;

/**
 * kind 6 hands a later capture from its background thread to the main thread.
 */
public final class CaptureRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public CaptureRunnable(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // ActivityHandler kind 0 calls launchCaptureIntent on the main looper.
        this.activity.captureHandler.sendEmptyMessage(0);
    }
}
