/*
 * Shows a read-only list of the registration details a user filled in for one activity order.
 * onAttach reads the order bean from the fragment arguments and fetches the logged-in user.
 * onViewCreated then binds the widgets, sets the toolbar title and asks the presenter for the
 * list. The presenter answers through the show*Ui callbacks, which switch a ViewAnimator between
 * list, loading, empty and fail pages. On success a RecyclerView adapter picks a row layout per
 * questionnaire type, and choice questions get nested adapters that tick the options whose content
 * is non-empty. Builder puts the order bean into the arguments bundle and can itself be parcelled.
 */
package com.welbelia.fun.l_register_activity.register.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.register.model.NaDataManager;
import com.welbelia.fun.l_register_activity.register.model.NaServerInterface;
import com.welbelia.fun.l_register_activity.register.model.bean.NaOrderListBean;
import com.welbelia.fun.l_register_activity.register.model.bean.NaRegisterQuestionSecondItemBean;
import com.welbelia.fun.l_register_activity.register.model.bean.NaRegisterUserInfoListBean;
import com.welbelia.fun.l_register_activity.register.model.bean.SubmitApplyFormSuccBean;
import com.welbelia.fun.l_register_activity.register.presenter.NaActivityRegisterUserInfoShowPresenter;
import com.welbelia.fun.l_register_activity.register.view.base.NaBaseFragment;
import com.welbelia.fun.l_register_activity.register.view.base.NaFragmentBuilder;
import com.welbelia.fun.l_register_activity.register.view.inter.NaActivityRegisterUserInfoShowView;
import com.welbelia.fun.l_register_activity.register.view.inter.NaSavePropertyContentView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Serves as the view for both the list-loading callbacks and the save-property callbacks. The base
 * class wires it to the presenter that createPresenter returns, which the code below reaches
 * through the inherited presenter field.
 */
