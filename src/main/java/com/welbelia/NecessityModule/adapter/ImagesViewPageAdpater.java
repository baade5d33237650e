/*
 * Shows a list of image URLs as swipeable pages, one full-size ImageView per URL. The views are
 * built once, when the adapter is created, and are reused by position. instantiateItem attaches a
 * click listener to the page's view, starts loading its URL through ImageLoader with the module's
 * default display options, and adds the view to the pager. destroyItem removes that same view
 * again.
 */
package com.welbelia.NecessityModule.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.welbelia.NecessityModule.NecessityConfiguration;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImagesViewPageAdpater extends PagerAdapter {
    private Context mContext;
    private ArrayList<String> mUrlList;
    private ArrayList<ImageView> mViewList;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public ImagesViewPageAdpater(Context context,ArrayList<String> urlList,
                                 AdapterView.OnItemClickListener onItemClickListener){
        this.mContext = context;
        this.mUrlList = urlList;
        // mContext must be assigned before this call, because calculateImageViews uses it to
        // construct every ImageView.
        this.mViewList = calculateImageViews(urlList);
        this.mOnItemClickListener = onItemClickListener;
    }

    private ArrayList<ImageView> calculateImageViews(
            ArrayList<String> urlList) {
        ArrayList<ImageView> mViewList = new ArrayList<ImageView>();
        mViewList.clear();
        // A single LayoutParams instance is shared by every page view, so all of them fill the
        // pager.
        ViewPager.LayoutParams layoutParams2 = new ViewPager.LayoutParams();
        layoutParams2.width = ViewPager.LayoutParams.FILL_PARENT;
        layoutParams2.height = ViewPager.LayoutParams.FILL_PARENT;
        for (int i = 0; i < urlList.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(layoutParams2);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mViewList.add(imageView);
        }
        return mViewList;
    }

    /**
     * Both lists are swapped as given. getCount reads urlList while pages index viewList by
     * position, so viewList needs at least as many entries as urlList.
     */
    public void changeData(ArrayList<String> urlList,ArrayList<ImageView> viewList){
        this.mUrlList = urlList;
        this.mViewList = viewList;
    }

    @Override
    public int getCount() {
        return mUrlList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the ImageView itself as the page key, so an identity check is
        // enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(mViewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The view is taken from the prebuilt list rather than created, so the view that
        // destroyItem removes is the same one re-added here later.
        final ImageView imageview = mViewList.get(position);
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener!=null){
                    // No AdapterView exists here, so the parent is passed as null and the page
                    // position is passed as both position and id.
                    mOnItemClickListener.onItemClick(null, imageview, position, position);
                }
            }
        });
        DisplayImageOptions options =
                NecessityConfiguration.getInstance().getDefaultDisplayImageOptions();
        ImageLoader.getInstance().displayImage(mUrlList.get(position), imageview,options);

        ((ViewPager) container).addView(imageview);
        imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageview;
    }

}
