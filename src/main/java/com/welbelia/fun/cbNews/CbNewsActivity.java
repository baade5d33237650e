/*
 * Screen that lists news and activities as swipeable pages under a two-tab bar. Selecting a tab
 * asks the list presenter for list 1 or list 2. The presenter answers through showNaListUi, which
 * reads the presenter's list and rebuilds the pager adapter. It also refills a parallel list of
 * publish dates, which the date label follows as pages change. The toolbar's navigation icon and
 * the home menu item both leave with RESULT_OK. Analytics page tracking starts in onResume and
 * ends in onPause.
 */
package com.welbelia.fun.cbNews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.activityRegistion.NaActivity;
import com.welbelia.fun.cbNews.impl.view.adapter.CbNewsAdapter;
import com.welbelia.fun.cbNews.impl.view.base.CbNewsTitleBarManager;
import com.welbelia.fun.cbNews.model.bean.CbNewsListBean;
import com.welbelia.fun.cbNews.presenter.CbNewsListPresenter;
import com.welbelia.fun.cbNews.view.inter.CbNewsBaseView;
import com.welbelia.fun.cbNews.view.inter.CbNewsContainerView;
import com.welbelia.fun.cbNews.view.inter.CbNewsListView;
import com.welbelia.fun.cbNews.view.inter.CbNewsTitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.joda.time.DateTime;

