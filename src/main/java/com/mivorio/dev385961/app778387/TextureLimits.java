/*
 * Shared static holder for the largest bitmap size; both values stay 0 until something writes
 * them.
 */
package com.mivorio.dev385961.app778387;

/** The largest bitmap that a hardware canvas draws, recorded by MaxTextureSizeLinearLayout. */
public final class TextureLimits
{
    public static int maxBitmapWidth;
    public static int maxBitmapHeight;
}
