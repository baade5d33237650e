/*
 * Shows one lease record in detail and lets the user cancel a booking. The Builder stores the
 * record id in the fragment arguments. onViewCreated reads that id, attaches a detail presenter
 * and an operation presenter, binds the views and asks for the record. The presenter answers
 * through showLeaseRecordDetailUi, which fills the header and picks one block by data status. A
 * confirmed cancel goes through the operation presenter, and success reloads the same record. The
 * returned-items adapter reads the detail presenter's bean on every bind and count call, so it
 * always shows the record loaded last.
 */
package com.welbelia.fun.lease.leaserecord.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.lease.impl.R;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordDetailView;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordOperationsView;
import com.welbelia.fun.lease.leaserecord.model.LeaseRecordServerInterface;
import com.welbelia.fun.lease.leaserecord.model.bean.LeaseRecordBean;
import com.welbelia.fun.lease.leaserecord.model.bean.ResultBean;
import com.welbelia.fun.lease.leaserecord.presenter.LeaseRecordDetailPresenter;
import com.welbelia.fun.lease.leaserecord.presenter.LeaseRecordOperationPresenter;
import com.welbelia.fun.lease.leaserecord.view.base.BaseLeaseRecordFragmentBuilder;
import com.welbelia.fun.lease.leaserecord.view.base.LeaseRecordBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;
import com.welbelia.utils.helper.QrHelper;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;

/***********************
 * 概述:租借记录详情页面
 ****************************************************/
