package com.welbelia.utils.view;

import android.os.SystemClock;
import android.view.View;

import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.PrintStreamOrWriter;
import com.welbelia.utils.resource.WrappedPrintStream;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Drops a click on a view that comes within minimumInterval ms of the previous click on that same
 * view. Each view is timed separately.
 */
public abstract class OnDebouncedClickListener implements View.OnClickListener {
    private boolean mIfLog = true;
    private final long minimumInterval;
    /**
     * Weak keys, so this map does not keep clicked views alive.
     */
    private Map<View, Long> lastClickMap;

    /**
     * Implement this in your subclass instead of onClick
     *
     * @param v The view that was clicked
     */
    public abstract void onDebouncedClick(View v);

    /**
     * Default constructor with minimum interval 500 ms
     */
    public OnDebouncedClickListener() {
        this.minimumInterval = 500;
        lastClickMap = new WeakHashMap<>();
    }

    /**
     * Custom minimum interval constructor
     *
     * @param minimumIntervalMsec Minimum allowed time between clicks - any click sooner than this
     *                            after a previous click will be rejected
     */
    public OnDebouncedClickListener(long minimumIntervalMsec) {
        this.minimumInterval = minimumIntervalMsec;
        this.lastClickMap = new WeakHashMap<>();
    }

    @Override
    public void onClick(View clickedView) {
        Long previousClickTimestamp = lastClickMap.get(clickedView);
        long currentTimestamp = SystemClock.uptimeMillis();

        // Rejected clicks also update the stored time, so steady tapping stays blocked. With 500
        // ms, taps at 0, 400 and 800 ms fire only the first.
        lastClickMap.put(clickedView, currentTimestamp);
        //如果上一時間是null,則執行這個事件
        //如果上次時間超過最短時間,則執行這個事件
        if (previousClickTimestamp == null ||
                (Math.abs(currentTimestamp - previousClickTimestamp) > minimumInterval)) {
            // The gap must be strictly greater; a click exactly minimumInterval later is dropped.
            onDebouncedClick(clickedView);
            Thread.currentThread().getStackTrace();

            final PrintStreamOrWriter s = new WrappedPrintStream(System.out);
            synchronized (s.lock()) {
                L.i(mIfLog, "onClick事件", "觸發點擊", new Object[]{});
                s.println("\tonClick事件  at " + getClass().getName());
            }
        } else {
            L.d("OnDebouncedClickListener", "忽略重複點擊" + clickedView.getClass().getName());
        }
    }
}
