/*
 * Receives results for the WebView file-chooser and camera flow. Kind 0 takes an ActivityResult.
 * On RESULT_OK with a non-empty WebState.filePath, it scans that file into the media store, passes
 * its file Uri to WebState.filePathCallback, copies the path into pendingValue, and then clears
 * the callback. Other kinds take a Boolean permission grant and either start capture or cancel the
 * request.
 */
package webview;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import app.webview.WebState;

import checks.Checks;

import com.garrarel.web.MainActivity;

import java.io.File;

import result.ActivityResult;
import result.ResultCallback;

public final class FileResultCallback implements ResultCallback {
    public final int kind;
    public final MainActivity activity;

    public FileResultCallback(MainActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onResult(Object obj) {
        Uri uri;
        MainActivity mainActivity = this.activity;
        switch(this.kind) {
            case 0:
                {
                    ActivityResult activityResult = (ActivityResult) obj;
                    Checks.checkNotNullParameter(activityResult, "result");
                    // Without a waiting filePathCallback there is nobody to answer, so the result
                    // is dropped.
                    if (WebState.filePathCallback != null) {
                        int resultCode = activityResult.resultCode;
                        // Any code other than RESULT_OK cancels the request and ends here.
                        if (resultCode != Activity.RESULT_OK) {
                            MainActivity.cancelFileCallback();
                        }
                        if (resultCode == Activity.RESULT_OK) {
                            // An empty path leaves uri null, so the callback is not invoked but is
                            // still cleared below.
                            if (!TextUtils.isEmpty(WebState.filePath)) {
                                File file = new File(WebState.filePath);
                                // scanFile runs asynchronously with no MIME types and no
                                // completion listener.
                                MediaScannerConnection.scanFile(mainActivity, new String[]{file.toString()}, null, null);
                                uri = Uri.fromFile(file);
                                // MenuClickListener checks pendingValue: when it is non-empty, it
                                // runs a CaptureRunnable instead of starting a new capture.
                                WebState.pendingValue = WebState.filePath;
                            } else {
                                uri = null;
                            }
                            if (uri != null) {
                                ValueCallback valueCallback = WebState.filePathCallback;
                                if (valueCallback != null) {
                                    valueCallback.onReceiveValue(new Uri[]{uri});
                                }
                            }
                            // The callback is cleared so that a later result cannot answer the
                            // same request twice.
                            WebState.filePathCallback = null;
                            break;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                }
            default:
                {
                    // Unboxing requires a non-null Boolean; true starts the capture intent and
                    // false cancels the file request.
                    boolean granted = ((Boolean) obj).booleanValue();
                    if (granted) {
                        mainActivity.launchCaptureIntent();
                    } else {
                        MainActivity.cancelFileCallback();
                    }
                }
        }
    }
}
