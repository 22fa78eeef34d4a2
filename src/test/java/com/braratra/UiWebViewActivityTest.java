package com.braratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J2: the in-app web page. The url extra's key is the placeholder's "". */
@RunWith(RobolectricTestRunner.class)
public class UiWebViewActivityTest {

    private static final String URL = "file:///android_asset/agreement.html";

    private WebViewActivity open() {
        return Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("", URL)).setup().get();
    }

    @Test
    public void loadsUrlAndJsBridgeSetsResults() {
        WebViewActivity activity = open();
        assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());

        WebViewActivity.JsBridge bridge = activity.new JsBridge();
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
        activity.new BrowserWebViewClient().onReceivedError(activity.webView, -2, "offline", URL);
        assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());

        activity.retryButton.performClick();
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
        assertEquals(0, activity.errorState);
        assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void noUrlShowsToastAndCloses() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(activity.isFinishing());
    }
}
