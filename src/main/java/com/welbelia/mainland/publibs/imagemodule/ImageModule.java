/*
 * Shared image services: starting the picker, opening the full-screen preview and uploading
 * batches. The preview uses instance flags on a singleton, which showMultiImagePreviewPage reads
 * once and then resets. Picking goes through a static registry: startPick stores the caller's
 * callback under a new id and passes the id to ImagePickActivity. The activity hands its file
 * paths back to deliverPickResult, which removes the entry and calls the callback. Uploading
 * compresses each file, sends it on its own thread and zips the results back into input order.
 */
package com.welbelia.mainland.publibs.imagemodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welbelia.mainland.publibs.imagemodule.uploadImgs.UploadMultiImageCallback;
import com.welbelia.mainland.publibs.widget.image_viewpager.ZoomPictureActivity;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;

import org.joda.time.DateTime;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

/**
 * 圖片模組：選擇圖片（相冊、拍照、裁剪）、全屏預覽多張圖片、批量上傳圖片。
 * <p>
 * 預覽選項（setShowOriginalImage、setShowLongClickMenu、setLongClickEnable、showImgPagerIndicator）
 * 只對緊接着的一次預覽生效，預覽後恢復默認值。
 */
public class ImageModule {

    /**
     * 上傳前圖片長邊的最大像素
     */
    public static final int UPLOAD_IMAGE_MAX_SIDE = 1280;
    /**
     * 上傳的JPEG質量
     */
    public static final int UPLOAD_IMAGE_JPEG_QUALITY = 30;

    /**
     * Created lazily by getInstance. The constructor is public as well, so a separately built
     * instance keeps its own preview flags.
     */
    private static ImageModule sInstance;

    /**
     * 正在進行的選圖請求，由 ImagePickActivity 按id取回
     */
    private static final SparseArray<Object> sPendingPickers = new SparseArray<>();
    /**
     * Ids start at 1 and only grow, so the 0 that ImagePickActivity reads when its id extra is
     * missing never matches a pending entry.
     */
    private static int sNextPickRequestId = 1;

    /**
     * These preview flags are shared by every caller of the singleton until the next preview
     * resets them.
     */
    private boolean mShowOriginalImage;
    private boolean mShowLongClickMenu;
    private boolean mLongClickEnable;
    private boolean mShowImgPagerIndicator;
    private ArrayList<String> mImgTitleList;

    /**
     * Synchronized so that two threads calling it first cannot create two instances.
     */
    public static synchronized ImageModule getInstance() {
        if (sInstance == null) {
            sInstance = new ImageModule();
        }
        return sInstance;
    }

    public ImageModule() {
        resetPreviewOptions();
    }

    /**
     * Defaults: the long-click menu and long press are on, and original-size loading, the page
     * indicator and titles are off.
     */
    private void resetPreviewOptions() {
        mShowOriginalImage = false;
        mShowLongClickMenu = true;
        mLongClickEnable = true;
        mShowImgPagerIndicator = false;
        mImgTitleList = null;
    }

    // ------------------------------------------------ 預覽 ------------------------------------------------

    /**
     * 預覽時載入原圖（不按屏幕尺寸縮小），用於需要看清細節的圖，例如平面圖
     */
    public ImageModule setShowOriginalImage(boolean showOriginalImage) {
        mShowOriginalImage = showOriginalImage;
        return this;
    }

    /**
     * 預覽時長按是否彈出菜單（保存圖片）
     */
    public ImageModule setShowLongClickMenu(boolean showLongClickMenu) {
        mShowLongClickMenu = showLongClickMenu;
        return this;
    }

    /**
     * 預覽時是否響應長按
     */
    public ImageModule setLongClickEnable(boolean longClickEnable) {
        mLongClickEnable = longClickEnable;
        return this;
    }

    /**
     * 預覽時是否顯示 "當前/總數" 頁碼
     */
    public ImageModule showImgPagerIndicator(boolean show) {
        mShowImgPagerIndicator = show;
        return this;
    }

    /**
     * 預覽時每張圖片的標題，下標與圖片列表對應
     */
    public ImageModule setImgTitleList(ArrayList<String> imgTitleList) {
        mImgTitleList = imgTitleList;
        return this;
    }

