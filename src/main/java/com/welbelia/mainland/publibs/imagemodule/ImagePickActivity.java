/*
 * A screen-less Activity that runs one pick request. It reads the request from its intent and,
 * when the camera is offered, shows a camera-or-gallery chooser. It starts the matching system
 * activity and, in onActivityResult, copies or saves each image into cache/image_pick. In crop
 * mode it then replaces the first file with a centered square. finishWithResult always ends the
 * request: an empty or null list means cancel, and the paths go to ImageModule.deliverPickResult
 * under the id the caller registered.
 */
package com.welbelia.mainland.publibs.imagemodule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.welbelia.mainland.publibs.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 選圖頁面（無界面）：從相冊選取或拍照，把圖片複製到app的緩存目錄，
 * 裁剪模式下裁成居中的正方形，再把文件路徑交回 ImageModule 回調調用者。
 */
public class ImagePickActivity extends Activity {

    /**
     * Intent extra keys written by newIntent and read back in onCreate.
     */
    private static final String EXTRA_REQUEST_ID = "EXTRA_REQUEST_ID";
    private static final String EXTRA_MULTI_MODE = "EXTRA_MULTI_MODE";
    private static final String EXTRA_SELECT_COUNT = "EXTRA_SELECT_COUNT";
    private static final String EXTRA_CROP_MODE = "EXTRA_CROP_MODE";
    private static final String EXTRA_SHOW_CAMERA = "EXTRA_SHOW_CAMERA";

    /**
     * These request codes let onActivityResult tell a gallery result from a camera result.
     */
    private static final int REQUEST_CODE_GALLERY = 1;
    private static final int REQUEST_CODE_CAMERA = 2;

    /**
     * 緩存目錄下存放選中圖片的子目錄
     */
    public static final String PICK_DIR_NAME = "image_pick";

    private int mRequestId;
    private boolean mMultiMode;
    private int mSelectCount;
    private boolean mCropMode;
    /**
     * Set on the first finishWithResult, so the result is delivered at most once even if several
     * paths end in a finish.
     */
    private boolean mDelivered;

    /**
     * PickerBuilder.startPick builds its intent here, with the id it has just registered.
     */
    static Intent newIntent(Context context, int requestId, boolean multiMode, int selectCount, boolean cropMode, boolean showCamera) {
        Intent lIntent = new Intent(context, ImagePickActivity.class);
        lIntent.putExtra(EXTRA_REQUEST_ID, requestId);
        lIntent.putExtra(EXTRA_MULTI_MODE, multiMode);
        lIntent.putExtra(EXTRA_SELECT_COUNT, selectCount);
        lIntent.putExtra(EXTRA_CROP_MODE, cropMode);
        lIntent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        return lIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent lIntent = getIntent();
        // 0 is never a registered id, so a missing extra makes the later delivery a no-op.
        mRequestId = lIntent.getIntExtra(EXTRA_REQUEST_ID, 0);
        mMultiMode = lIntent.getBooleanExtra(EXTRA_MULTI_MODE, false);
        // Clamped again here, so the cap used in onActivityResult is at least 1.
        mSelectCount = Math.max(1, lIntent.getIntExtra(EXTRA_SELECT_COUNT, 1));
        mCropMode = lIntent.getBooleanExtra(EXTRA_CROP_MODE, false);
        boolean lShowCamera = lIntent.getBooleanExtra(EXTRA_SHOW_CAMERA, false);

        // 重建時（例如從相機返回後）不再重新打開選擇
        if (savedInstanceState != null) {
            // The fields above are read from the intent again on every creation, because they are
            // not kept in the saved state.
            return;
        }
        if (lShowCamera) {
            showSourceChooser();
        } else {
            startGallery();
        }
    }

