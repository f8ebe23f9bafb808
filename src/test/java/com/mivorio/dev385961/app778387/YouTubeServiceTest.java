/*
 * Runs YouTubeService under Robolectric against a local Python HTTP server, started once for the
 * whole class, and checks the rows it leaves in the items provider, its broadcasts, its toasts and
 * its saved refresh date. Each test first grants ACCESS_NETWORK_STATE, resets the reachability
 * flag and builds a fresh service. It then drives the service through load, which calls
 * onHandleIntent on the test thread and drains the main looper. storeOldItem seeds a row before a
 * load, and storedVideos reads the channel's rows back newest first. After every test the items
 * provider is shut down.
 */
package com.mivorio.dev385961.app778387;

import android.Manifest;
import android.app.Application;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.mivorio.dev385961.app778387.YouTubeContract.ItemsContract;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Loads feeds from the YouTube Data API stand-in in stubs/, started on a free port. */
@RunWith(RobolectricTestRunner.class)
public class YouTubeServiceTest
{
    /**
     * Every load and every query uses this channel id, so storedVideos sees only rows written
     * under it.
     */
    private static final long CHANNEL = 7;
    private static Process standIn;
    /**
     * Base URL ending in /youtube/v3/; load appends the feed path and query to it.
     */
    private static String api;

    private final Application app = RuntimeEnvironment.getApplication();
    private YouTubeService service;

    @BeforeClass
    public static void startStandIn() throws Exception
    {
        // Port 0 asks the OS for a free port; the socket closes when the block ends, so the script
        // can bind that same number.
        int port;
        try (ServerSocket socket = new ServerSocket(0))
        {
            port = socket.getLocalPort();
        }
        // Merging stderr into stdout lets the single readLine below see whatever the script prints
        // first.
        standIn = new ProcessBuilder("python3", "stubs/youtube_api.py", String.valueOf(port)).redirectErrorStream(true).start();
        // Blocks until the script writes its first line or exits, so no test connects before then;
        // the line itself is discarded.
        new BufferedReader(new InputStreamReader(standIn.getInputStream())).readLine();
        api = "http://127.0.0.1:" + port + "/youtube/v3/";
    }

    @AfterClass
    public static void stopStandIn()
    {
        standIn.destroy();
    }

    @Before
    public void createService()
    {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // A static field keeps its value across tests in the same JVM, so it is reset before each
        // service is built.
        NetworkReachability.permissionChecked = false;
        service = Robolectric.setupService(YouTubeService.class);
    }

    @After
    public void closeStore()
    {
        try (ContentProviderClient store = app.getContentResolver().acquireContentProviderClient(ItemsContract.contentUri))
        {
            // Shuts down the in-process provider instance; try-with-resources then releases the
            // client.
            store.getLocalContentProvider().shutdown();
        }
    }

    private void load(String feed, boolean nextPage)
    {
        // REMOVE_ITEMS_NOT_IN_FEED is always true here, so each test also shows whether a load
        // dropped rows.
        service.onHandleIntent(new Intent().putExtra("URL", api + feed).putExtra("CHANNEL_ID", CHANNEL)
                .putExtra("NEXT_PAGE", nextPage).putExtra("REMOVE_ITEMS_NOT_IN_FEED", true));
        // Runs whatever the service posted to the main looper, such as toasts, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> storedVideos()
    {
        List<String> videos = new ArrayList<>();
        // Sorting by PUBLISHED DESC puts the newest video at index 0.
        try (Cursor cursor = app.getContentResolver().query(ItemsContract.contentUri, null,
                ItemsContract.CHANNEL_ID + " = ?", new String[] { String.valueOf(CHANNEL) }, ItemsContract.PUBLISHED + " DESC"))
        {
            while (cursor.moveToNext())
            {
                videos.add(cursor.getString(cursor.getColumnIndexOrThrow(ItemsContract.VIDEO_ID)));
            }
        }
        return videos;
    }

    private void storeOldItem(String videoId)
    {
        ContentValues old = new ContentValues();
        old.put(ItemsContract.CHANNEL_ID, CHANNEL);
        old.put(ItemsContract.VIDEO_ID, videoId);
        // The row gets no PUBLISHED value and an old LAST_UPDATE, so no load in these tests can
        // have written it.
        old.put(ItemsContract.LAST_UPDATE, "2000-01-01 00:00:00.000");
        app.getContentResolver().insert(ItemsContract.contentUri, old);
    }

    @Test
    public void loadsAChannelPageByPageWithBroadcastsAndRefreshDate()
    {
        load("channels?part=contentDetails&id=UCnatureFilms", false);
        assertEquals(5, storedVideos().size());
        assertEquals("nat00000001", storedVideos().get(0));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Broadcasts arrive in order: FEED_STARTING first, then FEED_PROCESSED carrying the
        // requested URL.
        assertEquals("com.mivorio.dev385961.app778387.intent.action.FEED_STARTING", broadcasts.get(0).getAction());
        assertEquals("com.mivorio.dev385961.app778387.intent.action.FEED_PROCESSED", broadcasts.get(1).getAction());
        assertEquals(api + "channels?part=contentDetails&id=UCnatureFilms", broadcasts.get(1).getStringExtra("URL"));
        // The refresh date is stored under the channel id as its key.
        assertNotNull(app.getSharedPreferences("com.mivorio.dev385961.app778387.YouTubeRefreshDates",
                Context.MODE_PRIVATE).getString(String.valueOf(CHANNEL), null));

        load("channels?part=contentDetails&id=UCnatureFilms", true);
        // Five rows from the first page plus three from the next make eight. The removal flag did
        // not drop page-one rows, so next pages add to what is stored.
        assertEquals(8, storedVideos().size());
        // No page follows the last one
        load("channels?part=contentDetails&id=UCnatureFilms", true);
        assertEquals(8, storedVideos().size());
    }

    @Test
    public void searchFeedReplacesItemsThatItNoLongerHolds()
    {
        storeOldItem("gone0000001");

        load("search?part=snippet&type=video&q=bread", false);
        List<String> videos = storedVideos();
        // Four search results replace the seeded row.
        assertEquals(4, videos.size());
        assertFalse(videos.contains("gone0000001"));
    }

    @Test
    public void failuresAreToastedAndKeepTheCachedItems()
    {
        storeOldItem("kept0000001");
        load("videos?id=nat00000001", false);
        // A videos request is expected to yield code 51 in youtube_feed_error, and an unknown
        // playlist 404.
        assertEquals(app.getString(R.string.youtube_feed_error, 51), ShadowToast.getTextOfLatestToast());
        load("playlistItems?part=snippet&playlistId=PLnone", false);
        assertEquals(app.getString(R.string.youtube_feed_error, 404), ShadowToast.getTextOfLatestToast());
        // Neither failure removed the seeded row, despite the removal flag.
        assertEquals(List.of("kept0000001"), storedVideos());

        // No network: the reachability probe fails and no network is active
        System.setProperty("http.proxyHost", "127.0.0.1");
        // These proxy properties apply JVM-wide to later HTTP connections, which is why the
        // finally block clears them.
        System.setProperty("http.proxyPort", "9");
        try
        {
            // Robolectric then reports no active network.
            shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
            load("playlistItems?part=snippet&playlistId=UUnatureFilms", false);
            // Without a connection the no_data_connection text is shown instead of a feed error,
            // and the cached row still stands.
            assertEquals(app.getString(R.string.no_data_connection), ShadowToast.getTextOfLatestToast());
            assertEquals(List.of("kept0000001"), storedVideos());
        }
        finally
        {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
