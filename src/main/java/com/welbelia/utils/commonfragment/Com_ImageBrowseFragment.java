/*
 * Full-screen swipeable image browser: a ViewPager with one zoomable image per URL, opened at a
 * given index, plus an "n/total" counter. Builder.create stores the list and index both directly
 * on the instance and in the arguments; onAttach reads the arguments only when the list was not
 * set directly, so a system-recreated instance still gets them. onActivityCreated calls the
 * listener's initShellUI when shown as a page with a listener present, then builds the pager and
 * counter. Tapping any image pops the back stack.
 */
package com.welbelia.utils.commonfragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.utils.R;
import com.welbelia.utils.fragment.FragmentBuilder;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.view.ExtendedViewPager;
import com.welbelia.utils.view.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class Com_ImageBrowseFragment extends Fragment {

    public static final String PAGE_TAG = Com_ImageBrowseFragment.class.getSimpleName();

    /**
     * Its size drives both the pager's page count and the counter's total.
     */
    private ArrayList<String> mImageUrlList;
    private boolean ifLog;
    private boolean mAsPage;
    /**
     * Zero-based position of the first image shown.
     */
    private int itemIndex;
    private TextView mImgViewselection;

    private Context mContext;


    /**
     * 各个展示图片的Fragment 间 Activity联络接口<br>
     * 1，标题栏与Imageview的对应关系<br>
     * 2，开发者所创建的图片浏览器的显示选项
     * 
     * 
     */
    public static interface Com_ImageViewFragmentListener {
        /**
         * 初始化标题栏对象
         */
        void initShellUI();


        /**
         * 初始化图片载入器的显示设置DisplayImageOptions，使循环对象的图片的显示设置相同
         */
        @Deprecated
        DisplayImageOptions initDisplayImageOptions();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mContext = activity;
        Bundle arguments = getArguments();
        // getBoolean without a default gives false when the key is absent.
        this.ifLog = arguments.getBoolean("KEY_IFLOG");
        this.mAsPage = arguments.getBoolean("KEY_ASPAGE");
        // An instance made by Builder already holds the list from initArgs, so the arguments are
        // only read for an instance recreated by the system.
        if (mImageUrlList == null) {
            mImageUrlList = arguments.getStringArrayList("KEY_URLLIST");
            this.itemIndex = arguments.getInt("KEY_ITEMINDEX");
        }
        setHasOptionsMenu(true);

        // mImageUrlList comes from initArgs, or from the arguments when the system recreates the
        // fragment.
        L.v(ifLog, this, mImageUrlList.toString());
    }

    /** FragmentBuilder的初始化方法 */
    private void initArgs(ArrayList<String> imageUrlList, int itemIndex,
            Com_ImageViewFragmentListener onImageViewFragmentCallBack) {
        // Called only from Builder.create before setArguments; the listener is set only here, so a
        // recreated instance has none and skips initShellUI.
        mImageUrlList = imageUrlList;
        this.itemIndex = itemIndex;
        mCom_ImageViewFragmentListener = onImageViewFragmentCallBack;
    }

    /**
     * Stays null unless supplied through the Builder.
     */
    private Com_ImageViewFragmentListener mCom_ImageViewFragmentListener;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.com_imageview1fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initShellUI runs only when shown as a page and a listener was supplied.
        if (mAsPage) {
            if (mCom_ImageViewFragmentListener != null) {
                mCom_ImageViewFragmentListener.initShellUI();
            }
        }
        initUI();

    }

    private void initUI() {
        ExtendedViewPager mViewPager = (ExtendedViewPager) getView().findViewById(R.id.view_pager);
        mViewPager.setAdapter(new TouchImageAdapter(mImageUrlList));
        // The page listener is attached after this call, so the start page does not fire
        // onPageSelected and the counter is set below instead.
        mViewPager.setCurrentItem(itemIndex);
        mViewPager.setOnPageChangeListener(listener);
        mImgViewselection = (TextView) getView().findViewById(R.id.imgViewselection);
        // The int addition runs before the string concatenation, giving a one-based counter: index
        // 2 of 5 URLs shows "3/5".
        String imgViewselectionString = itemIndex + 1 + "/" + mImageUrlList.size();
        mImgViewselection.setText(imgViewselectionString);
    }


    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Position 0 of 4 shows "1/4".
            String imgViewselectionString = position + 1 + "/" + mImageUrlList.size();
            mImgViewselection.setText(imgViewselectionString);

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {


        }

        @Override
        public void onPageScrollStateChanged(int arg0) {


        }
    };


    private class TouchImageAdapter extends PagerAdapter {


        private ArrayList<String> mUrlList;

        public TouchImageAdapter(ArrayList<String> imageUrlList) {
            mUrlList = imageUrlList;
        }

        @Override
        public int getCount() {
            return mUrlList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page is a new TouchImageView; the view itself is returned as the page key,
            // which isViewFromObject compares by identity.
            TouchImageView img = new TouchImageView(container.getContext());

            String uri = mUrlList.get(position);
            L.v(ifLog, this, "当前显示图片为：", uri);

            // FIT_CENTER keeps the whole image visible inside the page.
            new ImageBuilder().setImageScaleType(ImageView.ScaleType.FIT_CENTER).display(img, uri);

            container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Any tap on an image pops the fragment manager's back stack.
                    getFragmentManager().popBackStack();
                }
            });
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added and returned as the key.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Abstract, so a concrete subclass must supply whatever else FragmentBuilder requires; the
     * page tag is this fragment's PAGE_TAG.
     */
    public static abstract class Builder extends FragmentBuilder<Com_ImageBrowseFragment> {

        private ArrayList<String> urlList;
        /**
         * Defaults to the first image when setItemIndex is not called.
         */
        private int itemIndex = 0;
        private Com_ImageViewFragmentListener onImageViewFragmentCallBack;

        public Builder(Context context, ArrayList<String> urlList) {
            super(context);
            this.urlList = urlList;
        }

        public Builder setItemIndex(int itemIndex) {
            this.itemIndex = itemIndex;
            return this;
        }

        public Builder setOnImageViewFragmentCallBack(Com_ImageViewFragmentListener onImageViewFragmentCallBack) {
            this.onImageViewFragmentCallBack = onImageViewFragmentCallBack;
            return this;
        }

        @Override
        public Com_ImageBrowseFragment create() {
            Com_ImageBrowseFragment f = new Com_ImageBrowseFragment();
            Bundle args = new Bundle();
            // The list and index also go into the arguments Bundle so a recreated instance has
            // them. The listener exists only on the instance built here.
            args.putStringArrayList("KEY_URLLIST", urlList);
            args.putInt("KEY_ITEMINDEX", itemIndex);
            // The list and index go straight onto the instance as well as into the arguments, so
            // onAttach does not read them back from the arguments.
            f.initArgs(urlList, itemIndex, onImageViewFragmentCallBack);
            f.setArguments(args);

            return f;
        }

        @Override
        public String getPageTag() {
            return Com_ImageBrowseFragment.PAGE_TAG;
        }

    }
}
