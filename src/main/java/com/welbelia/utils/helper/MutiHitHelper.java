/*
 * Counts taps that arrive within a time window of each other and reports each count to a listener.
 * Hit is the only entry point: it compares the uptime clock with the previous tap, restarts the
 * count after too long a gap, and then reports the new count. The count and last-hit time are
 * shared between Hit and resetHitTag.
 */
package com.welbelia.utils.helper;

import android.os.SystemClock;

/**
 * 連續點擊（連擊）檢測：在 {@link #setHitInterval(long)} 的時間內連續調用 {@link #Hit()}，
 * 次數達到 {@link #setMax_hit(int)} 時回調 {@link OnMutiHitListener#onMaxHit()}。
 * 兩次點擊相隔太久則重新計數。
 */
public class MutiHitHelper {

    public interface OnMutiHitListener {
        /** 連擊次數達到上限 */
        void onMaxHit();

        /** 每次未達上限的點擊，indexOfHit 從 1 開始 */
        void onHitDoing(int indexOfHit);
    }

    public static final int DEFAULT_MAX_HIT = 5;
    public static final long DEFAULT_HIT_INTERVAL = 1000L;

    private final OnMutiHitListener mListener;
    private int max_hit = DEFAULT_MAX_HIT;
    private long mHitInterval = DEFAULT_HIT_INTERVAL;
    private int mHitCount;
    private long mLastHitTime;

    public MutiHitHelper(OnMutiHitListener listener) {
        mListener = listener;
    }

    public void setMax_hit(int max_hit) {
        // Values below 1 are raised to 1, so every tap then reaches the maximum and calls
        // onMaxHit.
        this.max_hit = Math.max(1, max_hit);
    }

    /** 兩次點擊之間允許的最長間隔（毫秒） */
    public void setHitInterval(long hitInterval) {
        mHitInterval = hitInterval;
    }

    /** 記錄一次點擊 */
    public void Hit() {
        long lNow = SystemClock.uptimeMillis();
        // The first tap skips the gap check because the count is 0. Example with interval 1000:
        // taps at 0, 800 and 2000 give counts 1 and 2; the third gap is 1200 > 1000, so the count
        // resets and that tap becomes 1.
        if (mHitCount > 0 && lNow - mLastHitTime > mHitInterval) {
            mHitCount = 0;
        }
        mLastHitTime = lNow;
        // The count rises even without a listener, so a listener set later would see the running
        // count.
        mHitCount++;
        if (mListener == null) {
            return;
        }
        // The count is not cleared on reaching the maximum, so with max 5 further quick taps (6,
        // 7, ...) keep calling onMaxHit until a gap or resetHitTag.
        if (mHitCount >= max_hit) {
            mListener.onMaxHit();
        } else {
            mListener.onHitDoing(mHitCount);
        }
    }

    /** 清除計數 */
    public void resetHitTag() {
        mHitCount = 0;
        mLastHitTime = 0;
    }
}
