/*
 * Binds a list of post records, each a map of string fields, to rows showing a date, a
 * type-and-category text and a coloured state badge. Callers fill the list with add and clear and
 * then trigger a redraw. getView reuses each row's views through a holder kept in the view's tag,
 * and it restyles the badge from the state text on every bind.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CheckPostListItemAdapter extends BaseAdapter {
    private Context context;

    /**
     * Rows in display order. Each map is read for the keys date, type_category and state.
     */
    private List<Map<String, String>> postItems = new ArrayList<Map<String, String>>();

    int languageMode;

    public CheckPostListItemAdapter(Context context) {
        this.context = context;
        // Read once here, so later changes to the module's language setting are not seen by this
        // adapter.
        languageMode = MalfunctionModule.getLanguageId4Local();

    }

    @Override
    public int getCount() {
        return postItems.size();
    }

    @Override
    public Map<String, String> getItem(int position) {

        // Null comes back only for an empty list. On a non-empty list, an out-of-range position
        // still throws from List.get.
        if (getCount() > 0) {
            return postItems.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means no recycled row is available. The layout is then inflated and
        // its three text views are cached in a holder set as the view's tag, so later binds of
        // that row skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.check_postlist_item, null);
            holder.dateTime = (TextView) convertView
                    .findViewById(R.id.start_date);
            holder.typeAndCategory = (TextView) convertView
                    .findViewById(R.id.type_and_category);
            holder.postState = (TextView) convertView
                    .findViewById(R.id.post_state);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (getCount() > 0) {
            Map<String, String> item = getItem(position);
            String date = item.get("date");
            String tnc = item.get("type_category");
            String state = item.get("state");
            // Each state is matched against three spellings, one of them the English text shown.
            // Closed, for example, gets the closed background and gray text. Any other state text
            // leaves the badge background and colour unchanged.
            if ("处理中".equals(state) || "處理中".equals(state)
                    || "Being Processed".equals(state)) {
                holder.postState
                        .setBackgroundResource(R.drawable.contact_us_inquiry_bg_treatment);
                holder.postState.setTextColor(context.getResources().getColor(
                        R.color.state_yellow));
            } else if ("待评分".equals(state) || "待評分".equals(state)
                    || "Waiting for Rating".equals(state)) {
                holder.postState
                        .setBackgroundResource(R.drawable.contact_us_inquiry_bg_score);
                holder.postState.setTextColor(context.getResources().getColor(
                        R.color.state_green));
            } else if ("已关闭".equals(state) || "已關閉".equals(state)
                    || "Closed".equals(state)) {
                holder.postState
                        .setBackgroundResource(R.drawable.contact_us_inquiry_bg_closed);
                holder.postState.setTextColor(context.getResources().getColor(
                        R.color.state_gray));
            }

            holder.dateTime.setText(date);
            holder.typeAndCategory.setText(tnc);
            holder.postState.setText(state);
        }

        return convertView;
    }

    /**
     * Only changes the list. The caller must call notifyDataSetChanged for the list view to show
     * the change.
     */
    public void add(Map<String, String> map) {
        postItems.add(map);
    }

    public void clear() {
        postItems.clear();
    }

    /**
     * Caches the row's views so a recycled row needs no findViewById calls.
     */
    class ViewHolder {
        TextView dateTime;
        TextView typeAndCategory;
        TextView postState;
    }

}
