/*
 * Dialog button listener that calls MainActivity.cancelFileCallback for any button;
 * MenuClickListener uses it as the negative button of the camera rationale dialog.
 */
package webview;

import android.content.DialogInterface;

import com.garrarel.web.MainActivity;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity.cancelFileCallback();
    }
}
