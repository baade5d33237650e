/*
 * Adapts a list of AnnounceItem objects to an AdapterView: each row is obtained through the shared
 * ViewHolder helper from the item_estateinfo_list layout and shows the item's Chinese title and
 * publish date.
 */
package com.welbelia.AnnounceModule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welbelia.AnnounceModule.R;
import com.welbelia.AnnounceModule.bean.AnnounceItem;
import com.welbelia.utils.adapter.ViewHolder;

import java.util.ArrayList;

public class AnnounceItemListAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this empty list with the caller's list reference, so changes the
	 * caller makes to that list are what the adapter shows; a null argument makes getCount throw.
	 */
	private ArrayList<AnnounceItem> mAnnounceItems = new ArrayList<AnnounceItem>();
	private Context mContext;

	public AnnounceItemListAdapter(Context context,
			ArrayList<AnnounceItem> dataItems) {
		mContext = context;
		mAnnounceItems = dataItems;
	}

	@Override
	public int getCount() {
		return mAnnounceItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when the list is empty; an out-of-range position in a non-empty list
		// still throws from ArrayList.get.
		if (getCount() > 0)
			return mAnnounceItems.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so an item's ID changes if items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder lViewHolder = ViewHolder.get(mContext,
				LayoutInflater.from(mContext), convertView, parent,
				R.layout.item_estateinfo_list, position);
		AnnounceItem lAnnounceItem = mAnnounceItems.get(position);
		lViewHolder.setText(R.id.tv_estateinfo_title,
				lAnnounceItem.getChiTitle());
		lViewHolder.setText(R.id.tv_release_date, lAnnounceItem.getPubDate());

		return lViewHolder.getConvertView();
	}

}
