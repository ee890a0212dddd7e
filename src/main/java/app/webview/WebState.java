/*
 * Static state shared by the chrome client, MainActivity and their callbacks.
 */
package app.webview;

import android.webkit.ValueCallback;

import java.util.ArrayList;

import shared.Holder;

public abstract class WebState {
    public static ValueCallback filePathCallback = null;

    // 拍摄输出文件的路径
    public static String filePath = null;

    public static String pendingValue = null;

    public static String[] acceptTypes = new String[0];

    public static Holder webViewHolder = null;

    /**
     * Pop-up WebViews in opening order; the last one is the topmost.
     */
    public static final ArrayList webViews = new ArrayList();
}
