/*
 * Collects the contact details for a malfunction report (name, phone number, email, salutation and
 * whether a reply is wanted) and pushes each edit to a MalfunctionEditor2Presenter built from the
 * malfunction id in the arguments. onAttach runs dataAction. onViewCreated then finds the views,
 * wires the listeners and asks the presenter to update the editor. The presenter drives the page
 * back through showMalfunctionDetailUi, which fills the fields, and closePage. Boolean resources
 * decide whether submit sits on the toolbar or on a separate button, whether its enabled state
 * follows presenter.isCanSubmitEnable, and whether the reply toggle exists at all.
 */
package com.welbelia.fun.feedback.view.page.editor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.fun.feedback.presenter.editor.MalfunctionEditor2Presenter;
import com.welbelia.fun.feedback.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.feedback.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.feedback.view.inter.editor.MalfunctionEditor2View;
import com.welbelia.fun.feedback.view.page.MalfunctionListFragment;
import com.welbelia.fun.malfunction.R;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

/**
 * 意见反馈问题反馈编辑页2
 */
public class MalfunctionEditor2Fragment extends MalfunctionBaseFragment<MalfunctionEditor2View, MalfunctionEditor2Presenter> implements MalfunctionEditor2View{

    /**
     * Tag returned by Builder.getPageTag; it is the class's simple name.
     */
    public static final String PAGE_TAG = MalfunctionEditor2Fragment.class.getSimpleName();
    /**
     * Byte-limited inputs: initViews caps the number at 15 bytes and the name at 40, and their
     * listeners forward every change to the presenter.
     */
    EditTextByBytes mContactNumberEt;
    EditTextByBytes mContactNameEt;

