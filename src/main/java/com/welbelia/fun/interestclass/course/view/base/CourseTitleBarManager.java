/*
 * Wraps the course activity's Toolbar. The constructor looks up the title text, the Save text and
 * the record button once, and the setters then show, hide or wire those views. init sets the white
 * title colour and calls renew, which restores the back icon and hides Save and the record button.
 * CourseBaseFragment calls renew on each new page, so one page's buttons do not carry over to the
 * next. The setters return this, so calls can be chained.
 */
package com.welbelia.fun.interestclass.course.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.interestclass.impl.R;
import com.welbelia.fun.interestclass.course.view.inter.CourseTitleBarView;

/**
 * 功 能：标题工具栏提供者 (course pages: title, Save, and the button to the user's registrations)
 */
public class CourseTitleBarManager implements CourseTitleBarView {

    /**
     * Used only to read resources: the title colour and string titles.
     */
    private Context mContext;
    private Toolbar mToolbar;

    TextView mTitleTv;
    TextView mSave;
    View mRecord;

    public CourseTitleBarManager(Context context, Toolbar courseTitleBar) {
        mContext = context;
        mToolbar = courseTitleBar;
        // Both ids must exist in the toolbar layout passed in, or later calls on these views fail.
        mTitleTv = (TextView) mToolbar.findViewById(R.id.titleTv_course_title_bar);
        mSave = (TextView) mToolbar.findViewById(R.id.saveTv_course_title_bar);
        mRecord = mToolbar.findViewById(R.id.recordTv_course_title_bar);
    }

    @Override
    public CourseTitleBarManager init() {
        // Set here rather than in renew, so page changes never reset the colour.
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    @Override
    public void renew() {
        // Every page starts with the back icon, so a page that wants another navigation icon must
        // set it after renew runs.
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);

        showSave(false);
        showRecord(false);
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public TextView getTitleView() {
        return mTitleTv;
    }

    @Override
    public void showToolBarView() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissToolBarView() {
        // GONE removes the toolbar from the layout, so the content below moves up.
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    public CourseTitleBarManager
    setTitle(int titleResId) {
        // titleResId must be a string resource.
        return setTitle(mContext.getString(titleResId));
    }

    @Override
    public CourseTitleBarManager
    setTitle(@Nullable String title) {
        // null hides the title, while an empty string keeps it visible with no text.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public CourseTitleBarManager
    clickTitle(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public CourseTitleBarManager
    showSave(boolean show) {
        // GONE rather than INVISIBLE, so the hidden button takes no toolbar space.
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public CourseTitleBarManager
    clickSave(View.OnClickListener clickListener) {
        mSave.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public CourseTitleBarView showRecord(boolean show) {
        // Hidden with GONE, like Save. renew hides it again on each new page, while the listener
        // set through clickRecord stays attached.
        mRecord.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public CourseTitleBarView clickRecord(View.OnClickListener clickListener) {
        mRecord.setOnClickListener(clickListener);
        return this;
    }
}
