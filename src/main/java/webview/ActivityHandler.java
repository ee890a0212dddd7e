/*
 * Handler with two modes chosen by kind. Kind 0 runs on the main looper and asks a weakly held
 * MainActivity to start the capture intent. Kind 1 handles dialog messages: button codes call the
 * OnClickListener carried in obj, and what == 1 dismisses the DialogInterface carried in obj.
 */
package webview;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import checks.Checks;

import com.garrarel.web.MainActivity;

import java.lang.ref.WeakReference;

public final class ActivityHandler extends Handler {
    /**
     * A WeakReference lets the activity be collected while messages are still queued; get() then
     * returns null.
     */
    public WeakReference activityRef;
    public final int kind;

    public ActivityHandler(MainActivity activity) {
        super(Looper.getMainLooper());
        this.kind = 0;
        this.activityRef = new WeakReference(activity);
    }

    public ActivityHandler() {
        // Handler() binds to the calling thread's Looper, so this constructor must run on a thread
        // that has one.
        super();
        this.kind = 1;
        // No dialog is known here, so listeners are called with none.
        this.activityRef = new WeakReference(null);
    }

    @Override
    public final void handleMessage(Message message) {
        switch(this.kind) {
            case 0:
                {
                    Checks.checkNotNullParameter(message, "msg");
                    super.handleMessage(message);
                    MainActivity mainActivity = (MainActivity) this.activityRef.get();
                    // If the activity has already been collected, the message is dropped.
                    if (mainActivity != null) {
                        mainActivity.launchCaptureIntent();
                    }
                    return;
                }
            default:
                {
                    switch(message.what) {
                        // For a dialog button, obj must be an OnClickListener.
                        case DialogInterface.BUTTON_NEUTRAL:
                        case DialogInterface.BUTTON_NEGATIVE:
                        case DialogInterface.BUTTON_POSITIVE:
                            {
                                ((DialogInterface.OnClickListener) message.obj).onClick((DialogInterface) this.activityRef.get(), message.what);
                                return;
                            }
                        // The button constants are -1, -2 and -3, so code 1 cannot collide with
                        // them.
                        case 1:
                            {
                                ((DialogInterface) message.obj).dismiss();
                                return;
                            }
                        // Any other code is ignored.
                        default:
                            {
                                return;
                            }
                    }
                }
        }
    }
}
