/*
 * Builds the whole bottom sheet in code. A white block holds an optional title row and the option
 * rows separated by dividers. Below it, on the grey root, sits a cancel row 8 dp lower, all inside
 * a transparent full-width window pinned to the bottom. Option taps dismiss the dialog and then
 * report their index. The cancel row, an outside touch and back all go through cancel() and the
 * one OnCancelListener. setTopTitle and setListener return this so they can be chained.
 */
package com.welbelia.Module.moduleImpl.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.utils.R;

/**
 * 從屏幕底部彈出的選項列表：可選的頂部標題，一組選項按鈕和一個取消按鈕。
 * 點擊選項或取消後對話框關閉，並回調 {@link Listener}。
 */
public class BottomSelectorPopDialog extends Dialog {

    private static final int COLOR_BACKGROUND = Color.WHITE;
    private static final int COLOR_TITLE = Color.GRAY;
    /**
     * COLOR_DIVIDER colours the lines between rows; COLOR_GAP is the root's colour, which shows as
     * the 8 dp strip above the cancel row.
     */
    private static final int COLOR_DIVIDER = Color.parseColor("#DDDDDD");
    private static final int COLOR_GAP = Color.parseColor("#EEEEEE");

    private final TextView mTopTitleTv;
    private final View mTopTitleDivider;
    private Listener mListener;

    /**
     * @param context      Activity
     * @param btnTexts     選項文字，點擊時回調其下標
     * @param btnTextColor 選項和取消按鈕的文字顏色
     */
    public BottomSelectorPopDialog(Context context, CharSequence[] btnTexts, int btnTextColor) {
        super(context);
        // Must come before setContentView, or the feature request is refused; it drops the
        // platform title area.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout lRoot = new LinearLayout(context);
        lRoot.setOrientation(LinearLayout.VERTICAL);
        lRoot.setBackgroundColor(COLOR_GAP);

        LinearLayout lItemBlock = new LinearLayout(context);
        lItemBlock.setOrientation(LinearLayout.VERTICAL);
        lItemBlock.setBackgroundColor(COLOR_BACKGROUND);
        lRoot.addView(lItemBlock, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 頂部標題，setTopTitle之前隱藏
        mTopTitleTv = createItemTv(context, null, COLOR_TITLE, 14);
        mTopTitleTv.setVisibility(View.GONE);
        lItemBlock.addView(mTopTitleTv);
        mTopTitleDivider = createDivider(context);
        mTopTitleDivider.setVisibility(View.GONE);
        lItemBlock.addView(mTopTitleDivider);

        // A null btnTexts gives no option rows, leaving only the cancel row and the title if one
        // is set.
        int lCount = btnTexts == null ? 0 : btnTexts.length;
        for (int i = 0; i < lCount; i++) {
            // Each listener captures its own final copy of the index; for example, the third row
            // always reports 2.
            final int lPosition = i;
            TextView lBtn = createItemTv(context, btnTexts[i], btnTextColor, 17);
            lBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing instead of cancelling means an option tap never triggers
                    // onCancelBtnClick. mListener is read at click time, so setListener may be
                    // called after construction.
                    dismiss();
                    if (mListener != null) {
                        mListener.onBtnItemClick(lPosition);
                    }
                }
            });
            lItemBlock.addView(lBtn);
            // Dividers go only between rows, so 3 options get 2 dividers and none follows the last
            // option.
            if (i != lCount - 1) {
                lItemBlock.addView(createDivider(context));
            }
        }

        TextView lCancelBtn = createItemTv(context, context.getString(R.string.module_bottom_selector_cancel), btnTextColor, 17);
        // It needs its own white background because it sits on the grey root, outside the white
        // item block.
        lCancelBtn.setBackgroundColor(COLOR_BACKGROUND);
        lCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() closes the dialog and fires the OnCancelListener, so this row reports
                // through the same path as back and outside touches.
                cancel();
            }
        });
        LinearLayout.LayoutParams lCancelLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lCancelLp.topMargin = dp2px(context, 8);
        lRoot.addView(lCancelBtn, lCancelLp);

        setContentView(lRoot);
        setCanceledOnTouchOutside(true);
        // 點擊取消、點擊外部和返回鍵都算取消
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onCancelBtnClick();
                }
            }
        });

        Window lWindow = getWindow();
        if (lWindow != null) {
            // The transparent background replaces the default dialog frame; with MATCH_PARENT
            // width and BOTTOM gravity, the sheet spans the screen edge to edge at the bottom.
            lWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lAttributes = lWindow.getAttributes();
            lAttributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            lAttributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lWindow.setAttributes(lAttributes);
        }
    }

    /**
     * 設置頂部標題，空字符串則不顯示標題
     */
    public BottomSelectorPopDialog setTopTitle(String topTitle) {
        boolean lShow = !TextUtils.isEmpty(topTitle);
        // Null or empty hides both the title and its divider, so the block then starts at the
        // first option.
        mTopTitleTv.setText(topTitle);
        mTopTitleTv.setVisibility(lShow ? View.VISIBLE : View.GONE);
        mTopTitleDivider.setVisibility(lShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public BottomSelectorPopDialog setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Shared by the title, option and cancel rows: centred text, 14 dp padding on every side and
     * full width, with colour and size chosen by the caller (14 sp for the title, 17 sp for the
     * rows).
     */
    private static TextView createItemTv(Context context, CharSequence text, int textColor, int textSizeSp) {
        TextView lTv = new TextView(context);
        lTv.setText(text);
        lTv.setTextColor(textColor);
        lTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        lTv.setGravity(Gravity.CENTER);
        int lPadding = dp2px(context, 14);
        lTv.setPadding(lPadding, lPadding, lPadding, lPadding);
        lTv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return lTv;
    }

    private static View createDivider(Context context) {
        View lDivider = new View(context);
        lDivider.setBackgroundColor(COLOR_DIVIDER);
        // At least 1 px: at density 0.75, 0.5 dp becomes (int)(0.375 + 0.5) = 0, which Math.max
        // raises to 1.
        lDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp2px(context, 0.5f))));
        return lDivider;
    }

    private static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating; for
        // example, 14 dp at density 2.625 is 36.75, giving (int)37.25 = 37 rather than 36.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 點擊回調
     */
    public interface Listener {
        /**
         * @param position 點擊的選項在btnTexts中的下標
         */
        void onBtnItemClick(int position);

        /**
         * 取消（取消按鈕、點擊外部或返回鍵）
         */
        void onCancelBtnClick();
    }
}
