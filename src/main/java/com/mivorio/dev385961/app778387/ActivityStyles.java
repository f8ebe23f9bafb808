/*
 * Finds the style resource that a screen runs under: for an Activity it asks the package manager
 * for that activity's manifest entry, and otherwise it uses the application's theme.
 */
package com.mivorio.dev385961.app778387;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

final class ActivityStyles
{
    /**
     * The screen's style resource id: the activity's theme in the manifest, else the
     * application's.
     */
    static int resolveStyleId(Context context)
    {
        if (context instanceof Activity)
        {
            try
            {
                // getThemeResource gives the activity's own theme attribute, or the application's
                // theme when the activity sets none.
                return context.getPackageManager()
                        .getActivityInfo(((Activity) context).getComponentName(), 0).getThemeResource();
            }
            catch (PackageManager.NameNotFoundException e)
            {
                // Falls back to the application's theme
            }
        }
        // Any Context that is not an Activity, such as the application context, goes straight
        // here.
        return context.getApplicationInfo().theme;
    }
}
