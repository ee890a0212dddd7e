/*
 * Holds the default dark-mode detector as a Func value, so that a BarStyle can carry it as its
 * detector.
 */
package systembar;

import android.content.res.Configuration;
import android.content.res.Resources;

import functions.Func;

public final class BarDefaults {
    /** 夜间模式检测：Resources 到 Boolean */
    public static final Func darkMode = resources -> (((Resources) resources).getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

    private BarDefaults() {
    }
}
