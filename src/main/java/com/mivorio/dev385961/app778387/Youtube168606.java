/*
 * Sets up a single video-list screen over YouTubeActivityBase, supplying its own feed URL and
 * title strings, a 16:9 VideoListAdapter and fixed grid values. onCreate connects an optional top
 * pull to refreshFeed and an optional bottom pull to loadFeed(true, true). The start and finish
 * hooks show and hide the corresponding spinners.
 */
package com.mivorio.dev385961.app778387;

import android.os.Bundle;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;

public class Youtube168606 extends YouTubeActivityBase
{
  /**
   * Built on first use in getItemBindingUtils and reused by all instances afterwards.
   */
  private static DefaultItemBindingUtils itemBindings;

  /**
   * Shared across instances and read only by isParentReachable.
   */
  private static MivorioActivity.ThemeChecker parentChecker = new MivorioActivity.ThemeChecker();

  private SwipeRefreshLayout swipeRefresh;

  private BottomSwipeRefreshLayout bottomSwipeRefresh;


  protected final String getFeedUrl()
  {
    return getString(R.string.Youtube168606_youtube_feed_url);
  }

  protected final void onRefreshFinished()
  {
    if (this.swipeRefresh != null) {
      this.swipeRefresh.setRefreshing(false);
    }
    // Either refresh view may be absent. The bottom spinner is handled only when its refreshing
    // flag is set and the list exists.
    if ((this.bottomSwipeRefresh != null) && (this.bottomSwipeRefresh.refreshing) && (this.recyclerView != null)) {
      // Waits 350 ms, then hides the bottom spinner and scrolls the list down by 64 dp converted
      // through DimensionUtils.dpToPx.
      this.recyclerView.postDelayed(new Runnable()
      {
        public final void run() {
          Youtube168606.this.bottomSwipeRefresh.setRefreshing(false);
          Youtube168606.this.recyclerView.smoothScrollBy(0, DimensionUtils.dpToPx(Youtube168606.this, 64.0F));
        }
      }, 350L);
    }
  }

  protected final void onRefreshStarted()
  {
    // Only the top spinner is switched on; the bottom one is not touched here.
    if (this.swipeRefresh != null)
      this.swipeRefresh.setRefreshing(true);
  }


  protected RecyclerView.Adapter createAdapter() {
    return new VideoListAdapter(this, "16:9");
  }

  protected String getActivityTitleForAnalytics()  { return getString(R.string.Youtube168606_activity_title); }

  protected String getActivityTypeForAnalytics()
  {
    return "YouTube";
  }

  protected float getDecorationSize()
  {
    return 4.0F;
  }

  protected int getDecorationType()
  {
    return 1;
  }

  protected boolean getHandleCustomWindowColor()
  {
    return false;
  }

  public ItemBindingUtils getItemBindingUtils() {
    if (itemBindings == null) {
      itemBindings = new DefaultItemBindingUtils();
    }
    return itemBindings;
  }

  /**
   * Column values returned below: 4 columns, a minimum of 4 spans, 4 in portrait, 5 in landscape
   * and a span size of at least 180.
   */
  protected int getLayoutColumns()
  {
    return 4;
  }

  protected boolean getLayoutMatchNaturalSpanSize()
  {
    return true;
  }

  protected float getLayoutMaxSpanSize()
  {
    return 0.0F;
  }

  protected int getLayoutMaxSpansLandscape()
  {
    return 5;
  }

  protected int getLayoutMaxSpansPortrait()
  {
    return 4;
  }

  protected float getLayoutMinSpanSize()
  {
    return 180.0F;
  }

  protected int getLayoutMinSpans()
  {
    return 4;
  }

  protected int getLayoutStyle()
  {
    return 0;
  }

  public String[] getParentClassNamesArray()
  {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  protected boolean isDetailActivity()
  {
    return false;
  }

  protected boolean isParentReachable()
  {
    // Parent navigation appears only when the "material" theme check passes.
    return parentChecker.hasTheme(this, "material");
  }

  protected boolean isToolbarEnabled()
  {
    return true;
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setToolbarTitle(R.string.Youtube168606_activity_title);

    // Runs after super.onCreate, so the layout is in place. A container missing from youtube_main
    // gives null, and its listener is never set.
    this.swipeRefresh = findViewById(R.id.swipe_container);
    if (this.swipeRefresh != null) {
      this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
      {
        public final void onRefresh() {
          Youtube168606.this.refreshFeed();
        }
      });
    }
    this.bottomSwipeRefresh = findViewById(R.id.bottom_swipe_container);
    if (this.bottomSwipeRefresh != null)
      this.bottomSwipeRefresh.setOnBottomRefreshListener(new BottomSwipeRefreshLayout.OnBottomRefreshListener()
      {
        public final void onBottomRefresh() {
          // The bottom pull calls loadFeed with both flags true, unlike the top pull's
          // refreshFeed.
          Youtube168606.this.loadFeed(true, true);
        }
      });
  }

  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.youtube_list_options_menu, menu);
    // The base's return value decides whether the inflated menu is shown.
    return super.onCreateOptionsMenu(menu);
  }

  protected void onRestoreInstanceState(Bundle savedInstanceState)
  {
    super.onRestoreInstanceState(savedInstanceState);
  }

  public void onResume()
  {
    super.onResume();
  }

  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
  }

  protected void setContentView()
  {
    // Provides youtube_main, which onCreate searches for swipe_container and
    // bottom_swipe_container.
    setContentView(R.layout.youtube_main);
  }
}
