/*
 * Shows the score list and remark of one malfunction report, loaded by a
 * MalfunctionDetailPresenter built from the malfunction id in the arguments. After the view is
 * created, it binds widgets, sets up a vertical RecyclerView and requests the detail. The
 * presenter answers through the show* callbacks, and each one switches the ViewAnimator to a
 * single child: 0 content, 1 loading, 2 empty, 3 failure. Tapping the empty or failure text
 * requests the detail again. On content, each score is bound as a read-only rating bar, and the
 * staff role id decides whether the score remark or the follow-up remark is shown.
 */
package com.welbelia.fun.reportRepair.malfunction.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.reportRepair.R;
import com.welbelia.fun.reportRepair.malfunction.model.bean.MalfunctionBean;
import com.welbelia.fun.reportRepair.malfunction.presenter.MalfunctionDetailPresenter;
import com.welbelia.fun.reportRepair.malfunction.view.base.MalfunctionDetailBaseFragment;
import com.welbelia.fun.reportRepair.malfunction.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.reportRepair.malfunction.view.inter.MalfunctionDetailView;
import com.welbelia.utils.resource.SysRes;

/**
 * Shows the review scores and remarks of a malfunction report.
 */

public class MalfunctionReviewInfoFragment extends MalfunctionDetailBaseFragment<MalfunctionDetailView, MalfunctionDetailPresenter> implements MalfunctionDetailView {


    /**
     * Simple class name, returned by the Builder as the page tag.
     */
    public static final String PAGE_TAG = MalfunctionReviewInfoFragment.class.getSimpleName ();
    TextView mOtherTv;
    LinearLayout mOtherLl;
    RecyclerView mReviewInfoRv;
    TextView mEmptyTv;
    TextView mFailTv;
    ViewAnimator mViewAnimator;
    /**
     * 跟踪失败原因Tv
     */
    TextView mFailedTv;
    TextView mDetailsOtherTv;

    /**
     * 检查失败对应的界面
     */
    TextView mNoReviewIfoTv;
    /**
     * Created in initViews and used by the adapter to inflate item rows.
     */
    private LayoutInflater mLayoutInflater;
    private LinearLayoutManager mLinearLayoutManager;
    private MalfunctionReviewInfoAdapter mMalfunctionReviewInfoAdapter;

    /**
     * Goes through the Builder so both ids end up in the arguments bundle that createPresenter and
     * showMalfunctionDetailUi read.
     */
    public static MalfunctionReviewInfoFragment newInstance(FragmentActivity context, String malfunctionId, String staffRoleId) {
        return new Builder (context, malfunctionId, staffRoleId).create ();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate (R.layout.repair_request_fragment_review_info, container, false);
    }

    @NonNull
    @Override
    public MalfunctionDetailPresenter createPresenter() {
        // Requires arguments written by Builder.create, because the presenter is constructed from
        // this id.
        String lMalfunctionId = getArguments ().getString (Builder.ARG_MalfunctionId);
        return new MalfunctionDetailPresenter (lMalfunctionId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach (activity);

        dataAction ();

    }

    //region TODO 视图及行为初始化

    void dataAction() {

        initArgs ();


    }

    private void initArgs() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated (view, savedInstanceState);
        // Widgets are bound first, so the ViewAnimator and RecyclerView already exist even if the
        // presenter answers straight away.
        uiAction ();

        //触发第一次访问 维修详情数据
        presenter.updateMalfunctionDetail ();
    }

    void uiAction() {
        findViews (getView ());

        initUI ();
    }

    private void findViews(View view) {
        mOtherTv = (TextView) view.findViewById (R.id.otherTv_report_repair_fragment_review_info);
        mOtherLl = (LinearLayout) view.findViewById (R.id.otherLl_report_repair_fragment_review_info);
        mReviewInfoRv = (RecyclerView) view.findViewById (R.id.reviewRv_report_repair_fragment_review);
        mEmptyTv = (TextView) view.findViewById (R.id.emptyTv_report_repair_fragment_review_info);
        mFailTv = (TextView) view.findViewById (R.id.failTv_report_repair_fragment_review_info);
        mViewAnimator = (ViewAnimator) view.findViewById (R.id.viewAnimator_report_repair_fragment_review_info);
        mFailedTv = (TextView) view.findViewById (R.id.failedTv_report_repair_fragment_review_info);
        mDetailsOtherTv = (TextView) view.findViewById (R.id.detailsOther_report_repair_fragment_review_info);
        mNoReviewIfoTv = (TextView) view.findViewById (R.id.noReviewInfoTv_report_repair_fragment_review_info);
    }

