/*
 * OnShowListener that turns the positive and negative buttons of its AlertDialog black once the
 * dialog is shown. Both kind branches set the same colours, so kind does not change the result.
 */
package webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;

public final class DialogColorListener implements DialogInterface.OnShowListener {
    public final int kind;
    public final AlertDialog dialog;

    public DialogColorListener(AlertDialog alertDialog, int kind) {
        this.kind = kind;
        this.dialog = alertDialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog alertDialog = this.dialog;
        switch(this.kind) {
            case 0:
                {
                    // This runs in onShow because getButton returns null before the dialog is
                    // shown.
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                    break;
                }
            default:
                {
                    // Every kind other than 0 sets the same black text on the same two buttons.
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                }
        }
    }
}
