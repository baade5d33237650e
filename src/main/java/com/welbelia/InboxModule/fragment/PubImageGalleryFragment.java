/*
 * Hosts an image browser inside a fragment. The Builder collects a URL list, a start index and a
 * callback. create passes the list and index as fragment arguments and the callback through a
 * setter. Once views are bound, initView hands all three to an image-browse builder, which adds
 * the browser into the gallery frame.
 */
package com.welbelia.InboxModule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.welbelia.InboxModule.OnLifeModuleShellListener;
import com.welbelia.InboxModule.Util.NecessityFragmentBuilder;
import com.welbelia.utils.commonfragment.Com_ImageBrowseFragment;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "fragment_image_gallery")
public class PubImageGalleryFragment extends Fragment implements OnLifeModuleShellListener{
	
	@ViewById(resName = "contentFl_image_gallery_fragment")
	FrameLayout galleryFrameLayout;
	/**
	 * Stored as fragment arguments, unlike mOnCallBack, which is a plain field set through
	 * setOnCallBack.
	 */
	@FragmentArg
	ArrayList<String> mUrlList;
	@FragmentArg
	int mItemIndex;
	Com_ImageBrowseFragment.Com_ImageViewFragmentListener mOnCallBack;
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@AfterViews
	protected void initView(){
		// Runs only after galleryFrameLayout is bound, because that frame is passed to add2View as
		// the target.
		new HcImageBrowserFragmentBuilder(getActivity(), mUrlList)
		.setItemIndex(mItemIndex)
		.setOnImageViewFragmentCallBack(mOnCallBack)
		.add2View(galleryFrameLayout);
	}
	
	public void setOnCallBack(Com_ImageBrowseFragment.Com_ImageViewFragmentListener mOnCallBack) {
		this.mOnCallBack = mOnCallBack;
	}

	
	public static class Builder extends NecessityFragmentBuilder<PubImageGalleryFragment>{
		private ArrayList<String> urlList;
		/**
		 * Defaults to the first image when setItemIndex is not called.
		 */
		private int itemIndex = 0;
		private Com_ImageBrowseFragment.Com_ImageViewFragmentListener onCallBack;
		
		public Builder(Context context,  ArrayList<String> urlList) {
			super(context);
			this.urlList = urlList;
		}
		public Builder setItemIndex(int itemIndex){
			this.itemIndex = itemIndex;
			return this;
		}
		public Builder setOnImageViewFragmentCallBack(Com_ImageBrowseFragment.Com_ImageViewFragmentListener onCallBack){
			this.onCallBack = onCallBack;
			return this;
		}

		@Override
		public PubImageGalleryFragment create() {
			PubImageGalleryFragment f = PubImageGalleryFragment_.builder()
					.mUrlList(urlList)
					.mItemIndex(itemIndex)
					.build();
			// The callback is set after build because it is not passed as a fragment argument.
			f.setOnCallBack(onCallBack);
			return f;
		}

		@Override
		public String getPageTag() {
			return PubImageGalleryFragment.class.getSimpleName();
		}
		
	}
	
	@Override
	public void popBack() {
		getActivity().getSupportFragmentManager().popBackStack();
	}

	@Override
	public void onShare() {
	}

	@Override
	public void reAttach() {
	}
	
	/**
	 * Returns 0 as its container id; the browser's placement comes from the view passed to
	 * add2View.
	 */
	class HcImageBrowserFragmentBuilder extends Com_ImageBrowseFragment.Builder{

		public HcImageBrowserFragmentBuilder(Context context,  ArrayList<String> urlList) {
			super(context, urlList);
		}

		@Override
		protected int getContainerResID() {
			return 0;
		}
		
	}
}
