/*
 * Shows a read-only list of the registration details and questionnaire answers for one order,
 * fetched through the presenter. Builder.create puts the order id (and a point id) into the
 * fragment arguments, and onAttach reads them back before any view exists. onViewCreated binds the
 * views and then asks the presenter to load the list. The presenter answers through the show*Ui
 * callbacks, which switch the ViewAnimator between list, loading, empty and failure states. The
 * adapters read the presenter's list on every call instead of keeping a copy, and each row is laid
 * out by its questionnaire type.
 */
package com.welbelia.fun.easyMeeting.impl.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.easyMeeting.impl.R;
import com.welbelia.fun.easyMeeting.model.NaDataManager;
import com.welbelia.fun.easyMeeting.model.NaServerInterface;
import com.welbelia.fun.easyMeeting.model.bean.NaRegisterQuestionSecondItemBean;
import com.welbelia.fun.easyMeeting.model.bean.NaRegisterUserInfoListBean;
import com.welbelia.fun.easyMeeting.model.bean.SubmitApplyFormSuccBean;
import com.welbelia.fun.easyMeeting.presenter.NaActivityRegisterUserInfoShowPresenter;
import com.welbelia.fun.easyMeeting.view.base.EmBaseFragment;
import com.welbelia.fun.easyMeeting.view.base.EmFragmentBuilder;
import com.welbelia.fun.easyMeeting.view.inter.NaActivityRegisterUserInfoShowView;
import com.welbelia.fun.easyMeeting.view.inter.NaSavePropertyContentView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NaActivityRegisterUserInfoShowFragment extends EmBaseFragment<NaActivityRegisterUserInfoShowView,NaActivityRegisterUserInfoShowPresenter> implements NaActivityRegisterUserInfoShowView
    ,NaSavePropertyContentView{

    /**
     * The simple class name, handed back by Builder.getPageTag to tag this page.
     */
    public static final String PAGE_TAG = NaActivityRegisterUserInfoShowFragment.class.getSimpleName();
    /**
     * Bundle keys shared by Builder.create and initArgs; both sides must use the same constant or
     * initArgs gets the Bundle defaults, 0L for the long and null for the string.
     */
    private static final String EXTRA_NOTICE_ID = "EXTRA_NOTICE_ID";
    private static final String EXTRA_ORDERS_ID = "EXTRA_ORDERS_ID";

    /**
     * Set in findViews, so this and the other view fields stay null until onViewCreated has run.
     */
    RecyclerView mListRv;

    /**
     *
     * ViewAnimator 子 View 的顺序
     * 0 -> mListRv
     * 1 -> 加载中
     * 2 -> mEmptyTv
     * 3 -> mFailTv
     *
     */
    ViewAnimator mViewAnimator;

    /**
     * Shown for an empty result; a tap on it reloads the list.
     */
    TextView mEmptyTv;

    /**
     * Shown when loading fails; a tap on it also reloads.
     */
    TextView mFailTv;

    /**
     * Comes from the EXTRA_NOTICE_ID argument, which Builder fills from its own mPointId, starting
     * at 0.
     */
    private long mPointId;
    /**
     * The order id sent in every load and reload request; it comes from the EXTRA_ORDERS_ID
     * argument.
     */
    private String mOrdersId;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.em_register_user_info_list_fragment_show, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing starts here and ends in onPause under the same page label, so both
        // strings must stay identical for the visits to pair up.
        MobclickAgent.onPageStart("EasyMeeting预定信息查看页面");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EasyMeeting预定信息查看页面");
        MobclickAgent.onPause(getActivity());
    }

    @NonNull
    @Override
    public NaActivityRegisterUserInfoShowPresenter createPresenter() {
        // Supplies the presenter behind the inherited presenter field that the loads, the
        // callbacks and the adapters all use.
        return new NaActivityRegisterUserInfoShowPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments are read at attach time so mOrdersId is already set when onViewCreated builds
        // the request. getArguments() must be non-null, so the fragment has to be made through
        // Builder.create.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {
        // A missing key yields 0L here and null for the order id on the next line.
        mPointId = getArguments().getLong(EXTRA_NOTICE_ID);
        mOrdersId = getArguments().getString(EXTRA_ORDERS_ID);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the load starts because the presenter's callbacks touch
        // mViewAnimator and mListRv, and they may arrive right away.
        uiAction();
        getUserInfoPropertyList();
    }

    /**
     * 获取用户信息属性列表
     */
    private void getUserInfoPropertyList() {
        // Request for the property list: the first argument is fixed at 0L and the second is the
        // order id from the arguments.
        NaServerInterface.GetTemplatePropertyArg lArg = new NaServerInterface.GetTemplatePropertyArg(0L, mOrdersId);
        presenter.getUserInfoPropertyList(lArg);
    }

    /**
     * 重新获取用户信息属性列表
     */
    private void reloadUserInfoPropertyList() {
        // Same arguments as the first load, but sent through the presenter's reload path; used by
        // the empty and failure retries.
        NaServerInterface.GetTemplatePropertyArg lArg = new NaServerInterface.GetTemplatePropertyArg(0L, mOrdersId);
        presenter.reloadUserInfoPropertyList(lArg);
    }

    void uiAction() {
        // getView() returns the view from onCreateView, which is why this runs from onViewCreated
        // and not earlier.
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        mListRv = (RecyclerView) view.findViewById(R.id.list_rv_na_activity_register_user_info_list_show);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_na_activity_register_user_info_list_show);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_na_activity_register_user_info_list_show);
        mFailTv = (TextView) view.findViewById(R.id.failTv_na_activity_register_user_info_list_show);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // The toolbar manager is inherited; init() must come before setTitle, which sets the
        // user-info title.
        mToolBarManager.init().setTitle(getString(R.string.em_user_info_title));
        // Nested scrolling is turned off so this list does not take part in nested scrolling with
        // a scrolling parent.
        mListRv.setNestedScrollingEnabled(false);
    }

    private void setOnInteractListener() {
        // Both the empty and the failure state act as retry buttons, and each repeats the request
        // with the same order id.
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
        // Child 0 is the list. A new LinearLayoutManager is set on each call, and an adapter is
        // attached only when the presenter's list has entries. For example, 3 entries give an
        // adapter with 3 rows; 0 entries leave any earlier adapter in place.
        mViewAnimator.setDisplayedChild(0);
        mListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter reads this same list on every call, so a change to the list needs a notify
        // on the adapter to show up.
        ArrayList<NaRegisterUserInfoListBean> lNaTicketListBeen = presenter.getNaRegisterUserInfoListBeen();
        if (lNaTicketListBeen.size() > 0) {
            NaRegisterUserInfoListAdapter lNaRegisterUserInfoListAdapter = new NaRegisterUserInfoListAdapter();
            mListRv.setAdapter(lNaRegisterUserInfoListAdapter);
        }
    }

    @Override
    public void showLoadingRegisterUserInfoListUi() {
        // The indexes follow the child order listed on mViewAnimator: 1 is loading, 2 is empty and
        // 3 is failure. Reordering the children in the layout changes which state each call shows.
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

    /**
     * Stores a submit argument built from the property id and the chosen text in the shared
     * cache's user-info map, under that property id, and then calls the cache's save.
     */
    private void saveSelectedPropertyContent(long templatePropertyId, String itemText) {
        NaServerInterface.SubmitPropertyContentUserInfoArg lValue = new NaServerInterface.SubmitPropertyContentUserInfoArg(templatePropertyId, itemText);
        NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().getUserInfoMap().put(templatePropertyId, lValue);
        NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().saveSubmitPropertyContentUserInfoArg();
    }

    /**
     * Takes the entry for this property id out of the same cache map and saves again, so the
     * stored map matches the change.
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
    public void showSubmitPropertyContentSuccUi(NaServerInterface.SubmitPropertyContentArg arg) {
        // The success bean comes from the submit-property presenter held by this screen's
        // presenter.
        SubmitApplyFormSuccBean lSubmitApplyFormSuccBean = presenter.getNaActivitySubmitPropertyContentPresenter().getSubmitPropertyContentSuccBean();
        lSubmitApplyFormSuccBean.getOrdersId();
    }

    /**
     * Reads the submit success bean, shows the registration-success message and then finishes the
     * host activity, which closes this page.
     */
    private void go2ActivityOrderDetail() {
        SubmitApplyFormSuccBean lSubmitApplyFormSuccBean = presenter.getNaActivitySubmitPropertyContentPresenter().getSubmitPropertyContentSuccBean();
        showInfo(getString(R.string.em_register_succ));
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
     * Row adapter over the presenter's list. getItemViewType returns the entry's questionnaire
     * type, and onCreateViewHolder and onBindViewHolder both switch on that type, so a holder is
     * always cast back to the class that was built for it.
     */
    public class NaRegisterUserInfoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // 视图类型: 4 -> 建议输入, 5 -> 单选, 6 -> 多选, 其他 -> 基本信息
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // An unlisted type, for example 1, falls to the default case and gets the plain
            // title-and-content row.
            switch (viewType) {
                case NaRegisterUserInfoListBean.QUESTIONNAIRE_TYPE_4_TEXTAREA: {
                    View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.em_register_questionnaire_advice_input_item_show, parent, false);
                    holder = new NaQuestionnaireAdviceVh(lView);
                }
                break;
                case NaRegisterUserInfoListBean.QUESTIONNAIRE_TYPE_5_RADIO: {
                    View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.em_register_questionnaire_single_select_item_show, parent, false);
                    holder = new NaQuestionnaireSingleSelectVh(lView);
                }
                break;
                case NaRegisterUserInfoListBean.QUESTIONNAIRE_TYPE_6_CHECKBOX: {
                    View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.em_register_questionnaire_multi_select_item_show, parent, false);
                    holder = new NaQuestionnaireMultiSelectVh(lView);
                }
                break;
                default: {
                    View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.em_register_user_info_list_item_show, parent, false);
                    holder = new NaRegisterUserInfoListVh(lView);
                }
                break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The type is read again from the same list, so the cast below matches the holder made
            // in onCreateViewHolder for this position.
            int lItemViewType = getItemViewType(position);
            ArrayList<NaRegisterUserInfoListBean> lNaRegisterUserInfoListBeen = presenter.getNaRegisterUserInfoListBeen();
            // When the list has shrunk so that position is out of range, the holder is left as it
            // was and nothing throws.
            if (lNaRegisterUserInfoListBeen.size() > position) {
                NaRegisterUserInfoListBean lNaRegisterUserInfoListBean = lNaRegisterUserInfoListBeen.get(position);
                switch (lItemViewType) {
                    case NaRegisterUserInfoListBean.QUESTIONNAIRE_TYPE_4_TEXTAREA:{
                        NaQuestionnaireAdviceVh lNaQuestionnaireAdviceVh = (NaQuestionnaireAdviceVh)holder;
                        lNaQuestionnaireAdviceVh.mTitleAdviceTv.setText(lNaRegisterUserInfoListBean.getPropertyName());
                        lNaQuestionnaireAdviceVh.mAdviceContentTv.setText(lNaRegisterUserInfoListBean.getContent());
                    }break;
                    case NaRegisterUserInfoListBean.QUESTIONNAIRE_TYPE_5_RADIO:{
                        NaQuestionnaireSingleSelectVh lNaQuestionnaireSingleSelectVh = (NaQuestionnaireSingleSelectVh)holder;
                        lNaQuestionnaireSingleSelectVh.mTitleSingleTv.setText(lNaRegisterUserInfoListBean.getPropertyName());

                        ArrayList<NaRegisterQuestionSecondItemBean> lSingleItemList = lNaRegisterUserInfoListBean.getItemList();

                        // Each bind gives the nested list a new layout manager and a new adapter
                        // over this entry's option list, so a recycled row never shows the options
                        // of an earlier entry.
                        lNaQuestionnaireSingleSelectVh.mItemSingleRv.setLayoutManager(new LinearLayoutManager(getContext()));
                        lNaQuestionnaireSingleSelectVh.mItemSingleRv.setNestedScrollingEnabled(false);
                        NaarSingleSelecteListAdapter lNaarSingleSelecteListAdapter = new NaarSingleSelecteListAdapter(lSingleItemList);
                        lNaQuestionnaireSingleSelectVh.mItemSingleRv.setAdapter(lNaarSingleSelecteListAdapter);
                    }break;
                    case NaRegisterUserInfoListBean.QUESTIONNAIRE_TYPE_6_CHECKBOX:{
                        NaQuestionnaireMultiSelectVh lNaQuestionnaireMultiSelectVh = (NaQuestionnaireMultiSelectVh)holder;
                        lNaQuestionnaireMultiSelectVh.mTitleMultiTv.setText(lNaRegisterUserInfoListBean.getPropertyName());

                        ArrayList<NaRegisterQuestionSecondItemBean> lMultiItemList = lNaRegisterUserInfoListBean.getItemList();
                        // Same nested-list setup as the single-choice case, using the multi-choice
                        // adapter and holder.
                        lNaQuestionnaireMultiSelectVh.mItemMultiRv.setLayoutManager(new LinearLayoutManager(getContext()));
                        lNaQuestionnaireMultiSelectVh.mItemMultiRv.setNestedScrollingEnabled(false);
                        NaarMultiSelecteListAdapter lNaarMultiSelecteListAdapter = new NaarMultiSelecteListAdapter(lMultiItemList);
                        lNaQuestionnaireMultiSelectVh.mItemMultiRv.setAdapter(lNaarMultiSelecteListAdapter);
                    }break;
                    default:{
                        // Every type other than 4, 5 and 6 reaches this branch with a
                        // NaRegisterUserInfoListVh, because onCreateViewHolder used the same
                        // default.
                        NaRegisterUserInfoListVh lHolder = (NaRegisterUserInfoListVh) holder;
                        lHolder.mTitleTv.setText(lNaRegisterUserInfoListBean.getPropertyName());
                        lHolder.mContentTv.setText(lNaRegisterUserInfoListBean.getContent());
                    }break;
                }
            }
        }

        @Override
        public int getItemCount() {
            // Read from the presenter on each call, so the row count follows the current list.
            return presenter.getNaRegisterUserInfoListBeen().size();
        }

        @Override
        public int getItemViewType(int position) {
            // Indexes the list with no bounds check, so position must be below the current size.
            NaRegisterUserInfoListBean lNaRegisterUserInfoListBean = presenter.getNaRegisterUserInfoListBeen().get(position);
            return lNaRegisterUserInfoListBean.getQuestionnaireType();
        }

        /**
         * Plain row: one title and one answer text, looked up once per holder.
         */
        public class NaRegisterUserInfoListVh extends RecyclerView.ViewHolder {
            TextView mTitleTv;
            TextView mContentTv;
            public NaRegisterUserInfoListVh(View itemView) {
                super(itemView);
                mTitleTv = (TextView)itemView.findViewById(R.id.na_activity_register_user_info_list_item_show_title_tv);
                mContentTv = (TextView)itemView.findViewById(R.id.na_activity_register_user_info_list_item_show_content_tv);
            }
        }

        /**
         * Text-area answer row: the question title and the text that was entered.
         */
        public class NaQuestionnaireAdviceVh extends RecyclerView.ViewHolder {
            TextView mTitleAdviceTv;
            TextView mAdviceContentTv;
            public NaQuestionnaireAdviceVh(View itemView) {
                super(itemView);
                mTitleAdviceTv = (TextView)itemView.findViewById(R.id.naar_questionnairy_advice_show_title_tv);
                mAdviceContentTv = (TextView)itemView.findViewById(R.id.naar_questionnairy_advice_show_content_tv);
            }
        }

        /**
         * Single-choice row: the question title plus a nested list holding its options.
         */
        public class NaQuestionnaireSingleSelectVh extends RecyclerView.ViewHolder {
            TextView mTitleSingleTv;
            RecyclerView mItemSingleRv;
            public NaQuestionnaireSingleSelectVh(View itemView) {
                super(itemView);
                mTitleSingleTv = (TextView)itemView.findViewById(R.id.naar_questionnairy_single_select_show_title_tv);
                mItemSingleRv = (RecyclerView)itemView.findViewById(R.id.naar_questionnairy_single_select_show_cb_rv);
            }
        }

        /**
         * Multi-choice row, built like the single-choice one but with its own view ids.
         */
        public class NaQuestionnaireMultiSelectVh extends RecyclerView.ViewHolder {
            TextView mTitleMultiTv;
            RecyclerView mItemMultiRv;
            public NaQuestionnaireMultiSelectVh(View itemView) {
                super(itemView);
                mTitleMultiTv = (TextView)itemView.findViewById(R.id.naar_questionnairy_multi_select_show_title_tv);
                mItemMultiRv = (RecyclerView)itemView.findViewById(R.id.naar_questionnairy_multi_select_show_cb_rv);
            }
        }
    }

    /**
     * Read-only option list for one single-choice question. It shows every option and checks the
     * one that was picked.
     */
    public class NaarSingleSelecteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<NaRegisterQuestionSecondItemBean> mListBeans;
        OnSingleSelecteListener mOnSingleSelecteListener;
        public void setOnSingleSelecteListener(OnSingleSelecteListener onSingleSelecteListener) {
            mOnSingleSelecteListener = onSingleSelecteListener;
        }

        public NaarSingleSelecteListAdapter(ArrayList<NaRegisterQuestionSecondItemBean> listBeans) {
            mListBeans = listBeans;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.em_register_questionnaire_single_select_checkbox_item_show, parent, false);
            return new NaarSingleSelecteListVh(lView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NaarSingleSelecteListVh lHolder = (NaarSingleSelecteListVh) holder;
            NaRegisterQuestionSecondItemBean lNaRegisterQuestionSecondItemBean = mListBeans.get(position);
            String lPropertyName = lNaRegisterQuestionSecondItemBean.getPropertyName();
            lHolder.mContentTv.setText(lPropertyName);

            String lContent = lNaRegisterQuestionSecondItemBean.getContent();
            // An option counts as chosen when its content equals its own name. For example, name
            // "A" with content "A" is checked and dark, while content null is unchecked and grey.
            // getPropertyName() must not be null, or equals throws.
            boolean lSelected = lPropertyName.equals(lContent);
            lHolder.mCheckBox.setChecked(lSelected);

            // Both branches set a color because holders are reused; setting only one would let an
            // old color carry over into another option.
            if (lSelected) {
                lHolder.mContentTv.setTextColor(Color.parseColor("#1a1a1a"));
            } else {
                lHolder.mContentTv.setTextColor(Color.parseColor("#bbbbbb"));
            }
        }

        @Override
        public int getItemCount() {
            return mListBeans.size();
        }

        public class NaarSingleSelecteListVh extends RecyclerView.ViewHolder {
            CheckBox mCheckBox;
            TextView mContentTv;
            public NaarSingleSelecteListVh(View itemView) {
                super(itemView);
                mCheckBox = (CheckBox)itemView.findViewById(R.id.naar_questionnairy_select_show_checkbox_item);
                mContentTv = (TextView)itemView.findViewById(R.id.naar_questionnairy_select_show_content_tv_item);
            }
        }
    }

    /**
     * Read-only option list for one multi-choice question; each option is marked chosen by the
     * same name-equals-content rule as the single-choice list.
     */
    public class NaarMultiSelecteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<NaRegisterQuestionSecondItemBean> mListBeans;
        private OnMultiSelecteListener mOnMultiSelecteListener;
        public void setOnMultiSelecteListener(OnMultiSelecteListener onMultiSelecteListener) {
            mOnMultiSelecteListener = onMultiSelecteListener;
        }

        public NaarMultiSelecteListAdapter(ArrayList<NaRegisterQuestionSecondItemBean> listBeans) {
            mListBeans = listBeans;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.em_register_questionnaire_multi_select_checkbox_item_show, parent, false);
            return new NaarMultiSelecteListVh(lView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NaarMultiSelecteListVh lHolder = (NaarMultiSelecteListVh) holder;
            NaRegisterQuestionSecondItemBean lNaRegisterQuestionSecondItemBean = mListBeans.get(position);

            String lPropertyName = lNaRegisterQuestionSecondItemBean.getPropertyName();
            lHolder.mContentTv.setText(lPropertyName);
            String lContent = lNaRegisterQuestionSecondItemBean.getContent();
            // Unlike a single choice, any number of options can match, so several rows can show as
            // checked.
            boolean lSelected = lPropertyName.equals(lContent);
            lHolder.mCheckBox.setChecked(lSelected);

            // Both colors are set so a reused holder never keeps the color from its previous
            // option.
            if (lSelected) {
                lHolder.mContentTv.setTextColor(Color.parseColor("#1a1a1a"));
            } else {
                lHolder.mContentTv.setTextColor(Color.parseColor("#bbbbbb"));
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
                mCheckBox = (CheckBox)itemView.findViewById(R.id.naar_questionnairy_multi_select_show_checkbox_item);
                mContentTv = (TextView)itemView.findViewById(R.id.naar_questionnairy_multi_select_show_content_tv_item);
            }
        }
    }

    public interface OnSingleSelecteListener {
        void onSingleSelect();
    }

    public interface OnMultiSelecteListener {
        void onMultiSelect();
        void onMutliUnSelect();
    }

    /**
     * Builds this fragment with its arguments. It is Parcelable, so the builder itself can be
     * written into and read back from a Parcel.
     */
    public static class Builder extends EmFragmentBuilder<NaActivityRegisterUserInfoShowFragment> implements Parcelable {
        private long mPointId = 0;
        private String mOrdersId;

        /**
         * Only the order id is set here; mPointId stays at its initial 0.
         */
        public Builder(Context context, String ordersId) {
            super(context);
            mOrdersId = ordersId;
        }

        @Override
        public NaActivityRegisterUserInfoShowFragment create() {
            NaActivityRegisterUserInfoShowFragment lFragment = new NaActivityRegisterUserInfoShowFragment();
            Bundle lArgs = new Bundle();
            // Writes under the same keys that initArgs reads after attach.
            lArgs.putLong(EXTRA_NOTICE_ID, mPointId);
            lArgs.putString(EXTRA_ORDERS_ID, mOrdersId);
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
            // Write order is long then string; the Parcel constructor must read in the same order
            // or the fields get mixed up.
            dest.writeLong(mPointId);
            dest.writeString(mOrdersId);
        }

        /**
         * Rebuilds a builder from a Parcel written by writeToParcel, reading the fields in the
         * order they were written.
         */
        protected Builder(Parcel in) {
            mPointId = in.readLong();
            mOrdersId = in.readString();
        }

        /**
         * The Parcelable contract needs a public static CREATOR field under this exact name for
         * Parcel to rebuild a Builder.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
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
