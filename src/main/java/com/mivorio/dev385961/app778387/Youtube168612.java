/*
 * Configures one video list screen on top of YouTubeActivityBase: the feed address, grid sizes,
 * adapter, binding helper and analytics labels, plus two refresh gestures. A pull at the top calls
 * refreshFeed(), while a pull at the bottom calls loadFeed(true, true). The class never calls
 * onRefreshStarted or onRefreshFinished itself; when they are invoked, they switch the indicators.
 * The layout fields stay null until onCreate finds them, so both hooks test for null first.
 */
package com.mivorio.dev385961.app778387;

import android.os.Bundle;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;

public class Youtube168612 extends YouTubeActivityBase {

    /**
     * Built on the first getItemBindingUtils call and, being static, shared by every instance of
     * this class for as long as the class stays loaded.
     */
    private static DefaultItemBindingUtils sharedBindingUtils;
    private static final MivorioActivity.ThemeChecker reachabilityChecker = new MivorioActivity.ThemeChecker();

	@Override
	protected final String getFeedUrl()
    {
        // The address is a string resource, and final keeps any subclass from replacing it.
        return getString(R.string.Youtube168612_youtube_feed_url);
    }

    @Override
    protected final void onRefreshFinished()
    {
        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(false);
        // The bottom indicator is cleared only when its view, its refreshing
        // flag and the list are all present.
        if (bottomSwipeRefresh != null && bottomSwipeRefresh.refreshing && recyclerView != null)
        {
            //  Hide the bottom indicator and scroll the content down a bit.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 350 ms after onRefreshFinished, on the list's queue; the scroll starts only
                    // after the indicator is cleared.
                    bottomSwipeRefresh.setRefreshing(false);
                    // The 64 dp distance goes through dpToPx so the scroll length follows the
                    // screen density.
                    recyclerView.smoothScrollBy(0, DimensionUtils.dpToPx(Youtube168612.this, 64.0F));
                }
            }, 350);
        }
    }

    @Override
    protected final void onRefreshStarted()
    {
        // Only the top indicator is switched on; nothing in this class sets the bottom one to
        // refreshing, so onRefreshFinished acts on it only when its own flag is already set.
        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(true);
    }

    /**
     * Both stay null until onCreate finds them, and they remain null if the layout lacks the id;
     * each method here tests for null before use.
     */
    private SwipeRefreshLayout swipeRefresh;
    private BottomSwipeRefreshLayout bottomSwipeRefresh;

 	@Override
    public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Youtube168612_activity_title);

        //  Pull-to-refresh at the top.
        swipeRefresh = findViewById(R.id.swipe_container);
        if (swipeRefresh != null)
        {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshFeed();
                }
            });
        }

        //  Refresh triggered at the bottom of the list.
        bottomSwipeRefresh = findViewById(R.id.bottom_swipe_container);
        if (bottomSwipeRefresh != null)
        {
            bottomSwipeRefresh.setOnBottomRefreshListener(new BottomSwipeRefreshLayout.OnBottomRefreshListener() {
                @Override
                public void onBottomRefresh() {
                    // The bottom gesture uses the two-argument form, unlike the top one, which
                    // calls refreshFeed().
                    loadFeed(true, true);
                }
            });
        }}

    @Override
    protected void setContentView()
    {
        setContentView(R.layout.youtube_main);
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

	@Override
	protected int getLayoutStyle()
	{
		return 0;
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected int getLayoutColumns()
	{
		return 4;
	}

	@Override
	protected int getLayoutMinSpans()
	{
		return 4;
	}

	@Override
	protected float getLayoutMinSpanSize()
	{
		return 180f;
	}

	@Override
	protected float getLayoutMaxSpanSize()
	{
		return 0f;
	}

	@Override
	protected boolean getLayoutMatchNaturalSpanSize()
	{
		return true;
	}

	@Override
	protected int getLayoutMaxSpansLandscape()
	{
		return 5;
	}

	@Override
	protected int getLayoutMaxSpansPortrait()
	{
		return 4;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected int getDecorationType()
	{
		return 1;
	}

	@Override
	protected float getDecorationSize()
	{
		return 4f;
	}

	@Override
	protected RecyclerView.Adapter createAdapter()
	{
		return new VideoListAdapter(this, "16:9");
	}

	@Override
	public ItemBindingUtils getItemBindingUtils()
	{
        // The first call builds the helper; later calls from any instance get that same object
        // back.
        if (sharedBindingUtils == null)
            sharedBindingUtils = new DefaultItemBindingUtils();
        return sharedBindingUtils;
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "YouTube";
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		// Reads the same resource as the toolbar title set in onCreate, so both show one name.
		return getString(R.string.Youtube168612_activity_title);
	}

    @Override
    protected boolean isParentReachable() {
        return reachabilityChecker.hasTheme(this, "material");
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void  onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    }

   @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.youtube_list_options_menu, menu);
        // Items are inflated before the base call, and the base call's return value decides
        // whether the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }
}
