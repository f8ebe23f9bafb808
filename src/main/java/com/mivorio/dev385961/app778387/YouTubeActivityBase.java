/*
 * On create, the screen derives its channel id from the feed URL's hash, builds a grid sized by
 * getSpanCount, queries the items store for that channel and watches the store for changes,
 * listens for the feed start and finish broadcasts, and loads the feed once if the channel has no
 * refresh date. Loads go to YouTubeService as intents carrying the URL, the channel id and two
 * flags; when rows change in the store, the observer fires and showItems swaps in a fresh cursor.
 * onDestroy undoes each registration and closes the last cursor.
 */
package com.mivorio.dev385961.app778387;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.mivorio.dev385961.app778387.YouTubeContract.ItemsContract;

/**
 * Base of the YouTube feed screens: a grid of its channel's items from the items store, following
 * the store's changes, and the YouTubeService loads that fill it. A feed's channel id is derived
 * from its URL.
 */
public abstract class YouTubeActivityBase extends MivorioActivity
{
    /**
     * Broadcast actions this screen listens for; each one carries the feed URL in its URL extra.
     */
    private static final String FEED_STARTING = "com.mivorio.dev385961.app778387.intent.action.FEED_STARTING";
    private static final String FEED_PROCESSED = "com.mivorio.dev385961.app778387.intent.action.FEED_PROCESSED";
    /**
     * Preferences file whose entry for a channel id marks that the channel has been loaded before.
     */
    private static final String REFRESH_DATES = "com.mivorio.dev385961.app778387.YouTubeRefreshDates";

    protected RecyclerView recyclerView;
    private VideoListAdapter adapter;
    private long channelId;

    protected abstract String getFeedUrl();
    protected abstract void onRefreshStarted();
    protected abstract void onRefreshFinished();
    /**
     * Must return a VideoListAdapter, because onCreate casts the result to one.
     */
    protected abstract RecyclerView.Adapter createAdapter();
    public abstract ItemBindingUtils getItemBindingUtils();
    protected abstract float getDecorationSize();
    protected abstract int getDecorationType();
    protected abstract int getLayoutColumns();
    protected abstract int getLayoutMinSpans();
    protected abstract float getLayoutMinSpanSize();
    protected abstract float getLayoutMaxSpanSize();
    protected abstract boolean getLayoutMatchNaturalSpanSize();
    protected abstract int getLayoutMaxSpansLandscape();
    protected abstract int getLayoutMaxSpansPortrait();
    protected abstract int getLayoutStyle();

    /**
     * The handler runs on the main looper, so showItems can touch the adapter safely.
     */
    private final ContentObserver itemsObserver = new ContentObserver(new Handler(Looper.getMainLooper()))
    {
        @Override
        public void onChange(boolean selfChange)
        {
            // Every change under the items URI triggers a new query, even a change for another
            // channel, because only the query itself filters by channel.
            showItems();
        }
    };

