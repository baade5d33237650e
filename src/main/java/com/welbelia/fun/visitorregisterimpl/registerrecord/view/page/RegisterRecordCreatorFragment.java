/*
 * Drives a form that registers one or more visitors for a single visit. The visitor rows live in
 * mRecordBeanList and are edited through the nested RegisterSubmitListAdapter, while the shared
 * recordBean holds the visit date and the start and end times. The presenter is created in
 * onViewCreated and given that same recordBean. It calls back into showEstimatedDoneTimeUi after a
 * date is picked, and into the upload success or fail methods after submission. Text edits, date
 * and time picks, and adding or deleting rows re-run checkSubmitBtnClickable, which gates the
 * toolbar submit button. Submitting asks for confirmation, checks phone lengths, packs all rows
 * into one delimited string on recordBean and has the presenter upload it.
 */
package com.welbelia.fun.visitorregisterimpl.registerrecord.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.internal.DebouncingOnClickListener;

import com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.ResultBean;
import com.welbelia.fun.visitorregister.registerrecord.presenter.RegisterRecordCreatorPresenter;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordCreatorView;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordTitleBarView;
import com.welbelia.fun.visitorregister.visitormanagement.model.bean.VisitorManagementBean;
import com.welbelia.fun.visitorregisterimpl.R;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.base.BaseRegisterRecordFragmentBuilder;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.base.RegisterRecordBaseFragment;
import com.welbelia.utils.helper.QrHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;

import org.joda.time.DateTime;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * Implements RegisterRecordCreatorView, so the presenter attached in onViewCreated reports picked
 * dates and upload outcomes back through the overridden show methods below.
 */
public class RegisterRecordCreatorFragment extends RegisterRecordBaseFragment implements RegisterRecordCreatorView {

    public static final String PAGE_TAG = RegisterRecordCreatorFragment.class.getSimpleName();

    /**
     * Bundle key under which the Builder stores the record id; onViewCreated reads it back from
     * the fragment arguments.
     */
    private static final String ARG_KEY = "ARG_RegisterRecordId";

    private RegisterRecordCreatorPresenter mRegisterRecordCreatorPresenter;

    /**
     * One bean per visitor row, shared by the adapter, the text watchers and req2Comfirm; the list
     * position is the adapter position of the row that shows it.
     */
    private ArrayList<RegisterRecordBean> mRecordBeanList;
    private LayoutInflater mLayoutInflater;

    TextView mAddVisitorTv;
    RecyclerView mRecyclerView;
    TextView mEndTimeTv;
    TextView mStartTimeTv;
    TextView mDateTv;
    ViewAnimator mViewAnimator;
    NestedScrollView nslView;
    private RegisterSubmitListAdapter mRegisterSubmitListAdapter;
    private AlertDialog mDialog;

    /**
     * Visit-level data (date, start, end, packed visitor string) built in onViewCreated and handed
     * to the presenter, so picker callbacks that mutate it change what is later uploaded.
     */
    private RegisterRecordBean recordBean;