    EditText mContactEmailAddressEt;
    /**
     * Markers for the three salutations; setSalutationView leaves at most one of them selected.
     */
    ImageView mSirIv;
    ImageView mMadamIv;
    ImageView mMsIv;
    /**
     * Clickable rows around the markers; each one applies its own fixed salutation string.
     */
    LinearLayout mSirLl;
    LinearLayout mMadamLl;
    LinearLayout mMsLl;
    /**
     * Separate submit button, shown only when the toolbar submit is hidden.
     */
    Button mCommitBtn;
    /**
     * Reply toggle row; the selected state of mIfNeedReplyCb is the value handed to the presenter.
     */
    LinearLayout mIfNeedReplyLy;
    ImageView mIfNeedReplyCb;


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the analytics SDK can time
        // the visit.
        MobclickAgent.onPageStart("意见回馈提交页");
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("意见回馈提交页");
        MobclickAgent.onPause(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feedback_fragment_editor2, container, false);
    }

    @NonNull
    @Override
    public MalfunctionEditor2Presenter createPresenter() {
        // The id comes from the Bundle that Builder.create attaches, so the presenter is tied to
        // that one malfunction.
        String lMalfunctionId = getArguments().getString(Builder.ARG_MALFUNCTION_ID);
        return new MalfunctionEditor2Presenter(lMalfunctionId);
    }

    @Override
    public void onDestroyView() {
        // Called with false for each of the three inputs while they still exist, before super
        // tears the view down.
        SysRes.showSoftInputOrNot(mContactNameEt,false);
        SysRes.showSoftInputOrNot(mContactNumberEt,false);
        SysRes.showSoftInputOrNot(mContactEmailAddressEt,false);
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before onCreateView, so anything added to initArgs or reqDatas must not touch
        // views.
        dataAction();
    }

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
        super.onViewCreated(view, savedInstanceState);
        // uiAction needs getView(), which is non-null only after onCreateView has returned.
        uiAction();
    }

    void uiAction(){
        findViews(getView());
        initUI();
        // Requested after the listeners are attached, so setText calls in showMalfunctionDetailUi
        // fire the email TextWatcher and echo the loaded value back to the presenter.
        presenter.updateMalfunctionEditor();
    }

    private void findViews(View view) {
        mContactNumberEt = (EditTextByBytes) view.findViewById(R.id.mContactNumberEt_malfunction_fragment_editor2);
        mContactNameEt = (EditTextByBytes) view.findViewById(R.id.mContactNameEt_malfunction_fragment_editor2);
        mContactEmailAddressEt = (EditText) view.findViewById(R.id.mContactEmailAddressEt_malfunction_fragment_editor2);
        mSirIv = (ImageView) view.findViewById(R.id.mSirIv_malfunction_fragment_editor2);
        mMadamIv = (ImageView) view.findViewById(R.id.mMadamIv_malfunction_fragment_editor2);
        mMsIv = (ImageView) view.findViewById(R.id.mMsIv_malfunction_fragment_editor2);
        mSirLl = (LinearLayout) view.findViewById(R.id.mSirLl_malfunction_fragment_editor2);
        mMadamLl = (LinearLayout) view.findViewById(R.id.mMadamLl_malfunction_fragment_editor2);
        mMsLl = (LinearLayout) view.findViewById(R.id.mMsLl_malfunction_fragment_editor2);
        mCommitBtn = (Button) view.findViewById(R.id.commitBtn_malfunction_fragment_list);
        mIfNeedReplyLy = (LinearLayout) view.findViewById(R.id.if_need_reply_ly_malfunction_fragment_editor2);
        mIfNeedReplyCb = (ImageView) view.findViewById(R.id.if_need_reply_cb_malfunction_fragment_editor2);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        //标题
        SkinManager.getInstance().register(getActivity());

        mToolBarManager.setTitle(R.string.malfunction_新事项);

        // setBytesLimit takes a byte count: 40 for the name and 15 for the number.
        mContactNameEt.setBytesLimit(40);

        mContactNumberEt.setBytesLimit(15);
    }

    /**
     * 重新设置提交按钮的值
     */
    private void setSubmitBtn(){
        // When this resource is false, this method never changes the enabled state of the submit
        // controls.
        boolean ifListenToSubmitBtnStatus = getResources().getBoolean(R.bool.if_listen_to_submit_btn_status);
        if(ifListenToSubmitBtnStatus){
            // Both controls get the same value, so whichever one is visible reflects
            // presenter.isCanSubmitEnable.
            boolean lCanSubmitEnable = presenter.isCanSubmitEnable();
            mToolBarManager.enableSubmit(lCanSubmitEnable);
            mCommitBtn.setEnabled(lCanSubmitEnable);
        }
    }

    private void setOnInteractListener() {
        // True shows submit on the toolbar and hides mCommitBtn. False shows mCommitBtn and gives
        // it the click handler. The toolbar listener is attached in either case, and both paths
        // call presenter.uploadAdditionMalfunction.
        boolean lIfShowSubmitOnToolBar  =   getResources().getBoolean(R.bool.if_show_submit_on_tool_bar);
        //设置监听提交按钮事件
        getToolBarManager().showSubmitTv(lIfShowSubmitOnToolBar).
                clickSubmitTv(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.uploadAdditionMalfunction();
                    }
                });

        SysRes.setVisibleOrGone(mCommitBtn,!lIfShowSubmitOnToolBar);
        if(!lIfShowSubmitOnToolBar){
        //提交按钮
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.uploadAdditionMalfunction();
            }
        });}

        // Each salutation row updates the presenter first and then redraws the markers from the
        // same string, so view and model agree. Salutation clicks do not call setSubmitBtn.
        mSirLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lSalutationMr = "先生";
                presenter.changeContactSalutation(lSalutationMr);
                setSalutationView(lSalutationMr);
            }
        });

        mMadamLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lSalutationMs = "女士";
                presenter.changeContactSalutation(lSalutationMs);
                setSalutationView(lSalutationMs);
            }
        });

        mMsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lSalutationMs = "小姐";
                presenter.changeContactSalutation(lSalutationMs);
                setSalutationView(lSalutationMs);
            }
        });

        mContactNameEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int bytesLength) {
                // bytesLength is ignored; the whole text is read back and sent, then the submit
                // state is recomputed.
                presenter.changeContactName(mContactNameEt.getText().toString());
                setSubmitBtn();
            }
        });

        mContactNumberEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int bytesLength) {
                presenter.changeContactNumber(mContactNumberEt.getText().toString());
                setSubmitBtn();
            }
        });

        mContactEmailAddressEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged does work. No byte limit is set on the email field, unlike
                // the name and number.
                presenter.changeContactEmailAddress(s.toString());
                setSubmitBtn();
            }
        });

        // When the row is hidden it gets no click listener either, and showMalfunctionDetailUi
        // skips restoring its state.
        boolean lIfShowNeedReplyLy = getResources().getBoolean(R.bool.if_show_need_reply_ly);
        SysRes.setVisibleOrGone(mIfNeedReplyLy,lIfShowNeedReplyLy);
        if(lIfShowNeedReplyLy){
        mIfNeedReplyLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The marker's own state is flipped, and the new value is sent on without reading
                // it back from the presenter.
                boolean lSelected = mIfNeedReplyCb.isSelected();
                mIfNeedReplyCb.setSelected(!lSelected);
                presenter.changeIfNeedReplyStatus(!lSelected);
            }
        });}

    }

    @Override
    public void showMalfunctionDetailUi(MalfunctionBean malfunctionBean) {
       String lContactName  = malfunctionBean.getContactName();
        mContactNameEt.setText(lContactName);
        String lContactNumber = malfunctionBean.getContactNumber();
        mContactNumberEt.setText(lContactNumber);
        String lSalutation = malfunctionBean.getContactSalutation();
        // A null or unknown salutation leaves all three markers unselected.
        setSalutationView(lSalutation);
        //Mail可能为空
        String lContactEmailAddress = malfunctionBean.getContactEmailAddress();
        // TextView.setText treats null as empty text, so a missing address leaves the field blank.
        mContactEmailAddressEt.setText(lContactEmailAddress);
        //是否需要回复
        boolean lIfShowNeedReplyLy = getResources().getBoolean(R.bool.if_show_need_reply_ly);
        if(lIfShowNeedReplyLy){
            // Read only when the reply row is shown, matching setOnInteractListener.
            boolean lNeedReply = malfunctionBean.isNeedReply();
            mIfNeedReplyCb.setSelected(lNeedReply);

        }

    }

    private void setSalutationView(String salutation){
        // Every marker is set to true or false on each call, so an earlier choice is cleared. With
        // the first salutation string, only mSirIv ends up selected.
        boolean lMr = "先生".equals(salutation);
        mSirIv.setSelected(lMr);
        boolean lMs = "女士".equals(salutation);
        mMadamIv.setSelected(lMs);
        lMs = "小姐".equals(salutation);
        mMsIv.setSelected(lMs);
    }

    /**
     * The loading, empty and failure callbacks change nothing; the fields keep what they already
     * show.
     */
    @Override
    public void showLoadingMalfunctionDetailUi() {

    }

    @Override
    public void showEmptyMalfunctionDetailUi() {

    }

    @Override
    public void showFailMalfunctionDetailUi() {

    }

    @Override
    public void showMalfunctionEditor2Ui() {

    }

    @Override
    public void closePage() {
        // True finishes the hosting activity. False shows MalfunctionListFragment through the
        // backIfExistInstack, clearFragmentStack, display chain.
        boolean lIfGoBackHome = getResources().getBoolean(R.bool.go_back_home_after_malfunction_succ);
        if(lIfGoBackHome){
            getActivity().finish();
        }else{
            new MalfunctionListFragment.Builder(getActivity()).backIfExistInstack().clearFragmentStack().display();
        }

    }

    /**
     * fragment构造器
     */
    public static class Builder extends MalfunctionFragmentBuilder<MalfunctionEditor2Fragment> implements Parcelable {
        /**
         * Bundle key that create writes and createPresenter reads; both must use this constant.
         */
        public static final String ARG_MALFUNCTION_ID = "ARG_MALFUNCTION_ID";
        private String lMalfunctionId;

        /**
         * malfunctionId is stored here and copied into the Bundle only when create runs.
         */
        public Builder(Context context, String malfunctionId) {
            super(context);
            this.lMalfunctionId = malfunctionId;
        }


        @Override
        public MalfunctionEditor2Fragment create() {
            // Each call makes a new instance. The id travels in the arguments, which the platform
            // keeps when it re-creates the fragment.
            MalfunctionEditor2Fragment lFragment = new MalfunctionEditor2Fragment();
            Bundle lArgs = new Bundle();
            lArgs.putString(ARG_MALFUNCTION_ID,lMalfunctionId);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            // Uses the outer class's tag so the builder and the fragment agree.
            return PAGE_TAG;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        protected Builder(Parcel in) {
        }

        /**
         * Lets the platform rebuild a Builder from a Parcel; createFromParcel delegates to the
         * Parcel constructor.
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
