/*
 * Base class for interstitial ad helpers. Subclasses report whether an ad is available and when
 * the caller's action should run; show() stores that action and runs it before or after showing,
 * when the ad closes, or when it fails, according to getDisplayTiming. Running the action clears
 * it, so it runs at most once per show() call. Static fields hold shared audio state that
 * AudioServiceReceiver updates from broadcasts.
 */
package com.mivorio.dev385961.app778387;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
    static Context appContext;
    boolean enabled = true;

    /**
     * Set by show(). runPendingAction runs it once and drops it, so a later onAdClosed or
     * onAdFailed finds nothing left to run.
     */
    private Runnable pendingAction;
    private void runPendingAction()
    {
        if (pendingAction != null)
        {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * When a paused state arrives while audioPaused is set, stores the intent's audio item in
     * currentAudio and clears the flag.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null && "".equals(intent.getAction()))
            {
                String audioStateText = intent.getStringExtra("");
                AudioPlayer.AudioState audioState = AudioPlayer.AudioState.valueOf(audioStateText);
                switch (audioState)
                {
                    case Paused:
                        if (audioPaused)
                        {
                            currentAudio = intent.getParcelableExtra("");
                            audioPaused = false;
                        }
                        break;
                }
            }
        }
    }
    static AudioServiceReceiver audioReceiver;
    static AudioItem currentAudio;

    static boolean audioPaused;
    static android.support.v4.content.f audioFocusManager;

    protected abstract boolean canShowFrom(Activity source);
    protected abstract boolean isReady();
    protected abstract void loadAd();

    protected abstract ShowTiming getDisplayTiming();
    protected abstract boolean isAdAvailable();
    protected abstract boolean isLoaded();

    protected void onShown() {}

    /**
     * Returns isAdAvailable(). With RUN_BEFORE_SHOWING the action runs first; with
     * RUN_AFTER_SHOWING, or whenever no ad is available, it runs right away; otherwise it waits
     * for onAdClosed or onAdFailed. For example, with RUN_ON_CLOSED and no ad available, the
     * action runs now and false is returned.
     */
    public final boolean show(Runnable pendingAction)
    {
        this.pendingAction = pendingAction;

        if (getDisplayTiming() == ShowTiming.RUN_BEFORE_SHOWING)
        {
            runPendingAction();
            AdLoader.onInterstitialFinished();
        }
        boolean isDisplayed = isAdAvailable();

        if (!isDisplayed || getDisplayTiming() == ShowTiming.RUN_AFTER_SHOWING)
        {
            runPendingAction();
            AdLoader.onInterstitialFinished();
        }

        return isDisplayed;
    }

    /**
     * Subclasses call this when the ad is dismissed. It runs the action only for the two on-closed
     * timings and notifies AdLoader in every case.
     */
    protected final void onAdClosed()
    {
        if (getDisplayTiming() == ShowTiming.RUN_ON_CLOSED || 
                getDisplayTiming() == ShowTiming.RUN_ON_CLOSED_OR_FAILED)
        {
            runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }

    /**
     * Only RUN_ON_CLOSED_OR_FAILED runs the action on failure; with RUN_ON_CLOSED a failed ad
     * leaves it pending.
     */
    protected final void onAdFailed()
    {
        if (getDisplayTiming() == ShowTiming.RUN_ON_CLOSED_OR_FAILED)
        {
            runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }
}
