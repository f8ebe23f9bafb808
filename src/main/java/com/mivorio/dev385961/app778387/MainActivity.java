/*
 * Builds the launcher list from two parallel tables, the screen classes and the title resources,
 * where TITLES has one more entry than SCREENS for the store link. A tap position indexes SCREENS,
 * and the position just past the last screen runs Market241086's intent instead. Every tap goes
 * through the interstitial helper, which runs the action when it decides to. The overrides tell
 * MivorioActivity that this screen has no parent to go up to and what to log to Analytics.
 */
package com.mivorio.dev385961.app778387;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher, the parent of every other screen. It lists the web screen, the YouTube feed screens
 * and the store link; a tap goes through the interstitial helper, whose action opens the screen or
 * the store.
 */
public class MainActivity extends MivorioActivity implements AdapterView.OnItemClickListener
{
    /** The screens in list order; the store link follows them. */
    private static final Class<?>[] SCREENS = { Facebook64782.class, Youtube168605.class,
            Youtube168606.class, Youtube168607.class, Youtube168608.class, Youtube168609.class,
            Youtube168610.class, Youtube168611.class, Youtube168612.class, Youtube168613.class };

    /**
     * Titles follow the same order as SCREENS, with the store link's title last, so a screen added
     * to one array needs its entry at the same index in the other.
     */
    private static final int[] TITLES = { R.string.Facebook64782_activity_title,
            R.string.Youtube168605_activity_title, R.string.Youtube168606_activity_title,
            R.string.Youtube168607_activity_title, R.string.Youtube168608_activity_title,
            R.string.Youtube168609_activity_title, R.string.Youtube168610_activity_title,
            R.string.Youtube168611_activity_title, R.string.Youtube168612_activity_title,
            R.string.Youtube168613_activity_title, R.string.Market241086_title };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The resources are resolved to strings once, because ArrayAdapter shows each element's
        // toString.
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++)
        {
            titles[i] = getString(TITLES[i]);
        }
        // R.id.list is found in main_list, which MivorioActivity.onCreate has already set by this
        // point.
        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
    {
        // The helper may run the action later, around an ad, so the tapped position is captured as
        // a final parameter.
        AdLoader.interstitialHelper.show(new Runnable()
        {
            @Override
            public void run()
            {
                // Positions 0 to 9 open screens, and position 10, the last title, runs the store
                // link.
                if (position < SCREENS.length)
                {
                    startActivity(new Intent(MainActivity.this, SCREENS[position]));
                }
                else
                {
                    new Market241086().runIntent(MainActivity.this);
                }
            }
        });
    }

    @Override
    protected void setContentView()
    {
        // MivorioActivity.onCreate calls this before the list is looked up.
        setContentView(R.layout.main_list);
    }

    /**
     * With no parent, the Up arrow is off and the home item falls through to the default handling.
     */
    @Override protected boolean isParentReachable() { return false; }
    @Override protected boolean isToolbarEnabled() { return true; }
    @Override protected String getActivityTypeForAnalytics() { return "Main"; }
    @Override protected String getActivityTitleForAnalytics() { return getString(R.string.app_name); }
    @Override protected boolean isDetailActivity() { return false; }
    @Override protected boolean getHandleCustomWindowColor() { return false; }
    /**
     * An empty array is fine here only because isParentReachable is false, so index 0 is never
     * read.
     */
    @Override public String[] getParentClassNamesArray() { return new String[0]; }
}
