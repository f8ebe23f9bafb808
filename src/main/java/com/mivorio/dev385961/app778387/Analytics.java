/*
 * Builds analytics hits in one shared static queue: logAction and logLabel fill the fields of a
 * single event, sendEvent turns them into a queued line and clears them, logScreen queues screen
 * views directly, and flush writes every queued line and empties the queue. All methods lock on
 * the class, so the event fields and the queue are shared safely by all threads.
 */
package com.mivorio.dev385961.app778387;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects events and screen views and flushes them to the analytics service. Stand-in: the
 * analytics service is Logcat, tag "Analytics".
 */
public final class Analytics
{
    private static final String TAG = "Analytics";
    private static final List<String> pending = new ArrayList<>();
    private static String category;
    private static String action;
    private static String label;

    public static synchronized void logAction(String category, String action)
    {
        Analytics.category = category;
        Analytics.action = action;
    }

    public static synchronized void logLabel(String category, String label)
    {
        Analytics.category = category;
        Analytics.label = label;
    }

    /** Queues the collected event and starts the next one. */
    public static synchronized void sendEvent()
    {
        // A field not set since the last send prints as null, e.g. logAction("Menu", "Open")
        // followed by sendEvent queues "event Menu / Open / null".
        pending.add("event " + category + " / " + action + " / " + label);
        category = null;
        action = null;
        label = null;
    }

    public static synchronized void logScreen(String screen)
    {
        pending.add("screen " + screen);
    }

    public static synchronized void flush()
    {
        for (String hit : pending)
        {
            Log.i(TAG, hit);
        }
        // The queue is cleared only after the loop, so each hit is written exactly once and
        // nothing is removed while iterating.
        pending.clear();
    }
}
