/*
 * Stand-in for the support library's obfuscated class android.support.v4.view.g, which no served
 * package holds under this name. It hands on to MenuItemCompat: the refresh item's action view is a
 * ProgressBar, shown while the item is expanded.
 */
package android.support.v4.view;

import android.view.MenuItem;

public final class g
{
    /** Starts the refresh spinner. */
    public static boolean b(MenuItem item)
    {
        return MenuItemCompat.expandActionView(item);
    }

    /** Stops the refresh spinner. */
    public static boolean a(MenuItem item)
    {
        return MenuItemCompat.collapseActionView(item);
    }
}
