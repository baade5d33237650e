/*
 * Keeps an ordered list of picture beans in mImages and shows it through an inner RecyclerView
 * adapter whose item count is the list size plus one add cell while below mMaxImageCnt. A tap on
 * the add cell offers camera or gallery and starts that intent through RxActivityResult. A
 * background task then decodes the result and writes a JPEG under the app's files folder, and the
 * main thread appends its path. Every add or remove refreshes the adapter and tells the count
 * listener, and the delete badge and picture taps read the holder's current position, so they act
 * on the right bean after earlier removals.
 */
package com.welbelia.utils.widget.multiImageView.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.utils.R;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.view.TouchImageView;
import com.welbelia.utils.widget.multiImageView.model.bean.MultiImageBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * Grid of pictures that the user adds (camera or gallery) and removes (the x in a picture's corner),
 * followed by an "add" cell while fewer than the maximum are picked. Picked pictures are copied to
 * JPEG files of the app, whose paths {@link #getLocalBitmapPathList()} returns. A tap on a picture
 * shows it full screen; subclasses may do something else ({@link #onImageClick}).
 * <p>
 * Call {@link #initView(int, int)} (columns, maximum pictures), {@link #setAddImgResId(int)} and
 * {@link #updateRv()} before use. The host must be a FragmentActivity.
 */
public class MultiImageLy extends LinearLayout {

    /** Told the number of pictures after each add or remove. */
    public interface onImageCntChangeListener {
        /**
         * Receives mImages.size() after the change, so 0 means the grid is now empty.
         */
        void onImageCntChange(int currentImageCnt);
    }

    /**
     * Sub-folder of Context.getFilesDir() where picked pictures are written as JPEG files.
     */
    private static final String DIR_PICKED = "multiImage";
    /**
     * Lower bound for the decoded longer side of a gallery pick: decode() halves only while the
     * result stays at or above it, so a source of 1600 px or more decodes to a longer side below
     * 3200.
     */
    private static final int MAX_PICTURE_SIDE = 1600;

    private RecyclerView mRecyclerView;
    /**
     * An inner, non-static adapter, so it reads mImages and mMaxImageCnt directly; it is created
     * as a field so that init() can attach it in the constructor.
     */
    private final ImageAdapter mAdapter = new ImageAdapter();
    private final List<MultiImageBean> mImages = new ArrayList<>();
    /**
     * Defaults used until initView replaces them; init() builds the first layout manager with this
     * span count of 3.
     */
    private int mSpanCount = 3;
    private int mMaxImageCnt = 9;
    /**
     * 0 means no resource was set; the add cell then shows the platform's add icon.
     */
    private int mAddImgResId;
    private onImageCntChangeListener mOnImageCntChangeListener;

    public MultiImageLy(Context context) {
        super(context);
        init(context);
    }

    public MultiImageLy(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiImageLy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all constructors: a vertical layout holding one full-width, wrap-height
     * RecyclerView. Nested scrolling is turned off so the grid does not take part in a parent's
     * nested scrolling.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, mSpanCount));
        mRecyclerView.setAdapter(mAdapter);
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param spanCount   pictures per row
     * @param maxImageCnt most pictures that can be added
     */
    public void initView(int spanCount, int maxImageCnt) {
        // Fewer than one column becomes one, and a negative maximum becomes zero, which hides the
        // add cell.
        mSpanCount = Math.max(1, spanCount);
        mMaxImageCnt = Math.max(0, maxImageCnt);
        // A new layout manager is needed because the first one was built with the default span
        // count.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), mSpanCount));
        // Drops pictures from the end until the list fits the new maximum; e.g. five pictures and
        // a maximum of 3 keep the first three. The adapter is not told here, so the change shows
        // after updateRv.
        while (mImages.size() > mMaxImageCnt) {
            mImages.remove(mImages.size() - 1);
        }
    }

    /** Picture of the "add" cell. */
    public void setAddImgResId(int addImgResId) {
        mAddImgResId = addImgResId;
    }

    public void setOnImageCntChangeListener(onImageCntChangeListener listener) {
        mOnImageCntChangeListener = listener;
    }

    /** Redraws the grid; pictures whose files are gone are dropped. */
    public void updateRv() {
        boolean lRemoved = false;
        // Walks backwards so that removing index i does not shift the entries that are still to be
        // checked.
        for (int i = mImages.size() - 1; i >= 0; i--) {
            String lPath = mImages.get(i).getLocalPath();
            if (lPath == null || !new File(lPath).isFile()) {
                mImages.remove(i);
                lRemoved = true;
            }
        }
        // Refreshes even when nothing was removed, which also redraws after initView or
        // setAddImgResId; the listener hears only when a picture was dropped.
        mAdapter.notifyDataSetChanged();
        if (lRemoved) {
            notifyImageCntChange();
        }
    }

    /** Paths of the picked pictures, in grid order. */
    public ArrayList<String> getLocalBitmapPathList() {
        // A new list on each call, so callers may change it without touching the grid.
        ArrayList<String> lPaths = new ArrayList<>();
        for (MultiImageBean lImage : mImages) {
            lPaths.add(lImage.getLocalPath());
        }
        return lPaths;
    }

    /** Adds a picture file (no-op when the grid is full). */
    protected void addImagePath(String path) {
        // A full grid ignores the path without notice; the file is not checked here, and updateRv
        // drops missing files later.
        if (path == null || mImages.size() >= mMaxImageCnt) {
            return;
        }
        // New beans start without a thumbnail; it is decoded when the cell is bound.
        mImages.add(new MultiImageBean(path));
        mAdapter.notifyDataSetChanged();
        notifyImageCntChange();
    }

    /** Puts newPath in the place of oldPath; returns whether oldPath was in the grid. */
    protected boolean replaceImagePath(String oldPath, String newPath) {
        for (int i = 0; i < mImages.size(); i++) {
            // Compares the stored path with equals and stops at the first match; the new bean
            // decodes its thumbnail again on rebind.
            if (mImages.get(i).getLocalPath().equals(oldPath)) {
                mImages.set(i, new MultiImageBean(newPath));
                // Only that cell is rebound, since the count and the add cell do not change.
                mAdapter.notifyItemChanged(i);
                return true;
            }
        }
        return false;
    }

    protected void removeImage(int position) {
        // Out-of-range positions are ignored, including RecyclerView.NO_POSITION (-1) from a
        // holder that is no longer bound.
        if (position >= 0 && position < mImages.size()) {
            mImages.remove(position);
            // A full refresh rather than an item removal, because the add cell may reappear once
            // the list drops below the maximum.
            mAdapter.notifyDataSetChanged();
            notifyImageCntChange();
        }
    }

    private void notifyImageCntChange() {
        if (mOnImageCntChangeListener != null) {
            mOnImageCntChangeListener.onImageCntChange(mImages.size());
        }
    }

    /** A tap on a picture: shows it full screen. */
    protected void onImageClick(int position, String path) {
        // Decodes the file at full size, unlike the thumbnail; an unreadable file makes the tap do
        // nothing.
        Bitmap lBitmap = BitmapFactory.decodeFile(path);
        if (lBitmap == null) {
            return;
        }
        final Dialog lDialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TouchImageView lImageView = new TouchImageView(getContext());
        lImageView.setImageBitmap(lBitmap);
        // A tap anywhere on the picture closes the full-screen dialog.
        lImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        });
        lDialog.setContentView(lImageView);
        lDialog.show();
    }

    /** A tap on the "add" cell: camera or gallery. */
    protected void onAddClick() {
        // The dialog and the activity result both need an Activity; a view whose context chain
        // holds none does nothing.
        final Activity lActivity = findActivity();
        if (lActivity == null) {
            return;
        }
        String[] lItems = {lActivity.getString(R.string.util_dialog_choose_camera),
                lActivity.getString(R.string.util_dialog_choose_photolibrary)};
        new AlertDialog.Builder(lActivity)
                .setTitle(R.string.util_dialog_choose_way_pick_image)
                .setItems(lItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the camera entry and item 1 the gallery, matching the order of
                        // lItems.
                        if (which == 0) {
                            // No output file is passed, so savePicked first looks for a bitmap in
                            // the result's data extra.
                            pick(lActivity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), true);
                        } else {
                            Intent lIntent = new Intent(Intent.ACTION_GET_CONTENT);
                            lIntent.setType("image/*");
                            // The openable category limits the choice to content that can be read
                            // as a stream, which decode() needs.
                            lIntent.addCategory(Intent.CATEGORY_OPENABLE);
                            pick(lActivity, lIntent, false);
                        }
                    }
                })
                .setNegativeButton(R.string.util_text_cancel, null)
                .show();
    }

    /**
     * Starts the intent and receives its result as an Rx callback. Only RESULT_OK with a non-null
     * data intent goes on to savePicked, so a cancelled pick is silent, while an error in the
     * stream is logged and toasted.
     */
    private void pick(final Activity activity, Intent intent, final boolean fromCamera) {
        RxActivityResult.on(activity).startIntent(intent).subscribe(new Action1<Result<Activity>>() {
            @Override
            public void call(Result<Activity> result) {
                if (result.resultCode() == Activity.RESULT_OK && result.data() != null) {
                    savePicked(activity, result.data(), fromCamera);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                L.e(MultiImageLy.this, throwable, "cannot pick a picture");
                Toast.Short(activity, R.string.utils_multi_image_pick_fail);
            }
        });
    }

    /** Copies the picked picture into a JPEG file of the app and adds it. */
    private void savePicked(final Context context, final Intent data, final boolean fromCamera) {
        // The folder is only named here; it is created, and decoding and writing run, in
        // doInBackground.
        final File lDir = new File(context.getFilesDir(), DIR_PICKED);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                Bitmap lBitmap = null;
                if (fromCamera) {
                    // A camera result may carry a bitmap under the data extra; anything else
                    // stored there is ignored.
                    Object lData = data.getExtras() == null ? null : data.getExtras().get("data");
                    if (lData instanceof Bitmap) {
                        lBitmap = (Bitmap) lData;
                    }
                }
                // Falls back to the returned content URI, which also covers a camera app that
                // returns a URI instead of a bitmap.
                if (lBitmap == null && data.getData() != null) {
                    lBitmap = decode(context, data.getData());
                }
                // A null from either step becomes the failure toast in onPostExecute.
                return lBitmap == null ? null : writeJpeg(lBitmap, lDir);
            }

            @Override
            protected void onPostExecute(String path) {
                if (path == null) {
                    Toast.Short(context, R.string.utils_multi_image_pick_fail);
                } else {
                    // Runs on the main thread, where the adapter may be touched; addImagePath
                    // still applies the maximum.
                    addImagePath(path);
                }
            }
        }.execute();
    }

    /**
     * Reads the stream twice, once for the bounds only and once for the pixels, because the first
     * stream is used up. Any IO or runtime error, or a null stream from the resolver, gives null.
     */
    private static Bitmap decode(Context context, Uri uri) {
        try {
            BitmapFactory.Options lBounds = new BitmapFactory.Options();
            lBounds.inJustDecodeBounds = true;
            InputStream lIn = context.getContentResolver().openInputStream(uri);
            if (lIn == null) {
                return null;
            }
            BitmapFactory.decodeStream(lIn, null, lBounds);
            lIn.close();
            int lSample = 1;
            // E.g. a 4000 px side: 4000 / 2 = 2000 is at least 1600, so lSample becomes 2; 4000 /
            // 4 = 1000 is not, so the picture decodes at 2000 px.
            while (Math.max(lBounds.outWidth, lBounds.outHeight) / (lSample * 2) >= MAX_PICTURE_SIDE) {
                lSample *= 2;
            }
            BitmapFactory.Options lOptions = new BitmapFactory.Options();
            lOptions.inSampleSize = lSample;
            lIn = context.getContentResolver().openInputStream(uri);
            if (lIn == null) {
                return null;
            }
            Bitmap lBitmap = BitmapFactory.decodeStream(lIn, null, lOptions);
            lIn.close();
            return lBitmap;
        } catch (IOException | RuntimeException e) {
            L.e("MultiImageLy", e, "cannot read %s", uri);
            return null;
        }
    }

    /**
     * Creates the folder when needed, then writes at JPEG quality 90; returns the absolute path,
     * or null when the folder, the stream or compress fails.
     */
    private static String writeJpeg(Bitmap bitmap, File dir) {
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The bitmap's hash code is added to the time, so two saves in one millisecond get
        // different names unless their hashes also match.
        File lFile = new File(dir, "img_" + System.currentTimeMillis() + "_" + bitmap.hashCode() + ".jpg");
        // try-with-resources closes the stream whether compress succeeds, fails or throws.
        try (OutputStream lOut = new FileOutputStream(lFile)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, lOut) ? lFile.getAbsolutePath() : null;
        } catch (IOException e) {
            L.e("MultiImageLy", e, "cannot write %s", lFile);
            return null;
        }
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found, so a themed or otherwise wrapped
     * context still reaches the host; a context that is not a wrapper ends the search with null.
     */
    protected Activity findActivity() {
        Context lContext = getContext();
        while (lContext instanceof ContextWrapper) {
            if (lContext instanceof Activity) {
                return (Activity) lContext;
            }
            lContext = ((ContextWrapper) lContext).getBaseContext();
        }
        return null;
    }

    /** Square cell: its height follows its width. */
    private static class SquareFrameLayout extends FrameLayout {
        SquareFrameLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passes the width spec as the height spec, so the cell measures as a square as wide
            // as its column.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    private static class CellHolder extends RecyclerView.ViewHolder {
        final ImageView mImageView;
        final TextView mDeleteTv;

        CellHolder(SquareFrameLayout cell, ImageView imageView, TextView deleteTv) {
            super(cell);
            mImageView = imageView;
            mDeleteTv = deleteTv;
        }
    }

    private class ImageAdapter extends RecyclerView.Adapter<CellHolder> {

        /**
         * True while there is room for another picture; with mMaxImageCnt 0 the add cell never
         * shows.
         */
        private boolean showsAddCell() {
            return mImages.size() < mMaxImageCnt;
        }

        @Override
        public int getItemCount() {
            // E.g. a maximum of 9 with 4 pictures gives 5 cells, the last being the add cell; with
            // 9 pictures there are exactly 9.
            return mImages.size() + (showsAddCell() ? 1 : 0);
        }

        @Override
        public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // All cells share one view type; a picture cell and the add cell differ only in what
            // onBindViewHolder sets.
            Context lContext = parent.getContext();
            float lDensity = lContext.getResources().getDisplayMetrics().density;
            // Padding and badge size are given in dp and converted to pixels at the device
            // density.
            int lPadding = (int) (4 * lDensity);
            SquareFrameLayout lCell = new SquareFrameLayout(lContext);
            lCell.setPadding(lPadding, lPadding, lPadding, lPadding);
            lCell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView lImageView = new ImageView(lContext);
            lImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            lCell.addView(lImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView lDeleteTv = new TextView(lContext);
            lDeleteTv.setText("\u00d7");
            lDeleteTv.setTextColor(Color.WHITE);
            lDeleteTv.setGravity(Gravity.CENTER);
            GradientDrawable lCircle = new GradientDrawable();
            lCircle.setShape(GradientDrawable.OVAL);
            lCircle.setColor(Color.parseColor("#CC333333"));
            lDeleteTv.setBackground(lCircle);
            int lSize = (int) (22 * lDensity);
            // The round badge sits in the cell's top end corner and is drawn over the picture
            // because it is added second.
            lCell.addView(lDeleteTv, new FrameLayout.LayoutParams(lSize, lSize, Gravity.TOP | Gravity.END));
            return new CellHolder(lCell, lImageView, lDeleteTv);
        }

        @Override
        public void onBindViewHolder(final CellHolder holder, int position) {
            // Positions below the list size are pictures; the single position after them is the
            // add cell.
            if (position < mImages.size()) {
                MultiImageBean lImage = mImages.get(position);
                // The thumbnail is decoded on first bind, on the UI thread; later binds reuse the
                // cached bitmap.
                holder.mImageView.setImageBitmap(lImage.getThumbnail());
                holder.mImageView.setBackgroundColor(Color.LTGRAY);
                holder.mDeleteTv.setVisibility(VISIBLE);
                holder.mDeleteTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when tapped, not when bound, so earlier removals do
                        // not make it delete the wrong picture.
                        removeImage(holder.getAdapterPosition());
                    }
                });
                holder.mImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int lPosition = holder.getAdapterPosition();
                        // Skips taps on a holder that is no longer bound, or whose position now
                        // belongs to the add cell.
                        if (lPosition >= 0 && lPosition < mImages.size()) {
                            onImageClick(lPosition, mImages.get(lPosition).getLocalPath());
                        }
                    }
                });
            } else {
                // Holders are recycled between picture cells and the add cell, so every property
                // set on the picture path is reset here.
                if (mAddImgResId != 0) {
                    holder.mImageView.setImageResource(mAddImgResId);
                } else {
                    holder.mImageView.setImageResource(android.R.drawable.ic_input_add);
                }
                holder.mImageView.setBackgroundColor(Color.TRANSPARENT);
                holder.mDeleteTv.setVisibility(GONE);
                // The listener is cleared too, so a recycled holder cannot remove a picture from
                // the add cell.
                holder.mDeleteTv.setOnClickListener(null);
                holder.mImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAddClick();
                    }
                });
            }
        }
    }
}
