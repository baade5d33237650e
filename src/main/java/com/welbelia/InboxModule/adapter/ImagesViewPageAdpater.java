/*
 * Pages a list of image URLs through a ViewPager, one ImageView per URL. The constructor builds
 * every ImageView up front so that view i pairs with URL i. instantiateItem loads URL i into view
 * i through the shared ImageLoader and adds it to the pager, and destroyItem removes it again.
 * Taps are passed to an AdapterView item-click listener with the page position.
 */
package com.welbelia.InboxModule.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.welbelia.InboxModule.gui.InboxConfiguration;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImagesViewPageAdpater extends PagerAdapter{

	private Context mContext;
	private ArrayList<ImageView> mViewList;
	private ArrayList<String> mUrlList;
	private AdapterView.OnItemClickListener mOnItemClickListener;
	
	public ImagesViewPageAdpater(Context context,ArrayList<String> urlList,
			AdapterView.OnItemClickListener onItemClickListener) {
		this.mContext = context;
		this.mUrlList = urlList;
		this.mViewList= calculateImageViews(urlList);
		this.mOnItemClickListener = onItemClickListener;
	}
	
	/**
	 * Builds one full-size ImageView per URL, all sharing one layout params object; an empty URL
	 * list gives an empty view list. It uses mContext, so the constructor must set mContext before
	 * calling it.
	 */
	private ArrayList<ImageView> calculateImageViews(ArrayList<String> urlList){
		ArrayList<ImageView> mViewList = new ArrayList<ImageView>();
		mViewList.clear();
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		for(int i=0;i<urlList.size();i++){
			ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(layoutParams);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mViewList.add(imageView);
		}
		
		return mViewList;
		
	}
	
	/**
	 * Replaces both lists together. Callers must keep them the same length, since getCount reads
	 * the URL list while pages read the view list at the same index.
	 */
	public void changeData(ArrayList<String> urlList,ArrayList<ImageView> viewList){
		this.mUrlList = urlList;
		this.mViewList = viewList;
	}

	public int getCount() {
		return mUrlList.size();
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mViewList.get(position));
	}

	/**
	 * The ImageView itself is the page key, which is what the identity check in isViewFromObject
	 * expects.
	 */
	public Object instantiateItem(ViewGroup viewGroup, final int position) {
		final ImageView imageview = mViewList.get(position);
		imageview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					// No AdapterView exists here, so parent is null and the position is also
					// passed as the id.
					mOnItemClickListener.onItemClick(null, imageview, position, position);
				}
			}
		});

		DisplayImageOptions defaultDisplayImageOptions = InboxConfiguration.getInstance()
				.getDefaultDisplayImageOptions();
		ImageLoader.getInstance().displayImage(mUrlList.get(position),imageview,
				defaultDisplayImageOptions);
		
		((ViewPager) viewGroup).addView(imageview);
		
		imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return imageview;
	}

}
