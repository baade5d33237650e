/*
 * A press-and-hold button that records a voice memo to external storage and hands the result to
 * the play and delete widgets. Pressing creates a MediaRecorder that writes AMR narrow-band audio
 * to a time-stamped file. Releasing or cancelling stops it, and on success the path goes to the
 * SetPlayFile listener and the linked DeleteButton, and this button hides. startRecording is the
 * flag onDraw reads to swap the pressed icon and to hide or show the hint TextView. setView must
 * therefore be called before the first draw, and setDeleteFile before a successful stop with a
 * listener set.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.utils.resource.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordButton extends Button {
    private final String TAG = getClass().getSimpleName();

    /**
     * False between press and release, true otherwise.
     */
    private boolean startRecording = true;
    private String fileName = null;
    private TextView tv;
    private Context context;
    private DeleteButton delete;
    Handler handler;

    @SuppressLint("ClickableViewAccessibility")
    public RecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOnTouchListener(touchListener);
        handler = new Handler();
    }

    public void setPlayFileListener(SetPlayFile listener) {
        setPlayFile = listener;
    }

    public void setDeleteFile(DeleteButton delete) {
        this.delete = delete;
    }

    public void setView(TextView tv) {
        this.tv = tv;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    OnTouchListener touchListener = new OnTouchListener() {

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // The flag is cleared before recording starts, and the invalidate below redraws
                // with the pressed icon.
                case MotionEvent.ACTION_DOWN:
                    Toast.Short(getContext(), getContext().getString(R.string.malfunction_tishi2));
                    startRecording = false;
                    // If the directory cannot be made or prepare fails, no recorder is left, and
                    // the release then reaches stopRecording with recorder null.
                    startRecording();
                    break;
                case MotionEvent.ACTION_UP:
                    startRecording = true;
                    // falls through
                case MotionEvent.ACTION_CANCEL:
                    startRecording = true;
                    stopRecording();
                    break;
            }
            invalidate();
            // Returning true consumes the gesture from the down event on, which is what makes the
            // later up or cancel arrive here.
            return true;
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // tv must have been set through setView before the first draw.
        if (!startRecording) {
            setBackgroundResource(R.drawable.reporting_ic_voice_pressed);
            tv.setVisibility(GONE);
        } else {
            setBackgroundResource(R.drawable.reporting_ic_voice);
            tv.setVisibility(VISIBLE);
        }
    }

    private void onRecord(boolean start) {
        if (start) {
            startRecording();
        } else {
            stopRecording();
        }
    }

    /**
     * Active recorder; null when idle.
     */
    private MediaRecorder recorder;

    private void startRecording() {
        File recordDir = getOutputRecordFileDir();
        if (recordDir == null) {
            return;
        }
        // The path is chosen before the recorder exists, so fileName changes on every press even
        // when recording then fails.
        fileName = getOutputRecordFile(recordDir.toString());
        Log.d("RecordButton", "the dir of voic Record: " + recordDir.toString());


        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置麦克风
        // MediaRecorder requires this order: source, then output format, then output file and
        // encoder, then prepare and start.
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);

        recorder.setOutputFile(fileName);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            return;
        }
        recorder.start();
    }

    private SetPlayFile setPlayFile;

    public interface SetPlayFile {
        void onSetFile(String fileName);
    }

    private void stopRecording() {
        // The path is handed on after a successful stop. This button hides itself and the delete
        // button shows with the same path.
        try {
            recorder.stop();
        } catch (RuntimeException ex) {
            Toast.Short(getContext(), "录音时间过短!");
            return;
        } finally {
            // The finally block runs after the return in the catch too, so the recorder is reset
            // and released even after a failed stop.
            if (recorder != null) {
                recorder.reset();
                recorder.release();
                recorder = null;
            }
        }
        // Without a listener, the file stays on disk and this button stays visible.
        if (setPlayFile != null) {
            setPlayFile.onSetFile(fileName);
            setVisibility(GONE);
            delete.setFileName(fileName);
        }
    }

    private File getOutputRecordFileDir() {
        // Recordings go under CIC_CR/Record at the root of external storage; mkdirs creates any
        // missing parent directories.
        File recordStorageDir = new File(Environment.getExternalStorageDirectory()
                .getAbsoluteFile(), "CIC_CR/Record");
        if (!recordStorageDir.exists()) {
            if (!recordStorageDir.mkdirs()) {
                Log.e(TAG, "failed to create Record Directory");
                // A null return makes startRecording give up before creating a recorder.
                recordStorageDir = null;
            }
        }
        return recordStorageDir;
    }

    @SuppressLint("SimpleDateFormat")
    private String getOutputRecordFile(String fileDirPath) {
        String timeStamp = new SimpleDateFormat("yyyyMMDD_HHmmss").format(new Date());
        // The name is REC_, the formatted time and .amr, matching the AMR output format; two
        // presses within the same second get the same name.
        return fileDirPath + File.separator + "REC_" + timeStamp + ".amr";
    }

    /**
     * For the owner's teardown: releases without stopping and leaves the flag and the hint
     * untouched.
     */
    public void releaseRecord() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public boolean isRecording() {
        // Returns the startRecording flag, which is true when no press is in progress.
        return startRecording;
    }

    public boolean getRecordState() {
        // True when no recorder is held, which is also the case after a failed prepare or a
        // missing directory.
        return recorder == null;
    }
}
