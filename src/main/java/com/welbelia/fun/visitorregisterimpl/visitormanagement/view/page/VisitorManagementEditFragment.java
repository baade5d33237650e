/*
 * Form page that either edits an existing visitor record or adds a new one, depending on whether
 * the arguments hold a VisitorManagementBean under "ARG_VisitorManagementBean". In edit mode the
 * fields are prefilled from the bean, and the toolbar save button writes the form back into that
 * same bean after a phone check and a confirm dialog. In add mode the bottom submit text is shown
 * instead, and req2Comfirm builds a fresh bean with id "0". Both paths hand the bean to
 * VisitorManagementOperationPresenter.editVisitorManagement; on success the activity result is set
 * to RESULT_OK and the page goes back. The ID type is read from whichever of the two check images
 * is visible.
 */
package com.welbelia.fun.visitorregisterimpl.visitormanagement.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementServerInterface;
import com.welbelia.fun.visitorregister.visitormanagement.model.bean.ResultBean;
import com.welbelia.fun.visitorregister.visitormanagement.model.bean.VisitorManagementBean;
import com.welbelia.fun.visitorregister.visitormanagement.presenter.VisitorManagementOperationPresenter;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementOperationsView;
import com.welbelia.fun.visitorregisterimpl.R;
import com.welbelia.fun.visitorregisterimpl.visitormanagement.view.base.BaseVisitorManagementFragmentBuilder;
import com.welbelia.fun.visitorregisterimpl.visitormanagement.view.base.VisitorManagementBaseFragment;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.welbelia.utils.view.OnDebouncedClickListener;

public class VisitorManagementEditFragment extends VisitorManagementBaseFragment implements VisitorManagementOperationsView {

    public static final String PAGE_TAG = VisitorManagementEditFragment.class.getSimpleName();


