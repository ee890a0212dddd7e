/*
 * Dialog click handler whose kind chooses the action. Kind 0 opens this app's system settings page
 * through settingsLauncher. Kind 1 drives the camera path: it reuses a pending capture on a
 * background CaptureRunnable, starts capture if camera permission is held, shows a rationale
 * dialog, or requests the permission. Other kinds open a GET_CONTENT chooser limited to
 * WebState.acceptTypes through imageChooserLauncher.
 */
package webview;

import tasks.CaptureRunnable;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import app.webview.WebState;

import checks.Checks;

import com.garrarel.web.MainActivity;
import com.garrarel.web.R;

import compat.PermissionCompat;

import result.ActivityResultLauncher;

public final class MenuClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public MenuClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity activity = this.activity;
        switch(kind) {
            case 0:
                {
                    Intent intent = new Intent();
                    // NEW_TASK lets the settings screen start as its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // A "package" URI with this app's package name selects this app's details
                    // page.
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.settingsLauncher.launch(intent);
                    return;
                }
            case 1:
                {
                    // A non-empty pendingValue means a capture already exists, so work runs on a
                    // new thread instead of opening the camera again.
                    if (!TextUtils.isEmpty(WebState.pendingValue)) {
                        new Thread(new CaptureRunnable(6, activity)).start();
                        break;
                    } else if (PermissionCompat.checkSelfPermission(activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                        activity.launchCaptureIntent();
                        break;
                    } else if (activity.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                        AlertDialog create = new AlertDialog.Builder(activity)
                            .setTitle(activity.getString(R.string.permission_title))
                            .setMessage(activity.getString(R.string.permission_message))
                            .setNegativeButton(activity.getString(R.string.permission_cancel), new CancelClickListener())
                            .setPositiveButton(activity.getString(R.string.permission_settings), new MenuClickListener(activity, 0)).create();
                        // The show listener is attached before show() so the button colours apply
                        // on first display.
                        create.setOnShowListener(new DialogColorListener(create, 0));
                        create.show();
                        break;
                    } else {
                        // Without a rationale, the camera permission is requested through
                        // permissionLauncher.
                        activity.permissionLauncher.launch("android.permission.CAMERA");
                        break;
                    }
                }
            default:
                {
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType("*/*");
                    intent.putExtra("android.intent.extra.MIME_TYPES", WebState.acceptTypes);
                    ActivityResultLauncher activityResultLauncher = activity.imageChooserLauncher;
                    Intent inventory = Intent.createChooser(intent, "Image Chooser");
                    // createChooser is checked for a null result before it is handed to the
                    // launcher.
                    Checks.checkNotNullExpressionValue(inventory, "createChooser(...)");
                    // ActivityResultLauncher.launch throws IllegalStateException if this
                    // launcher's key is not registered in its registry.
                    activityResultLauncher.launch(inventory);
                    break;
                }
        }
    }
}
