/*
 * Lets each feed screen choose how a row's title and thumbnail are shown; VideoListAdapter calls
 * both methods for every bound row.
 */
package com.mivorio.dev385961.app778387;

import android.widget.ImageView;
import android.widget.TextView;

/** Fills a feed item's views. */
public interface ItemBindingUtils
{
    void bindTitle(TextView view, String title);

    void bindThumbnail(ImageView view, String url);
}
