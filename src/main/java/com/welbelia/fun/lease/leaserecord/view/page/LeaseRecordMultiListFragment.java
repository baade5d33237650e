/*
 * Shows one user's lease records as a paged, pull-to-refresh list, with a presenter that owns the
 * data and calls back into the fragment through LeaseRecordMultiListView. The presenter is created
 * and attached in onViewCreated, the views are wired, and then the first page is requested. The
 * presenter's callbacks switch a ViewAnimator between the list, loading, empty and failure
 * children. The adapter reads rows straight from the presenter by position. Tapping a row opens a
 * detail page and reloads when it returns RESULT_OK, and tapping a QR code shows it enlarged in a
 * dialog. The nested Builder is Parcelable and carries a product class id into the new fragment's
 * arguments.
 */
package com.welbelia.fun.lease.leaserecord.view.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.lease.impl.R;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordMultiListView;
import com.welbelia.fun.lease.leaserecord.model.bean.LeaseRecordBean;
import com.welbelia.fun.lease.leaserecord.presenter.LeaseRecordMultiListPresenter;
import com.welbelia.fun.lease.leaserecord.view.base.BaseLeaseRecordFragmentBuilder;
import com.welbelia.fun.lease.leaserecord.view.base.LeaseRecordBaseFragment;
import com.welbelia.utils.helper.QrHelper;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import rx.functions.Action1;

import rx_activity_result.Result;

public class LeaseRecordMultiListFragment extends LeaseRecordBaseFragment implements LeaseRecordMultiListView {
    /**
     * Returned by Builder.getPageTag as this page's identifier.
     */
    public final static String PAGE_TAG = LeaseRecordMultiListFragment.class.getSimpleName();
    TextView mEmptyTv;
    TextView mFailTv;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private LeaseRecordListAdapter mLeaseRecordListAdapter;

    ViewAnimator mViewAnimator;
    RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Assigned in onViewCreated; onResume, every listener and the adapter dereference it, so they
     * rely on onViewCreated having already run.
     */
    private LeaseRecordMultiListPresenter mLeaseRecordMultiListPresenter;
    private TextView mAppointmentTimeTv;
    private TextView mBookedStatusTv;
    private ImageView mIconIv;
    private TextView mNameTv;
    private ImageView mQrCodeIv;
    private TextView mRentTimeTv;
    /**
     * Set in initViews and used by the adapter's onCreateViewHolder to inflate rows.
     */
    private LayoutInflater mLayoutInflater;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.leaserecord_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is attached before uiAction, and the first load starts only after
        // uiAction, because the presenter's callbacks touch mViewAnimator and mSwipeRefreshLayout,
        // which findViews assigns.
        mLeaseRecordMultiListPresenter = LeaseRecordMultiListPresenter.newClientInstance();
        mLeaseRecordMultiListPresenter.attachView(this);
        uiAction();
        mLeaseRecordMultiListPresenter.reLoadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume comes after onViewCreated in the fragment lifecycle, so the presenter is
        // non-null here.
        mLeaseRecordMultiListPresenter.checkRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with attachView in onViewCreated; a fresh presenter is created and attached the
        // next time the view is built.
        mLeaseRecordMultiListPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {
    }

