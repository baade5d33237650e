/*
 * Lets subclasses fill rows without the position: the three-argument convert forwards to a
 * two-argument abstract convert.
 */
package com.welbelia.utils.adapter;

import android.content.Context;

public abstract class CommonAdapter<T> extends SimpleArrayAdapter<T> {

    public CommonAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(ViewHolder viewHolder, T item, int position)
    {
        convert(viewHolder, item);
    }

    protected abstract void convert(ViewHolder viewHolder, T item);


}
