/*
 * Implements a shop search screen as a fragment whose presenter owns the keyword, the paged shop
 * list and selection, while the fragment only renders state. A search click stores the trimmed
 * keyword on the presenter and asks it to reload page one. The presenter then calls back into one
 * of the show methods, which flip a ViewAnimator between list, loading, empty and fail children.
 * The inner adapter reads items and the count straight from the presenter, so every refresh
 * re-queries it. Scrolling down to the last item asks for the next page, and a tapped row is sent
 * back through the presenter to open the shop detail page.
 */
package com.welbelia.fun.cbMerchant.impl.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.cbMerchant.impl.R;
import com.welbelia.fun.cbMerchant.model.bean.ShopListBean;
import com.welbelia.fun.cbMerchant.presenter.RcShopSearchMultiListPresenter;
import com.welbelia.fun.cbMerchant.view.base.RcBaseFragment;
import com.welbelia.fun.cbMerchant.view.base.RcFragmentBuilder;
import com.welbelia.fun.cbMerchant.view.inter.RcShopSearchMultiListView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.umeng.analytics.MobclickAgent;

public class RcShopSearchMultiListFragment extends RcBaseFragment<RcShopSearchMultiListView, RcShopSearchMultiListPresenter> implements RcShopSearchMultiListView {

    public static final String PAGE_TAG = RcShopSearchMultiListFragment.class.getSimpleName();
    EditText mSearchEt;
    Button mSearchBtn;
    RecyclerView mRecyclerView;
    ViewAnimator mViewAnimator;
    TextView mEmptyTv;
    TextView mFailTv;

