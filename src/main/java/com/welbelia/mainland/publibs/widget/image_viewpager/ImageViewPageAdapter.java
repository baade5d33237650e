/*
 * Shows a list of image addresses as swipeable pages. The adapter makes one ImageFragment per
 * address, and each fragment builds a full-size ZoomImageView and passes it to displayImage, which
 * loads the picture through the shared ImageLoader. The two flags given to the adapter travel
 * unchanged into every fragment's arguments. There they choose between full-resolution and
 * subsampled decoding, and turn on a long-press menu that saves the shown bitmap to the system
 * gallery. Inside ZoomPictureActivity, a tap on a page also closes that activity.
 */
package com.welbelia.mainland.publibs.widget.image_viewpager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.welbelia.mainland.publibs.R;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.resource.Toast;

import java.util.ArrayList;

/**
 * 圖片ViewPager的適配器：每頁一個Fragment，以ImageLoader載入一張圖片
 * （網址、file://、drawable://），可雙指縮放。
 */
public class ImageViewPageAdapter extends FragmentStatePagerAdapter {

    /**
     * This is the caller's own list, not a copy, unless null was passed, so page count and
     * contents follow it.
     */
    private final ArrayList<String> mImageUrls;
    private final boolean mShowOriginalImage;
    private final boolean mLongClickMenuEnable;

    public ImageViewPageAdapter(FragmentManager fm, ArrayList<String> imageUrls) {
        // Defaults to subsampled loading and no long-press menu.
        this(fm, imageUrls, false, false);
    }

    /**
     * @param showOriginalImage   載入原圖，不按屏幕尺寸縮小
     * @param longClickMenuEnable 長按彈出保存圖片的菜單
     */
    public ImageViewPageAdapter(FragmentManager fm, ArrayList<String> imageUrls, boolean showOriginalImage, boolean longClickMenuEnable) {
        super(fm);
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        mImageUrls = imageUrls == null ? new ArrayList<String>() : imageUrls;
        mShowOriginalImage = showOriginalImage;
        mLongClickMenuEnable = longClickMenuEnable;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager only asks for positions 0 to getCount()-1; every page gets the same two flags.
        return ImageFragment.newInstance(mImageUrls.get(position), mShowOriginalImage, mLongClickMenuEnable);
    }

    @Override
    public int getCount() {
        return mImageUrls.size();
    }

    /**
     * 顯示一張圖片的頁
     */
    public static class ImageFragment extends Fragment {
        private static final String ARG_URL = "ARG_URL";
        private static final String ARG_ORIGINAL = "ARG_ORIGINAL";
        private static final String ARG_LONG_CLICK_MENU = "ARG_LONG_CLICK_MENU";

        /**
         * Packs the address and both flags into arguments, which Android restores when it
         * recreates the fragment, unlike constructor fields.
         */
        public static ImageFragment newInstance(String url, boolean showOriginalImage, boolean longClickMenuEnable) {
            ImageFragment lFragment = new ImageFragment();
            Bundle lArgs = new Bundle();
            lArgs.putString(ARG_URL, url);
            lArgs.putBoolean(ARG_ORIGINAL, showOriginalImage);
            lArgs.putBoolean(ARG_LONG_CLICK_MENU, longClickMenuEnable);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Built in code at MATCH_PARENT on both sides so the image fills the whole page.
            final ZoomImageView lImageView = new ZoomImageView(inflater.getContext());
            lImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Bundle lArgs = getArguments();
            String lUrl = ImageModule.toImageUri(lArgs.getString(ARG_URL));
            displayImage(lImageView, lUrl, lArgs.getBoolean(ARG_ORIGINAL));
            // 在全屏查看頁中，單擊圖片關閉頁面
            if (getActivity() instanceof ZoomPictureActivity) {
                // The tap arrives through ZoomImageView's confirmed single tap, so a double tap
                // zooms instead of closing the page.
                lImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
            }
            // The long-press listener is set only when the flag is on; returning true marks the
            // long click as handled.
            if (lArgs.getBoolean(ARG_LONG_CLICK_MENU)) {
                lImageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showLongClickMenu(lImageView);
                        return true;
                    }
                });
            }
            return lImageView;
        }

        private void showLongClickMenu(final ImageView imageView) {
            // Returns early once the fragment is detached, because getActivity is then null and no
            // dialog can be built.
            final Context lContext = getActivity();
            if (lContext == null) {
                return;
            }
            // The menu has one item, so the index passed to onClick is always 0 and is not
            // checked.
            CharSequence[] lItems = {getString(R.string.module_image_save)};
            new AlertDialog.Builder(lContext)
                    .setItems(lItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveImage(lContext, imageView);
                        }
                    })
                    .show();
        }

        /**
         * 把顯示中的圖片保存到系統相冊
         */
        private static void saveImage(Context context, ImageView imageView) {
            // Only a BitmapDrawable can be saved; if nothing has loaded yet or the drawable is of
            // another kind, lSavedUri stays null and the failure toast shows.
            Drawable lDrawable = imageView.getDrawable();
            String lSavedUri = null;
            if (lDrawable instanceof BitmapDrawable) {
                Bitmap lBitmap = ((BitmapDrawable) lDrawable).getBitmap();
                // insertImage returns the new entry's URI string, or null when the insert fails;
                // the title is IMG_ plus the current time in milliseconds and the description is
                // null.
                lSavedUri = MediaStore.Images.Media.insertImage(context.getContentResolver(), lBitmap,
                        "IMG_" + System.currentTimeMillis(), null);
            }
            Toast.Short(context, context.getString(lSavedUri != null ? R.string.module_image_saved : R.string.module_image_save_failed));
        }
    }

    /**
     * 以ImageLoader顯示圖片；ImageLoader未初始化時先以默認設置初始化
     *
     * @param showOriginalImage 不按View尺寸縮小，載入原圖
     */
    public static void displayImage(ImageView imageView, String url, boolean showOriginalImage) {
        ImageLoader lImageLoader = ImageLoader.getInstance();
        // The loader is a process-wide singleton, set up once with default settings from the
        // application context so it does not keep this view's activity.
        if (!lImageLoader.isInited()) {
            lImageLoader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        // Caches in memory and on disk, applies EXIF orientation, and decodes as RGB_565 at two
        // bytes per pixel instead of four. NONE keeps full resolution; IN_SAMPLE_POWER_OF_2
        // shrinks by powers of two toward the view size, e.g. a 4000 px wide picture for a 1000 px
        // view decodes at a quarter.
        DisplayImageOptions lOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(showOriginalImage ? ImageScaleType.NONE : ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        lImageLoader.displayImage(url, imageView, lOptions);
    }
}
