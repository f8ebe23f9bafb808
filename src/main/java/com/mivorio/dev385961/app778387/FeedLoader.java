/*
 * Each load method fetches one JSON page over HTTP with the API key appended, turns its items into
 * ItemsContract rows and bulk-inserts them, then stores the page's nextPageToken under the channel
 * id in private preferences. A channel feed needs one extra fetch to find its uploads playlist and
 * then goes down the playlist path. Every failure path calls reportError, which replaces
 * errorMessage, and returns false; a successful load returns true. The instance keeps errorMessage
 * between calls, so callers read it after a false result.
 */
package com.mivorio.dev385961.app778387;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.mivorio.dev385961.app778387.YouTubeContract.ItemsContract;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of a YouTube Data API v3 feed into the items store. The next page's token is kept
 * per channel, so that a next-page load goes on from the page loaded before it. Failures are
 * reported by their code: an HTTP status, or one of the codes below.
 */
final class FeedLoader
{
    /**
     * Private preferences file that holds, keyed by the channel id as text, the token of the page
     * after the last one loaded.
     */
    private static final String PAGE_TOKENS = "com.mivorio.dev385961.app778387.YouTubePageTokens";
    private static final int TIMEOUT_MS = 15000;
    /**
     * These local codes sit below the HTTP status range, so a reported code tells a local failure
     * apart from a server answer.
     */
    private static final int ERROR_CONNECTION = 52;
    private static final int ERROR_PARSE = 53;
    /**
     * Sizes are tried in this order, and the first one the snippet has supplies the thumbnail URL.
     */
    private static final String[] THUMBNAIL_SIZES = { "medium", "high", "default" };

    /** The API key setting; null when it is empty. */
    final String apiKey;
    /**
     * Starts as the invalid-feed text and is replaced on every reportError, so it always holds the
     * latest failure.
     */
    String errorMessage;
    private final Context context;

    FeedLoader(Context context)
    {
        this.context = context;
        String key = context.getString(R.string.youtube_api_key);
        apiKey = key.isEmpty() ? null : key;
        errorMessage = context.getString(R.string.youtube_feed_invalid);
    }

    /** 51: unrecognised feed type; 52: no connection; 53: unreadable answer; else an HTTP status. */
    void reportError(int code)
    {
        // The code fills the format argument of youtube_feed_error; for example, a 404 answer
        // produces that text with 404.
        errorMessage = context.getString(R.string.youtube_feed_error, code);
    }

    /** A channels feed: the channel's uploads playlist is loaded. */
    boolean loadChannel(Uri feed, long channelId, ContentResolver resolver, boolean nextPage)
    {
        // The channels request carries no page token, because paging applies only to the playlist
        // that follows.
        JSONObject channels = fetch(feed, null);
        if (channels == null)
        {
            return false;
        }
        try
        {
            // Only the first channel in the answer is used; an empty items array makes
            // getJSONObject(0) throw, which is reported as a parse error.
            String uploads = channels.getJSONArray("items").getJSONObject(0).getJSONObject("contentDetails")
                    .getJSONObject("relatedPlaylists").getString("uploads");
            // Because of the $ anchor, only a path ending in channels has that segment turned into
            // playlistItems. The old query is dropped and replaced by part=snippet and the
            // playlistId, and fetch adds the key again.
            Uri playlist = feed.buildUpon().path(feed.getPath().replaceFirst("channels$", "playlistItems"))
                    .clearQuery().appendQueryParameter("part", "snippet")
                    .appendQueryParameter("playlistId", uploads).build();
            // The playlist page is stored under the same channel id, so its token carries on the
            // channel's paging.
            return loadPlaylist(playlist, channelId, resolver, nextPage);
        }
        catch (JSONException e)
        {
            reportError(ERROR_PARSE);
            return false;
        }
    }

    boolean loadPlaylist(Uri feed, long channelId, ContentResolver resolver, boolean nextPage)
    {
        // Playlist items carry their video id in snippet.resourceId.
        return loadItems(feed, channelId, resolver, nextPage, false);
    }

    boolean loadSearch(Uri feed, long channelId, ContentResolver resolver, boolean nextPage)
    {
        // Search results carry their video id in the item's id object.
        return loadItems(feed, channelId, resolver, nextPage, true);
    }

