package webview;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Both kinds currently apply the same colouring.
 */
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
                    // shown. -1 is the positive button, -2 the negative one, and -16777216 is
                    // opaque black (0xFF000000).
                    alertDialog.getButton(-1).setTextColor(-16777216);
                    alertDialog.getButton(-2).setTextColor(-16777216);
                    break;
                }
            default:
                {
                    alertDialog.getButton(-1).setTextColor(-16777216);
                    alertDialog.getButton(-2).setTextColor(-16777216);
                }
        }
    }
}
