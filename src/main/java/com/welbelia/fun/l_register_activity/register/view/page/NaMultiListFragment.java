/*
 * Shows a paged list of activities in a RecyclerView, with the presenter holding the data and this
 * fragment only drawing it. After the views are found and the listeners are set, the fragment asks
 * the presenter for the first page. The presenter then answers through the show* callbacks, which
 * switch the ViewAnimator between list (child 0), loading (1), empty (2) and failure (3). The
 * adapter reads each item and the item count from the presenter. Reaching the bottom loads the
 * next page; pull-to-refresh, tapping the empty or failure text, or an OK result from the detail
 * page reloads the first page.
 */
package com.welbelia.fun.l_register_activity.register.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.register.model.bean.ApplicationFormBean;
import com.welbelia.fun.l_register_activity.register.model.bean.NaListBean;
import com.welbelia.fun.l_register_activity.register.presenter.NaMultiListPresenter;
import com.welbelia.fun.l_register_activity.register.view.base.NaBaseFragment;
import com.welbelia.fun.l_register_activity.register.view.base.NaFragmentBuilder;
import com.welbelia.fun.l_register_activity.register.view.inter.NaMultiListView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.jakewharton.rxbinding.view.RxView;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

import rx_activity_result.Result;

public class NaMultiListFragment extends NaBaseFragment<NaMultiListView, NaMultiListPresenter> implements NaMultiListView {

    /**
     * The tag is the simple class name; Builder.getPageTag returns it to identify this page.
     */
    public static final String PAGE_TAG = NaMultiListFragment.class.getSimpleName();

    /**
     * This is kept as a field because the scroll listener asks it for child, position and item
     * counts.
     */
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Set in initViews and used by the adapter in onCreateViewHolder, so the adapter must not
     * build holders before initViews has run.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Created lazily by the first showRcPromListUi call.
     */
    private RcPromListAdapter mRcPromListAdapter;

