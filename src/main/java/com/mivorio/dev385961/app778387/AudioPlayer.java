/*
 * Declares the audio state type, whose only value is Paused.
 */
package com.mivorio.dev385961.app778387;

public class AudioPlayer
{
    public enum AudioState
    {
        Paused
    }
}
