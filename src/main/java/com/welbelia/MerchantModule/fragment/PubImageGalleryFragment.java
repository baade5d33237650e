/*
 * Hosts an image browser inside its own layout. The URL list and starting index arrive as
 * AndroidAnnotations fragment arguments. After the views are bound, initView builds a
 * Com_ImageBrowseFragment through an inner builder and adds it into the gallery FrameLayout,
 * passing along a click callback. Builder sets that callback on the instance after building it, so
 * the callback is not part of the arguments. popBack pops the activity's fragment back stack.
 */
package com.welbelia.MerchantModule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.welbelia.MerchantModule.OnMerchantModuleShellListener;
import com.welbelia.MerchantModule.Util.MerchantFragmentBuilder;
import com.welbelia.utils.commonfragment.Com_ImageBrowseFragment;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "fragment_image_gallery")
public class PubImageGalleryFragment extends Fragment implements OnMerchantModuleShellListener {

    @FragmentArg
    int mItemIndex;

    @FragmentArg
    ArrayList<String> mUrlList;

    /**
     * Not a fragment argument. Builder.create sets it after building, and initView passes it to
     * the browser.
     */
    Com_ImageBrowseFragment.Com_ImageViewFragmentListener mOnCallBack;

    @ViewById(resName = "contentFl_image_gallery_fragment")
    FrameLayout galleryFrameLayout;

    @Override
    public void popBack() {

        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @AfterViews
    protected void initView() {

        // Runs after AndroidAnnotations binds galleryFrameLayout, which is the container the
        // browser fragment is added to.
        new HcImageBrowserFragmentBuilder(getActivity(), mUrlList)
                .setItemIndex(mItemIndex)
                .setOnImageViewFragmentCallBack(mOnCallBack)
                .add2View(galleryFrameLayout);
    }

    public void setOnCallBack(Com_ImageBrowseFragment.Com_ImageViewFragmentListener positioningFragment) {
        mOnCallBack = positioningFragment;
    }

    @Override
    public void onShare() {
    }

    @Override
    public void reAttach() {

    }

    class HcImageBrowserFragmentBuilder extends Com_ImageBrowseFragment.Builder {

        public HcImageBrowserFragmentBuilder(Context mContext,
                                             ArrayList<String> mImgUrlList) {
            super(mContext, mImgUrlList);
        }

        @Override
        protected int getContainerResID() {
            return 0;
        }
    }

    public static class Builder extends MerchantFragmentBuilder<PubImageGalleryFragment> {

        /**
         * Defaults to 0, so the browser opens at the first URL unless setItemIndex is called.
         */
        private int itemIndex = 0;
        private ArrayList<String> urlList;
        private Com_ImageBrowseFragment.Com_ImageViewFragmentListener onCallBack;

        public Builder(Context mContext, ArrayList<String> mImgUrlList) {
            super(mContext);
            urlList = mImgUrlList;
        }

        public Builder setItemIndex(final int pItemIndex) {

            itemIndex = pItemIndex;
            return this;
        }

        public Builder setOnImageViewFragmentCallBack(final Com_ImageBrowseFragment.Com_ImageViewFragmentListener methodCallBack) {

            onCallBack = methodCallBack;
            return this;
        }

        @Override
        public PubImageGalleryFragment create() {

            PubImageGalleryFragment lPubImageGalleryFragment = PubImageGalleryFragment_
                    .builder().mUrlList(urlList)
                    .mItemIndex(itemIndex).build();
            // The callback is set on this instance rather than stored in the arguments, so only
            // this object holds it.
            lPubImageGalleryFragment.setOnCallBack(onCallBack);
            return lPubImageGalleryFragment;
        }

        @Override
        public String getPageTag() {
            // The page tag is the simple class name.
            return PubImageGalleryFragment.class.getSimpleName();
        }

    }

}
