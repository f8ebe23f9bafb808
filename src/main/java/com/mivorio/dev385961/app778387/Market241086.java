/*
 * Opens this app's store page. It reads a sub-link resource and uses IntentUtils checks to choose
 * between the Amazon, Samsung and Google Play stores. It then builds an app-scheme URL and a web
 * fallback and passes both to IntentUtils.openWithFallback. Each successful branch logs the target
 * and store label to Analytics, and every path logs the screen and flushes.
 */
package com.mivorio.dev385961.app778387;

import android.content.Context;
import android.widget.Toast;

public class Market241086
{
    public Market241086() {}

    public void runIntent(Context context)
    {
        String subLink = context.getApplicationContext().getResources().getString(R.string.Market241086_sublink);

        if (IntentUtils.isAmazonStore())
        {
            String amazonId = IntentUtils.getAmazonAppId(subLink);
            // An empty id means the sub-link could not be mapped, so only a toast is shown and no
            // action is logged.
            if (amazonId.length() > 0)
            {
                // Launch Amazon app/browser with an app page for the package
                String appUrl = "amzn://apps/" + amazonId;
                String webUrl = "http://www.amazon.com/gp/mas/dl/" + amazonId;

                IntentUtils.openWithFallback(context, appUrl, webUrl);
                Analytics.logAction("Market", appUrl);
                Analytics.logLabel("Market", "Amazon");
                Analytics.sendEvent();
            }
            else
            {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
        else if (IntentUtils.isSamsungStore())
        {
            String target = IntentUtils.getSamsungAppsUrl(context, subLink);
            // A null or empty Samsung target opens nothing and shows no message.
            if (target != null && !target.equals(""))
            {
                IntentUtils.openWithFallback(context, target, target);
                Analytics.logAction("Market", target);
                Analytics.logLabel("Market", "Samsung Apps");
                Analytics.sendEvent();
            }
        }
        else
        {
            String appUrl, webUrl;

            if (subLink.startsWith("details?") || 
                subLink.startsWith("developer?"))
            {
                appUrl = "market://" + subLink;
                webUrl = "http://play.google.com/store/apps/" + subLink;
            }
            else if (subLink.startsWith("dev?"))
            {
                appUrl = "market://" + subLink;
                webUrl = "https://play.google.com/store/apps/" + subLink;
            }
            else
            {
                appUrl = "market://" + subLink;
                webUrl = "http://play.google.com/store/" + subLink;
            }

            IntentUtils.openWithFallback(context, appUrl, webUrl);
            Analytics.logAction("Market", appUrl);
            Analytics.logLabel("Market", "Google Play");
            Analytics.sendEvent();
        }
        // Reached from every branch, including those that opened nothing.
        Analytics.logScreen("Market");
        Analytics.flush();
    }
}
