/*
 * Converts density-independent sizes to pixels for layout code, such as the grid's item spacing.
 */
package com.mivorio.dev385961.app778387;

import android.content.Context;

final class DimensionUtils
{
    /** dp in whole pixels at the screen's density: 64 dp is 128 px at density 2.0. */
    static int dpToPx(Context context, float dp)
    {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