    void uiAction() {
        // getView() is non-null because uiAction runs from onViewCreated, after onCreateView
        // returned the inflated layout.
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {

        mRentTimeTv = (TextView) view.findViewById(R.id.rent_time_tv_leaserecord_item_list);
        mQrCodeIv = (ImageView) view.findViewById(R.id.qr_code_iv_leaserecord_item_list);
        mNameTv = (TextView) view.findViewById(R.id.name_tv_leaserecord_item_list);
        mIconIv = (ImageView) view.findViewById(R.id.icon_iv_lease_record_list);
        mBookedStatusTv = (TextView) view.findViewById(R.id.booked_status_tv_leaserecord_item_list);
        mAppointmentTimeTv = (TextView) view.findViewById(R.id.appointment_time_tv_leaserecord_item_list);
        mFailTv = (TextView) view.findViewById(R.id.failTv_leaserecord_fragment_list);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_leaserecord_fragment_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_leaserecord_fragment_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_leaserecord_fragment_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_leaserecord_fragment_list);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // Sets the borrowing-history title and hides the toolbar's rent-info and save controls for
        // this page.
        getToolBarManager().setTitle(R.string.leaserecord_borrowing_history).showRentInfo(false).showSave(false);
        // Kept in a field because the scroll listener queries its child and item counts.
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mLayoutInflater = LayoutInflater.from(getActivity());

    }

    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLeaseRecordMultiListPresenter.reLoadFirstPage();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // load the next page once the list is scrolled down to its end
                if (dy > 0 && mLinearLayoutManager.getChildCount() + mLinearLayoutManager.findFirstVisibleItemPosition() >= mLinearLayoutManager.getItemCount()) {
                    mLeaseRecordMultiListPresenter.loadNextPage();

                }
            }
        });

        // The empty and failure texts double as retry buttons that restart from the first page.
        mEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLeaseRecordMultiListPresenter.reLoadFirstPage();
            }
        });
        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLeaseRecordMultiListPresenter.reLoadFirstPage();
            }
        });


    }


    @Override
    public void showLeaseRecordListUi() {
        // The adapter is reused only if this fragment made one and the RecyclerView still holds an
        // adapter. After the view is recreated the new RecyclerView has none, so a new adapter is
        // created and attached.
        if (mLeaseRecordListAdapter != null && mRecyclerView.getAdapter() != null) {
            mLeaseRecordListAdapter.notifyDataSetChanged();
        } else {
            mLeaseRecordListAdapter = new LeaseRecordListAdapter();
            mRecyclerView.setAdapter(mLeaseRecordListAdapter);
        }
        // Child indices 0 to 3 (list, loading, empty, failure) must match the order of the
        // ViewAnimator's children in leaserecord_fragment_list.
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingLeaseRecordListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi) {
        if (isShowBgLoadingUi) {
            mViewAnimator.setDisplayedChild(1);
        }
        if (!isShowOverLoadingUi) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyLeaseRecordListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailLeaseRecordListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedLeaseRecordUiAction(LeaseRecordBean leaserecordBean) {
        // Opens the detail page for the record's reservation id. Only RESULT_OK is acted on, and
        // it is handled on the fragment instance delivered with the result rather than on the
        // captured one. Other result codes are ignored, and errors are only printed.
        getContainerView().showLeaseRecordDetailPage(getActivity(), this, leaserecordBean.getReservationRecordId()).subscribe(new Action1<Result<LeaseRecordMultiListFragment>>() {
            @Override
            public void call(Result<LeaseRecordMultiListFragment> result) {
                switch (result.resultCode()) {
                    case Activity.RESULT_OK:
                        result.targetUI().actFromDetailPage();
                        break;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });

    }

    /**
     * Reached from the detail page's RESULT_OK; it restarts the list from the first page.
     */
    private void actFromDetailPage() {
        mLeaseRecordMultiListPresenter.reLoadFirstPage();
    }

    /**
     * Looks up each row's views once, so binding does no findViewById calls.
     */
    static class LeaseRecordVh extends RecyclerView.ViewHolder {
        TextView mAppointmentTimeTv;
        TextView mBookedStatusTv;
        ImageView mIconIv;
        TextView mNameTv;
        ImageView mQrCodeIv;
        TextView mRentTimeTv;

        LeaseRecordVh(View itemView) {
            super(itemView);
            mAppointmentTimeTv = (TextView) itemView.findViewById(R.id.appointment_time_tv_leaserecord_item_list);
            mBookedStatusTv = (TextView) itemView.findViewById(R.id.booked_status_tv_leaserecord_item_list);
            mIconIv = (ImageView) itemView.findViewById(R.id.icon_iv_lease_record_list);
            mNameTv = (TextView) itemView.findViewById(R.id.name_tv_leaserecord_item_list);
            mQrCodeIv = (ImageView) itemView.findViewById(R.id.qr_code_iv_leaserecord_item_list);
            mRentTimeTv = (TextView) itemView.findViewById(R.id.rent_time_tv_leaserecord_item_list);
        }

        private static LeaseRecordVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            // Passing the parent gives correct layout params, while attachToRoot false leaves
            // attaching the row to RecyclerView.
            return new LeaseRecordVh(inflater.inflate(R.layout.leaserecord_item_list, parent, false));
        }
    }

    /**
     * An inner class so it can reach the enclosing fragment's presenter, inflater and resource
     * strings.
     */
    public class LeaseRecordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return LeaseRecordVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String mTimeFormatter = "yyyy/MM/dd HH:mm";
            LeaseRecordVh lHolder = (LeaseRecordVh) holder;
            // Positions range up to getItemCount, which also comes from the presenter, so the
            // presenter's list is the single source of rows.
            final LeaseRecordBean lItem = mLeaseRecordMultiListPresenter.getLeaseRecordBean8Position(position);
            lHolder.mAppointmentTimeTv.setText(lItem.getAddTime().toString(mTimeFormatter));
            new ImageBuilder().display(lHolder.mIconIv, lItem.getClassImageURL());
            // Maps the record's status to one of four labels, given in the order reserved, waiting
            // for return, returned, cancelled.
            lHolder.mBookedStatusTv.setText(LeaseRecordBean.getObj8DataStatus(lItem.getDataStatus(),
                    getResourceString(R.string.leaserecord_reserved),
                    getResourceString(R.string.leaserecord_waiting_for_return),
                    getResourceString(R.string.leaserecord_returned),
                    getResourceString(R.string.leaserecord_cancelled)));
            lHolder.mNameTv.setText(lItem.getProductClassName());
            // Compares only the calendar day. A same-day rental from 09:00 to 11:30 shows the full
            // start date and time followed by "-11:30". A rental spanning several days shows both
            // full date-times.
            if (lItem.getStartTime().toString("yyyy/MM/dd").equals(lItem.getEndTime().toString("yyyy/MM/dd"))) {

                lHolder.mRentTimeTv.setText(lItem.getStartTime().toString(mTimeFormatter) + "-"
                        + lItem.getEndTime().toString("HH:mm"));
            } else {

                lHolder.mRentTimeTv.setText(lItem.getStartTime().toString(mTimeFormatter) + "-"
                        + lItem.getEndTime().toString(mTimeFormatter));
            }
            // The QR bitmap is regenerated on every bind, including when recycled rows scroll back
            // into view.
            Bitmap lQrBitmap = QrHelper.createQrBitmap(lItem.getQRCode());
            lHolder.mQrCodeIv.setImageBitmap(lQrBitmap);
            // The QR code is visible only for the status that takes the first of the four choices,
            // matching the reserved label above, and is gone otherwise.
            SysRes.setVisibleOrGone(lHolder.mQrCodeIv, lItem.getObj8DataStatus(true, false, false, false));

            // Listeners are reset on every bind so that a recycled row acts on its current item.
            // Debouncing drops rapid repeat taps.
            lHolder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // through showSelectedLeaseRecordUiAction, which reloads the list on the detail's RESULT_OK
                    showSelectedLeaseRecordUiAction(lItem);
                }
            });
            // Shows the same QR content in the larger dialog.
            lHolder.mQrCodeIv.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    showQrLargerDialog(lItem.getQRCode());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mLeaseRecordMultiListPresenter.getLeaseRecordListSize();
        }
    }

    private void showQrLargerDialog(String qrStringUrl) {
        // Inflated with no parent because the dialog supplies the container.
        View lView = LayoutInflater.from(getActivity()).inflate(R.layout.lease_dialog_show_qrcode_larger, null, false);
        ImageView qrCodeImage = (ImageView) lView.findViewById(R.id.qr_code__larger_iv);
        LinearLayout dismissIV = (LinearLayout) lView.findViewById(R.id.dismiss_ll_dialog_time_select);

        Bitmap lQrBitmap = QrHelper.createQrBitmap(qrStringUrl);
        qrCodeImage.setImageBitmap(lQrBitmap);
        // The dialog is not cancelable, so back presses and outside touches do nothing and only
        // the dismiss area closes it. show() returns the dialog, which the listener needs.
        final AlertDialog lShow = new AlertDialog.Builder(getActivity()).setCancelable(false).setView(lView).show();
        dismissIV.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                lShow.dismiss();
            }
        });
    }

    /**
     * Parcelable so the builder, with its product class id, can be written into a Parcel and
     * rebuilt through CREATOR.
     */
    public static class Builder extends BaseLeaseRecordFragmentBuilder<LeaseRecordMultiListFragment> implements Parcelable {

        private String mProductClassId;

        public Builder(Context context, String pProductClassId) {
            super(context);
            mProductClassId = pProductClassId;
        }

        @Override
        public LeaseRecordMultiListFragment create() {
            LeaseRecordMultiListFragment lFragment = new LeaseRecordMultiListFragment();
            Bundle lArgs = new Bundle();
            // Hands the product class id to the new fragment through its arguments bundle.
            lArgs.putString("", mProductClassId);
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
            // Writes a single string; the Parcel constructor must read fields back in this same
            // order.
            dest.writeString(this.mProductClassId);
        }

        /**
         * Leaves mProductClassId null.
         */
        public Builder() {
        }

        protected Builder(Parcel in) {
            this.mProductClassId = in.readString();
        }

        /**
         * Required by Parcelable to rebuild builders and builder arrays from a Parcel.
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
