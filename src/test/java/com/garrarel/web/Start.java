/*
 * A JUnit test class with its own main, which runs the test through JUnitCore, prints each
 * failure's stack trace and exits 0 on success or 1 otherwise. The test builds MainActivity under
 * Robolectric and makes it visible. It then prints the address the WebView was last asked to load,
 * whether the WebView is shown, and both bar colours.
 */
package com.garrarel.web;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import app.webview.WebState;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part: starts MainActivity under Robolectric and prints what its screen holds.
 * Run with: mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code lets a build step tell success from failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The WebView comes from the static WebState holder, and Robolectric's shadow records the
        // last URL passed to it.
        WebView webView = (WebView) WebState.webViewHolder.value;
        System.out.println("MainActivity started");
        System.out.println("address asked to load: " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("WebView shown: " + (webView.getVisibility() == View.VISIBLE));
        // %08X prints the whole ARGB value with alpha first; for example, BarColors.light prints
        // as #E6FFFFFF.
        System.out.printf("status bar colour: #%08X%n", activity.getWindow().getStatusBarColor());
        System.out.printf("navigation bar colour: #%08X%n", activity.getWindow().getNavigationBarColor());
    }
}
