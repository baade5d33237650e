/*
 * Runs the uploads one at a time. startUpload copies the path list and resets state. uploadNext
 * compresses the image whose index equals the number of URLs collected so far and hands it to the
 * subclass. The subclass's success callback appends the URL and loops back into uploadNext. The
 * size of mImageUrlList is the only cursor, so results are accepted strictly in order and a
 * callback for any other index is dropped. mIsFinished makes callbacks that arrive after
 * completion or failure do nothing.
 */
package com.welbelia.mainland.publibs.imagemodule;

import android.content.Context;

import java.util.ArrayList;

/**
 * 逐張上傳本地圖片：每張圖片壓縮後交給子類的 {@link #req2UploadImg(BitmapReq)} 上傳，
 * 子類在上傳結束時調用 {@link #afterReqSucc(BitmapReq, String)} 或 {@link #afterReqFail(BitmapReq)}。
 * 全部成功後回調 {@link Listener#onUploadAllDone(ArrayList)}，圖片地址按輸入順序排列；
 * 任何一張失敗即停止並回調 {@link Listener#onUploadFail(int)}。
 */
public abstract class MultiImageUploader {

    /**
     * 圖片文件不能讀取或解碼
     */
    public static final int FAIL_CODE_READ_IMAGE = 1;
    /**
     * 上傳請求失敗
     */
    public static final int FAIL_CODE_UPLOAD = 2;

    private final Context mContext;
    private Listener mListener;
    private ArrayList<String> mLocalPathList;
    private ArrayList<String> mImageUrlList;
    private boolean mIsFinished;

    public MultiImageUploader(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public MultiImageUploader setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 開始上傳。沒有圖片時立即回調 onUploadAllDone(空列表)。
     *
     * @param localPathList 本地圖片路徑
     */
    public void startUpload(ArrayList<String> localPathList) {
        // Copying the list keeps later changes by the caller from shifting indices mid-batch. A
        // null list becomes empty, so uploadNext reports an empty result at once.
        mLocalPathList = localPathList == null ? new ArrayList<String>() : new ArrayList<>(localPathList);
        mImageUrlList = new ArrayList<>();
        mIsFinished = false;
        uploadNext();
    }

    private void uploadNext() {
        // Example: with three paths and two URLs stored, lIndex is 2 and the third path is
        // compressed. With three URLs stored, it equals the path count and the batch completes.
        int lIndex = mImageUrlList.size();
        if (lIndex >= mLocalPathList.size()) {
            mIsFinished = true;
            if (mListener != null) {
                // A copy is handed out, so the listener cannot change the list that serves as the
                // cursor.
                mListener.onUploadAllDone(new ArrayList<>(mImageUrlList));
            }
            return;
        }
        String lPath = mLocalPathList.get(lIndex);
        byte[] lBytes;
        try {
            lBytes = ImageModule.compressImageFile(lPath);
        } catch (RuntimeException e) {
            e.printStackTrace();
            fail(FAIL_CODE_READ_IMAGE);
            return;
        }
        req2UploadImg(new BitmapReq(lIndex, lBytes));
    }

    /**
     * 上傳一張圖片，結束時必須調用 afterReqSucc 或 afterReqFail
     */
    protected abstract void req2UploadImg(BitmapReq bitmapReq);

    /**
     * 一張圖片上傳成功
     *
     * @param imgUrl 服務器上的圖片地址
     */
    protected void afterReqSucc(BitmapReq bitmapReq, String imgUrl) {
        // Example: once index 1 is accepted the size is 2, so a second success for index 1 is
        // ignored and its URL is never added twice.
        if (mIsFinished || bitmapReq.getIndex() != mImageUrlList.size()) {
            return;
        }
        mImageUrlList.add(imgUrl);
        if (mListener != null) {
            mListener.onUploadSingleSucc(bitmapReq.getIndex(), imgUrl);
        }
        // If the subclass calls this synchronously from req2UploadImg, the next compression and
        // upload start inside the same call stack.
        uploadNext();
    }

    /**
     * 一張圖片上傳失敗，整批停止
     */
    protected void afterReqFail(BitmapReq bitmapReq) {
        if (mIsFinished || bitmapReq.getIndex() != mImageUrlList.size()) {
            return;
        }
        fail(FAIL_CODE_UPLOAD);
    }

    private void fail(int failCode) {
        // Set before the listener runs, so any later afterReqSucc or afterReqFail for this batch
        // is ignored.
        mIsFinished = true;
        if (mListener != null) {
            mListener.onUploadFail(failCode);
        }
    }

    /**
     * 一張待上傳的圖片
     */
    public static class BitmapReq {
        private final int mIndex;
        private final byte[] mByteArray;

        public BitmapReq(int index, byte[] byteArray) {
            mIndex = index;
            mByteArray = byteArray;
        }

        /**
         * 在startUpload列表中的下標
         */
        public int getIndex() {
            return mIndex;
        }

        /**
         * 壓縮後的JPEG數據
         */
        public byte[] getByteArray() {
            return mByteArray;
        }
    }

    /**
     * 上傳結果
     */
    public static abstract class Listener {

        /**
         * 全部上傳成功
         *
         * @param imageUrlList 服務器圖片地址，與輸入順序相同
         */
        public abstract void onUploadAllDone(ArrayList<String> imageUrlList);

        /**
         * 上傳失敗
         *
         * @param failcode FAIL_CODE_READ_IMAGE 或 FAIL_CODE_UPLOAD
         */
        public abstract void onUploadFail(int failcode);

        /**
         * 一張圖片上傳成功；需要逐張處理時覆寫
         *
         * @param index  圖片下標
         * @param imgUrl 服務器圖片地址
         */
        public void onUploadSingleSucc(int index, String imgUrl) {
        }
    }
}
