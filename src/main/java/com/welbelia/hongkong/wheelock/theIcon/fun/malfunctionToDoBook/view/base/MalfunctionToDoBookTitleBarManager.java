/*
 * Wraps an inflated Toolbar along with its title TextView and right-hand ImageView, which the
 * constructor looks up once, and exposes chained setters for the title text, title clicks, the
 * save image and its click. init makes the toolbar title text white and then calls renew. renew
 * restores the back navigation icon and hides the save image, so it returns the bar to its default
 * look without clearing listeners already set.
 */
package com.welbelia.hongkong.wheelock.theIcon.fun.malfunctionToDoBook.view.base;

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
    TextView mTitleTv;
    ImageView mRightIv;

    /**
     * 初始化ToolBar
     *
     * @param context
     */
    public MalfunctionToDoBookTitleBarManager(final Context context, Toolbar toolbar) {
        this.mContext = context;
        this.mToolbar = toolbar;
        // Both child views are looked up inside the toolbar, so the toolbar layout must contain
        // these ids, because every later setter dereferences these fields.
        mTitleTv = (TextView) toolbar.findViewById(R.id.titleTv_malfunction_to_do_book_title_bar);
        mRightIv = (ImageView) toolbar.findViewById(R.id.right_iv_malfunction_to_do_book_title_bar);
    }

    @Override
    public MalfunctionToDoBookTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        // Puts the default icon and the hidden save image in renew, so init and a later reset end
        // in the same state.
        renew();
        return this;
    }

    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.mipmap.pub_back);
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

    /**
     * 设置Title
     *
     * @param titleResId String 的 id
     */
    @Override
    public MalfunctionToDoBookTitleBarManager setTitle(int titleResId) {
        // Resolves the string resource and goes through the String overload, so a resource title
        // always makes the title view visible.
        return setTitle(mContext.getString(titleResId));
    }

    /**
     * 设置Title
     *
     * @param title
     */
    @Override
    public MalfunctionToDoBookTitleBarManager setTitle(@Nullable String title) {
        // A null title hides the view with GONE so it takes no space, while an empty string still
        // shows an empty, visible view.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    /**
     * 设置Title的点击事件
     *
     * @param clickListener
     */
    @Override
    public MalfunctionToDoBookTitleBarManager clickTitle(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }

    /**
     * 决定是否显示保存按钮
     *
     * @param show
     */
    @Override
    public MalfunctionToDoBookTitleBarManager showSave(boolean show) {
        // GONE rather than INVISIBLE, so the hidden save image takes no room in the toolbar; renew
        // calls this with false.
        mRightIv.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置确定按钮的点击事件
     *
     * @param clickListener
     */
    @Override
    public MalfunctionToDoBookTitleBarManager clickSave(View.OnClickListener clickListener) {
        mRightIv.setOnClickListener(clickListener);
        return this;
    }

    /**
     * 代替确定
     */
    @Override
    public MalfunctionToDoBookTitleBarManager setRightImg(int resources) {
        mRightIv.setImageResource(resources);
        return this;
    }

}
