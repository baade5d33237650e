package com.welbelia.utils.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welbelia.utils.imageUtils.ImageBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class ImagesViewPageAdpater extends PagerAdapter {
    /**
     * Index-aligned with mUrlList; one view per page.
     */
    private ArrayList<ImageView> mViewList;
    private final Context mContext;
    private ArrayList<String> mUrlList;
    private OnImageClickListener mOnItemClickListener;
    private final ImageBuilder mImageBuilder;

    public ImagesViewPageAdpater(Context context, ArrayList<String> urlList,  OnImageClickListener onItemClickListener)
    {
        this(context, urlList, new ImageBuilder(), onItemClickListener);
    }

    public ImagesViewPageAdpater(Context context, ArrayList<String> urlList, ImageBuilder imageBuilder, OnImageClickListener onItemClickListener)
    {
        mContext = context;
        mUrlList = urlList;
        // calculateImageViews builds views with mContext, so mContext must be assigned first.
        mViewList = calculateImageViews(urlList);
        mOnItemClickListener = onItemClickListener;
        mImageBuilder = imageBuilder;
    }

    @Deprecated
    public ImagesViewPageAdpater(Context context, ArrayList<String> urlList,  OnImageClickListener onItemClickListener, DisplayImageOptions displayImageOptions)
    {
        mContext = context;
        mUrlList = urlList;
        mViewList = calculateImageViews(urlList);
        mOnItemClickListener = onItemClickListener;
        mImageBuilder = new ImageBuilder();
    }

    private ArrayList<ImageView> calculateImageViews(ArrayList<String> urlList)
    {
        ArrayList<ImageView> mViewList = new ArrayList<ImageView>();
        mViewList.clear();
        // One LayoutParams instance is shared by every page view.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0, size = urlList.size(); i < size; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mViewList.add(imageView);
        }

        return mViewList;
    }

    /**
     * No views are created here, so views must hold at least urlList.size() entries, or
     * instantiateItem will index past its end.
     */
    public void changeData(ArrayList<String> urlList, ArrayList<ImageView> views)
    {
        mUrlList = urlList;
        mViewList = views;
    }

    @Override
    public int getCount() {
        return mUrlList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the view itself as the page key, so identity comparison matches.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(mViewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        // The same view object is reused each time this page is instantiated; the click listener
        // is replaced each time.
        final ImageView imageview = mViewList.get(position);

        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(imageview, position);
                }
            }
        });
        String lImageUrl = mUrlList.get(position);
        boolean lIfDrawableImg = false;
        // A null URL throws inside the try, is treated as non-drawable, and goes to the
        // ImageBuilder branch.
        try {
            lIfDrawableImg = lImageUrl.startsWith("drawable://");
        } catch (Exception e) {
        }
        if (lIfDrawableImg)
        {
            try {
                int lImageResId = Integer.parseInt(lImageUrl.replace("drawable://", ""));
                imageview.setImageResource(lImageResId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        else
            mImageBuilder
                    .dontAnimate()
                    .display(imageview, lImageUrl);

        // The view must be in the container before it is returned as the page key.
        view.addView(imageview);
        return imageview;
    }

    public interface OnImageClickListener {
        void onItemClick(ImageView clickedImageView, int position);
    }

    /**
     * Changes the shared builder, so it affects every page loaded afterwards.
     */
    public void setImageScaleType(ImageView.ScaleType imageScaleType)
    {
        mImageBuilder.setImageScaleType(imageScaleType);
    }
}
