/*
 * Boots the app the way a device would, then reports what it shows. Permissions are granted first
 * so that the activity's setup meets no denial. Then the activity is set up and the loopers idled,
 * and every service started along the way is run in turn, with idling after each. Only after that
 * are the screen, the toast and the started activities printed.
 */
package com.mivorio.dev385961.app778387;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, which plays the host: it launches the manifest's launcher
 * activity (or the one that -Dactivity names), runs the services that the app starts, idles the
 * loopers and prints the screen's title, its visible texts and the intents that the app asked the
 * system to start. Run: mvn -B -q test -Dtest=AppStart [-Dactivity=com.mivorio...Youtube168605]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        // Installation grants the permissions that the manifest asks for
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        // An empty property counts as unset, so the launcher intent is used.
        String name = System.getProperty("activity");
        Intent launch = name != null && !name.isEmpty() ? new Intent().setClassName(app, name)
                : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup drives the activity through create, start, resume and visible, so its window holds
        // the laid-out views that print walks.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        idle();
        // Idling after each service lets its posted work finish and lets any services it starts
        // join the queue before the next poll; the loop ends when none is left.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; idle())
        {
            System.out.println("service: " + service + " " + service.getExtras());
            Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                    .asSubclass(Service.class), service).create().startCommand(0, 1);
        }

        System.out.println("title: " + activity.getTitle());
        print(activity.getWindow().getDecorView());
        if (ShadowToast.getLatestToast() != null)
        {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; )
        {
            System.out.println("started: " + started);
        }
    }

    /** Idles every looper until the service threads and the main thread are done. */
    private static void idle() throws InterruptedException
    {
        // 20 rounds with a 50 ms sleep give background threads about one second of real time, and
        // each round also moves the main looper's clock on by 50 ms.
        for (int round = 0; round < 20; round++)
        {
            for (Looper looper : ShadowLooper.getAllLoopers())
            {
                shadowOf(looper).idle();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void print(View view)
    {
        // Only visible, non-empty TextViews print, so hidden or blank labels stay out; buttons
        // print too, since they are TextViews.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
        {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
