/*
 * Switches contract behaviour on kind. Kind 2 turns a permission name into an Intent that carries
 * it as a one-element array, and reads the grant back from the Intent that BaseActivity builds in
 * onRequestPermissionsResult. Other kinds use the base pass-through.
 * ActivityResultRegistry.dispatch spots the action string and calls requestPermissions instead of
 * starting an activity.
 */
package contracts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import support.ActivityResultContract;

/**
 * kind 3 starts an Intent for a result; kind 2 requests one permission and gives Boolean granted.
 */
public final class ResultContract extends ActivityResultContract {
    /**
     * Never started as an activity; it only marks the Intent so that the registry can route it to
     * requestPermissions.
     */
    public static final String ACTION_REQUEST_PERMISSIONS = "result.action.REQUEST_PERMISSIONS";
    public static final String EXTRA_PERMISSIONS = "result.extra.PERMISSIONS";
    public static final String EXTRA_PERMISSION_GRANT_RESULTS = "result.extra.PERMISSION_GRANT_RESULTS";

    public ResultContract(int kind) {
        super(kind);
    }

    @Override
    public final Intent createIntent(Context context, Object input) {
        switch (this.kind) {
            case 2:
                return new Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, new String[]{(String) input});
            default:
                return super.createIntent(context, input);
        }
    }

    @Override
    public final Object parseResult(Intent intent, int resultCode) {
        switch (this.kind) {
            case 2:
                {
                    int[] grantResults = intent == null ? null : intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS);
                    // True only for RESULT_OK with a first entry equal to PERMISSION_GRANTED; for
                    // example, {PERMISSION_GRANTED} gives true. An empty array, which the platform
                    // gives when the request is interrupted, gives false.
                    return resultCode == Activity.RESULT_OK && grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                }
            default:
                return super.parseResult(intent, resultCode);
        }
    }
}
