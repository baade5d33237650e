/*
 * Shows a paged, pull-to-refresh list of shops for one shop class, where a promotion flag and the
 * class id taken from the fragment arguments are handed to the presenter before the first page is
 * requested. Arguments are read in onAttach, and views are bound and set up in onViewCreated, so
 * the loading fields are filled before the presenter is asked to load. The presenter owns the shop
 * data and drives the screen through the view callbacks, which switch the ViewAnimator between
 * list, loading, empty and failure children 0 to 3. The inner adapter reads items and the count
 * straight from the presenter. Builder packs the three arguments into a Bundle and can itself be
 * parcelled.
 */
package com.welbelia.fun.cbMerchant.impl.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import com.welbelia.fun.cbMerchant.impl.R;
import com.welbelia.fun.cbMerchant.model.bean.ShopListBean;
import com.welbelia.fun.cbMerchant.presenter.RcShopMultiListPresenter;
import com.welbelia.fun.cbMerchant.view.base.RcBaseFragment;
import com.welbelia.fun.cbMerchant.view.base.RcFragmentBuilder;
import com.welbelia.fun.cbMerchant.view.inter.RcShopMultiListView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.umeng.analytics.MobclickAgent;

public class RcShopMultiListFragment extends RcBaseFragment<RcShopMultiListView, RcShopMultiListPresenter> implements RcShopMultiListView{

    /**
     * Simple class name, returned by Builder.getPageTag to identify this page.
     */
    public static final String PAGE_TAG = RcShopMultiListFragment.class.getSimpleName();

    // 参数: 店铺分类名称
    public static String EXTRA_ARG_shop_class_string = "EXTRA_ARG_shop_class_string";
    // 参数: 是否促销
    public static String EXTRA_ARG_is_promotion = "EXTRA_ARG_is_promotion";
    // 参数: 店铺分类Id
    public static String EXTRA_ARG_shop_class_id = "EXTRA_ARG_shop_class_id";

    /**
     * Filled by findViews once the layout exists; they are null before onViewCreated.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    ViewAnimator mViewAnimator;
    TextView mEmptyTv;
    TextView mFailTv;

    private LinearLayoutManager mLinearLayoutManager;
    private LayoutInflater mLayoutInflater;

    /**
     * Copies of the Bundle arguments, set in initArgs and pushed to the presenter in uiAction.
     */
    private String mShopClassStr;
    private boolean mIsPromotion;
    private long mShopClassId;