    /**
     * 全屏預覽多張圖片
     *
     * @param imageList 圖片地址（網址、本地路徑、file://、drawable://）
     * @param index     首先顯示的圖片下標
     */
    public void showMultiImagePreviewPage(Context context, List<String> imageList, int index) {
        if (imageList == null || imageList.isEmpty()) {
            // Resets even when nothing is shown, so options set for a skipped preview do not carry
            // over to the next one.
            resetPreviewOptions();
            return;
        }
        ArrayList<String> lUrls = new ArrayList<>();
        for (String lImage : imageList) {
            lUrls.add(toImageUri(lImage));
        }
        // Clamps the start page: with 3 images, index 5 becomes 2 and index -1 becomes 0.
        int lIndex = Math.max(0, Math.min(index, lUrls.size() - 1));
        Intent lIntent = ZoomPictureActivity.newIntent(context, lUrls, lIndex,
                mShowOriginalImage, mShowLongClickMenu && mLongClickEnable, mShowImgPagerIndicator, mImgTitleList);
        if (!(context instanceof Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context.
            lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(lIntent);
        resetPreviewOptions();
    }

    /**
     * 預覽以一個字符串傳來的圖片列表（網頁調用），從第一張開始。
     * 字符串可以是JSON數組（["a.jpg","b.jpg"]），或以逗號、豎線分隔的地址。
     */
    public void showMultiImagePreviewPage(Context context, String imageListStr) {
        showMultiImagePreviewPage(context, parseImageListStr(imageListStr), 0);
    }

    /**
     * 同 showMultiImagePreviewPage(context, imageList, index)
     */
    public void previewBigPictures_network(int index, List<String> imageList, Context context) {
        showMultiImagePreviewPage(context, imageList, index);
    }

    /**
     * 把圖片字符串拆成地址列表
     */
    @NonNull
    public static ArrayList<String> parseImageListStr(String imageListStr) {
        // "[\"a.jpg\",\"b.jpg\"]" parses as JSON into two items, and "a.jpg, b.jpg|c.jpg" splits
        // into three trimmed items. Blank items are dropped either way.
        ArrayList<String> lImages = new ArrayList<>();
        if (TextUtils.isEmpty(imageListStr)) {
            return lImages;
        }
        String lTrimmed = imageListStr.trim();
        if (lTrimmed.startsWith("[")) {
            try {
                String[] lArray = new Gson().fromJson(lTrimmed, String[].class);
                if (lArray != null) {
                    for (String lItem : lArray) {
                        if (!TextUtils.isEmpty(lItem)) {
                            lImages.add(lItem.trim());
                        }
                    }
                }
                // A JSON null yields an empty list here without falling back to splitting.
                return lImages;
            } catch (JsonSyntaxException e) {
                // A string that starts with "[" but fails JSON parsing falls through to splitting
                // on commas and vertical bars.
                e.printStackTrace();
            }
        }
        for (String lItem : lTrimmed.split("[,|]")) {
            if (!TextUtils.isEmpty(lItem.trim())) {
                lImages.add(lItem.trim());
            }
        }
        return lImages;
    }

    /**
     * drawable資源的圖片地址，可用於預覽和ImageLoader
     */
    public static String getDrawablePathUrl(int drawableResId) {
        return "drawable://" + drawableResId;
    }

    /**
     * 本地路徑轉成 file:// 地址，其他地址原樣返回
     */
    public static String toImageUri(String image) {
        if (image == null) {
            return "";
        }
        if (image.startsWith("/")) {
            return "file://" + image;
        }
        return image;
    }

    // ------------------------------------------------ 選圖 ------------------------------------------------

    /**
     * 選擇單張圖片，結果為圖片文件的Uri（file://）
     */
    public SingleImgPickerBuilder createSingleImgPickerBuilder(Context context, SingleImgPicker singleImgPicker) {
        return new SingleImgPickerBuilder(context, singleImgPicker);
    }

    /**
     * 選擇多張圖片，結果為本地文件路徑列表
     */
    public MultiImagesPickerBuilder createMultiImagesPickerBuilder(Context context, MultiPagerPicker multiPagerPicker) {
        return new MultiImagesPickerBuilder(context, multiPagerPicker);
    }

    /**
     * A static synchronized method locks ImageModule.class, which is the same lock
     * deliverPickResult takes, so registering and delivering never interleave.
     */
    private static synchronized int registerPicker(Object picker) {
        int lId = sNextPickRequestId++;
        sPendingPickers.put(lId, picker);
        return lId;
    }

    /**
     * ImagePickActivity 選圖結束時調用；paths為空表示取消，不回調
     */
    static void deliverPickResult(int requestId, ArrayList<String> paths) {
        Object lPicker;
        // Reading and removing under one lock means each id is delivered at most once, even if the
        // activity reports twice.
        synchronized (ImageModule.class) {
            lPicker = sPendingPickers.get(requestId);
            sPendingPickers.remove(requestId);
        }
        // A cancelled or failed pick still removes the entry, but calls no callback.
        if (lPicker == null || paths == null || paths.isEmpty()) {
            return;
        }
        if (lPicker instanceof SingleImgPicker) {
            ((SingleImgPicker) lPicker).onSingleImgPickSucc(Uri.fromFile(new File(paths.get(0))));
        } else if (lPicker instanceof MultiPagerPicker) {
            ((MultiPagerPicker) lPicker).onImagePickSucc(paths);
        }
    }

    /**
     * 單張選圖結果
     */
    public interface SingleImgPicker {
        /**
         * @param uri 選中（或拍攝、裁剪後）的圖片文件，uri.getPath()為文件路徑
         */
        void onSingleImgPickSucc(Uri uri);
    }

    /**
     * 多張選圖結果
     */
    public interface MultiPagerPicker {
        /**
         * @param imagePathList 選中圖片的本地文件路徑
         */
        void onImagePickSucc(ArrayList<String> imagePathList);
    }

    /**
     * 選圖設置，startPick打開選圖頁面
     */
    public static abstract class PickerBuilder<B extends PickerBuilder<B>> {
        /**
         * The self-type parameter lets the shared setters return the concrete builder, so calls
         * can be chained before startPick.
         */
        protected final Context mContext;
        protected int mSelectCount = 1;
        protected boolean mShowCamera;
        protected boolean mCropMode;
        protected boolean mMultiMode;

        PickerBuilder(Context context) {
            mContext = context;
        }

        protected abstract B self();

        protected abstract Object getPicker();

        /**
         * 最多可選的張數
         */
        public B setSelectCount(int selectCount) {
            // At least one image, so a zero or negative request still lets the user pick.
            mSelectCount = Math.max(1, selectCount);
            return self();
        }

        /**
         * 是否提供拍照
         */
        public B setShowCamera(boolean showCamera) {
            mShowCamera = showCamera;
            return self();
        }

        /**
         * 打開選圖頁面，選擇結束後回調picker
         */
        public void startPick() {
            // Registers first so the id exists before the activity starts. Each call adds a new
            // entry, which holds the callback until ImagePickActivity delivers a result.
            int lRequestId = registerPicker(getPicker());
            Intent lIntent = ImagePickActivity.newIntent(mContext, lRequestId, mMultiMode, mSelectCount, mCropMode, mShowCamera);
            if (!(mContext instanceof Activity)) {
                lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(lIntent);
        }
    }

    public static class SingleImgPickerBuilder extends PickerBuilder<SingleImgPickerBuilder> {
        private final SingleImgPicker mSingleImgPicker;

        SingleImgPickerBuilder(Context context, SingleImgPicker singleImgPicker) {
            super(context);
            mSingleImgPicker = singleImgPicker;
        }

        /**
         * 只選一張，不裁剪
         */
        public SingleImgPickerBuilder setSingleChooseMode() {
            // Leaves mCropMode as it is, so calling this after setSingleChooseAndCutMode does not
            // turn cropping off.
            mMultiMode = false;
            return this;
        }

        /**
         * 選一張並裁剪成正方形（例如頭像）
         */
        public SingleImgPickerBuilder setSingleChooseAndCutMode() {
            mMultiMode = false;
            // ImagePickActivity crops only the first returned path, which is the only one a single
            // picker receives.
            mCropMode = true;
            return this;
        }

        @Override
        protected SingleImgPickerBuilder self() {
            return this;
        }

        @Override
        protected Object getPicker() {
            return mSingleImgPicker;
        }
    }

    public static class MultiImagesPickerBuilder extends PickerBuilder<MultiImagesPickerBuilder> {
        private final MultiPagerPicker mMultiPagerPicker;

        MultiImagesPickerBuilder(Context context, MultiPagerPicker multiPagerPicker) {
            super(context);
            mMultiPagerPicker = multiPagerPicker;
            // Multi mode lets the gallery allow several selections when the count is above 1.
            mMultiMode = true;
        }

        @Override
        protected MultiImagesPickerBuilder self() {
            return this;
        }

        @Override
        protected Object getPicker() {
            return mMultiPagerPicker;
        }
    }

    // ------------------------------------------------ 上傳 ------------------------------------------------

    /**
     * 批量上傳本地圖片。每張圖片縮小、壓縮成JPEG後，由callback創建上傳請求，各自在新線程上傳；
     * 全部成功後按輸入順序發出resultObjConvertFunc轉換的結果，任何一張失敗則整體失敗。
     *
     * @param fileImageStrList     本地圖片路徑
     * @param resultObjConvertFunc 把一張圖片的上傳結果（ResultData）轉成所需對象，在主線程調用
     */
    public <T> Observable<ArrayList<T>> uploadMutilImages(@NonNull Context context,
                                                          final ServerOption serverOption,
                                                          final UploadMultiImageCallback uploadMultiImageCallback,
                                                          @NonNull List<String> fileImageStrList,
                                                          final Func1<String, T> resultObjConvertFunc) {
        // The application context is what the uploads keep, so a long upload does not hold on to
        // an Activity.
        final Context lApplicationContext = context.getApplicationContext();
        if (fileImageStrList.isEmpty()) {
            // The early return makes sure an empty input still emits one empty list.
            return Observable.just(new ArrayList<T>());
        }
        // 同一批次共用一個時間戳，以 "#序號 " 區分，例如 "#0 1500000000000.jpg"
        final String lImageFileName = DateTime.now().getMillis() + ".jpg";
        ArrayList<Observable<T>> lObservables = new ArrayList<>();
        for (int i = 0; i < fileImageStrList.size(); i++) {
            final String lImgPath = fileImageStrList.get(i);
            final String lImgName = "#" + i + " " + lImageFileName;
            Observable<T> lObservable = Observable
                    .fromCallable(new Callable<MultiImageInterfaces.UploadImageRequestable>() {
                        @Override
                        public MultiImageInterfaces.UploadImageRequestable call() throws Exception {
                            // Runs on the new thread chosen below. A decode failure or an
                            // exception from the callback becomes an error on this stream and
                            // fails the whole zip.
                            byte[] lImgBytes = compressImageFile(lImgPath);
                            return uploadMultiImageCallback.createUploadImageRequestable(lImgName, lImgBytes);
                        }
                    })
                    .flatMap(new Func1<MultiImageInterfaces.UploadImageRequestable, Observable<String>>() {
                        @Override
                        public Observable<String> call(MultiImageInterfaces.UploadImageRequestable requestable) {
                            return uploadImage(lApplicationContext, serverOption, requestable);
                        }
                    })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(resultObjConvertFunc);
            lObservables.add(lObservable);
        }
        // zip emits only after every image succeeds, and passes the results in the order of
        // lObservables, which matches the input order.
        return Observable.zip(lObservables, new FuncN<ArrayList<T>>() {
            @SuppressWarnings("unchecked")
            @Override
            public ArrayList<T> call(Object... args) {
                ArrayList<T> lResults = new ArrayList<>();
                for (Object lArg : args) {
                    // FuncN supplies Object arguments, so each one is cast back to T.
                    lResults.add((T) lArg);
                }
                return lResults;
            }
        });
    }

    /**
     * 上傳一張圖片，發出服務器返回的ResultData字符串
     */
    public static Observable<String> uploadImage(Context context, ServerOption serverOption, HttpRequestable requestable) {
        // The identity mapper passes the server's ResultData string through unchanged; it is
        // accepted only when it is non-null.
        ModelSource<String, HttpRequestable> lModelSource = new ModelSource<>(context, serverOption, requestable, new Func1<String, String>() {
            @Override
            public String call(String s) {
                return s;
            }
        });
        return lModelSource.setIsDataValidFun(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return s != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setIfThrowOutNetworkException(false)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }

    /**
     * 讀取本地圖片，長邊縮小到不超過 UPLOAD_IMAGE_MAX_SIDE，再壓縮成JPEG
     *
     * @throws IllegalArgumentException 文件不是可解碼的圖片
     */
    public static byte[] compressImageFile(String imagePath) {
        BitmapFactory.Options lBounds = new BitmapFactory.Options();
        // The first pass reads only the image size without allocating pixels. For an unreadable
        // file the size is -1, so the loop below does not run.
        lBounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, lBounds);
        int lSampleSize = 1;
        int lLongSide = Math.max(lBounds.outWidth, lBounds.outHeight);
        // Doubles the sample size while halving again would still leave a side of at least 1280. A
        // 4000 px long side stops at 2 and decodes at about 2000 px.
        while (lLongSide / (lSampleSize * 2) >= UPLOAD_IMAGE_MAX_SIDE) {
            lSampleSize *= 2;
        }
        BitmapFactory.Options lOptions = new BitmapFactory.Options();
        lOptions.inSampleSize = lSampleSize;
        Bitmap lBitmap = BitmapFactory.decodeFile(imagePath, lOptions);
        // The second decode returns null when the file is not an image, which becomes the
        // documented IllegalArgumentException.
        if (lBitmap == null) {
            throw new IllegalArgumentException("不是可解碼的圖片: " + imagePath);
        }
        ByteArrayOutputStream lStream = new ByteArrayOutputStream();
        lBitmap.compress(Bitmap.CompressFormat.JPEG, UPLOAD_IMAGE_JPEG_QUALITY, lStream);
        // The bitmap is no longer needed once it is encoded, so its pixel memory is released right
        // away.
        lBitmap.recycle();
        return lStream.toByteArray();
    }
}
