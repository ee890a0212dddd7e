package compat;

import android.content.Context;
import android.os.Process;

/**
 * Permission checks for this process.
 */
public final class PermissionCompat {
    private PermissionCompat() {
    }

    /** 0 when this process holds the permission, -1 when it does not. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