    /**
     * Created and attached in onViewCreated and detached in onDestroyView.
     */
    private VisitorManagementOperationPresenter operationPresenter;
    /**
     * The bean passed in by the Builder; null means add mode. In edit mode the save handler
     * changes this object in place.
     */
    private VisitorManagementBean managementBean;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.visitormanagement_edit, container, false);

        // Views are bound here so that initViews, which runs from onViewCreated, can use them at
        // once.
        mOtherCardTv = (TextView) view.findViewById(R.id.otherCardTv_visitor_register_fragment_submit_item);
        mIdCardIv = (ImageView) view.findViewById(R.id.IdCardIv_visitor_register_fragment_submit_item);
        mIdCardTv = (TextView) view.findViewById(R.id.IdCardTv_visitor_register_fragment_submit_item);
        mOtherCardIv = (ImageView) view.findViewById(R.id.otherCardIv_visitor_register_fragment_submit_item);
        mSubmitVisitorTv = (TextView) view.findViewById(R.id.submitVisitorTv_visitor_register_fragment);

        mTelPhoneET = (EditTextByBytes) view.findViewById(R.id.TelPhoneET_visitormanagement_edit_fragment);
        mIDNumbarET = (EditTextByBytes) view.findViewById(R.id.IDNumbarET_visitormanagement_edit_fragment);
        mUserNameET = (EditTextByBytes) view.findViewById(R.id.UserNameET_visitormanagement_edit_fragment);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getArguments().getString("ARG_VisitorManagementId");
        operationPresenter= new VisitorManagementOperationPresenter();
        // Attaching before uiAction lets results of a save or submit reach this view.
        operationPresenter.attachView(this);
        uiAction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        operationPresenter.detachView(false);
    }


    /**
     * The visibility of mIdCardIv against mOtherCardIv is the only record of the chosen ID type;
     * both save and submit decide the type from mIdCardIv.
     */
    TextView mIdCardTv;
    ImageView mIdCardIv;
    TextView mOtherCardTv;
    ImageView mOtherCardIv;
    TextView mSubmitVisitorTv;
    /**
     * Byte-limited inputs whose limits are set in initViews.
     */
    EditTextByBytes mTelPhoneET,mIDNumbarET,mUserNameET;
    /**
     * Submit confirmation dialog, built on first use by showDialog4 and then reused.
     */
    private AlertDialog mDialog;



    void dataAction() {
        initArgs();
    }

    private void initArgs() {

    }



    void uiAction() {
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
        // Null when the Builder was given no bean, as with newAdditionInstance, which puts the
        // page in add mode.
        managementBean = getArguments().getParcelable("ARG_VisitorManagementBean");
        // Limits are 50 bytes for the name, 100 for the ID number and 15 for the phone; the name
        // field also gets setMode2CalculateStringLength before its limit is applied.
        mUserNameET.setMode2CalculateStringLength();
        mUserNameET.setBytesLimit(50);
        mIDNumbarET.setBytesLimit(100);
        mTelPhoneET.setBytesLimit(15);
        getToolBarManager().setTitle(managementBean != null ? getString(R.string.visitor_edit_visitor_manager_edit_fragment) : getResourceString(R.string.visitor_add_new_visitor_submit_fragment));
        // Save is shown only in edit mode, so its handler, which writes into managementBean, is
        // reached from edit mode.
        getToolBarManager().showSave(managementBean!=null).showManager(false)
                             .clickSave(new OnDebouncedClickListener() {
                                    @Override
                                    public void onDebouncedClick(View v) {

                                        // Phone rule: when SysRes.isNotNAstring accepts the phone
                                        // text, its length must lie between 8 and 15. For example,
                                        // "1234567" (7 characters) shows the error, while
                                        // "12345678" goes on to the confirm dialog.
                                        if (SysRes.isNotNAstring(mTelPhoneET.getText().toString())&&(mTelPhoneET.length()< 8||mTelPhoneET.length()>15))
                                        {
                                            showInfo(R.string.current_phone_visitor_manager);
                                        }else {
                                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                                                    .setTitle(R.string.confirm_to_save)
                                                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener()
                                                    {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which)
                                                        {
                                                            managementBean.setUserName(mUserNameET.getText().toString());
                                                            // A visible ID-card image means type "1" and
                                                            // anything else means "2", the same coding the
                                                            // detail page reads back.
                                                            if (mIdCardIv.getVisibility()==View.VISIBLE)
                                                            {
                                                                managementBean.setIDType("1");
                                                            }
                                                            else {
                                                                managementBean.setIDType("2");
                                                            }
                                                            managementBean.setIDNumber(mIDNumbarET.getText().toString());
                                                            managementBean.setTelPhone(mTelPhoneET.getText().toString());
                                                            // The bean instance taken from the arguments is
                                                            // sent, so its id stays the one it was passed with.
                                                            operationPresenter.editVisitorManagement(managementBean);
                                                            dialog.dismiss();
                                                        }
                                                    })
                                                    .setNegativeButton(R.string.util_text_cancel,null).create();
                                            alertDialog.show();

                                            }
                                        }


                        });

        if (managementBean!=null) {
            // A stored literal "null" is shown as an empty field instead of as text.
            mUserNameET.setText("null".equals(managementBean.getUserName()) ? "" : managementBean.getUserName());
            mIDNumbarET.setText("null".equals(managementBean.getIDNumber()) ? "" : managementBean.getIDNumber());
            mTelPhoneET.setText("null".equals(managementBean.getTelPhone()) ? "" : managementBean.getTelPhone());
            mSubmitVisitorTv.setEnabled(true);
            // Places the cursor at the end of each prefilled text.
            mUserNameET.setSelection(mUserNameET.getText().length());
            mIDNumbarET.setSelection(mIDNumbarET.getText().length());
            mTelPhoneET.setSelection(mTelPhoneET.getText().length());
        }else {
            mSubmitVisitorTv.setEnabled(false);
        }
        // The name is the only required field: submit and save are enabled only while the name has
        // at least one character, checked on every change.
        mUserNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>0)
                {
                    mSubmitVisitorTv.setEnabled(true);
                    getToolBarManager().getSave().setEnabled(true);
                }
                else {
                    getToolBarManager().getSave().setEnabled(false);
                    mSubmitVisitorTv.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Add-mode submit: the same phone rule as save, then the shared confirm dialog.
        mSubmitVisitorTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if (SysRes.isNotNAstring(mTelPhoneET.getText().toString())&&(mTelPhoneET.length()< 8||mTelPhoneET.length()>15))
                {
                    showInfo(R.string.current_phone_visitor_manager);
                }else {
                    showDialog4();
                }
            }
        });
        // The submit text is visible only in add mode.
        SysRes.setVisibleOrGone(mSubmitVisitorTv,managementBean==null);
        if (managementBean!=null) {
            // Edit mode shows the check image matching the stored type. For a type other than "1"
            // or "2" both images are gone, and a later save then stores "2" because mIdCardIv is
            // not visible.
            SysRes.setVisibleOrGone(mIdCardIv, "1".equals(managementBean.getIDType()));
            SysRes.setVisibleOrGone(mOtherCardIv, "2".equals(managementBean.getIDType()));
        }else {
            // Add mode starts with the ID card selected.
            SysRes.setVisibleOrGone(mIdCardIv,true);
            SysRes.setVisibleOrGone(mOtherCardIv, false);
        }


        // The two label listeners keep exactly one check image visible and give the chosen label
        // the accent color.
        mIdCardTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                SysRes.setVisibleOrGone(mIdCardIv,true);
                SysRes.setVisibleOrGone(mOtherCardIv,false);
                mIdCardTv.setTextColor(getResources().getColor(R.color.colorAccent));
                mOtherCardTv.setTextColor(Color.parseColor("#4B4B4B"));
            }
        });

        mOtherCardTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                SysRes.setVisibleOrGone(mOtherCardIv,true);
                SysRes.setVisibleOrGone(mIdCardIv,false);
                mOtherCardTv.setTextColor(getResources().getColor(R.color.colorAccent));
                mIdCardTv.setTextColor(Color.parseColor("#4B4B4B"));
            }
        });
    }





    private void showDialog4() {
        // Built once, lazily; later calls only show it again.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.confirm_submit_submit_fragment)
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {

                            // Confirming only starts the request; the dialog's standard button
                            // closes the dialog itself.
                            req2Comfirm();
                        }
                    })
                    .setNegativeButton(R.string.util_text_cancel,null).create();
        }
        mDialog.show();
    }

    /**提交新来访人员*/
    private void req2Comfirm() {
            // This local bean shadows the field, so in add mode the field stays null.
            VisitorManagementBean managementBean=new VisitorManagementBean();
            // Every new record is sent with the id "0".
            managementBean.setVisitorManagementId("0");
            managementBean.setUserName(mUserNameET.getText().toString());
            if (mIdCardIv.getVisibility() == View.VISIBLE) {
                managementBean.setIDType("1");
            } else {
                managementBean.setIDType("2");
            }
            managementBean.setIDNumber(mIDNumbarET.getText().toString());
            managementBean.setTelPhone(mTelPhoneET.getText().toString());
            operationPresenter.editVisitorManagement(managementBean);
    }


    private void setOnInteractListener() {
    }


    /**
     * 编辑新来访人员成功界面反馈
     *
     * @param arg
     * @param resultBean
     */
    @Override
    public void showEditVisitorManagementSuccUi(VisitorManagementServerInterface.EditVisitorManagementArg arg, ResultBean resultBean) {
        // RESULT_OK tells the activity's caller that the record changed; pageBack then leaves the
        // form.
        getActivity().setResult(Activity.RESULT_OK);
        getContainerView().pageBack();
    }

    /**
     * 编辑新来访人员失败界面反馈
     *
     * @param pArg
     */
    @Override
    public void showEditVisitorManagementFailUi(VisitorManagementServerInterface.EditVisitorManagementArg pArg) {

    }

    /**
     * 删除新来访人员成功界面反馈
     */
    @Override
    public void showDeleteVisitorManagementSuccUi() {

    }

    /**
     * 删除新来访人员失败界面反馈
     */
    @Override
    public void showDeleteVisitorManagementFailUi() {

    }

    /**
     * Builder that carries the optional bean into the fragment's arguments; a null bean produces
     * the add-mode page.
     */
    public static class Builder extends BaseVisitorManagementFragmentBuilder<VisitorManagementEditFragment> implements Parcelable{

        private VisitorManagementBean mVisitorManagementBean;


        public Builder(Context pContext, VisitorManagementBean visitorManagementBean) {
            super(pContext);
            mVisitorManagementBean = visitorManagementBean;
        }


        public static Builder newAdditionInstance() {
            // With both arguments null there is no context and no bean, so create() stores a null
            // bean and the fragment opens in add mode.
            return new Builder(null, null);
        }

        @Override
        public VisitorManagementEditFragment create() {
            final VisitorManagementEditFragment lFragment = new VisitorManagementEditFragment();

            final Bundle lArgs = new Bundle();
            // A null bean is stored as a null entry, which initViews reads back as null.
            lArgs.putParcelable("ARG_VisitorManagementBean", mVisitorManagementBean);


            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            // The bean is written with writeParcelable and read back with the bean class's class
            // loader in the Parcel constructor.
            dest.writeParcelable(this.mVisitorManagementBean, flags);
        }

        protected Builder(Parcel in) {

            this.mVisitorManagementBean = in.readParcelable(VisitorManagementBean.class.getClassLoader());
        }
    }
}
