/*
 * Stand-in for the obfuscated Glide module type com.bumptech.glide.d.a, which no served package
 * holds under this name. It is a Glide 3.7.0 GlideModule, so Glide loads it from the manifest's
 * meta-data; applyOptions hands an f_2 to a(..) and applies what it sets.
 */
package com.bumptech.glide.d;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.f_2;
import com.bumptech.glide.module.GlideModule;

public interface a extends GlideModule
{
    void a(f_2 builder);

    @Override
    default void applyOptions(Context context, GlideBuilder builder)
    {
        f_2 options = new f_2();
        a(options);
        if (options.g != null)
        {
            builder.setDecodeFormat(options.g);
        }
    }

    @Override
    default void registerComponents(Context context, Glide glide)
    {
    }
}
