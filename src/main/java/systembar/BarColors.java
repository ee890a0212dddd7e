/*
 * ARGB constants that StartScreenTest passes as the light and dark colours of the navigation
 * BarStyle.
 */
package systembar;

/**
 * The navigation bar's scrims: white at alpha 0xE6 in light mode, 0x1B1B1B at alpha 0x80 in dark.
 */
public final class BarColors {
    public static final int light = 0xE6FFFFFF;
    public static final int dark = 0x801B1B1B;

    private BarColors() {
    }
}
