/*
 * Keeps the picked photos as path-plus-thumbnail beans and redraws the whole grid from that list
 * after every change. initView must come first: it sets the column and maximum counts and creates
 * the add cell, which rebuild shows only once it exists. Picking goes through ImageModule asking
 * for at most the free slots; addImages and removeImage both rebuild the grid and then report the
 * new count to the listener.
 */
package com.welbelia.ecommerce.function.e_commerce.order.cv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.welbelia.ecommerce.R;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;

import java.util.ArrayList;

/**
 * Grid of the photos picked for a review or a refund request, followed by an "add" cell while
 * fewer than the maximum are picked. Tapping "add" opens the gallery/camera picker; tapping a
 * photo removes it. The listener hears the new count after each change.
 */
public class MultiImageCv extends GridLayout {

    /**
     * Defaults used until initView replaces them; mMaxCount caps both the picker request and
     * addImages.
     */
    private int mSpanCount = 3;
    private int mMaxCount = 3;
    /**
     * The only record of what was picked; getImageBeans hands out this same list, so a caller
     * changing it skips both the rebuild and the count callback.
     */
    private final ArrayList<ImageBean> mImageBeans = new ArrayList<>();
    private ImageView mAddImageView;
    private Listener mListener;

    public MultiImageCv(Context context) {
        super(context);
    }

    public MultiImageCv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiImageCv(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param spanCount cells a row
     * @param maxCount  most photos that can be picked
     */
    public void initView(int spanCount, int maxCount) {
        mSpanCount = spanCount;
        mMaxCount = maxCount;
        setColumnCount(spanCount);
        mAddImageView = new ImageView(getContext());
        mAddImageView.setImageResource(R.drawable.ec_add_image);
        mAddImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mAddImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImages();
            }
        });
        rebuild();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * The local paths of the picked photos, in picking order.
     */
    public ArrayList<String> getLocalBitmapPathList() {
        ArrayList<String> lPaths = new ArrayList<>();
        for (ImageBean lImageBean : mImageBeans) {
            lPaths.add(lImageBean.getLocalPath());
        }
        return lPaths;
    }

    public ArrayList<ImageBean> getImageBeans() {
        return mImageBeans;
    }

    private void pickImages() {
        // With a maximum of 3 and 1 photo picked, the picker may select 2; at 3 or more nothing
        // opens.
        int lSurplus = mMaxCount - mImageBeans.size();
        if (lSurplus <= 0) {
            return;
        }
        ImageModule.getInstance()
                .createMultiImagesPickerBuilder(getContext(), new ImageModule.MultiPagerPicker() {
                    @Override
                    public void onImagePickSucc(ArrayList<String> resultList) {
                        addImages(resultList);
                    }
                })
                .setSelectCount(lSurplus)
                .startPick();
    }

    /**
     * Adds photos by their local paths, up to the maximum.
     */
    public void addImages(ArrayList<String> localPaths) {
        // A null result adds nothing and fires no callback.
        if (localPaths == null) {
            return;
        }
        for (String lPath : localPaths) {
            // Checked for each path, so extra paths are dropped: at 2 of 3 with two paths given,
            // only the first is added.
            if (mImageBeans.size() >= mMaxCount) {
                break;
            }
            // Thumbnails are decoded here on the calling thread, one file at a time; a file that
            // cannot be decoded gives a null bitmap and an empty cell.
            mImageBeans.add(new ImageBean(lPath, decodeThumbnail(lPath)));
        }
        rebuild();
        notifyCountChanged();
    }

    public void removeImage(int position) {
        if (position < 0 || position >= mImageBeans.size()) {
            return;
        }
        // Later photos shift down one index; the rebuild that follows recreates every click
        // listener with its new position.
        mImageBeans.remove(position);
        rebuild();
        notifyCountChanged();
    }

    private void notifyCountChanged() {
        if (mListener != null) {
            mListener.onImageCntChange(mImageBeans.size());
        }
    }

    private void rebuild() {
        // Every cell is recreated rather than updated, which keeps each cell's captured position
        // in step with the list.
        removeAllViews();
        int lCellSize = getCellSize();
        for (int i = 0; i < mImageBeans.size(); i++) {
            final int lPosition = i;
            ImageView lImageView = new ImageView(getContext());
            lImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            lImageView.setImageBitmap(mImageBeans.get(i).getBitmap());
            lImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeImage(lPosition);
                }
            });
            addView(lImageView, createCellParams(lCellSize));
        }
        // The add cell is null before initView and is left out once the maximum is reached.
        if (mAddImageView != null && mImageBeans.size() < mMaxCount) {
            addView(mAddImageView, createCellParams(lCellSize));
        }
    }

    private LayoutParams createCellParams(int cellSize) {
        LayoutParams lParams = new LayoutParams();
        lParams.width = cellSize;
        lParams.height = cellSize;
        // A twentieth of the cell on each side, e.g. 10 px for a 200 px cell.
        int lMargin = cellSize / 20;
        lParams.setMargins(lMargin, lMargin, lMargin, lMargin);
        return lParams;
    }

    private int getCellSize() {
        // Before the first layout the width is still 0, so the screen width stands in.
        int lWidth = getWidth();
        if (lWidth == 0) {
            DisplayMetrics lMetrics = getResources().getDisplayMetrics();
            lWidth = lMetrics.widthPixels;
        }
        // Width per column minus a fortieth of the width for the margins: 1080 px over 3 columns
        // gives 360 - 27 = 333 px. The max calls keep a zero span count from dividing by zero and
        // the size from dropping below 1.
        return Math.max(1, lWidth / Math.max(1, mSpanCount) - lWidth / 40);
    }

    /**
     * A small copy of the photo for the grid, so big camera pictures do not fill the memory.
     */
    private Bitmap decodeThumbnail(String path) {
        BitmapFactory.Options lOptions = new BitmapFactory.Options();
        // This pass reads only the picture's size without allocating its pixels.
        lOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, lOptions);
        int lSample = 1;
        int lLongest = Math.max(lOptions.outWidth, lOptions.outHeight);
        // Doubles the sample until the longest side fits in 400 px: a 4000 px side goes 4000,
        // 2000, 1000, 500, 250, ending at sample 16. An unreadable file reports -1 and keeps
        // sample 1.
        while (lLongest / lSample > 400) {
            lSample *= 2;
        }
        // A fresh Options object, so inJustDecodeBounds is off for the real decode.
        lOptions = new BitmapFactory.Options();
        lOptions.inSampleSize = lSample;
        return BitmapFactory.decodeFile(path, lOptions);
    }

    public interface Listener {
        void onImageCntChange(int count);
    }

    /**
     * One picked photo: its local path and the thumbnail shown.
     */
    public static class ImageBean {
        private final String mLocalPath;
        private final Bitmap mBitmap;

        public ImageBean(String localPath, Bitmap bitmap) {
            mLocalPath = localPath;
            mBitmap = bitmap;
        }

        public String getLocalPath() {
            return mLocalPath;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }
    }
}