public class CbNewsActivity extends AppBaseActivity implements ViewPager.OnPageChangeListener, CbNewsListView,

        CbNewsContainerView {

    /**
     * The same pattern is given to SimpleDateFormat and to Joda's DateTime.toString, which read
     * these pattern letters the same way.
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd";
    private TabLayout mNewsTab;
    public Toolbar mToolbar;

    private final String CR = "ChinaResourcesBuilding";
    private final String BRIM28 = "Brim28";
    private final String KAPOK = "KapokHotel";


    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
     * context such as an application or service context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CbNewsActivity.class);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("\u6700\u65b0\u6d88\u606f\u5217\u8868\u9875");
        MobclickAgent.onResume(this);

        // mToolBarManager is built in onCreate, which always precedes onResume, so it is set here.
        // The click listener is set again on each resume.
        mToolBarManager
                .showActivityRegistionList(true)
                .clickActivityRegistionList(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NaActivity.startNaActivityOrderMultiList(getActivity());
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("\u6700\u65b0\u6d88\u606f\u5217\u8868\u9875");
        MobclickAgent.onPause(this);
    }

    private CbNewsListPresenter mCbNewsListPresenter;
    private TextView mPublishDateTv;
    private CbNewsTitleBarManager mToolBarManager;
    private ViewPager mViewPager;
    private CbNewsAdapter mNewsListAdapter;
    private ArrayList<String> mPublishDates;
    private LinearLayout newsLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.welbelia.fun.cbNews.impl.R.layout.cb_news_activity_main);

        mCbNewsListPresenter = new CbNewsListPresenter();
        mCbNewsListPresenter.attachView(this);

        mToolbar = (Toolbar) findViewById(com.welbelia.fun.cbNews.impl.R.id.toolbar_news_title_bar);
        mToolBarManager = new CbNewsTitleBarManager(this, mToolbar);
        mToolBarManager
                .init()
                .setTitle(com.welbelia.sino.theMediterranean.R.string.home_Information);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CbNewsActivity.this.onBackPressed();
            }
        });

        mNewsTab = (TabLayout) findViewById(com.welbelia.fun.cbNews.impl.R.id.tab_news_home);
        // Tabs are added before the listener is registered. TabLayout selects the first added tab
        // without any listener to notify, which is why onCreate loads list 1 itself at the end.
        mNewsTab.addTab(mNewsTab.newTab().setText(R.string.cbNews_list_tab_title_1_news));
        mNewsTab.addTab(mNewsTab.newTab().setText(R.string.cbNews_list_tab_title_2_activities));
        mNewsTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Maps tab position to list id: position 0 loads list 1 and position 1 loads list
                // 2. Any other position is ignored.
                int tabPosition = tab.getPosition();
                if (tabPosition == 0) {
                    mCbNewsListPresenter.updateNaList(1L);
                } else if (1 == tabPosition) {
                    mCbNewsListPresenter.updateNaList(2L);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The TabLayout's first child is the strip that holds the tab views. Middle dividers draw
        // a 5x5 white drawable between neighbouring tabs, with 20px of padding at the top and
        // bottom of each divider.
        LinearLayout linearLayout = (LinearLayout) mNewsTab.getChildAt(0);
        if (linearLayout != null) {
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(0xFFFFFFFF);
            drawable.setSize(5, 5);
            linearLayout.setDividerPadding(20);
            linearLayout.setDividerDrawable(drawable);
        }

        mViewPager = (ViewPager) findViewById(com.welbelia.fun.cbNews.impl.R.id.activity_class);
        newsLinearLayout = (LinearLayout) findViewById(com.welbelia.fun.cbNews.impl.R.id.news_layout);
        mPublishDateTv = (TextView) findViewById(com.welbelia.fun.cbNews.impl.R.id.activity_publish_time);
        mPublishDates = new ArrayList<>();

        // Initial load for the first tab, which is selected without triggering the tab listener.
        mCbNewsListPresenter.updateNaList(1L);
    }

    /**
     * This method will be invoked when a new page becomes selected. Animation is not
     * necessarily complete.
     *
     * @param position Position index of the new selected page.
     */
    @Override
    public void onPageSelected(int position) {
        // mPublishDates is filled in the same order as the adapter's pages, so a page position
        // indexes that page's date.
        mPublishDateTv.setText(mPublishDates.get(position));
    }

    /**
     * This method will be invoked when the current page is scrolled, either as part
     * of a programmatically initiated smooth scroll or a user initiated touch scroll.
     *
     * @param arg0
     * @param arg1
     * @param arg2
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Called when the scroll state changes. Useful for discovering when the user
     * begins dragging, when the pager is automatically settling to the current page,
     * or when it is fully stopped/idle.
     *
     * @param arg0 One of the SCROLL_STATE_* constants.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * Returns the text before the first "T", so a value shaped like yyyy-MM-ddTHH:mm:ss yields its
     * yyyy-MM-dd part, and input without a "T" comes back whole. The parse result is discarded. A
     * ParseException only prints a stack trace, and the unparsed text is still returned.
     */
    @SuppressLint("SimpleDateFormat")
    public static String processActivityPublishDate(String time) {
        String publishDate = time.split("T")[0];
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
        try {
            dateFormat.parse(publishDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return publishDate;
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_OK.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item sets a result and finishes. Returning true for every item reports all
        // menu items as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(RESULT_OK);
                this.finish();
                break;
        }
        return true;
    }

    @Override
    public void showFailNaListUi() {

    }

    @Override
    public void showEmptyNaListUi() {

    }

    @Override
    public void showLoadingNaListUi() {

    }

    /**
     * Rebuilds the pager from the presenter's current list. It creates a new adapter, adds one
     * page per item and collects one date per item in the same order.
     */
    @Override
    public void showNaListUi() {
        ArrayList<CbNewsListBean> lNewsListBeen = mCbNewsListPresenter.getNewsListBeen();
        // With an empty list nothing is rebuilt. The pager is then given whatever adapter the last
        // non-empty load created, or null before any, and the old dates stay.
        if (lNewsListBeen.size() > 0) {
            // Clearing the list keeps it aligned index-for-index with the new adapter's pages.
            if (mPublishDates != null) {
                mPublishDates.clear();
            }
            mNewsListAdapter = new CbNewsAdapter(getSupportFragmentManager());
            // The pager opens on page 0 and onPageSelected does not fire for it, so the label is
            // set here from the first item.
            mPublishDateTv.setText(new DateTime(lNewsListBeen.get(0).getPubDate()).toString(DATE_TIME_FORMAT));
            for (CbNewsListBean lCbNewsListBean : lNewsListBeen) {
                if (mNewsListAdapter != null) {
                    mNewsListAdapter.add(
                            lCbNewsListBean.getActivityId(),
                            lCbNewsListBean.getName(),
                            lCbNewsListBean.getIndexImage(),
                            lCbNewsListBean.getEmail(),
                            lCbNewsListBean.getTelephone(),
                            lCbNewsListBean.getRegistrationStartTime(),
                            lCbNewsListBean.getRegistrationEndTime(),
                            lCbNewsListBean.getRegistrationNum(),
                            lCbNewsListBean.getActivityClassId(),
                            lCbNewsListBean.isNotice());
                }
                // Formatted with the same pattern as the first label, so paging back to position 0
                // shows the same text.
                mPublishDates.add(new DateTime(lCbNewsListBean.getPubDate()).toString(DATE_TIME_FORMAT));
            }
        }
        mViewPager.setAdapter(mNewsListAdapter);
        // Keeps up to two pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(2);
        // setOnPageChangeListener replaces any earlier listener, so repeated loads do not stack
        // callbacks.
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setPageMargin(40);
        // Touches on the surrounding layout are forwarded to the pager, so swipes outside the
        // pager's own bounds still turn pages.
        newsLinearLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPager.dispatchTouchEvent(event);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCbNewsListPresenter != null) {
            mCbNewsListPresenter.detachView(false);
        }
    }

    @Override
    public void setCurrentFragment(CbNewsBaseView currentFragment) {

    }

    @Override
    public CbNewsTitleBarView getNewsToolBarView() {
        // Returns the title bar manager created in onCreate.
        return mToolBarManager;
    }

    @Override
    public void exitNewsModule() {

    }

    @Override
    public void pageBack() {

    }

    @Override
    public void goBackPage(int backPageNum) {

    }

    @Override
    public void showCbNewsDetailPage(Context context, String cbNewsId) {
        // Opens the detail screen for the given id.
        CbNewsContentActivity.start(context, cbNewsId);
    }
}
