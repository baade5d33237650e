/*
 * Shows an image browser for a list of image URLs inside this fragment's frame layout.
 * AndroidAnnotations generates PubImageGalleryFragment_, whose builder stores mUrlList and
 * mItemIndex as fragment arguments and injects them, along with the frame layout, before initView
 * runs. initView then hands the URLs, start index and callback to a Com_ImageBrowseFragment
 * builder subclass and adds the result to the frame layout. The callback is not an argument;
 * Builder.create() assigns it on the built fragment through setOnCallBack.
 */
package com.welbelia.AnnounceModule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.welbelia.AnnounceModule.OnAnnounceModuleShellListener;
import com.welbelia.AnnounceModule.Util.AnnounceFragmentBuilder;
import com.welbelia.utils.commonfragment.Com_ImageBrowseFragment;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "fragment_image_gallery")
public class PubImageGalleryFragment extends Fragment implements OnAnnounceModuleShellListener {
    @ViewById(resName = "contentFl_image_gallery_fragment")
    FrameLayout galleryFrameLayout;
    @FragmentArg
    ArrayList<String> mUrlList;         //图片URL集合
    @FragmentArg
    int mItemIndex;                     //点击图片Index
    Com_ImageBrowseFragment.Com_ImageViewFragmentListener mOnCallBack;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @AfterViews
    protected void initView() {
        new HcImageBrowserFragmentBuilder(getActivity(), mUrlList)
                .setItemIndex(mItemIndex)
                .setOnImageViewFragmentCallBack(mOnCallBack)
                .add2View(galleryFrameLayout);
    }
    public void setOnCallBack(Com_ImageBrowseFragment.Com_ImageViewFragmentListener mOnCallBack) {
        this.mOnCallBack = mOnCallBack;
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


    public static class Builder extends AnnounceFragmentBuilder<PubImageGalleryFragment> {
        private ArrayList<String> mUrlList;                 //图片URL集合
        /**
         * Defaults to 0, so without setItemIndex the browser opens on the first URL.
         */
        private int itemIndex = 0;                                //点击图片Index
        private Com_ImageBrowseFragment.Com_ImageViewFragmentListener mOnCallBack;         //回调

        public Builder(Context context, ArrayList<String> urlList) {
            super(context);
            this.mUrlList = urlList;
        }

        public Builder setItemIndex(int itemIndex) {
            this.itemIndex = itemIndex;
            return this;
        }

        public Builder setOnImageViewFragmentCallBack(Com_ImageBrowseFragment.Com_ImageViewFragmentListener onCallBack) {
            this.mOnCallBack = onCallBack;
            return this;
        }

        @Override
        public PubImageGalleryFragment create() {
            // Only the URL list and index go through the generated builder into the arguments; the
            // callback is set on the instance afterwards.
            PubImageGalleryFragment lFragment_ = PubImageGalleryFragment_.builder().mUrlList(mUrlList).mItemIndex(itemIndex).build();
            lFragment_.setOnCallBack(mOnCallBack);
            return lFragment_;
        }

        @Override
        public String getPageTag() {
            return PubImageGalleryFragment.class.getSimpleName();
        }
    }

    /**
     * An inner, non-static class, so each instance keeps a reference to the enclosing fragment; it
     * only overrides the container id, returning 0, while the target view is handed to add2View.
     */
    class HcImageBrowserFragmentBuilder extends Com_ImageBrowseFragment.Builder {
        public HcImageBrowserFragmentBuilder(Context context, ArrayList<String> urlList) {
            super(context, urlList);
        }

        @Override
        protected int getContainerResID() {
            return 0;
        }
    }

}
