/*
 * ArrayAdapter base whose rows come from ViewHolder.get for a given layout id and are filled by an
 * abstract convert. Drop-down rows use a separate layout and convert4DropDown when a non-zero
 * drop-down layout id is given. Otherwise they fall back to getView, so they look like main rows
 * and are filled by convert.
 */
package com.welbelia.utils.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public abstract class SimpleArrayAdapter<T> extends ArrayAdapter<T> {
    protected LayoutInflater mInflater;
    private int mLayoutId;
    /**
     * Zero means no separate drop-down layout.
     */
    private int mDropDownLayoutId;

    public SimpleArrayAdapter(Context context, int layoutId) {
        this(context, layoutId, 0);
    }


    public SimpleArrayAdapter(Context context, int layoutId, int dropDownLayoutId) {
        // Resource 0 goes to ArrayAdapter because both view methods are overridden and inflate
        // their own layouts.
        super(context, 0);
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mDropDownLayoutId = dropDownLayoutId;
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final Context context = getContext();
        // convertView, layout id and position go to ViewHolder.get; the returned holder's
        // getConvertView is the row.
        final ViewHolder holder = ViewHolder.get(context, mInflater, convertView, parent, mLayoutId, position);
        final T message = getItem(position);
        convert(holder, message, position);
        return holder.getConvertView();
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        View view;
        // Only a non-zero id selects the drop-down layout; otherwise convert4DropDown is never
        // called.
        if (mDropDownLayoutId != 0) {
            final Context context = getContext();
            final ViewHolder holder = ViewHolder.get(context, mInflater, convertView, parent, mDropDownLayoutId, position);
            final T message = getItem(position);
            convert4DropDown(holder, message, position);
            view = holder.getConvertView();
        } else {
            view = getView(position, convertView, parent);
        }

        return view;
    }

    protected abstract void convert(ViewHolder viewHolder, T item, int position);

    /**
     * A no-op by default, so a subclass that supplies a drop-down layout must override it to fill
     * those rows.
     */
    protected void convert4DropDown(ViewHolder viewHolder, T item, int position)
    {

    }
}