public class NaActivityRegisterUserInfoShowFragment
        extends NaBaseFragment<NaActivityRegisterUserInfoShowView, NaActivityRegisterUserInfoShowPresenter>
        implements NaActivityRegisterUserInfoShowView, NaSavePropertyContentView {
    /**
     * The simple class name, returned by Builder.getPageTag, so every page built by Builder
     * carries the same tag.
     */
    public final static String PAGE_TAG = NaActivityRegisterUserInfoShowFragment.class.getSimpleName();

    //====== Constant ==================================================================================================
    private static final String EXTRA_NA_ORDER_LIST_BEAN = "EXTRA_NA_ORDER_LIST_BEAN";

    //====== Data ======================================================================================================
    private UserInterface mUserLoginBean;

    //====== Widget ====================================================================================================
    ViewAnimator mViewAnimator;
    /**
     * Shown on the empty page and also works as a retry button (see setOnInteractListener).
     */
    TextView mEmptyTv;
    /**
     * Shown on the fail page and also works as a retry button, like mEmptyTv.
     */
    TextView mFailTv;
    RecyclerView mListRv;

    //====== Arg=Param =================================================================================================
    private NaOrderListBean mNaOrderListBean;


    //====== Life Cycle ================================================================================================
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.na_activity_register_user_info_list_fragment_show, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page name passed here must match the one given to onPageEnd in onPause so that
        // MobclickAgent pairs the start and end of this page visit.
        MobclickAgent.onPageStart("EasyActivity报名人信息查看页");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EasyActivity报名人信息查看页");
        MobclickAgent.onPause(getActivity());
    }

    //====== Present API ===============================================================================================
    @NonNull
    @Override
    public NaActivityRegisterUserInfoShowPresenter createPresenter() {
        return new NaActivityRegisterUserInfoShowPresenter();
    }

    //====== Public Method =============================================================================================
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reading the arguments at attach time sets mNaOrderListBean and mUserLoginBean before
        // onCreateView and onViewCreated, which both depend on them.
        dataAction();
    }

    //====== Pravite Method ============================================================================================

    void dataAction() {
        initArgs();
    }

    private void initArgs() {
        // Precondition: the fragment must be created through Builder.create. Otherwise
        // getArguments returns null and the next line throws before the try block is reached.
        Bundle lBundle = getArguments();
        mNaOrderListBean = (NaOrderListBean) lBundle.getSerializable(EXTRA_NA_ORDER_LIST_BEAN);
        try {
            // Any exception here is only printed, so mUserLoginBean stays null and the list
            // request in getUserInfoPropertyList is silently skipped.
            mUserLoginBean = ActivityRegisterModule.getInstance().getUserLoginBean();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
        // Widgets are looked up before the request is sent, because the presenter callbacks write
        // to mViewAnimator and mListRv.
        getUserInfoPropertyList();
    }

    private void getUserInfoPropertyList() {
        // With no logged-in user nothing is requested and no show*Ui callback is triggered from
        // here, so the animator keeps whichever child the layout shows first.
        if (mUserLoginBean != null) {
            // The token is sent both inside the arg and as a separate parameter. The orders id is
            // turned into a string, e.g. ordersId 42 becomes "42".
            NaServerInterface.GetTemplatePropertyArg lArg = new NaServerInterface.GetTemplatePropertyArg(mUserLoginBean.getUserToken(), mNaOrderListBean.getEasyActivityId(), String.valueOf(mNaOrderListBean.getOrdersId()));
            presenter.getUserInfoPropertyList(mUserLoginBean.getUserToken(), lArg);
        }
    }

    private void reloadUserInfoPropertyList() {
        if (mUserLoginBean != null) {
            NaServerInterface.GetTemplatePropertyArg lArg = new NaServerInterface.GetTemplatePropertyArg(mUserLoginBean.getUserToken(), mNaOrderListBean.getEasyActivityId(), String.valueOf(mNaOrderListBean.getOrdersId()));
            // Builds the same arg as getUserInfoPropertyList but calls the presenter's reload
            // entry point. The empty and fail retry taps use it.
            presenter.reloadUserInfoPropertyList(mUserLoginBean.getUserToken(), lArg);
        }
    }

    void uiAction() {
        // getView is non-null only after onCreateView has returned, which is why uiAction runs
        // from onViewCreated rather than from onAttach.
        findViews(getView());
        initUI();
    }

    private void findViews(View lView) {
        mListRv = (RecyclerView) lView.findViewById(R.id.list_rv_na_activity_register_user_info_list_show);
        mViewAnimator = (ViewAnimator) lView.findViewById(R.id.viewAnimator_na_activity_register_user_info_list_show);
        mEmptyTv = (TextView) lView.findViewById(R.id.emptyTv_na_activity_register_user_info_list_show);
        mFailTv = (TextView) lView.findViewById(R.id.failTv_na_activity_register_user_info_list_show);
    }


    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // mToolBarManager comes from the base class; init must run before setTitle is chained on
        // its result.
        mToolBarManager.init().setTitle(getString(R.string.na_activity_order_detail_user_info_string));
        // Turns off nested scrolling, so this RecyclerView does not dispatch nested scroll events
        // to a scrolling parent.
        mListRv.setNestedScrollingEnabled(false);
    }


    private void setOnInteractListener() {
        // Tapping the empty text asks the presenter to load the list again.
        mEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadUserInfoPropertyList();
            }
        });

        // The fail page retries in exactly the same way as the empty page.
        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadUserInfoPropertyList();
            }
        });
    }

    //====== View Method ===============================================================================================

    @Override
    public void showRegisterUserInfoListUi() {
        // Child indexes follow the layout order: 0 is the list, 1 loading, 2 empty and 3 fail, as
        // used by the four show*Ui methods.
        mViewAnimator.setDisplayedChild(0);
        // A new LinearLayoutManager is set on every success callback, replacing any earlier one.
        mListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        ArrayList<NaRegisterUserInfoListBean> lNaRegisterUserInfoListBeen = presenter.getNaRegisterUserInfoListBeen();
        // An empty result still shows child 0 but attaches no adapter, so the list area stays
        // blank.
        if (lNaRegisterUserInfoListBeen.size() > 0) {
            // Example: the presenter returns 3 property rows and the order needs no payment. A
            // synthetic row with id 0, type "Text" and the buy count as content goes to index 0,
            // giving 4 rows. A paid order keeps the 3 rows.
            if (!mNaOrderListBean.isNeedpayment()) {//不需要付款的能显示报名数量
                NaRegisterUserInfoListBean lFirstElement = new NaRegisterUserInfoListBean();
                lFirstElement.setTemplatePropertyId(0L);
                lFirstElement.setPropertyName(getString(R.string.na_activity_register_user_info_apply_num_title));
                lFirstElement.setPropertyType("Text");
                lFirstElement.setContent(mNaOrderListBean.getBuyNum());
                // The row is inserted into the same list object the presenter returned, so the
                // adapter's count and view-type lookups, which read the presenter's list, include
                // it.
                lNaRegisterUserInfoListBeen.add(0, lFirstElement);
            }

            NaRegisterUserInfoListAdapter lNaRegisterUserInfoListAdapter = new NaRegisterUserInfoListAdapter(lNaRegisterUserInfoListBeen);
            mListRv.setAdapter(lNaRegisterUserInfoListAdapter);
        }
    }

    @Override
    public void showLoadingRegisterUserInfoListUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyRegisterUserInfoListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailRegisterUserInfoListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    private void saveSelectedPropertyContent(long templatePropertyId, String itemText) {
        NaServerInterface.SubmitPropertyContentUserInfoArg lValue = new NaServerInterface.SubmitPropertyContentUserInfoArg(templatePropertyId, itemText);
        // Stores the answer in the shared cache map keyed by template property id, so a second
        // save for the same id replaces the first. The next line then persists the map.
        NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().getUserInfoMap().put(templatePropertyId, lValue);
        NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().saveSubmitPropertyContentUserInfoArg();
    }

    private void removeSelectedPropertyContent(long templatePropertyId) {
        // Removing an absent id leaves the map unchanged, but the cache is still saved again.
        NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().getUserInfoMap().remove(templatePropertyId);
        NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().saveSubmitPropertyContentUserInfoArg();
    }

    @Override
    public void showSavePropertyContentFail() {

    }

    @Override
    public void showSavePropertyContentSucc() {

    }


    @Override
    public void showLoadingSubmitPropertyContentUi() {

    }

    @Override
    public void showFailSubmitPropertyContentSuccUi() {

    }

    @Override
    public void showEmptySubmitPropertyContentUi() {

    }

    @Override
    public void showSubmitPropertyContentSuccUi() {
        SubmitApplyFormSuccBean lSubmitApplyFormSuccBean = presenter.getNaActivitySubmitPropertyContentPresenter().getSubmitPropertyContentSuccBean();
        lSubmitApplyFormSuccBean.getOrdersId();
    }

    private void go2ActivityOrderDetail() {
        SubmitApplyFormSuccBean lSubmitApplyFormSuccBean = presenter.getNaActivitySubmitPropertyContentPresenter().getSubmitPropertyContentSuccBean();
        showInfo(getString(R.string.na_register_succ));
        lSubmitApplyFormSuccBean.getOrdersId();
        getActivity().finish();
    }


    //====== Adapter ===================================================================================================
    public class NaRegisterUserInfoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Rows handed over by showRegisterUserInfoListUi; onBindViewHolder reads row data from
         * here.
         */
        ArrayList<NaRegisterUserInfoListBean> mNaRegisterUserInfoListBeen;


        public NaRegisterUserInfoListAdapter(ArrayList<NaRegisterUserInfoListBean> naTicketListBeen) {
            mNaRegisterUserInfoListBeen = naTicketListBeen;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder lViewHolder;

            // viewType is the row's questionnaire type from getItemViewType. Textarea, radio and
            // checkbox types each get their own read-only layout and holder.
            switch (viewType) {
                case NaRegisterUserInfoListBean.QUESTIONNAIRE_TYPE_4_TEXTAREA: {//advice
                    View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.na_activity_register_questionnaire_advice_input_item_show, parent, false);
                    lViewHolder = new NaQuestionnaireAdviceVh(lView);
                    break;
                }
                case NaRegisterUserInfoListBean.QUESTIONNAIRE_TYPE_5_RADIO: {//single select
                    View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.na_activity_register_questionnaire_single_select_item_show, parent, false);
                    lViewHolder = new NaQuestionnaireSingleSelectVh(lView);
                    break;
                }
                case NaRegisterUserInfoListBean.QUESTIONNAIRE_TYPE_6_CHECKBOX: {//multi select
                    View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.na_activity_register_questionnaire_multi_select_item_show, parent, false);
                    lViewHolder = new NaQuestionnaireMultiSelectVh(lView);
                    break;
                }
                // Any other questionnaire type, plain properties included, falls back to a simple
                // title and content row.
                default: {

                    View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.na_activity_register_user_info_list_item_show, parent, false);
                    lViewHolder = new NaRegisterUserInfoListVh(lView);
                    break;
                }
            }
            return lViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int lItemViewType = getItemViewType(position);

            // A position past the end of this list leaves the holder unbound rather than throwing.
            if (mNaRegisterUserInfoListBeen.size() > position) {
                NaRegisterUserInfoListBean lNaRegisterUserInfoListBean = mNaRegisterUserInfoListBeen.get(position);

                switch (lItemViewType) {
                    case NaRegisterUserInfoListBean.QUESTIONNAIRE_TYPE_4_TEXTAREA: {//advice
                        NaQuestionnaireAdviceVh lNaQuestionnaireAdviceVh = (NaQuestionnaireAdviceVh) holder;
                        lNaQuestionnaireAdviceVh.mTitleAdviceTv.setText(lNaRegisterUserInfoListBean.getPropertyName());
                        lNaQuestionnaireAdviceVh.mAdviceContentTv.setText(lNaRegisterUserInfoListBean.getContent());
                        break;
                    }
                    case NaRegisterUserInfoListBean.QUESTIONNAIRE_TYPE_5_RADIO: {//single select
                        NaQuestionnaireSingleSelectVh lNaQuestionnaireSingleSelectVh = (NaQuestionnaireSingleSelectVh) holder;
                        lNaQuestionnaireSingleSelectVh.mTitleSingleTv.setText(lNaRegisterUserInfoListBean.getPropertyName());

                        ArrayList<NaRegisterQuestionSecondItemBean> lSingleItemList = lNaRegisterUserInfoListBean.getItemList();
                        // Each bind gives the inner list a fresh layout manager and adapter, so a
                        // recycled holder never keeps the options of the question it showed
                        // before.
                        lNaQuestionnaireSingleSelectVh.mItemSingleRv.setLayoutManager(new LinearLayoutManager(getContext()));
                        lNaQuestionnaireSingleSelectVh.mItemSingleRv.setNestedScrollingEnabled(false);

                        NaarSingleSelecteListAdapter lNaarSingleSelecteListAdapter = new NaarSingleSelecteListAdapter(lSingleItemList);
                        lNaQuestionnaireSingleSelectVh.mItemSingleRv.setAdapter(lNaarSingleSelecteListAdapter);
                        break;
                    }
                    case NaRegisterUserInfoListBean.QUESTIONNAIRE_TYPE_6_CHECKBOX: {//multi select
                        NaQuestionnaireMultiSelectVh lNaQuestionnaireMultiSelectVh = (NaQuestionnaireMultiSelectVh) holder;
                        lNaQuestionnaireMultiSelectVh.mTitleMultiTv.setText(lNaRegisterUserInfoListBean.getPropertyName());

                        // Checkbox questions render their options the same way as radio ones, only
                        // with the multi-select adapter and layout.
                        ArrayList<NaRegisterQuestionSecondItemBean> lMultiItemList = lNaRegisterUserInfoListBean.getItemList();
                        lNaQuestionnaireMultiSelectVh.mItemMultiRv.setLayoutManager(new LinearLayoutManager(getContext()));
                        lNaQuestionnaireMultiSelectVh.mItemMultiRv.setNestedScrollingEnabled(false);

                        NaarMultiSelecteListAdapter lNaarMultiSelecteListAdapter = new NaarMultiSelecteListAdapter(lMultiItemList);
                        lNaQuestionnaireMultiSelectVh.mItemMultiRv.setAdapter(lNaarMultiSelecteListAdapter);
                        break;
                    }
                    default: {
                        final NaRegisterUserInfoListVh lHolder = (NaRegisterUserInfoListVh) holder;

                        lHolder.mTitleTv.setText(lNaRegisterUserInfoListBean.getPropertyName());
                        lHolder.mContentTv.setText(lNaRegisterUserInfoListBean.getContent());

                        break;
                    }
                }


            }
        }


        @Override
        public int getItemCount() {
            // Count and view type are read from the presenter's list, while bound data comes from
            // mNaRegisterUserInfoListBeen.
            return presenter.getNaRegisterUserInfoListBeen().size();
        }

        @Override
        public int getItemViewType(int position) {
            // The questionnaire type doubles as the RecyclerView view type, so
            // onCreateViewHolder's switch cases must use these same constants.
            NaRegisterUserInfoListBean lNaRegisterUserInfoListBean = presenter.getNaRegisterUserInfoListBeen().get(position);
            return lNaRegisterUserInfoListBean.getQuestionnaireType();
        }

        public class NaRegisterUserInfoListVh extends RecyclerView.ViewHolder {
            TextView mTitleTv;
            TextView mContentTv;

            public NaRegisterUserInfoListVh(View itemView) {
                super(itemView);
                mTitleTv = (TextView) itemView.findViewById(R.id.na_activity_register_user_info_list_item_show_title_tv);
                mContentTv = (TextView) itemView.findViewById(R.id.na_activity_register_user_info_list_item_show_content_tv);
            }
        }

        public class NaQuestionnaireAdviceVh extends RecyclerView.ViewHolder {
            TextView mTitleAdviceTv;
            TextView mAdviceContentTv;

            public NaQuestionnaireAdviceVh(View itemView) {
                super(itemView);
                mTitleAdviceTv = (TextView) itemView.findViewById(R.id.naar_questionnairy_advice_show_title_tv);
                mAdviceContentTv = (TextView) itemView.findViewById(R.id.naar_questionnairy_advice_show_content_tv);
            }
        }

        public class NaQuestionnaireSingleSelectVh extends RecyclerView.ViewHolder {
            TextView mTitleSingleTv;
            RecyclerView mItemSingleRv;

            public NaQuestionnaireSingleSelectVh(View itemView) {
                super(itemView);
                mTitleSingleTv = (TextView) itemView.findViewById(R.id.naar_questionnairy_single_select_show_title_tv);
                mItemSingleRv = (RecyclerView) itemView.findViewById(R.id.naar_questionnairy_single_select_show_cb_rv);
            }
        }

        public class NaQuestionnaireMultiSelectVh extends RecyclerView.ViewHolder {
            TextView mTitleMultiTv;
            RecyclerView mItemMultiRv;

            public NaQuestionnaireMultiSelectVh(View itemView) {
                super(itemView);
                mTitleMultiTv = (TextView) itemView.findViewById(R.id.naar_questionnairy_multi_select_show_title_tv);
                mItemMultiRv = (RecyclerView) itemView.findViewById(R.id.naar_questionnairy_multi_select_show_cb_rv);
            }
        }
    }


    public class NaarSingleSelecteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Callback the owner can set through setOnSingleSelecteListener; the binding code below
         * never reads it.
         */
        OnSingleSelecteListener mOnSingleSelecteListener;
        ArrayList<NaRegisterQuestionSecondItemBean> mListBeans;

        public void setOnSingleSelecteListener(OnSingleSelecteListener onSingleSelecteListener) {
            mOnSingleSelecteListener = onSingleSelecteListener;
        }

        public NaarSingleSelecteListAdapter(ArrayList<NaRegisterQuestionSecondItemBean> listBeans) {
            mListBeans = listBeans;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every option row uses one layout, so viewType is ignored.
            View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.na_activity_register_questionnaire_single_select_checkbox_item_show, parent, false);
            return new NaarSingleSelecteListVh(lView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final NaarSingleSelecteListVh lHolder = (NaarSingleSelecteListVh) holder;

            NaRegisterQuestionSecondItemBean lNaRegisterQuestionSecondItemBean = mListBeans.get(position);
            String lPropertyName = lNaRegisterQuestionSecondItemBean.getPropertyName();

            lHolder.mContentTv.setText(lPropertyName);

            String lContent = lNaRegisterQuestionSecondItemBean.getContent();
            boolean lSelected;
            // An option counts as chosen when its content is non-empty. Content "A" ticks the box,
            // while null or "" leaves it unticked.
            if (!TextUtils.isEmpty(lContent)) {
                lSelected = true;
            } else {
                lSelected = false;
            }

            lHolder.mCheckBox.setChecked(lSelected);
            if (lSelected) {
                // Chosen options use the dark color resource and unchosen ones the light one, so
                // the pick stands out on this read-only page.
                lHolder.mContentTv.setTextColor(getResources().getColor(R.color.color_1a1a1a));
            } else {
                lHolder.mContentTv.setTextColor(getResources().getColor(R.color.color_bbbbbb));
            }
        }


        @Override
        public int getItemCount() {
            // Option count of the question handed to the constructor.
            return mListBeans.size();
        }

        public class NaarSingleSelecteListVh extends RecyclerView.ViewHolder {
            CheckBox mCheckBox;
            TextView mContentTv;

            public NaarSingleSelecteListVh(View itemView) {
                super(itemView);
                mCheckBox = (CheckBox) itemView.findViewById(R.id.naar_questionnairy_select_show_checkbox_item);
                mContentTv = (TextView) itemView.findViewById(R.id.naar_questionnairy_select_show_content_tv_item);
            }
        }
    }

    public interface OnSingleSelecteListener {
        void onSingleSelect();
    }

    /**
     * Same display rules as the single-select adapter, but with the multi-select option layout and
     * ids.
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

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.na_activity_register_questionnaire_multi_select_checkbox_item_show, parent, false);
            return new NaarMultiSelecteListVh(lView);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final NaarMultiSelecteListVh lHolder = (NaarMultiSelecteListVh) holder;
            NaRegisterQuestionSecondItemBean lNaRegisterQuestionSecondItemBean = mListBeans.get(position);

            String lPropertyName = lNaRegisterQuestionSecondItemBean.getPropertyName();
            lHolder.mContentTv.setText(lPropertyName);

            String lContent = lNaRegisterQuestionSecondItemBean.getContent();
            boolean lSelected;
            // Same rule as the single-select adapter: any non-empty content marks the option as
            // selected.
            if (!TextUtils.isEmpty(lContent)) {
                lSelected = true;
            } else {
                lSelected = false;
            }

            // The checkbox state is set again on every bind, so a recycled row never keeps a stale
            // tick.
            lHolder.mCheckBox.setChecked(lSelected);
            if (lSelected) {
                lHolder.mContentTv.setTextColor(getResources().getColor(R.color.color_1a1a1a));
            } else {
                lHolder.mContentTv.setTextColor(getResources().getColor(R.color.color_bbbbbb));
            }
        }


        @Override
        public int getItemCount() {
            return mListBeans.size();
        }

        public class NaarMultiSelecteListVh extends RecyclerView.ViewHolder {
            CheckBox mCheckBox;
            TextView mContentTv;

            public NaarMultiSelecteListVh(View itemView) {
                super(itemView);
                mCheckBox = (CheckBox) itemView.findViewById(R.id.naar_questionnairy_multi_select_show_checkbox_item);
                mContentTv = (TextView) itemView.findViewById(R.id.naar_questionnairy_multi_select_show_content_tv_item);
            }
        }
    }

    public interface OnMultiSelecteListener {
        void onMultiSelect();

        void onMutliUnSelect();
    }

    //====== View Builder ==============================================================================================

    public static class Builder extends NaFragmentBuilder<NaActivityRegisterUserInfoShowFragment> implements Parcelable {

        /**
         * The only state Builder carries into the fragment; it is also what writeToParcel saves.
         */
        private NaOrderListBean mNaOrderListBean;


        @Override
        public NaActivityRegisterUserInfoShowFragment create() {
            // Each call makes a new fragment instance with its own arguments bundle.
            NaActivityRegisterUserInfoShowFragment lFragment = new NaActivityRegisterUserInfoShowFragment();

            Bundle lArgs = new Bundle();
            // The bean is stored as Serializable under EXTRA_NA_ORDER_LIST_BEAN and read back with
            // the same key in initArgs.
            lArgs.putSerializable(EXTRA_NA_ORDER_LIST_BEAN, mNaOrderListBean);
            lFragment.setArguments(lArgs);

            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }


        public Builder(Context context, NaOrderListBean naOrderListBean) {
            super(context);
            mNaOrderListBean = naOrderListBean;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the order bean is written; the Context passed to the public constructor is not
            // part of the parcel.
            dest.writeSerializable(this.mNaOrderListBean);
        }

        protected Builder(Parcel in) {
            // A Builder rebuilt from a parcel reads back only the order bean, in the same order it
            // was written.
            this.mNaOrderListBean = (NaOrderListBean) in.readSerializable();
        }

        /**
         * Required by Parcelable so the platform can rebuild Builder instances and arrays from a
         * Parcel.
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
