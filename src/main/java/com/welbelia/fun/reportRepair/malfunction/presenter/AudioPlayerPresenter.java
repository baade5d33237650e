/*
 * Drives one MediaPlayer for a voice memo and keeps the attached AudioPlayerView's button in step
 * with it. playVoice builds a fresh player, prepares it asynchronously, and starts it in
 * onPrepared. Completion, an error or detach release the player, and completion or an error also
 * restore the idle button. At most one player exists at a time, because every start, delete,
 * completion and error releases the previous one first. The two source setters only change what
 * the next playVoice plays and refresh the button.
 */
package com.welbelia.fun.reportRepair.malfunction.presenter;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.welbelia.fun.reportRepair.R;
import com.welbelia.fun.reportRepair.malfunction.view.inter.AudioPlayerView;
import com.welbelia.utils.mvp.BasePresenter;

import java.io.File;
import java.io.IOException;

/**
 * Plays the voice memo of a request: the file recorded on this device (editor) or the address the
 * server keeps (detail). A local file wins over an address.
 */
public class AudioPlayerPresenter extends BasePresenter<AudioPlayerView>
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    /**
     * Cleared only by deleteAudioFile, after the file has been removed.
     */
    private String mAudioFilePath;
    private String mAudioUrlPath;
    /**
     * Null whenever nothing is preparing or playing. releasePlayer is the only place that clears
     * it.
     */
    private MediaPlayer mPlayer;

    public void setAudioFilePath(String audioFilePath) {
        // The button's visibility follows getSource, so a new path shows the button at once, and
        // clearing both sources hides it.
        mAudioFilePath = audioFilePath;
        showIdleUi();
    }

    public String getAudioFilePath() {
        return mAudioFilePath;
    }

    public void setAudioUrlPath(String audioUrlPath) {
        mAudioUrlPath = audioUrlPath;
        showIdleUi();
    }

    /**
     * Stops a playing memo and removes the recorded file.
     */
    public void deleteAudioFile() {
        // Released first, so a playing memo stops before its file is removed.
        releasePlayer();
        if (!TextUtils.isEmpty(mAudioFilePath)) {
            File lFile = new File(mAudioFilePath);
            if (lFile.exists()) {
                lFile.delete();
            }
        }
        // Cleared even when no file existed. getSource then falls back to the server address, and
        // the button stays visible only if an address is set.
        mAudioFilePath = null;
        showIdleUi();
    }

    /**
     * Starts the memo; the button is disabled until it ends.
     */
    public void playVoice() {
        String lSource = getSource();
        // With neither a file nor an address, the user is told there is no recording and no player
        // is created.
        if (TextUtils.isEmpty(lSource)) {
            showInfo(R.string.repair_voice_no_record);
            return;
        }
        // Any earlier player is released so that only one memo plays.
        releasePlayer();
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnErrorListener(this);
        try {
            mPlayer.setDataSource(lSource);
            if (isViewAttached()) {
                // The button is disabled with the playing text before preparing starts. It is
                // re-enabled by onCompletion, onError, or the catch block below.
                getView().setPlayBtnUi(false, getResourceString(R.string.repair_voice_playing), true);
            }
            // Loads the source without blocking the caller. Playback starts in onPrepared once
            // loading is done.
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            releasePlayer();
            showIdleUi();
            showInfo(R.string.repair_voice_play_failed);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Only reached after prepareAsync, so the player is ready to start here.
        mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        releasePlayer();
        showIdleUi();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        releasePlayer();
        showIdleUi();
        showInfo(R.string.repair_voice_play_failed);
        // Returning true tells MediaPlayer that the error was handled, so onCompletion is not
        // called as well.
        return true;
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Stops playback when the page goes away, so the memo does not keep playing without a
        // view.
        releasePlayer();
        super.detachView(retainInstance);
    }

    private String getSource() {
        // An empty file path counts as none. For example, "" falls back to the address.
        return !TextUtils.isEmpty(mAudioFilePath) ? mAudioFilePath : mAudioUrlPath;
    }

    private void showIdleUi() {
        if (isViewAttached()) {
            // The idle button is always enabled with the play text, and it is visible only when
            // there is something to play.
            getView().setPlayBtnUi(true, getResourceString(R.string.repair_voice_play), !TextUtils.isEmpty(getSource()));
        }
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            // The reference is cleared after release, so later null checks skip the released
            // player.
            mPlayer.release();
            mPlayer = null;
        }
    }
}
