/*
 * A full-screen popup that offers five sort orders and reports the one tapped to a Listener. The
 * constructor inflates the order layout and makes this popup the click handler for the five order
 * buttons and their surrounding container. onClick maps the tapped view's id to the matching
 * Listener call, then dismisses. Tapping the container only dismisses, and with no Listener set
 * every tap only dismisses.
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

public class QueryTypeOrderPopupWindow extends PopupWindow implements View.OnClickListener {

    private final Context mContext;
    /**
     * Optional receiver of the chosen order; it may be set or replaced at any time before a tap.
     */
    private Listener mListener;

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public QueryTypeOrderPopupWindow(Context context) {
        super();
        mContext = context;

        // Marks the popup as needing interaction with the input method.
        setInputMethodMode(INPUT_METHOD_NEEDED);

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.malfunction_layout_query_type_order, null, false);
        contentView.findViewById(R.id.order1Btn_main_layout_query_type_order).setOnClickListener(this);
        contentView.findViewById(R.id.order2Btn_main_layout_query_type_order).setOnClickListener(this);
        contentView.findViewById(R.id.order3Btn_main_layout_query_type_order).setOnClickListener(this);
        contentView.findViewById(R.id.order4Btn_main_layout_query_type_order).setOnClickListener(this);
        contentView.findViewById(R.id.order5Btn_main_layout_query_type_order).setOnClickListener(this);
        contentView.findViewById(R.id.orderLl_main_layout_query_type_order).setOnClickListener(this);

        // FILL_PARENT sizes the popup to the whole window, so the container behind the buttons
        // receives taps outside them and dismisses.
        int width = WindowManager.LayoutParams.FILL_PARENT;
        int height = WindowManager.LayoutParams.FILL_PARENT;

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

        // A non-null, here fully transparent, background is what lets outside touches and back
        // dismiss a PopupWindow on older platform versions.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.order1Btn_main_layout_query_type_order) {
            // Each branch checks the listener on its own, so the dismiss below still runs without
            // one.
            if (mListener != null) {
                mListener.onOrder8Num();
            }
        } else if (id == R.id.order2Btn_main_layout_query_type_order) {
            if (mListener != null) {
                mListener.onOrder8SubmitTimeUp();
            }
        } else if (id == R.id.order3Btn_main_layout_query_type_order) {
            if (mListener != null) {
                mListener.onOrder8SubmitTimeDown();
            }
        } else if (id == R.id.order4Btn_main_layout_query_type_order) {
            if (mListener != null) {
                mListener.onOrder8FinishTimeUp();
            }
        } else if (id == R.id.order5Btn_main_layout_query_type_order) {
            if (mListener != null) {
                mListener.onOrder8FinishTimeDown();
            }
        }
        // Dismiss runs for every click, matched or not.
        dismiss();
    }

    /**
     * One callback per order button, for buttons 1 to 5 in that order.
     */
    public static interface Listener {
        void onOrder8Num();

        void onOrder8SubmitTimeUp();

        void onOrder8SubmitTimeDown();

        void onOrder8FinishTimeUp();

        void onOrder8FinishTimeDown();


    }
}
