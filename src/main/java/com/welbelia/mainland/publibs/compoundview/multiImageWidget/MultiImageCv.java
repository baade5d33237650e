/*
 * A RecyclerView grid that shows the local image paths the user has picked, plus one trailing
 * "add" cell while the count is below the limit. The "add" cell opens the ImageModule
 * multi-picker, asking only for the slots still free. The results are appended to
 * mLocalBitmapPathList. Tapping an image opens the full-screen preview, and a long press asks for
 * confirmation before removing it. Every add or remove goes through onImagesChanged, which redraws
 * the grid and reports the new count. initView must be called first, because it creates the layout
 * manager and the adapter.
 */
package com.welbelia.mainland.publibs.compoundview.multiImageWidget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welbelia.mainland.publibs.R;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.mainland.publibs.widget.image_viewpager.ImageViewPageAdapter;

import java.util.ArrayList;

/**
 * 多圖選擇格子：已選的本地圖片加一個"添加"格（未達上限時）。
 * 點"添加"打開選圖，點圖片全屏查看，長按圖片可刪除。圖片數量改變時回調 {@link Listener}。
 */
public class MultiImageCv extends RecyclerView {

    /**
     * Holds the only copy of the selected paths, in display order; the adapter, the picker
     * callback and the preview all read this list directly.
     */
    private final ArrayList<String> mLocalBitmapPathList = new ArrayList<>();
    /**
     * Defaults to 1 until initView sets it, and is never below 1, so the grid always has at least
     * one cell.
     */
    private int mMaxImageCount = 1;
    private Listener mListener;
    /**
     * Stays null until initView, which is why onImagesChanged checks it.
     */
    private ImageAdapter mAdapter;

    public MultiImageCv(Context context) {
        super(context);
    }

    public MultiImageCv(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiImageCv(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param spanCount     每行的格數
     * @param maxImageCount 最多可選的圖片數
     */
    public void initView(int spanCount, int maxImageCount) {
        // Clamped so a zero or negative limit still allows one image; for example, initView(3, 0)
        // gives a limit of 1.
        mMaxImageCount = Math.max(1, maxImageCount);
        setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        // Lets the grid size itself fully when placed inside another scrolling container, instead
        // of scrolling on its own.
        setNestedScrollingEnabled(false);
        mAdapter = new ImageAdapter();
        setAdapter(mAdapter);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * 已選圖片的本地路徑（副本）
     */
    public ArrayList<String> getLocalBitmapPathList() {
        // Returns a copy, so callers cannot change the grid's list without going through addImages
        // or removeImage.
        return new ArrayList<>(mLocalBitmapPathList);
    }

    private void addImages(ArrayList<String> paths) {
        for (String lPath : paths) {
            // Paths beyond the limit are dropped. With a limit of 9, 7 already chosen and 4
            // returned, only the first 2 are kept.
            if (mLocalBitmapPathList.size() >= mMaxImageCount) {
                break;
            }
            mLocalBitmapPathList.add(lPath);
        }
        // Runs even when nothing was added, so the listener may see an unchanged count.
        onImagesChanged();
    }

    private void removeImage(int position) {
        // Guards against stale or -1 positions that come from holder.getAdapterPosition at click
        // time.
        if (position >= 0 && position < mLocalBitmapPathList.size()) {
            mLocalBitmapPathList.remove(position);
            onImagesChanged();
        }
    }

    private void onImagesChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mListener != null) {
            mListener.onImageCntChange(mLocalBitmapPathList.size());
        }
    }

    private void pickImages() {
        // The number of free slots. With a limit of 9 and 4 chosen, the picker is asked for at
        // most 5.
        int lSurplus = mMaxImageCount - mLocalBitmapPathList.size();
        if (lSurplus <= 0) {
            return;
        }
        ImageModule.getInstance()
                .createMultiImagesPickerBuilder(getContext(), new ImageModule.MultiPagerPicker() {
                    @Override
                    public void onImagePickSucc(ArrayList<String> imagePathList) {
                        addImages(imagePathList);
                    }
                })
                .setSelectCount(lSurplus)
                .startPick();
    }

    /**
     * The position is captured when the long press happens, so the dialog removes the cell that
     * was pressed at that moment.
     */
    private void confirmRemoveImage(final int position) {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.module_multi_image_delete_confirm)
                .setPositiveButton(R.string.module_multi_image_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeImage(position);
                    }
                })
                .setNegativeButton(R.string.module_bottom_selector_cancel, null)
                .show();
    }

    /**
     * Image cells occupy positions 0 to size-1; the "add" cell, when present, is always the last
     * position.
     */
    private class ImageAdapter extends Adapter<ViewHolder> {
        private static final int TYPE_IMAGE = 0;
        private static final int TYPE_ADD = 1;

        @Override
        public int getItemCount() {
            int lCount = mLocalBitmapPathList.size();
            // A limit of 3 with 2 images gives 3 cells (2 images plus "add"); with 3 images it
            // gives 3 cells and no "add".
            return lCount < mMaxImageCount ? lCount + 1 : lCount;
        }

        @Override
        public int getItemViewType(int position) {
            return position < mLocalBitmapPathList.size() ? TYPE_IMAGE : TYPE_ADD;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both view types use the same square ImageView; only the binding differs.
            ImageView lImageView = new SquareImageView(parent.getContext());
            // 4 dp converted to pixels, so the spacing looks the same on every screen density.
            int lPadding = (int) (4 * parent.getResources().getDisplayMetrics().density);
            lImageView.setPadding(lPadding, lPadding, lPadding, lPadding);
            lImageView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            lImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new ViewHolder(lImageView) {
            };
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            ImageView lImageView = (ImageView) holder.itemView;
            // Recycled views can switch between types, so every branch sets its own image and both
            // listeners.
            if (getItemViewType(position) == TYPE_ADD) {
                lImageView.setImageResource(R.drawable.module_multi_image_add);
                lImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickImages();
                    }
                });
                // Clears any long-press listener left over from an image cell this view showed
                // before.
                lImageView.setOnLongClickListener(null);
            } else {
                ImageViewPageAdapter.displayImage(lImageView, ImageModule.toImageUri(mLocalBitmapPathList.get(position)), false);
                lImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position at click time rather than the bound position; the
                        // preview clamps an out-of-range index into the list.
                        ImageModule.getInstance().showMultiImagePreviewPage(getContext(), mLocalBitmapPathList, holder.getAdapterPosition());
                    }
                });
                lImageView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        confirmRemoveImage(holder.getAdapterPosition());
                        return true;
                    }
                });
            }
        }
    }

    /**
     * 高度等於寬度的格子
     */
    private static class SquareImageView extends ImageView {
        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    /**
     * 圖片數量改變的回調
     */
    public interface Listener {
        /**
         * Called after every add or remove with the new number of selected images.
         */
        void onImageCntChange(int count);
    }
}
