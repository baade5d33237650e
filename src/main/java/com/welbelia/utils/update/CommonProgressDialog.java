/*
 * A download progress dialog that builds its own layout in onCreate. The setters store their
 * values and call updateViews, which does nothing until onCreate has built the views; onCreate
 * then applies the stored values. The style is read only in onCreate, so setProgressStyle must be
 * called before the dialog is first shown, and only the horizontal style gets the percent and
 * count row.
 */
package com.welbelia.utils.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.NumberFormat;

/**
 * Progress dialog for downloads: message, horizontal or spinner style (setProgressStyle), maximum
 * and current progress, with the percent and the "progress/max" numbers shown under the bar.
 */
public class CommonProgressDialog extends AlertDialog {

    public static final int STYLE_SPINNER = 0;
    public static final int STYLE_HORIZONTAL = 1;

    /**
     * Decides the bar type and whether the number row exists. Changing it after onCreate has no
     * effect.
     */
    private int mProgressStyle = STYLE_SPINNER;
    private int mMax = 100;
    private int mProgress;
    private CharSequence mMessage;

    private ProgressBar mProgressBar;
    private TextView mMessageView;
    private TextView mPercentView;
    private TextView mNumberView;

    public CommonProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context = getContext();
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        mMessageView = new TextView(context);
        root.addView(mMessageView);
        mProgressBar = mProgressStyle == STYLE_HORIZONTAL
                ? new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
                : new ProgressBar(context);
        root.addView(mProgressBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (mProgressStyle == STYLE_HORIZONTAL) {
            LinearLayout numbers = new LinearLayout(context);
            mPercentView = new TextView(context);
            mNumberView = new TextView(context);
            mNumberView.setGravity(Gravity.END);
            numbers.addView(mPercentView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            numbers.addView(mNumberView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            root.addView(numbers);
        }
        // The view must be set before super.onCreate, because that call installs the dialog's
        // content.
        setView(root);
        super.onCreate(savedInstanceState);
        updateViews();
    }

    public void setProgressStyle(int style) {
        mProgressStyle = style;
    }

    /**
     * Does not call super. The text goes into this dialog's own message view, not AlertDialog's
     * built-in one.
     */
    @Override
    public void setMessage(CharSequence message) {
        mMessage = message;
        updateViews();
    }

    public void setMax(int max) {
        mMax = max;
        updateViews();
    }

    public int getMax() {
        return mMax;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        updateViews();
    }

    public int getProgress() {
        return mProgress;
    }

    private void updateViews() {
        // Before onCreate, the values are only stored, and onCreate's call shows them later.
        if (mProgressBar == null) {
            return;
        }
        mMessageView.setText(mMessage);
        mProgressBar.setMax(mMax);
        mProgressBar.setProgress(mProgress);
        if (mPercentView != null) {
            // A zero or negative max shows 0% instead of dividing by zero. For example, progress
            // 50 with max 200 gives 0.25, which shows as "25%" in the default locale's format next
            // to "50/200".
            double percent = mMax > 0 ? (double) mProgress / mMax : 0;
            mPercentView.setText(NumberFormat.getPercentInstance().format(percent));
            mNumberView.setText(mProgress + "/" + mMax);
        }
    }
}
