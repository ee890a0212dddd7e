/*
 * WebViewClient whose behaviour depends on kind. Kind 0 keeps navigation to one host inside the
 * shared WebView in WebState.webViewHolder and opens every other URL with ACTION_VIEW. Kind 1
 * makes that shared WebView visible whenever a page finishes loading. Every kind except 0 lets
 * http, https and qpsh5game URLs load normally and hands other schemes to external apps. When no
 * app can take an intent, a short toast is shown.
 */
package webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.webview.WebState;

import shared.Holder;

import checks.Checks;

import com.garrarel.web.MainActivity;

public final class AppWebViewClient extends WebViewClient {
    public final int kind;
    /**
     * Also serves as the Context for starting activities and showing toasts.
     */
    public final MainActivity activity;

    public AppWebViewClient(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        switch(this.kind) {
            case 1:
                {
                    super.onPageFinished(webView, str);
                    Holder webViewHolder = WebState.webViewHolder;
                    // An unset holder fails through Checks.throwUninitialized; the throw null
                    // after it ends the branch if that call returns.
                    if (webViewHolder == null) {
                        Checks.throwUninitialized();
                        throw null;
                    }
                    ((WebView) webViewHolder.value).setVisibility(View.VISIBLE);
                    break;
                }
            default:
                {
                    super.onPageFinished(webView, str);
                }
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        switch(this.kind) {
            case 1:
                {
                    // Kind 1 only rejects a null error before the default handling; nothing else
                    // is done.
                    Checks.checkNotNullParameter(webResourceError, "error");
                    super.onReceivedError(webView, webResourceRequest, webResourceError);
                    break;
                }
            default:
                {
                    super.onReceivedError(webView, webResourceRequest, webResourceError);
                }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        Context context = activity;
        switch(kind) {
            case 0:
                {
                    Checks.checkNotNullParameter(request, "request");
                    // Only a request whose host equals the host parsed from the constant string
                    // stays inside the app.
                    if (Checks.areEqual(request.getUrl().getHost(), Uri.parse("9CzmBaSAmiqvNirH+pUkLYzXVLHzQ1CbyceO7BX55gc=").getHost())) {
                        Holder webViewHolder = WebState.webViewHolder;
                        if (webViewHolder == null) {
                            Checks.throwUninitialized();
                            throw null;
                        }

                        String uri = request.getUrl().toString();
                        ((WebView) webViewHolder.value).loadUrl(uri);
                    } else {
                        // Any other host is opened externally; if no app matches,
                        // ActivityNotFoundException is caught and a toast is shown instead of
                        // crashing.
                        Intent intent = new Intent("android.intent.action.VIEW", request.getUrl());
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "未找到可用的应用", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Both branches return true, so the WebView never completes a kind-0
                    // navigation on its own.
                    return true;
                }
            default:
                {
                    Checks.checkNotNullParameter(request, "request");
                    if (!Checks.areEqual(request.getUrl().getScheme(), "http") && !Checks.areEqual(request.getUrl().getScheme(), "https") && !Checks.areEqual(request.getUrl().getScheme(), "qpsh5game")) {
                        try {
                            context.startActivity(new Intent("android.intent.action.VIEW", request.getUrl()));
                        } catch (Exception e) {
                            // When no handler exists for the octopusim scheme, a fixed https page
                            // is opened instead; other schemes get a toast.
                            if (Checks.areEqual(request.getUrl().getScheme(), "octopusim")) {
                                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://messenger.example/")));
                            } else {
                                Toast.makeText(context, "未找到可用的应用", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Returning true stops the WebView from trying to load a scheme it cannot
                        // render.
                        return true;
                    }
                    // Web schemes fall through to the default WebViewClient decision.
                    return super.shouldOverrideUrlLoading(webView, request);
                }
        }
    }
}
