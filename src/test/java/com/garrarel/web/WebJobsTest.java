/*
 * Drives MainActivity's WebView handling under Robolectric by calling the WebViewClient and
 * WebChromeClient that the activity installs, just as a WebView would. Before each test, the
 * static WebState is reset and a fresh activity is built. The main WebView is then read back from
 * WebState.webViewHolder. Helpers feed in URL loads, new-window requests and file-input requests.
 * Every answer the page's file callback receives is appended to the answers list, so tests check
 * both the order and the count of answers. Dialog clicks idle the main looper, so work posted by
 * listeners has run before any assertion.
 */
package com.garrarel.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.webview.WebState;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import provider.RootPaths;

import text.StringSplitter;

import webview.ActivityHandler;
import webview.CancelClickListener;

@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    /**
     * The permission string these tests grant, deny and expect in requests; it is the same value
     * as Manifest.permission.CAMERA.
     */
    private static final String CAMERA = "android.permission.CAMERA";
    /**
     * Each file-input answer in the order it arrived; a null entry means the page was answered
     * with no file.
     */
    private final List<Uri[]> answers = new ArrayList<>();
    private MainActivity activity;
    private WebView main;

    @Before
    public void start() {
        // WebState's fields are static and outlive any activity, so a popup or callback left by an
        // earlier test would skew counts such as webViews or answers.
        WebState.webViews.clear();
        WebState.filePathCallback = null;
        WebState.pendingValue = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test uses the activity's own WebView, which the activity leaves in WebState's holder
        // during setup.
        main = (WebView) WebState.webViewHolder.value;
    }

    private static boolean open(WebView webView, String url) {
        // True means the app took the URL itself (it started an app or showed a toast); false
        // means the WebView loads it. The request is a main-frame GET with a gesture.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
    }

    private WebView openPopup() {
        WebView.WebViewTransport transport = main.new WebViewTransport();
        // The client must put its new WebView on the transport, which the helper then returns.
        // Message.obtain needs a target Handler, which is bound to the main looper here.
        shadowOf(main).getWebChromeClient().onCreateWindow(main, false, true, Message.obtain(new Handler(Looper.getMainLooper()), 0, transport));
        return transport.getWebView();
    }

    /** The page's file input, as the WebView hands it to ChromeClient. */
    private AlertDialog choose(String... acceptTypes) {
        // The mode is open, capture is off and createIntent gives null, so any capture or picker
        // intent seen later was built by the app and not by these params.
        shadowOf(main).getWebChromeClient().onShowFileChooser(main, (ValueCallback<Uri[]>) answers::add, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return acceptTypes; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        // This assumes the chooser shows its dialog during the call, so the latest dialog is the
        // one this call made.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int which) {
        // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. Idling runs whatever
        // the click posts to the main looper.
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextForResult() {
        // Each call consumes one recorded launch, so consecutive calls walk through the launches
        // in order.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void linksLoadHereOrOpenAnApp() {
        // http, https and the qpsh5game scheme return false, so they load in the main view; mailto
        // is handed out as a started activity carrying the URL.
        assertFalse(open(main, "http://a.example/"));
        assertFalse(open(main, "https://a.example/"));
        assertFalse(open(main, "qpsh5game://start"));
        assertTrue(open(main, "mailto:a@b.example"));
        assertEquals(Uri.parse("mailto:a@b.example"), shadowOf(activity).getNextStartedActivity().getData());
        // In a popup, even a plain http link is handed to an app rather than loaded.
        assertTrue(open(openPopup(), "http://other.example/"));
        assertEquals(Uri.parse("http://other.example/"), shadowOf(activity).getNextStartedActivity().getData());

        // From here on, starting an activity that nothing resolves throws, so the app's fallbacks
        // show.
        shadowOf(activity.getApplication()).checkActivities(true);
        // An unresolvable weixin link in the main view still reports handled and shows the toast
        // instead.
        assertTrue(open(main, "weixin://pay"));
        assertEquals("未找到可用的应用", ShadowToast.getTextOfLatestToast());
        assertTrue(open(openPopup(), "weixin://pay"));
        Intent messenger = new Intent(Intent.ACTION_VIEW, Uri.parse("https://messenger.example/"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "messenger.app";
        app.activityInfo.name = "messenger.app.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(messenger, app);
        assertTrue(open(main, "octopusim://chat"));
        assertEquals(messenger.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void backRewindsAndClosesThePopupThenRewindsAndFinishesTheMainWebView() {
        // A popup is listed in WebState.webViews and sits in the layout directly above the main
        // view.
        WebView popup = openPopup();
        ViewGroup layout = (ViewGroup) main.getParent();
        assertEquals(List.of(popup), WebState.webViews);
        assertEquals(layout.indexOfChild(main) + 1, layout.indexOfChild(popup));
        shadowOf(popup).setCanGoBack(true);
        // While the popup has history, Back goes back inside it.
        activity.onBackPressed();
        assertEquals(1, shadowOf(popup).getGoBackInvocations());
        shadowOf(popup).setCanGoBack(false);
        // With no history left, Back destroys the popup and drops it from both the list and the
        // layout.
        activity.onBackPressed();
        assertTrue(shadowOf(popup).wasDestroyCalled());
        assertTrue(WebState.webViews.isEmpty());
        assertEquals(-1, layout.indexOfChild(popup));

        // The same two steps then apply to the main view, and the last step finishes the activity.
        shadowOf(main).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(main).getGoBackInvocations());
        shadowOf(main).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Robolectric's Back finishes without the platform's call to the activity's finish(); the
        // test makes that call, as the system does on Android.
        activity.finish();
        // The main view's destruction is checked only once finish() has run.
        assertTrue(shadowOf(main).wasDestroyCalled());
    }

    @Test
    public void fileInputDialogDefaultsItsTypesAndCancels() {
        AlertDialog dialog = choose("", " ");
        assertEquals(activity.getString(R.string.file_chooser_title), shadowOf(dialog).getTitle());
        assertEquals(activity.getString(R.string.photo), dialog.getButton(-1).getText());
        assertEquals(activity.getString(R.string.video), dialog.getButton(-2).getText());
        assertArrayEquals(new String[]{"image/*", "video/*"}, WebState.acceptTypes);
        // Cancelling answers the page once with null; idling lets the cancel listener run.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        // A button message through the dialog handler reaches its listener.
        choose("image/*");
        // The message has no target and handleMessage is called directly; the count reaching 2
        // shows the listener answered the second request.
        new ActivityHandler().handleMessage(Message.obtain(null, -2, new CancelClickListener()));
        assertEquals(2, answers.size());
    }

    @Test
    public void cameraWritesThroughTheProviderAndAnswersThePage() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        // A type with no capture answers the page with none.
        click(choose("application/pdf"), -1);
        assertEquals(1, answers.size());
        // image/png gives IMAGE_CAPTURE with an output content Uri under the provider authority
        // com.yh.android.wapp.
        click(choose("image/png"), -1);
        Intent capture = nextForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
        Uri output = capture.getParcelableExtra("output");
        assertEquals("com.yh.android.wapp", output.getAuthority());
        // Bytes written through the resolver must appear in the file at WebState.filePath, which
        // ties the content Uri to that path.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{1, 2, 3});
        }
        File file = new File(WebState.filePath);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(file.toPath()));
        shadowOf(activity).receiveResult(capture, -1, null);
        assertEquals(Uri.fromFile(file), answers.get(1)[0]);

        // A later capture is handed from CaptureRunnable's thread to the main looper.
        click(choose("video/mp4"), -1);
        // The launch arrives from another thread, so the test polls up to 500 times at 10 ms
        // (about 5 s), idling the looper each time until the launch appears.
        for (int i = 0; i < 500 && shadowOf(activity).peekNextStartedActivityForResult() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        capture = nextForResult();
        assertEquals("android.media.action.VIDEO_CAPTURE", capture.getAction());
        // RESULT_CANCELED (0) gives null as the third answer.
        shadowOf(activity).receiveResult(capture, 0, null);
        assertEquals(3, answers.size());
        assertNull(answers.get(2));
    }

    @Test
    public void cameraPermissionIsRequestedAndItsAnswerFollowed() {
        // Without the permission granted, the positive button requests CAMERA instead of launching
        // a capture.
        click(choose("image/*"), -1);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{CAMERA}, request.requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        // Grant result 0 (PERMISSION_GRANTED) lets the app go on to IMAGE_CAPTURE.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        assertEquals("android.media.action.IMAGE_CAPTURE", nextForResult().getAction());

        shadowOf(activity.getApplication()).denyPermissions(CAMERA);
        click(choose("image/*"), -1);
        request = shadowOf(activity).getLastRequestedPermission();
        // -1 is PERMISSION_DENIED. The first capture never got a result, so the only answer is
        // this denial's null.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }

    @Test
    public void rationaleDialogCancelsOrOpensSettings() {
        // With a rationale due, the app shows an explanation dialog before anything else.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        click(choose("image/*"), -1);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.permission_title), shadowOf(rationale).getTitle());
        // The negative button in the rationale answers the page with null.
        click(rationale, -2);
        assertNull(answers.get(0));

        click(choose("image/*"), -1);
        // The positive button opens this app's details screen for a result, addressed by
        // package:com.garrarel.web.
        click(ShadowAlertDialog.getLatestAlertDialog(), -1);
        Intent settings = nextForResult();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.parse("package:com.garrarel.web"), settings.getData());
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        // The settings result code is 0, yet capture starts, so the app checks the permission
        // again rather than relying on the code.
        shadowOf(activity).receiveResult(settings, 0, null);
        assertEquals("android.media.action.IMAGE_CAPTURE", nextForResult().getAction());
    }

    @Test
    public void pickerAnswersWithTheChosenUriOrNone() {
        // The negative button wraps ACTION_GET_CONTENT in a chooser and passes the accept types as
        // EXTRA_MIME_TYPES.
        click(choose("image/png"), -2);
        Intent chooser = nextForResult();
        Intent content = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertArrayEquals(new String[]{"image/png"}, content.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        Uri picked = Uri.parse("content://files/a.png");
        // The returned intent's data Uri becomes the single answer.
        shadowOf(activity).receiveResult(chooser, -1, new Intent().setData(picked));
        assertEquals(picked, answers.get(0)[0]);
        click(choose("image/png"), -2);
        // A cancelled picker answers with null.
        shadowOf(activity).receiveResult(nextForResult(), 0, null);
        assertNull(answers.get(1));
    }

    @Test
    public void rootsAndSplitting() {
        // A path equal to the root counts as under it.
        assertTrue(RootPaths.isUnderRoot("/a/b", "/a/b"));
        assertTrue(RootPaths.isUnderRoot("/a/b/c.png", "/a/b"));
        // /a/bc shares /a/b only as a text prefix and is rejected, so the match is on whole path
        // segments.
        assertFalse(RootPaths.isUnderRoot("/a/bc", "/a/b"));
        assertEquals(List.of("image", "png"), StringSplitter.split("image/png", new String[]{"/"}));
        // Two adjacent separators give an empty piece between them, and that piece is kept.
        assertEquals(List.of("a", "", "b"), StringSplitter.split("a/;b", new String[]{"/", ";"}));
    }
}
