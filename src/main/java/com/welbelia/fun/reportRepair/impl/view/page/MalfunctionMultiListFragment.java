/*
 * Shows a paged, pull-to-refresh list of repair requests whose data, paging and selection live in
 * a MalfunctionMultiListPresenter. The nested Builder packs a state bean and a role id into the
 * fragment arguments, and createPresenter reads them back to build the presenter. Once the view
 * exists, the fragment finds its views, wires the refresh, scroll and retry listeners and asks for
 * the first page. The view-interface callbacks switch a ViewAnimator between list, loading, empty
 * and failure children (indexes 0 to 3). The adapter pulls each row and the row count from the
 * presenter, and a tap goes back through presenter.selectMalfunction.
 */
package com.welbelia.fun.reportRepair.impl.view.page;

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
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.reportRepair.impl.R;
import com.welbelia.fun.reportRepair.malfunction.model.bean.MalfunctionBean;
import com.welbelia.fun.reportRepair.malfunction.presenter.MalfunctionMultiListPresenter;
import com.welbelia.fun.reportRepair.malfunction.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.reportRepair.malfunction.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.reportRepair.malfunction.view.inter.MalfunctionMultiListView;
import com.welbelia.fun.reportRepair.state.model.bean.RepairReqStateBean;
import com.welbelia.utils.helper.Helper_Address;
import com.umeng.analytics.MobclickAgent;

