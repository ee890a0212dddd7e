/*
 * Hosts the page's main WebView. onCreate styles the system bars, inflates the layout, finds the
 * WebView and publishes it through WebState.webViewHolder, then sets up cookies, settings, the
 * "androidApp" JavaScript bridge and both clients. It then loads a URL decrypted from an embedded
 * ciphertext and, once the content view is set, attaches a KeyboardResizer. Back steps through
 * pop-up WebViews before the main history. launchCaptureIntent turns the first accept type into a
 * camera or video intent, writing its output to a file-provider content URI and recording the
 * file's path in WebState.filePath for the result callback.
 */
package com.garrarel.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.BaseActivity;

import callbacks.ActivityResultHandler;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import contracts.ResultContract;

import functions.Func;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import provider.BaseFileProvider;
import provider.RootPaths;

import result.ActivityResultLauncher;

import shared.Holder;
import shared.SystemBars;

import systembar.BarColors;
import systembar.BarDefaults;
import systembar.BarStyle;
import systembar.SystemBarsApi26;
import systembar.SystemBarsApi28;
import systembar.SystemBarsApi29;
import systembar.SystemBarsApi30;
import systembar.SystemBarsLegacy;

import text.StringSplitter;
import text.TextEncoding;

import webview.ActivityHandler;
import webview.AppWebViewClient;
import app.webview.ChromeClient;
import webview.FileResultCallback;
import webview.JsInterface;
import app.webview.KeyboardResizer;
import app.webview.WebState;

public final class MainActivity extends BaseActivity {
    /**
     * These launchers are created during construction, before onCreate runs; each pairs a contract
     * with the callback that receives its result.
     */
    public final ActivityHandler captureHandler = new ActivityHandler(this);

    public final ActivityResultLauncher imageChooserLauncher = registerForResult(new ResultContract(3), new ActivityResultHandler(this, 2));

    public final ActivityResultLauncher captureLauncher = registerForResult(new ResultContract(3), new FileResultCallback(this, 0));

    public final ActivityResultLauncher settingsLauncher = registerForResult(new ResultContract(3), new ActivityResultHandler(this, 3));

    public final ActivityResultLauncher permissionLauncher = registerForResult(new ResultContract(2), new FileResultCallback(this, 1));

    // 静态方法，用于取消文件选择器回调
    public static void cancelFileCallback() {
        // 如果ValueCallback回调不为空
        if (WebState.filePathCallback != null) {
            // 调用onReceiveValue方法，传入空值
            WebState.filePathCallback.onReceiveValue(null);
        }
        // 将filePathCallback置为空
        WebState.filePathCallback = null;
    }

    // 重写finish方法
    @Override
    public final void finish() {
        // Reads the holder published in onCreate; the view is stopped and destroyed before the
        // activity finishes.
        WebView webView = (WebView) WebState.webViewHolder.value;
        // 停止加载
        webView.stopLoading();
        // 销毁webview
        webView.destroy();
        super.finish();
    }

    // 重写onBackPressed方法
    @Override
    public final void onBackPressed() {
        // 取最上层的弹出窗口
        ArrayList webViews = WebState.webViews;
        // Popping from the end of the list means the newest pop-up is handled first.
        WebView webView = (WebView) (webViews.isEmpty() ? null : webViews.get(webViews.size() - 1));
        // 如果webView不为空
        ViewGroup group = null;
        // A pop-up first goes back in its own history; only when it has none is it removed, and
        // the main WebView is consulted only after all pop-ups are gone.
        if (webView != null) {
            // 如果webView可以后退
            if (webView.canGoBack()) {
                // 后退
                webView.goBack();
            }
            // 否则
            else {
                webView.stopLoading();
                // Removing it from the list before destroying it makes the next Back press look at
                // the pop-up underneath.
                webViews.remove(webView);
                ViewParent parent = webView.getParent();
                if (parent instanceof ViewGroup) {
                    group = (ViewGroup) parent;
                }
                if (group != null) {
                    group.removeView(webView);
                }
                // 销毁webview
                webView.destroy();
            }
        } else {
            // 主WebView
            WebView mainWebView = (WebView) WebState.webViewHolder.value;
            // 如果可以后退
            if (mainWebView.canGoBack()) {
                // 后退
                mainWebView.goBack();
            }
            // 否则
            else {
                // Default Back finishes the activity, which runs the finish override above.
                super.onBackPressed();
            }
        }
    }

