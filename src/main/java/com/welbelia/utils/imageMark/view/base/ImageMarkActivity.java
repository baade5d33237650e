/*
 * Builds its screen in code around a HandWrite canvas. onCreate lays out the canvas, a hint and
 * four buttons, then loadPicture decodes the picture on a background task and enables saving only
 * once the picture is on the canvas. save writes the canvas bitmap as a JPEG in the background,
 * then sends the same path extras as both a local broadcast and the activity result. The static
 * helpers build the launch intent and read results, and decodePicture and writeJpeg touch no
 * activity state, so they can run off the main thread.
 */
package com.welbelia.utils.imageMark.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.utils.R;
import com.welbelia.utils.imageMark.model.bean.ImageMarkResultObj;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.widget.HandWrite;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Observable;
import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * Marking screen: shows a picture on which the user draws red marks ({@link HandWrite}), with undo
 * and redo. Saving writes the marked picture to a new JPEG file and reports the old and the new
 * path: as the activity result ({@link #ARG_OldImagePath}, {@link #ARG_NewImagePath}, RESULT_OK) and
 * as the local broadcast {@link #ACTION_IMAGE_MARK_RESULT}. Cancelling reports RESULT_CANCELED.
 */
public class ImageMarkActivity extends AppCompatActivity {

    public static final String EXTRA_ImagePath = "EXTRA_ImagePath";
    public static final String ARG_NewImagePath = "ARG_NewImagePath";
    public static final String ARG_OldImagePath = "ARG_OldImagePath";
    /** Local broadcast sent after a marked picture is saved, with the two paths as extras. */
    public static final String ACTION_IMAGE_MARK_RESULT = "com.welbelia.utils.imageMark.ACTION_IMAGE_MARK_RESULT";

    private static final String DIR_MARKED = "imageMark";
    /**
     * Cap on the longer side of the decoded picture, which bounds memory on the canvas.
     */
    private static final int MAX_PICTURE_SIDE = 1600;

    public static Intent newIntent(Context context, String imagePath) {
        Intent lIntent = new Intent(context, ImageMarkActivity.class);
        lIntent.putExtra(EXTRA_ImagePath, imagePath);
        return lIntent;
    }

    /** Opens the marking screen; the result comes back as {@link #ACTION_IMAGE_MARK_RESULT}. */
    public static void start(Context context, String imagePath) {
        Intent lIntent = newIntent(context, imagePath);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; without
        // it startActivity throws.
        if (!(context instanceof Activity)) {
            lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(lIntent);
    }

    /** Opens the marking screen for a result delivered to the given fragment. */
    public static <T extends Fragment> Observable<Result<T>> start4Result(Activity activity, T fragment, String imagePath) {
        // The intent is built with the activity as context, and RxActivityResult delivers the
        // result to the fragment through the returned Observable.
        return RxActivityResult.on(fragment).startIntent(newIntent(activity, imagePath));
    }

    /** Reads the two paths of a mark result (activity result or broadcast). */
    public static ImageMarkResultObj readResult(Intent data) {
        if (data == null) {
            // A null intent gives an empty result whose isMarked is false.
            return new ImageMarkResultObj();
        }
        return new ImageMarkResultObj(data.getStringExtra(ARG_OldImagePath), data.getStringExtra(ARG_NewImagePath));
    }

    private HandWrite mHandWrite;
    private Button mSaveBtn;
    private String mImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is missing the path is null, decodePicture returns null and the
        // load-failure branch closes the screen.
        mImagePath = getIntent().getStringExtra(EXTRA_ImagePath);
        setTitle(R.string.utils_image_mark_title);

        LinearLayout lRoot = new LinearLayout(this);
        lRoot.setOrientation(LinearLayout.VERTICAL);
        lRoot.setBackgroundColor(Color.BLACK);

        mHandWrite = new HandWrite(this);
        // Height 0 with weight 1 gives the canvas all the height left after the hint and the
        // button bar.
        lRoot.addView(mHandWrite, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        TextView lHint = new TextView(this);
        lHint.setText(R.string.utils_image_mark_hint);
        lHint.setTextColor(Color.WHITE);
        lHint.setGravity(Gravity.CENTER);
        lRoot.addView(lHint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout lBar = new LinearLayout(this);
        lBar.setOrientation(LinearLayout.HORIZONTAL);
        lBar.addView(button(R.string.util_text_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }), weight());
        lBar.addView(button(R.string.utils_image_mark_undo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandWrite.undo();
            }
        }), weight());
        lBar.addView(button(R.string.utils_image_mark_redo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandWrite.next_do();
            }
        }), weight());
        mSaveBtn = button(R.string.util_text_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // Saving stays off until loadPicture has put a picture on the canvas.
        mSaveBtn.setEnabled(false);
        lBar.addView(mSaveBtn, weight());
        lRoot.addView(lBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(lRoot);

        mHandWrite.setEditEnable(true);
        loadPicture();
    }

    private Button button(int textRes, View.OnClickListener listener) {
        Button lButton = new Button(this);
        lButton.setText(textRes);
        lButton.setOnClickListener(listener);
        return lButton;
    }

    private static LinearLayout.LayoutParams weight() {
        // Width 0 with weight 1 for each button makes the four buttons share the bar width
        // equally.
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }

    private void loadPicture() {
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                return decodePicture(params[0]);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // The user may have cancelled while decoding ran; a finishing activity ignores the
                // late result.
                if (isFinishing()) {
                    return;
                }
                // An unreadable picture shows a toast, reports RESULT_CANCELED and closes, so
                // callers never get a result for a picture that was not shown.
                if (bitmap == null) {
                    Toast.Short(ImageMarkActivity.this, R.string.utils_image_mark_load_fail);
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                mHandWrite.setPicture(bitmap);
                mSaveBtn.setEnabled(true);
            }
        }.execute(mImagePath);
    }

    /** Decodes a local file or an http(s) address, scaled so the longer side is at most MAX_PICTURE_SIDE. */
    static Bitmap decodePicture(String path) {
        if (path == null) {
            return null;
        }
        try {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                // Connect and read each time out after 15 seconds, and an IOException is caught
                // below and returns null.
                HttpURLConnection lConnection = (HttpURLConnection) new URL(path).openConnection();
                lConnection.setConnectTimeout(15000);
                lConnection.setReadTimeout(15000);
                try (InputStream lIn = lConnection.getInputStream()) {
                    // Network pictures are decoded at full size with no sampling, then reduced by
                    // scaleDown.
                    return scaleDown(BitmapFactory.decodeStream(lIn));
                } finally {
                    lConnection.disconnect();
                }
            }
            String lPath = path.startsWith("file://") ? path.substring("file://".length()) : path;
            BitmapFactory.Options lBounds = new BitmapFactory.Options();
            lBounds.inJustDecodeBounds = true;
            // This pass reads only the dimensions into lBounds and allocates no pixels.
            BitmapFactory.decodeFile(lPath, lBounds);
            int lSample = 1;
            // The sample size doubles while the longer side divided by it exceeds 3200. Example:
            // 8000 px gives 8000 > 3200, then 4000 > 3200, then 2000, so the sample is 4 and about
            // 2000 px is decoded. scaleDown then brings that to 1600.
            while (Math.max(lBounds.outWidth, lBounds.outHeight) / lSample > MAX_PICTURE_SIDE * 2) {
                lSample *= 2;
            }
            BitmapFactory.Options lOptions = new BitmapFactory.Options();
            lOptions.inSampleSize = lSample;
            return scaleDown(BitmapFactory.decodeFile(lPath, lOptions));
        } catch (IOException | RuntimeException e) {
            L.e("ImageMarkActivity", e, "cannot read %s", path);
            return null;
        }
    }

    private static Bitmap scaleDown(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Example: 2000x1500 gives scale 0.8 and 1600x1200. Math.max(1, ...) keeps very thin sides
        // at least 1 px: 4000x1 becomes 1600x1, not 1600x0.
        int lLonger = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (lLonger <= MAX_PICTURE_SIDE) {
            // Pictures at or under the cap are returned as they are, never enlarged.
            return bitmap;
        }
        float lScale = (float) MAX_PICTURE_SIDE / lLonger;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * lScale)),
                Math.max(1, Math.round(bitmap.getHeight() * lScale)), true);
    }

    private void save() {
        // Disabled so repeated taps cannot start a second write; it is re-enabled only when
        // writing fails.
        mSaveBtn.setEnabled(false);
        // The bitmap and the target directory are taken on the main thread; the background task
        // only writes.
        final Bitmap lMarked = mHandWrite.getBitmap();
        final File lDir = new File(getFilesDir(), DIR_MARKED);
        new AsyncTask<Void, Void, File>() {
            @Override
            protected File doInBackground(Void... params) {
                return writeJpeg(lMarked, lDir);
            }

            @Override
            protected void onPostExecute(File file) {
                if (file == null) {
                    mSaveBtn.setEnabled(true);
                    Toast.Short(ImageMarkActivity.this, R.string.utils_image_mark_save_fail);
                    return;
                }
                // One intent serves as both the broadcast and the result data. A copy is
                // broadcast, so the intent kept as result data is a separate object.
                Intent lData = new Intent(ACTION_IMAGE_MARK_RESULT);
                lData.putExtra(ARG_OldImagePath, mImagePath);
                lData.putExtra(ARG_NewImagePath, file.getAbsolutePath());
                LocalBroadcastManager.getInstance(ImageMarkActivity.this).sendBroadcast(new Intent(lData));
                setResult(RESULT_OK, lData);
                finish();
            }
        }.execute();
    }

    static File writeJpeg(Bitmap bitmap, File dir) {
        // An existing directory is used as it is; one that cannot be created makes the save fail
        // with null.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The file name comes from the current time in milliseconds, for example
        // mark_<millis>.jpg, in the app's private files directory.
        File lFile = new File(dir, "mark_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream lOut = new FileOutputStream(lFile)) {
            // Quality 90 JPEG; a compress that reports false counts as a failed save.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, lOut)) {
                return null;
            }
            return lFile;
        } catch (IOException e) {
            L.e("ImageMarkActivity", e, "cannot write %s", lFile);
            return null;
        }
    }
}
