package com.pili.pldroid.player;

/** Stand-in for the PLDroid player's listener (the player SDK can't be had here). */
public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
