/*
 * Robolectric tests for MainActivity start-up and for the SystemBars subclasses. The first test
 * checks the WebView's clients and JavaScript interface and the address it was asked to load, and
 * that the view stays invisible until onPageFinished. The second applies each subclass to a fresh
 * Activity window and checks colours, appearance bits, cutout mode and contrast, then repeats with
 * the night qualifier. The third halves the display height, as an open keyboard would, and checks
 * that the content height follows and then returns to MATCH_PARENT.
 */
package com.garrarel.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.webview.ChromeClient;
import app.webview.WebState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowWebView;

import shared.SystemBars;

import systembar.BarColors;
import systembar.BarDefaults;
import systembar.BarStyle;
import systembar.SystemBarsApi26;
import systembar.SystemBarsApi28;
import systembar.SystemBarsApi29;
import systembar.SystemBarsApi30;
import systembar.SystemBarsLegacy;

import webview.AppWebViewClient;
import webview.JsInterface;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    @Test
    public void startLoadsTheDecryptedAddressAndShowsTheWebViewWhenAPageFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = (WebView) WebState.webViewHolder.value;
        ShadowWebView shadow = shadowOf(webView);
        assertTrue(shadow.getWebChromeClient() instanceof ChromeClient);
        assertTrue(shadow.getWebViewClient() instanceof AppWebViewClient);
        assertTrue(shadow.getJavascriptInterface("androidApp") instanceof JsInterface);
        String address = shadow.getLastLoadedUrl();
        assertFalse(address.isEmpty());
        // Only rules out that this literal itself was loaded unchanged.
        assertNotEquals("9CzmBaSAmiqvNirH+pUkLYzXVLHzQ1CbyceO7BX55gc=", address);
        // Colour 0 is fully transparent.
        assertEquals(0, activity.getWindow().getStatusBarColor());
        assertEquals(View.INVISIBLE, webView.getVisibility());
        // Calling the client's onPageFinished directly is what switches the WebView to VISIBLE.
        shadow.getWebViewClient().onPageFinished(webView, address);
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    /** Applies the bars to a fresh window as MainActivity.onCreate does. */
    private static Window apply(SystemBars bars) {
        // A plain Activity, so MainActivity's own bar setup never touches this window first.
        Window window = Robolectric.buildActivity(Activity.class).setup().get().getWindow();
        // Both bars take the same dark flag, read from the current configuration.
        boolean dark = (Boolean) BarDefaults.darkMode.invoke(window.getDecorView().getResources());
        // The status bar is transparent in both modes, and the navigation bar takes the BarColors
        // pair.
        bars.setUp(new BarStyle(0, 0, BarDefaults.darkMode), new BarStyle(BarColors.light, BarColors.dark, BarDefaults.darkMode), window, window.getDecorView(), dark, dark);
        bars.applyWindow(window);
        return window;
    }

    @Test
    public void barsFollowTheModeAndTheApiLevel() {
        Window window = apply(new SystemBarsApi30());
        assertEquals(0, window.getStatusBarColor());
        assertEquals(BarColors.light, window.getNavigationBarColor());
        // In light mode both bits are set: APPEARANCE_LIGHT_STATUS_BARS (8) plus
        // APPEARANCE_LIGHT_NAVIGATION_BARS (16) gives 24.
        assertEquals(24, window.getInsetsController().getSystemBarsAppearance());
        // 3 is LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS, set by the SystemBarsApi30 applyWindow.
        assertEquals(3, window.getAttributes().layoutInDisplayCutoutMode);
        // Inherited from the SystemBarsApi29 setUp.
        assertFalse(window.isNavigationBarContrastEnforced());

        int behind = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        window = apply(new SystemBarsLegacy());
        int flags = window.getDecorView().getSystemUiVisibility();
        // Masking to these flags ignores others such as LAYOUT_STABLE. The light navigation flag
        // must be clear, since the legacy class sets only the status bar flag.
        assertEquals(behind | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, flags & (behind | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));
        // 0 is the default cutout mode, because the legacy applyWindow does nothing.
        assertEquals(0, window.getAttributes().layoutInDisplayCutoutMode);
        // The legacy setUp never touches contrast, so the window keeps its default of true.
        assertTrue(window.isNavigationBarContrastEnforced());
        window = apply(new SystemBarsApi26());
        assertTrue((window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) != 0);
        // 1 is LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES.
        assertEquals(1, apply(new SystemBarsApi28()).getAttributes().layoutInDisplayCutoutMode);
        assertFalse(apply(new SystemBarsApi29()).isNavigationBarContrastEnforced());

        // Adds the night qualifier to the configuration, so darkMode returns true for the windows
        // built after this.
        RuntimeEnvironment.setQualifiers("+night");
        window = apply(new SystemBarsApi30());
        assertEquals(BarColors.dark, window.getNavigationBarColor());
        // In dark mode both light appearance bits are cleared.
        assertEquals(0, window.getInsetsController().getSystemBarsAppearance());
    }

    @Test
    public void keyboardShrinksTheContentToTheVisibleHeightAndRestoresIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View content = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        int full = content.getRootView().getHeight();
        // The status bar height is looked up by name among the framework's dimension resources.
        int statusBar = activity.getResources().getDimensionPixelSize(activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        // The keyboard takes half of the display, so the visible frame loses more than a quarter.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(full / 2);
        // The global layout pass is dispatched by hand so that the layout listener runs against
        // the new display height.
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        // Expects the visible half plus the status bar; for example, a full height of 2000 with a
        // status bar of 63 gives 1063.
        assertEquals(full / 2 + statusBar, content.getLayoutParams().height);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(full);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        // -1 is MATCH_PARENT, restored once the display regains its full height.
        assertEquals(-1, content.getLayoutParams().height);
    }
}
