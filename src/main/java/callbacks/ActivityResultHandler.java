/*
 * Handles results that concern the WebView file request held in WebState.filePathCallback. Kind 2
 * hands the picked Uri to that callback and clears it, or cancels through MainActivity when
 * nothing usable came back. Every other kind reads the current camera permission and passes the
 * answer to FileResultCallback kind 1.
 */
package callbacks;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;

import app.webview.WebState;

import com.garrarel.web.MainActivity;

import compat.PermissionCompat;

import result.ActivityResult;
import result.ResultCallback;

import webview.FileResultCallback;

/**
 * kind 2 answers the file picker; kind 3 is the return from this app's settings page.
 */
public final class ActivityResultHandler implements ResultCallback {
    public final MainActivity activity;
    public final int kind;

    public ActivityResultHandler(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onResult(Object obj) {
        // 没有等待中的文件请求时不做任何事
        if (WebState.filePathCallback == null) {
            return;
        }
        switch (this.kind) {
            case 2:
                {
                    ActivityResult activityResult = (ActivityResult) obj;
                    // Both the data Intent and its Uri can be null, for example when the picker is
                    // closed without a choice; either case leads to the cancel branch.
                    Uri uri = activityResult.data == null ? null : activityResult.data.getData();
                    if (activityResult.resultCode == Activity.RESULT_OK && uri != null) {
                        WebState.filePathCallback.onReceiveValue(new Uri[]{uri});
                        // Cleared after delivery so that a later result does not reach the same
                        // callback a second time.
                        WebState.filePathCallback = null;
                    } else {
                        MainActivity.cancelFileCallback();
                    }
                    break;
                }
            // Taken for kind 3 and for any kind other than 2; the grant state is read as it stands
            // on return, not as it was before.
            default:
                {
                    // FileResultCallback kind 1 starts the camera when granted, else gives no file.
                    new FileResultCallback(this.activity, 1).onResult(PermissionCompat.checkSelfPermission(this.activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED);
                }
        }
    }
}
