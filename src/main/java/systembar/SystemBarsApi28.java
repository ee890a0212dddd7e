/*
 * Sets the display cutout mode in applyWindow and keeps the setUp inherited from SystemBarsApi26.
 */
package systembar;

import android.view.Window;
import android.view.WindowManager;

/**
 * API 28: content may reach into the display cutout on the short edges.
 */
public class SystemBarsApi28 extends SystemBarsApi26 {
    @Override
    public void applyWindow(Window window) {
        setCutoutMode(window, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
    }

    /**
     * Reads, changes and writes back the window attributes, because the change only takes effect
     * through setAttributes; SystemBarsApi30 reuses this helper with another mode.
     */
    protected static void setCutoutMode(Window window, int mode) {
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.layoutInDisplayCutoutMode = mode;
        window.setAttributes(attributes);
    }
}
