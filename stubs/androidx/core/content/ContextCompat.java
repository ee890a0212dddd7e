// Stand-in for androidx.core's ContextCompat (not served on Maven Central): the one member that
// ImmersionBar calls.
package androidx.core.content;

import android.content.Context;

public final class ContextCompat {
    private ContextCompat() {
    }

    public static int getColor(Context context, int id) {
        // Calls Context.getColor on every API level; androidx's version falls back to
        // Resources.getColor below API 23.
        return context.getColor(id);
    }
}
