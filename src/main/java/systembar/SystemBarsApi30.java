/*
 * Replaces the flag-based steps with window APIs: setDecorFitsSystemWindows for drawing behind the
 * bars, the insets controller for icon appearance, and the ALWAYS cutout mode. The setUp inherited
 * through SystemBarsApi29 still calls these steps in its order.
 */
package systembar;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;

/**
 * API 30: the window insets API replaces the system UI flags, and the cutout is always used.
 */
public class SystemBarsApi30 extends SystemBarsApi29 {
    @Override
    protected void drawBehind(Window window, View decorView) {
        // Does not call super, so the legacy layout flags are never set on this level.
        window.setDecorFitsSystemWindows(false);
    }

    @Override
    protected void setIcons(Window window, View decorView, boolean lightStatus, boolean lightNavigation) {
        int status = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        int navigation = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
        // The mask names both bits, so each one is set or cleared. A light status bar with a dark
        // navigation bar passes only APPEARANCE_LIGHT_STATUS_BARS and clears the navigation bit.
        // Both bars light gives 8 | 16 = 24.
        window.getInsetsController().setSystemBarsAppearance((lightStatus ? status : 0) | (lightNavigation ? navigation : 0), status | navigation);
    }

    @Override
    public void applyWindow(Window window) {
        setCutoutMode(window, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS);
    }
}
