/*
 * Shows one announcement category as a swipeable pager of detail pages, with numbered tabs and a
 * header giving the current page's title and date. The presenter is built from the class id
 * argument, and once the view exists it is asked for the first page. When the presenter calls
 * updateAnnounceItemListUi, the fragment builds a fresh adapter, tabs, listeners and header from
 * the presenter's list. ViewAnimator child 0 holds the content and child 1 the failure state. The
 * nested Builder puts the class name and id into the fragment arguments and can itself be
 * parcelled.
 */
package com.welbelia.fun.universalAnnounce.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.universalAnnounce.R;
import com.welbelia.fun.universalAnnounce.model.AnnounceDataManager;
import com.welbelia.fun.universalAnnounce.model.bean.AnnounceBean;
import com.welbelia.fun.universalAnnounce.presenter.AnnounceListPresenter;
import com.welbelia.fun.universalAnnounce.view.base.AnnounceBaseFragment;
import com.welbelia.fun.universalAnnounce.view.base.AnnounceFragmentBuilder;
import com.welbelia.fun.universalAnnounce.view.inter.AnnounceItemListView;
import com.welbelia.utils.resource.SysRes;

import java.util.ArrayList;

/**
 * ViewPager
 */
public class AnnounceHorizontalPagerFragment extends AnnounceBaseFragment<AnnounceItemListView, AnnounceListPresenter> implements AnnounceItemListView<UserInterface> {

    // ------------------------- Static instances ------------------------ //
    public static final String PAGE_TAG = AnnounceHorizontalPagerFragment.class.getSimpleName();

    // ------------------------- Ui instances ------------------------ //
    ViewAnimator mViewAnimator;

    /**
     * Tab strip whose tabs get a custom view holding a number and an image; switchStateUi shows
     * the number when a tab is selected and the image when it is not.
     */
    TabLayout mAnnounceIndicator;

    ViewPager mAnnounceViewPager;

    TextView mAnnounceTitleTv;

