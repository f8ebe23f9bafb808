/*
 * An ItemBindingUtils implementation; VideoListAdapter calls such bindings for every row it binds.
 */
package com.mivorio.dev385961.app778387;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/** The title as text; the thumbnail loaded with Glide, cropped to the view. */
public class DefaultItemBindingUtils implements ItemBindingUtils
{
    @Override
    public void bindTitle(TextView view, String title)
    {
        view.setText(title);
    }

    @Override
    public void bindThumbnail(ImageView view, String url)
    {
        // Calling into(view) replaces any earlier load for the same view, which matters because
        // RecyclerView reuses views for other items.
        Glide.with(view.getContext()).load(url).centerCrop().into(view);
    }
}
