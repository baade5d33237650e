/*
 * Blocking sleep helper.
 */
package com.lvrenyang.utils;

/**
 * 時間工具
 */
public class TimeUtils {

    /**
     * 當前線程等待 ms 毫秒
     */
    public static void WaitMs(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see the interrupt; the wait ends
            // early.
            Thread.currentThread().interrupt();
        }
    }
}
