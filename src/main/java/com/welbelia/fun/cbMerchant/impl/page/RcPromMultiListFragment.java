/*
 * Shows a 2:1 banner carousel above a paged list of shops. The list data and paging state live in
 * RcPromMultiListPresenter. The promotion flag and shop class id come from the Builder's
 * arguments: they are read in onAttach and handed to the presenter in onViewCreated, before the
 * first page is requested. The presenter answers through the show* callbacks, which switch a
 * ViewAnimator between list (0), loading (1), empty (2) and fail (3) children, while the adapter
 * reads rows from the presenter by position. Swipe refresh, tapping the empty or fail text, and
 * scrolling down to the last row drive reloads and paging, and banner auto-switching follows
 * onResume and onPause.
 */
package com.welbelia.fun.cbMerchant.impl.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.fun.cbMerchant.impl.R;
import com.welbelia.fun.cbMerchant.model.bean.PromotionPosterListBean;
import com.welbelia.fun.cbMerchant.model.bean.ShopListBean;
import com.welbelia.fun.cbMerchant.presenter.RcPromMultiListPresenter;
import com.welbelia.fun.cbMerchant.view.base.RcBaseFragment;
import com.welbelia.fun.cbMerchant.view.base.RcFragmentBuilder;
import com.welbelia.fun.cbMerchant.view.inter.RcPromMultiListView;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.adapter.ImagesViewPageAdpater;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.ImageCarouselIndicator;
import com.welbelia.utils.view.ImageCarouselViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RcPromMultiListFragment
        extends RcBaseFragment<RcPromMultiListView, RcPromMultiListPresenter>
        implements RcPromMultiListView {
    /**
     * Returned by Builder.getPageTag to identify this page.
     */
    public static final String PAGE_TAG = RcPromMultiListFragment.class.getSimpleName();
    /**
     * Bundle keys written by Builder.create and read by initArgs; both sides must use the same
     * strings.
     */
    public static String EXTRA_ARG_is_promotion = "EXTRA_ARG_is_promotion";
    public static String EXTRA_ARG_shop_class_id = "EXTRA_ARG_shop_class_id";
    /**
     * View references assigned by findViews; they stay null until onViewCreated runs.
     */
    ImageCarouselViewPager mBannerPager;
    ImageCarouselIndicator mPagerIndicator;
    LinearLayout mBannerLy;
    NestedScrollView mNestedScrollView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    ViewAnimator mViewAnimator;
    TextView mEmptyTv;
    TextView mFailTv;
    private LayoutInflater mLayoutInflater;
    /**
     * Created on the first showRcPromListUi and reused on later calls while the RecyclerView still
     * holds it.
     */
    private RcPromListAdapter mRcPromListAdapter;
    /**
     * Shared with the scroll listener, which uses it to detect when the last row is in view.
     */
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Copied from the arguments in initArgs and forwarded to the presenter in uiAction.
     */
    private boolean mIsPromotion;
    private long mShopClassId;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View lView = inflater.inflate(R.layout.rc_fragment_prom_multi_list, container, false);
        ButterKnife.bind(this, lView);
        return lView;
    }

    @Override
    public void onResume() {
        super.onResume();
        switchImageViewPager(true);
        MobclickAgent.onPageStart("Retail Center - Promotion List");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        switchImageViewPager(false);
        MobclickAgent.onPageEnd("Retail Center - Promotion List");
        MobclickAgent.onPause(getActivity());
    }

    @NonNull
    @Override
    public RcPromMultiListPresenter createPresenter() {
        return new RcPromMultiListPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so both fields are set before uiAction forwards them.
        dataAction();
    }


    void dataAction() {
        initArgs();
    }

    private void initArgs() {
        // Requires arguments, which Builder.create sets; a missing key yields Bundle's defaults,
        // false and 0.
        mIsPromotion = getArguments().getBoolean(EXTRA_ARG_is_promotion);
        mShopClassId = getArguments().getLong(EXTRA_ARG_shop_class_id);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        // getView() is non-null here because onCreateView has already returned the inflated view.
        findViews(getView());
        initUI();
        // The banner request is independent of the list; promotion and class id must be set before
        // reLoadFirstPage so the first page request uses them.
        presenter.getRcPromBannerListPresenter().getBannerList();
        presenter.setPromotion(mIsPromotion);
        presenter.setShopClassId(mShopClassId);
        presenter.reLoadFirstPage();
    }


    /**
     * ui processing
     */


    private void findViews(View view) {
        mBannerPager = (ImageCarouselViewPager) view.findViewById(R.id.common_pager_vp);
        mPagerIndicator = (ImageCarouselIndicator) view.findViewById(R.id.common_pager_indicator);
        mBannerLy = (LinearLayout) view.findViewById(R.id.rc_prom_banner_ly);
        mNestedScrollView = (NestedScrollView) view.findViewById(R.id.rc_prom_multi_list_nsv);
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
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // With nested scrolling off, the RecyclerView does not hand its scroll distances to a
        // nested-scrolling parent such as mNestedScrollView.
        mRecyclerView.setNestedScrollingEnabled(false);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mLayoutInflater = LayoutInflater.from(getActivity());
        setBannerPagerLyHeight();
        disableAutoScrollToBottom();
    }

    private void setBannerPagerLyHeight() {
        WindowManager wm = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);
        // The banner height is half the screen width, for example 1080 px wide gives 1080 x 540.
        int width = wm.getDefaultDisplay().getWidth();
        mBannerLy.setLayoutParams(
                new LinearLayout.LayoutParams(width, width / 2));
    }

    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        presenter.reLoadFirstPage();
                    }
                });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count. For example, 5 visible rows starting at position 15
                // with 20 items gives 5 + 15 >= 20, so loadNextPage is called. This repeats on
                // every downward scroll event while the end stays in view.
                if (dy > 0) {
                    if ((mLinearLayoutManager.getChildCount() + mLinearLayoutManager.findFirstVisibleItemPosition())
                            >= mLinearLayoutManager.getItemCount()) {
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
    public void showBannerSucc(final ArrayList<PromotionPosterListBean> promotionPosterListBeen) {
        // An empty poster list leaves the banner untouched and its auto-switch is not started
        // here.
        if (promotionPosterListBeen.size() > 0) {
            ArrayList<String> lImgUrls = new ArrayList<>();
            ImageBuilder lImageBuilder = new ImageBuilder()
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setDefaultImageRes(R.drawable.loading_bg_cn_2_1);
            // Thumbnails are added in bean order, so the pager's imageIndex maps straight back to
            // promotionPosterListBeen.
            for (PromotionPosterListBean lPromotionPosterListBean : promotionPosterListBeen) {
                lImgUrls.add(lPromotionPosterListBean.getThumbnail());
            }

            ImagesViewPageAdpater.OnImageClickListener lOnItemClickListener =
                    new ImagesViewPageAdpater.OnImageClickListener() {
                        @Override
                        public void onItemClick(ImageView imageview, int imageIndex) {
                            ArrayList<String> lBigImgs = new ArrayList<String>();
                            // Previews only the tapped poster's full image URL as a one-item list
                            // starting at index 0.
                            lBigImgs.add(promotionPosterListBeen.get(imageIndex).getImageUrl());
                            ImageModule.getInstance()
                                    .setLongClickEnable(false)
                                    .showMultiImagePreviewPage(getActivity(), lBigImgs, 0);
                        }
                    };
            mBannerPager.setImgUrlArrayList(lImgUrls, 0, lOnItemClickListener, ImageView.ScaleType.CENTER_CROP);
            mBannerPager.setIndicator(mPagerIndicator);
            // Starts auto-switching as soon as the images are set; onResume restarts it after a
            // pause.
            mBannerPager.startSwitchBanner();
        }
    }

    private void switchImageViewPager(boolean ifStart) {
        // mBannerPager is null until findViews has run, and the guard avoids a
        // NullPointerException in that window.
        if (mBannerPager != null) {
            if (ifStart) {
                mBannerPager.startSwitchBanner();
            } else {
                mBannerPager.stopSwitchBanner();
            }
        }
    }

    @Override
    public void showBannerFail() {

    }

    @Override
    public void showRcPromListUi() {
        // Child 0 is the list. After the view is recreated, the new RecyclerView has no adapter,
        // so the else branch builds and sets a fresh one.
        mViewAnimator.setDisplayedChild(0);
        if (mRcPromListAdapter != null && mRecyclerView.getAdapter() != null) {
            mRcPromListAdapter.notifyDataSetChanged();
        } else {
            mRcPromListAdapter = new RcPromListAdapter();
            mRecyclerView.setAdapter(mRcPromListAdapter);
        }
    }

    @Override
    public void showLoadingRcPromListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi) {
        // The loading child (1) is shown only when requested; otherwise the current child stays.
        if (isShowBgLoadingUi) {
            mViewAnimator.setDisplayedChild(1);
        }
        // Stops the swipe spinner whenever over-content loading is not wanted; the spinner is only
        // ever started by the user's swipe.
        if (!isShowOverLoadingUi) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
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
    public void showSelectedRcPromUiAction(ShopListBean shopListBean) {
        // Opens the shop detail page for the chosen shop's id through the container.
        long lShopId = shopListBean.getShopId();
        getContainerView().showRcShopDetailPage(getActivity(), this, lShopId);
    }

    /**
     * The scroll view takes focus before its children and grabs focus on every touch, so a child
     * cannot take focus and make the scroll view jump to it. Returning false lets the touch still
     * scroll normally.
     */
    private void disableAutoScrollToBottom() {
        mNestedScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mNestedScrollView.setFocusable(true);
        mNestedScrollView.setFocusableInTouchMode(true);
        mNestedScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }

        });
    }


    /**
     * Holds the views of one shop row, looked up once per inflated item.
     */
    public static class RcPromVh extends RecyclerView.ViewHolder {
        ImageView mIv;
        TextView mTitleTv;
        RelativeLayout mStatusTv;
        RelativeLayout mStatusLy;

        /**
         * Inflates with attachToRoot false because RecyclerView attaches the row itself.
         */
        private static RcPromVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            View lView = inflater.inflate(R.layout.rc_item_prom_multi_list, parent, false);
            return new RcPromVh(lView);
        }

        public RcPromVh(View itemView) {
            super(itemView);
            mTitleTv = (TextView) itemView.findViewById(R.id.title_tv_rc_item_list);
            mIv = (ImageView) itemView.findViewById(R.id.icon_iv_rc_item_list);
            mStatusTv = (RelativeLayout) itemView.findViewById(R.id.rc_prom_item_sale_status_rl);
            mStatusLy = (RelativeLayout) itemView.findViewById(R.id.rc_prom_item_status_rl);
        }
    }


    public class RcPromListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return RcPromVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final RcPromVh lHolder = (RcPromVh) holder;
            // Rows come from the presenter by position, so getShopListBeanListCount and this
            // lookup must describe the same list.
            final ShopListBean lItem = presenter.getShopListBean8Position(position);
            // The first row gets the 121212 background and every other row gets 1e1d1d.
            if (position == 0) {
                lHolder.mStatusLy.setBackgroundColor(getResources().getColor(R.color.pub_black_121212));
            } else {
                lHolder.mStatusLy.setBackgroundColor(getResources().getColor(R.color.color_black_1e1d1d));
            }
            lHolder.mTitleTv.setText(lItem.getName());
            new ImageBuilder()
                    .setRoundedCircle()
                    .display(lHolder.mIv, lItem.getLogo());
            // With lPromotion false, the sale status view is INVISIBLE, so it is hidden but keeps
            // its layout space.
            boolean lPromotion = false;
            lHolder.mStatusTv.setVisibility(lPromotion ? View.VISIBLE : View.INVISIBLE);
            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than capturing it at bind, so the
                    // index stays correct after items shift.
                    presenter.selectShop(lHolder.getAdapterPosition());
                }
            });

        }

        @Override
        public int getItemCount() {
            return presenter.getShopListBeanListCount();
        }
    }


    /**
     * Carries the promotion flag and shop class id into the fragment's arguments. It is Parcelable
     * so it can be stored and rebuilt without the Context.
     */
    public static class Builder extends RcFragmentBuilder<RcPromMultiListFragment> implements Parcelable {
        private boolean mIsPromotion;
        private long mShopClassId;

        public Builder(Context context, boolean isPromotion, long shopClassId) {
            super(context);
            this.mIsPromotion = isPromotion;
            this.mShopClassId = shopClassId;
        }

        @Override
        public RcPromMultiListFragment create() {
            RcPromMultiListFragment lFragment = new RcPromMultiListFragment();
            Bundle lArgs = new Bundle();
            lArgs.putBoolean(EXTRA_ARG_is_promotion, this.mIsPromotion);
            lArgs.putLong(EXTRA_ARG_shop_class_id, this.mShopClassId);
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
            // The boolean is written as byte 1 or 0 and read back as != 0; the write order (byte,
            // then long) must match the read order in Builder(Parcel).
            dest.writeByte(this.mIsPromotion ? (byte) 1 : (byte) 0);
            dest.writeLong(this.mShopClassId);
        }

        /**
         * Restores only the two fields; the Context given to the public constructor is not part of
         * the parcel.
         */
        protected Builder(Parcel in) {
            this.mIsPromotion = in.readByte() != 0;
            this.mShopClassId = in.readLong();
        }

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
