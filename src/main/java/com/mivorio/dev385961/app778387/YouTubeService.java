/*
 * Refreshes one YouTube feed per queued intent on the IntentService worker thread. Each intent's
 * extras supply a channel id, a feed URL and some flags. The service broadcasts a start notice,
 * stores the refresh time for first-page loads and checks connectivity. It then hands the URL to
 * the FeedLoader method picked by the URL's last path segment. Failures become toasts posted
 * through a Handler made in onCreate, a static counter gates the closing FEED_PROCESSED broadcast,
 * and a successful first-page load can purge this channel's items older than the refresh time.
 */
package com.mivorio.dev385961.app778387;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

public class YouTubeService extends IntentService {

    /**
     * Static and changed only in onHandleIntent. Because IntentService handles intents one at a
     * time, it rises to 1 during a load and is back to 0 before the completion check.
     */
    private static int runningFeedCount;

    private long channelId = -1L;
    private String feedUrl = "";
    /**
     * Created in onCreate, which runs on the main thread, so toasts posted through it show there
     * rather than on the worker thread. While it is null, showToast drops the message.
     */
    private Handler handler = null;

    public YouTubeService() {
        super("YouTubeService");
    }

    private void showToast(String text) {
        if (this.handler != null) {
            this.handler.post(new ToastRunnable(text, getApplicationContext()));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.handler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent without extras does nothing: no broadcasts, no counter change and no load.
        Bundle extras = intent.getExtras();
        this.feedUrl = "";
        if (extras != null) {
            boolean loaded = false;
            // Missing extras fall back to 0 for the id and null for the URL. A null URL is
            // rejected before loading.
            this.channelId = extras.getLong("CHANNEL_ID");
            this.feedUrl = extras.getString("URL");

            // Sent before any network or URL check, so listeners get a start notice even for
            // requests that fail straight away.
            Intent notifyRefreshBeginIntent = new Intent();
            notifyRefreshBeginIntent.setAction("com.mivorio.dev385961.app778387.intent.action.FEED_STARTING");
            notifyRefreshBeginIntent.addCategory("android.intent.category.DEFAULT");
            notifyRefreshBeginIntent.putExtra("URL", this.feedUrl);
            notifyRefreshBeginIntent.putExtra("STARTING", true);
            sendBroadcast(notifyRefreshBeginIntent);
            runningFeedCount++;

            final boolean nextPage = extras.getBoolean("NEXT_PAGE", false);
            // Captured once, so the stored refresh time and the deletion cutoff further down are
            // the same string.
            final String refreshTimestamp = RefreshDateFormatter.formatNow();

            // Started Feed loading, store time in Preferences for this Channel
            if (!nextPage) {
                // The preference key is the channel id as decimal text, e.g. channel 42 is stored
                // under "42". Next-page loads leave it untouched.
                final String channelId = String.valueOf(this.channelId);
                final SharedPreferences preferences = this.getSharedPreferences("com.mivorio.dev385961.app778387.YouTubeRefreshDates", Context.MODE_PRIVATE);
                if (preferences != null) {
                    final SharedPreferences.Editor editor = preferences.edit();
                    if (editor != null) {
                        editor.putString(channelId, refreshTimestamp);
                        editor.commit();
                    }
                }
            }

            final ContentResolver resolver = this.getContentResolver();
            boolean networkAvailable;

            // The reachability probe is tried first. Only if it fails does the code fall back to
            // the platform's active network state, which needs the permission.
            if (!NetworkReachability.isReachable("http://www.youtube.com/")) {
                // The network state permission is looked up only once
                if (!NetworkReachability.permissionChecked) {
                    NetworkReachability.hasNetworkStatePermission = getApplicationContext()
                            .checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE")
                            == PackageManager.PERMISSION_GRANTED;
                    NetworkReachability.permissionChecked = true;
                }
                NetworkInfo activeNetworkInfo;
                // Without the permission, or with no active network, the device counts as offline
                // and only the no-connection toast is shown.
                if (NetworkReachability.hasNetworkStatePermission && (activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo()) != null) {
                    networkAvailable = activeNetworkInfo.isConnected();
                } else {
                    networkAvailable = false;
                }
            } else {
                networkAvailable = true;
            }

            if (networkAvailable) {
                FeedLoader loader = new FeedLoader(this);
                // An empty or null URL, or a loader without an API key, skips loading and leaves
                // loaded false, which leads to the error toast.
                if (this.feedUrl != null && !this.feedUrl.equals("") && loader.apiKey != null) {
                    final Uri feedUri = Uri.parse(this.feedUrl);
                    if (feedUri != null) {
                        int loaderType; /* 0: channel; 1: playlist; 2: search */
                        // Query parameters are not part of the path, so e.g.
                        // ".../youtube/v3/playlistItems?playlistId=x" yields "playlistItems" and
                        // type 1.
                        String path = feedUri.getLastPathSegment();
                        if (path != null && !path.equals("")) {
                            if (path.equals("channels")) {
                                loaderType = 0;
                            } else if (path.equals("playlistItems")) {
                                loaderType = 1;
                            } else if (path.equals("search")) {
                                loaderType = 2;
                            } else {
                                loaderType = -1;
                            }
                        } else {
                            loaderType = -1;
                        }

                        switch (loaderType) {
                            case 0:
                                loaded = loader.loadChannel(feedUri, this.channelId, resolver, nextPage);
                                break;
                            case 1:
                                loaded = loader.loadPlaylist(feedUri, this.channelId, resolver, nextPage);
                                break;
                            case 2:
                                loaded = loader.loadSearch(feedUri, this.channelId, resolver, nextPage);
                                break;
                            default:
                                // Any other segment, including an empty or missing one, lands
                                // here.
                                loader.reportError(51);
                                loaded = false;
                                break;
                        }
                    } else {
                        loaded = false;
                    }
                } else {
                    /* Invalid parameter(s) for Feed Loader */
                    loaded = false;
                }

                if (!loaded) {
                    // Report Feed issue
                    showToast(loader.errorMessage);
                }
            } else {
                // No Network
                showToast(this.getString(R.string.no_data_connection));
            }

            // Decremented whether or not loading succeeded, which keeps the counter balanced on
            // every path that finishes normally.
            runningFeedCount--;
            boolean deleteOutdated = extras.getBoolean("REMOVE_ITEMS_NOT_IN_FEED", false);
            // Runs only after a first-page load succeeded, so a failed or offline refresh keeps the
            // cached items.
            if (deleteOutdated && !nextPage && loaded) {
                final String[] bindArgs = new String[]{String.valueOf(this.channelId), refreshTimestamp};
                // Removes this channel's rows whose last_update is earlier than the timestamp
                // taken at the start of this intent.
                resolver.delete(YouTubeContract.ItemsContract.contentUri, "channel_id= ? AND last_update < ?", bindArgs);
            }

            if (runningFeedCount == 0) {
                //all feeds have been processed
                Intent notifyFeedProcessedIntent = new Intent();
                notifyFeedProcessedIntent.setAction("com.mivorio.dev385961.app778387.intent.action.FEED_PROCESSED");
                notifyFeedProcessedIntent.addCategory("android.intent.category.DEFAULT");
                // Carries the URL of the intent that just finished.
                notifyFeedProcessedIntent.putExtra("URL", this.feedUrl);
                notifyFeedProcessedIntent.putExtra("STARTING", false);
                sendBroadcast(notifyFeedProcessedIntent);
            }
        }
    }

    /**
     * Shows one short toast on whatever thread runs it. It keeps the application context rather
     * than the service, since it may run after the service has stopped.
     */
    final static class ToastRunnable implements Runnable {
        private final String message;
        private final Context context;

        public ToastRunnable(String message, Context context) {
            this.message = message;
            this.context = context.getApplicationContext();
        }

        @Override
        public final void run() {
            if (this.context != null) {
                Toast.makeText(this.context, this.message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
