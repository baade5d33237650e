/*
 * Shows the favorites screen with two tabs, goods and store. Each tab is an EcFavoriteListFragment
 * built with index 0 or 1 and paged by a FragmentPagerAdapter linked to a TabLayout. The base
 * onCreateView runs first so the toolbar manager is available, and onViewCreated then finds the
 * views and sets the title, tabs and pager. Page analytics start and end with resume and pause,
 * and a back press clears the presenter's cache before deferring to the base. The Parcelable
 * Builder carries no state, so it can travel in an intent to the host activity.
 */
package com.welbelia.ecommerce.function.e_commerce.my_favorite.view.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.presenter.EcFavoritePresenter;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.view.EcFavoriteView;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.view.base.EcFavoriteActivity;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.view.base.EcFavoriteBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.view.base.EcFavoriteFragmentBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class EcFavoriteFragment extends EcFavoriteBaseFragment<EcFavoriteView,
        EcFavoritePresenter> implements EcFavoriteView
{
    /**
     * The simple class name; EcFavoriteActivity.goToFragment compares the launch tag against it to
     * decide whether to show this page.
     */
    public static final String PAGE_TAG = EcFavoriteFragment.class.getSimpleName();

    private ViewPager mViewPager;

    private TabLayout mTabLayout;

    @Override
    public void onResume()
    {
        super.onResume();
        // 统计：fragment的显示统计
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart("Go购我的商品商户收藏页面");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // 统计：fragment的显示统计
        MobclickAgent.onPageEnd("Go购我的商品商户收藏页面");
        MobclickAgent.onPause(getContext());
    }

    @NonNull
    @Override
    public EcFavoritePresenter createPresenter()
    {
        return new EcFavoritePresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        // the base takes the host's toolbar manager there (initUI sets the title with it)
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_ec_favourite, container,
                false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        uiAction(view);
    }

    private void uiAction(View view)
    {
        //寻找视图
        findViews(view);

        initUI();
    }

    private void findViews(View view)
    {
        mTabLayout = (TabLayout) view.findViewById(R.id.pc_my_favourite_tl);
        mViewPager = (ViewPager) view.findViewById(R.id.pc_my_favourite_vp);
    }

    private void initUI()
    {
        mECommerceToolBarManager
                .init()
                .setTitle(mActivity.getString(R.string.collection));

        // 增加页卡名称
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.goods));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.store));

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        updateClass();
        // With two pages and a limit of 2, both list fragments stay created while the user
        // switches tabs.
        mViewPager.setOffscreenPageLimit(2);
    }

    /**
     * 更新adapter
     */
    private void updateClass()
    {
        ArrayList<Fragment> lListFragment = new ArrayList<>();
        int[] mPageIndexs = new int[2];
        String[]
                mPageTitle =
                new String[]{getResources().getString(R.string.goods),
                             getResources().getString(R.string.store)};
        for (int i = 0; i < mPageIndexs.length; i++)
        {
            mPageIndexs[i] = i;
            lListFragment.add(new EcFavoriteListFragment.Builder(mActivity, i)
                    .create());
        }

        // The child fragment manager is used because the pages are nested inside this fragment
        // rather than added to the activity.
        EcFavoriteFragmentFPA
                lECommerceFragmentFPA =
                new EcFavoriteFragmentFPA(getChildFragmentManager(),
                        lListFragment,
                        mPageTitle);
        mViewPager.setAdapter(lECommerceFragmentFPA);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Serves pages in list order; getCount comes from the list, so the titles array must have at
     * least that many entries or getPageTitle throws.
     */
    public class EcFavoriteFragmentFPA extends FragmentPagerAdapter
    {

        private ArrayList<Fragment> mFragmentArrayList;

        private String[] mTitles;

        public EcFavoriteFragmentFPA(FragmentManager fm,
                                     ArrayList<Fragment>
                                             listFragment, String[] titles)
        {
            super(fm);
            this.mFragmentArrayList = listFragment;
            this.mTitles = titles;
        }

        @Override
        public Fragment getItem(int position)
        {
            return mFragmentArrayList.get(position);
        }

        @Override
        public int getCount()
        {
            return mFragmentArrayList.size();
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return mTitles[position];
        }
    }

    @Override
    public boolean onBackPressed()
    {
        // 释放收藏缓存
        presenter.clearCache();
        return super.onBackPressed();
    }

    /**
     * Holds no fields: writeToParcel writes nothing and the Parcel constructor reads nothing.
     * CREATOR is what lets EcFavoriteActivity read it back through getParcelableExtra.
     */
    public static class Builder extends EcFavoriteFragmentBuilder<EcFavoriteFragment>
            implements Parcelable
    {
        @Override
        public Fragment create()
        {
            return new EcFavoriteFragment();
        }

        @Override
        public String getPageTag()
        {
            return PAGE_TAG;
        }

        /**
         * Launches EcFavoriteActivity tagged with PAGE_TAG and a fresh Builder, so goToFragment
         * there creates and displays this fragment.
         */
        public void displayInActivity(Context context) {
            new EcFavoriteActivity.ABuilder(context, PAGE_TAG).setEcFavoriteFragmentBuilder(new Builder()).display();
        }

        public Builder(){}

        protected Builder(Parcel in){}

        public static final Creator<Builder> CREATOR = new Creator<Builder>()
        {
            @Override
            public Builder createFromParcel(Parcel in)
            {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size)
            {
                return new Builder[size];
            }
        };

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {

        }
    }
}
