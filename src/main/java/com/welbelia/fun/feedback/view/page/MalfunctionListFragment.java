/*
 * Shows malfunction records in a swipe-to-refresh RecyclerView, with a ViewAnimator switching
 * among list, loading, empty and failure states. The fragment is a passive view: every reload goes
 * through presenter.reLoadFirstPage(), which runs on each onStart, on pull-to-refresh and on taps
 * of the empty or failure text. The presenter answers through the MalfunctionMultiListView
 * callbacks below. The adapter keeps no data of its own and reads the count and the items by
 * position from the presenter. The Builder makes instances with an empty argument bundle.
 */
package com.welbelia.fun.feedback.view.page;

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

import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.fun.feedback.presenter.MalfunctionMultiListPresenter;
import com.welbelia.fun.feedback.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.feedback.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.feedback.view.inter.MalfunctionMultiListView;
import com.welbelia.fun.feedback.view.page.editor.MalfunctionEditor1Fragment;
import com.welbelia.fun.malfunction.R;
import com.welbelia.utils.resource.SysRes;

public class MalfunctionListFragment extends MalfunctionBaseFragment<MalfunctionMultiListView,MalfunctionMultiListPresenter> implements MalfunctionMultiListView {

    /**
     * Tag returned by Builder.getPageTag(); it is the simple class name.
     */
    public static final String  PAGE_TAG = MalfunctionListFragment.class.getSimpleName();

    /**                       local variable                       */
    private LayoutInflater mLayoutInflater;
    /**
     * Created on the first showMalfunctionListUi() call and reused after that, so later data
     * changes only need notifyDataSetChanged().
     */
    private MemberListAdapter mMemberListAdapter;
    private LinearLayoutManager mLinearLayoutManager;


