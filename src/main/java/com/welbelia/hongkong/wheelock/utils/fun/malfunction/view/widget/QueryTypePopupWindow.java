/*
 * A small popup that offers two choices, ordering or filtering, and tells a Listener which one was
 * tapped. The constructor inflates the selector layout, registers this popup as the click handler
 * for both entries, and sizes the window to its content. onClick forwards the choice and then
 * dismisses in every case.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.welbelia.hongkong.wheelock.utils.R;

public class QueryTypePopupWindow extends PopupWindow implements View.OnClickListener {

    private final Context mContext;
    private Listener mListener;


    /**
     * Each call is made before the popup is dismissed.
     */
    public static interface Listener {
        void onOrderSelect();
        void onFilterSelect();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public QueryTypePopupWindow(Context context) {
        super();
        mContext = context;

        setInputMethodMode(INPUT_METHOD_NEEDED);

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.malfunction_layout_query_type_selector, null, false);
        contentView.findViewById(R.id.OrderTv_main_layout_query_type_selector).setOnClickListener(this);
        contentView.findViewById(R.id.FilterTv_main_layout_query_type_selector).setOnClickListener(this);

        // Wrap content, unlike the full-screen order popup, so taps outside the entries fall to
        // the outside-touch handling.
        int width = WindowManager.LayoutParams.WRAP_CONTENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;

        setWidth(width);
        setHeight(height);
        setContentView(contentView);
        setFocusable(true);
        setAnimationStyle(R.style.ActivitiesSelectorPopupWindowAnimationstyle);
        setOutsideTouchable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(10.0f);
        }
        // This later call replaces the style set above, so the input-method animation is the one
        // used.
        setAnimationStyle(android.R.style.Animation_InputMethod);

        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.OrderTv_main_layout_query_type_selector) {
            // A missing listener only skips the callback; dismiss still runs.
            if(mListener != null){
                mListener.onOrderSelect();
            }
        } else if (id == R.id.FilterTv_main_layout_query_type_selector) {
            if(mListener != null){
                mListener.onFilterSelect();
            }
        }
        dismiss();
    }




}
