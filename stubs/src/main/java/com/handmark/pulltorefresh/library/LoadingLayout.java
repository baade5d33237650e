/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, not served by any
 * registry): the indicator at the top or bottom of a pull-to-refresh view, a label with a spinner
 * that shows while refreshing. Its height follows the pull distance.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A plain spinner-and-label row, unlike the library's abstract FrameLayout class with an inflated
 * layout and header image.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final TextView mLabel;
    private final ProgressBar mProgress;
    private CharSequence mPullLabel = "Pull to refresh";
    private CharSequence mReleaseLabel = "Release to refresh";
    private CharSequence mRefreshingLabel = "Loading...";

    public LoadingLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float lDensity = context.getResources().getDisplayMetrics().density;
        mProgress = new ProgressBar(context);
        int lSize = (int) (20 * lDensity);
        LayoutParams lProgressParams = new LayoutParams(lSize, lSize);
        lProgressParams.rightMargin = (int) (8 * lDensity);
        addView(mProgress, lProgressParams);
        mLabel = new TextView(context);
        mLabel.setTextColor(Color.GRAY);
        addView(mLabel, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pullToRefresh();
    }

    void pullToRefresh() {
        mProgress.setVisibility(GONE);
        mLabel.setText(mPullLabel);
    }

    void releaseToRefresh() {
        mProgress.setVisibility(GONE);
        mLabel.setText(mReleaseLabel);
    }

    void refreshing() {
        mProgress.setVisibility(VISIBLE);
        mLabel.setText(mRefreshingLabel);
    }

    CharSequence getLabel() {
        return mLabel.getText();
    }

    /**
     * Also shows the text at once unless refreshing or showing the release text; the library's
     * setter only stores it.
     */
    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
        if (mProgress.getVisibility() != VISIBLE && mLabel.getText() != mReleaseLabel) {
            mLabel.setText(pullLabel);
        }
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
        if (mProgress.getVisibility() == VISIBLE) {
            mLabel.setText(refreshingLabel);
        }
    }
}