    AppBarLayout mAppBarLayout;
    ApplicationFormBean mApplicationFormBean;


    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    /**
     * Its child indices 0 to 3 are the list, loading, empty and failure states that the show*
     * methods select.
     */
    ViewAnimator mViewAnimator;
    TextView mEmptyTv;
    TextView mFailTv;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.na_multi_list_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page label must match the one passed to onPageEnd in onPause so the start and end
        // calls pair up.
        MobclickAgent.onPageStart("EasyActivity活动列表页");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EasyActivity活动列表页");
        MobclickAgent.onPause(getActivity());
    }


    @NonNull
    @Override
    public NaMultiListPresenter createPresenter() {
        return new NaMultiListPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This runs at attach, before any view exists, so it may only prepare data; initArgs reads
        // no arguments.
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
        // Runs after super so that getView() in uiAction returns the view inflated by
        // onCreateView.
        uiAction();
    }

    void uiAction() {
        findViews(getView());
        initUI();
        // The first load comes last because the presenter's callbacks touch the views and adapter
        // that the previous two calls set up.
        presenter.reLoadFirstPage();
    }

    private void findViews(View view) {
        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.na_multi_list_home_app_bar);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_rc_fragment_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_rc_fragment_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_rc_fragment_list);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_rc_fragment_list);
        mFailTv = (TextView) view.findViewById(R.id.failTv_rc_fragment_list);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // Toolbar setup runs 200 ms later; isAdded guards against the fragment being detached by
        // then, when getString would throw.
        Runnable lRunnable = new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    getToolBarManager().init().setTitle(getString(R.string.na_title_string));
                    getToolBarManager().showMyOrderList(true);
                    getToolBarManager().clickMyOrderList(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The order list opens only after the login flow emits a non-null
                            // user; errors are swallowed by the empty handler.
                            showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
                                @Override
                                public void call(UserInterface userInterface) {
                                    if (null == userInterface) return;
                                    startNaActivityOrderMultiListFragmentPage(getActivity(), NaMultiListFragment.this);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                }
                            });
                        }
                    });
                }
            }
        };
        // new Handler() binds to the looper of the calling thread, here the main thread that runs
        // lifecycle callbacks.
        new Handler().postDelayed(lRunnable, 200);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(true);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 when the app bar is fully expanded and negative once it starts
                // collapsing, so pull-to-refresh can only start with the bar fully open.
                if (verticalOffset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reLoadFirstPage();
                // The spinner is stopped at once; showLoadingRcPromListUi also clears it when the
                // presenter reports loading.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Positive dy means the content moves toward the end of the list.
                if (dy > 0) { //向下滚动
                    int visibleItemCount = mLinearLayoutManager.getChildCount();
                    int pastVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                    // Example: 5 visible children with the first at position 15 and 20 items gives
                    // 20 >= 20, so the next page is requested. This fires on every scroll event
                    // while the condition holds, so it can be called many times in a row.
                    if ((visibleItemCount + pastVisibleItem) >= mLinearLayoutManager.getItemCount()) {
                        //滚至底部
                        presenter.loadNextPage();
                    }
                }
            }
        });
        mEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reLoadFirstPage();
            }
        });
        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reLoadFirstPage();
            }
        });
    }


    @Override
    public void showRcPromListUi() {
        // Child 0 is the list itself.
        mViewAnimator.setDisplayedChild(0);
        // The existing adapter is refreshed only while it is still attached; otherwise a new one
        // is set, which reads its data from the presenter.
        if (null != mRcPromListAdapter && null != mRecyclerView.getAdapter()) {
            mRcPromListAdapter.notifyDataSetChanged();
        } else {
            mRcPromListAdapter = new RcPromListAdapter();
            mRecyclerView.setAdapter(mRcPromListAdapter);
        }
    }

    @Override
    public void showLoadingRcPromListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi) {
        // Only the background-loading flag changes the visible child; the over-loading and
        // end-of-list flags are not used here.
        if (isShowBgLoadingUi) {
            mViewAnimator.setDisplayedChild(1);
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showEmptyRcPromListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailRcPromListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedRcPromUiAction(final NaListBean promBean) {
        go2NaActivityDetailPage(promBean);
    }

    private void go2NaActivityDetailPage(NaListBean pNaListBean) {
        // Opens the detail page for this activity's id and returns an observable of the result
        // that page sends back.
        Observable<Result<NaMultiListFragment>> lObservable = startNaActivityDetailFragmentPage(getActivity(), this, pNaListBean.getEasyActivityId());
        lObservable.subscribe(new Action1<Result<NaMultiListFragment>>() {
            @Override
            public void call(Result<NaMultiListFragment> naMultiListFragmentResult) {
                // Only RESULT_OK reloads; any other result code leaves the list as it is.
                if (Activity.RESULT_OK == naMultiListFragmentResult.resultCode()) {
                    presenter.reLoadFirstPage();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

    }

    /**
     * Holds the views of one na_multi_item_list row.
     */
    public static class RcPromVh extends RecyclerView.ViewHolder {

        ImageView mIv;
        TextView mTitleTv;
        TextView mContentTv;
        TextView mCountTv;
        TextView mApplyingStatusTv;
        RelativeLayout mApplyingStatusRl;


        private static RcPromVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            return new RcPromVh(inflater.inflate(R.layout.na_multi_item_list, parent, false));
        }

        public RcPromVh(View itemView) {
            super(itemView);
            mTitleTv = (TextView) itemView.findViewById(R.id.title_tv_rc_item_list);
            mContentTv = (TextView) itemView.findViewById(R.id.content_tv_rc_item_list);
            mCountTv = (TextView) itemView.findViewById(R.id.countTv_rc_item_list);
            mIv = (ImageView) itemView.findViewById(R.id.icon_iv_rc_item_list);
            mApplyingStatusRl = (RelativeLayout) itemView.findViewById(R.id.na_activity_applying_status_ry);
            mApplyingStatusTv = (TextView) itemView.findViewById(R.id.na_activity_applying_status_rc_item_list);
        }
    }

    /**
     * This is an inner class, not a static one, so it can reach the fragment's presenter,
     * mLayoutInflater and resources.
     */
    public class RcPromListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return RcPromVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final RcPromVh lHolder = (RcPromVh) holder;
            // The item for this position comes from the presenter's list.
            final NaListBean lItem = presenter.getSampleBean8Position(position);

            lHolder.mTitleTv.setText(lItem.getName());
            lHolder.mContentTv.setText(lItem.getViceName());
            // Appending "" turns the int into a string, so setText takes it as text rather than as
            // a resource id.
            lHolder.mCountTv.setText(lItem.getPageViews() + "");

            int lActiveState = lItem.getActiveState();
            // The three named states each get their own background and text color; every other
            // value, including unknown ones, falls through to the ended style.
            if (NaListBean.ACTIVITY_STATUS_1_NOT_STARTED == lActiveState) {
                lHolder.mApplyingStatusRl.setBackgroundResource(R.drawable.na_activity_status_1_not_started_bg_shape);
                lHolder.mApplyingStatusTv.setTextColor(getResources().getColor(R.color.na_activity_status_1_not_started));
            } else if (NaListBean.ACTIVITY_STATUS_2_APPLYING == lActiveState) {
                lHolder.mApplyingStatusRl.setBackgroundResource(R.drawable.na_activity_status_2_applying_bg_shape);
                lHolder.mApplyingStatusTv.setTextColor(getResources().getColor(R.color.na_activity_status_2_applying));
            } else if (NaListBean.ACTIVITY_STATUS_3_ON_GOING == lActiveState) {
                lHolder.mApplyingStatusRl.setBackgroundResource(R.drawable.na_activity_status_3_on_going_bg_shape);
                lHolder.mApplyingStatusTv.setTextColor(getResources().getColor(R.color.na_activity_status_3_on_going));
            } else {
                lHolder.mApplyingStatusRl.setBackgroundResource(R.drawable.na_activity_status_4_end_bg_shape);
                lHolder.mApplyingStatusTv.setTextColor(getResources().getColor(R.color.na_activity_status_4_end));
            }
            // This is a string resource id, so the int overload of setText is the right one here.
            lHolder.mApplyingStatusTv.setText(lItem.getActivityStatusResId());

            new ImageBuilder().display(lHolder.mIv, lItem.getImageUrl());


            // throttleFirst lets the first click through and drops further clicks for 1 second, so
            // one tap cannot open the detail page twice. The position is read at click time
            // instead of capturing the bound position, because rows can move after binding.
            RxView.clicks(lHolder.itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    presenter.selectSample(lHolder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from the presenter, so it matches the list that
            // getSampleBean8Position indexes.
            return presenter.getSampleBeanListCount();
        }
    }


    /**
     * <p>Description :EasyActivity列表页构造器</>
     */
    public static class Builder extends NaFragmentBuilder<NaMultiListFragment> implements Parcelable {

        public Builder(Context applicationContext) {
            super(applicationContext);
        }

        @Override
        public NaMultiListFragment create() {
            // This page takes no arguments, so the bundle stays empty.
            NaMultiListFragment lFragment = new NaMultiListFragment();
            Bundle lArgs = new Bundle();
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

        }

        protected Builder(Parcel in) {

        }

        /**
         * Parcelable requires this CREATOR to rebuild a Builder from a parcel; the Builder has no
         * fields of its own to restore.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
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
}
