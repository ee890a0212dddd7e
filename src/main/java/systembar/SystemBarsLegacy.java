/*
 * setUp runs three steps in order: draw behind the bars, colour both bars from their BarStyle for
 * the current mode, then set the icon appearance from the inverted dark flags. Subclasses override
 * drawBehind, setIcons and applyWindow; applyWindow does nothing at this level.
 */
package systembar;

import android.os.Build;
import android.view.View;
import android.view.Window;

import shared.SystemBars;

/**
 * Before API 26: content behind the bars, bar colours, and dark status bar icons from API 23.
 */
public class SystemBarsLegacy extends SystemBars {
    @Override
    public void setUp(BarStyle statusStyle, BarStyle navigationStyle, Window window, View decorView, boolean statusBarIsDark, boolean navigationBarIsDark) {
        drawBehind(window, decorView);
        window.setStatusBarColor(statusStyle.color(statusBarIsDark));
        window.setNavigationBarColor(navigationStyle.color(navigationBarIsDark));
        // A dark bar takes light icons, so the flags are negated: statusBarIsDark false gives
        // lightStatus true and dark status icons.
        setIcons(window, decorView, !statusBarIsDark, !navigationBarIsDark);
    }

    // 内容延伸到系统栏之下
    protected void drawBehind(Window window, View decorView) {
        // ORs into the current flags, so flags set elsewhere are kept; LAYOUT_STABLE keeps the
        // insets steady as the bars show and hide.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    protected void setIcons(Window window, View decorView, boolean lightStatus, boolean lightNavigation) {
        // The light status bar flag exists from API 23; before that, the status icons keep the
        // system default.
        if (Build.VERSION.SDK_INT >= 23) {
            setFlag(decorView, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, lightStatus);
        }
    }

    protected static void setFlag(View decorView, int flag, boolean on) {
        int flags = decorView.getSystemUiVisibility();
        // Only the one bit changes: flags 0x100 with flag 0x2000 on become 0x2100, and off returns
        // them to 0x100.
        decorView.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }

    @Override
    public void applyWindow(Window window) {
    }
}
