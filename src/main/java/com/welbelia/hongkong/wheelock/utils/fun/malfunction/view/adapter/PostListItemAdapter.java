/*
 * Keeps the maps in postItems and binds five map values to five TextViews per row. The looked-up
 * views are cached in a ViewHolder stored on the row's tag.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.utils.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rows of the staff report list. Each item is a map read by the keys "post_code", "post_date",
 * "post_unit", "post_type" and "post_class", as GetClerkMalfunctionList fills it.
 */
public class PostListItemAdapter extends BaseAdapter {
    private Context context;

    /**
     * The adapter keeps the caller's map objects, not copies, so a later change to a map shows up
     * when its row is redrawn.
     */
    private List<Map<String, String>> postItems = new ArrayList<Map<String, String>>();

    public PostListItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return postItems.size();
    }

    @Override
    public Map<String, String> getItem(int position) {
        return postItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row looks up its five TextViews once; a recycled row takes them from its tag
        // instead of searching again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.malfunction_item_post_list, parent, false);
            holder.code = (TextView) convertView.findViewById(R.id.post_code);
            holder.date = (TextView) convertView.findViewById(R.id.post_date);
            holder.unit = (TextView) convertView.findViewById(R.id.post_unit);
            holder.type = (TextView) convertView.findViewById(R.id.post_type);
            holder.classify = (TextView) convertView.findViewById(R.id.post_class);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, String> item = getItem(position);
        // A missing key gives null, which TextView shows as empty text, so a partial map still
        // draws.
        holder.code.setText(item.get("post_code"));
        holder.date.setText(item.get("post_date"));
        holder.unit.setText(item.get("post_unit"));
        holder.type.setText(item.get("post_type"));
        holder.classify.setText(item.get("post_class"));
        return convertView;
    }

    /**
     * Neither add nor clear notifies the list, so the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void add(Map<String, String> map) {
        // Duplicate maps are kept, and each becomes its own row.
        postItems.add(map);
    }

    public void clear() {
        // After clear, getCount is 0 and the list draws no rows until items are added again.
        postItems.clear();
    }

    class ViewHolder {
        TextView code;
        TextView date;
        TextView unit;
        TextView type;
        TextView classify;
    }
}
