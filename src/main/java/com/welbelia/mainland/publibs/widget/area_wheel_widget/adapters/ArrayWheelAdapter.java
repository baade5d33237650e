/*
 * Wraps an array reference for WheelView, which asks it only for the item count and each item's
 * text.
 */
package com.welbelia.mainland.publibs.widget.area_wheel_widget.adapters;

import android.content.Context;

/**
 * 以數組作為滾輪的數據，每項顯示 toString() 的文字
 *
 * @param <T> 數組元素類型
 */
public class ArrayWheelAdapter<T> {

    private final T[] mItems;

    /**
     * @param context 滾輪所在的Context（文字由WheelView繪製，這裡不需保存）
     */
    public ArrayWheelAdapter(Context context, T[] items) {
        mItems = items;
    }

    public int getItemsCount() {
        // A null array counts as empty, which WheelView treats as having no items.
        return mItems == null ? 0 : mItems.length;
    }

    /**
     * 第index項的文字，超出範圍時為null
     */
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T lItem = mItems[index];
        // A null element gives an empty string, so null is returned only for indices out of range,
        // and WheelView skips those when drawing.
        return lItem == null ? "" : lItem.toString();
    }
}