    /** A next-page load with no page left is done at once. */
    private boolean loadItems(Uri feed, long channelId, ContentResolver resolver, boolean nextPage, boolean search)
    {
        SharedPreferences tokens = context.getSharedPreferences(PAGE_TOKENS, Context.MODE_PRIVATE);
        String tokenKey = String.valueOf(channelId);
        // A first-page load ignores any stored token and starts from the top.
        String pageToken = nextPage ? tokens.getString(tokenKey, null) : null;
        if (nextPage && pageToken == null)
        {
            // Nothing is fetched, yet the call succeeds: saving a null token removes the key, so a
            // missing token means the last page was already loaded, or no page ever was.
            return true;
        }
        JSONObject page = fetch(feed, pageToken);
        if (page == null)
        {
            return false;
        }
        try
        {
            JSONArray items = page.getJSONArray("items");
            // One timestamp serves the whole page, so every row of the page gets the same
            // LAST_UPDATE.
            String now = RefreshDateFormatter.formatNow();
            List<ContentValues> rows = new ArrayList<>();
            for (int i = 0; i < items.length(); i++)
            {
                JSONObject item = items.getJSONObject(i);
                JSONObject snippet = item.getJSONObject("snippet");
                // optString gives an empty string when videoId is missing, so entries without one,
                // such as search hits that are not videos, are skipped.
                String videoId = (search ? item.getJSONObject("id") : snippet.getJSONObject("resourceId"))
                        .optString("videoId");
                if (videoId.isEmpty())
                {
                    continue;
                }
                ContentValues row = new ContentValues();
                row.put(ItemsContract.CHANNEL_ID, channelId);
                row.put(ItemsContract.VIDEO_ID, videoId);
                row.put(ItemsContract.TITLE, snippet.optString("title"));
                row.put(ItemsContract.DESCRIPTION, snippet.optString("description"));
                row.put(ItemsContract.THUMBNAIL_URL, thumbnailUrl(snippet.optJSONObject("thumbnails")));
                row.put(ItemsContract.PUBLISHED, snippet.optString("publishedAt"));
                row.put(ItemsContract.LAST_UPDATE, now);
                rows.add(row);
            }
            // The token is saved only after the rows are in the store, so if the insert throws,
            // the stored token still points at this page.
            resolver.bulkInsert(ItemsContract.contentUri, rows.toArray(new ContentValues[0]));
            // A missing nextPageToken stores null, which removes the key, so the next nextPage
            // load returns true at once. commit writes synchronously before true is returned.
            tokens.edit().putString(tokenKey, page.optString("nextPageToken", null)).commit();
            return true;
        }
        catch (JSONException e)
        {
            reportError(ERROR_PARSE);
            return false;
        }
    }

    private static String thumbnailUrl(JSONObject thumbnails)
    {
        for (String size : THUMBNAIL_SIZES)
        {
            // A null thumbnails object, or one holding none of the listed sizes, yields a null
            // URL.
            JSONObject thumbnail = thumbnails != null ? thumbnails.optJSONObject(size) : null;
            if (thumbnail != null)
            {
                return thumbnail.optString("url");
            }
        }
        return null;
    }

    /** The feed's JSON with the key and page token; null after reporting a failure. */
    private JSONObject fetch(Uri feed, String pageToken)
    {
        // The feed's own query is kept, the key is appended to it, and the page token, when there
        // is one, follows the key.
        Uri.Builder url = feed.buildUpon().appendQueryParameter("key", apiKey);
        if (pageToken != null)
        {
            url.appendQueryParameter("pageToken", pageToken);
        }
        try
        {
            HttpURLConnection connection = (HttpURLConnection) new URL(url.build().toString()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            try
            {
                // Any status other than 200 ends the load and is reported as its own code, e.g.
                // 404 becomes code 404.
                int status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK)
                {
                    reportError(status);
                    return null;
                }
                // A body that is not a JSON object throws JSONException, which the outer catch
                // reports as a parse error.
                return new JSONObject(read(connection.getInputStream()));
            }
            finally
            {
                // disconnect runs on every way out of the inner try, including the returns and any
                // exception.
                connection.disconnect();
            }
        }
        catch (IOException e)
        {
            // Covers a malformed URL, a failed connection, a time-out after 15 seconds and a
            // failed read of the body.
            reportError(ERROR_CONNECTION);
            return null;
        }
        catch (JSONException e)
        {
            reportError(ERROR_PARSE);
            return null;
        }
    }

    private static String read(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads to the end of the stream 8 KB at a time and decodes the whole body as UTF-8 only
        // at the end, so a multi-byte character split between two reads still decodes correctly.
        for (int n; (n = in.read(buffer)) != -1; )
        {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
