/*
 * The grid shows one cell per URL in mImageUrls. It recycles cells and loads each picture through
 * Universal Image Loader. The list only grows, through addAll and addUri.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welbelia.hongkong.wheelock.utils.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only grid of the pictures of a submitted report, given as server URLs. Tapping a picture is
 * handled by the grid's own item listener, which reads the URL through getItem.
 */
public class PostItemPictureAdapter extends BaseAdapter {
    private Activity mActivity;
    /**
     * Owned by the adapter; entries may repeat, because nothing checks for duplicates.
     */
    private ArrayList<String> mImageUrls = new ArrayList<>();

    public PostItemPictureAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return mImageUrls.size();
    }

    @Override
    public String getItem(int position) {
        return mImageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids; appending never shifts earlier positions, so the ids stay
        // stable.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView lImageView;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.malfunction_item_post_picture, parent, false);
            // The cell layout is shared with the editor grid; here the pictures cannot be removed.
            convertView.findViewById(R.id.remove_picture).setVisibility(View.GONE);
        }
        lImageView = (ImageView) convertView.findViewById(R.id.post_imageView);
        // Reset first, because a recycled cell would otherwise keep showing its previous picture
        // until the new one arrives.
        lImageView.setImageResource(R.drawable.loading_icon);
        // Pictures load through the app's image loader once the app has configured it.
        if (ImageLoader.getInstance().isInited()) {
            // The options are rebuilt for each cell: disk caching, EXIF rotation applied, exact
            // scaling to the view, and RGB_565, which uses 2 bytes per pixel instead of 4.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.loading_icon).cacheOnDisk(true)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            // When the loader is not inited, this line never runs and the cell keeps the loading
            // icon.
            ImageLoader.getInstance().displayImage(getItem(position), lImageView, options);
        }
        return convertView;
    }

    /**
     * addAll and addUri do not notify the grid, so the caller must call notifyDataSetChanged.
     */
    public void addAll(List<String> imageUrls) {
        // A null list throws from ArrayList.addAll.
        mImageUrls.addAll(imageUrls);
    }

    public void addUri(String imageUrl) {
        mImageUrls.add(imageUrl);
    }
}
