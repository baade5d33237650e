/*
 * Wraps the inherited recorder so that each recording comes with its length. dispatchTouchEvent
 * times the press from down to up or cancel. setPlayFileListener turns the inherited file callback
 * into a RecordListener call that adds that time. Recording and file handling stay in the
 * superclass.
 */
package com.welbelia.fun.reportRepair.malfunction.view.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget.DeleteButton;

/**
 * The press-and-hold recorder of the repair editor. The recording itself is the Hong Kong repair
 * part's RecordButton; this one adds how long the press lasted and hands file and length on
 * together. The editor shows its own play and delete buttons, so the hint text and delete button
 * that the recorder drives are kept off screen.
 */
public class RecordButton extends com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget.RecordButton {

    /**
     * Told when a press ends, with the recorded file and its length in seconds.
     */
    public interface RecordListener {
        void recordEnd(String recordFilePath, int recordTimeLength);
    }

    private long mPressTime;
    private int mAudioTimeLength;

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // These views are never added to a layout, so whatever the recorder writes into them stays
        // invisible.
        setView(new TextView(context));
        setDeleteFile(new DeleteButton(context));
    }

    /**
     * The length is measured before the recorder sees the event, so it is known when the file is
     * handed on at the release.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // elapsedRealtime keeps counting through changes to the wall clock, so a changed
                // clock cannot skew the length.
                mPressTime = SystemClock.elapsedRealtime();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Counts whole seconds and truncates: a 2.9 s press gives 2. A cancelled press is
                // timed too.
                mAudioTimeLength = (int) ((SystemClock.elapsedRealtime() - mPressTime) / 1000);
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public void setPlayFileListener(final RecordListener listener) {
        setPlayFileListener(new SetPlayFile() {
            @Override
            public void onSetFile(String fileName) {
                // The field is read when the file arrives, so this gives the length of the latest
                // press; the listener must not be null.
                listener.recordEnd(fileName, mAudioTimeLength);
            }
        });
    }

    /**
     * Length in seconds of the last recording; 0 before the first.
     */
    public int getAudioTimeLength() {
        return mAudioTimeLength;
    }
}
