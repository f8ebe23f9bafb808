/*
 * Hosts a WebView screen: onCreate sets up the view, attaches PageChromeClient and PageViewClient,
 * and picks the first page from a navigation extra, saved state or a string resource.
 * PageViewClient sends each navigation through handleUrl. handleUrl hands tel, sms, mailto, geo,
 * market and similar schemes to other apps and lets ordinary links load in place, or, when
 * handleUrlsExternally is set, opens them elsewhere. A load error on the current page swaps in
 * about:blank and offers a retry, with lastPageUrl and lastUrl remembering where to return.
 * Geolocation prompts park their callback in fields until onRequestPermissionsResult answers it,
 * and lifecycle callbacks pause, resume and destroy the WebView and cookie syncing.
 */
package com.mivorio.dev385961.app778387;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mivorio.dev385961.app778387.ads.AdStyle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Facebook64782 extends MivorioActivity
{
	/**
	 * Null until onCreate finds it, and set back to null after destroy in onRenderProcessGone or
	 * onDestroy, which is why the lifecycle and menu handlers test it before use.
	 */
	WebView webView;

	// Refresh menu item
	MenuItem refreshItem;
	/**
	 * Last URL whose load started, other than about:blank. Refresh and the error dialog's Retry
	 * reload it, and handleLoadError compares failing URLs against it so that only a failure of
	 * the main page swaps in the blank page.
	 */
	private String lastPageUrl;
	/**
	 * True between onResume and onPause; handleLoadError shows its dialog only while it is set.
	 */
	private boolean resumed;
	/**
	 * -1 marks the style as unresolved; onCreate resolves it through ActivityStyles.
	 */
	int styleId = -1;
	private int pendingIndex = -1;
	/**
	 * When true, handleUrl skips its sms branch and sends links that UriUtils does not keep in the
	 * WebView to another app.
	 */
	private boolean handleUrlsExternally = false;
	/**
	 * True from onPageStarted until onPageFinished.
	 */
	private boolean loading = false;

	// Geolocation permission support
	private boolean geolocationEnabled = false;
	/**
	 * Drives four zoom and viewport settings in onCreate together: built-in zoom, zoom support,
	 * overview mode and wide viewport.
	 */
	private boolean zoomEnabled = true;
	/**
	 * Holds the WebView's pending geolocation request while the rationale dialog or system
	 * permission request is open; onRequestPermissionsResult acts only while both fields are
	 * non-null, then answers and clears them.
	 */
	private GeolocationPermissions.Callback geolocationCallback = null;
	private String geolocationOrigin = null;
	/**
	 * Both location permissions are requested together under request code 1, the code
	 * onRequestPermissionsResult checks for.
	 */
	final private static String[] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION };

	/**
	 * Looks up a public no-argument WebView method by name and calls it through reflection. Any
	 * lookup or invocation failure is swallowed, and nothing happens once the WebView is gone.
	 */
	private void invokeWebViewMethod(String methodName)
	{
		if (webView != null)
		{
			try
			{
				@SuppressLint("ObsoleteSdkInt")
				Method method = WebView.class.getMethod(methodName);
				method.invoke(webView);
			}
			catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e)
			{
				// Ignore if the method can't be invoked
			}
		}
	}

	/**
	 * Loading is shown by expanding the refresh item's action view; this does nothing until
	 * onCreateOptionsMenu has assigned refreshItem.
	 */
	protected final void startRefreshAnimation()
	{
		if (refreshItem != null)
		{
			MenuItemCompat.expandActionView(refreshItem);
		}
	}

	/**
	 * Answers the WebView's geolocation prompts against the app's runtime location permissions and
	 * raises web database quotas on request.
	 */
	final class PageChromeClient extends WebChromeClient
	{
		/**
		 * Grants at once when both permissions are held. When the system asks for a rationale it
		 * explains first and then requests; otherwise it requests directly. Both request paths
		 * store the callback for onRequestPermissionsResult. With geolocation disabled, the origin
		 * is refused. The false third argument means the WebView does not retain the answer.
		 */
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
		{
			if (geolocationEnabled)
			{
				if (ContextCompat.checkSelfPermission(Facebook64782.this,
						Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
						ContextCompat.checkSelfPermission(Facebook64782.this,
								Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
				{
					callback.invoke(origin, true, false);
				}
				else if (ActivityCompat.shouldShowRequestPermissionRationale(
						Facebook64782.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
						ActivityCompat.shouldShowRequestPermissionRationale(
								Facebook64782.this, Manifest.permission.ACCESS_COARSE_LOCATION))
				{
					geolocationCallback = callback;
					geolocationOrigin = origin;

					Context context = Facebook64782.this;
					String message = getString(R.string.location_permission_request);
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							switch (which)
							{
								// OK starts the system permission request, and the stored callback
								// is answered later in onRequestPermissionsResult.
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(Facebook64782.this, locationPermissions, 1);
									break;

								// Cancel and dismissing the dialog through onCancel both deny the
								// origin immediately.
								case DialogInterface.BUTTON_NEGATIVE:
									geolocationCallback.invoke(geolocationOrigin, false, false);
									break;
							}
						}
					};
					DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener()
					{
						@Override
						public void onCancel(DialogInterface dialog)
						{
							geolocationCallback.invoke(geolocationOrigin, false, false);
						}
					};

					AlertDialog.Builder builder = new AlertDialog.Builder(context).
							setMessage(message).
							setPositiveButton(android.R.string.ok, listener);
					builder.setNegativeButton(android.R.string.cancel, listener);
					builder.setOnCancelListener(cancelListener);
					builder.create().show();
				}
				else
				{
					geolocationCallback = callback;
					geolocationOrigin = origin;

					ActivityCompat.requestPermissions(Facebook64782.this, locationPermissions, 1);
				}
			}
			else
			{
				callback.invoke(origin, false, false);
			}
		}

		@Override
		public void onExceededDatabaseQuota(String origin, String database_identifier, long quota,
			long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
		{
			// Grants twice the estimated size; an estimate of 5,000,000 bytes raises the quota to
			// 10,000,000.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults)
	{
		// Make sure it's our original GPS location request
		if (requestCode != 1 || geolocationCallback == null || geolocationOrigin == null)
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}

		// Grants only when at least one result came back and each one is PERMISSION_GRANTED; an
		// empty result array counts as a denial.
		boolean allPermissionsGranted = false;
		if (grantResults.length > 0)
		{
			allPermissionsGranted = true;
			for (int result : grantResults)
			{
				if (result != PackageManager.PERMISSION_GRANTED)
				{
					allPermissionsGranted = false;
					break;
				}
			}
		}

		// Answering and then clearing the request makes a later code-1 result fall through to the
		// superclass.
		geolocationCallback.invoke(geolocationOrigin, allPermissionsGranted, false);
		geolocationCallback = null;
		geolocationOrigin = null;
	}

	/**
	 * Routes navigations through handleUrl, tracks loading for the refresh item, and recovers from
	 * load errors and render process crashes.
	 */
	@SuppressWarnings("ConstantConditions")
	final class PageViewClient extends WebViewClient
	{
		/**
		 * Last URL handleUrl dealt with, whether it was handed to another app or loaded in place;
		 * the about:blank branch uses it to repeat that navigation.
		 */
		String lastUrl = "";

		/**
		 * Starts an activity for the action and URI. When none can be started it returns false and
		 * shows errorString as a toast, unless errorString is 0. handleUrl consumes the navigation
		 * whatever this returns.
		 */
		private boolean launchIntent(String action, Uri uri, int errorString)
		{
			lastUrl = uri.toString();

			try
			{
				Intent intent = new Intent(action, uri);
				startActivity(intent);

				return true;
			}
			catch (Exception e)
			{
				if (errorString != 0)
				{
					Toast.makeText(getApplicationContext(), errorString, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

		/**
		 * Works like launchIntent, but IntentUtils builds the intent from the URI and a fallback
		 * scheme, and any failure shows the no-app toast.
		 */
		private boolean launchIntentForUri(Uri uri, String fallbackScheme)
		{
			lastUrl = uri.toString();

			try
			{
				Intent intent = IntentUtils.createIntent(uri, fallbackScheme);
				startActivity(intent);

				return true;
			}
			catch (Exception e)
			{
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		/**
		 * Returns true when the navigation is consumed here and false to let the WebView load it.
		 * Checks run in this order: external app links, tel, sms/smsto, mailto, geo, market,
		 * vnd.youtube, external mode, the asset webkit URL, about:blank, then plain loading. For
		 * example, with external mode off, a tel link is normalized, passed to the dialer and
		 * returns true, while an https page reaches the last branch and returns false.
		 */
		private boolean handleUrl(WebView view, Uri uri)
		{
			String scheme = uri.getScheme();
			String uriAsString = uri.toString();
			boolean isExternal = UriUtils.isExternalLink(uri);

			if (isExternal)
			{
				// A failed open is only reported; the navigation is still consumed, so the WebView
				// never tries to render the app link.
				if (!IntentUtils.openAppUri(Facebook64782.this, uri))
				{
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			}
			else if ("tel".equals(scheme))
			{
				// Each scheme's URI passes through UrlRewriter.applyFlags with its own flag value
				// before the intent is built.
				uri = UrlRewriter.applyFlags(UriUtils.normalizeTelUri(uri), 5432);
				launchIntent(Intent.ACTION_DIAL, uri, R.string.dialer_not_available);
				return true;
			}
			else if ((!handleUrlsExternally) && ("sms".equals(scheme) || "smsto".equals(scheme)))
			{
				uri = UrlRewriter.applyFlags(uri, 5432);
				launchIntentForUri(uri, scheme);
				return true;
			}
			else if ("mailto".equals(scheme))
			{
				uri = UrlRewriter.applyFlags(uri, 5418);
				launchIntent(Intent.ACTION_VIEW, uri, R.string.no_email_clients_configured);
				return true;
			}
			else if ("geo".equals(scheme))
			{
				uri = UrlRewriter.applyFlags(uri, 5418);
				launchIntent(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_map_location);
				return true;
			}
			else if ("market".equals(scheme))
			{
				uri = UrlRewriter.applyFlags(uri, 5432);
				launchIntent(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_market_link);
				return true;
			}
			else if ("vnd.youtube".equals(scheme))
			{
				uri = UrlRewriter.applyFlags(uri, 5383);
				launchIntent(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_url);
				return true;
			}
			else if (handleUrlsExternally)
			{
				String resultUri = null;
				Uri externalUri = null;
				try
				{
					if (UriUtils.shouldLoadInWebView(uri))
					{
						lastUrl = uriAsString;
						return false;
					}

					externalUri = UrlRewriter.toExternalUri(uri);
					resultUri = externalUri.toString();
					try
					{
						IntentUtils.openUrl(view.getContext(), resultUri);
					}
					catch (ActivityNotFoundException e)
					{
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}

					lastUrl = resultUri;
					return true;
				}
				catch (Exception e)
				{
					if (UriUtils.shouldLoadInWebView(uri))
					{
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.shortenForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
					}
					else if (externalUri != null)
					{
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
						lastUrl = resultUri;
						return true;
					}
					else
					{
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
					}
					lastUrl = uriAsString;
					return true;
				}
			}
			else if ("file:///android_asset/webkit/".equals(uriAsString))
			{
				return false;
			}
			else if ("about:blank".equalsIgnoreCase(uriAsString))
			{
				uri = Uri.parse(lastUrl);
				if (uri != null)
				{
					scheme = uri.getScheme();
					boolean handleInApp = "mivorio".equals(scheme) || "tel".equals(scheme) ||
							"mailto".equals(scheme) || "geo".equals(scheme) || "market".equals(scheme) ||
							"vnd.youtube".equals(scheme) || "sms".equals(scheme) || "smsto".equals(scheme);
					if (handleInApp)
					{
						handleUrl(view, uri);
					}
					else
					{
						view.loadUrl(lastUrl);
					}
				}
				else
				{
					view.loadUrl(lastUrl);
				}
				return true;
			}
			else
			{
				// Ordinary links load in place; remembering them lets the about:blank branch bring
				// them back.
				lastUrl = uriAsString;
				return false;
			}
		}

		@Override
		public void onLoadResource(WebView view, String url)
		{
		}

		/**
		 * Ends the refresh animation and flushes cookies. Once about:blank has loaded it clears
		 * the history, so goBack in onKeyDown cannot land on the blank error page.
		 */
		@Override
		public void onPageFinished(WebView view, String url)
		{
			loading = false;
			if (refreshItem != null)
			{
				MenuItemCompat.collapseActionView(refreshItem);
			}
			CookieSyncManager.getInstance().sync();

			// If we're on the about:blank page, remove it from the history stack
			if (url.equals("about:blank"))
			{
				view.clearHistory();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			// Remember the last real page so it can be reloaded
			if (!url.equals("about:blank"))
			{
				lastPageUrl = url;
			}
			loading = true;
			startRefreshAnimation();
		}

		/**
		 * Older form of the error callback; both overloads pass the failing URL to
		 * handleLoadError.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			handleLoadError(view, failingUrl);
		}

		/**
		 * Delegates non-empty URLs to handleUrl, just as the WebResourceRequest overload does.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String loadUrl)
		{
			if (loadUrl != null && !loadUrl.equals(""))
			{
				Uri uri = Uri.parse(loadUrl);
				return handleUrl(view, uri);
			}
			else
			{
				// Empty URL: remember it and consume the load
				lastUrl = loadUrl;
				return true;
			}
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url)
		{
			// Resource requests get the default handling.
			return super.shouldInterceptRequest(view, url);
		}

		@TargetApi(24)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
		{
			Uri uri = request.getUrl();
			return handleUrl(view, uri);
		}

		/**
		 * Returning true tells the system the crash was handled, so the app keeps running. The
		 * destroyed WebView cannot be used again, and the null field makes later handlers skip it.
		 */
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
		{
			// The render process has died, release the WebView
			if (webView != null)
			{
				webView.destroy();
				webView = null;
			}
			return true;
		}

		@TargetApi(24)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
		{
			String url = request.getUrl().toString();

			handleLoadError(view, url);
		}

		/**
		 * Reacts only when the failing URL is the page being shown, so a failed subresource is
		 * ignored. The page becomes about:blank, which onPageStarted does not record, so
		 * lastPageUrl still names the failed page for Retry.
		 */
		private void handleLoadError(final WebView view, final String failingUrl)
		{
			if (lastPageUrl != null && lastPageUrl.equals(failingUrl))
			{
				// Switch to a blank page
				view.loadUrl("about:blank");

				// Show an alert dialog
				if (resumed && !isFinishing())
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(Facebook64782.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							if (lastPageUrl != null)
							{
								view.loadUrl(lastPageUrl);
							}
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}
		}
	}

	@SuppressWarnings("ConstantConditions")
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(21)
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The clients and settings are applied before the first loadUrl, so the first navigation
        // already goes through PageViewClient. The start page is chosen in this order: the
        // NAVIGATION_PAGE extra appended to the asset path, then saved WebView state, then the
        // default URL resource. For example, an extra of /index.html names the asset
        // Facebook64782/index.html.
        super.onCreate(savedInstanceState);

        if (styleId == -1) styleId = ActivityStyles.resolveStyleId(this);

		setToolbarTitle(R.string.Facebook64782_activity_title);

        // onPageFinished, onPause and onResume call CookieSyncManager.getInstance, so the instance
        // must exist first.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new PageChromeClient());
		if (geolocationEnabled)
		{
			webView.getSettings().setGeolocationEnabled(true);
		}
        webView.setWebViewClient(new PageViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        // Mixed-content compatibility mode and third-party cookies need API 21.
        if (Build.VERSION.SDK_INT >= 21)
        {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > 7)
        {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Each download is offered to an app that can view its MIME type; when none exists, the
        // URL goes to IntentUtils.openUrl instead.
        webView.setDownloadListener(new DownloadListener()
        {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
            {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try
                {
                    startActivity(i);
                }
                catch (ActivityNotFoundException e)
                {
                    IntentUtils.openUrl(webView.getContext(), url);
                }
            }
        });

        // If a navigation page was passed in, load it
        String page = "";
        Intent intent = getIntent();
        if (intent != null)
        {
            page = intent.getStringExtra("com.mivorio.dev385961.app778387.NAVIGATION_PAGE");
        }

        // A null or empty extra falls through to saved state.
        if (page != null && !page.equals(""))
        {
            String url = "file:///android_asset/" + "Facebook64782" + page;
            webView.loadUrl(url);
        }
        // Otherwise check for a saved instance state
        else if (savedInstanceState != null)
        {
            webView.restoreState(savedInstanceState);
        }
        else
        {
            // No saved state either, use the default
            webView.loadUrl(getString(R.string.Facebook64782_webview_content));
        }

		// The banner is loaded here and again from onDelayedAdLoad.
		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdStyle.NONE);
	}

    @Override
	@SuppressWarnings("deprecation")
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back steps through WebView history first; the superclass gets the key only when there is
        // nothing to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setContentView()
    {
       	// Supplies the layout holding webView1 and contentAdLayout, which onCreate looks up.
       	setContentView(R.layout.webview_main);
    }

    @Override
    public void onBackPressed()
    {
		super.onBackPressed();
    }

    @Override
	@SuppressWarnings("deprecation")
    public void onPause()
    {
        // Pauses the WebView and cookie syncing; clearing resumed stops handleLoadError from
        // showing dialogs while paused.
        super.onPause();

        invokeWebViewMethod("onPause");

        CookieSyncManager.getInstance().stopSync();

        resumed = false;
    }

    @Override
	@SuppressWarnings("deprecation")
    public void onResume()
    {
        super.onResume();

        invokeWebViewMethod("onResume");

        CookieSyncManager.getInstance().startSync();

        resumed = true;
    }

	/**
	 * The WebView history goes into the bundle beside the activity's own state. onCreate restores
	 * it only when no navigation page extra is present.
	 */
	@Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (webView != null)
        {
            webView.saveState(outState);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// The menu can be built after a load has started, so the loading flag decides whether the
		// animation starts at once.
		refreshItem = menu.findItem(R.id.refresh);
		if (loading) startRefreshAnimation();
		return super.onCreateOptionsMenu(menu);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
		// Refresh reloads lastPageUrl rather than the current page, so after an error has shown
		// about:blank the failed page is retried; reload() is used only if no page has started
		// yet.
		if(item.getItemId() == R.id.refresh)
		{
			if (webView != null)
			{
				if (lastPageUrl != null)
				{
					webView.loadUrl(lastPageUrl);
				}
				else
				{
					webView.reload();
				}
			}
			return true;
        }
        return super.onOptionsItemSelected(item);
    }
	
    @Override
    public void onStart()
    {
        super.onStart();
    }

	@Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * Up navigation is offered only when the theme checker reports the material theme.
     */
    @Override protected boolean isParentReachable() { return sharedHelper.hasTheme(this, "material"); }
    @Override protected boolean isToolbarEnabled() { return true; }

    @Override protected String getActivityTypeForAnalytics() { return "Website"; }
    @Override protected String getActivityTitleForAnalytics() { return getString(R.string.Facebook64782_activity_title); }
    @Override protected boolean isDetailActivity() { return false; }
	
    @Override protected boolean getHandleCustomWindowColor() { return false; }

    private static MivorioActivity.ThemeChecker sharedHelper = new MivorioActivity.ThemeChecker();
	@Override public String[] getParentClassNamesArray() 
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdStyle.NONE);
    }

    @Override
    public void onDestroy()
    {
		// The WebView is destroyed before super.onDestroy, and the field is cleared so no later
		// callback uses it.
		if (webView != null)
		{
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
}
