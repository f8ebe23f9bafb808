/*
 * Checks which store link Market241086 opens for each store sublink and device maker, and what it
 * does when nothing can take the link. A context wrapper swaps the sublink string, and an empty
 * queue of started activities means the link was not opened.
 */
package com.mivorio.dev385961.app778387;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MarketTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    /** The app's context, with another store sublink in its resources. */
    private Context withSubLink(final String subLink)
    {
        Resources base = app.getResources();
        final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration())
        {
            @Override
            public String getString(int id)
            {
                return id == R.string.Market241086_sublink ? subLink : super.getString(id);
            }
        };
        // The replaced resources are reachable only through getApplicationContext, so the sublink
        // changes just where it is read that way; startActivity still reaches app, whose queue the
        // tests read.
        final Context application = new ContextWrapper(app)
        {
            @Override
            public Resources getResources()
            {
                return resources;
            }
        };
        return new ContextWrapper(app)
        {
            @Override
            public Context getApplicationContext()
            {
                return application;
            }
        };
    }

    private String opened(String subLink)
    {
        new Market241086().runIntent(withSubLink(subLink));
        Intent started = shadowOf(app).getNextStartedActivity();
        return started == null ? null : started.getDataString();
    }

    @Test
    public void googlePlayAppLinkFirstWithAnalytics()
    {
        new Market241086().runIntent(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.mivorio.dev385961.app778387", started.getDataString());
        // NEW_TASK is needed because the link is started from the application, which is not an
        // activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // The event line, carrying the link and the store's name, comes before the screen line.
        assertEquals("event Market / market://details?id=com.mivorio.dev385961.app778387 / Google Play",
                ShadowLog.getLogsForTag("Analytics").get(0).msg);
        assertEquals("screen Market", ShadowLog.getLogsForTag("Analytics").get(1).msg);
    }

    @Test
    public void googlePlayWebLinkForEachFormOfSublinkWhenNoAppTakesIt() throws Exception
    {
        // With a browser installed and activity checks on, the store scheme does not resolve, so
        // each sublink falls back to its web form, dev being the one opened over https.
        WebScreenTest.installBrowser(app);
        assertEquals("http://play.google.com/store/apps/details?id=org.example", opened("details?id=org.example"));
        assertEquals("http://play.google.com/store/apps/developer?id=Example", opened("developer?id=Example"));
        assertEquals("https://play.google.com/store/apps/dev?id=123", opened("dev?id=123"));
        assertEquals("http://play.google.com/store/search?q=maps", opened("search?q=maps"));
    }

    @Test
    public void noAppAndNoBrowserShowsTheFailure()
    {
        // Activity checks with no browser make every link fail to resolve, so nothing starts and
        // the failure toast shows.
        shadowOf(app).checkActivities(true);
        assertNull(opened("details?id=org.example"));
        assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void amazonNeedsTheAppsId()
    {
        ShadowBuild.setManufacturer("Amazon");
        // On a device whose maker reads Amazon, the link is built from the app id alone; a
        // developer sublink has no app id, so nothing opens and the failure toast shows.
        assertEquals("amzn://apps/android?p=org.example", opened("details?id=org.example"));
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.endsWith(" / Amazon"));

        assertNull(opened("developer?id=Example"));
        assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void samsungOpensTheGalaxyStorePage()
    {
        ShadowBuild.setManufacturer("samsung");
        // A samsung maker gets the detail page for the app id; here too a developer sublink opens
        // nothing.
        assertEquals("https://galaxystore.samsung.com/detail/org.example", opened("details?id=org.example"));
        assertNull(opened("developer?id=Example"));
    }
}