    /**
     * Created on the first successful load and reused afterwards, so later loads only refresh it.
     */
    private RcPromListAdapter mRcPromListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rc_fragment_shop_multi_list, container, false);
    }

    /**
     * Reading arguments at attach time guarantees they are set before onViewCreated runs uiAction.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @NonNull
    @Override
    public RcShopMultiListPresenter createPresenter() {
        return new RcShopMultiListPresenter();
    }

    void dataAction() {
        initArgs();
    }

    //<editor-fold desc="统计">
    @Override
    public void onResume() {
        super.onResume();
        // onPageEnd uses the same page name so the analytics start and end calls pair up.
        MobclickAgent.onPageStart("Retail Center - Shops List");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Retail Center - Shops List");
        MobclickAgent.onPause(getActivity());
    }
    //</editor-fold>

    //<editor-fold desc="初始化参数">
    private void initArgs() {
        // Arguments must have been set, as Builder.create does; a missing boolean key reads as
        // false and a missing long key as 0.
        Bundle lArguments = getArguments();
        mShopClassStr = lArguments.getString(EXTRA_ARG_shop_class_string);
        mIsPromotion=lArguments.getBoolean(EXTRA_ARG_is_promotion);
        mShopClassId=lArguments.getLong(EXTRA_ARG_shop_class_id);
    }
    //</editor-fold>

    //<editor-fold desc="初始化UI">
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        findViews(getView());
        initUI();

        // Both values are set before reLoadFirstPage so the very first request already uses them.
        presenter.setPromotion(mIsPromotion);
        presenter.setShopClassId(mShopClassId);
        presenter.reLoadFirstPage();
    }

    private void findViews(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_rc_shop_fragment_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_rc_shop_fragment_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_rc_shop_fragment_list);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_rc_shop_fragment_list);
        mFailTv = (TextView) view.findViewById(R.id.failTv_rc_shop_fragment_list);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mToolBarManager.setTitle(mShopClassStr);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Set here, before the presenter is first asked to load, because the adapter inflates its
        // rows with this inflater.
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
        // Pull-to-refresh always restarts from the first page rather than reloading the current
        // one.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reLoadFirstPage();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Checks only scrolls toward the end. For example, with 5 rows on screen, the
                // first visible at 15 and 20 items, 5 + 15 >= 20 asks for the next page. This
                // check fires on every such scroll event while the end stays in view.
                if (dy > 0) {// dy>0向下滚动
                    if (mLinearLayoutManager.getChildCount() + mLinearLayoutManager.findFirstVisibleItemPosition() >= mLinearLayoutManager.getItemCount()) {
                        presenter.loadNextPage();
                    }
                }
            }
        });

        // The empty and failure messages double as retry buttons that reload from the first page.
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
    public void showRcShopListUi() {
        // Child 0 is the list itself.
        mViewAnimator.setDisplayedChild(0);

        // A new adapter is made if none exists or the RecyclerView has lost it, for example after
        // its view was recreated. Otherwise the existing adapter is just notified that the
        // presenter's data changed.
        if (mRcPromListAdapter != null && mRecyclerView.getAdapter() != null) {
            mRcPromListAdapter.notifyDataSetChanged();
        } else {
            mRcPromListAdapter = new RcPromListAdapter();
            mRecyclerView.setAdapter(mRcPromListAdapter);
        }
    }
    //</editor-fold>

    //<editor-fold desc="显示状态">
    @Override
    public void showLoadingRcShopListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi) {
        // Child 1 is the full-screen loading state, used when there is no list to keep showing.
        if (isShowBgLoadingUi) {
            mViewAnimator.setDisplayedChild(1);
        }

        // Passing false stops the pull-to-refresh spinner. Passing true leaves the spinner as it
        // is.
        if (!isShowOverLoadingUi) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyRcShopListUi() {
        // Child 2 is the empty state.
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailRcShopListUi() {
        // Child 3 is the failure state.
        mViewAnimator.setDisplayedChild(3);
    }
    //</editor-fold>

    //<editor-fold desc="选中店铺">
    @Override
    public void showSelectedRcShopUiAction(ShopListBean shopListBean) {
        // Only the shop id of the chosen item is passed on to open its detail page.
        long lShopId = shopListBean.getShopId();
        getContainerView().showRcShopDetailPage(getActivity(), this, lShopId);
    }
    //</editor-fold>

    //<editor-fold desc="Item">
    public class RcPromListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return RcPromVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final RcPromVh lHolder = (RcPromVh) holder;
            ShopListBean lItem = presenter.getShopListBean8Position(position);

            // The first row gets a different background colour from every later row.
            if (position == 0) {
                lHolder.mStatusLy.setBackgroundColor(getResources().getColor(R.color.pub_black_121212));
            } else {
                lHolder.mStatusLy.setBackgroundColor(getResources().getColor(R.color.color_black_1e1d1d));
            }

            lHolder.mTitleTv.setText(lItem.getName());
            new ImageBuilder().setRoundedCircle()
                    .display(lHolder.mIv, lItem.getLogo());
            // INVISIBLE rather than GONE keeps the badge's space, so rows line up whether or not
            // the shop is on promotion.
            lHolder.mStatusTv.setVisibility(lItem.isPromotion() ? View.VISIBLE : View.INVISIBLE);

            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's current adapter position at click time instead of the
                    // bound position, so it follows later changes to the list.
                    presenter.selectShop(lHolder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from the presenter, so notifyDataSetChanged in showRcShopListUi
            // picks up whatever the presenter now holds.
            return presenter.getShopListBeanListCount();
        }
    }

    /**
     * Holds the row views. mStatusTv is the promotion badge container, and mStatusLy is the layout
     * whose background depends on the row's position.
     */
    public static class RcPromVh extends RecyclerView.ViewHolder {
        TextView mTitleTv;
        ImageView mIv;
        RelativeLayout mStatusTv;
        RelativeLayout mStatusLy;

        private static RcPromVh newHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            // Inflates with the parent but without attaching, as RecyclerView requires, so the row
            // gets the parent's layout params.
            return new RcPromVh(layoutInflater.inflate(R.layout.rc_item_prom_multi_list, parent, false));
        }

        /**
         * @param itemView 根布局
         */
        public RcPromVh(View itemView) {
            super(itemView);
            mTitleTv = (TextView) itemView.findViewById(R.id.title_tv_rc_item_list);
            mIv = (ImageView) itemView.findViewById(R.id.icon_iv_rc_item_list);
            mStatusTv = (RelativeLayout) itemView.findViewById(R.id.rc_prom_item_sale_status_rl);
            mStatusLy = (RelativeLayout) itemView.findViewById(R.id.rc_prom_item_status_rl);
        }
    }
    //</editor-fold>


    // <editor-fold desc="Builder">
    public static class Builder extends RcFragmentBuilder<RcShopMultiListFragment> implements Parcelable {
        private String mShopClassStr;
        private boolean mIsPromotion;
        private long mShopClassId;


        /**
         * Captures the title, promotion flag and class id that create() turns into fragment
         * arguments.
         */
        public Builder(Context context, String shopClassStr, boolean isPromotion, long shopClassId) {
            super(context);
            mShopClassStr = shopClassStr;
            mIsPromotion = isPromotion;
            mShopClassId = shopClassId;
        }

        @Override
        public RcShopMultiListFragment create() {
            // Each call returns a new fragment with its own Bundle under the shared EXTRA_ARG keys
            // that initArgs reads back.
            RcShopMultiListFragment lShopMultiListFragment = new RcShopMultiListFragment();
            Bundle lBundle = new Bundle();
            lBundle.putString(EXTRA_ARG_shop_class_string, mShopClassStr);
            lBundle.putBoolean(EXTRA_ARG_is_promotion, mIsPromotion);
            lBundle.putLong(EXTRA_ARG_shop_class_id, mShopClassId);
            lShopMultiListFragment.setArguments(lBundle);
            return lShopMultiListFragment;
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
            // The write order (string, byte, long) must match the read order in Builder(Parcel),
            // or the fields come back mixed up.
            dest.writeString(this.mShopClassStr);
            // The boolean is stored as one byte, 1 for true and 0 for false.
            dest.writeByte(this.mIsPromotion ? (byte) 1 : (byte) 0);
            dest.writeLong(this.mShopClassId);
        }

        protected Builder(Parcel in) {
            this.mShopClassStr = in.readString();
            // Any non-zero byte counts as true, mirroring writeToParcel.
            this.mIsPromotion = in.readByte() != 0;
            this.mShopClassId = in.readLong();
        }

        /**
         * Lets the Android framework rebuild a Builder from a Parcel through the protected
         * constructor.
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
    // </editor-fold desc="Builder">
}
