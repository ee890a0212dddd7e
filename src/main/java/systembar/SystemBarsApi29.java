/*
 * Runs the full parent setup, then switches off the system's contrast protection for both bars, so
 * the colours that setUp chose are shown as given.
 */
package systembar;

import android.view.View;
import android.view.Window;

/**
 * API 29: the system enforces no contrast behind the bars.
 */
public class SystemBarsApi29 extends SystemBarsApi28 {
    @Override
    public void setUp(BarStyle statusStyle, BarStyle navigationStyle, Window window, View decorView, boolean statusBarIsDark, boolean navigationBarIsDark) {
        super.setUp(statusStyle, navigationStyle, window, decorView, statusBarIsDark, navigationBarIsDark);
        window.setStatusBarContrastEnforced(false);
        window.setNavigationBarContrastEnforced(false);
    }
}
