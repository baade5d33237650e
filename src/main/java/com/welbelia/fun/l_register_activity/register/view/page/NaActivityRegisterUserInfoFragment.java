/*
 * Shows the registration form for one activity as a RecyclerView of fields defined by the server.
 * Every answer is kept in the shared NaDataManager registration cache as the user types or taps,
 * and the next/submit button either opens the fee confirmation page or sends the form. Arguments
 * arrive through Builder.create and are read in onAttach; the views are bound in onViewCreated;
 * the presenter then loads the field list and calls back a show...Ui method that switches the
 * ViewAnimator child. Every row type writes through saveSelectedPropertyContent and
 * removeSelectedPropertyContent, which update a map keyed by template property id, so
 * clickSubmitOrNextBtn reads answers from the cache and not from the views. Without payment, a
 * required applicant-count row with template property id 0 is put first and checked against the
 * activity's capacity and per-account limits before submission.
 */
package com.welbelia.fun.l_register_activity.register.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.register.model.NaDataManager;
import com.welbelia.fun.l_register_activity.register.model.NaServerInterface;
import com.welbelia.fun.l_register_activity.register.model.bean.NaListBean;
import com.welbelia.fun.l_register_activity.register.model.bean.NaRegisterQuestionSecondItemBean;
import com.welbelia.fun.l_register_activity.register.model.bean.NaRegisterUserInfoListBean;
import com.welbelia.fun.l_register_activity.register.model.bean.SubmitApplyFormSuccBean;
import com.welbelia.fun.l_register_activity.register.presenter.NaActivityRegisterUserInfoPresenter;
import com.welbelia.fun.l_register_activity.register.view.base.NaBaseFragment;
import com.welbelia.fun.l_register_activity.register.view.base.NaFragmentBuilder;
import com.welbelia.fun.l_register_activity.register.view.inter.NaActivityRegisterUserInfoView;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.view.EditTextByBytes;
import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**用户信息列表fragment
 */
public class NaActivityRegisterUserInfoFragment extends NaBaseFragment<NaActivityRegisterUserInfoView, NaActivityRegisterUserInfoPresenter> implements NaActivityRegisterUserInfoView {
    /**
     * Returned by Builder.getPageTag to identify this page.
     */
    public static final String PAGE_TAG = NaActivityRegisterUserInfoFragment.class.getSimpleName();

    RecyclerView mListRv;

    ViewAnimator mViewAnimator;
    TextView mEmptyTv;
    TextView mFailTv;

    Button mNextBtn;

    /**
     * Bundle key written by Builder.create and read by initArgs; the value stored under it is the
     * whole NaListBean.
     */
    private static final String EXTRA_NOTICE_ID = "EXTRA_NOTICE_ID";

    /**
     * Activity whose form is shown. It supplies the payment flag, activity id, capacity and
     * per-account limit used throughout, and must be non-null once onAttach has run.
     */
    private NaListBean mNaListBean;
    /**
     * Supplies the user token for every request. It stays null if the module lookup throws, and
     * then no field list is requested.
     */
    private UserInterface mUserLoginBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must contain every view id looked up in findViews.
        return inflater.inflate(R.layout.na_activity_register_user_info_list_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing starts here and ends in onPause under the same page name, so the two strings
        // must stay identical.
        MobclickAgent.onPageStart("EasyActivity报名人信息填写页");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EasyActivity报名人信息填写页");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    @NonNull
    public NaActivityRegisterUserInfoPresenter createPresenter() {
        return new NaActivityRegisterUserInfoPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments are read at attach time so that mNaListBean and mUserLoginBean are set before
        // onViewCreated requests the field list.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {
        // getArguments is non-null only if the fragment was built through Builder.create or given
        // equivalent arguments some other way.
        mNaListBean = (NaListBean) getArguments().getSerializable(EXTRA_NOTICE_ID);
        try {
            mUserLoginBean = ActivityRegisterModule.getInstance().getUserLoginBean();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before the request, because the presenter's callbacks switch
        // mViewAnimator and fill mListRv.
        uiAction();
        getUserInfoPropertyList();
    }

    @Override
    public boolean onBackPressed() {
        // Without payment, leaving the page clears the whole registration cache and returns false
        // instead of deferring to the base class. With payment the base class decides, and the
        // cached answers are left in place.
        if (false == mNaListBean.isNeedpayment()) {
            NaDataManager.sNaActivityRegisterDataModel.destroyAllCache();
            return false;
        } else {
            return super.onBackPressed();
        }
    }

    private void getUserInfoPropertyList() {
        if (null != mUserLoginBean) {
            // Built the same way as in reloadUserInfoPropertyList; the two differ only in which
            // presenter method receives the argument.
            NaServerInterface.GetTemplatePropertyArg lArg = new NaServerInterface.GetTemplatePropertyArg(mUserLoginBean.getUserToken(), mNaListBean.getEasyActivityId(), "0");
            presenter.getUserInfoPropertyList(mUserLoginBean.getUserToken(), lArg);
        }
    }

    /**
     * Bound to both the empty and the fail text views, so a tap on either retries the load through
     * the presenter's reload path.
     */
    private void reloadUserInfoPropertyList() {
        if (null != mUserLoginBean) {
            NaServerInterface.GetTemplatePropertyArg lArg = new NaServerInterface.GetTemplatePropertyArg(mUserLoginBean.getUserToken(), mNaListBean.getEasyActivityId(), "0");
            presenter.reloadUserInfoPropertyList(mUserLoginBean.getUserToken(), lArg);
        }
    }

    void uiAction() {
        // getView is non-null here because uiAction is called only from onViewCreated, after the
        // view exists.
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        mListRv = (RecyclerView) view.findViewById(R.id.list_rv_na_activity_register_user_info_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_na_activity_register_user_info_list);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_na_activity_register_user_info_list);
        mFailTv = (TextView) view.findViewById(R.id.failTv_na_activity_register_user_info_list);
        mNextBtn = (Button) view.findViewById(R.id.na_activity_register_user_info_list_next_btn);
    }


    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mToolBarManager
                .init()
                .setTitle(getString(R.string.na_activity_register_user_info_title));
    }

