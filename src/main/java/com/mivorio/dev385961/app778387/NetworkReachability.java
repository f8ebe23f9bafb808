/*
 * Checks whether a URL answers at all by sending a HEAD request with three-second time-outs: any
 * HTTP status counts as reachable, and any I/O failure as unreachable. Static fields also hold a
 * network-state permission result.
 */
package com.mivorio.dev385961.app778387;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

final class NetworkReachability
{
    private static final int TIMEOUT_MS = 3000;

    /** Whether ACCESS_NETWORK_STATE has been looked up, and its answer. */
    static boolean permissionChecked;
    static boolean hasNetworkStatePermission;

    /** Whether a HEAD request to the URL gets any answer within short time-outs. */
    static boolean isReachable(String url)
    {
        try
        {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Redirects are not followed, so a 301 or 302 answer already counts as reachable
            // without a second request.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("HEAD");
            try
            {
                // Only the status line is awaited, since a HEAD answer has no body to read.
                connection.getResponseCode();
                return true;
            }
            finally
            {
                connection.disconnect();
            }
        }
        catch (IOException e)
        {
            return false;
        }
    }
}
