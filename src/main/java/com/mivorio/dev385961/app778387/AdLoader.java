/*
 * Holds the single interstitial helper that every screen shares and handles banner slots, which
 * this code always leaves empty; a finished interstitial triggers loading of the next one.
 */
package com.mivorio.dev385961.app778387;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.mivorio.dev385961.app778387.ads.AdStyle;

public final class AdLoader
{
    /** The interstitial helper that screens show their actions through. */
    static final InterstitialHelperBase interstitialHelper = new NoAdInterstitialHelper();

    /** AdStyle.NONE leaves no banner: the slot is emptied and hidden. */
    public static void loadBanner(Activity activity, LinearLayout layout, AdStyle style)
    {
        // Removing the views before hiding drops any banner an earlier call left in the slot.
        layout.removeAllViews();
        layout.setVisibility(View.GONE);
    }

    /** Loads the next interstitial once one has finished. */
    public static void onInterstitialFinished()
    {
        interstitialHelper.loadAd();
    }
}
