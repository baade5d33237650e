/*
 * Wraps a Toolbar and four text views found inside it by id, offering chainable calls that show or
 * hide each one and attach click listeners. init applies a white title colour and then calls
 * renew. renew resets the navigation icon and hides the save and image-number views, but leaves
 * the registration-list view as it was. Getters expose the toolbar and title view so callers can
 * change them directly.
 */
package com.welbelia.fun.cbNews.impl.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.cbNews.impl.R;
import com.welbelia.fun.cbNews.view.inter.CbNewsTitleBarView;

public class CbNewsTitleBarManager implements CbNewsTitleBarView<CbNewsTitleBarManager>
{

    private Toolbar mToolbar;
    private Context mContext;

    TextView mTitleTv;
    TextView mSave;
    TextView mImgNo;
    TextView mActivityRegistrationList;


    public CbNewsTitleBarManager(Context context, Toolbar toolbar)
    {
        mContext = context;
        mToolbar = toolbar;
        // Each lookup searches only the toolbar's own hierarchy. If a layout lacks one of these
        // ids, the field is null and the matching show or click call will throw.
        mTitleTv = (TextView) toolbar.findViewById(R.id.titleTv_news_title_bar);
        mSave = (TextView) toolbar.findViewById(R.id.saveTv_news_title_bar);
        mImgNo = (TextView) toolbar.findViewById(R.id.ImgNoTv_news_title_bar);
        mActivityRegistrationList = (TextView) toolbar.findViewById( R.id.ActivityRegistrationListIv_news_title_bar );
    }

    @Override
    public CbNewsTitleBarManager init()
    {
        mToolbar.setTitleTextColor( mContext.getResources().getColor(android.R.color.white) );
        // Calling renew here makes a fresh manager start in the same reset state as a reused one.
        renew();
        return this;
    }

    @Override
    public void renew()
    {
        // Every renew puts the back icon back and hides the optional views, so a screen only shows
        // the save or image-number views it turns on itself.
        mToolbar.setNavigationIcon( R.mipmap.pub_ic_back );
        showSave( false );
        showImgNo( false );
    }

    @Override
    public Toolbar getToolbar()
    {
        return mToolbar;
    }

    @Override
    public TextView getTitleView()
    {
        return this.mTitleTv;
    }

    @Override
    public void showToolBarView()
    {
        mToolbar.setVisibility( View.VISIBLE );
    }

    @Override
    public void dismissToolBarView()
    {
        mToolbar.setVisibility( View.GONE );
    }

    @Override
    public CbNewsTitleBarManager setTitle(int titleResId)
    {
        // Delegates so that resource titles follow the same visibility rule as string titles.
        return setTitle( mContext.getString(titleResId) );
    }

    @Override
    public CbNewsTitleBarManager setTitle(@Nullable String title)
    {
        // A null title hides the view completely. An empty string keeps it visible with no text.
        if ( null == title )
        {
            mTitleTv.setVisibility(View.GONE);
        }else{
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }

        return this;
    }

    @Override
    public CbNewsTitleBarManager clickTitle(View.OnClickListener clickListener)
    {
        mTitleTv.setOnClickListener( clickListener );

        return this;
    }

    @Override
    public CbNewsTitleBarManager showSave(boolean show)
    {
        // GONE is used rather than INVISIBLE, so a hidden view takes no room in the toolbar.
        mSave.setVisibility( show ? View.VISIBLE : View.GONE );
        return this;
    }

    @Override
    public CbNewsTitleBarManager clickSave(View.OnClickListener clickListener)
    {
        mSave.setOnClickListener( clickListener );
        return this;
    }

    @Override
    public CbNewsTitleBarManager showImgNo(boolean show)
    {
        mImgNo.setVisibility( show ? View.VISIBLE : View.GONE );
        return this;
    }

    @Override
    public CbNewsTitleBarManager clickImgNo(View.OnClickListener clickListener)
    {
        mImgNo.setOnClickListener( clickListener );
        return this;
    }

    public CbNewsTitleBarManager showActivityRegistionList(boolean show)
    {
        // renew never resets this view, so its visibility lasts across screens until this is
        // called again.
        mActivityRegistrationList.setVisibility( show ? View.VISIBLE : View.GONE );
        return this;
    }

    public CbNewsTitleBarManager clickActivityRegistionList(View.OnClickListener clickListener)
    {
        mActivityRegistrationList.setOnClickListener( clickListener );
        return this;
    }

    public CbNewsTitleBarManager setImgNo(String imgNo)
    {
        // Only changes the text. The view stays hidden until showImgNo(true) is called, because
        // renew hides it.
        mImgNo.setText(imgNo);
        return this;
    }
}