    TextView mAnnounceDateTimeTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must contain the animator, tab strip, pager and the two header text
        // views that findViews looks up by id.
        return inflater.inflate(R.layout.na_fragment_pager, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @NonNull
    @Override
    public AnnounceListPresenter createPresenter() {
        // The id arrives as a String argument (see Builder.create) and is parsed here, so "12"
        // becomes 12L; a missing or non-numeric value makes parseLong throw.
        long lNoticeClassId = Long.parseLong(getArguments().getString("announce_class_id"));
        return new AnnounceListPresenter(lNoticeClassId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {

        // The adapter is null until the first updateAnnounceItemListUi. When present, the notify
        // re-reads the presenter's list size into the adapter's mCount, so the pager picks up
        // items loaded since the adapter was built.
        PagerAdapter lAdapter = mAnnounceViewPager.getAdapter();
        if (lAdapter != null) lAdapter.notifyDataSetChanged();

        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up before the first load is requested, because the presenter's
        // callbacks write to these fields.
        uiAction();

        presenter.reLoadFirstPage();
    }

    void uiAction() {
        // getView() here is the view just returned by onCreateView, so it is non-null inside
        // onViewCreated.
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        mViewAnimator = ((ViewAnimator) view.findViewById(R.id.viewAnimator_na_pager_fragment));
        mAnnounceIndicator = ((TabLayout) view.findViewById(R.id.tabLayout_na_pager_fragment));
        mAnnounceViewPager = ((ViewPager) view.findViewById(R.id.na_view_pager));

        mAnnounceTitleTv = ((TextView) view.findViewById(R.id.na_pager_title_tv));
        mAnnounceDateTimeTv = ((TextView) view.findViewById(R.id.na_pager_date_time_tv));
    }

    private void initUI() {
        initViews();

        setOnInteractListener();
    }

    private void initViews() {
        if (getToolBarManager() != null) {
            // The toolbar title comes from the "notice_class_name" argument; with no toolbar
            // manager the title step is skipped.
            String lNoticeClassName = getArguments().getString("notice_class_name");
            getToolBarManager().init().setTitle(lNoticeClassName);
        }
    }

    private void setOnInteractListener() {

    }

    @Override
    public void updateAnnounceItemListUi() {
        // This local copy is only used for the header below, which tolerates a null or empty list;
        // the adapter and page listener read the presenter's list themselves.
        ArrayList<AnnounceBean> naPagerBeen = presenter.getAnnounceItemListBeen();

        // A new adapter is built on every update. The child fragment manager makes the pages
        // children of this fragment.
        AnnounceAdapter lAnnounceAdapter = new AnnounceAdapter(getChildFragmentManager());
        // setupWithViewPager rebuilds the tabs from the adapter, so the adapter is set first and
        // the custom tab views after it, or they are replaced.
        mAnnounceViewPager.setAdapter(lAnnounceAdapter);

        // Tabs present at this point get a numbered custom view, and the tab at the pager's
        // current item starts in the selected style. No auto refresh: the notify in onPause would
        // rebuild the tabs from the page titles without these views.
        mAnnounceIndicator.setupWithViewPager(mAnnounceViewPager, false);
        // Each tab gets a view numbered from 1, so the tab at index 2 shows "3".
        for (int i = 0; i < mAnnounceIndicator.getTabCount(); i++) {
            TabLayout.Tab tab = mAnnounceIndicator.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
            // Only the tab at the pager's current item is set to the selected style here; the rest
            // keep the visibility from the inflated layout until a selection event reaches them.
            if (i == mAnnounceViewPager.getCurrentItem()) {
                switchStateUi(tab, true);
            }
        }
        // Selecting or reselecting a tab shows its number, and unselecting it swaps back to the
        // image.
        mAnnounceIndicator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switchStateUi(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //未选择的时候，重置.
                switchStateUi(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                switchStateUi(tab, true);
            }
        });


        // The header starts with the first bean and is kept in step afterwards by onPageSelected.
        if (naPagerBeen != null && naPagerBeen.size() > 0) {
            AnnounceBean lAnnounceBean = naPagerBeen.get(0);

            mAnnounceTitleTv.setText(lAnnounceBean.getTitle());

            String lText = AnnounceDataManager.generateTimeTip4Style_of_time_003(getActivity(), lAnnounceBean.getPubDate());
            mAnnounceDateTimeTv.setText(lText);
        }
        mAnnounceViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The page position is used directly as an index into the presenter's list,
                // matching the adapter's getItem.
                AnnounceBean lAnnounceBean8Position = presenter.getAnnounceItemListBeen().get(position);

                if (lAnnounceBean8Position != null) {
                    mAnnounceTitleTv.setText(lAnnounceBean8Position.getTitle());

                    String lText = AnnounceDataManager.generateTimeTip4Style_of_time_003(getActivity(), lAnnounceBean8Position.getPubDate());
                    mAnnounceDateTimeTv.setText(lText);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Switches to the content child once the pager and tabs are ready.
        mViewAnimator.setDisplayedChild(0);
    }

    /**
     * Inflated with no parent, so the tab supplies the layout params; the text is the 1-based
     * position.
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.na_item_state_tab, null, false);
        TextView tv = (TextView) v.findViewById(R.id.tv_na_item_state_tab);
        String lOtStateAnnounce = String.valueOf(position + 1);
        tv.setText(lOtStateAnnounce);
        return v;
    }

    @Override
    public void showEmptyAnnounceItemListUi() {
    }

    @Override
    public void showLoadingAnnounceItemListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi) {

    }

    @Override
    public void showFailAnnounceItemListUi() {
        // Child 1 is the failure view. The empty and loading callbacks in this class leave the
        // displayed child unchanged.
        mViewAnimator.setDisplayedChild(1);
    }

    private void switchStateUi(TabLayout.Tab tab, boolean selected) {

        // Tabs without a custom view are left as they are.
        View lCustomView = tab.getCustomView();
        if (lCustomView != null) {
            TextView tv = (TextView) lCustomView.findViewById(R.id.tv_na_item_state_tab);
            SysRes.setVisibleOrGone(tv, selected);

            ImageView img = (ImageView) lCustomView.findViewById(R.id.iv_na_item_state_tab);
            SysRes.setVisibleOrGone(img, !selected);
        }
    }

    // ------------------------- AnnounceFragmentBuilder ------------------------ //
    public static class Builder extends AnnounceFragmentBuilder<AnnounceHorizontalPagerFragment> implements Parcelable {

        /**
         * Both values are copied into the fragment arguments by create(). In a Parcel they are
         * written name first, then id.
         */
        private String noticeClassName;
        private String noticeClassId;

        public Builder(Context context,
                       String noticeClassName,
                       String noticeClassId) {

            super(context);
            this.noticeClassId = noticeClassId;
            this.noticeClassName = noticeClassName;
        }

        @Override
        public AnnounceHorizontalPagerFragment create() {
            // Each call makes a new fragment. The id is stored under "announce_class_id" as a
            // String, which createPresenter later parses.
            AnnounceHorizontalPagerFragment lFragment = new AnnounceHorizontalPagerFragment();
            Bundle lArgs = new Bundle();
            lArgs.putString("notice_class_name", noticeClassName);
            lArgs.putString("announce_class_id", noticeClassId);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in Builder(Parcel), or the two strings
            // come back swapped.
            dest.writeString(this.noticeClassName);
            dest.writeString(this.noticeClassId);
        }

        protected Builder(Parcel in) {
            this.noticeClassName = in.readString();
            this.noticeClassId = in.readString();
        }

        /**
         * Parcelable factory used to rebuild a Builder from the fields written by writeToParcel.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }

    // ------------------------- PagerAdapter ------------------------ //
    public class AnnounceAdapter extends FragmentStatePagerAdapter {
        // The list grows on the loading thread before updateAnnounceItemListUi runs; the pager must
        // see the count change only with notifyDataSetChanged (or a new adapter).
        private int mCount = presenter.getAnnounceItemListBeen().size();

        /**
         * Pages are state-saving fragments managed by the fragment manager passed in, here the
         * child manager.
         */
        public AnnounceAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public void notifyDataSetChanged() {
            // mCount is refreshed before super.notifyDataSetChanged so that the pager, which calls
            // getCount during the notify, sees the new size.
            mCount = presenter.getAnnounceItemListBeen().size();
            super.notifyDataSetChanged();
        }

        /**
         * Items and titles are read live from the presenter's list, the count as of the last
         * notify. Each page is a new AnnounceContentFragment built from the bean at that position.
         */
        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a new AnnounceContentFragment built for the bean at this position.
            AnnounceBean lAnnounceBean = presenter.getAnnounceItemListBeen().get(position);
            return new AnnounceContentFragment.Builder(getActivity(), lAnnounceBean).create();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are read live from the list, so a position must stay below the list's current
            // size.
            return presenter.getAnnounceItemListBeen().get(position).getTitle();
        }
    }

}
