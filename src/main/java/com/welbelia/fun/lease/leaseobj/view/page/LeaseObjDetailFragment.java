/*
 * Shows one lendable item. onViewCreated reads the item id from the arguments, creates and
 * attaches a presenter, binds the views and starts the load. The presenter answers through the
 * four show methods, each of which switches one ViewAnimator to a child; the content method pulls
 * the bean back from the presenter. The Parcelable Builder puts the id into the arguments that
 * onViewCreated reads, and onDestroyView detaches the presenter.
 */
package com.welbelia.fun.lease.leaseobj.view.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.lease.impl.R;
import com.welbelia.fun.lease.leaseobj.model.bean.LeaseObjBean;
import com.welbelia.fun.lease.leaseobj.presenter.LeaseObjDetailPresenter;
import com.welbelia.fun.lease.leaseobj.view.base.BaseLeaseObjFragmentBuilder;
import com.welbelia.fun.lease.leaseobj.view.base.LeaseObjBaseFragment;
import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;

/**
 * One lendable item (lease object): its picture, name, state and, while it is lent out, who has
 * it (name, phone and flat).
 */
public class LeaseObjDetailFragment extends LeaseObjBaseFragment implements LeaseObjDetailView {

    /**
     * Builder.getPageTag returns this name, so the container can find the page by its class.
     */
    public static final String PAGE_TAG = LeaseObjDetailFragment.class.getSimpleName();

    /**
     * A new presenter is made each time the view is created and detached when it is destroyed.
     */
    private LeaseObjDetailPresenter mLeaseObjDetailPresenter;
    private String mLeaseObjId;

    ViewAnimator mViewAnimator;
    ImageView mIconIv;
    TextView mNameTv;
    TextView mStateTv;
    LinearLayout mBorrowerLl;
    TextView mBorrowerTv;
    TextView mBorrowerPhoneTv;
    TextView mBorrowerUnitTv;
    TextView mEmptyTv;
    TextView mFailTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves adding the view to the fragment manager; true would attach it to
        // the container twice.
        return inflater.inflate(R.layout.leaseobj_fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments exist only for a fragment made by Builder.create; one created without it gets
        // null here, and this line throws.
        mLeaseObjId = getArguments().getString(ARG_LeaseObjId);
        mLeaseObjDetailPresenter = new LeaseObjDetailPresenter();
        // Attached before any load is started, so the presenter's first callback reaches this
        // view.
        mLeaseObjDetailPresenter.attachView(this);
        // The views must be bound before the listeners are set and before the load, or the show
        // methods would hit null fields.
        findViews(view);
        getToolBarManager().setTitle(R.string.leaseobj_title_detail);
        // One listener serves both the empty and the failure views, so tapping either reloads the
        // same id.
        View.OnClickListener lReload = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLeaseObjDetailPresenter.updateLeaseObjDetail(mLeaseObjId);
            }
        };
        mEmptyTv.setOnClickListener(lReload);
        mFailTv.setOnClickListener(lReload);
        // Starts the first load; the result arrives through the show methods below.
        mLeaseObjDetailPresenter.updateLeaseObjDetail(mLeaseObjId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with attachView in onViewCreated.
        mLeaseObjDetailPresenter.detachView(false);
    }

    /**
     * Each cast must match the widget type in leaseobj_fragment_detail, or a ClassCastException is
     * thrown here.
     */
    private void findViews(View view) {
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_leaseobj_fragment_detail);
        mIconIv = (ImageView) view.findViewById(R.id.icon_iv_leaseobj_fragment_detail);
        mNameTv = (TextView) view.findViewById(R.id.name_tv_leaseobj_fragment_detail);
        mStateTv = (TextView) view.findViewById(R.id.state_tv_leaseobj_fragment_detail);
        mBorrowerLl = (LinearLayout) view.findViewById(R.id.borrower_ll_leaseobj_fragment_detail);
        mBorrowerTv = (TextView) view.findViewById(R.id.borrower_tv_leaseobj_fragment_detail);
        mBorrowerPhoneTv = (TextView) view.findViewById(R.id.borrower_phone_tv_leaseobj_fragment_detail);
        mBorrowerUnitTv = (TextView) view.findViewById(R.id.borrower_unit_tv_leaseobj_fragment_detail);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_leaseobj_fragment_detail);
        mFailTv = (TextView) view.findViewById(R.id.failTv_leaseobj_fragment_detail);
    }

    @Override
    public void showLeaseObjDetailUi() {
        // The presenter must hold a bean when it calls this, since it is used without a null
        // check.
        LeaseObjBean lBean = mLeaseObjDetailPresenter.getLeaseObjBean();
        mNameTv.setText(lBean.getName());
        // Uses the list page's static helper, so the list and the detail show the same state
        // wording.
        mStateTv.setText(LeaseObjMultiListFragment.getStateTextRes(lBean));
        new ImageBuilder().display(mIconIv, lBean.getImageURL());
        // The borrower is shown only while the item is lent out.
        boolean lLent = lBean.is2beLentState();
        SysRes.setVisibleOrGone(mBorrowerLl, lLent);
        // When the item is not lent, the borrower fields keep their old text, but their row is
        // hidden.
        if (lLent) {
            mBorrowerTv.setText(lBean.getBorrowUserName());
            mBorrowerPhoneTv.setText(lBean.getBorrowTelPhone());
            // Building, floor and unit are joined by Helper_address into one line of text.
            mBorrowerUnitTv.setText(Helper_address.getAddressFormatString(getActivity(),
                    lBean.getBorrowBuilding(), lBean.getBorrowFLOOR(), lBean.getBorrowUnit()));
        }
        // Children of the animator: 0 content, 1 loading, 2 empty, 3 fail.
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showEmptyLeaseObjDetailUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailLeaseObjDetailUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showLoadingLeaseObjDetailUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    /**
     * Carries the item's ProductId into the page's arguments.
     */
    public static class Builder extends BaseLeaseObjFragmentBuilder<LeaseObjDetailFragment> implements Parcelable {
        /**
         * The only state written to the parcel. The context is not parceled, so a Builder restored
         * from a parcel needs setContext before use.
         */
        private String mLeaseObjId;

        /**
         * Leaves the id null, so create would store null under ARG_LeaseObjId.
         */
        public Builder() {
        }

        public Builder(Context context, String leaseObjId) {
            super(context);
            mLeaseObjId = leaseObjId;
        }

        /**
         * Reads the single string that writeToParcel writes; any field added later must be read
         * and written in the same order.
         */
        protected Builder(Parcel in) {
            mLeaseObjId = in.readString();
        }

        @Override
        public LeaseObjDetailFragment create() {
            // The id goes into the arguments Bundle rather than a field, so it survives the
            // fragment being recreated.
            LeaseObjDetailFragment lFragment = new LeaseObjDetailFragment();
            Bundle lArgs = new Bundle();
            lArgs.putString(ARG_LeaseObjId, mLeaseObjId);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            // Zero because the parcel holds only a string and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mLeaseObjId);
        }

        /**
         * Android rebuilds the Builder from a parcel through this CREATOR, which calls the Parcel
         * constructor.
         */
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
