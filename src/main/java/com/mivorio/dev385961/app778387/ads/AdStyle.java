/*
 * Banner styles for an ad slot; only one is defined.
 */
package com.mivorio.dev385961.app778387.ads;

public enum AdStyle
{
    /** No banner: the slot is hidden. */
    NONE
}