public class MalfunctionMultiListFragment extends MalfunctionBaseFragment<MalfunctionMultiListView, MalfunctionMultiListPresenter>
        implements MalfunctionMultiListView {

    /**
     * Simple class name, handed out by Builder.getPageTag.
     */
    public static final String PAGE_TAG = MalfunctionMultiListFragment.class.getSimpleName();

    /**
     * These view fields are filled by findViews and stay null until onViewCreated has run.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    ViewAnimator      mViewAnimator;
    TextView          mEmptyTv;
    TextView          mFailTv;

    private LayoutInflater       mLayoutInflater;
    private LinearLayoutManager  mLinearLayoutManager;
    /**
     * Created lazily in showMalfunctionListUi, and created again whenever the RecyclerView has no
     * adapter.
     */
    private MalfunctionListAdapter mMalfunctionListAdapter;

    /**
     * Every id belongs to the layout inflated in onCreateView, and each cast fails if the layout
     * uses a different widget type.
     */
    private void findViews(View rootView) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.SwipeRefreshLayout_repairRequest_fragment_list);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_rv_repairRequest_fragment_list);
        mViewAnimator = (ViewAnimator) rootView.findViewById(R.id.viewAnimator_repairRequest_fragment_list);
        mEmptyTv = (TextView) rootView.findViewById(R.id.emptyTv_repairRequest_fragment_list);
        mFailTv = (TextView) rootView.findViewById(R.id.failTv_repairRequest_fragment_list);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.repair_request_fragment_list, container, false);
    }

    @NonNull
    @Override
    public MalfunctionMultiListPresenter createPresenter() {
        // This relies on Builder.create having set the arguments; a fragment built any other way
        // has null arguments and this line throws.
        RepairReqStateBean lRepairReqStateBean = (RepairReqStateBean) getArguments().getSerializable(Builder.ARG_StateBean);
        String lRoleId = getArguments().getString(Builder.ARG_RoleID);
        return new MalfunctionMultiListPresenter(lRepairReqStateBean, lRoleId);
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
        uiAction();
    }

    void uiAction() {
        // getView returns the root inflated in onCreateView, which is the same view passed to
        // onViewCreated.
        findViews(getView());
        initUI();
        // This runs each time the view is created, so a recreated view reloads from page one
        // instead of reusing the old list.
        presenter.reLoadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter gets a chance to refresh on every resume, including the first one right
        // after the initial load.
        presenter.checkRefresh();

        // The page name must match the one passed to onPageEnd in onPause, or the analytics
        // start/end pair will not close.
        MobclickAgent.onPageStart("Repair Report - History List");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("Repair Report - History List");
        MobclickAgent.onPause(getActivity());
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarView().setTitle(getString(R.string.repair_list_title));
        // Kept in a field because the scroll listener reads its child count and positions.
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture reloads from the first page, like the empty and failure retry
                // taps below.
                presenter.reLoadFirstPage();
            }
        });

        // Loads the next page once the list is scrolled down to its last item
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked. With 8 visible children starting at position
                // 12 out of 20 items, 8 + 12 >= 20 triggers a load. The check passes on every
                // further scroll event while the end stays visible, so loadNextPage can be called
                // many times in a row.
                if (dy > 0) {
                    int visibleItemCount = mLinearLayoutManager.getChildCount();
                    int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

                    if (visibleItemCount + firstVisibleItem >= mLinearLayoutManager.getItemCount()) {
                        presenter.loadNextPage();
                    }
                }
            }
        });
        // Tapping the empty message or the failure message retries from the first page.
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
    public void showMalfunctionListUi() {
        // Child 0 holds the list, and the order of the ViewAnimator children in the layout must
        // match the indexes used in these callbacks.
        mViewAnimator.setDisplayedChild(0);

        // The adapter field can outlive a recreated RecyclerView, so a view without an adapter
        // gets a new one instead of a notify that nothing would receive.
        if (mMalfunctionListAdapter == null || mRecyclerView.getAdapter() == null) {
            mMalfunctionListAdapter = new MalfunctionListAdapter();
            mRecyclerView.setAdapter(mMalfunctionListAdapter);
        } else {
            mMalfunctionListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadingMalfunctionListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi) {
        // Child 1 is the full-page loading view and is shown only when asked for.
        if (isShowBgLoadingUi) {
            mViewAnimator.setDisplayedChild(1);
        }

        // This method only ever stops the swipe spinner and never starts it; the spinner is
        // started by the user's own pull.
        if (!isShowOverLoadingUi) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyMalfunctionListUi() {
        // Child 2 is the empty view, tapping it reloads.
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailMalfunctionListUi() {
        // Child 3 is the failure view, tapping it reloads.
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedMalfunctionUiAction(MalfunctionBean repairRequestBean) {

        // Statuses "6" and "7" open the state detail page, all others the details page
        switch (repairRequestBean.getStatus()){
            // A switch on a null String status throws a NullPointerException.
            case "6":
            case "7":
                new MalfunctionDetailStateFragment.Builder(getActivity(),repairRequestBean.getMalfunctionId())
                        .display();
                break;
            default:
                new MalfunctionDetailsFragment.Builder(getActivity(),repairRequestBean.getMalfunctionId())
                        .display();
                break;
        }
    }

    /**
     * Parcelable, so the builder's state bean and role id can be written to a Parcel and rebuilt
     * through CREATOR; the context is not written.
     */
    public static class Builder extends MalfunctionFragmentBuilder<MalfunctionMultiListFragment>
            implements Parcelable {

        /**
         * Keys shared by create, which writes the arguments, and createPresenter, which reads
         * them.
         */
        public static final String ARG_StateBean = "ARG_StateBean";
        public static final String ARG_RoleID    = "ARG_RoleID";

        private RepairReqStateBean mStateBean;
        private String             mRoleId;

        public Builder(Context context, RepairReqStateBean stateBean, String roleId) {
            super(context);
            mStateBean = stateBean;
            mRoleId = roleId;
        }

        @Override
        public MalfunctionMultiListFragment create() {
            MalfunctionMultiListFragment lFragment = new MalfunctionMultiListFragment();
            Bundle lArgs = new Bundle();
            // The state bean goes in as a Serializable, so the fragment gets it back through
            // deserialisation.
            lArgs.putSerializable(ARG_StateBean, mStateBean);
            lArgs.putString(ARG_RoleID, mRoleId);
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
            // The field order here must match the read order in the Parcel constructor: state bean
            // first, then role id.
            dest.writeSerializable(mStateBean);
            dest.writeString(mRoleId);
        }

        protected Builder(Parcel in) {
            mStateBean = (RepairReqStateBean) in.readSerializable();
            mRoleId = in.readString();
        }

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

    /**
     * Holds no list of its own; the count and every bound row come from the presenter, so
     * notifyDataSetChanged always shows the presenter's current data.
     */
    public class MalfunctionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return MalfunctionVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final MalfunctionVh lHolder = (MalfunctionVh) holder;
            final MalfunctionBean lItem = presenter.getMalfunctionBean8Position(position);
            // Formats the add time as day/month/year, then two spaces, then the 24-hour hour and
            // minute.
            lHolder.mAddTimeTv.setText(lItem.getAddTime().toString("dd/MM/yyyy  HH:mm"));
            lHolder.mNoTv.setText(lItem.getMalfunctionNo());
            // Type name and class name are joined with " - ".
            lHolder.mTypeTv.setText(lItem.getMalfunctionTypeName() + " - " + lItem.getMalfunctionClassName());
            String lPropertyCode = Helper_Address
                    .getAddressFormatString(getActivity(), lItem.getBuilding(), lItem.getFloor(), lItem.getUnit());
            lHolder.mPropertyTv.setText(lPropertyCode);

            // Maps the status code to its label and colour
            switch (lItem.getStatus()) {
                // Any status outside "0" to "7" matches no case and leaves the text and colour
                // from whatever row this recycled holder showed last. Statuses "1" to "6" share
                // the submitted colour.
                case "0":
                    lHolder.mStateTv.setText(R.string.repair_history_cancelled);
                    lHolder.mStateTv.setTextColor(getResources().getColor(R.color.malfunction_multi_list_item_cancelled));
                    break;
                case "1":
                case "2":
                    lHolder.mStateTv.setText(R.string.repair_history_submitted);
                    lHolder.mStateTv.setTextColor(getResources().getColor(R.color.malfunction_multi_list_item_submitted));
                    break;
                case "3":
                case "4":
                case "5":
                    lHolder.mStateTv.setText(R.string.repair_history_processing);
                    lHolder.mStateTv.setTextColor(getResources().getColor(R.color.malfunction_multi_list_item_submitted));
                    break;
                case "6":
                    lHolder.mStateTv.setText(R.string.repair_history_waiting_for_review);
                    lHolder.mStateTv.setTextColor(getResources().getColor(R.color.malfunction_multi_list_item_submitted));
                    break;
                case "7":
                    lHolder.mStateTv.setText(R.string.repair_history_completed);
                    lHolder.mStateTv.setTextColor(getResources().getColor(R.color.malfunction_multi_list_item_completed));
                    break;
            }

            // The listener is replaced on each bind and reads getAdapterPosition at click time
            // instead of the bound position. That index stays correct after items move, but it can
            // be RecyclerView.NO_POSITION (-1) while a layout is pending.
            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.selectMalfunction(lHolder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return presenter.getMalfunctionBeanListCount();
        }
    }

    /**
     * Caches the five text views of one row so binding skips repeated findViewById lookups.
     */
    public static class MalfunctionVh extends RecyclerView.ViewHolder {

        TextView mAddTimeTv;
        TextView mNoTv;
        TextView mTypeTv;
        TextView mPropertyTv;
        TextView mStateTv;

        private static MalfunctionVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            // Inflated with attachToRoot false, since the RecyclerView adds the row itself.
            return new MalfunctionVh(inflater.inflate(R.layout.repair_request_item_list, parent, false));
        }

        public MalfunctionVh(View itemView) {
            super(itemView);
            mAddTimeTv = (TextView) itemView.findViewById(R.id.addTimeTv_repairRequest_item_list);
            mNoTv = (TextView) itemView.findViewById(R.id.NoTv_repairRequest_item_list);
            mTypeTv = (TextView) itemView.findViewById(R.id.ReportingTypeTv_repairRequest_item_list);
            mPropertyTv = (TextView) itemView.findViewById(R.id.ReportingPropertyTv_repairRequest_item_list);
            mStateTv = (TextView) itemView.findViewById(R.id.stateTv_repairRequest_item_list);
        }
    }
}
