package com.pili.pldroid.player;

/** Stand-in for the PLDroid player's listener (the player SDK can't be had here). */
public interface PLOnVideoSizeChangedListener {
    void onVideoSizeChanged(int width, int height);
}
