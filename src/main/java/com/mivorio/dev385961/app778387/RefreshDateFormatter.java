/*
 * Produces the current time as the text stamp that feed rows store as their last update.
 */
package com.mivorio.dev385961.app778387;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

final class RefreshDateFormatter
{
    /** Now as UTC text, largest field first, so that the text sorts as time does. */
    static String formatNow()
    {
        // SimpleDateFormat is not thread-safe, so each call builds its own instance.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
