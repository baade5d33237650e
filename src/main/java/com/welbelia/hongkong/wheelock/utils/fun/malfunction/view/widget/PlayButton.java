/*
 * A toggle button that plays and stops a recorded memo from the path it is given. Each click
 * branches on startPlaying. When it is true, the click creates a MediaPlayer, requests
 * music-stream audio focus and starts playback. When it is false, the click releases the player
 * and abandons focus, and the icon flips between the play and stop drawables. Playback completion,
 * permanent focus loss and releasePlayer all go through stopPlaying and set the toggle back to
 * true, so the next click starts a fresh player.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.utils.resource.Toast;

import java.io.IOException;

public class PlayButton extends Button implements MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener {
    private final String TAG = getClass().getSimpleName();

    /**
     * Path to play; while it is null, a click shows a toast instead of playing.
     */
    String fileName = null;
    /**
     * True when the next click should start playback, false when it should stop it.
     */
    private boolean startPlaying = true;

    public PlayButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(R.drawable.reporting_ic_bofang);
        setOnClickListener(clicker);
    }
    public PlayButton(Context context) {
        this(context, null);
    }

    public PlayButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fileName == null)
            setVisibility(GONE);
        else
            setVisibility(VISIBLE);
    }

    OnClickListener clicker = new OnClickListener() {
        public void onClick(View v) {
            // With no path there is nothing to play, so the toggle and icon are left unchanged.
            if(fileName==null){
                Toast.Short(getContext(), getContext().getString(R.string.malfunction_no_record_yet));
                return;
            }
            // The toggle is read before it is flipped. With true, playback starts and the stop
            // icon is shown, then it becomes false so the next click stops.
            onPlay(startPlaying);
            if (startPlaying) {
                setBackgroundResource(R.drawable.reporting_ic_stop);
            } else {
                setBackgroundResource(R.drawable.reporting_ic_bofang);
            }
            startPlaying = !startPlaying;
        }
    };

    MediaPlayer player;

    private void onPlay(boolean start) {
        if (start) {
            startPlaying();
        } else {
            stopPlaying();
        }
    }

    private void startPlaying() {
        // Every path that sets startPlaying back to true runs stopPlaying first, so the previous
        // player has already been released and nulled.
        player = new MediaPlayer();

        player.setOnCompletionListener(this);
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // The focus result is only logged, so playback proceeds even when focus is not granted.
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        Log.d(TAG, "RecordButton(): AudioFocus: " + result);
        try {
            player.setDataSource(fileName);
            player.prepare();
            player.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void stopPlaying() {
        // The null check makes repeated calls do nothing, which matters because completion, focus
        // loss and releasePlayer can each reach here.
        if (player != null) {
            player.release();
            // Nulling the field makes isPlayingAudio report false and marks the player as gone for
            // the checks above.
            player = null;
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            audioManager.abandonAudioFocus(this);
        }
    }

    /**
     * Call this from the owner's teardown, or when the file is deleted, so the player is released.
     * The toggle and icon are reset as on completion, so the next click starts playback again.
     */
    public void releasePlayer(){
        stopPlaying();
        // Equivalent to setting startPlaying to true.
        if (!startPlaying)
            startPlaying = !startPlaying;
        setBackgroundResource(R.drawable.reporting_ic_bofang);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
        if(getVisibility() == GONE)
            setVisibility(VISIBLE);
    }

    public boolean isPlayingAudio() {
        // A null player counts as not playing.
        return player == null ? false : player.isPlaying();
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Playback is stopped before stopPlaying releases the player and abandons focus.
        player.stop();
        stopPlaying();
        if (!startPlaying)
            startPlaying = !startPlaying;
        setBackgroundResource(R.drawable.reporting_ic_bofang);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // Only permanent loss stops playback; transient loss and ducking fall to the default
            // branch and leave it playing.
            case AudioManager.AUDIOFOCUS_LOSS:
                stopPlaying();
                if (!startPlaying)
                    startPlaying = !startPlaying;
                break;
            default:
                break;
        }
    }

    public String getFileName() {
        return fileName;
    }
}
