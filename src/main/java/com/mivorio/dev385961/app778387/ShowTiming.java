/*
 * Lists the points around an interstitial at which a waiting action can be run.
 */
package com.mivorio.dev385961.app778387;

/** When InterstitialHelperBase runs a pending action, relative to the ad. */
public enum ShowTiming
{
    RUN_BEFORE_SHOWING,
    RUN_AFTER_SHOWING,
    RUN_ON_CLOSED,
    RUN_ON_CLOSED_OR_FAILED
}
