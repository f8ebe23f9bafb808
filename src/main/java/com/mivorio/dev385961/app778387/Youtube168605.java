/*
 * Defines one feed-list screen on top of YouTubeActivityBase. It names the feed URL and title
 * resources, builds a 16:9 video adapter and fixes the grid's column and spacing values. onCreate
 * wires two optional gestures: a top pull that calls refreshFeed and a bottom pull that calls
 * loadFeed(true, true). The refresh hooks turn the matching spinners on and off.
 */
package com.mivorio.dev385961.app778387;

import android.os.Bundle;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;

public class Youtube168605 extends YouTubeActivityBase {

    /**
     * One checker shared by all instances, used only by isParentReachable.
     */
    private static MivorioActivity.ThemeChecker parentChecker = new MivorioActivity.ThemeChecker();
    /**
     * Created lazily on the first getItemBindingUtils call and then shared by every instance of
     * this screen.
     */
    private static DefaultItemBindingUtils itemBindings;

    private SwipeRefreshLayout swipeRefresh;
    private BottomSwipeRefreshLayout bottomSwipeRefresh;

    @Override
    protected final String getFeedUrl() {
        return this.getString(R.string.Youtube168605_youtube_feed_url);
    }

    @Override
    protected final void onRefreshFinished() {
        if (this.swipeRefresh != null) {
            this.swipeRefresh.setRefreshing(false);
        }
        // Both refresh views are optional in the layout. The bottom spinner is only handled when
        // its refreshing flag is set and the list exists.
        if (this.bottomSwipeRefresh != null && this.bottomSwipeRefresh.refreshing && this.recyclerView != null) {
            // After 350 ms the bottom spinner is hidden and the list scrolls 64 dp further, sized
            // for the device through DimensionUtils.dpToPx.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    Youtube168605.this.bottomSwipeRefresh.setRefreshing(false);
                    Youtube168605.this.recyclerView.smoothScrollBy(0, DimensionUtils.dpToPx(Youtube168605.this, 64.0F));
                }
            }, 350L);
        }
    }

    @Override
    protected final void onRefreshStarted() {
        if (this.swipeRefresh != null) {
            // Only the top spinner is switched on at start; the bottom one is not touched here.
            this.swipeRefresh.setRefreshing(true);
        }
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new VideoListAdapter(this, "16:9");
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Youtube168605_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "YouTube";
    }

    @Override
    protected float getDecorationSize() {
        return 4.0F;
    }

    @Override
    protected int getDecorationType() {
        return 1;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public ItemBindingUtils getItemBindingUtils() {
        if (itemBindings == null) {
            itemBindings = new DefaultItemBindingUtils();
        }
        return itemBindings;
    }

    /**
     * These overrides set 4 columns, at least 4 spans, at most 4 in portrait and 5 in landscape,
     * and a minimum span size of 180.
     */
    @Override
    protected int getLayoutColumns() {
        return 4;
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return 0.0F;
    }

    @Override
    protected int getLayoutMaxSpansLandscape() {
        return 5;
    }

    @Override
    protected int getLayoutMaxSpansPortrait() {
        return 4;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return 180.0F;
    }

    @Override
    protected int getLayoutMinSpans() {
        return 4;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Reads the same activity_000_classes array as the sibling screens.
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Parent navigation is offered only when the checker finds the "material" theme for this
        // activity.
        return parentChecker.hasTheme(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setToolbarTitle(R.string.Youtube168605_activity_title);
        // Looked up after super.onCreate, so the layout must already be in place. An id missing
        // from youtube_main yields null, and that gesture stays unwired.
        this.swipeRefresh = this.findViewById(R.id.swipe_container);
        if (this.swipeRefresh != null) {
            this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                public final void onRefresh() {
                    Youtube168605.this.refreshFeed();
                }
            });
        }

        this.bottomSwipeRefresh = this.findViewById(R.id.bottom_swipe_container);
        if (this.bottomSwipeRefresh != null) {
            this.bottomSwipeRefresh.setOnBottomRefreshListener(new BottomSwipeRefreshLayout.OnBottomRefreshListener() {
                public final void onBottomRefresh() {
                    // The bottom pull uses loadFeed with both flags true instead of refreshFeed.
                    Youtube168605.this.loadFeed(true, true);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.youtube_list_options_menu, menu);
        // Items are inflated first and the base's result is returned, so the base still decides
        // whether the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setContentView() {
        // Supplies youtube_main, whose swipe_container and bottom_swipe_container ids onCreate
        // looks up.
        this.setContentView(R.layout.youtube_main);
    }
}
