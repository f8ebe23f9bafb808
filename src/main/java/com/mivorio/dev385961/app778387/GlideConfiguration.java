package com.mivorio.dev385961.app778387;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Makes decoding prefer 32-bit ARGB_8888 bitmaps, which use more memory per pixel.
 */
public class GlideConfiguration implements a
{
    @Override
    public void a(f_2 builder)
    {
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