    private RcPromListAdapter mRcPromListAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private LayoutInflater mLayoutInflater;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rc_fragment_shop_search_multi_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Start and end calls use the same page name string, so the pairs in onResume and onPause
        // must change together or the analytics page time will not match up.
        MobclickAgent.onPageStart("Retail Center - Search");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("Retail Center - Search");
        MobclickAgent.onPause(getActivity());
    }

    @NonNull
    @Override
    public RcShopSearchMultiListPresenter createPresenter() {
        return new RcShopSearchMultiListPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Argument handling runs at attach time, before any view exists; view work is deferred to
        // onViewCreated.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {
        getArguments();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        uiAction();
    }

    void uiAction() {
        // getView() here returns the layout inflated in onCreateView, and views must be found
        // before initUI because the listeners attach to them.
        findViews(getView());
        initUI();
    }

    private void findViews(View contentView) {
        mSearchEt = (EditText) contentView.findViewById(R.id.rc_shop_search_multi_list_search_et);
        mSearchBtn = (Button) contentView.findViewById(R.id.rc_shop_search_multi_list_search_btn);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.list_rv_rc_shop_fragment_list);
        mViewAnimator = (ViewAnimator) contentView.findViewById(R.id.viewAnimator_rc_shop_fragment_list);
        mEmptyTv = (TextView) contentView.findViewById(R.id.emptyTv_rc_shop_fragment_list);
        mFailTv = (TextView) contentView.findViewById(R.id.failTv_rc_shop_fragment_list);
    }

    private void initUI() {
        initViews();

        setOnInteractListener();
    }

    private void initViews() {
        mToolBarManager.setTitle(R.string.rc_Shop_Search);

        // The same layout manager is kept in a field so the scroll listener can query child count
        // and visible positions from it.
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lSearchEtStr = mSearchEt.getText().toString().trim();
                // The input is trimmed first, so an input of only spaces counts as empty and shows
                // the prompt instead of searching.
                if (TextUtils.isEmpty(lSearchEtStr)){
                    showInfo(getString(R.string.rc_Please_input_search_keyword));
                }else {
                    // The keyword is stored on the presenter before the reload is requested, and
                    // the soft keyboard is hidden only when a search actually starts.
                    presenter.setKeyword(lSearchEtStr);

                    presenter.reLoadFirstPage();

                    SysRes.showSoftInputOrNot(mSearchEt, false);
                }
            }
        });

        // Load the next page once the last item becomes visible while scrolling down
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (positive dy) can trigger paging. For example, with 5
                // children shown, the first visible at 15 and 20 items, 5 + 15 >= 20 fires
                // loadNextPage; each further scroll event at the end may fire it again.
                if (dy > 0) {
                    if (mLinearLayoutManager.getChildCount() + mLinearLayoutManager.findFirstVisibleItemPosition() >= mLinearLayoutManager.getItemCount()) {
                        presenter.loadNextPage();
                    }
                }
            }
        });

        // Tapping the empty or failure message retries from the first page with the keyword
        // already stored on the presenter.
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
        // Child 1 holds the list. The adapter is created and attached only once; later calls just
        // notify it, because it reads all data from the presenter.
        mViewAnimator.setDisplayedChild(1);
        if (mRcPromListAdapter != null && mRecyclerView.getAdapter() != null) {
            mRcPromListAdapter.notifyDataSetChanged();
        } else {
            mRcPromListAdapter = new RcPromListAdapter();
            mRecyclerView.setAdapter(mRcPromListAdapter);
        }
    }

    @Override
    public void showLoadingRcShopListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi,
                                        boolean isShowReachListEndUi) {
        // Only the background loading flag changes the display (child 2); the other two flags are
        // accepted but not used here.
        if (isShowBgLoadingUi) {
            mViewAnimator.setDisplayedChild(2);
        }
    }

    @Override
    public void showEmptyRcShopListUi() {
        // Child 3 is the empty state and child 4 below is the failure state; this class never
        // selects child 0.
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showFailRcShopListUi() {
        mViewAnimator.setDisplayedChild(4);
    }

    @Override
    public void showSelectedRcShopUiAction(ShopListBean shopListBean) {
        // Only the shop id of the selected bean is passed on to open the detail page.
        long lShopId = shopListBean.getShopId();
        getContainerView().showRcShopDetailPage(getActivity(), this, lShopId);
    }

    /**
     * Holds no data of its own: the count and each row come from the presenter by position, so
     * notifyDataSetChanged is enough after the presenter's list changes.
     */
    public class RcPromListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return RcPromVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final RcPromVh lHolder = (RcPromVh) holder;

            final ShopListBean lItem = presenter.getShopListBean8Position(position);

            // The first row gets a different background color from every following row; since rows
            // are recycled, both branches must set a color or a reused holder would keep the wrong
            // one.
            if (position == 0) {
                lHolder.mStatusLy.setBackgroundColor(getResources().getColor(R.color.pub_black_121212));
            } else {
                lHolder.mStatusLy.setBackgroundColor(getResources().getColor(R.color.color_black_1e1d1d));
            }


            lHolder.mTitleTv.setText(lItem.getName());

            new ImageBuilder()
                    .setRoundedCircle()
                    .display(lHolder.mIv, lItem.getLogo());

            // INVISIBLE rather than GONE keeps the badge's space, so rows with and without a
            // promotion line up the same.
            lHolder.mStatusTv.setVisibility(lItem.isPromotion() ? View.VISIBLE : View.INVISIBLE);


            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not taken from the bind-time
                    // value, so it still matches the row if items moved after binding.
                    presenter.selectShop(lHolder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return presenter.getShopListBeanListCount();
        }
    }

    public static class RcPromVh extends RecyclerView.ViewHolder {

        TextView mTitleTv;
        ImageView mIv;
        RelativeLayout mStatusTv;
        RelativeLayout mStatusLy;

        private static RcPromVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself;
            // the parent is passed only so layout params resolve.
            View lItemV = inflater.inflate(R.layout.rc_item_prom_multi_list, parent, false);
            return (new RcPromVh(lItemV));
        }

        public RcPromVh(View itemView) {
            super(itemView);

            mTitleTv = (TextView) itemView.findViewById(R.id.title_tv_rc_item_list);
            mIv =  (ImageView) itemView.findViewById(R.id.icon_iv_rc_item_list);
            // mStatusTv is the promotion badge that onBindViewHolder shows or hides, and mStatusLy
            // is the row area whose background it sets.
            mStatusTv = (RelativeLayout) itemView.findViewById(R.id.rc_prom_item_sale_status_rl);
            mStatusLy = (RelativeLayout) itemView.findViewById(R.id.rc_prom_item_status_rl);
        }
    }


    public static class Builder extends RcFragmentBuilder<RcShopSearchMultiListFragment> implements Parcelable {

        public Builder(Context lContext) {
            super(lContext);
        }

        @Override
        public RcShopSearchMultiListFragment create() {
            // The fragment always gets a Bundle, empty here, so getArguments() does not return
            // null for instances built this way.
            RcShopSearchMultiListFragment lFragment = new RcShopSearchMultiListFragment();
            Bundle lArgs = new Bundle();

            lFragment.setArguments(lArgs);

            return lFragment;
        }

        @Override
        public String getPageTag() {
            return RcShopSearchMultiListFragment.PAGE_TAG;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the builder puts no file descriptors into the parcel.
            return 0;
        }

        /**
         * Nothing is written, and the Parcel constructor reads nothing, so a builder recreated
         * through CREATOR carries none of the state it had before, including the Context given to
         * the public constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        protected Builder(Parcel in) {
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
