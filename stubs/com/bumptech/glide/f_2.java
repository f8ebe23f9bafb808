/*
 * Stand-in for the obfuscated Glide options class com.bumptech.glide.f_2, which no served package
 * holds under this name: the options that a d.a module sets, handed on to Glide's GlideBuilder.
 */
package com.bumptech.glide;

import com.bumptech.glide.load.DecodeFormat;

public class f_2
{
    /** The decode format; null keeps Glide's default. */
    public DecodeFormat g;
}
