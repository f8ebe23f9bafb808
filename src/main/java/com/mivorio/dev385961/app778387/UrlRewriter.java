/*
 * Each method returns the very Uri it is given, whatever the flags.
 */
package com.mivorio.dev385961.app778387;

import android.net.Uri;

/** Rewrites links before the web screen hands them to other apps. Links are handed on as they are. */
final class UrlRewriter
{
    static Uri applyFlags(Uri uri, int flags)
    {
        return uri;
    }

    static Uri toExternalUri(Uri uri)
    {
        return uri;
    }
}
