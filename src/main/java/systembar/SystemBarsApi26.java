/*
 * Adds the light navigation bar icon flag on top of the status bar flag that SystemBarsLegacy
 * sets.
 */
package systembar;

import android.view.View;
import android.view.Window;

/**
 * API 26: navigation bar icons follow the mode too.
 */
public class SystemBarsApi26 extends SystemBarsLegacy {
    @Override
    protected void setIcons(Window window, View decorView, boolean lightStatus, boolean lightNavigation) {
        super.setIcons(window, decorView, lightStatus, lightNavigation);
        // A true lightNavigation sets the flag, giving dark icons on a light navigation bar; false
        // clears only that bit.
        setFlag(decorView, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, lightNavigation);
    }
}
