/*
 * An immutable pair of bar colours plus a detector Func. color picks one of them from a flag the
 * caller supplies and does not consult the detector itself.
 */
package systembar;

import functions.Func;

/**
 * A bar's colours for light and dark mode, with the dark-mode detector.
 */
public final class BarStyle {
    public final int lightScrim;
    public final int darkScrim;
    public final Func detector;

    public BarStyle(int lightScrim, int darkScrim, Func detector) {
        this.lightScrim = lightScrim;
        this.darkScrim = darkScrim;
        this.detector = detector;
    }

    /**
     * color(true) gives darkScrim and color(false) gives lightScrim.
     */
    public final int color(boolean dark) {
        return dark ? this.darkScrim : this.lightScrim;
    }
}