public class LeaseRecordDetailFragment extends LeaseRecordBaseFragment
        implements LeaseRecordDetailView, LeaseRecordOperationsView {

        LinearLayout mNeedReturnLl;
        RecyclerView mLeaseRecordRv;
        LinearLayout mBookedLl;
        TextView mCancelBookingBtn;
        ImageView mQrcodeIv;
        TextView mContactTv;
        TextView mBorrowserTv;
        TextView mUnitTv;
        LinearLayout mCancelLl;
        TextView mCancelTimeTv;
        TextView mSubmitTv;
        TextView mNoTv;
        TextView mStatusTv;
        TextView mRentTimeTv;
        TextView mCountTv;
        TextView mNameTv;
        ImageView mIconIv;
        private TextView mStatusTitle;
        TextView mFailTv;
        TextView mBorrowTimeTv;
        TextView mReturnTimeTv;
        TextView mEmptyTv;
        ViewAnimator mViewAnimator;
         public static final String PAGE_TAG = LeaseRecordDetailFragment.class.getSimpleName();
        private LeaseRecordDetailPresenter mLeaseRecordDetailPresenter;
        /**
         * Cached copy of the presenter's bean, set in showLeaseRecordDetailUi; the toolbar and
         * cancel click handlers read it when they are clicked rather than when they are set up.
         */
        private LeaseRecordBean lLeaseRecordBean;
        /**
         * Created in initViews and used by the adapter to inflate rows; the adapter exists only
         * after a record loads, which is after initViews has run.
         */
        private LayoutInflater mLayoutInflater;
        /**
         * Kept across reloads so a second load can call notifyDataSetChanged instead of building a
         * new adapter.
         */
        private LeaseRecordReturnedListAdapter mLeaseRecordReturnedListAdapter;
        private LeaseRecordOperationPresenter mLeaseRecordOperationPresenter;

        /**
         * Builds the fragment from a record id and can itself be written to a Parcel so it can be
         * passed around before the fragment exists.
         */
        public static class Builder extends BaseLeaseRecordFragmentBuilder<LeaseRecordDetailFragment>  implements
                Parcelable {
                private String mLeaseRecordId;
                public Builder(Context context, String leaserecordId) {
                        super(context);
                        mLeaseRecordId= leaserecordId;
                }
                /**
                 * The id travels in the fragment arguments, which Android keeps when it recreates
                 * the fragment, so the detail page can reload after a configuration change.
                 */
                @Override
                public LeaseRecordDetailFragment create() {
                        LeaseRecordDetailFragment lFragment = new LeaseRecordDetailFragment();
                        Bundle lArgs = new Bundle();
                        // This key must match the one read in onViewCreated; a mismatch yields a
                        // null id for the presenter.
                        lArgs.putString("ARG_LeaseRecordId", mLeaseRecordId);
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

                /**
                 * Only the record id is written; the constructor below reads it back, and the read
                 * order must match this write order if fields are added.
                 */
                @Override public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(this.mLeaseRecordId);
                }

                protected Builder(Parcel in) {
                        mLeaseRecordId = in.readString();
                }

                /**
                 * Standard Parcelable factory; createFromParcel goes through the protected Parcel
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

        /**
         * Runs before onCreateView, so nothing reached from here may touch the view fields, which
         * findViews fills later.
         */
        @Override public void onAttach(Activity activity) {
                super.onAttach(activity);
                dataAction();
        }

        /**
         * The third argument is false because the fragment manager adds the returned view to the
         * container itself.
         */
        @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
                return inflater.inflate(R.layout.leaserecord_fragment_detail, container, false);
        }

        @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
                super.onViewCreated(view, savedInstanceState);
                // Throws if the fragment was made without arguments, so it should be created
                // through Builder.create.
                String lLeaseRecordId = getArguments().getString("ARG_LeaseRecordId");
                mLeaseRecordDetailPresenter = new LeaseRecordDetailPresenter(lLeaseRecordId);
                mLeaseRecordOperationPresenter = new LeaseRecordOperationPresenter();
                // Both presenters are attached before uiAction and the load request because the
                // click handlers and the detail callback call into them.
                mLeaseRecordOperationPresenter.attachView(this);
                mLeaseRecordDetailPresenter.attachView(this);
                // Binds the views before the load request, so the fields written by
                // showLeaseRecordDetailUi are set whenever the presenter answers.
                uiAction();
                mLeaseRecordDetailPresenter.updateLeaseRecordDetail();
        }

        @Override public void onDestroyView() {
                super.onDestroyView();
                // Paired with attachView on both presenters in onViewCreated.
                mLeaseRecordDetailPresenter.detachView(false);
                mLeaseRecordOperationPresenter.detachView(false);
        }

        @Override
        public void showEditLeaseRecordSuccUi(LeaseRecordServerInterface.EditLeaseRecordArg editLeaseRecordArg, ResultBean resultBean) {
                // After a successful edit the record is reloaded, so the status section and the
                // visible block switch to the new state; the list that opened this page reloads
                // on RESULT_OK.
                getActivity().setResult(Activity.RESULT_OK);
                mLeaseRecordDetailPresenter.updateLeaseRecordDetail();
        }

        @Override
        public void showEditLeaseRecordFailUi(LeaseRecordServerInterface.EditLeaseRecordArg editLeaseRecordArg) {
        }

        void dataAction() {
                initArgs();
        }
        private void initArgs() {
         }
        /**
         * Uses getView(), so it must only be called after onCreateView has returned the layout, as
         * it is from onViewCreated.
         */
        void uiAction() {
                findViews(getView());
                initUI();
        }

        private void findViews(View view) {
                mNeedReturnLl = (LinearLayout) view.findViewById(R.id.need_return_ll_leaserecord_fragment_detail);
                mLeaseRecordRv = (RecyclerView) view.findViewById(R.id.lease_record_rv_leaserecord_fragment_detail);
                mBookedLl = (LinearLayout) view.findViewById(R.id.booked_ll_leaserecord_fragment_detail);
                mCancelBookingBtn = (TextView) view.findViewById(R.id.cancel_booking_btn_leaserecord_fragment_detail);
                mQrcodeIv = (ImageView) view.findViewById(R.id.qrcode_iv_leaserecord_fragment_detail);
                mContactTv = (TextView) view.findViewById(R.id.contact_tv_leaserecord_fragment_detail);
                mBorrowserTv = (TextView) view.findViewById(R.id.borrowser_tv_leaserecord_fragment_detail);
                mUnitTv = (TextView) view.findViewById(R.id.unit_tv_leaserecord_fragment_detail);
                mCancelLl = (LinearLayout) view.findViewById(R.id.cancel_ll_leaserecord_fragment_detail);
                mCancelTimeTv = (TextView) view.findViewById(R.id.cancel_time_tv_leaserecord_fragment_detail);
                mSubmitTv = (TextView) view.findViewById(R.id.submit_tv_leaserecord_fragment_detail);
                mNoTv = (TextView) view.findViewById(R.id.no_tv_leaserecord_fragment_detail);
                mStatusTv = (TextView) view.findViewById(R.id.status_tv_leaserecord_fragment_detail);
                mRentTimeTv = (TextView) view.findViewById(R.id.rent_time_tv_leaserecord_fragment_detail);
                mCountTv = (TextView) view.findViewById(R.id.count_tv_leaserecord_fragment_detail);
                mNameTv = (TextView) view.findViewById(R.id.name_tv_leaserecord_fragment_detail);
                mIconIv = (ImageView) view.findViewById(R.id.icon_iv_leaserecord_fragment_detail);
                mStatusTitle = (TextView) view.findViewById(R.id.status_title_tv_leaserecord_fragment_detail);
                mFailTv = (TextView) view.findViewById(R.id.failTv_leaserecord_fragment_detail);
                mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_leaserecord_fragment_detail);
                mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_leaserecord_fragment_detail);
        }

        private void initUI() {
                initViews();
                setOnInteractListener();
        }

        private void initViews() {
                // The toolbar title and the rent-info button are set once per view; the button
                // opens a web page built from the loaded record's class content.
                getToolBarManager()
                        .setTitle(getResources().getString(R.string.leaserecord_detail))
                        .showRentInfo(true)
                        .clickRentInfo(new OnDebouncedClickListener() {
                                @Override
                                public void onDebouncedClick(View v) {
                                        // lLeaseRecordBean is only set once
                                        // showLeaseRecordDetailUi has run, so this click does
                                        // nothing until a record is loaded.
                                        if (lLeaseRecordBean == null) {
                                                return;
                                        }
                                        getContainerView().startWebActivity(lLeaseRecordBean.getClassContent());
                                }
                        });
                mLayoutInflater=LayoutInflater.from(getContext());
        }

        private void setOnInteractListener() {
                // The cancel request needs confirmation: the detail presenter shows the dialog,
                // and its listener hands the reservation record id to the operation presenter.
                mCancelBookingBtn.setOnClickListener(new OnDebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                                mLeaseRecordDetailPresenter.showDialogWithCancel(getString(R.string.lease_record_confirm_to_cancel), new DialogInterface.OnClickListener() {
                                        @Override public void onClick(DialogInterface dialog, int which) {
                                                // The id is read from lLeaseRecordBean at click
                                                // time, so the cancel always targets the record
                                                // shown by the latest load; the result arrives in
                                                // showEditLeaseRecordSuccUi or
                                                // showEditLeaseRecordFailUi.
                                                mLeaseRecordOperationPresenter.editLeaseRecord(lLeaseRecordBean.getReservationRecordId());
                                        }
                                });
                        }
                });
        }

        @Override
        public void showLoadingLeaseRecordDetailUi() {

        }

        @Override
        public void showEmptyLeaseRecordDetailUi() {

        }

        @Override
        public void showFailLeaseRecordDetailUi() {

        }

        @Override
        public void showLeaseRecordDetailUi() {
                // The bean is fetched from the presenter on every call and cached, so a reload
                // after an edit replaces what the click handlers see.
                lLeaseRecordBean = mLeaseRecordDetailPresenter.getLeaseRecordBean();
                mNameTv.setText(lLeaseRecordBean.getProductClassName());
                new ImageBuilder().display(mIconIv, lLeaseRecordBean.getClassImageURL());
                // Compares only the formatted day strings, so two times on the same calendar day
                // count as one day even when the hours differ.
                if(lLeaseRecordBean.getStartTime().toString("yyyy/MM/dd").equals(lLeaseRecordBean.getEndTime().toString("yyyy/MM/dd"))){
                        // Example: a same-day rental from 09:00 to 11:30 shows the full start date
                        // and time, then "- 11:30"; the end pattern begins with a space. Rentals
                        // over several days take the else branch and show both full dates.
                        mRentTimeTv.setText(lLeaseRecordBean.getStartTime().toString("yyyy/MM/dd HH:mm")+"-"+lLeaseRecordBean.getEndTime().toString(" HH:mm"));
                }else{
                        mRentTimeTv.setText(lLeaseRecordBean.getStartTime().toString("yyyy/MM/dd HH:mm")+"-"+lLeaseRecordBean.getEndTime().toString("yyyy/MM/dd HH:mm"));
                }
                mNoTv.setText(lLeaseRecordBean.getReservationNo());
                mSubmitTv.setText(lLeaseRecordBean.getAddTime().toString("yyyy/MM/dd HH:mm"));
                // Building, floor and unit are combined into one display string by Helper_address,
                // which gets the activity as its context.
                String lAddressFormatString = Helper_address.getAddressFormatString(getActivity(),lLeaseRecordBean.getBuilding()
                        , lLeaseRecordBean.getFLOOR(), lLeaseRecordBean.getUnit());
                mUnitTv.setText(lAddressFormatString);
                mBorrowserTv.setText(lLeaseRecordBean.getUserName());
                mContactTv.setText(lLeaseRecordBean.getUserTelphone());
                // Converting the count to a String makes setText treat it as text; a bare numeric
                // argument would select the setText overload that expects a string resource id.
                String lText=lLeaseRecordBean.getNum()+"";
                mCountTv.setText(lText);
                // The four labels are passed in the order reserved, waiting for return, returned
                // and cancelled, matching status codes 0 to 3 in the switch below.
                mStatusTv.setText(LeaseRecordBean.getObj8DataStatus(lLeaseRecordBean.getDataStatus(),getResourceString(R.string.leaserecord_reserved),getResourceString(R.string.leaserecord_waiting_for_return),getResourceString(R.string.leaserecord_returned),getResourceString(R.string.leaserecord_cancelled))) ;
                // A new layout manager is set on every load, including for statuses that hide the
                // list.
                mLeaseRecordRv.setLayoutManager(new AutoLinearLayoutManager(getContext()));
                // Each case switches which block is visible; a status outside 0 to 3 matches no
                // case and leaves the blocks as they were.
                switch (lLeaseRecordBean.getDataStatus()){
                //      dataStatus
                //<item>预订</item>  booked
                //<item>待归还</item>  waiting_for_return
                //<item>已归还</item> returned
                //<item>已取消</item> cancelled
                case 0:
                //booked
                Bitmap lBitmap = QrHelper.createQrBitmap(lLeaseRecordBean.getQRCode());
                // Status 0: the record's QR code string is rendered into a bitmap on each load and
                // shown in the booked block.
                mQrcodeIv.setImageBitmap(lBitmap);
                mBookedLl.setVisibility(View.VISIBLE);
                mNeedReturnLl.setVisibility(View.GONE);
                break;
                case 1:
                mStatusTitle.setText(getString(R.string.lease_client_Items_to_be_returned));
                mBookedLl.setVisibility(View.GONE);
                mNeedReturnLl.setVisibility(View.VISIBLE);
                // A new adapter is made only when none exists or the RecyclerView has none;
                // otherwise the existing one is refreshed, which works because it reads the
                // presenter's current bean.
                if(mLeaseRecordReturnedListAdapter==null||mLeaseRecordRv.getAdapter()==null){
                mLeaseRecordReturnedListAdapter = new LeaseRecordReturnedListAdapter();
                mLeaseRecordRv.setAdapter(mLeaseRecordReturnedListAdapter);
                }else{
                mLeaseRecordReturnedListAdapter.notifyDataSetChanged();
                }
                break;
                // Status 2 shows the same list as status 1 and differs only in the title; rows are
                // still labelled per item by their own give-back flag.
                case 2:
                mStatusTitle.setText(getString(R.string.lease_client_items_returned));
                mBookedLl.setVisibility(View.GONE);
                mNeedReturnLl.setVisibility(View.VISIBLE);
                if(mLeaseRecordReturnedListAdapter==null||mLeaseRecordRv.getAdapter()==null){
                mLeaseRecordReturnedListAdapter = new LeaseRecordReturnedListAdapter();
                mLeaseRecordRv.setAdapter(mLeaseRecordReturnedListAdapter);
                }else{
                mLeaseRecordReturnedListAdapter.notifyDataSetChanged();
                }
                break;
                case 3:
                // Status 3: the cancel time uses the same pattern as the submit time.
                mCancelTimeTv.setText(lLeaseRecordBean.getCancelTime().toString("yyyy/MM/dd HH:mm"));
                mCancelLl.setVisibility(View.VISIBLE);
                mBookedLl.setVisibility(View.GONE);
                mNeedReturnLl.setVisibility(View.GONE);
                break;
                }



        }

        /**
         * Inner, not static, because it needs the fragment's inflater, presenter and resources; it
         * keeps no data of its own.
         */
        public class LeaseRecordReturnedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

                @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        return LeaseRecordReturnedVh.newHolder(mLayoutInflater, parent);
                }

                @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                        String mTimeFormatter = "yyyy/MM/dd HH:mm";
                        LeaseRecordReturnedVh lHolder=((LeaseRecordReturnedVh)holder);
                        // Rows are read straight from the presenter's bean by position, so
                        // getItemCount must report the size of this same list or binding goes out
                        // of range.
                        LeaseRecordBean.BorrowRecord lBorrowRecord=mLeaseRecordDetailPresenter.getLeaseRecordBean().getBorrowRecordEntity().get(position);
                        new ImageBuilder().display(lHolder.mIconIv, lBorrowRecord.getImageURL());
                        lHolder.mNameTv.setText(lBorrowRecord.getName());
                        lHolder.mBorrowTimeTv.setText( lBorrowRecord.getBorrowTime().toString(mTimeFormatter));
                        // Both branches set text, color and return-time visibility because holders
                        // are recycled; a row reused from a returned item would otherwise keep its
                        // return time and color.
                        if( lBorrowRecord.isIsGiveBack()){
                                lHolder.mStatusTv.setText(getResources().getString(R.string.lease_record_returned));
                                lHolder.mStatusTv.setTextColor(getResources().getColor(R.color.colorAccent));
                                lHolder.mReturnTimeTv.setText(lBorrowRecord.getGiveBackTime().toString(mTimeFormatter));
                                lHolder.mReturnTimeTv.setVisibility(View.VISIBLE);
                        }else{
                        // Items not yet given back get the to-be-returned label in red, and their
                        // return-time view is hidden.
                        lHolder.mStatusTv.setText(getResources().getString(R.string.leaserecord_to_be_returned));
                        lHolder.mReturnTimeTv.setVisibility(View.GONE);
                        lHolder.mStatusTv.setTextColor(getResources().getColor(R.color.red));
                        }
                }


                @Override
                public int getItemCount() {
                        // Counted from the bean the presenter holds now, so after a reload and
                        // notifyDataSetChanged the list follows the new record.
                        return mLeaseRecordDetailPresenter.getLeaseRecordBean().getBorrowRecordEntitySize();
                }
        }




        /**
         * Holds the five row views found once per inflated row, so binding does not repeat
         * findViewById.
         */
        static class LeaseRecordReturnedVh extends RecyclerView.ViewHolder{
                TextView mStatusTv;
                TextView mNameTv;
                ImageView mIconIv;
                TextView mReturnTimeTv;
                TextView mBorrowTimeTv;

                LeaseRecordReturnedVh(View itemView) {
                        super(itemView);
                        mStatusTv = (TextView) itemView.findViewById(R.id.status_tv_lease_record_returned_list);
                        mNameTv = (TextView) itemView.findViewById(R.id.name_tv_lease_record_returned_list);
                        mIconIv = (ImageView) itemView.findViewById(R.id.icon_iv_lease_record_list);
                        mReturnTimeTv = (TextView) itemView.findViewById(R.id.return_time_tv_lease_record_returned_list);
                        mBorrowTimeTv = (TextView) itemView.findViewById(R.id.borrow_time_tv_lease_record_returned_list);
                }

                /**
                 * Inflates the row with attachToRoot false, as RecyclerView requires for views it
                 * attaches itself.
                 */
                private static LeaseRecordReturnedVh newHolder(LayoutInflater layoutInflater,ViewGroup parent) {
                        return new LeaseRecordReturnedVh(layoutInflater.inflate(R.layout.lease_record_returned_list, parent, false));
                }
        }

}
