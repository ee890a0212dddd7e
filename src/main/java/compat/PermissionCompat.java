/*
 * Checks a permission for the running process by passing this process's own pid and uid to
 * Context.checkPermission, and returns the platform's granted or denied code unchanged.
 */
package compat;

import android.content.Context;
import android.os.Process;

/**
 * Permission checks for this process.
 */
public final class PermissionCompat {
    private PermissionCompat() {
    }

    /** PERMISSION_GRANTED when this process holds the permission, PERMISSION_DENIED when it does not. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