    private void setOnInteractListener() {
        // Either empty-state view retries the same request.
        mEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadUserInfoPropertyList();
            }
        });
        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadUserInfoPropertyList();
            }
        });

    }

    @Override
    public void showRegisterUserInfoListUi() {
        // Child 0 holds the list. The loading, empty and fail methods below show children 1, 2 and
        // 3.
        mViewAnimator.setDisplayedChild(0);
        mListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // This list is changed in place below. The adapter's getItemCount and getItemViewType call
        // presenter.getNaRegisterUserInfoListBeen again instead of using this local reference.
        ArrayList<NaRegisterUserInfoListBean> lNaRegisterUserInfoListBeen = presenter.getNaRegisterUserInfoListBeen();

        // If the server returns no fields, nothing is bound: no adapter is set and the button gets
        // no click handler.
        if (lNaRegisterUserInfoListBeen.size() > 0) {
            //报名/问卷调查
            final boolean lNeedPayment = mNaListBean.isNeedpayment();
            if (lNeedPayment) {
                mNextBtn.setText(R.string.util_text_next);
            } else {
                mNextBtn.setText(R.string.util_text_Submit);
            }

            // The added row has template property id 0, type "Number" and is required. Its answer
            // is therefore saved under key 0, counted by getNecessaryInfoNeeded and parsed by
            // checkApplyNumValid.
            if (lNeedPayment == false) {
                //手动添加报名人数信息条目
                NaRegisterUserInfoListBean lFirstElement = new NaRegisterUserInfoListBean();
                lFirstElement.setTemplatePropertyId(0);
                lFirstElement.setPropertyName(getString(R.string.na_activity_register_user_info_apply_num_title));
                lFirstElement.setPropertyType("Number");
                lFirstElement.setRequiredNeed(true);
                // Inserted at position 0 so the applicant count is the first field. With payment
                // the row is absent, and checkApplyNumValid returns -1, a value that branch never
                // reads.
                lNaRegisterUserInfoListBeen.add(0, lFirstElement);
            }


            NaRegisterUserInfoListAdapter lNaRegisterUserInfoListAdapter = new NaRegisterUserInfoListAdapter(lNaRegisterUserInfoListBeen);
            mListRv.setAdapter(lNaRegisterUserInfoListAdapter);
            // throttleFirst passes the first tap and drops further taps for one second, so a quick
            // double tap does not run clickSubmitOrNextBtn twice.
            RxView.clicks(mNextBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    clickSubmitOrNextBtn(lNeedPayment);

                }
            });
        }
    }

    /**
     * Checks run in order: applicant count present, count above zero, remaining activity capacity,
     * per-account limit, then every required field answered. The first check that fails shows a
     * toast and returns. The count checks apply only when no payment is needed.
     */
    public void clickSubmitOrNextBtn(boolean needPayment) {


        /* 获取 SubmitPropertyContentArg 填写完成后的参数 */
        NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().saveSubmitPropertyContentUserInfoArg();
        // Read right after saveSubmitPropertyContentUserInfoArg on the same cache, which is the
        // call every save and remove path makes after changing the user info map.
        ArrayList<NaServerInterface.SubmitPropertyContentUserInfoArg> lUserInfoList = NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().getSubmitPropertyContentArg().getResultData();

        ArrayList<NaRegisterUserInfoListBean> lNaRegisterUserInfoListBeen = presenter.getNaRegisterUserInfoListBeen();
        // Counts required rows. Without payment this includes the inserted applicant-count row.
        int lNecessaryInfoNeeded = getNecessaryInfoNeeded(lNaRegisterUserInfoListBeen);


        /* 检查必填信息是否填写完整 */
        int lNecessaryInfoFilled = getNecessaryInfoFilled(lNaRegisterUserInfoListBeen, lUserInfoList);
        // -1 when no applicant count is saved, otherwise the parsed count.
        int lApplyNumValue = checkApplyNumValid(lUserInfoList);


        if (needPayment == false) {
            //如果是报名

            if (lApplyNumValue == -1) {
                Toast.Short(getActivity(), getString(R.string.na_activity_register_user_info_please_input_apply_num_toast));
                return;
            }

            if (lApplyNumValue == 0) {
                Toast.Short(getActivity(), getString(R.string.na_apply_register_user_info_apply_num_must_bigger_than_zero));
                return;
            }

            int lLimitNumType = mNaListBean.getLimitNumType();
            int lCapacity = mNaListBean.getCapacity();//总容量
            int lAlreadyJoinNum = mNaListBean.getAlreadyJoinNum();//活动已报名人数
            // Example: a capacity of 50 with 48 already joined leaves 2. An applicant count of 3
            // gives 2 - 3 < 0, so the toast below formats "2" into its message.
            int lLeftCnt = lCapacity - lAlreadyJoinNum;//剩余容量
            // A full or overbooked activity stops here before the requested count is compared.
            if (lLeftCnt <= 0) {
                //name num left below zero
                Toast.Short(getActivity(), getString(R.string.na_activity_register_limit_full_toast));
                return;
            }
            if (lLeftCnt - lApplyNumValue < 0) {
                //剩余容量 小于 报名容量
                String lLeftCntPrefix = getString(R.string.na_activity_register_limit_left_cnt_toast);
                String lLeftCntStr = String.format(lLeftCntPrefix, String.valueOf(lLeftCnt));
                Toast.Short(getActivity(), lLeftCntStr);
                return;
            }


            // Only LIMIT_NUM_TYPE_2_ACCOUNT applies the per-account check; every other limit type
            // skips it.
            if (NaListBean.LIMIT_NUM_TYPE_2_ACCOUNT == lLimitNumType) {
                //表示有限制
                int lLimitNum = mNaListBean.getLimitNum();//限制每人最多能报名的数量
                int lCurrentUserAlreadyBuy = mNaListBean.getCurrentUserAlreadyBuy();//当前用户已经购买的次数
                // Example: a limit of 5 with 4 already bought leaves 1. Applying for 2 fails with
                // 1 shown in the toast; applying for 1 passes.
                int lCurrentUserLeftCnt = lLimitNum - lCurrentUserAlreadyBuy;//当前用户剩余可购买的数量
                if (lCurrentUserLeftCnt <= 0) {
                    Toast.Short(getActivity(), getString(R.string.na_activity_register_limit_current_user_up_to_limit));
                    return;
                }
                if (lCurrentUserLeftCnt - lApplyNumValue < 0) {
                    String lCurrentUserLeftCntPrefix = getString(R.string.na_activity_register_limit_current_user_left_cnt_toast);

                    String lCurrentUserLeftCntStr = String.format(lCurrentUserLeftCntPrefix, String.valueOf(lCurrentUserLeftCnt));
                    Toast.Short(getActivity(), lCurrentUserLeftCntStr);
                    return;
                }
            }
        }


        // Equal counts mean each required row has a saved entry with its template property id.
        // With 3 required rows and 2 answered, 3 != 2 and the toast appears even though the count
        // checks passed.
        if (lNecessaryInfoNeeded != lNecessaryInfoFilled) {
            //判断必填信息 是否填写完整
            Toast.Short(getActivity(), getString(R.string.na_activity_register_user_info_toast_please_complete_user_info));
        } else if (needPayment) {
            // With payment nothing is submitted here; the cached answers are left for the fee
            // confirmation page.
            startNaActivityApplyFeeConfirmFragmentPage(getActivity(), this, mNaListBean);
        } else {
            /* 网络请求数据 */
            NaServerInterface.SubmitPropertyContentArg lArg = NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().getSubmitPropertyContentArg();
            // This is the same result list that the validation above read from the cache.
            ArrayList<NaServerInterface.SubmitPropertyContentUserInfoArg> lResultData = lArg.getResultData();

            int lSubmitUserInfoListSize = lResultData.size();

            if (lSubmitUserInfoListSize > 0) {
                for (int i = 0; i < lSubmitUserInfoListSize; i++) {
                    NaServerInterface.SubmitPropertyContentUserInfoArg lSubmitPropertyContentUserInfoArg = lResultData.get(i);

                    // The applicant-count entry is dropped because the count is sent through
                    // setNum instead. Only the first id-0 entry is removed, and the break ends the
                    // index loop right after the removal, so no shifted element is skipped.
                    if (lSubmitPropertyContentUserInfoArg.getTemplatePropertyId() == 0) {
                        lResultData.remove(i);
                        break;
                    }
                }
            }

            // mUserLoginBean is non-null here, because without a user the field list was never
            // requested and the button was never bound.
            lArg.setUserToken(mUserLoginBean.getUserToken());
            lArg.setEasyActivityId(mNaListBean.getEasyActivityId());
            // Ticket id 0 and a zero price, total and online payment are sent, since this branch
            // runs only when the activity needs no payment.
            lArg.setTicketId(0);
            lArg.setNum(lApplyNumValue);
            lArg.setPrice(new BigDecimal("0"));

            // The remaining answers travel as one JSON string of the entry objects as Gson
            // serializes them.
            String lPropertyContentJsonStr = new Gson().toJson(lResultData);

            lArg.setPropertyContentJsonStr(lPropertyContentJsonStr);


            lArg.setToTalPayment(new BigDecimal("0"));
            lArg.setOnlinePayment(new BigDecimal("0"));

            // Success arrives through showSubmitPropertyContentSuccUi; the fail, empty and loading
            // callbacks do nothing on this page.
            presenter.getNaActivitySubmitPropertyContentPresenter().submitPropertyContent(lArg);
        }
    }

    /**
     * Finds the entry with template property id 0, the applicant-count row, and parses its content
     * with Integer.valueOf. An empty field has no entry because its watcher removes it, so the
     * result is -1. Example: content "3" gives 3, and "0" gives 0, which triggers the
     * greater-than-zero toast.
     */
    private int checkApplyNumValid(ArrayList<NaServerInterface.SubmitPropertyContentUserInfoArg> userInfoList) {

        for (NaServerInterface.SubmitPropertyContentUserInfoArg lSubmitPropertyContentUserInfoArg : userInfoList) {
            if (0 == lSubmitPropertyContentUserInfoArg.getTemplatePropertyId()) {
                String lApplyNum = lSubmitPropertyContentUserInfoArg.getContent();
                return Integer.valueOf(lApplyNum);
            }
        }
        return -1;
    }

    /**
     * Counts the form rows flagged required, not the answers; the applicant-count row is included
     * when present.
     */
    private int getNecessaryInfoNeeded(ArrayList<NaRegisterUserInfoListBean> naRegisterUserInfoListBeen) {
        int lNecessaryInfoNeededCnt = 0;
        for (NaRegisterUserInfoListBean lNaRegisterUserInfoListBean : naRegisterUserInfoListBeen) {
            if (lNaRegisterUserInfoListBean.isRequiredNeed()) {
                lNecessaryInfoNeededCnt++;//需要填写的必填信息
            }
        }
        return lNecessaryInfoNeededCnt;
    }

    /**
     * For each required row, adds one for every saved entry with the same template property id.
     * The result equals the number of answered required rows when each id occurs once in the saved
     * list.
     */
    private int getNecessaryInfoFilled(ArrayList<NaRegisterUserInfoListBean> naRegisterUserInfoListBeen, ArrayList<NaServerInterface.SubmitPropertyContentUserInfoArg> userInfoList) {
        int lNecessaryInfoFilledCnt = 0;
        for (NaRegisterUserInfoListBean lNaRegisterUserInfoListBean : naRegisterUserInfoListBeen) {

            for (NaServerInterface.SubmitPropertyContentUserInfoArg lSubmitPropertyContentUserInfoArg : userInfoList) {
                final boolean lFirstRequiredNeed = lNaRegisterUserInfoListBean.isRequiredNeed();
                long lSavedTemplatePropertyId = lSubmitPropertyContentUserInfoArg.getTemplatePropertyId();
                long lNecessaryTemplatePropertyId = lNaRegisterUserInfoListBean.getTemplatePropertyId();
                if (lNecessaryTemplatePropertyId == lSavedTemplatePropertyId && lFirstRequiredNeed) {
                    lNecessaryInfoFilledCnt++;
                    //填写的必填信息条数
                }
            }
        }
        return lNecessaryInfoFilledCnt;
    }

    @Override
    public void showLoadingRegisterUserInfoListUi() {
        // Shows child 1, the loading view, while the presenter requests the field list.
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyRegisterUserInfoListUi() {
        // Child 2 is the empty view; a tap on its text retries the load.
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailRegisterUserInfoListUi() {
        // Child 3 is the fail view; a tap on its text also retries the load.
        mViewAnimator.setDisplayedChild(3);
    }

    /**
     * Tells whether a multi-line EditText has text to scroll, using the laid-out text height minus
     * the height inside the compound padding. getLayout must already be non-null, so this is only
     * meaningful after the view has been laid out.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // A difference of 0 means the text exactly fills the box, so nothing can scroll.
        if (scrollDifference == 0) {
            return false;
        }

        // Example: 300 px of text in a 200 px box gives 100, so the result is true at scrollY 0 (0
        // < 99) and at scrollY 99 (99 > 0). Text shorter than the box gives a negative difference
        // and false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }


    /**
     * Adapter for the outer list. A row's questionnaire type is its view type: text area, radio
     * and checkbox get their own holders, and any other value gets a single-line input row.
     */
    public class NaRegisterUserInfoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The list handed over by showRegisterUserInfoListUi. onBindViewHolder reads rows from it,
         * while the count and the view type come from the presenter.
         */
        ArrayList<NaRegisterUserInfoListBean> mNaRegisterUserInfoListBeen;

        public NaRegisterUserInfoListAdapter(ArrayList<NaRegisterUserInfoListBean> naRegisterUserInfoListBeen) {
            mNaRegisterUserInfoListBeen = naRegisterUserInfoListBeen;
        }

        /**
         * Holder for the default input row. mContentWatcher remembers the watcher attached on the
         * last bind so it can be detached when the holder is reused for another row.
         */
        public class NaRegisterUserInfoListVh extends RecyclerView.ViewHolder {
            EditText mInputItemEt;
            TextInputLayout mTextInputLayout;
            ImageView mIsNessaryImg;
            TextWatcher mContentWatcher;

            public NaRegisterUserInfoListVh(View itemView) {
                super(itemView);
                mInputItemEt = (EditText) itemView.findViewById(R.id.na_activity_register_user_info_list_item_content_et);
                mTextInputLayout = (TextInputLayout) itemView.findViewById(R.id.na_activity_register_user_info_list_item_content_et_til);
                mIsNessaryImg = (ImageView) itemView.findViewById(R.id.na_activity_register_user_info_list_item_necessary_img);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            View lView = null;
            switch (viewType) {
                case NaRegisterUserInfoListBean.QUESTIONNAIRE_TYPE_4_TEXTAREA:
                    lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.na_activity_register_questionnaire_advice_input_item, parent, false);
                    holder = new NaQuestionnaireAdviceVh(lView);
                    break;
                case NaRegisterUserInfoListBean.QUESTIONNAIRE_TYPE_5_RADIO:
                    lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.na_activity_register_questionnaire_single_select_item, parent, false);
                    holder = new NaQuestionnaireSingleSelectVh(lView);
                    break;
                case NaRegisterUserInfoListBean.QUESTIONNAIRE_TYPE_6_CHECKBOX:
                    lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.na_activity_register_questionnaire_multi_select_item, parent, false);
                    holder = new NaQuestionnaireMultiSelectVh(lView);
                    break;
                // Any type other than 4_TEXTAREA, 5_RADIO and 6_CHECKBOX uses this layout,
                // including the inserted applicant-count row.
                default:
                    lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.na_activity_register_user_info_list_item, parent, false);
                    holder = new NaRegisterUserInfoListVh(lView);
                    break;
            }

            return holder;
        }

        /**
         * Holder for free-text answers. EditTextByBytes caps input by byte count and reports that
         * count to its listener.
         */
        public class NaQuestionnaireAdviceVh extends RecyclerView.ViewHolder {
            TextView mTitleAdviceTv;
            TextView mLimitCntTv;
            ImageView mNecessaryImg;
            EditTextByBytes mAdviceContentEt;
            TextWatcher mContentWatcher;

            public NaQuestionnaireAdviceVh(View itemView) {
                super(itemView);
                mTitleAdviceTv = (TextView) itemView.findViewById(R.id.naar_questionnairy_advice_title_tv);
                mLimitCntTv = (TextView) itemView.findViewById(R.id.naar_questionnairy_advice_cnt_limit_tv);
                mNecessaryImg = (ImageView) itemView.findViewById(R.id.naar_questionnairy_advice_necessary_img);
                mAdviceContentEt = (EditTextByBytes) itemView.findViewById(R.id.naar_questionnairy_advice_content_et);
            }
        }

        /**
         * Holder for a single-choice question; its nested RecyclerView lists the options.
         */
        public class NaQuestionnaireSingleSelectVh extends RecyclerView.ViewHolder {
            TextView mTitleSingleTv;
            ImageView mNecessaryImg;
            RecyclerView mItemSingleRv;

            public NaQuestionnaireSingleSelectVh(View itemView) {
                super(itemView);
                mTitleSingleTv = (TextView) itemView.findViewById(R.id.naar_questionnairy_single_select_title_tv);
                mNecessaryImg = (ImageView) itemView.findViewById(R.id.naar_questionnairy_single_select_item_necessary_img);
                mItemSingleRv = (RecyclerView) itemView.findViewById(R.id.naar_questionnairy_single_select_cb_rv);
            }
        }

        /**
         * Holder for a multi-choice question; its nested RecyclerView lists the options with
         * independent checkboxes.
         */
        public class NaQuestionnaireMultiSelectVh extends RecyclerView.ViewHolder {
            TextView mTitleMultiTv;
            RecyclerView mItemMultiRv;
            ImageView mNecessaryImg;

            public NaQuestionnaireMultiSelectVh(View itemView) {
                super(itemView);
                mTitleMultiTv = (TextView) itemView.findViewById(R.id.naar_questionnairy_multi_select_title_tv);
                mItemMultiRv = (RecyclerView) itemView.findViewById(R.id.naar_questionnairy_multi_select_cb_rv);
                mNecessaryImg = (ImageView) itemView.findViewById(R.id.naar_questionnairy_multi_select_item_necessary_img);
            }
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int lItemViewType = getItemViewType(position);


            // Guards against a position beyond this adapter's own list, since the item count is
            // taken from the presenter's list.
            if (mNaRegisterUserInfoListBeen.size() > position) {
                final NaRegisterUserInfoListBean lNaRegisterUserInfoListBean = mNaRegisterUserInfoListBeen.get(position);

                switch (lItemViewType) {
                    case NaRegisterUserInfoListBean.QUESTIONNAIRE_TYPE_4_TEXTAREA://填空
                        final NaQuestionnaireAdviceVh lNaQuestionnaireAdviceVh = (NaQuestionnaireAdviceVh) holder;

                        lNaQuestionnaireAdviceVh.mTitleAdviceTv.setText(lNaRegisterUserInfoListBean.getPropertyName());
                        final String lLimitCntFormat = getActivity().getResources().getString(R.string.naar_questionnairy_advice_limit_cnt_str);
                        final int lLimitedLength = lNaRegisterUserInfoListBean.getLimitedLength();
                        // The counter starts at 0 out of the row's limit before any input arrives.
                        String lLimitCntStr = String.format(lLimitCntFormat, 0, lLimitedLength);
                        lNaQuestionnaireAdviceVh.mLimitCntTv.setText(lLimitCntStr);

                        // The byte limit is twice the character limit, and the counter halves the
                        // byte count. Example: a limit of 100 allows 200 bytes, and 37 bytes typed
                        // shows 18 because of integer division.
                        lNaQuestionnaireAdviceVh.mAdviceContentEt.setBytesLimit(lLimitedLength * 2);

                        ArrayList<NaServerInterface.SubmitPropertyContentUserInfoArg> lUserInfoListAdvice =
                                NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().getSubmitPropertyContentArg().getResultData();

                        lNaQuestionnaireAdviceVh.mNecessaryImg.setVisibility(lNaRegisterUserInfoListBean.isRequiredNeed() ? View.VISIBLE : View.INVISIBLE);

                        lNaQuestionnaireAdviceVh.mAdviceContentEt.setListener(new EditTextByBytes.Listener() {
                            @Override
                            public void onTextChange(int inputedBytesLen) {
                                String lLimitCntStr = String.format(lLimitCntFormat, (inputedBytesLen / 2), lLimitedLength);
                                lNaQuestionnaireAdviceVh.mLimitCntTv.setText(lLimitCntStr);
                            }
                        });
                        // The previous bind's watcher is removed first. Otherwise a reused holder
                        // would keep saving its text under the earlier row's template property id.
                        lNaQuestionnaireAdviceVh.mAdviceContentEt.removeTextChangedListener(lNaQuestionnaireAdviceVh.mContentWatcher);
                        lNaQuestionnaireAdviceVh.mAdviceContentEt.addTextChangedListener(lNaQuestionnaireAdviceVh.mContentWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                //保存填写信息到网络请求参数中
                                final String lItemText = lNaQuestionnaireAdviceVh.mAdviceContentEt.getText().toString().trim();
                                // Non-blank text after trimming is saved under this row's id.
                                // Clearing the field removes the entry, so a required row counts
                                // as unfilled again.
                                long lTemplatePropertyId = lNaRegisterUserInfoListBean.getTemplatePropertyId();
                                if (false == TextUtils.isEmpty(lItemText)) {
                                    saveSelectedPropertyContent(lTemplatePropertyId, lItemText);
                                } else {
                                    removeSelectedPropertyContent(lTemplatePropertyId);
                                }
                            }
                        });
                        // While the text can scroll, the parent is asked not to intercept touches
                        // so a drag scrolls the text, and the request is released on ACTION_UP.
                        // Returning false keeps the EditText's own touch handling.
                        lNaQuestionnaireAdviceVh.mAdviceContentEt.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (canVerticalScroll(lNaQuestionnaireAdviceVh.mAdviceContentEt)) {
                                    v.getParent().requestDisallowInterceptTouchEvent(true);
                                    if (event.getAction() == MotionEvent.ACTION_UP) {
                                        v.getParent().requestDisallowInterceptTouchEvent(false);
                                    }
                                }
                                return false;
                            }
                        });


                        // The watcher is already attached, so this setText and the one in the loop
                        // below run afterTextChanged, which saves non-empty text or removes the
                        // entry for this id.
                        lNaQuestionnaireAdviceVh.mAdviceContentEt.setText(lNaRegisterUserInfoListBean.getContent());


                        // A cached answer with this row's id overrides the bean's content, so text
                        // typed before the row scrolled away comes back on rebind.
                        for (NaServerInterface.SubmitPropertyContentUserInfoArg lSubmitPropertyContentUserInfoArg : lUserInfoListAdvice) {
                            if (lSubmitPropertyContentUserInfoArg.getTemplatePropertyId() == lNaRegisterUserInfoListBean.getTemplatePropertyId()) {
                                String lContent = lSubmitPropertyContentUserInfoArg.getContent();
                                lNaQuestionnaireAdviceVh.mAdviceContentEt.setText(lContent);
                            }
                        }
                        break;
                    case NaRegisterUserInfoListBean.QUESTIONNAIRE_TYPE_5_RADIO://单选

                        NaQuestionnaireSingleSelectVh lNaQuestionnaireSingleSelectVh = (NaQuestionnaireSingleSelectVh) holder;
                        lNaQuestionnaireSingleSelectVh.mNecessaryImg.setVisibility(lNaRegisterUserInfoListBean.isRequiredNeed() ? View.VISIBLE : View.INVISIBLE);


                        lNaQuestionnaireSingleSelectVh.mTitleSingleTv.setText(lNaRegisterUserInfoListBean.getPropertyName());

                        // A selected option's getContent holds that option's name, so the
                        // selection survives rebinding through the beans themselves.
                        final ArrayList<NaRegisterQuestionSecondItemBean> lSingleItemList = lNaRegisterUserInfoListBean.getItemList();

                        lNaQuestionnaireSingleSelectVh.mItemSingleRv.setLayoutManager(new LinearLayoutManager(getContext()));
                        lNaQuestionnaireSingleSelectVh.mItemSingleRv.setNestedScrollingEnabled(false);
                        // A new nested adapter is made on every bind; its mSelectedPosition is
                        // rebuilt from the option beans as they bind.
                        NaarSingleSelecteListAdapter lNaarSingleSelecteListAdapter = new NaarSingleSelecteListAdapter(lSingleItemList);

                        //创建回调接口
                        if (lNaRegisterUserInfoListBean.isRequiredNeed()) {
                            // Only required questions get a listener. On each selection it saves
                            // an entry under the question's own id with the question name as
                            // content, which getNecessaryInfoFilled matches. The nested adapter
                            // separately saves the option under the option's id.
                            lNaarSingleSelecteListAdapter.setOnSingleSelecteListener(new OnSingleSelecteListener() {
                                @Override
                                public void onSingleSelect() {
                                    saveSelectedPropertyContent(lNaRegisterUserInfoListBean.getTemplatePropertyId(), lNaRegisterUserInfoListBean.getPropertyName());
                                }
                            });
                        }


                        lNaQuestionnaireSingleSelectVh.mItemSingleRv.setAdapter(lNaarSingleSelecteListAdapter);
                        break;
                    case NaRegisterUserInfoListBean.QUESTIONNAIRE_TYPE_6_CHECKBOX://多选

                        final NaQuestionnaireMultiSelectVh lNaQuestionnaireMultiSelectVh = (NaQuestionnaireMultiSelectVh) holder;

                        lNaQuestionnaireMultiSelectVh.mNecessaryImg.setVisibility(lNaRegisterUserInfoListBean.isRequiredNeed() ? View.VISIBLE : View.INVISIBLE);
                        lNaQuestionnaireMultiSelectVh.mTitleMultiTv.setText(lNaRegisterUserInfoListBean.getPropertyName());

                        final ArrayList<NaRegisterQuestionSecondItemBean> lMultiItemList = lNaRegisterUserInfoListBean.getItemList();
                        lNaQuestionnaireMultiSelectVh.mItemMultiRv.setLayoutManager(new LinearLayoutManager(getContext()));
                        lNaQuestionnaireMultiSelectVh.mItemMultiRv.setNestedScrollingEnabled(false);
                        NaarMultiSelecteListAdapter lNaarMultiSelecteListAdapter = new NaarMultiSelecteListAdapter(lMultiItemList);

                        //创建回调接口
                        if (lNaRegisterUserInfoListBean.isRequiredNeed()) {
                            // For required questions, an entry under the question's id is saved
                            // while at least one option is checked and removed once the last
                            // option is unchecked.
                            lNaarMultiSelecteListAdapter.setOnMultiSelecteListener(new OnMultiSelecteListener() {
                                @Override
                                public void onMultiSelect() {
                                    saveSelectedPropertyContent(lNaRegisterUserInfoListBean.getTemplatePropertyId(), lNaRegisterUserInfoListBean.getPropertyName());
                                }

                                @Override
                                public void onMutliUnSelect() {
                                    removeSelectedPropertyContent(lNaRegisterUserInfoListBean.getTemplatePropertyId());
                                }
                            });
                        }


                        lNaQuestionnaireMultiSelectVh.mItemMultiRv.setAdapter(lNaarMultiSelecteListAdapter);
                        break;
                    default:
                        final NaRegisterUserInfoListVh lHolder = (NaRegisterUserInfoListVh) holder;
                        lNaRegisterUserInfoListBean.getImageUrl();

                        // Maps the server property type to a keyboard. "Number", "Email", "Text"
                        // and "Telphone" are compared exactly and case-sensitively; any other
                        // value leaves the input type as it was.
                        if (lNaRegisterUserInfoListBean.getPropertyType().equals("Number")) {
                            //如果是数字
                            lHolder.mInputItemEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                        }

                        if (lNaRegisterUserInfoListBean.getPropertyType().equals("Email")) {
                            //如果是邮箱
                            lHolder.mInputItemEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        }

                        if (lNaRegisterUserInfoListBean.getPropertyType().equals("Text")) {
                            //如果是文本
                            lHolder.mInputItemEt.setInputType(InputType.TYPE_CLASS_TEXT);
                        }

                        if (lNaRegisterUserInfoListBean.getPropertyType().equals("Telphone")) {
                            //如果是手机号
                            lHolder.mInputItemEt.setInputType(InputType.TYPE_CLASS_PHONE);
                        }

                        ArrayList<NaServerInterface.SubmitPropertyContentUserInfoArg> lUserInfoList = NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().getSubmitPropertyContentArg().getResultData();

                        lHolder.mTextInputLayout.setHint(lNaRegisterUserInfoListBean.getPropertyName());
                        lHolder.mIsNessaryImg.setVisibility(lNaRegisterUserInfoListBean.isRequiredNeed() ? View.VISIBLE : View.INVISIBLE);
                        // Detached for the same reason as in the text-area row: a recycled holder
                        // must not write into the previous row's id.
                        lHolder.mInputItemEt.removeTextChangedListener(lHolder.mContentWatcher);
                        lHolder.mInputItemEt.addTextChangedListener(lHolder.mContentWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                //保存填写信息到网络请求参数中
                                final String lItemText = lHolder.mInputItemEt.getText().toString().trim();
                                // Same save-or-remove rule as the text-area row, keyed by this
                                // row's id; for the applicant-count row the key is 0.
                                long lTemplatePropertyId = lNaRegisterUserInfoListBean.getTemplatePropertyId();

                                if (false == TextUtils.isEmpty(lItemText)) {
                                    saveSelectedPropertyContent(lTemplatePropertyId, lItemText);
                                } else {
                                    removeSelectedPropertyContent(lTemplatePropertyId);
                                }
                            }
                        });

                        String lContent = lNaRegisterUserInfoListBean.getContent();
                        // The bean's own content is applied only when SysRes.isNotNAstring returns
                        // true for it; the text-area row sets it without this check.
                        if (SysRes.isNotNAstring(lContent)) {
                            lHolder.mInputItemEt.setText(lContent);
                        }

                        // As in the text-area row, a cached answer for this id wins and is saved
                        // again through the attached watcher.
                        for (NaServerInterface.SubmitPropertyContentUserInfoArg lSubmitPropertyContentUserInfoArg : lUserInfoList) {
                            if (lSubmitPropertyContentUserInfoArg.getTemplatePropertyId() == lNaRegisterUserInfoListBean.getTemplatePropertyId()) {
                                lContent = lSubmitPropertyContentUserInfoArg.getContent();
                                lHolder.mInputItemEt.setText(lContent);
                            }
                        }
                        break;
                }
            }
        }

        @Override
        public int getItemCount() {
            // Counted from the presenter's list, the same source getItemViewType uses.
            return presenter.getNaRegisterUserInfoListBeen().size();
        }

        @Override
        public int getItemViewType(int position) {
            NaRegisterUserInfoListBean lNaRegisterUserInfoListBean = presenter.getNaRegisterUserInfoListBeen().get(position);
            // The questionnaire type doubles as the view type that onCreateViewHolder switches on.
            return lNaRegisterUserInfoListBean.getQuestionnaireType();
        }
    }

    /**
     * Adapter for one single-choice question's options. A selected option stores its own name as
     * content, and mSelectedPosition tracks the selected index so a new tap can clear the old one.
     */
    public class NaarSingleSelecteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        ArrayList<NaRegisterQuestionSecondItemBean> mListBeans;

        /**
         * -1 means nothing is selected yet. It is set while binding when a bean's content equals
         * its name, and on each tap.
         */
        private int mSelectedPosition = -1;//最近一次选中的位置

        OnSingleSelecteListener mOnSingleSelecteListener;

        public NaarSingleSelecteListAdapter(ArrayList<NaRegisterQuestionSecondItemBean> listBeans) {
            mListBeans = listBeans;
        }

        public void setOnSingleSelecteListener(OnSingleSelecteListener onSingleSelecteListener) {
            mOnSingleSelecteListener = onSingleSelecteListener;
        }

        public class NaarSingleSelecteListVh extends RecyclerView.ViewHolder {
            CheckBox mCheckBox;
            TextView mContentTv;

            public NaarSingleSelecteListVh(View itemView) {
                super(itemView);
                mCheckBox = (CheckBox) itemView.findViewById(R.id.naar_questionnairy_select_checkbox_item);
                mContentTv = (TextView) itemView.findViewById(R.id.naar_questionnairy_select_content_tv_item);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View lView = null;
            lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.na_activity_register_questionnaire_single_select_checkbox_item, parent, false);
            return new NaarSingleSelecteListVh(lView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final NaarSingleSelecteListVh lHolder = (NaarSingleSelecteListVh) holder;

            final NaRegisterQuestionSecondItemBean lNaRegisterQuestionSecondItemBean = mListBeans.get(position);
            final String lPropertyName = lNaRegisterQuestionSecondItemBean.getPropertyName();
            lHolder.mContentTv.setText(lPropertyName);

            final String lContent = lNaRegisterQuestionSecondItemBean.getContent();//读取缓存中的内容
            //读取缓存中的选项
            boolean lSelected = lPropertyName.equals(lContent);
            // An option shows as checked exactly when its content equals its name, the value the
            // click handler writes.
            lHolder.mCheckBox.setChecked(lSelected);
            if (lSelected) {
                mSelectedPosition = position;
            }

            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // First selection: marks the tapped option, redraws it, saves it under the
                    // option's template property id and then notifies the listener.
                    if (mSelectedPosition == -1) {
                        //如果最后一次选中的position为-1，表示第一次选中
                        mSelectedPosition = position;
                        //将选中的内容填充到NaRegisterQuestionSecondItemBean中
                        NaRegisterQuestionSecondItemBean lSelectedItemBean = mListBeans.get(mSelectedPosition);
                        lSelectedItemBean.setContent(lSelectedItemBean.getPropertyName());
                        notifyItemChanged(mSelectedPosition);//添加选中

                        long lTemplatePropertyId = lSelectedItemBean.getTemplatePropertyId();
                        String lItemText = lSelectedItemBean.getContent();
                        saveSelectedPropertyContent(lTemplatePropertyId, lItemText);
                        if (null != mOnSingleSelecteListener) {
                            mOnSingleSelecteListener.onSingleSelect();
                        }
                    } else {
                        // Tapping a different option clears the old option's content, redraws it
                        // and removes its entry, then selects and saves the tapped one. Example:
                        // with position 0 selected, a tap on position 2 empties 0 and sets
                        // mSelectedPosition to 2. Tapping the selected option again changes
                        // nothing but still notifies.
                        if (mSelectedPosition != position) {
                            //从非第一次点击,且不是当前选中的条目，将原来选中的条目上的选中样式去掉， 同时将当前点击的条目设置为选中
                            NaRegisterQuestionSecondItemBean lPreviousSelectedItemBean = mListBeans.get(mSelectedPosition);
                            lPreviousSelectedItemBean.setContent(null);
                            notifyItemChanged(mSelectedPosition);//去除选中
                            removeSelectedPropertyContent(lPreviousSelectedItemBean.getTemplatePropertyId());

                            mSelectedPosition = position;
                            NaRegisterQuestionSecondItemBean lSelectedItemBean = mListBeans.get(mSelectedPosition);
                            lSelectedItemBean.setContent(lSelectedItemBean.getPropertyName());
                            notifyItemChanged(mSelectedPosition);//添加选中

                            long lTemplatePropertyId = lSelectedItemBean.getTemplatePropertyId();
                            String lItemText = lSelectedItemBean.getContent();
                            saveSelectedPropertyContent(lTemplatePropertyId, lItemText);
                        }
                        if (null != mOnSingleSelecteListener) {
                            mOnSingleSelecteListener.onSingleSelect();
                        }

                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mListBeans.size();
        }
    }

    /**
     * Adapter for one multi-choice question's options. Each option is checked independently; its
     * content is set to its name when checked and to null when unchecked.
     */
    public class NaarMultiSelecteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        ArrayList<NaRegisterQuestionSecondItemBean> mListBeans;
        private OnMultiSelecteListener mOnMultiSelecteListener;

        public NaarMultiSelecteListAdapter(ArrayList<NaRegisterQuestionSecondItemBean> listBeans) {
            mListBeans = listBeans;
        }

        public void setOnMultiSelecteListener(OnMultiSelecteListener onMultiSelecteListener) {
            mOnMultiSelecteListener = onMultiSelecteListener;
        }

        public class NaarMultiSelecteListVh extends RecyclerView.ViewHolder {
            CheckBox mCheckBox;
            TextView mContentTv;

            public NaarMultiSelecteListVh(View itemView) {
                super(itemView);
                mCheckBox = (CheckBox) itemView.findViewById(R.id.naar_questionnairy_multi_select_checkbox_item);
                mContentTv = (TextView) itemView.findViewById(R.id.naar_questionnairy_multi_select_content_tv_item);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View lView = null;
            lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.na_activity_register_questionnaire_multi_select_checkbox_item, parent, false);
            return new NaarMultiSelecteListVh(lView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final NaarMultiSelecteListVh lHolder = (NaarMultiSelecteListVh) holder;

            final NaRegisterQuestionSecondItemBean lNaRegisterQuestionSecondItemBean = mListBeans.get(position);
            String lPropertyName = lNaRegisterQuestionSecondItemBean.getPropertyName();
            lHolder.mContentTv.setText(lPropertyName);
            String lContent = lNaRegisterQuestionSecondItemBean.getContent();
            lHolder.mCheckBox.setChecked(lPropertyName.equals(lContent));

            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checkbox is toggled first, and its new state decides whether the option
                    // is saved or removed under its template property id.
                    lHolder.mCheckBox.toggle();

                    long lTemplatePropertyId = lNaRegisterQuestionSecondItemBean.getTemplatePropertyId();
                    if (lHolder.mCheckBox.isChecked()) {

                        lNaRegisterQuestionSecondItemBean.setContent(lNaRegisterQuestionSecondItemBean.getPropertyName());
                        String lItemText = lNaRegisterQuestionSecondItemBean.getContent();
                        saveSelectedPropertyContent(lTemplatePropertyId, lItemText);
                    } else {
                        lNaRegisterQuestionSecondItemBean.setContent(null);
                        removeSelectedPropertyContent(lTemplatePropertyId);
                    }

                    // Every option is counted after each tap, not only the tapped one. A count of
                    // 0 reports unselect and anything else reports select. Example: with two
                    // options checked, unchecking one leaves 1 and calls onMultiSelect.
                    if (null != mOnMultiSelecteListener && null != mListBeans) {
                        int lSelecteCnt = 0;
                        for (NaRegisterQuestionSecondItemBean lListBean : mListBeans) {
                            if (lListBean.getPropertyName().equals(lListBean.getContent())) {
                                lSelecteCnt++;
                            }
                        }

                        if (lSelecteCnt == 0) {
                            mOnMultiSelecteListener.onMutliUnSelect();
                        } else {
                            mOnMultiSelecteListener.onMultiSelect();
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mListBeans.size();
        }
    }

    /**
     * Called by the single-choice adapter after each tap on an option, including a repeat tap on
     * the selected one.
     */
    public interface OnSingleSelecteListener {
        void onSingleSelect();
    }

    /**
     * Called by the multi-choice adapter after each tap: onMultiSelect while any option is
     * checked, onMutliUnSelect when none are.
     */
    public interface OnMultiSelecteListener {
        void onMultiSelect();

        void onMutliUnSelect();
    }


    /**
     * Puts the answer into the cache's map keyed by template property id, replacing any earlier
     * answer for that id. It then calls saveSubmitPropertyContentUserInfoArg, the same call
     * clickSubmitOrNextBtn makes before reading getResultData.
     */
    private void saveSelectedPropertyContent(long templatePropertyId, String itemText) {
        NaServerInterface.SubmitPropertyContentUserInfoArg lValue = new NaServerInterface.SubmitPropertyContentUserInfoArg(templatePropertyId, itemText);
        NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().getUserInfoMap().put(templatePropertyId, lValue);

        NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().saveSubmitPropertyContentUserInfoArg();
    }

    /**
     * Counterpart of saveSelectedPropertyContent. It calls saveSubmitPropertyContentUserInfoArg
     * even when the id had no entry.
     */
    private void removeSelectedPropertyContent(long templatePropertyId) {
        NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().getUserInfoMap().remove(templatePropertyId);

        NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().saveSubmitPropertyContentUserInfoArg();
    }


    @Override
    public void showFailSubmitPropertyContentSuccUi() {

    }

    @Override
    public void showEmptySubmitPropertyContentUi() {

    }

    @Override
    public void showLoadingSubmitPropertyContentUi() {

    }

    @Override
    public void showSubmitPropertyContentSuccUi() {
        // The registration cache is cleared first so that a later form starts with no leftover
        // answers from this submission.
        NaDataManager.sNaActivityRegisterDataModel.destroyAllCache();
        showInfo(getString(R.string.na_register_succ));

        back2MainActivity();
        // The order cache is cleared before the order list page is started.
        NaDataManager.sNaActivityOrderDataModel.destroyAllCache();
        startNaActivityOrderMultiListFragmentPage(getActivity(), this);

    }

    /**
     * Shows the success message and finishes the host activity.
     */
    private void go2ActivityOrderDetail() {
        SubmitApplyFormSuccBean lSubmitApplyFormSuccBean = presenter.getNaActivitySubmitPropertyContentPresenter().getSubmitPropertyContentSuccBean();
        showInfo(getString(R.string.na_register_succ));
        lSubmitApplyFormSuccBean.getOrdersId();
        getActivity().finish();
    }

    @Override
    public void showSavePropertyContentFail() {

    }

    @Override
    public void showSavePropertyContentSucc() {

    }


    /**
     * Creates the fragment with the activity bean in its arguments. Because the builder is
     * Parcelable, it can itself be passed inside a Parcel.
     */
    public static class Builder extends NaFragmentBuilder<NaActivityRegisterUserInfoFragment> implements Parcelable {

        private NaListBean mNaListBean;

        public Builder(Context context, NaListBean naListBean) {
            super(context);
            mNaListBean = naListBean;
        }

        @Override
        public NaActivityRegisterUserInfoFragment create() {
            NaActivityRegisterUserInfoFragment lFragment = new NaActivityRegisterUserInfoFragment();

            Bundle lArgs = new Bundle();
            // Stored under EXTRA_NOTICE_ID, the key initArgs reads on attach.
            lArgs.putSerializable(EXTRA_NOTICE_ID, mNaListBean);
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
            // Only the bean is written; the context given to the public constructor is not part of
            // the parcel.
            dest.writeSerializable(mNaListBean);
        }

        protected Builder(Parcel in) {
            // Reads back the single serializable value written by writeToParcel, so the read order
            // must match the write order.
            mNaListBean = (NaListBean) in.readSerializable();
        }

        /**
         * Creator that Parcelable requires; it rebuilds a Builder through the protected Parcel
         * constructor.
         */
        public static final Parcelable.Creator<Builder> CREATOR
                = new Parcelable.Creator<Builder>() {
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
