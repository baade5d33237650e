/*
 * Shows picked picture paths as grid cells, each with a thumbnail and a remove button, and reports
 * taps to an OnImageOpsListener set by the host. Paths come in through addUri, addUris and setUri.
 * Tapping a thumbnail passes the position and the path list to the listener. Tapping remove tells
 * the listener first, then drops the path and redraws the grid.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.utils.widget.multiImageView.model.bean.MultiImageBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class GirdViewItemAdapter extends BaseAdapter {
    private final String TAG = getClass().getSimpleName();
    private ArrayList<String> picUris = new ArrayList<String>();
    /**
     * Never reassigned here, so every onImageClick call receives true.
     */
    private boolean mIsFromSdCard = true;
    private Context mContext;
    private OnImageOpsListener mOnImageOpsListener;

    public GirdViewItemAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnImageOpsListener(OnImageOpsListener onImageOpsListener) {
        this.mOnImageOpsListener = onImageOpsListener;
    }

    @Override
    public int getCount() {
        return picUris.size();
    }

    @Override
    public String getItem(int position) {
        return picUris.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.malfunction_item_post_picture, null);
            holder.postPicture = (ImageView) convertView
                    .findViewById(R.id.post_imageView);
            holder.remove = (ImageButton) convertView
                    .findViewById(R.id.remove_picture);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (getCount() != 0) {

            final String lPath = getItem(position);

            Log.d(TAG, "------>path: " + lPath + ", position: " + position);

            // The thumbnail is built from the path on every bind, including rebinds of recycled
            // cells.
            Bitmap lImageThumbnail = MultiImageBean.createImageThumbnail(lPath);
            holder.postPicture.setImageBitmap(lImageThumbnail);
            // Listeners are set again on each bind, so a recycled cell reports its current
            // position and not the one it was first built for.
            holder.postPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the path again at tap time instead of using lPath. The list passed on
                    // is the adapter's own list object.
                    String lImageUrl = picUris.get(position);
                    if (mOnImageOpsListener != null) {
                        mOnImageOpsListener.onImageClick(position, picUris,
                                lImageUrl, mIsFromSdCard);
                    }
                }
            });
            holder.remove.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener is told before the removal, so index idx still refers to the
                    // deleted path. After the removal, later paths shift down by one: with three
                    // paths, removing index 1 moves the old index 2 to index 1. The redraw then
                    // rebinds the listeners with the new positions.
                    mOnImageOpsListener.onImageFileDelete(position);
                    picUris.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    /**
     * None of the mutators redraw, so the caller must call notifyDataSetChanged. setUri throws for
     * a position outside the list.
     */
    public void addUri(String path) {
        picUris.add(path);
    }

    public void setUri(int position, String path) {
        picUris.set(position, path);
    }

    public void addUris(List<String> paths) {
        picUris.addAll(paths);
    }

    final class ViewHolder {
        public ImageView postPicture;
        public ImageButton remove;
    }

    private void displayImage(ImageView imageView, String url) {
        // Sets a placeholder while loading, disk caching, EXIF-based orientation and exact scaling
        // to the view. RGB_565 decoding uses two bytes per pixel instead of four.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_icon).cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * Callbacks for the host. onImageFileDelete fires before the path leaves the list, and
     * onImageClick receives the live list and the source flag.
     */
    public interface OnImageOpsListener {
        public void onImageFileDelete(int idx);

        public void onImageClick(int position, ArrayList<String> list,
                                 String imageUrl, boolean fromSdcard);
    }
}
