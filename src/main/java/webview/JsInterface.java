/*
 * Keeps the MainActivity it was built with. It declares no methods of its own, so the reference is
 * all it holds.
 */
package webview;

import com.garrarel.web.MainActivity;

/**
 * The object the page reaches as androidApp.
 */
public final class JsInterface {
    public final MainActivity activity;

    public JsInterface(MainActivity activity) {
        this.activity = activity;
    }
}