    /**
     * Creates the fragment with its record id in the arguments; Parcelable lets the builder itself
     * be passed through a Parcel.
     */
    public static class Builder extends BaseRegisterRecordFragmentBuilder<RegisterRecordCreatorFragment>
            implements Parcelable {

        private String mRegisterRecordId;

        public Builder(Context context, String registerrecordId) {
            super(context);
            mRegisterRecordId = registerrecordId;
        }

        /**
         * With a single null argument this resolves to the Parcel constructor, so the builder's
         * record id stays null and create() stores a null id.
         */
        public static Builder newAdditionInstance() {
            return new Builder(null);
        }

        /**
         * Puts mRegisterRecordId under ARG_KEY in a fresh Bundle set as the fragment arguments; a
         * null id is stored as null.
         */
        @Override
        public RegisterRecordCreatorFragment create() {
            RegisterRecordCreatorFragment lFragment = new RegisterRecordCreatorFragment();
            Bundle lArgs = new Bundle();
            lArgs.putString(ARG_KEY, mRegisterRecordId);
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
         * Writes no fields, so a Builder rebuilt through CREATOR has a null record id.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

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

    /**
     * Runs dataAction as soon as the fragment is attached, before any view exists.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.visitor_register_fragment_submit, container, false);
        mAddVisitorTv = (TextView) view.findViewById(R.id.addVisitorTv_visitor_register_fragment);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_visitor_register_fragment);
        mEndTimeTv = (TextView) view.findViewById(R.id.endTimeTv_visitor_register_fragment_create);
        mStartTimeTv = (TextView) view.findViewById(R.id.startTimeTv_visitor_register_fragment_create);
        mDateTv = (TextView) view.findViewById(R.id.dateTv_visitor_register_fragment_create);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator);
        return view;
    }

    /**
     * Builds the visit bean and presenter and wires the UI; it needs getView(), so the view fields
     * set in onCreateView must already be assigned.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String lRegisterRecordId = getArguments().getString(ARG_KEY);

        // Building, floor and unit are filled with the "N/A" placeholder for every record created
        // here.
        recordBean = new RegisterRecordBean();
        recordBean.setBuilding("N/A");
        recordBean.setFLOOR("N/A");
        recordBean.setUnit("N/A");

        // The same recordBean is given both as the upload argument and as the presenter's record;
        // attachView comes before uiAction so listeners set up there can call into a presenter
        // that already has its view.
        mRegisterRecordCreatorPresenter = new RegisterRecordCreatorPresenter();
        mRegisterRecordCreatorPresenter.getUploadBuzObjArg().setRegisterRecordArg(recordBean);
        mRegisterRecordCreatorPresenter.setRecordBean(recordBean);
        mRegisterRecordCreatorPresenter.attachView(this);
        uiAction();
    }

    /**
     * Detaches the presenter with false when the view goes away; a new presenter is created on the
     * next onViewCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRegisterRecordCreatorPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {

    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    /**
     * Seeds the list with one blank row whose ID type is 1, then runs the submit check; with no
     * name yet, that disables the submit button.
     */
    private void findViews(View view) {
        mRecordBeanList = new ArrayList<>();
        RegisterRecordBean registerRecordBean = new RegisterRecordBean();
        registerRecordBean.setIDType(1);
        mRecordBeanList.add(registerRecordBean);
        checkSubmitBtnClickable();
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    /**
     * Sets up the toolbar (only submit shown) and the visitor list; the submit click opens the
     * confirmation dialog rather than uploading directly.
     */
    private void initViews() {
        RegisterRecordTitleBarView toolBarManager = getToolBarManager();
        toolBarManager.setTitle(R.string.visitor_record_main_register);
        toolBarManager.showManager(false).showSave(false).showShare(false);
        toolBarManager.showSubmit(true).clickSubmit(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // dialog show
                showDialog4();
            }
        });
        mLayoutInflater = LayoutInflater.from(getActivity());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Vertical scrolling is refused by the layout manager, and nested scrolling is off, so the
        // list never scrolls by itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // First call, so this creates the adapter and attaches it instead of notifying.
        updateSubmitListUi();
    }

    /**
     * The confirmation dialog is built once and reused; confirming runs req2Comfirm.
     */
    private void showDialog4() {
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(getContext()).setTitle(R.string.confirm_submit_submit_fragment)
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            req2Comfirm();
                        }
                    })
                    .setNegativeButton(R.string.util_text_cancel, null)
                    .create();
        }
        mDialog.show();
    }

    /**
     * Validates and packs every visitor row into recordBean, then asks the presenter to upload it.
     */
    private void req2Comfirm() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mRecordBeanList.size(); i++) {
            RegisterRecordBean itemBean = mRecordBeanList.get(i);
            String userName = itemBean.getUserName();
            String idCardNumber = itemBean.getIdCardNumber();
            String telPhone = itemBean.getTelPhone();
            // Only phones that SysRes treats as set are checked; a length outside 8 to 15, e.g.
            // "1234567" with 7 characters, shows a message and stops the whole submission before
            // anything is uploaded.
            if (SysRes.isNotNAstring(telPhone)) {
                if (telPhone.length()<8 || telPhone.length()>15) {
                    showInfo(R.string.current_phone_visitor_manager);
                    return;
                }
            }
            // Each row becomes "name,idType,idCard,phone|"; e.g. rows (Ann, 1, X1, 12345678) and
            // (Bo, 2, Y2, 87654321) give "Ann,1,X1,12345678|Bo,2,Y2,87654321|".
            stringBuilder.append(userName).append(",").append(mRecordBeanList.get(i).getIDType()).append(",").append(idCardNumber).append(",").append(telPhone).append("|");
        }
        // Drops the final "|", leaving rows separated by "|" and fields by ",".
        String VisitorItemStr = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        // The time pickers keep the day they opened on; the visit is on the chosen date.
        recordBean.setVisitorStartTime(recordBean.getVisitorDate().withTime(recordBean.getVisitorStartTime().toLocalTime()));
        recordBean.setVisitorEndTime(recordBean.getVisitorDate().withTime(recordBean.getVisitorEndTime().toLocalTime()));
        recordBean.setVisitorItemStr(VisitorItemStr);
        // Sets the upload argument again with the bean that now carries the merged times and the
        // packed visitor string.
        mRegisterRecordCreatorPresenter.getUploadBuzObjArg().setRegisterRecordArg(recordBean);
        mRegisterRecordCreatorPresenter.uploadEditedRegisterRecord();
    }

    private void setOnInteractListener() {
        // Date picking goes through the presenter, whose result comes back through
        // showEstimatedDoneTimeUi.
        mDateTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                mRegisterRecordCreatorPresenter.pickEstimatedCompletionTime();
            }
        });


        // The start time can only be picked after a date is set; otherwise a prompt is shown.
        mStartTimeTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if (recordBean.getVisitorDate() == null) {
                    showInfo(R.string.select_date_first_visitor_submit_fragment);
                } else {
                    DateTime lEstimatedDoneTime = null;
                    if (recordBean.getVisitorDate() != null) {
                        // When the chosen date has the same day-of-year number as now, the current
                        // time is passed as the picker's second argument; otherwise that argument
                        // is null.
                        int today = DateTime.now().getDayOfYear();
                        int i = recordBean.getVisitorDate().getDayOfYear();
                        if (i == today) {
                            lEstimatedDoneTime = DateTime.now();
                        }
                    }
                    // The picker opens at the current start time, or at now if none is set, and
                    // gets the current end time (possibly null) as its third argument.
                    DateTime time = recordBean.getVisitorStartTime() == null ? DateTime.now() : recordBean.getVisitorStartTime();
                    showTimePickerUiAction(time, lEstimatedDoneTime, recordBean.getVisitorEndTime())
                            .subscribe(new Action1<DateTime>() {
                                @Override
                                public void call(DateTime dateTime) {
                                    // Shows the picked time as hours and minutes and stores the
                                    // full DateTime; req2Comfirm later moves it onto the chosen
                                    // date.
                                    mStartTimeTv.setText(dateTime.toString("HH:mm"));
                                    recordBean.setVisitorStartTime(dateTime);
                                    checkSubmitBtnClickable();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            });
                }
            }
        });
        // Unlike the start picker, this needs no date; it opens at the end time or now, passes the
        // start time (or now) as the second argument and null as the third.
        mEndTimeTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                showTimePickerUiAction(
                        recordBean.getVisitorEndTime() == null ? DateTime.now() : recordBean.getVisitorEndTime()
                        , recordBean.getVisitorStartTime() == null ? DateTime.now() : recordBean.getVisitorStartTime()
                        , null)
                        .subscribe(new Action1<DateTime>() {
                            @Override
                            public void call(DateTime dateTime) {
                                mEndTimeTv.setText(dateTime.toString("HH:mm"));
                                recordBean.setVisitorEndTime(dateTime);
                                checkSubmitBtnClickable();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });

            }
        });
        // Appends a blank row with ID type 1; the re-check that follows disables submit until that
        // row has a name.
        mAddVisitorTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                RegisterRecordBean recordBean = new RegisterRecordBean();
                recordBean.setIDType(1);
                mRecordBeanList.add(recordBean);
                updateSubmitListUi();
                checkSubmitBtnClickable();
            }
        });
    }

    /**
     * Walks the rows in order and enables submit while each passes; the first row without a name,
     * or a missing date, start or end, disables it and stops. For example, with a named first row
     * and an unnamed second row, the button is enabled then disabled. With an empty list, the
     * button is left as it was.
     */
    private void checkSubmitBtnClickable() {
        for (int i = 0; i < mRecordBeanList.size(); i++) {
            if (mRecordBeanList.get(i).getUserName() == null || "".equals(mRecordBeanList.get(i).getUserName())
                    || recordBean.getVisitorDate() == null
                    || recordBean.getVisitorStartTime() == null
                    || recordBean.getVisitorEndTime() == null) {
                getToolBarManager().getSubmitBtn().setEnabled(false);
                return;
            } else {
                getToolBarManager().getSubmitBtn().setEnabled(true);
            }
        }
    }

    /**
     * Presenter callback with the chosen date: shows it as yyyy-MM-dd, stores it on recordBean and
     * re-checks submit.
     */
    @Override
    public void showEstimatedDoneTimeUi(DateTime estimatedDoneTimeStr) {
        mDateTv.setText(estimatedDoneTimeStr.toString("yyyy-MM-dd"));
        recordBean.setVisitorDate(estimatedDoneTimeStr);
        checkSubmitBtnClickable();
    }

    /**
     * Creates and attaches the adapter when there is none. Otherwise it rebinds all rows and
     * scrolls to the last one, which also happens after a row is deleted or replaced.
     */
    public void updateSubmitListUi() {
        if (mRegisterSubmitListAdapter == null || mRecyclerView.getAdapter() == null) {
            mRegisterSubmitListAdapter = new RegisterSubmitListAdapter();
            mRecyclerView.setAdapter(mRegisterSubmitListAdapter);
        } else {
            mRegisterSubmitListAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(mRegisterSubmitListAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void showRegisterRecordEditorUI(RegisterRecordServerInterface.UploadRegisterRecordArg arg) {


    }

    /**
     * After a successful upload, opens the detail page for the returned key id, then leaves this
     * page.
     */
    @Override
    public void showUploadEditedRegisterRecordSuccUi(RegisterRecordServerInterface.UploadRegisterRecordArg arg, final ResultBean resultBean) {
        getContainerView().showRegisterRecordDetailPage(getActivity(), this, resultBean.getKeyId(), true);
        getContainerView().pageBack();
    }

    @Override
    public void showUploadEditedRegisterRecordFailUi(RegisterRecordServerInterface.UploadRegisterRecordArg arg) {

    }

    /**
     * Shows the returned QR string as a bitmap in a dialog that cannot be cancelled. Only the
     * dismiss area closes it, first opening the detail page for the key id with false.
     */
    private void showQrLargerDialog(final ResultBean resultBean) {
        View lView
                = LayoutInflater.from(getActivity()).inflate(R.layout.visitor_register_dialog_show_qrcode_larger, null, false);
        ImageView qrCodeImage = (ImageView) lView.findViewById(R.id.qr_code_larger_iv);
        LinearLayout dismissIV = (LinearLayout) lView.findViewById(R.id.dismiss_ll_dialog_time_select);
        Bitmap lQrBitmap = QrHelper.createQrBitmap(resultBean.getQRCodeStr());
        qrCodeImage.setImageBitmap(lQrBitmap);
        final AlertDialog lShow =
                new AlertDialog.Builder(getActivity()).setCancelable(false).setView(lView).show();
        dismissIV.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                getContainerView().showRegisterRecordDetailPage(getActivity(), RegisterRecordCreatorFragment.this, resultBean.getKeyId(), false);
                lShow.dismiss();
            }
        });
    }

    /**
     * Holds the controls of one visitor row; newHolder inflates the row layout and looks them all
     * up once.
     */
    static class RegisterSubmitVh extends RecyclerView.ViewHolder {

        ImageView mOtherCardIv;
        TextView mOtherCardTv;
        ImageView mIdCardIv;
        TextView mIdCardTv;
        TextView mVisitorManager;
        EditTextByBytes mTelPhoneTv;
        EditTextByBytes mIdCardNumber;
        EditTextByBytes mNameTv;
        View mBuleLine;
        ImageView mDeleteIv;

        RegisterSubmitVh(View view) {
            super(view);
            mOtherCardIv = (ImageView) view.findViewById(R.id.otherCardIv_visitor_register_fragment_submit_item);
            mOtherCardTv = (TextView) view.findViewById(R.id.otherCardTv_visitor_register_fragment_submit_item);
            mIdCardIv = (ImageView) view.findViewById(R.id.IdCardIv_visitor_register_fragment_submit_item);
            mIdCardTv = (TextView) view.findViewById(R.id.IdCardTv_visitor_register_fragment_submit_item);
            mVisitorManager = (TextView) view.findViewById(R.id.visitorManagerTv_visitor_register_fragment_submit_item);
            mTelPhoneTv = (EditTextByBytes) view.findViewById(R.id.visitorTelPhoneTv_visitor_register_fragment_submit_item);
            mIdCardNumber = (EditTextByBytes) view.findViewById(R.id.visitorIdCardNumberTv_visitor_register_fragment_submit_item);
            mNameTv = (EditTextByBytes) view.findViewById(R.id.visitorNameTv_visitor_register_fragment_submit_item);
            mBuleLine = view.findViewById(R.id.view);
            mDeleteIv = (ImageView) view.findViewById(R.id.deleteIv_visitor_register_fragment_submit_item);
        }

        private static RegisterSubmitVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            final View view = inflater.inflate(R.layout.visitor_register_fragment_submit_item, parent, false);
            return new RegisterSubmitVh(view);
        }
    }

    /**
     * Binds each entry of mRecordBeanList to a row, writes edits back into the list and handles
     * row deletion.
     */
    public class RegisterSubmitListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Each field keeps the watcher most recently created for its input, so the next bind can
         * remove it before adding a fresh one.
         */
        private TextWatcher userNameTextWatcher;
        private TextWatcher idCardNumberTextWatcher;
        private TextWatcher telPhoneTextWatcher;
        private AlertDialog mDialog;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return RegisterSubmitVh.newHolder(mLayoutInflater, parent);
        }

        /**
         * Rebinds a row from the bean at the holder's adapter position. The stored text is loaded
         * before the new watchers are attached, so loading does not write back through them.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final RegisterSubmitVh lHolder = (RegisterSubmitVh) holder;
            // The row at position 0 shows no delete icon and no separator line; every other row
            // shows both.
            if (lHolder.getAdapterPosition() == 0) {
                lHolder.mDeleteIv.setVisibility(View.GONE);
                lHolder.mBuleLine.setVisibility(View.GONE);
            } else {
                lHolder.mDeleteIv.setVisibility(View.VISIBLE);
                lHolder.mBuleLine.setVisibility(View.VISIBLE);
            }
            // Byte limits per field: name 50, ID number 40, phone 15. Name and phone get theirs
            // again after the length-mode call below.
            lHolder.mNameTv.setBytesLimit(50);
            lHolder.mIdCardNumber.setBytesLimit(40);
            lHolder.mTelPhoneTv.setBytesLimit(15);
            lHolder.mDeleteIv.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    showDialog4(lHolder);
                }
            });
            // Captured so the ID type clicks below change this row's bean directly.
            final RegisterRecordBean registerRecordBean = mRecordBeanList.get(lHolder.getAdapterPosition());
            String userName = registerRecordBean.getUserName();
            // Clearing first and then appending means an empty or null stored value leaves the
            // field blank.
            lHolder.mNameTv.setText("");
            if (!TextUtils.isEmpty(userName)) {
                lHolder.mNameTv.append(userName);
            }
            String idCardNumber = registerRecordBean.getIdCardNumber();
            lHolder.mIdCardNumber.setText("");
            if (!TextUtils.isEmpty(idCardNumber)) {
                lHolder.mIdCardNumber.append(idCardNumber);
            }
            String telPhone = registerRecordBean.getTelPhone();
            lHolder.mTelPhoneTv.setText("");
            if (!TextUtils.isEmpty(telPhone)) {
                lHolder.mTelPhoneTv.append(telPhone);
            }

            lHolder.mNameTv.removeTextChangedListener(userNameTextWatcher);
            userNameTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke writes to the bean at the row's current adapter position and
                    // re-checks submit, so a blank name immediately disables it.
                    mRecordBeanList.get(lHolder.getAdapterPosition()).setUserName(s.toString());
                    checkSubmitBtnClickable();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            lHolder.mNameTv.addTextChangedListener(userNameTextWatcher);
            lHolder.mNameTv.setMode2CalculateStringLength();
            lHolder.mNameTv.setBytesLimit(50);
            lHolder.mIdCardNumber.removeTextChangedListener(idCardNumberTextWatcher);
            idCardNumberTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    mRecordBeanList.get(lHolder.getAdapterPosition()).setIdCardNumber(s.toString());
                    checkSubmitBtnClickable();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            lHolder.mIdCardNumber.addTextChangedListener(idCardNumberTextWatcher);
            lHolder.mTelPhoneTv.setMode2CalculateStringLength();
            lHolder.mTelPhoneTv.setBytesLimit(15);
            lHolder.mTelPhoneTv.removeTextChangedListener(telPhoneTextWatcher);
            telPhoneTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    mRecordBeanList.get(lHolder.getAdapterPosition()).setTelPhone(s.toString());
                    checkSubmitBtnClickable();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            lHolder.mTelPhoneTv.addTextChangedListener(telPhoneTextWatcher);
            lHolder.mVisitorManager.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {

                    // Opens the visitor selection page and, on RESULT_OK, replaces this row's bean
                    // with a new one built from the VisitorManagementBean in the result's "Bundle"
                    // extra.
                    getContainerView().showVisitorSelectMultiListFragmentPage(getActivity(), RegisterRecordCreatorFragment.this).subscribe(new Action1<Result<RegisterRecordCreatorFragment>>() {
                        @Override
                        public void call(Result<RegisterRecordCreatorFragment> registerRecordCreatorFragmentResult) {
                            if (registerRecordCreatorFragmentResult.resultCode() == Activity.RESULT_OK) {
                                VisitorManagementBean selectManagementBean
                                        = registerRecordCreatorFragmentResult.data().getBundleExtra("Bundle").getParcelable("VisitorManagementBean");
                                RegisterRecordBean recordBean = new RegisterRecordBean();
                                recordBean.setUserName(selectManagementBean.getUserName());
                                recordBean.setIdCardNumber(selectManagementBean.getIDNumber());
                                recordBean.setTelPhone(selectManagementBean.getTelPhone());
                                // The selected ID type arrives as a string, and Integer.parseInt
                                // throws NumberFormatException if it is not numeric.
                                recordBean.setIDType(Integer.parseInt(selectManagementBean.getIDType()));
                                // The replacement is followed by a list refresh but no submit
                                // re-check.
                                mRecordBeanList.set(lHolder.getAdapterPosition(), recordBean);
                                updateSubmitListUi();
                            }
                        }
                    });
                }
            });


            // Type 1 shows the ID-card check icon and type 2 the other-card icon; any other value
            // hides both.
            SysRes.setVisibleOrGone(lHolder.mIdCardIv, registerRecordBean.getIDType() == 1);
            SysRes.setVisibleOrGone(lHolder.mOtherCardIv, registerRecordBean.getIDType() == 2);
            // Tapping a card type sets it on the bean and swaps the icons and text colours at
            // once, without a list refresh.
            lHolder.mIdCardTv.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    registerRecordBean.setIDType(1);
                    SysRes.setVisibleOrGone(lHolder.mIdCardIv, true);
                    SysRes.setVisibleOrGone(lHolder.mOtherCardIv, false);
                    lHolder.mIdCardTv.setTextColor(getResources().getColor(R.color.colorAccent));
                    lHolder.mOtherCardTv.setTextColor(Color.parseColor("#4B4B4B"));
                }
            });
            lHolder.mOtherCardTv.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    registerRecordBean.setIDType(2);
                    SysRes.setVisibleOrGone(lHolder.mOtherCardIv, true);
                    SysRes.setVisibleOrGone(lHolder.mIdCardIv, false);
                    lHolder.mOtherCardTv.setTextColor(getResources().getColor(R.color.colorAccent));
                    lHolder.mIdCardTv.setTextColor(Color.parseColor("#4B4B4B"));
                }
            });
        }

        /**
         * Row count is the size of the shared list, so adding or removing beans must be followed
         * by updateSubmitListUi.
         */
        @Override
        public int getItemCount() {
            return mRecordBeanList.size();
        }

        /**
         * Uses the adapter's own mDialog field, separate from the fragment's cached submit dialog.
         */
        private void showDialog4(final RegisterSubmitVh lHolder) {
            // rebuilt per click so the confirm action targets the row that was tapped
            mDialog = new AlertDialog.Builder(getContext()).setTitle(R.string.confirm_delete_visitor_manager_fragment)
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            req2Comfirm(lHolder);
                        }
                    })
                    .setNegativeButton(R.string.util_text_cancel, null)
                    .create();
            mDialog.show();
        }

        /**
         * Removes the bean at the tapped row's adapter position, then refreshes the list and
         * re-checks submit, since the remaining rows decide whether submit is enabled.
         */
        private void req2Comfirm(RegisterSubmitVh lHolder) {
            mRecordBeanList.remove(mRecordBeanList.get(lHolder.getAdapterPosition()));
            updateSubmitListUi();
            checkSubmitBtnClickable();
        }
    }
}
