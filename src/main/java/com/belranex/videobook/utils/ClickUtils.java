package com.belranex.videobook.utils;

import android.os.SystemClock;

public class ClickUtils {
    private static final int MIN_CLICK_DELAY = 500;
    /**
     * Starts one delay before zero, so the first click is never fast, even right after boot.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY;

    /**
     * True for a click less than half a second after the last one, which is then dropped.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A clock behind the last click (a restarted clock) never counts as a fast click.
        boolean fast = now >= lastClickTime && now - lastClickTime < MIN_CLICK_DELAY;
        lastClickTime = now;
        return fast;
    }
}
