/*
 * Calls MainActivity.cancelFileCallback when a dialog is cancelled, for example by the back key,
 * which is the same call the negative button makes.
 */
package webview;

import android.content.DialogInterface;

import com.garrarel.web.MainActivity;

public final class CancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        MainActivity.cancelFileCallback();
    }
}
