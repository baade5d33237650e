/*
 * Sets a ListView's height to the summed measured heights of its adapter's items plus the dividers
 * between them. The static method needs no instance; instances only hold a Context and are made
 * through Builder or the constructor.
 */
package com.welbelia.mainland.publibs.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Helper_listview {
    Context mContext;
    private long Id;
    private boolean whetherAddNewData2ListBottom;

    public static Helper_listview Builder(Context context) {
        return new Helper_listview(context);
    }

    public Helper_listview(Context context) {
        mContext = context;
    }

    //调整ListView的高度 根据子项
    public static void setListViewHeightBasedOnChildren(ListView listView, int test) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter there is nothing to measure, so the layout params are left untouched.
        if (listAdapter == null) {
            return;
        }
        // test == 2 时最多只计算前两项的高度
        int count = 2;
        if (test == 2) {
            count = 2;
        } else {
            count = listAdapter.getCount();
        }
        int totalHeight = 0;
        // Lists of fewer than three items are measured in full. Otherwise test 2 caps the count at
        // two. For example, 5 items with test 2 gives c = 2 and a height of h0 + h1 + one divider,
        // while any other test value measures all five.
        int c = listAdapter.getCount() < 3 ? listAdapter.getCount() : count;
        for (int i = 0; i < c; i++) {
            // 获取listview的每一个item
            View listItem = listAdapter.getView(i, null, listView);
            // A spec of 0 is UNSPECIFIED mode, so each item reports its natural, unconstrained
            // height.
            listItem.measure(0, 0);
            // 获取item的高度和
            totalHeight += listItem.getMeasuredHeight();

        }
        // 获取listview的布局参数
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // 设置高度
        params.height = totalHeight + listView.getDividerHeight() * Math.max(c - 1, 0);
        // 设置参数
        listView.setLayoutParams(params);
    }
}
