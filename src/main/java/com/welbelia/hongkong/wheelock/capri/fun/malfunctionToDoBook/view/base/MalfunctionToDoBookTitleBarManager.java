/*
 * Wraps a Toolbar together with a title TextView and a right-side ImageView found inside it, and
 * exposes fluent setters that return the same manager so calls can be chained. init colours the
 * toolbar title text white and then calls renew. renew restores the default state: the back
 * navigation icon is shown and the save image is hidden. The title and save-image setters only
 * change the visibility, text, image and click listeners of those two child views.
 */
package com.welbelia.hongkong.wheelock.capri.fun.malfunctionToDoBook.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookTitleBarView;

public class MalfunctionToDoBookTitleBarManager implements MalfunctionToDoBookTitleBarView {

    private Context mContext;

    private Toolbar mToolbar;
    ImageView mRightIv;
    TextView mTitleTv;

    public MalfunctionToDoBookTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;

        // Both children are looked up once here, so the toolbar's layout must contain these ids or
        // the setters below act on null views.
        mTitleTv = (TextView) toolbar.findViewById(R.id.titleTv_malfunction_to_do_book_title_bar);
        mRightIv = (ImageView) toolbar.findViewById(R.id.right_iv_malfunction_to_do_book_title_bar);
    }

    @Override
    public MalfunctionToDoBookTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));

        // The reset is kept in renew so a caller can return the bar to its default state later
        // without colouring it again.
        renew();

        return this;
    }

    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.mipmap.pub_back);
        // The save image starts hidden; callers show it with showSave(true) and give it a handler
        // with clickSave.
        showSave(false);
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
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    public MalfunctionToDoBookTitleBarManager setTitle(int titleResId) {
        return setTitle(mContext.getString(titleResId));
    }

    @Override
    public MalfunctionToDoBookTitleBarManager setTitle(@Nullable String title) {
        // A null title hides the title view instead of showing empty text, while any non-null
        // string, even an empty one, makes it visible again.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public MalfunctionToDoBookTitleBarManager clickTitle(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public MalfunctionToDoBookTitleBarManager showSave(boolean show) {
        mRightIv.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public MalfunctionToDoBookTitleBarManager clickSave(View.OnClickListener clickListener) {
        mRightIv.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public MalfunctionToDoBookTitleBarManager setRightImg(int resources) {
        mRightIv.setImageResource(resources);
        return this;
    }
}
