/*
 * Shows malfunction lists as tabbed pages in a ViewPager and lets the user choose how to query
 * them. The toolbar menu asks the attached QueryConditionSelectPresenter to select a query type.
 * The activity also implements QueryConditionSelectView, whose methods show the chooser popups,
 * open the filter screen and apply a chosen condition. A type choice travels back as an rx
 * Observable that the popup listeners feed through a stored subscriber. Filter and order results
 * go to the presenter, and a selected condition is applied to the page currently shown.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionListQueryCondition;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.presenter.clerkPart.QueryConditionSelectPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionTitleBarManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.clerkPart.QueryConditionSelectView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget.QueryTypeOrderPopupWindow;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget.QueryTypePopupWindow;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

import rx_activity_result.Result;

public class MalfunctionClassListActivity extends MalfunctionBaseActivity implements ActionBar.TabListener, QueryConditionSelectView {
    private static final String TAG = "MalfunctionClassListActivity";
    public static final int REQUEST_CODE_select_member = 1;

    TabLayout mTabLayout;


    ViewPager mPostPager;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context, because Android refuses to
     * start an activity from one without it.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MalfunctionClassListActivity.class);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    Toolbar mToolbar;

    private MalfunctionItemListPagerAdapter mMalfunctionItemListPagerAdapter;
    private MalfunctionTitleBarManager mToolBarManager;

    private QueryConditionSelectPresenter mQueryConditionSelectPresenter;

    /**
     * Set by the most recent subscriber to the Observable from showQueryTypeUiAction and read by
     * that popup's listeners. A new subscription replaces it, so only the latest subscriber
     * receives a choice.
     */
    private Subscriber<? super Integer> mQueryTypeSelectionSubscriber;

    @Override
    public void onResume() {
        super.onResume();

        if (mMalfunctionItemListPagerAdapter !=null) {
            // Asks the pager to refresh its pages each time the activity returns to the
            // foreground.
            mMalfunctionItemListPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.malfunction_activity_class_list);
        initView();
        AfterViews();
        mQueryConditionSelectPresenter = new QueryConditionSelectPresenter();
        // The presenter is created after AfterViews has set the menu click handler. That handler
        // reads the field only when clicked, by which time onCreate has finished.
        mQueryConditionSelectPresenter.attachView(this);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the view so the presenter stops calling back into this finished activity.
        mQueryConditionSelectPresenter.detachView(false);
    }

    private void initView(){
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout_repairReqState_fragment_list);
        mPostPager = (ViewPager) findViewById(R.id.post_pager);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_malfunction_title_bar);
    }

    private void AfterViews() {

        mToolBarManager = new MalfunctionTitleBarManager(this, mToolbar);
        mToolBarManager.init()
                .showMenu(true)
                .clickMenu(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //选择查询方法
                        mQueryConditionSelectPresenter.selectQueryType();
                    }
                }).setTitle(R.string.office_entry);



        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The logged-in user's position type is passed to the adapter, which builds the pages from
        // it.
        int position = MalfunctionModule.getInstance().getUser().getPositionType();

        mMalfunctionItemListPagerAdapter = new MalfunctionItemListPagerAdapter(getSupportFragmentManager(), this, position);
        mPostPager.setAdapter(mMalfunctionItemListPagerAdapter);
        // TabLayout creates one tab per adapter page and keeps the tab selection and pager
        // position in step.
        mTabLayout.setupWithViewPager(mPostPager);
    }


    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Of the ActionBar tab callbacks, only selection does anything: it moves the pager to the
        // tab's index.
        mPostPager.setCurrentItem(tab.getPosition());

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Only the home item finishes the activity, yet the method returns true for every
                // item, so every item counts as handled.
                finish();
                break;
        }
        return true;
    }

    @Override
    public Observable<Integer> showQueryTypeUiAction(String[] queryTypeStr) {
        // Order emits 1 and filter emits 2, each followed by onCompleted. Both check that the
        // subscriber exists and is still subscribed, so a choice made before anyone subscribes is
        // lost.
        QueryTypePopupWindow.Listener lListener = new QueryTypePopupWindow.Listener() {
            @Override
            public void onOrderSelect() {
                if (mQueryTypeSelectionSubscriber != null && !mQueryTypeSelectionSubscriber.isUnsubscribed()) {
                    mQueryTypeSelectionSubscriber.onNext(1);
                    mQueryTypeSelectionSubscriber.onCompleted();
                }
            }

            @Override
            public void onFilterSelect() {
                if (mQueryTypeSelectionSubscriber != null && !mQueryTypeSelectionSubscriber.isUnsubscribed()) {
                    mQueryTypeSelectionSubscriber.onNext(2);
                    mQueryTypeSelectionSubscriber.onCompleted();
                }
            }
        };
        PopupWindow.OnDismissListener lOnDismissListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mQueryTypeSelectionSubscriber != null && !mQueryTypeSelectionSubscriber.isUnsubscribed()) {
                    // Dismissing the popup while the subscriber is still subscribed ends the
                    // stream with QueryTypeNotSelectException, so the subscriber learns no type
                    // was chosen.
                    mQueryTypeSelectionSubscriber.onError(new QueryTypeNotSelectException());
                }
            }
        };
        // The popup is shown immediately, while the subscriber is captured only later, when the
        // returned Observable is subscribed.
        mToolBarManager.showQueryTypePopupWindow(lListener, lOnDismissListener);

        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                mQueryTypeSelectionSubscriber = subscriber;
            }
        });
    }

    @Override
    public void showQueryConditionFilterUi() {
        // startFilter gives an Observable of the filter screen's result. RESULT_OK carries the
        // condition as a Serializable extra, and any other result code is ignored. The presenter
        // is reached through result.targetUI(), the activity instance the result library delivers
        // to, rather than this.
        QueryConditionActivity.startFilter(this).subscribe(new Action1<Result<MalfunctionClassListActivity>>() {
            @Override
            public void call(Result<MalfunctionClassListActivity> result) {
                switch (result.resultCode()) {
                    case Activity.RESULT_OK:
                        MalfunctionListQueryCondition lCondition
                                = (MalfunctionListQueryCondition) result.data().getSerializableExtra("EXTRA_MalfunctionListQueryCondition");
                        result.targetUI().mQueryConditionSelectPresenter.filterList(lCondition);
                        break;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failure to get the filter result is only printed, and the list is left
                // unchanged.
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void showQueryConditionOrderUi() {
        // The order popup is centred over the pager. Each callback maps to one
        // MalfunctionListQueryCondition order constant, for example ORDER_TYPE_SubmitTimeDown for
        // onOrder8SubmitTimeDown, and passes it to presenter.orderList.
        QueryTypeOrderPopupWindow lQueryTypeOrderPopupWindow = new QueryTypeOrderPopupWindow(getActivity());
        lQueryTypeOrderPopupWindow.showAtLocation(mPostPager, Gravity.CENTER, 0, 0);
        lQueryTypeOrderPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        lQueryTypeOrderPopupWindow.setListener(new QueryTypeOrderPopupWindow.Listener() {
            @Override
            public void onOrder8Num() {
                int lOrderType = MalfunctionListQueryCondition.ORDER_TYPE_Num;
                mQueryConditionSelectPresenter.orderList(lOrderType);
            }

            @Override
            public void onOrder8SubmitTimeUp() {
                int lOrderType = MalfunctionListQueryCondition.ORDER_TYPE_SubmitTimeUp;
                mQueryConditionSelectPresenter.orderList(lOrderType);
            }

            @Override
            public void onOrder8SubmitTimeDown() {
                int lOrderType = MalfunctionListQueryCondition.ORDER_TYPE_SubmitTimeDown;
                mQueryConditionSelectPresenter.orderList(lOrderType);
            }

            @Override
            public void onOrder8FinishTimeUp() {
                int lOrderType = MalfunctionListQueryCondition.ORDER_TYPE_FinishTimeUp;
                mQueryConditionSelectPresenter.orderList(lOrderType);
            }

            @Override
            public void onOrder8FinishTimeDown() {
                int lOrderType = MalfunctionListQueryCondition.ORDER_TYPE_FinishTimeDown;
                mQueryConditionSelectPresenter.orderList(lOrderType);
            }
        });
    }

    /**
     * Returns this activity so it can serve as the popup's context.
     */
    private Activity getActivity() {
        return this;
    }

    @Override
    public void showSelectedQueryConditionUiAction(MalfunctionListQueryCondition getMalfunctionMultiListArg) {
        // Only the fragment at the current pager index gets the condition; other pages keep their
        // existing lists.
        int lCurrentItem = mPostPager.getCurrentItem();
        MalfunctionItemListFragment lItem = mMalfunctionItemListPagerAdapter.getItem(lCurrentItem);
        lItem.updateList(getMalfunctionMultiListArg);
   }
}
