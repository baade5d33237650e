/*
 * Row holder for adapter views. get either reuses the holder stored as the tag of a recycled row
 * or inflates a new row and tags it. The chained setters reach child views through a per-row id
 * cache, so findViewById runs once per id, and getConvertView is the row to hand back to the
 * adapter view.
 */
package com.welbelia.utils.adapter;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.utils.imageUtils.ImageBuilder;

/**
 * ListView/Spinner 等 AdapterView 的通用行視圖持有者：行視圖以 tag 保存持有者，子視圖按 id 緩存。
 * 同一個 convertView 只有在佈局相同時才會重用，否則重新填充。
 */
public class ViewHolder {

    /**
     * Child views by id; only non-null lookups are stored, so a missing id is searched again on
     * every call.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    /**
     * Layout the row was inflated from; get reuses a row only when this matches the requested
     * layout.
     */
    private final int mLayoutId;
    /**
     * Updated on each reuse, since the same row shows different positions as the list scrolls.
     */
    private int mPosition;

    private ViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutId, int position) {
        mLayoutId = layoutId;
        mPosition = position;
        // attachToRoot is false: the adapter view adds the row itself, and the parent only
        // supplies layout params.
        mConvertView = inflater.inflate(layoutId, parent, false);
        // This tag is what lets get recover the holder from a recycled convertView.
        mConvertView.setTag(this);
    }

    /**
     * 取得行視圖的持有者：convertView 是用同一佈局建立的就重用，否則填充新的行視圖。
     */
    public static ViewHolder get(Context context, LayoutInflater inflater, View convertView, ViewGroup parent,
                                 int layoutId, int position) {
        // A recycled row whose tag is not a ViewHolder, or whose layout differs (for example rows
        // of two view types), falls through, and a fresh row is inflated.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            ViewHolder lHolder = (ViewHolder) convertView.getTag();
            if (lHolder.mLayoutId == layoutId) {
                lHolder.mPosition = position;
                return lHolder;
            }
        }
        // A null inflater is replaced by one from context, so context must be non-null in that
        // case.
        LayoutInflater lInflater = inflater != null ? inflater : LayoutInflater.from(context);
        return new ViewHolder(lInflater, parent, layoutId, position);
    }

    public View getConvertView() {
        return mConvertView;
    }

    /** 本行在適配器中的位置 */
    public int getPosition() {
        return mPosition;
    }

    /** 按 id 取得子視圖（有緩存），沒有時返回 null */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View lView = mViews.get(viewId);
        if (lView == null) {
            lView = mConvertView.findViewById(viewId);
            if (lView != null) {
                mViews.put(viewId, lView);
            }
        }
        // Unchecked cast: asking for the wrong view type throws ClassCastException at the caller's
        // assignment.
        return (T) lView;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView lView = getView(viewId);
        lView.setText(text);
        return this;
    }

    /** Sets a string resource as the text. */
    public ViewHolder setText(int viewId, @StringRes int textRes) {
        TextView lView = getView(viewId);
        lView.setText(textRes);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView lView = getView(viewId);
        lView.setTextColor(color);
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setBackgroundResource(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * 加載網絡圖片到 ImageView；imageBuilder 為 null 時用默認設置。
     */
    public ViewHolder setImageUrl(Context context, int viewId, String url, ImageBuilder imageBuilder) {
        ImageView lImageView = getView(viewId);
        // A default ImageBuilder is created on each call when none is given.
        ImageBuilder lBuilder = imageBuilder != null ? imageBuilder : new ImageBuilder();
        lBuilder.display(lImageView, url);
        return this;
    }
}
