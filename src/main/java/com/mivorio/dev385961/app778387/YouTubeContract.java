/*
 * Names the authority, table and columns of the YouTube items store, the strings that the
 * provider's schema and its readers and writers share.
 */
package com.mivorio.dev385961.app778387;

import android.net.Uri;
import android.provider.BaseColumns;

/** The items store that YouTubeService fills and the feed screens show. */
public final class YouTubeContract
{
    public static final String AUTHORITY = "com.mivorio.dev385961.app778387.youtube";

    public static final class ItemsContract implements BaseColumns
    {
        public static final String TABLE = "items";
        /**
         * Queries, inserts and change notifications all use this one URI, and the provider does
         * not parse its path to pick a table.
         */
        public static final Uri contentUri = Uri.parse("content://" + AUTHORITY + "/" + TABLE);

        public static final String CHANNEL_ID = "channel_id";
        public static final String VIDEO_ID = "video_id";
        public static final String TITLE = "title";
        public static final String DESCRIPTION = "description";
        public static final String THUMBNAIL_URL = "thumbnail_url";
        public static final String PUBLISHED = "published";
        /** When the item was last seen in its feed, as RefreshDateFormatter writes it. */
        public static final String LAST_UPDATE = "last_update";
    }
}
