/*
 * Stand-in for RecyclerViewUtils (com.github.captain_miao.recyclerviewutils, not served by any
 * registry): a RecyclerView adapter holding a list of items plus an optional footer row that says
 * "loading" while more data may come, or "no more data" once the end is reached. Subclasses create
 * and bind the item rows. Only the members the app uses.
 */
package com.github.captain_miao.recyclerviewutils;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLoadMoreRecyclerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View type of the footer row */
    public static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private final List<T> mList = new ArrayList<>();
    private boolean mHasFooter;
    private boolean mHasMoreData;
    private String mLoadingText = "Loading...";
    private String mNoMoreDataText = "";

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(VH holder, int position);

    /** View type of an item row; override for several kinds of rows. */
    public int getItemViewType2(int position) {
        return 0;
    }

    public T getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    /** Number of item rows, without the footer. */
    public int getBzsObjsItemCount() {
        return mList.size();
    }

    public void appendToList(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
    }

    public void append(T item) {
        mList.add(item);
    }

    public void clear() {
        mList.clear();
    }

    /**
     * @param hasMoreData whether the footer says "loading" (true) or "no more data" (false)
     * @param hasFooter   whether the footer row shows at all
     */
    public void setHasMoreDataAndFooter(boolean hasMoreData, boolean hasFooter) {
        mHasMoreData = hasMoreData;
        mHasFooter = hasFooter;
    }

    public BaseLoadMoreRecyclerAdapter<T, VH> setFooterLoadingShowStringResource(String loadingText) {
        mLoadingText = loadingText;
        return this;
    }

    public BaseLoadMoreRecyclerAdapter<T, VH> setFooterNoMoreDataShowStringResource(String noMoreDataText) {
        mNoMoreDataText = noMoreDataText;
        return this;
    }

    @Override
    public int getItemCount() {
        return mList.size() + (mHasFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (mHasFooter && position == mList.size()) {
            return TYPE_FOOTER;
        }
        return getItemViewType2(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView lFooter = new TextView(parent.getContext());
            int lPadding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            lFooter.setPadding(lPadding, lPadding, lPadding, lPadding);
            lFooter.setGravity(Gravity.CENTER);
            lFooter.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(lFooter);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).mTextView.setText(mHasMoreData ? mLoadingText : mNoMoreDataText);
        } else {
            onBindItemViewHolder((VH) holder, position);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        final TextView mTextView;

        FooterViewHolder(TextView itemView) {
            super(itemView);
            mTextView = itemView;
        }
    }
}
