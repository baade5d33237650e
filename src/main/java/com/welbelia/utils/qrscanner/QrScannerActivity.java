/*
 * Builds its layout in code: a full-screen SurfaceView, with a hint, an optional gallery button
 * and a cancel button at the bottom. The camera starts only when the surface exists, the CAMERA
 * permission is held and no result has been returned. startCameraIfReady is therefore called from
 * onResume, from the permission result and from surfaceCreated, and the call that finds all three
 * true opens it; onPause and surfaceDestroyed stop it. Preview frames and gallery pictures are
 * decoded on AsyncTasks by the shared QrDecoder, and DecodeTask.onPostExecute closes the screen
 * with the first text found.
 */
package com.welbelia.utils.qrscanner;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.utils.R;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.Toast;

import java.io.IOException;
import java.io.InputStream;

/**
 * QR code scanner screen: shows the back camera and reads the code in its frames with zxing. It can
 * also read the code from a picture chosen in the gallery. The text read is returned with
 * {@link #EXTRA_RESULT} and RESULT_OK.
 */
public class QrScannerActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String EXTRA_RESULT = "EXTRA_QrScannerResult";
    public static final String EXTRA_SHOW_ALBUM_BTN = "EXTRA_ShowAlbumBtn";

    private static final int REQUEST_CAMERA_PERMISSION = 1;
    private static final int REQUEST_PICK_IMAGE = 2;
    /**
     * Longest side, in pixels, that a gallery picture is scaled down to before decoding, which
     * bounds the pixel buffer QrDecoder allocates.
     */
    private static final int MAX_PICTURE_SIDE = 1024;

    public static Intent newIntent(Context context, boolean showAlbumBtn) {
        Intent lIntent = new Intent(context, QrScannerActivity.class);
        lIntent.putExtra(EXTRA_SHOW_ALBUM_BTN, showAlbumBtn);
        return lIntent;
    }

    private final QrDecoder mDecoder = new QrDecoder();
    private SurfaceView mSurfaceView;
    private TextView mHintTv;
    private Camera mCamera;
    private boolean mSurfaceReady;
    /**
     * True while a decode task runs; frames arriving meanwhile are dropped, so at most one frame
     * decode is in flight.
     */
    private boolean mDecoding;
    /**
     * Set once a result is returned; after that the camera is not restarted and later frames and
     * results are ignored.
     */
    private boolean mFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout lRoot = new FrameLayout(this);
        lRoot.setBackgroundColor(Color.BLACK);
        mSurfaceView = new SurfaceView(this);
        lRoot.addView(mSurfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout lBottom = new LinearLayout(this);
        lBottom.setOrientation(LinearLayout.VERTICAL);
        lBottom.setGravity(Gravity.CENTER_HORIZONTAL);
        // 16 dp converted to pixels, e.g. 32 px at density 2.
        int lPadding = (int) (16 * getResources().getDisplayMetrics().density);
        lBottom.setPadding(lPadding, lPadding, lPadding, lPadding);
        mHintTv = new TextView(this);
        mHintTv.setTextColor(Color.WHITE);
        mHintTv.setGravity(Gravity.CENTER);
        mHintTv.setText(R.string.utils_qr_scan_hint);
        lBottom.addView(mHintTv);
        if (getIntent().getBooleanExtra(EXTRA_SHOW_ALBUM_BTN, false)) {
            Button lAlbumBtn = new Button(this);
            lAlbumBtn.setText(R.string.utils_qr_scan_album);
            lAlbumBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickImage();
                }
            });
            lBottom.addView(lAlbumBtn);
        }
        Button lCancelBtn = new Button(this);
        lCancelBtn.setText(R.string.util_text_cancel);
        lCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        lBottom.addView(lCancelBtn);
        FrameLayout.LayoutParams lBottomParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        lRoot.addView(lBottom, lBottomParams);
        setContentView(lRoot);

        mSurfaceView.getHolder().addCallback(this);
        // Without the permission, the camera waits for onRequestPermissionsResult, because
        // startCameraIfReady checks the permission before opening anything.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCameraIfReady();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing in onPause frees the camera for other apps, and onResume reopens it if the
        // surface still exists.
        stopCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCameraIfReady();
            } else {
                // On refusal the screen stays open with a no-camera hint, so the gallery button,
                // if shown, still works.
                mHintTv.setText(R.string.utils_qr_scan_no_camera);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        startCameraIfReady();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        stopCamera();
    }

    private void startCameraIfReady() {
        // Returns early when the camera is already open, so calls from several callbacks never
        // open it twice.
        if (mCamera != null || !mSurfaceReady || mFinished
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera and returns null when the device
            // has none.
            mCamera = Camera.open();
            if (mCamera == null) {
                mHintTv.setText(R.string.utils_qr_scan_no_camera);
                return;
            }
            Camera.Parameters lParameters = mCamera.getParameters();
            if (lParameters.getSupportedFocusModes() != null
                    && lParameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                lParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(lParameters);
            }
            // Only the displayed preview is rotated; the bytes passed to onPreviewFrame keep the
            // sensor orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            L.e(this, e, "cannot open the camera");
            // A half-opened camera is released, so mCamera is null again and a later call can
            // retry.
            stopCamera();
            mHintTv.setText(R.string.utils_qr_scan_no_camera);
        }
    }

    private void stopCamera() {
        if (mCamera != null) {
            // The callback is cleared before stopping and releasing, so no frame is delivered
            // after release.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Frames come to the thread that called Camera.open(), the main thread here, so these
        // flags are read without locking; frames arriving while mDecoding is set are dropped, not
        // queued.
        if (mDecoding || mFinished || data == null) {
            return;
        }
        // Read per frame to know the byte array's dimensions, e.g. 1280 by 720.
        Camera.Size lSize = camera.getParameters().getPreviewSize();
        if (lSize == null) {
            return;
        }
        final int lWidth = lSize.width;
        final int lHeight = lSize.height;
        mDecoding = true;
        new DecodeTask() {
            @Override
            protected String doInBackground(Void... params) {
                return mDecoder.decodeFrame(data, lWidth, lHeight);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void pickImage() {
        Intent lIntent = new Intent(Intent.ACTION_GET_CONTENT);
        lIntent.setType("image/*");
        lIntent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(lIntent, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            final Uri lUri = data.getData();
            // Also pauses frame decoding while the picture is read.
            mDecoding = true;
            new DecodeTask() {
                @Override
                protected String doInBackground(Void... params) {
                    Bitmap lBitmap = loadPicture(lUri);
                    return lBitmap == null ? null : mDecoder.decodeBitmap(lBitmap);
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    if (result == null) {
                        // Only a failure shows a toast; a found code is returned through super's
                        // DecodeTask.onPostExecute.
                        Toast.Short(QrScannerActivity.this, R.string.utils_qr_scan_not_found);
                    }
                }
            }.execute();
        }
    }

    /** Decodes the picture scaled down so that its longer side is at most MAX_PICTURE_SIDE. */
    private Bitmap loadPicture(Uri uri) {
        try {
            BitmapFactory.Options lBounds = new BitmapFactory.Options();
            lBounds.inJustDecodeBounds = true;
            InputStream lIn = getContentResolver().openInputStream(uri);
            if (lIn == null) {
                return null;
            }
            BitmapFactory.decodeStream(lIn, null, lBounds);
            lIn.close();
            int lSample = 1;
            // Doubles the sample until the longer side fits. For 4000 by 3000 the sample goes 1,
            // 2, 4, and 4000/4 = 1000 ≤ 1024, so inSampleSize is 4. If the bounds could not be
            // read the size is -1, and the loop keeps the sample at 1.
            while (Math.max(lBounds.outWidth, lBounds.outHeight) / lSample > MAX_PICTURE_SIDE) {
                lSample *= 2;
            }
            BitmapFactory.Options lOptions = new BitmapFactory.Options();
            lOptions.inSampleSize = lSample;
            // Reopened because the bounds pass consumed the first stream.
            lIn = getContentResolver().openInputStream(uri);
            if (lIn == null) {
                return null;
            }
            Bitmap lBitmap = BitmapFactory.decodeStream(lIn, null, lOptions);
            lIn.close();
            return lBitmap;
        } catch (IOException | RuntimeException e) {
            L.e(this, e, "cannot read the picture %s", uri);
            return null;
        }
    }

    /** Returns the result when the code was read. */
    private abstract class DecodeTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPostExecute(String result) {
            // Cleared whether or not a code was found, so the next preview frame gets decoded.
            mDecoding = false;
            // Stops a second result, such as a frame and a picture finishing together, from
            // calling setResult again.
            if (result != null && !mFinished && !isFinishing()) {
                mFinished = true;
                stopCamera();
                Intent lData = new Intent();
                lData.putExtra(EXTRA_RESULT, result);
                setResult(RESULT_OK, lData);
                finish();
            }
        }
    }
}
