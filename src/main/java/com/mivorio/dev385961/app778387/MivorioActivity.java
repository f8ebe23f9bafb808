/*
 * Subclasses answer abstract questions that the base asks at fixed points: setContentView during
 * onCreate, the toolbar and parent flags for the action bar and Up, and the analytics type and
 * title on every resume. Up starts the first listed parent class by name with CLEAR_TOP and then
 * finishes this screen. ThemeChecker reads the resolved style's resource name so that screens can
 * branch on the theme family.
 */
package com.mivorio.dev385961.app778387;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import java.util.Locale;

/**
 * Base of the app's screens. onCreate sets the subclass's content view and its action bar, with Up
 * to the first parent class when that is reachable. Each time the screen shows, it is logged to
 * Analytics, and onDelayedAdLoad runs once after the screen is up.
 */
public abstract class MivorioActivity extends Activity
{
    /**
     * Tells whether a screen's style is of a given theme: the style's name holds the theme's name,
     * so "material" matches AppTheme.Material.
     */
    public static class ThemeChecker
    {
        public boolean hasTheme(Context context, String theme)
        {
            int styleId = ActivityStyles.resolveStyleId(context);
            // A style id of 0 gives false instead of a name lookup that would throw. The match is
            // a case-free substring test, so "dark" would also match a style named
            // AppTheme.DarkBlue.
            return styleId != 0 && context.getResources().getResourceEntryName(styleId)
                    .toLowerCase(Locale.US).contains(theme.toLowerCase(Locale.US));
        }
    }

    protected abstract void setContentView();
    protected abstract boolean isParentReachable();
    protected abstract boolean isToolbarEnabled();
    protected abstract String getActivityTypeForAnalytics();
    protected abstract String getActivityTitleForAnalytics();
    protected abstract boolean isDetailActivity();
    protected abstract boolean getHandleCustomWindowColor();
    public abstract String[] getParentClassNamesArray();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs before the action bar setup and before any subclass code that follows
        // super.onCreate, so the subclass's views already exist once super returns.
        setContentView();

        ActionBar actionBar = getActionBar();
        // getActionBar is null under themes without an action bar, and the Up setting is then
        // skipped.
        if (actionBar != null && isToolbarEnabled())
        {
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }

        // Posting to the decor view defers the call to the main thread's queue, so it runs after
        // onCreate has returned, once the window's view is attached.
        getWindow().getDecorView().post(new Runnable()
        {
            @Override
            public void run()
            {
                onDelayedAdLoad();
            }
        });
    }

    protected void setToolbarTitle(int titleId)
    {
        setTitle(titleId);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, so returning to a screen logs it again, and the flush writes this
        // hit together with any others still queued.
        Analytics.logScreen(getActivityTypeForAnalytics() + ": " + getActivityTitleForAnalytics());
        Analytics.flush();
    }

    /** Runs once, after the screen is up. */
    public void onDelayedAdLoad()
    {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home && isParentReachable())
        {
            // The parent is started by its class name string, and only the first entry of the
            // array is used.
            Intent intent = new Intent().setClassName(this, getParentClassNamesArray()[0]);
            // CLEAR_TOP brings back an existing parent instance in the task and removes the
            // screens above it, and finish also closes this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
