/*
 * Builds and starts intents for links that leave the app: SMS compose intents, plain view intents,
 * and store links that fall back from the app URL to the web URL. All launches go through start,
 * which adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because starting an
 * activity from any other context needs a new task. The manufacturer checks and the id helpers let
 * callers choose which store link to build from a details?id= sublink.
 */
package com.mivorio.dev385961.app778387;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

final class IntentUtils
{
    /**
     * The intent for an sms or smsto link: the recipients before any '?', and a body parameter
     * as the message text. fallbackScheme stands in for a missing scheme.
     */
    static Intent createIntent(Uri uri, String fallbackScheme)
    {
        String scheme = uri.getScheme() != null ? uri.getScheme() : fallbackScheme;
        // The encoded part keeps its escapes, so the split at '?' happens before any decoding; for
        // example, sms:5551234?body=Hi%20there gives the recipient 5551234.
        String part = uri.getEncodedSchemeSpecificPart();
        int query = part.indexOf('?');
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse(scheme + ":" + (query < 0 ? part : part.substring(0, query))));
        if (query >= 0)
        {
            // The text after '?' is parsed as a query only to read body, which getQueryParameter
            // decodes, so body=Hi%20there becomes "Hi there".
            String body = new Uri.Builder().encodedQuery(part.substring(query + 1)).build()
                    .getQueryParameter("body");
            if (body != null)
            {
                // sms_body is the extra that messaging apps read as the pre-filled message text.
                intent.putExtra("sms_body", body);
            }
        }
        return intent;
    }

    /** Opens a link meant for another app; false when no app takes it. */
    static boolean openAppUri(Context context, Uri uri)
    {
        try
        {
            start(context, new Intent(Intent.ACTION_VIEW, uri));
            return true;
        }
        catch (ActivityNotFoundException e)
        {
            return false;
        }
    }

    /** Views the URL in the app that takes it; ActivityNotFoundException when none does. */
    static void openUrl(Context context, String url)
    {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens the app URL, else the web URL, else shows that the store link can't be opened. */
    static void openWithFallback(Context context, String appUrl, String webUrl)
    {
        try
        {
            openUrl(context, appUrl);
        }
        catch (ActivityNotFoundException e)
        {
            // Only a missing handler for the app URL leads on to the web URL; any other exception
            // propagates to the caller.
            try
            {
                openUrl(context, webUrl);
            }
            catch (ActivityNotFoundException e2)
            {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }

    static boolean isAmazonStore()
    {
        // Build.MANUFACTURER is compared without regard to case, so "amazon" also matches.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    static boolean isSamsungStore()
    {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The Amazon Appstore id of the app that a details?id= sublink names; empty for others. */
    static String getAmazonAppId(String subLink)
    {
        String packageName = packageOf(subLink);
        // For example, details?id=com.example.app gives android?p=com.example.app, while a
        // details? sublink without an id gives an empty string.
        return packageName != null ? "android?p=" + packageName : "";
    }

    /** The Galaxy Store page of the app that a details?id= sublink names; empty for others. */
    static String getSamsungAppsUrl(Context context, String subLink)
    {
        String packageName = packageOf(subLink);
        return packageName != null ? "https://galaxystore.samsung.com/detail/" + packageName : "";
    }

    private static String packageOf(String subLink)
    {
        return subLink.startsWith("details?") ? Uri.parse("market://" + subLink).getQueryParameter("id") : null;
    }

    private static void start(Context context, Intent intent)
    {
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
