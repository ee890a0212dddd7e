/*
 * Handles two requests from the page: opening a new window and choosing a file. A new window
 * becomes a fresh WebView that is pushed onto WebState.webViews and added to the main WebView's
 * parent, and MainActivity's Back handling later pops it. A file request stores its callback and
 * accept types in WebState, then shows a photo-or-video dialog, and that stored callback is
 * answered later.
 */
package app.webview;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garrarel.web.MainActivity;
import com.garrarel.web.R;

import webview.AppWebViewClient;
import webview.CancelListener;
import webview.DialogColorListener;
import webview.MenuClickListener;

public final class ChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public ChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onCreateWindow(WebView webview, boolean isDialog, boolean isUserGesture, Message message) {
        WebView webView = new WebView(this.activity);
        // Pop-ups get AppWebViewClient mode 0, while MainActivity gives the main WebView mode 1.
        webView.setWebViewClient(new AppWebViewClient(activity, 0));
        // 登记弹出窗口并显示在主WebView之上
        WebState.webViews.add(webView);
        ((ViewGroup) ((WebView) WebState.webViewHolder.value).getParent()).addView(webView);
        // WebView passes a WebViewTransport in message.obj; setting the new view on it and sending
        // the message hands the window to the page, and returning true reports that a window was
        // created.
        Object obj = message != null ? message.obj : null;
        WebView.WebViewTransport webTransport = obj instanceof WebView.WebViewTransport ? (WebView.WebViewTransport) obj : null;
        if (webTransport != null) {
            webTransport.setWebView(webView);
        }
        if (message != null) {
            message.sendToTarget();
        }
        return true;
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        // Kept in shared state so MainActivity.cancelFileCallback and the result callbacks can
        // answer it after this method returns.
        WebState.filePathCallback = valueCallback;
        WebState.acceptTypes = fileChooserParams.getAcceptTypes();
        String[] strArr = WebState.acceptTypes;
        hasType: {
            for (String str : strArr) {
                // 去掉首尾空白后判断是否为空
                int end = str.length() - 1;
                int start = 0;
                boolean trimmingEnd = false;
                // Trims by hand: start skips leading whitespace up to the first non-space, then
                // end steps back over trailing whitespace; " a " leaves start 1 and end 1, while "
                // " pushes start past end and gives an empty substring.
                while (start <= end) {
                    char ch = str.charAt(!trimmingEnd ? start : end);
                    boolean isSpace = Character.isWhitespace(ch) || Character.isSpaceChar(ch);
                    if (!trimmingEnd) {
                        if (!isSpace) {
                            trimmingEnd = true;
                        } else {
                            start++;
                        }
                    } else if (!isSpace) {
                        break;
                    } else {
                        end--;
                    }
                }
                if (str.subSequence(start, end + 1).toString().length() != 0) {
                    break hasType;
                }
            }
            // 没有有效的类型时使用默认类型
            WebState.acceptTypes = new String[]{"image/*", "video/*"};
        }
        MainActivity mainActivity = this.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setTitle(mainActivity.getString(R.string.file_chooser_title));
        builder.setOnCancelListener(new CancelListener());
        builder.setPositiveButton(mainActivity.getString(R.string.photo), new MenuClickListener(mainActivity, 1));
        builder.setNegativeButton(mainActivity.getString(R.string.video), new MenuClickListener(mainActivity, 2));
        AlertDialog create = builder.create();
        create.setOnShowListener(new DialogColorListener(create, 1));
        // Returning true tells WebView that the stored callback will be answered later.
        create.show();
        return true;
    }
}