    // 启动捕获意图
    public final void launchCaptureIntent() {
        // 创建文件名
        StringBuilder stringBuilder = new StringBuilder();
        // 创建意图
        Intent intent;
        // 捕获异常
        try {
            // 获取文件接受类型
            String type = StringSplitter.split(WebState.acceptTypes[0], new String[]{"/"}).get(0);
            if ("image".equals(type)) {
                stringBuilder.append(UUID.randomUUID());
                stringBuilder.append("_upload.png");
                intent = new Intent("android.media.action.IMAGE_CAPTURE");
            } else {
                if (!"video".equals(type)) {
                    // 没有对应的拍摄方式，回答页面为空
                    cancelFileCallback();
                    return;
                }
                stringBuilder.append(UUID.randomUUID());
                stringBuilder.append("_upload.mp4");
                intent = new Intent("android.media.action.VIDEO_CAPTURE");
            }
        } catch (Exception exception) {
            // Any failure while choosing the type, such as an empty acceptTypes array, returns
            // without starting a capture.
            exception.printStackTrace();
            return;
        }
        // 创建文件
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), stringBuilder.toString());
        // Lets the receiving camera app read the content URI passed as the output extra.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // 获取文件提供者
        RootPaths paths = BaseFileProvider.resolvePaths(this, "com.yh.android.wapp");
        // 获取文件路径
        String path;
        // 获取文件路径
        try {
            // The canonical path is compared with the provider roots, so symlinks and ".."
            // segments cannot hide a match.
            path = file.getCanonicalPath();
        } catch (IOException e) {
            // 抛出异常
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        // 查找包含该文件的最长根路径
        Map.Entry entry = null;
        // Longest-match search: of all roots that contain the file, the one with the longest path
        // wins, so a root for a Pictures subfolder beats a root for its parent.
        for (Map.Entry entry2 : (Set<Map.Entry>) paths.roots.entrySet()) {
            String path2 = ((File) entry2.getValue()).getPath();
            if (RootPaths.isUnderRoot(path, path2) && (entry == null || path2.length() > ((File) entry.getValue()).getPath().length())) {
                entry = entry2;
            }
        }
        // No matching root means the provider configuration does not cover the Pictures folder.
        // Otherwise the root and its separator are cut off, so root /a/b and file /a/b/x.png give
        // x.png, and the URI path becomes the encoded root name, a slash and that relative path
        // with its slashes kept.
        if (entry == null) {
            throw new IllegalArgumentException("Failed to find configured root that contains " + path);
        } else {
            // 获取文件根路径
            String path3 = ((File) entry.getValue()).getPath();
            // 计算相对于根路径的路径
            String relativePath = path3.endsWith("/") ? path.substring(path3.length()) : path.substring(path3.length() + 1);
            // 创建文件路径
            String str2 = Uri.encode((String) entry.getKey()) + '/' + Uri.encode(relativePath, "/");
            // 添加文件路径到意图
            intent.putExtra("output", (new Uri.Builder()).scheme("content").authority(paths.authority).encodedPath(str2).build());
            // 保存文件路径
            WebState.filePath = file.getAbsolutePath();
            // 捕获异常
            try {
                // WebState.filePath is already set, so it is in place whenever the result arrives.
                this.captureLauncher.launch(intent);
            } catch (ActivityNotFoundException e2) {
                // With no camera app to handle the intent, the page is answered with null so it is
                // not left waiting.
                e2.printStackTrace();
                cancelFileCallback();
            }
        }
    }

    // onCreate
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // 设置系统栏样式
        Func detector = BarDefaults.darkMode;
        // Both styles share the dark-mode detector; one uses zero colours, the other the light and
        // dark bar colours.
        BarStyle transparentStyle = new BarStyle(0, 0, detector);
        BarStyle colorStyle = new BarStyle(BarColors.light, BarColors.dark, detector);
        View decorView = getWindow().getDecorView();
        boolean statusBarIsDark = (Boolean) detector.invoke(decorView.getResources());
        boolean navigationBarIsDark = (Boolean) detector.invoke(decorView.getResources());
        SystemBars systemBars;
        // The highest matching API level is checked first, so each device gets the newest
        // implementation it supports.
        if (Build.VERSION.SDK_INT >= 30) {
            systemBars = new SystemBarsApi30();
        } else if (Build.VERSION.SDK_INT >= 29) {
            systemBars = new SystemBarsApi29();
        } else if (Build.VERSION.SDK_INT >= 28) {
            systemBars = new SystemBarsApi28();
        } else if (Build.VERSION.SDK_INT >= 26) {
            systemBars = new SystemBarsApi26();
        } else {
            systemBars = new SystemBarsLegacy();
        }
        // The window is styled before super.onCreate and before any content is set.
        systemBars.setUp(transparentStyle, colorStyle, getWindow(), decorView, statusBarIsDark, navigationBarIsDark);
        systemBars.applyWindow(getWindow());
        super.onCreate(savedInstanceState);
        View inflate = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
        View findViewById;

        // 在子视图中查找WebView
        search: {
            // Searches each direct child's subtree, including the child itself; a break leaves
            // findViewById holding the match, and falling through sets it to null.
            if (inflate instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) inflate;
                int childCount = group.getChildCount();
                for (int index = 0; index < childCount; index++) {
                    findViewById = group.getChildAt(index).findViewById(R.id.video_detail__appwrapper);
                    if (findViewById != null) {
                        break search;
                    }
                }
            }
            findViewById = null;
        }

        WebView webView = (WebView) findViewById;
        // A layout without the WebView id fails at once, naming the missing resource.
        if (webView == null) {
            // 抛出异常
            String str = "Missing required view with ID: ".concat(inflate.getResources().getResourceName(R.id.video_detail__appwrapper));
            throw new NullPointerException(str);
        }

        Holder holder = new Holder();
        holder.value = webView;
        // Published before any use; finish and Back read it from here.
        WebState.webViewHolder = holder;

        setContentView(constraintLayout);

        // 获取CookieManager
        CookieManager cookieManager = CookieManager.getInstance();
        // 设置Cookie
        cookieManager.setAcceptCookie(true);
        // 设置WebView调试模式
        WebView.setWebContentsDebuggingEnabled(false);

        // 设置WebView
        WebSettings settings = webView.getSettings();

        // 设置WebView
        webView.setVerticalScrollBarEnabled(true);
        // 设置WebView
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置JavaScript
        settings.setJavaScriptEnabled(true);
        // 设置WebView
        settings.setUseWideViewPort(true);
        // 设置加载模式
        settings.setLoadWithOverviewMode(true);
        // 设置数据库
        settings.setDatabaseEnabled(false);
        // 设置文件访问权限
        settings.setAllowFileAccess(true);
        // 设置DOM存储
        settings.setDomStorageEnabled(true);
        // 设置多窗口
        settings.setSupportMultipleWindows(true);

        // 设置JavaScript接口
        JsInterface jsInterface = new JsInterface(this);
        // The page reaches this object as window.androidApp.
        webView.addJavascriptInterface(jsInterface, "androidApp");

        // 设置WebChromeClient
        ChromeClient chromeClient = new ChromeClient(this);
        webView.setWebChromeClient(chromeClient);

        // 设置WebViewClient
        AppWebViewClient appWebViewClient = new AppWebViewClient(this, 1);
        webView.setWebViewClient(appWebViewClient);

        // 解密要加载的URL
        String url;
        // The URL is Base64-decoded, then decrypted with AES/CBC/PKCS5 using key and IV strings
        // from SystemBars, all encoded with TextEncoding.charset.
        try {
            // 创建Cipher
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            Charset charset = TextEncoding.charset;
            byte[] bytes = SystemBars.aesKey.getBytes(charset);
            SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "AES");
            byte[] bytes2 = SystemBars.aesIv.getBytes(charset);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(bytes2));
            byte[] decode = Base64.decode("9CzmBaSAmiqvNirH+pUkLYzXVLHzQ1CbyceO7BX55gc=", Base64.DEFAULT);
            byte[] doFinal = cipher.doFinal(decode);
            url = new String(doFinal, charset);
        } catch (GeneralSecurityException e) {
            // rethrow never returns; the throw keyword only satisfies the compiler, and the
            // checked exception leaves unwrapped.
            throw rethrow(e);
        }
        // 加载URL
        webView.loadUrl(url);

        // 初始化状态栏
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();

        // 设置键盘调整器
        KeyboardResizer keyboardResizer = new KeyboardResizer(this);
    }

    // 原样重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast is erased at runtime, so a checked exception passes through as if it
        // were unchecked.
        throw (T) thrown;
    }
}