    /**                       ui action                       */
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    ViewAnimator mViewAnimator;
    TextView mEmptyLinearLayout;
    TextView mFailTv;
    TextView mLastTipsTv;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feedback_fragment_list,container,false);
    }

    @NonNull
    @Override
    public MalfunctionMultiListPresenter createPresenter() {
        return new MalfunctionMultiListPresenter();
    }
	
    /**
     * 退出当前页面
     *
     * @return true，有兴趣，可以回退上一级导航，否则不能
     */
    @Override
    public boolean onBackPressed() {
        // Clears the presenter's cache before the default back handling, so that returning to this
        // page starts from fresh data.
        presenter.clearCache();

        return super.onBackPressed();
    }

    /**                                 override from life cycle **/


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Runs in onAttach, before any view exists, so nothing reached from here may touch the
        // view fields.
        dataAction();
    }


    /**
     * 初始化 data model
     */


    void dataAction(){
        initArgs();
        reqDatas();
    }


    private void initArgs() {

    }

    private void reqDatas() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

        // getView() is already the inflated layout at this point, so the lookups in uiAction()
        // succeed.
        uiAction();
    }


    void uiAction(){
        // findViews must run before initUI, because initViews and the listeners dereference the
        // view fields.
        findViews(getView());
        initUI();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the first page each time the fragment starts, including on return from the
        // detail or editor pages.
        presenter.reLoadFirstPage();
    }

    /**
     * find subviews
     *
     * @param rootView current root view
     */
    private void findViews(View rootView) {

        mSwipeRefreshLayout = (SwipeRefreshLayout)rootView
                .findViewById(R.id.SwipeRefreshLayout_malfunction_fragment_list);

        mRecyclerView = (RecyclerView) rootView
                .findViewById(R.id.list_rv_malfunction_fragment_list);

        mViewAnimator = (ViewAnimator) rootView
                .findViewById(R.id.viewAnimator_malfunction_fragment);

        mEmptyLinearLayout = (TextView) rootView
                .findViewById(R.id.emptyTv_malfunction_fragment);

        mFailTv = (TextView) rootView.findViewById(R.id.failTv_malfunction_fragment);

        mLastTipsTv = (TextView) rootView.findViewById(R.id.lastTipsTv_malfunction_fragment);

    }


    /**
     * 初始化相关UI
     */
    private void initUI() {
        initViews();
        setOnInteractListener();
    }


    private void initViews(){
        mToolBarManager.setTitle(R.string.malfunction_我的記錄);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Turns off nested scrolling for the list, so it scrolls without coordinating with a
        // scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);

        // 设置刷新颜色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);

        // Kept for the adapter, which inflates each row with this inflater.
        mLayoutInflater = LayoutInflater.from(getActivity());

    }

    private void setOnInteractListener(){

        /**  注意，每次刷新，都是从第一页开始刷新  */
        // 支持下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reLoadFirstPage();
            }
        });


        // Both the empty text and the failure text act as retry buttons that reload from the first
        // page.
        mEmptyLinearLayout.setOnClickListener(new View.OnClickListener() {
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

    
    /**                                 override from MalfunctionMultiListView                                 */


    @Override
    public void showAddNewMalfunctionUi() {
        // Opens the editor in addition mode; backIfExistInstack() is chained before display() on
        // the builder.
        MalfunctionEditor1Fragment.Builder.newAdditionInstance(getActivity()).backIfExistInstack().display();
    }


    @Override
    public void showMalfunctionListUi() {
        // Child 0 of the animator is the list; children 1, 2 and 3 are loading, empty and failure.
        mViewAnimator.setDisplayedChild(0);

        // The adapter is rebuilt when the RecyclerView has none, for example after the view was
        // recreated while this fragment object survived; otherwise the existing one is refreshed.
        if (mMemberListAdapter == null || mRecyclerView.getAdapter() == null){

            mMemberListAdapter = new MemberListAdapter();
            mRecyclerView.setAdapter(mMemberListAdapter);

        } else {

            mMemberListAdapter.notifyDataSetChanged();
        }

        // The end-of-list tip shows only from 10 records up: 9 records leave it gone, 10 make it
        // visible.
        SysRes.setVisibleOrGone(
                mLastTipsTv, presenter.getMalfunctionBeanListCount() >= 10 ? true : false);
    }


    @Override
    public void showLoadingMalfunctionListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi
            , boolean isShowReachListEndUi) {
        // The loading page is shown only when background loading is requested; the swipe spinner
        // is stopped in every case, so a pull-to-refresh never stays spinning.
        if (isShowBgLoadingUi) {
            mViewAnimator.setDisplayedChild(1);
        }

        mSwipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void showEmptyMalfunctionListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailMalfunctionListUi() {
        mViewAnimator.setDisplayedChild(3);
    }



    @Override
    public void showSelectedMalfunctionUiAction(MalfunctionBean malfunctionBean) {
        // Opens the detail page keyed by the record's id, not by its list position.
        new MalfunctionDetailFragment.Builder(getActivity(), malfunctionBean.getMalfunctionId()).display();
    }

    /**************************************** Item ****************************************/


    /**                                 member list adapter                                 */

    /**
     * member adapter
     */
    public class MemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return MemberVh.newHolder(
                    mLayoutInflater.inflate(R.layout.feedback_item_list,parent,false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            final MemberVh lHolder = (MemberVh)holder;
            // The item is fetched from the presenter by position; a null result leaves this
            // holder's views and listener unchanged.
            final MalfunctionBean lItem = presenter.getMalfunctionBean8Position(position);
            if (lItem != null){
                lHolder.mTitleTv.setText(presenter.getTitleStr4List(lItem));
                String  lAddTime = presenter.formatTimeStr(lItem.getAddTime());
                lHolder.mTimeTv.setText(lAddTime);

                lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the holder's current adapter position at click time rather than
                        // the bound position, so the selection stays right after the list shifts.
                        presenter.selectMalfunction(lHolder.getAdapterPosition());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {

            // The count comes straight from the presenter, so it must match what
            // getMalfunctionBean8Position can serve.
            return presenter.getMalfunctionBeanListCount();
        }
    }





    /**
     * member view holder
     */
    public static class MemberVh extends RecyclerView.ViewHolder{
        /** ui action */
        TextView mTitleTv;
        TextView mTimeTv;

        public MemberVh(View itemView) {
            super(itemView);

            mTitleTv = (TextView) itemView.findViewById(R.id.title_tv_malfunction_item_list);
            mTimeTv = (TextView) itemView.findViewById(R.id.time_tv_malfunction_item_list);
        }

        /**
         * Factory used by onCreateViewHolder; the constructor looks up the title and time views
         * once per holder.
         */
        private static MemberVh newHolder(View view){
            return new MemberVh(view);
        }

    }



    /**                                 builder                                 */


    public static class Builder extends MalfunctionFragmentBuilder<MalfunctionListFragment> implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public MalfunctionListFragment create() {
            // The bundle is empty: this page needs no arguments and loads everything through its
            // presenter.
            MalfunctionListFragment lFragment = new MalfunctionListFragment();

            Bundle lArgs = new Bundle();
            lFragment.setArguments(lArgs);

            return lFragment;
        }


        @Override
        public String getPageTag() {

            return PAGE_TAG;
        }


        /**
         * Describe the kinds of special objects contained in this Parcelable's
         * marshalled representation.
         *
         * @return a bitmask indicating the set of special object types marshalled by the Parcelable.
         */
        @Override
        public int describeContents() {
            return 0;
        }


        /**
         * Flatten this object in to a Parcel.
         *
         * @param dest  The Parcel in which the object should be written.
         * @param flags Additional flags about how the object should be written.
         *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        public Builder() {

        }

        /**
         * Reads nothing, matching writeToParcel, which writes nothing.
         */
        protected Builder(Parcel in) {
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

}
