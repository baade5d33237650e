/*
 * A selectable estate list screen whose data stays in the presenter. onAttach runs argument setup,
 * which is empty. onViewCreated binds views, configures the list and swipe-refresh, then asks the
 * presenter for the list. The EstateListView callbacks switch a ViewAnimator between list,
 * loading, empty and fail children. The adapter reads the count and each item from the presenter
 * by position. Tapping a row hands its position to presenter.selectEstate.
 * showSelectedEstateUiAction returns a chosen EstateBean to the host activity as result data and
 * finishes it.
 */
package com.welbelia.fun.estate.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.basic.pub.model.ServerUtil;
import com.welbelia.basic.pub.model.bean.EstateBean;
import com.welbelia.fun.estate.presenter.EstateListPresenter;
import com.welbelia.fun.estate.view.base.EstateBaseFragment;
import com.welbelia.fun.estate.view.base.EstateFragmentBuilder;
import com.welbelia.fun.estate.view.inter.EstateListView;
import com.welbelia.sino.theMediterranean.R;

public class EstateListSelectorFragment extends EstateBaseFragment<EstateListView, EstateListPresenter> implements EstateListView {

    //  静态变量 static
    public static final String PAGE_TAG = EstateListSelectorFragment.class.getSimpleName();
    /**
     * Key for the chosen EstateBean in the result Intent, so a caller reading the result must use
     * the same key.
     */
    public static final String EXTRA_selected_estate = "extra_selected_estate";
    //  成员变量
    @Bind(R.id.SwipeRefreshLayout_estate_fragment_list)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.list_rv_estate_fragment_list)
    RecyclerView mRecyclerView;
    /**
     * Children are addressed by index (0 list, 1 loading, 2 empty, 3 fail), so the layout's child
     * order must match the show methods below.
     */
    @Bind(R.id.viewAnimator_estate_fragment_list)
    ViewAnimator mViewAnimator;
    @Bind(R.id.emptyTv_estate_fragment_list)
    TextView mEmptyTv;
    @Bind(R.id.failTv_estate_fragment_list)
    TextView mFailTv;
    /**
     * Created the first time showEstateListUi runs. It holds no data itself and reads size and
     * items from the presenter.
     */
    private EstateListAdapter mEstateListAdapter;
    /**
     * Set in initViews and used by the adapter to inflate rows, so rows can only be created after
     * initViews has run.
     */
    private LayoutInflater mLayoutInflater;
    private LinearLayoutManager mLinearLayoutManager;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.estate_fragment_list, container, false);
    }

    @NonNull
    @Override
    public EstateListPresenter createPresenter() {
        // The presenter is built with the fixed merchant id from ServerUtil.
        return new EstateListPresenter(ServerUtil.APP_MERCHANT_ID);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {

        initArgs();
    }

    private void initArgs() {}

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        uiAction();
    }

    void uiAction() {
        // getView() returns the layout from onCreateView at this point. Binding must come before
        // initUI, which uses the bound fields.
        findViews(getView());
        initUI();
        // The request is issued last, so the widgets and listeners already exist when any result
        // callback changes the UI.
        presenter.updateEstateList();
    }

    private void findViews(View view) {
        ButterKnife.bind(this, view);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mToolBarManager.setTitle(R.string.home_estate_title_selector);
        mLinearLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The colour comes from another module's R class.
        mSwipeRefreshLayout.setColorSchemeResources(com.welbelia.pay.R.color.colorAccent);
        mLayoutInflater = LayoutInflater.from(mActivity);
    }

    private void setOnInteractListener() {

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.updateEstateList();
                // The spinner is hidden right after the reload is requested, not when its result
                // arrives.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // Tapping the empty or fail message reissues the same list request.
        mEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.updateEstateList();
            }
        });
        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.updateEstateList();
            }
        });
    }

    @Override
    public void showEstateListUi() {
        mViewAnimator.setDisplayedChild(0);
        // The adapter is reused only when it exists and is still attached to the RecyclerView.
        // Otherwise, as on the first load, a new adapter is set, and setting it redraws all rows
        // without a notify call.
        if (mEstateListAdapter != null && mRecyclerView.getAdapter() != null) {
            mEstateListAdapter.notifyDataSetChanged();
        } else {
            mEstateListAdapter = new EstateListAdapter();
            mRecyclerView.setAdapter(mEstateListAdapter);
        }
    }

    @Override
    public void showLoadingEstateListUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyEstateListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailEstateListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedEstateUiAction(EstateBean estateBean) {
        Intent lData = new Intent();
        lData.putExtra(EXTRA_selected_estate, estateBean);
        // Result code 1 is passed, not RESULT_OK (-1), so the caller must compare the result code
        // against 1.
        mActivity.setResult(1, lData);
        mActivity.finish();
    }

    public class EstateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return EstateVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // Every holder comes from onCreateViewHolder, which only creates EstateVh, so this
            // cast does not fail for this adapter.
            final EstateVh lHolder = EstateVh.class.cast(holder);
            // The adapter keeps no copy of the list, so the presenter's item lookup and
            // getEstateListSize must stay in step.
            EstateBean lItem = presenter.getEstateBean8Position(position);
            //该位置数据绑定
            lHolder.mTitleTv.setText(lItem.getName());

            //注册点击事件
            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time instead of capturing position, so the
                    // index stays right if rows shift after binding. It is
                    // RecyclerView.NO_POSITION (-1) for a row being removed.
                    presenter.selectEstate(lHolder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return presenter.getEstateListSize();
        }
    }

    public static class EstateVh extends RecyclerView.ViewHolder {

        @Bind(R.id.title_tv_estate_item_list)
        TextView mTitleTv;

        /**
         * Inflating against the parent with attachToRoot false gives the row the RecyclerView's
         * layout params without adding it twice.
         */
        private static EstateVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new EstateVh(inflater.inflate(R.layout.estate_item_list, parent, false));
        }

        public EstateVh(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindTo(EstateBean memberBean) {}
    }

    /**
     * 只创建"EstateListSelectorFragment"的Fragment builder
     */
    public static class Builder extends EstateFragmentBuilder<EstateListSelectorFragment> implements Parcelable {
        public Builder(Context context) {
            super(context);
        }

        public Builder() {}

        /**
         * CREATOR and the Parcel constructor let the builder travel in an Intent or Bundle.
         * writeToParcel writes nothing and the constructor reads nothing, so a builder carries no
         * state across.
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

        @Override
        public EstateListSelectorFragment create() {
            EstateListSelectorFragment lFragment = new EstateListSelectorFragment();
            Bundle lArgs = new Bundle();
            // The fragment gets an empty Bundle, so it depends on no argument values.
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
        public void writeToParcel(Parcel dest, int flags) {}

        protected Builder(Parcel in) {}
    }
}