    private void showSourceChooser() {
        // Camera comes first so that index 0 in the click handler means camera and any other index
        // means gallery.
        CharSequence[] lItems = {getString(R.string.module_image_pick_camera), getString(R.string.module_image_pick_gallery)};
        new AlertDialog.Builder(this)
                .setItems(lItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            startCamera();
                        } else {
                            startGallery();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Dismissing the chooser counts as a cancel, which clears the pending
                        // request without a callback.
                        finishWithResult(null);
                    }
                })
                .show();
    }

    private void startGallery() {
        Intent lIntent = new Intent(Intent.ACTION_GET_CONTENT);
        lIntent.setType("image/*");
        lIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // The system picker may ignore the limit, so onActivityResult still caps how many files
        // are copied.
        if (mMultiMode && mSelectCount > 1) {
            lIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        startForResultOrFinish(lIntent, REQUEST_CODE_GALLERY);
    }

    private void startCamera() {
        startForResultOrFinish(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA);
    }

    private void startForResultOrFinish(Intent intent, int requestCode) {
        // When no app can handle the intent, the request is closed as cancelled instead of leaving
        // the activity open.
        if (intent.resolveActivity(getPackageManager()) == null) {
            finishWithResult(null);
            return;
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> lPaths = new ArrayList<>();
        // A cancelled result, or one with no data, leaves the list empty, and deliverPickResult
        // treats that as a cancel.
        if (resultCode == RESULT_OK && data != null) {
            try {
                if (requestCode == REQUEST_CODE_GALLERY) {
                    for (Uri lUri : getPickedUris(data)) {
                        // With a limit of 5 and 8 images picked, only the first 5 are copied.
                        if (lPaths.size() >= mSelectCount) {
                            break;
                        }
                        lPaths.add(copyToPickDir(lUri));
                    }
                } else if (requestCode == REQUEST_CODE_CAMERA) {
                    Bundle lExtras = data.getExtras();
                    // Without an output Uri, the camera returns a small Bitmap in the "data"
                    // extra. A returned content Uri is used as a fallback.
                    Object lPhoto = lExtras == null ? null : lExtras.get("data");
                    if (lPhoto instanceof Bitmap) {
                        lPaths.add(saveToPickDir((Bitmap) lPhoto));
                    } else if (data.getData() != null) {
                        lPaths.add(copyToPickDir(data.getData()));
                    }
                }
                if (mCropMode && !lPaths.isEmpty()) {
                    // Only the first path is cropped; the cropped file replaces it in the list,
                    // and the uncropped copy stays in the directory.
                    lPaths.set(0, cropToSquare(lPaths.get(0)));
                }
            } catch (IOException e) {
                e.printStackTrace();
                // One failed copy discards everything, so the caller gets either all the files or
                // nothing.
                lPaths.clear();
            }
        }
        finishWithResult(lPaths);
    }

    private ArrayList<Uri> getPickedUris(Intent data) {
        ArrayList<Uri> lUris = new ArrayList<>();
        // Multi-selection results arrive as ClipData. A single pick usually comes only through
        // getData, which is used when ClipData yields no Uri.
        ClipData lClipData = data.getClipData();
        if (lClipData != null) {
            for (int i = 0; i < lClipData.getItemCount(); i++) {
                Uri lUri = lClipData.getItemAt(i).getUri();
                if (lUri != null) {
                    lUris.add(lUri);
                }
            }
        }
        if (lUris.isEmpty() && data.getData() != null) {
            lUris.add(data.getData());
        }
        return lUris;
    }

    private File newPickFile() throws IOException {
        File lDir = new File(getCacheDir(), PICK_DIR_NAME);
        if (!lDir.exists() && !lDir.mkdirs()) {
            throw new IOException("不能創建目錄 " + lDir);
        }
        // createTempFile gives a unique name for each call, so repeated picks never overwrite
        // earlier files.
        return File.createTempFile("pick_", ".jpg", lDir);
    }

    /**
     * Copies raw bytes, so the file keeps the source's original encoding even though its name ends
     * in .jpg.
     */
    private String copyToPickDir(Uri uri) throws IOException {
        File lFile = newPickFile();
        InputStream lIn = getContentResolver().openInputStream(uri);
        if (lIn == null) {
            throw new IOException("不能讀取 " + uri);
        }
        OutputStream lOut = new FileOutputStream(lFile);
        try {
            byte[] lBuffer = new byte[8192];
            int lLen;
            while ((lLen = lIn.read(lBuffer)) != -1) {
                lOut.write(lBuffer, 0, lLen);
            }
        } finally {
            lIn.close();
            lOut.close();
        }
        return lFile.getAbsolutePath();
    }

    private String saveToPickDir(Bitmap bitmap) throws IOException {
        File lFile = newPickFile();
        OutputStream lOut = new FileOutputStream(lFile);
        try {
            // Quality 100 keeps the camera image as intact as JPEG allows; ImageModule compresses
            // it again before upload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, lOut);
        } finally {
            lOut.close();
        }
        return lFile.getAbsolutePath();
    }

    /**
     * 裁出居中的最大正方形，另存為新文件
     */
    private String cropToSquare(String path) throws IOException {
        Bitmap lSource = BitmapFactory.decodeFile(path);
        if (lSource == null) {
            throw new IOException("不是可解碼的圖片: " + path);
        }
        int lSide = Math.min(lSource.getWidth(), lSource.getHeight());
        // A 4000x3000 source gives a 3000-pixel side taken from x = 500, y = 0.
        Bitmap lSquare = Bitmap.createBitmap(lSource, (lSource.getWidth() - lSide) / 2, (lSource.getHeight() - lSide) / 2, lSide, lSide);
        String lResult = saveToPickDir(lSquare);
        // createBitmap can return the source itself when the region covers the whole image, so it
        // is recycled only when it is a separate bitmap.
        if (lSquare != lSource) {
            lSquare.recycle();
        }
        lSource.recycle();
        return lResult;
    }

    private void finishWithResult(ArrayList<String> paths) {
        if (!mDelivered) {
            mDelivered = true;
            ImageModule.deliverPickResult(mRequestId, paths);
        }
        // The activity always finishes, even when the result was already delivered.
        finish();
    }
}
