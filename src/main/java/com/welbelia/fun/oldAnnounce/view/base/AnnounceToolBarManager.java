/*
 * Wraps a Toolbar for the announce screens and keeps its title and save text views, which the
 * constructor finds by id. init applies a white title colour and then calls renew, which restores
 * the back-arrow icon and hides the save button; a container can call renew alone between
 * fragments. Setters return this so calls chain, as in init().setTitle(...). Several equivalent
 * methods switch the whole bar between VISIBLE and GONE.
 */
package com.welbelia.fun.oldAnnounce.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.oldAnnounce.R;
import com.welbelia.fun.oldAnnounce.view.inter.AnnounceTitleBarView;

public class AnnounceToolBarManager implements AnnounceTitleBarView<AnnounceToolBarManager> {

    private Context mContext;
    private Toolbar mToolbar;
    private TextView mTitleTv;
    private TextView mSave;




    public AnnounceToolBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        // Both lookups search only inside the given toolbar, so its layout must contain these ids
        // or later setters hit null views.
        mTitleTv = (TextView) mToolbar.findViewById(R.id.pageTitleTv_announce_title_bar);
        mSave = (TextView)mToolbar.findViewById(R.id.save);


    }

    @Override
    public AnnounceToolBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));

        renew();
        return this;
    }

    @Override
    public void renew() {

        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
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

    public void setToolBarManager() {
        mToolbar.setVisibility(View.VISIBLE);

    }

    public AnnounceToolBarManager show() {
        mToolbar.setVisibility(View.VISIBLE);
        return this;

    }

    public void removeToolBarManager() {
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    public AnnounceToolBarManager setTitle(int titleRes) {
        return setTitle(mContext.getString(titleRes));
    }

    @Override
    public AnnounceToolBarManager setTitle(@Nullable String title) {
        // A null title hides the text view rather than showing empty text; any non-null title,
        // even an empty one, makes it visible again.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }


    @Override
    public AnnounceToolBarManager clickTitle(View.OnClickListener onClickListener) {
        mTitleTv.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public AnnounceToolBarManager showSave(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden save button gives its space back to the bar.
        mSave.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this ;
    }

    @Override
    public AnnounceToolBarManager clickSave(View.OnClickListener onClickListener) {
        mSave.setOnClickListener(onClickListener);
        return this;
    }


}
