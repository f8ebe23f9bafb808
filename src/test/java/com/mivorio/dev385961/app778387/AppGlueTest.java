/*
 * Checks the glue between the app's screens under Robolectric: the launcher list and where its
 * rows lead, the up button, the timing of an interstitial's pending action, the hardware limits
 * that the web screen's layout records, and the manifest's receiver. Started activities are read
 * back from the application's shadow queue instead of being opened.
 */
package com.mivorio.dev385961.app778387;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Canvas;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppGlueTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherListsTheScreensAndOpensThemAndTheStore() throws Exception
    {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The launcher's screen view must be the first Analytics log line, naming the Main screen
        // and the app.
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.equals("screen Main: App 778387"));

        ListView list = launcher.findViewById(R.id.list);
        // Position 1 opens Youtube168605, and the last of the 11 rows, position 10, opens the
        // app's store page.
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("Nature Films", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        assertEquals(Youtube168605.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, 10, 10);
        assertEquals("market://details?id=com.mivorio.dev385961.app778387",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void upReturnsToTheParentScreen()
    {
        Facebook64782 web = Robolectric.setupActivity(Facebook64782.class);
        assertTrue(shadowOf(web).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        // Masking the flags with CLEAR_TOP checks only that bit, whatever other flags the up
        // intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(web.isFinishing());
    }

    /** The ad is there (or not) and the action runs at its timing, once. */
    @Test
    public void interstitialRunsItsPendingActionAtItsTiming()
    {
        // The runs counter carries over within each timing: one run comes from the helper with an
        // ad, then a second from the helper without one, which must run the action at once.
        for (ShowTiming timing : ShowTiming.values())
        {
            final int[] runs = new int[1];
            Runnable action = new Runnable()
            {
                @Override
                public void run()
                {
                    runs[0]++;
                }
            };
            // RUN_BEFORE_SHOWING and RUN_AFTER_SHOWING run the action inside show; RUN_ON_CLOSED
            // waits for the close, any other timing runs it on failure, and a later close must
            // never run it a second time.
            boolean atShow = timing == ShowTiming.RUN_BEFORE_SHOWING || timing == ShowTiming.RUN_AFTER_SHOWING;
            TimedHelper helper = new TimedHelper(timing, true);
            assertTrue(helper.show(action));
            assertEquals(timing.name(), atShow ? 1 : 0, runs[0]);
            helper.onAdFailed();
            assertEquals(timing.name(), timing == ShowTiming.RUN_ON_CLOSED ? 0 : 1, runs[0]);
            helper.onAdClosed();
            assertEquals(timing.name(), 1, runs[0]);

            new TimedHelper(timing, false).show(action);
            assertEquals(timing.name(), 2, runs[0]);
        }
    }

    @Test
    public void textureLayoutOfTheWebScreenRecordsTheHardwareLimitsOnce()
    {
        Facebook64782 web = Robolectric.setupActivity(Facebook64782.class);
        MaxTextureSizeLinearLayout layout = (MaxTextureSizeLinearLayout) web.webView.getParent();
        // The stub canvas reports hardware acceleration with limits of 4096 by 2048, which onDraw
        // must copy into TextureLimits.
        layout.onDraw(new Canvas()
        {
            @Override
            public boolean isHardwareAccelerated()
            {
                return true;
            }

            @Override
            public int getMaximumBitmapWidth()
            {
                return 4096;
            }

            @Override
            public int getMaximumBitmapHeight()
            {
                return 2048;
            }
        });
        assertEquals(4096, TextureLimits.maxBitmapWidth);
        assertEquals(2048, TextureLimits.maxBitmapHeight);
        // willNotDraw is set afterwards, so the view skips onDraw from then on and the limits are
        // read once.
        assertTrue(layout.willNotDraw());
    }

    @Test
    public void audioServiceReceiverIsDeclared() throws Exception
    {
        // getReceiverInfo throws when the manifest does not declare the receiver, so reaching the
        // assert already shows the declaration.
        assertNotNull(app.getPackageManager().getReceiverInfo(
                new ComponentName(app, InterstitialHelperBase.AudioServiceReceiver.class), 0));
    }

    /**
     * Answers every readiness question from the one adAvailable flag and loads nothing, so show
     * takes the ad path or the no-ad path as the test chooses.
     */
    private static final class TimedHelper extends InterstitialHelperBase
    {
        private final ShowTiming timing;
        private final boolean adAvailable;

        TimedHelper(ShowTiming timing, boolean adAvailable)
        {
            this.timing = timing;
            this.adAvailable = adAvailable;
        }

        @Override protected boolean canShowFrom(android.app.Activity source) { return true; }
        @Override protected boolean isReady() { return adAvailable; }
        @Override protected void loadAd() { }
        @Override protected ShowTiming getDisplayTiming() { return timing; }
        @Override protected boolean isAdAvailable() { return adAvailable; }
        @Override protected boolean isLoaded() { return adAvailable; }
    }
}
