/*
 * Sorts link schemes for the web screen, formats links for display and cleans up phone links.
 * Scheme checks lower-case the scheme with Locale.US, and a link without a scheme counts as
 * neither external nor WebView-bound.
 */
package com.mivorio.dev385961.app778387;

import android.net.Uri;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

final class UriUtils
{
    /** Schemes that stay in the WebView even when links are handled externally. */
    private static final List<String> WEBVIEW_SCHEMES = Arrays.asList("file", "about", "data", "javascript");

    /** Web pages and the schemes that the web screen routes itself. */
    private static final List<String> OWN_SCHEMES = Arrays.asList("http", "https", "file", "about",
            "data", "javascript", "tel", "sms", "smsto", "mailto", "geo", "market", "vnd.youtube");

    private static final int MAX_DISPLAY_LENGTH = 60;

    /** A link for another app: it has a scheme that is neither a web page's nor routed in-app. */
    static boolean isExternalLink(Uri uri)
    {
        String scheme = uri.getScheme();
        return scheme != null && !OWN_SCHEMES.contains(scheme.toLowerCase(Locale.US));
    }

    static boolean shouldLoadInWebView(Uri uri)
    {
        String scheme = uri.getScheme();
        return scheme != null && WEBVIEW_SCHEMES.contains(scheme.toLowerCase(Locale.US));
    }

    static String toDisplayString(Uri uri)
    {
        // Percent escapes are decoded for reading only, so the result may not parse back into the
        // same Uri.
        return Uri.decode(uri.toString());
    }

    static String shortenForDisplay(String text)
    {
        // Longer text keeps its first 59 characters plus an ellipsis, so the result is exactly 60
        // characters long.
        return text.length() <= MAX_DISPLAY_LENGTH ? text : text.substring(0, MAX_DISPLAY_LENGTH - 1) + "\u2026";
    }

    /** tel:, tel:// and spaced or dashed numbers become tel:NUMBER with dialable characters only. */
    static Uri normalizeTelUri(Uri uri)
    {
        return Uri.fromParts("tel", uri.getSchemeSpecificPart().replaceAll("[^0-9+*#,;]", ""), null);
    }
}
