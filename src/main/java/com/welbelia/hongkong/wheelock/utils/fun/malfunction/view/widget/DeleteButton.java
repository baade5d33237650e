/*
 * Deletes the recorded memo whose path it holds and puts the recorder widgets back to their
 * starting state. RecordButton passes the path in through setFileName after a recording stops. A
 * click deletes the file, clears the path here and in the linked PlayButton, hides both buttons
 * and shows the linked RecordButton again. setPlayFile and setRecordVisibility must both be called
 * before the first click, because the click handler uses both links.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.welbelia.hongkong.wheelock.utils.R;

import java.io.File;

public class DeleteButton extends Button implements MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Linked play button; on delete its player is released and its path cleared.
     */
    private PlayButton play;

    /**
     * Linked record button, which is shown again after a delete.
     */
    private RecordButton record;

    public DeleteButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(R.drawable.reporting_ic_delete);
        setOnClickListener(clicker);
    }

    public void setPlayFile(PlayButton play) {
        this.play = play;
    }

    public void setRecordVisibility(RecordButton record) {
        this.record = record;
    }

    public DeleteButton(Context context) {
        this(context, null);
    }

    public DeleteButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Path of the memo to delete; null means there is no memo, and onDraw then hides this button.
     */
    String fileName = null;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A GONE view is not drawn, so this check can only hide the button; setFileName is what
        // makes it visible again.
        if (fileName == null)
            setVisibility(GONE);
        else
            setVisibility(VISIBLE);
    }

    OnClickListener clicker = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The click expects a path to be held, since new File(null) throws
            // NullPointerException.
            File f = new File(fileName);
            if(f.exists())
                f.delete();
            // The path is cleared before it is passed on, so PlayButton also gets null and its
            // next click shows the no-record toast instead of playing.
            fileName = null;
            // A memo still playing is stopped and the play button's toggle reset, so the player
            // does not outlive the deleted file.
            play.releasePlayer();
            play.setFileName(fileName);
            play.setVisibility(GONE);
            setVisibility(GONE);
            record.setVisibility(VISIBLE);
        }
    };

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    /**
     * Setting a path shows a hidden button; setting null does not hide it here, which happens on
     * the next draw.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
        if(getVisibility() == GONE)
            setVisibility(VISIBLE);
    }

    public String getFileName() {
        return fileName;
    }
}
