/*
 * Abstract base for the system-bar setup. setUp sets the bar colours and icon appearance from two
 * BarStyle objects and their dark flags, and applyWindow adjusts window attributes. The subclasses
 * form a chain from SystemBarsLegacy up to SystemBarsApi30, each overriding only what its API
 * level changes.
 */
package shared;

import android.view.View;
import android.view.Window;

import systembar.BarStyle;

/**
 * Draws content behind the system bars with the given colours; one subclass per API level.
 */
public abstract class SystemBars {
    // The maker's key is not part of this project. Under these stand-ins the embedded start
    // address decrypts with valid padding to an unreadable address that is not the maker's.
    public static final String aesKey = "0000000000000029";
    public static final String aesIv = "0000000000000000";

    public abstract void setUp(BarStyle statusStyle, BarStyle navigationStyle, Window window, View decorView, boolean statusBarIsDark, boolean navigationBarIsDark);

    public abstract void applyWindow(Window window);
}
