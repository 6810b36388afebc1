package com.fanjun.keeplive;

/**
 * Stand-in for KeepLive's (com.fanjun.keeplive, not served by any registry) answer to a wallpaper keep-alive start,
 * under the name the app's code uses; the app implements it.
 */
public interface for__2 {

    /** The keep-alive wallpaper is in place (it already was, or the user has just set it). */
    void for__4();

    /** The system wallpaper picker could not be opened, so the wallpaper was not set. */
    void goto__5();
}
