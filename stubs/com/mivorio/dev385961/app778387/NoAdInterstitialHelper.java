/*
 * Stand-in for the ad network's interstitials: it never has an ad to show, so show(..) runs the
 * pending action at once.
 */
package com.mivorio.dev385961.app778387;

import android.app.Activity;

class NoAdInterstitialHelper extends InterstitialHelperBase
{
    @Override
    protected boolean canShowFrom(Activity source)
    {
        return false;
    }

    @Override
    protected boolean isReady()
    {
        return false;
    }

    @Override
    protected void loadAd()
    {
    }

    @Override
    protected ShowTiming getDisplayTiming()
    {
        return ShowTiming.RUN_AFTER_SHOWING;
    }

    @Override
    protected boolean isAdAvailable()
    {
        return false;
    }

    @Override
    protected boolean isLoaded()
    {
        return false;
    }
}
