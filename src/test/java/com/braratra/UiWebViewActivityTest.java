/*
 * Exercises WebViewActivity: it loads the url from its intent extra, reports JS bridge calls as
 * activity results, shows an error layout on main-frame load failures with a retry that reloads,
 * and asks again for each download after its dialog is left with Back. The tests reach the
 * activity's webView, errorLayout, retryButton, errorState and inner classes directly. open()
 * builds the activity through setup with the url extra set.
 */
package com.braratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

/** The in-app web page. The url extra's key is the placeholder's "". */
@RunWith(RobolectricTestRunner.class)
public class UiWebViewActivityTest {

    private static final String URL = "file:///android_asset/agreement.html";

    private WebViewActivity open() {
        // setup runs create, start and resume, so the url has already been loaded when the tests
        // look.
        return Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("", URL)).setup().get();
    }

    @Test
    public void loadsUrlAndJsBridgeSetsResults() {
        WebViewActivity activity = open();
        assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());
        // Mixed content is set to never allowed on the web view's settings.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());

        WebViewActivity.JsBridge bridge = activity.new JsBridge();
        // giveReward sets result code 2 with its argument as the extra, jumpTo sets code 3, and
        // goback finishes the activity.
        bridge.giveReward("d");
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals("d", shadowOf(activity).getResultIntent().getStringExtra(""));
        bridge.jumpTo("e");
        assertEquals(3, shadowOf(activity).getResultCode());
        bridge.goback();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadErrorShowsRetryThatReloads() {
        WebViewActivity activity = open();
        // The deprecated four-argument callback, which carries no request to check, shows the
        // error layout for error code -2.
        activity.new BrowserWebViewClient().onReceivedError(activity.webView, -2, "offline", URL);
        assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());

        // Retry hides the layout, resets errorState to 0 and loads the same url again.
        activity.retryButton.performClick();
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
        assertEquals(0, activity.errorState);
        assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void onlyAMainFrameErrorShowsTheErrorPage() {
        WebViewActivity activity = open();
        WebViewActivity.BrowserWebViewClient client = activity.new BrowserWebViewClient();
        // A sub-resource failure leaves the page and errorState untouched; only the main-frame
        // request shows the error layout.
        client.onReceivedError(activity.webView, request(false), null);
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
        assertEquals(0, activity.errorState);
        client.onReceivedError(activity.webView, request(true), null);
        assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());
    }

    private static WebResourceRequest request(boolean mainFrame) {
        // Builds a request without a concrete class: a dynamic proxy that returns the given
        // boolean from whichever method is called.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> mainFrame); // only isForMainFrame is asked
    }

    @Test
    public void downloadDialogLeftWithBackAsksAgainForTheNextDownload() {
        WebViewActivity.DownloadHandler handler = open().new DownloadHandler();
        handler.onDownloadStart("https://example.com/a.apk", "", "", "", 1);
        Dialog first = handler.dialog;
        // Leaves the dialog with Back, then drains the main looper so the dismissal runs; the next
        // download must build and show a fresh dialog instead of staying stuck on the old one.
        first.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        handler.onDownloadStart("https://example.com/b.apk", "", "", "", 1);
        assertNotSame(first, handler.dialog);
        assertTrue(handler.dialog.isShowing());
    }

    @Test
    public void noUrlShowsToastAndCloses() {
        // Without the url extra, the activity shows a toast and finishes during setup.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(activity.isFinishing());
    }
}
