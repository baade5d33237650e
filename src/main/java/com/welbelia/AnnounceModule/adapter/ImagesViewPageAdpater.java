/*
 * Pages through a list of image URLs in a ViewPager. The constructor builds one ImageView per URL.
 * instantiateItem attaches the view for a position, loads its URL through Universal Image Loader
 * with the module's default options, and routes taps to an optional OnItemClickListener.
 * destroyItem removes the same view from the pager, so each view is created once and re-added
 * whenever its page comes back.
 */
package com.welbelia.AnnounceModule.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.welbelia.AnnounceModule.gui.AnnounceConfiguration;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImagesViewPageAdpater extends PagerAdapter {

	private Context mContext;
	private ArrayList<String> mUrlList;
	private ArrayList<ImageView> mViewList;
	private AdapterView.OnItemClickListener mOnItemClickListener;

	public ImagesViewPageAdpater(Context context, ArrayList<String> urlList,
			AdapterView.OnItemClickListener onItemClickListener) {
		mContext = context;
		mUrlList = urlList;
		mViewList = calculateImageViews(urlList);
		mOnItemClickListener = onItemClickListener;
	}

	/**
	 * Creates views without images; a list of three URLs yields three empty FIT_XY views that
	 * share one LayoutParams object.
	 */
	private ArrayList<ImageView> calculateImageViews(ArrayList<String> urlList) {
		ArrayList<ImageView> mViewList = new ArrayList<ImageView>();
		mViewList.clear();
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < urlList.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(layoutParams);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mViewList.add(imageView);
		}
		return mViewList;
	}

	/**
	 * The view list must be at least as long as the URL list, because getCount uses the URL count
	 * while instantiateItem indexes views by position; notifyDataSetChanged is not called here.
	 */
	public void changeData(ArrayList<String> urlList,
			ArrayList<ImageView> viewList) {
		mUrlList = urlList;
		mViewList = viewList;
	}

	@Override
	public int getCount() {
		return mUrlList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Matches because instantiateItem returns the ImageView itself as the page key.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mViewList.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final ImageView imageview = mViewList.get(position);
		imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					// The tapped position is passed as both position and id, with no parent
					// AdapterView.
					mOnItemClickListener.onItemClick(null, imageview,
							position, position);
				}
			}
		});
		DisplayImageOptions options = AnnounceConfiguration.getInstance()
				.getDefaultDisplayImageOptions();
		ImageLoader.getInstance().displayImage(mUrlList.get(position),
				imageview, options);
		((ViewPager) container).addView(imageview);
		// Switching to FIT_CENTER here overrides the FIT_XY set when the view was built, so pages
		// shown by the pager use FIT_CENTER.
		imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return imageview;
	}

}
