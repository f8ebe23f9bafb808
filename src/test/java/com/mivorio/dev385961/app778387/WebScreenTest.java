/*
 * Drives the web screen Facebook64782 through its WebView's shadow: each test starts the screen
 * anew, takes the WebViewClient it installed, and calls that client's callbacks as the WebView
 * would. Effects are read from the last loaded URL, the queue of started activities and the latest
 * dialog.
 */
package com.mivorio.dev385961.app778387;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebScreenTest
{
    private static final String PAGE = "https://m.facebook.com/";

    private final Application app = RuntimeEnvironment.getApplication();
    private Facebook64782 activity;
    private WebView webView;
    private ShadowWebView shadowWebView;
    private WebViewClient client;

    @Before
    public void startScreen()
    {
        activity = Robolectric.setupActivity(Facebook64782.class);
        webView = activity.findViewById(R.id.webView1);
        shadowWebView = shadowOf(webView);
        // The client is the one the screen set on its WebView, so calling it runs the screen's own
        // link and error handling.
        client = shadowWebView.getWebViewClient();
    }

    /** An app that views web pages, as the only app on the device. */
    static void installBrowser(Application app) throws Exception
    {
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        packageManager.addIntentFilterForActivity(browser, filter);
        // With activity checks on, starting an intent that no installed activity matches fails, so
        // only http and https views resolve, to this browser.
        shadowOf(app).checkActivities(true);
    }

    @Test
    public void opensOnItsPageWithItsTitleAndNoBanner()
    {
        // The screen loads its page as it starts, and its content ad layout is GONE.
        assertEquals(PAGE, shadowWebView.getLastLoadedUrl());
        assertEquals("Facebook", activity.getTitle());
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void linksGoToTheAppsThatTakeThem()
    {
        // tel links become a dial intent with spaces and dashes removed, 555 123-4567 giving
        // 5551234567; sms links move the percent-decoded body into the sms_body extra and keep
        // only the number as data.
        assertRoute("tel:555 123-4567", Intent.ACTION_DIAL, "tel:5551234567");
        Intent sms = assertRoute("sms:555123?body=hi%20there", Intent.ACTION_SENDTO, "sms:555123");
        assertEquals("hi there", sms.getStringExtra("sms_body"));
        assertRoute("mailto:a@example.com", Intent.ACTION_VIEW, "mailto:a@example.com");
        assertRoute("market://details?id=org.example", Intent.ACTION_VIEW, "market://details?id=org.example");
        assertRoute("vnd.youtube:abc", Intent.ACTION_VIEW, "vnd.youtube:abc");
        assertRoute("spotify:track:1", Intent.ACTION_VIEW, "spotify:track:1");
        assertRoute("geo:52.1,4.3", Intent.ACTION_VIEW, "geo:52.1,4.3");
        // A blank page after a routed link routes that link again
        assertRoute("about:blank", Intent.ACTION_VIEW, "geo:52.1,4.3");

        // A plain https link returns false, so the WebView loads it itself, and no activity
        // starts.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private Intent assertRoute(String url, String action, String data)
    {
        // Each assert names the routed URL in its failure message; the intent is returned for
        // extra checks.
        assertTrue(client.shouldOverrideUrlLoading(webView, url));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(url, action, started.getAction());
        assertEquals(url, data, started.getDataString());
        return started;
    }

    @Test
    public void failedPageShowsBlankAndRetryLoadsItAgain()
    {
        client.onPageStarted(webView, PAGE, null);
        // An error for a subresource of the page, here its stylesheet, shows no dialog; only an
        // error for the page's own URL blanks the view and offers a retry.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "lookup failed", PAGE + "style.css");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "lookup failed", PAGE);
        assertEquals("about:blank", shadowWebView.getLastLoadedUrl());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet connection", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets any work that the button posted run before the URL is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PAGE, shadowWebView.getLastLoadedUrl());
    }

    @Test
    public void geolocationPromptIsDenied()
    {
        // The Boolean array stays null if the callback is never called, so the assert tells a
        // denial from no answer.
        final Boolean[] allowed = new Boolean[1];
        shadowWebView.getWebChromeClient().onGeolocationPermissionsShowPrompt(PAGE, new GeolocationPermissions.Callback()
        {
            @Override
            public void invoke(String origin, boolean allow, boolean retain)
            {
                allowed[0] = allow;
            }
        });
        assertEquals(Boolean.FALSE, allowed[0]);
    }

    @Test
    public void refreshItemSpinsWhileLoadingAndReloadsTheLastPage()
    {
        client.onPageStarted(webView, PAGE + "events", null);
        assertTrue(activity.refreshItem.isActionViewExpanded());
        client.onPageFinished(webView, PAGE + "events");
        assertFalse(activity.refreshItem.isActionViewExpanded());

        shadowOf(activity).clickMenuItem(R.id.refresh);
        // Refresh reloads the URL last reported by onPageStarted, not the screen's first page.
        assertEquals(PAGE + "events", shadowWebView.getLastLoadedUrl());
    }

    @Test
    public void backWalksTheHistory()
    {
        shadowWebView.setCanGoBack(true);
        // Back is consumed while the WebView can go back, and goBack runs once.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowWebView.getGoBackInvocations());
    }

    @Test
    public void downloadGoesToAnAppForItsTypeElseToTheBrowser() throws Exception
    {
        // Without activity checks any intent starts, so the download goes out with its MIME type.
        shadowWebView.getDownloadListener().onDownloadStart(PAGE + "a.pdf", "agent", "", "application/pdf", 10);
        assertEquals("application/pdf", shadowOf(app).getNextStartedActivity().getType());

        installBrowser(app);
        // Once checks are on and only the browser is installed, the typed intent finds no app, so
        // the screen falls back to viewing the URL with no type.
        shadowWebView.getDownloadListener().onDownloadStart(PAGE + "a.pdf", "agent", "", "application/pdf", 10);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNull(started.getType());
        assertEquals(PAGE + "a.pdf", started.getDataString());
    }
}
