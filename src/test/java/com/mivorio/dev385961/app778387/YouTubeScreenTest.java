/*
 * Checks the YouTube feed screen Youtube168605 against its store and its loading service. Rows are
 * written through the content resolver, a refresh date in preferences decides whether the screen
 * asks YouTubeService for the feed at start, and broadcasts play the service's progress reports.
 * The qualifiers give a screen 400 dp wide at xhdpi, 800 px.
 */
package com.mivorio.dev385961.app778387;

import android.app.Application;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.mivorio.dev385961.app778387.YouTubeContract.ItemsContract;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp-xhdpi")
public class YouTubeScreenTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private final String feedUrl = app.getString(R.string.Youtube168605_youtube_feed_url);

    @After
    public void closeStore()
    {
        // Shutting the provider down closes its database helper at the end of each test.
        try (ContentProviderClient store = app.getContentResolver().acquireContentProviderClient(ItemsContract.contentUri))
        {
            store.getLocalContentProvider().shutdown();
        }
    }

    private void store(long channelId, String videoId, String published)
    {
        ContentValues row = new ContentValues();
        // Rows for this screen use the feed URL's hashCode as the channel id, the same id that the
        // screen passes to the service.
        row.put(ItemsContract.CHANNEL_ID, channelId);
        row.put(ItemsContract.VIDEO_ID, videoId);
        row.put(ItemsContract.TITLE, "Video " + videoId);
        row.put(ItemsContract.PUBLISHED, published);
        app.getContentResolver().insert(ItemsContract.contentUri, row);
    }

    private Youtube168605 startScreen(boolean loadedBefore)
    {
        if (loadedBefore)
        {
            // A stored refresh date under the feed URL's hashCode marks the feed as loaded, so the
            // screen starts no service; without it the screen starts one at once.
            app.getSharedPreferences("com.mivorio.dev385961.app778387.YouTubeRefreshDates", Context.MODE_PRIVATE)
                    .edit().putString(String.valueOf(feedUrl.hashCode()), "2026-12-01 10:00:00.000").commit();
        }
        return Robolectric.setupActivity(Youtube168605.class);
    }

    private void broadcast(String action, String url)
    {
        app.sendBroadcast(new Intent("com.mivorio.dev385961.app778387.intent.action." + action)
                .addCategory(Intent.CATEGORY_DEFAULT).putExtra("URL", url));
        // Idling the main looper delivers the broadcast to the screen's receiver before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextService(boolean nextPage)
    {
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(YouTubeService.class.getName(), service.getComponent().getClassName());
        assertEquals(feedUrl, service.getStringExtra("URL"));
        // The hashCode int widens to the long extra; each default is picked to fail when its extra
        // is missing, such as !nextPage for NEXT_PAGE.
        assertEquals(feedUrl.hashCode(), service.getLongExtra("CHANNEL_ID", 0));
        assertEquals(nextPage, service.getBooleanExtra("NEXT_PAGE", !nextPage));
        assertTrue(service.getBooleanExtra("REMOVE_ITEMS_NOT_IN_FEED", false));
        return service;
    }

    @Test
    public void showsItsStoredItemsAndATapOpensTheVideo() throws Exception
    {
        store(feedUrl.hashCode(), "older000001", "2026-11-01T10:00:00Z");
        store(feedUrl.hashCode(), "newer000002", "2026-11-02T10:00:00Z");
        store(12345, "otherfeed03", "2026-11-03T10:00:00Z");
        Youtube168605 screen = startScreen(true);
        assertNull(shadowOf(app).getNextStartedService());

        // The row of another channel, 12345, is left out, and the newer of the two comes first.
        assertEquals(2, screen.recyclerView.getAdapter().getItemCount());
        View first = screen.recyclerView.getChildAt(0);
        assertEquals("Video newer000002", ((TextView) first.findViewById(R.id.title)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        View thumbnail = first.findViewById(R.id.thumbnail);
        assertTrue(thumbnail.getWidth() > 0);
        // Thumbnails keep a 16:9 shape: for example, 320 px wide gives 180 px high.
        assertEquals(Math.round(thumbnail.getWidth() * 9f / 16f), thumbnail.getHeight());
        // Glide must decode in ARGB_8888; the format is read by reflection.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, ReflectionHelpers.callInstanceMethod(Glide.get(app), "getDecodeFormat"));

        first.performClick();
        assertEquals("https://www.youtube.com/watch?v=newer000002", shadowOf(app).getNextStartedActivity().getDataString());

        // A later insert notifies the items URI, so after idling the list shows the third row
        // without a restart.
        store(feedUrl.hashCode(), "newest00003", "2026-11-05T10:00:00Z");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, screen.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void firstLoadAndPullDownRefreshUntilTheFeedIsProcessed()
    {
        Youtube168605 screen = startScreen(false);
        nextService(false);

        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_container);
        // The refresh listener is fetched by reflection and called as a pull-down would call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        nextService(false);
        broadcast("FEED_STARTING", feedUrl);
        assertTrue(swipe.isRefreshing());
        // Progress for another feed's URL leaves the spinner running; only this feed's URL stops
        // it.
        broadcast("FEED_PROCESSED", "http://127.0.0.1:8093/youtube/v3/search?q=other");
        assertTrue(swipe.isRefreshing());
        broadcast("FEED_PROCESSED", feedUrl);
        assertFalse(swipe.isRefreshing());

        shadowOf(screen).clickMenuItem(R.id.refresh);
        nextService(false);
    }

    @Test
    public void pullUpAtTheEndLoadsTheNextPage()
    {
        store(feedUrl.hashCode(), "only0000001", "2026-11-01T10:00:00Z");
        Youtube168605 screen = startScreen(true);
        BottomSwipeRefreshLayout bottom = screen.findViewById(R.id.bottom_swipe_container);

        long now = SystemClock.uptimeMillis();
        // A drag from y 600 up to y 300, 300 px, pulls up past the single row and asks the service
        // for the next page.
        bottom.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 600, 0));
        bottom.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 200, 300, 0));
        nextService(true);
        assertTrue(bottom.refreshing);

        broadcast("FEED_PROCESSED", feedUrl);
        // The bottom spinner stops only after the processed broadcast and 400 ms of looper time
        // have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(bottom.refreshing);
    }

    @Test
    public void spanCountFollowsWidthAndOrientation()
    {
        Youtube168605 screen = startScreen(true);
        // Width changes the count only when the flag is set: it stays 4 from 400 to 1200 without
        // the flag, and goes from 4 at 800 to 5 at 1000 with it.
        assertEquals(4, screen.getSpanCount(400, false));
        assertEquals(4, screen.getSpanCount(1200, false));
        assertEquals(4, screen.getSpanCount(800, true));
        assertEquals(5, screen.getSpanCount(1000, true));
        assertEquals(5, screen.getSpanCount(2000, true));
    }
}
