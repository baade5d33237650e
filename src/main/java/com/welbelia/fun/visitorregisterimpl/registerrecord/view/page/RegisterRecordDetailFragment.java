/*
 * Shows one visitor registration record. The presenter is built from the record id argument, loads
 * the record and calls back one of four show*Ui methods, each of which flips the ViewAnimator to
 * the content, loading, empty or failure child. On success the fragment caches the bean, fills the
 * time texts and QR image, fades out an expired code and binds a non-scrolling visitor list whose
 * rows read straight from the presenter's bean. The toolbar share button and the from-submit-page
 * argument both open a dialog with a large QR code, from which the record's web URL can be shared
 * as text. Arguments come from the nested Parcelable Builder; the presenter is attached in
 * onViewCreated and detached in onDestroyView.
 */
package com.welbelia.fun.visitorregisterimpl.registerrecord.view.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.internal.DebouncingOnClickListener;

import com.welbelia.fun.visitorregister.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.fun.visitorregister.registerrecord.presenter.RegisterRecordDetailPresenter;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordDetailView;
import com.welbelia.fun.visitorregisterimpl.R;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.base.BaseRegisterRecordFragmentBuilder;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.base.RegisterRecordBaseFragment;
import com.welbelia.utils.helper.QrHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import org.joda.time.DateTime;

public class RegisterRecordDetailFragment extends RegisterRecordBaseFragment implements RegisterRecordDetailView {
    /**
     * Returned by Builder.getPageTag; it is derived from the simple class name, so renaming the
     * class changes the tag.
     */
    public static final String PAGE_TAG = RegisterRecordDetailFragment.class.getSimpleName();

    /**
     * Bundle keys written by Builder.create and read back in onViewCreated and
     * showRegisterRecordDetailUi, so both sides must use these same constants.
     */
    private static final String ARG_RegisterRecordId = "ARG_RegisterRecordId";
    private static final String ARG_IsFromSubmitPage = "ARG_IsFromSubmitPage";

    public RegisterRecordDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Created on the first successful load and reused afterwards; it keeps no list of its own and
     * reads the presenter's bean on every bind.
     */
    private RegisterDetailListAdapter mRegisterDetailListAdapter;
    //view相关
    ImageView mQrcodeIv;
    TextView mOutTimeTv;
    TextView mAddTimeTv;
    TextView mTimeTv;
    RecyclerView mRecyclerView;
    //view变化控制
    ViewAnimator viewAnimator;
    /**
     * Assigned in setOnInteractListener and used by the adapter to inflate rows, so it has to be
     * set before the RecyclerView first lays out rows.
     */
    private LayoutInflater mLayoutInflater;

    /**
     * Built anew for each view in onViewCreated, so its lifetime follows the view rather than the
     * fragment.
     */
    private RegisterRecordDetailPresenter mRegisterRecordDetailPresenter;