    //endregion

    //region TODO 子类需要重写的主要部分

    private void initUI() {

        initViews ();

        setOnInteractListener ();
    }

    private void initViews() {

        //0 设置标题
        getToolBarView ().setTitle (R.string.report_details_review_info_title);


        //1 初始化rc recyclerview
        mLinearLayoutManager = new LinearLayoutManager (getActivity ());
        // The default LinearLayoutManager lays rows out vertically.
        mReviewInfoRv.setLayoutManager (mLinearLayoutManager);

        // The inflater is kept in a field so that onCreateViewHolder can use it.
        mLayoutInflater = LayoutInflater.from (getActivity ());
    }

    private void setOnInteractListener() {

        // Both the empty view and the failure view retry by requesting the same detail again.
        mEmptyTv.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                //重新加载
                presenter.updateMalfunctionDetail ();
            }
        });

        mFailTv.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                //重新加载
                presenter.updateMalfunctionDetail ();
            }
        });

    }

    @Override
    public void showMalfunctionDetailUi() {

        // Child 0 of the animator is the content view.
        mViewAnimator.setDisplayedChild (0);

        //判断是否已经创建适配器
        if (mMalfunctionReviewInfoAdapter != null && mReviewInfoRv.getAdapter () != null) {
            // Reusing the adapter works because item count and items are read from the presenter
            // on every bind.
            mMalfunctionReviewInfoAdapter.notifyDataSetChanged ();
        } else {
            // First content display: the adapter is created and attached only once.
            mMalfunctionReviewInfoAdapter = new MalfunctionReviewInfoAdapter ();

            mReviewInfoRv.setAdapter (mMalfunctionReviewInfoAdapter);

            //以实现内容有多长 就展示多长的高度
            mReviewInfoRv.setScrollContainer (false);

        }

        MalfunctionBean lMalfunctionBean = presenter.getMalfunctionBean ();

        // The role id is read from the arguments again on every content display.
        String lStaffRoleId = getArguments ().getString (Builder.ARG_StaffRoleId);
        //empty
        boolean lEmpty = TextUtils.isEmpty (lMalfunctionBean.getScoreDetails ());
        // lFailed is true only when the follow-up result string equals "2".
        boolean lFailed = lMalfunctionBean.getFollowUpResult ().equals ("2");


        //设置备注
        mOtherTv.setText (lMalfunctionBean.getScoreDetails ());


        //判断角色
        if (lStaffRoleId.equals ("2")) {

            // For role "2", the no-review text shows only when lFailed is true, and the remark row
            // shows only when score details are non-empty.
            SysRes.setVisibleOrGone (mNoReviewIfoTv, lFailed);
            SysRes.setVisibleOrGone (mOtherLl, !lEmpty);

        } else {

            // For other roles on failure, the label and remark switch to the follow-up remark and
            // the failed notice is shown; with no failure, the score details set above stay.
            if (lFailed) {


                //设置评价 mDetailsOtherTv
                mDetailsOtherTv.setText (R.string.report_details_review_reasons);

                mOtherTv.setText (lMalfunctionBean.getFollowUpRemark ());

                SysRes.setVisibleOrGone (mFailedTv, true);

            }

        }


    }

    @Override
    public void showLoadingMalfunctionDetailUi() {
        // These indices must match the order of children inside the layout's ViewAnimator.
        mViewAnimator.setDisplayedChild (1);
    }

    @Override
    public void showEmptyMalfunctionDetailUi() {
        mViewAnimator.setDisplayedChild (2);
    }

    @Override
    public void showFailMalfunctionDetailUi() {
        mViewAnimator.setDisplayedChild (3);
    }

    @Override
    public void updatePage() {

    }

    //endregion

    //region TODO 适配器部分

    private class MalfunctionReviewInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the inflater created in initViews, which is why initViews must run before the
            // adapter is attached.
            return MalfunctionReviewInfoVH.newHolder (mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            MalfunctionReviewInfoVH lHolder = (MalfunctionReviewInfoVH) holder;

            // The item for this position comes from the presenter's score list, and its size is
            // read through getMalfuctionScoreListSize.
            MalfunctionBean.MalfunctionScore lMalfunctionScoreBean = presenter.getMalfunctionScoreBean (position);


            lHolder.mNameTv.setText (lMalfunctionScoreBean.getName ());


            // Indicator mode makes the bar display-only, so the user cannot change the score.
            lHolder.mScoreRb.setIsIndicator (true);
            // Max and score are strings parsed as integers. For example, max "5" and score "3"
            // show three filled stars out of five. A non-numeric string throws
            // NumberFormatException.
            lHolder.mScoreRb.setNumStars (Integer.valueOf (lMalfunctionScoreBean.getMaxScore ()));
            lHolder.mScoreRb.setRating (Integer.valueOf (lMalfunctionScoreBean.getScore ()));

        }

        @Override
        public int getItemCount() {
            return presenter.getMalfuctionScoreListSize ();
        }
    }

    public static class MalfunctionReviewInfoVH extends RecyclerView.ViewHolder {


        TextView mNameTv;
        RatingBar mScoreRb;

        /**
         * attachToRoot is false because RecyclerView attaches item views itself.
         */
        private static MalfunctionReviewInfoVH newHolder(LayoutInflater inflater, ViewGroup parent) {

            return new MalfunctionReviewInfoVH (inflater.inflate (R.layout.repair_request_fragment_review_info_item, parent, false));
        }


        public MalfunctionReviewInfoVH(View itemView) {
            super (itemView);

            // Both widgets are looked up once per holder and reused for every position bound to
            // it.
            mNameTv = (TextView) itemView.findViewById (R.id.nameTv_report_repair_fragment_review_item);
            mScoreRb = (RatingBar) itemView.findViewById (R.id.scoreRb_report_request_fragment_review_item);
        }
    }

    //endregion

    //region TODO 内部构建Fragment的类

    public static class Builder extends MalfunctionFragmentBuilder<MalfunctionReviewInfoFragment> implements Parcelable {


        /**
         * Argument keys shared by create, createPresenter and showMalfunctionDetailUi.
         */
        public static final String ARG_MalfunctionId = "ARG_MalfunctionId";

        public static final String ARG_StaffRoleId = "ARG_StaffRoleId";

        private String mMalfunctionId;

        private String mStaffRoleId;

        /**
         * All three values are null, so the fragment it creates has null ids in its arguments.
         */
        public static Builder newAdditionInstance() {

            return new Builder (null, null, null);
        }

        public Builder(Context context, String malfunctionId, String staffRoleId) {
            super (context);

            mMalfunctionId = malfunctionId;
            mStaffRoleId = staffRoleId;
        }


        @Override
        public MalfunctionReviewInfoFragment create() {
            MalfunctionReviewInfoFragment lFragment = new MalfunctionReviewInfoFragment ();


            Bundle lArgs = new Bundle ();

            // Both ids go into the arguments bundle, which survives the system re-creating the
            // fragment.
            lArgs.putString (ARG_MalfunctionId, mMalfunctionId);
            lArgs.putString (ARG_StaffRoleId, mStaffRoleId);

            lFragment.setArguments (lArgs);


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
            // Writes both ids in the same order the parcel constructor reads them; changing one
            // order without the other swaps the values.
            dest.writeString (this.mMalfunctionId);
            dest.writeString (this.mStaffRoleId);
        }

        protected Builder(Parcel in) {
            this.mMalfunctionId = in.readString ();
            this.mStaffRoleId = in.readString ();
        }

        /**
         * Parcelable factory: single items come from the parcel constructor, and arrays are plain
         * unfilled arrays.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder> () {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder (source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }

    //endregion
}
