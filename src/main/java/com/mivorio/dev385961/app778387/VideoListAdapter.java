/*
 * Reads items from a cursor that YouTubeActivityBase swaps in, moves the cursor to each bound
 * position and hands the row's title and thumbnail URL to the screen's bindings. The adapter owns
 * the cursor it holds and closes it on the next swap. Each view holder keeps its row's video id
 * for taps and resizes its thumbnail whenever the thumbnail is laid out again.
 */
package com.mivorio.dev385961.app778387;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivorio.dev385961.app778387.YouTubeContract.ItemsContract;

/**
 * A feed screen's items: each a thumbnail at the aspect ratio given as "width:height", above its
 * title, bound through the screen's ItemBindingUtils. A tap opens the video.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder>
{
    private final YouTubeActivityBase activity;
    /**
     * Height divided by width, e.g. "16:9" gives 9 / 16 = 0.5625; a ratio without a colon or with
     * non-numeric sides throws when the adapter is built.
     */
    private final float heightPerWidth;
    private Cursor cursor;

    public VideoListAdapter(Context context, String aspectRatio)
    {
        // The context must be a YouTubeActivityBase, since the bindings come from it; any other
        // context throws ClassCastException.
        activity = (YouTubeActivityBase) context;
        String[] sides = aspectRatio.split(":");
        heightPerWidth = Float.parseFloat(sides[1]) / Float.parseFloat(sides[0]);
    }

    /** Shows the cursor's items and closes the previous cursor. */
    void swapCursor(Cursor newCursor)
    {
        if (cursor != null)
        {
            cursor.close();
        }
        cursor = newCursor;
        // A null cursor empties the list, because getItemCount then returns 0.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.youtube_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // Positions come from getItemCount on this same cursor, so moveToPosition stays in range.
        cursor.moveToPosition(position);
        // Stored on the holder so that a tap opens the video of the row the holder currently
        // shows.
        holder.videoId = cursor.getString(cursor.getColumnIndexOrThrow(ItemsContract.VIDEO_ID));
        ItemBindingUtils bindings = activity.getItemBindingUtils();
        bindings.bindTitle(holder.title, cursor.getString(cursor.getColumnIndexOrThrow(ItemsContract.TITLE)));
        bindings.bindThumbnail(holder.thumbnail, cursor.getString(cursor.getColumnIndexOrThrow(ItemsContract.THUMBNAIL_URL)));
    }

    final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLayoutChangeListener
    {
        final ImageView thumbnail;
        final TextView title;
        String videoId;

        ViewHolder(View itemView)
        {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            title = itemView.findViewById(R.id.title);
            itemView.setOnClickListener(this);
            // The listener fires on every layout of the thumbnail, so the height follows width
            // changes such as a rotation.
            thumbnail.addOnLayoutChangeListener(this);
        }

        @Override
        public void onClick(View view)
        {
            try
            {
                IntentUtils.openUrl(activity, "https://www.youtube.com/watch?v=" + videoId);
            }
            catch (ActivityNotFoundException e)
            {
                Toast.makeText(activity, R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
        }

        /** Keeps the thumbnail's height at the aspect ratio of its width. */
        @Override
        public void onLayoutChange(final View view, int left, int top, int right, int bottom,
                int oldLeft, int oldTop, int oldRight, int oldBottom)
        {
            // For example, a thumbnail 360 px wide at 16:9 gets round(360 × 0.5625) = 203 px.
            int height = Math.round((right - left) * heightPerWidth);
            // This check ends the cycle: after the requested layout the height already matches, so
            // nothing is posted again.
            if (view.getLayoutParams().height != height)
            {
                view.getLayoutParams().height = height;
                // requestLayout is posted rather than called directly, because a request made
                // during a layout pass may be ignored.
                view.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        view.requestLayout();
                    }
                });
            }
        }
    }
}