    //数据
    private RegisterRecordBean recordBean;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs the argument-setup hook at attach time, before any view exists; initArgs has an
        // empty body.
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.visitor_register_fragment_record_detial, container, false);
        mQrcodeIv = (ImageView) view.findViewById(R.id.qrcode_visitor_register_fragment_detail);
        mOutTimeTv = (TextView) view.findViewById(R.id.outtimeTv_detail_fragment);
        mAddTimeTv = (TextView) view.findViewById(R.id.addTimeTv_visitor_register_fragment_detail);
        mTimeTv = (TextView) view.findViewById(R.id.timeTv_visitor_register_fragment_record_detial);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_registerRecord_detial_fragment);
        viewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The record id placed here by Builder.create decides which record the presenter loads.
        String lRegisterRecordId = getArguments().getString(ARG_RegisterRecordId);
        mRegisterRecordDetailPresenter = new RegisterRecordDetailPresenter(lRegisterRecordId);
        // The view is attached, and the toolbar and RecyclerView are set up in uiAction, before
        // the update call, so any callback from the load finds the views ready.
        mRegisterRecordDetailPresenter.attachView(this);
        uiAction();
        mRegisterRecordDetailPresenter.updateRegisterRecordDetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached on every view teardown; the next onViewCreated builds and
        // attaches a fresh one.
        mRegisterRecordDetailPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {

    }

    void uiAction() {
        // getView is non-null here because uiAction runs from onViewCreated; findViews has an
        // empty body, since the views are bound in onCreateView.
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {

    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // Only the share action is shown, and its click opens the large QR dialog.
        getToolBarManager().setTitle(getString(R.string.Record_Details_visitor_detail_fragment))
                .showSubmit(false)
                .showManager(false)
                .showSave(false)
                .showShare(true)
                .clickShare(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // recordBean stays null until showRegisterRecordDetailUi has run once, so
                        // taps during the loading, empty or failure states do nothing.
                        if (recordBean == null) {
                            return;
                        }
                        showQrLargerDialog();
                    }
                });
    }

    //显示大图形码
    private void showQrLargerDialog() {
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        View lView = LayoutInflater.from(getActivity()).inflate(
                R.layout.visitor_register_dialog_show_qrcode_larger,
                null, false);
        ImageView qrCodeImage = (ImageView) lView.findViewById(R.id.qr_code_larger_iv);
        LinearLayout dismissIV = (LinearLayout) lView.findViewById(R.id.dismiss_ll_dialog_time_select);
        TextView whatsAppTv = (TextView) lView.findViewById(R.id.whatsAppTv_share_dialog);
        // The QR bitmap is generated again from the bean's QR string each time the dialog opens,
        // not taken from mQrcodeIv.
        Bitmap lQrBitmap = QrHelper.createQrBitmap(recordBean.getQRCodeStr());
        qrCodeImage.setImageBitmap(lQrBitmap);
        // Not cancelable, so back presses and outside taps leave it open; only the two buttons
        // below dismiss it.
        final AlertDialog lShow = new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setView(lView)
                .show();
        whatsAppTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Starts the share chooser first, then closes the dialog.
                shareWhatsApp();
                lShow.dismiss();
            }
        });
        dismissIV.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                lShow.dismiss();
            }
        });
    }

    /**
     * Sends the record's QR web URL as plain text through the system chooser, with the same string
     * resource as both subject and chooser title; the receiving app is picked by the user, not
     * fixed here.
     */
    public void shareWhatsApp() {
        String installUrl = recordBean.getQRCodeWebURL();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResourceString(R.string.visitor_qrcode_dialog));
        shareIntent.putExtra(Intent.EXTRA_TEXT, installUrl);
        getActivity().startActivity(Intent.createChooser(shareIntent, getResourceString(R.string.visitor_qrcode_dialog)));
    }

    private void setOnInteractListener() {
        // The list uses a vertical LinearLayoutManager that refuses vertical scrolling, and nested
        // scrolling is turned off, so the RecyclerView does not scroll its rows itself.
        mLayoutInflater = LayoutInflater.from(getActivity());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void showRegisterRecordDetailUi() {
        // Child 0 is the content view; the other callbacks use 1 for loading, 2 for empty and 3
        // for failure.
        viewAnimator.setDisplayedChild(0);
        // Caching the bean here is what enables the share click and gives the dialog and share
        // methods their data.
        recordBean = mRegisterRecordDetailPresenter.getRegisterRecordBean();
        mTimeTv.setText(recordBean.getVisitorStart_EndTime());
        mAddTimeTv.setText(String.format(getString(R.string.submitTime_detail_fragment), recordBean.getAddTime()));
        Bitmap lQrBitmap = QrHelper.createQrBitmap(recordBean.getQRCodeStr());
        mQrcodeIv.setImageBitmap(lQrBitmap);
        // compare calendar days including the year, so a year change is handled
        DateTime currentServerTime = new DateTime(recordBean.getCurrentServerTime());
        // Each date becomes year*1000 + dayOfYear, which orders calendar days and ignores the time
        // of day. For example, day 360 of year Y scores Y*1000+360 and day 5 of the next year
        // scores Y*1000+1005, so the later day wins despite its smaller day number; a record
        // ending today still counts as valid.
        int currentime = currentServerTime.getYear() * 1000 + currentServerTime.getDayOfYear();
        int endTime = recordBean.getVisitorEndTime().getYear() * 1000 + recordBean.getVisitorEndTime().getDayOfYear();
        if (currentime > endTime) {
            // Expired record: show the out-of-time label and draw the QR code at 30% opacity.
            SysRes.setVisibleOrGone(mOutTimeTv, true);
            mQrcodeIv.setAlpha(0.3f);
        } else {
            SysRes.setVisibleOrGone(mOutTimeTv, false);
        }
        // On later loads the existing adapter is refreshed and the list jumps to its last row; the
        // first load only creates and sets the adapter.
        if (mRegisterDetailListAdapter != null && mRecyclerView.getAdapter() != null) {
            mRegisterDetailListAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(mRegisterDetailListAdapter.getItemCount() - 1);
        } else {
            mRegisterDetailListAdapter = new RegisterDetailListAdapter();
            mRecyclerView.setAdapter(mRegisterDetailListAdapter);
        }
        // The flag is read on every successful load, so while it is true, each such callback opens
        // the large QR dialog.
        if (getArguments().getBoolean(ARG_IsFromSubmitPage)) {
            //第一次提交，弹出二维码
            showQrLargerDialog();
        }
    }

    @Override
    public void showLoadingRegisterRecordDetailUi() {
        viewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyRegisterRecordDetailUi() {
        viewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailRegisterRecordDetailUi() {
        viewAnimator.setDisplayedChild(3);
    }

    /**
     * Rows come straight from the presenter's current bean, so after the presenter changes its
     * data the adapter needs notifyDataSetChanged, as done on reload.
     */
    public class RegisterDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return RegisterDetailVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RegisterDetailVh lHolder = (RegisterDetailVh) holder;
            // The row is chosen by the holder's getAdapterPosition rather than by the position
            // argument.
            RegisterRecordBean.VisitorItem visitorItem = mRegisterRecordDetailPresenter.getRegisterRecordBean().
                    getVisitorItem().get(lHolder.getAdapterPosition());
            lHolder.mNameTv.setText(visitorItem.getUserName());
            // IDType 1 selects the ID card label; any other value shows the other-document label.
            lHolder.mTypeTv.setText(visitorItem.getIDType() == 1 ?
                    getString(R.string.visitor_idcard_submit_item_fragment) : getString(R.string.visitor_HK_Macau_other_item_submit_fragment));
            // An ID number that passes SysRes.isNotNAstring and is not the text "null" is masked
            // to at most its first four characters plus four asterisks: A1234567 shows as
            // A123****, and AB shows as AB****. Otherwise the not-provided string is shown.
            lHolder.mNumberTv.setText(SysRes.isNotNAstring(visitorItem.getIDNumber()) && !"null".equals(visitorItem.getIDNumber()) ? visitorItem.getIDNumber().substring(0,visitorItem.getIDNumber().length()>4 ? 4 : visitorItem.getIDNumber().length())+"****" :
                    getString(R.string.Not_Provided_visitor_manager));
            // Phone numbers go through the same two checks but are shown unmasked.
            lHolder.mPhoneTv.setText(SysRes.isNotNAstring(visitorItem.getTelPhone()) && !"null".equals(visitorItem.getTelPhone()) ? visitorItem.getTelPhone() :
                    getString(R.string.Not_Provided_visitor_manager));
        }

        @Override
        public int getItemCount() {
            return mRegisterRecordDetailPresenter.getRegisterRecordBean().getVisitorItem().size();
        }
    }

    /**
     * Holds the four row TextViews, looked up once when the holder is built and reused on each
     * bind.
     */
    static class RegisterDetailVh extends RecyclerView.ViewHolder {
        //view相关
        TextView mPhoneTv;
        TextView mNumberTv;
        TextView mTypeTv;
        TextView mNameTv;

        RegisterDetailVh(View view) {
            super(view);
            mPhoneTv = (TextView) view.findViewById(R.id.phoneTv_visitor_register_fragment_detail_list_item);
            mNumberTv = (TextView) view.findViewById(R.id.numberTv_visitor_register_fragment_detail_list_item);
            mTypeTv = (TextView) view.findViewById(R.id.typeTv_visitor_register_fragment_detail_list_item);
            mNameTv = (TextView) view.findViewById(R.id.nameTv_visitor_register_fragment_detail_list_item);
        }

        /**
         * Inflates with the parent for layout params but does not attach, because RecyclerView
         * adds the row view itself.
         */
        private static RegisterDetailVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.visitor_register_fragment_detail_list_item, parent, false);
            return new RegisterDetailVh(view);
        }
    }

    /**
     * 创建构造器
     */
    public static class Builder extends BaseRegisterRecordFragmentBuilder<RegisterRecordDetailFragment> implements Parcelable {
        private String mKeyId;
        private boolean mIsFromSubmitPage;

        /**
         * The key id becomes the record id argument, and isFromSubmitPage decides whether the
         * large QR dialog opens after each successful load.
         */
        public Builder(Context context, String KeyId, boolean isFromSubmitPage) {
            super(context);
            this.mKeyId = KeyId;
            this.mIsFromSubmitPage = isFromSubmitPage;
        }

        @Override
        public RegisterRecordDetailFragment create() {
            // Each call makes a fresh fragment whose arguments carry both builder fields.
            RegisterRecordDetailFragment lFragment = new RegisterRecordDetailFragment();
            Bundle lArgs = new Bundle();
            lArgs.putString(ARG_RegisterRecordId, mKeyId);
            lArgs.putBoolean(ARG_IsFromSubmitPage, mIsFromSubmitPage);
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
            // The order here must match the Parcel constructor: the string first, then a byte that
            // is 1 for true and 0 for false.
            dest.writeString(this.mKeyId);
            dest.writeByte(this.mIsFromSubmitPage ? (byte) 1 : (byte) 0);
        }

        protected Builder(Parcel in) {
            this.mKeyId = in.readString();
            // Any nonzero byte reads back as true.
            this.mIsFromSubmitPage = in.readByte() != 0;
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
