package com.pili.pldroid.player;

/** Stand-in for the PLDroid player's listener (the player SDK can't be had here). */
public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
