// Stand-in for androidx.drawerlayout's DrawerLayout (not served on Maven Central): ImmersionBar
// only checks for it with instanceof.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Abstract here and has only a Context constructor; androidx's DrawerLayout is concrete.
 */
public abstract class DrawerLayout extends ViewGroup {
    public DrawerLayout(Context context) {
        super(context);
    }
}