    /** Only the broadcasts for this screen's feed URL reach the refresh hooks. */
    private final BroadcastReceiver feedReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Only the two registered actions reach this receiver, so anything other than
            // FEED_STARTING is FEED_PROCESSED.
            if (getFeedUrl().equals(intent.getStringExtra("URL")))
            {
                if (FEED_STARTING.equals(intent.getAction()))
                {
                    onRefreshStarted();
                }
                else
                {
                    onRefreshFinished();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // String.hashCode is fixed for a given string, so one URL always maps to the same id
        // across launches, and screens sharing a feed URL share its items and page tokens.
        channelId = getFeedUrl().hashCode();

        Configuration configuration = getResources().getConfiguration();
        recyclerView = findViewById(R.id.list);
        // The column count is computed once here, from the current width and orientation.
        recyclerView.setLayoutManager(new GridLayoutManager(this, getSpanCount(configuration.screenWidthDp,
                configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)));
        // Decoration type 1 adds equal spacing on all four sides of every item; any other type
        // adds none.
        if (getDecorationType() == 1)
        {
            // For example, 4 dp at density 2.0 gives 8 px per side, which puts neighbouring items
            // 16 px apart.
            final int spacing = DimensionUtils.dpToPx(this, getDecorationSize());
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration()
            {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
                {
                    outRect.set(spacing, spacing, spacing, spacing);
                }
            });
        }
        adapter = (VideoListAdapter) createAdapter();
        recyclerView.setAdapter(adapter);

        // Passing true also reports changes to URIs below contentUri, such as single item rows.
        getContentResolver().registerContentObserver(ItemsContract.contentUri, true, itemsObserver);
        IntentFilter filter = new IntentFilter(FEED_STARTING);
        filter.addAction(FEED_PROCESSED);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // RECEIVER_NOT_EXPORTED, available from API 33, keeps broadcasts from other apps out of
        // this receiver.
        if (Build.VERSION.SDK_INT >= 33)
        {
            registerReceiver(feedReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            registerReceiver(feedReceiver, filter);
        }
        // Shows whatever the store already holds before any load has run.
        showItems();

        // A channel without a refresh date has never been loaded
        if (getSharedPreferences(REFRESH_DATES, MODE_PRIVATE).getString(String.valueOf(channelId), null) == null)
        {
            refreshFeed();
        }
    }

    /**
     * Grid columns for a screen width: with natural span sizes, as many as fit at the minimum span
     * size (and enough that none passes a maximum span size, when one is set), else the set
     * columns; then at most the orientation's maximum and at least the minimum spans.
     */
    int getSpanCount(int widthDp, boolean landscape)
    {
        int spans = getLayoutColumns();
        if (getLayoutMatchNaturalSpanSize() && getLayoutMinSpanSize() > 0)
        {
            // For example, a width of 400 dp with a 150 dp minimum span gives (int) 2.67 = 2
            // columns.
            spans = (int) (widthDp / getLayoutMinSpanSize());
            if (getLayoutMaxSpanSize() > 0)
            {
                // With a 180 dp maximum, 400 dp needs ceil(2.22) = 3 columns, so 3 wins over 2.
                spans = Math.max(spans, (int) Math.ceil(widthDp / getLayoutMaxSpanSize()));
            }
        }
        // Next comes the orientation cap; for example, a portrait maximum of 2 brings 3 back down
        // to 2.
        spans = Math.min(spans, landscape ? getLayoutMaxSpansLandscape() : getLayoutMaxSpansPortrait());
        // The minimum spans win over the cap, and 1 is the floor even if every setting is 0.
        return Math.max(Math.max(spans, getLayoutMinSpans()), 1);
    }

    private void showItems()
    {
        // Newest first: PUBLISHED holds the API's ISO 8601 publishedAt text, so text order is time
        // order, and the adapter closes the cursor it replaces.
        adapter.swapCursor(getContentResolver().query(ItemsContract.contentUri, null,
                ItemsContract.CHANNEL_ID + " = ?", new String[] { String.valueOf(channelId) },
                ItemsContract.PUBLISHED + " DESC"));
    }

    /** Loads the feed's first page again, dropping the items that it no longer holds. */
    public void refreshFeed()
    {
        loadFeed(false, true);
    }

    public void loadFeed(boolean nextPage, boolean removeItemsNotInFeed)
    {
        // The service gets the URL, the channel id and the two flags as extras under these keys.
        startService(new Intent(this, YouTubeService.class)
                .putExtra("URL", getFeedUrl())
                .putExtra("CHANNEL_ID", channelId)
                .putExtra("NEXT_PAGE", nextPage)
                .putExtra("REMOVE_ITEMS_NOT_IN_FEED", removeItemsNotInFeed));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.refresh)
        {
            refreshFeed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy()
    {
        // Each registration made in onCreate is undone here, and swapCursor(null) closes the last
        // cursor.
        getContentResolver().unregisterContentObserver(itemsObserver);
        unregisterReceiver(feedReceiver);
        adapter.swapCursor(null);
        super.onDestroy();
    }
}
