/*
 * Feeds a fixed array of sort labels to an Android list, one row per label, with each item id
 * equal to its position. getView obtains a row through the ViewHolder helper and writes the label.
 * It marks the row whose label equals the chosen text with the skin's main colour and a visible
 * indicator image, then reapplies the skin to that row. The labels and the chosen text are set
 * only in the constructor, so showing a new selection means building a new adapter.
 */
package com.welbelia.ecommerce.function.e_commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.utils.adapter.ViewHolder;
import com.zhy.changeskin.SkinManager;

/**
 * List of the ways to sort the merchant list. The row whose text equals the chosen sort is
 * highlighted.
 */
public class SortingAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mSortings;
    private String mSortingText;

    public SortingAdapter(Context context, String[] sortings, String sortingText) {
        mContext = context;
        // A null array becomes an empty one, so getCount returns 0 and the list asks for no rows
        // instead of failing.
        mSortings = sortings == null ? new String[0] : sortings;
        // May be null; equals then matches no label, so no row is highlighted.
        mSortingText = sortingText;
    }

    @Override
    public int getCount() {
        return mSortings.length;
    }

    @Override
    public Object getItem(int i) {
        // Valid for 0 to getCount()-1; any other index throws ArrayIndexOutOfBoundsException.
        return mSortings[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled row, the row layout and the position go to the helper, and its convert view
        // is the row that is filled and returned below.
        ViewHolder lViewHolder = ViewHolder.get(mContext, LayoutInflater.from(mContext), view, viewGroup, R.layout.item_ec_merchantinformation_sorting, i);
        TextView lTextView = (TextView) lViewHolder.getConvertView().findViewById(R.id.sorting_tv);
        ImageView lImageView = (ImageView) lViewHolder.getConvertView().findViewById(R.id.sorting_im);
        lTextView.setText(mSortings[i]);
        // Both branches set colour and indicator, because a recycled row keeps the old ones.
        if (mSortings[i].equals(mSortingText)) {
            // Looked up by name from the skin's resource manager, so the colour follows the
            // current skin, while the other branch uses a fixed app colour.
            lTextView.setTextColor(SkinManager.getInstance().getResourceManager().getColor("main_color"));
            lImageView.setVisibility(View.VISIBLE);
        } else {
            lTextView.setTextColor(mContext.getResources().getColor(R.color.color_impart_big_text));
            lImageView.setVisibility(View.GONE);
        }
        SkinManager.getInstance().applySkin(lViewHolder.getConvertView());
        return lViewHolder.getConvertView();
    }
}
