/*
 * Shows the booking form for one meeting room and submits it. The room bean and id come from the
 * fragment arguments, and the presenter is asked for the form's template properties. Each property
 * becomes a list row: free text, text area, single choice or multiple choice. Every edit writes
 * through to the shared cache in NaDataManager, keyed by template property id. The toolbar button
 * checks that every required property has a cached answer. A free room then builds a
 * SubmitPropertyContentArg with fees and JSON and submits it, while a paid room opens the fee
 * confirmation page. Presenter callbacks switch the ViewAnimator between the list, loading, empty
 * and failure states.
 */
package com.welbelia.fun.easyMeeting.impl.view.page;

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
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.easyMeeting.impl.R;
import com.welbelia.fun.easyMeeting.model.NaDataManager;
import com.welbelia.fun.easyMeeting.model.NaServerInterface.GetTemplatePropertyArg;
import com.welbelia.fun.easyMeeting.model.NaServerInterface.SubmitPropertyContentArg;
import com.welbelia.fun.easyMeeting.model.NaServerInterface.SubmitPropertyContentUserInfoArg;
import com.welbelia.fun.easyMeeting.model.bean.EmBookInfo1Bean;
import com.welbelia.fun.easyMeeting.model.bean.EmMeetingRoomListBean;
import com.welbelia.fun.easyMeeting.model.bean.EmServiceEntityBean;
import com.welbelia.fun.easyMeeting.model.bean.NaRegisterQuestionSecondItemBean;
import com.welbelia.fun.easyMeeting.model.bean.NaRegisterUserInfoListBean;
import com.welbelia.fun.easyMeeting.model.bean.SubmitApplyFormSuccBean;
import com.welbelia.fun.easyMeeting.presenter.NaActivityRegisterUserInfoPresenter;
import com.welbelia.fun.easyMeeting.view.base.EmBaseFragment;
import com.welbelia.fun.easyMeeting.view.base.EmFragmentBuilder;
import com.welbelia.fun.easyMeeting.view.inter.NaActivityRegisterUserInfoView;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.view.EditTextByBytes;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.litepal.crud.DataSupport;

public class NaActivityRegisterUserInfoFragment extends EmBaseFragment<NaActivityRegisterUserInfoView, NaActivityRegisterUserInfoPresenter> implements NaActivityRegisterUserInfoView {

    /**
     * Tag returned by Builder.getPageTag, so the container can identify this page.
     */
    public static final String PAGE_TAG = NaActivityRegisterUserInfoFragment.class.getSimpleName();
    /**
     * Argument key for the id used in template property requests. Builder fills it with the
     * meeting room id, not a separate notice id.
     */
    private static final String EXTRA_NOTICE_ID = "EXTRA_NOTICE_ID";
    /**
     * Argument key for the serialized room bean that drives fees, payment mode and the service
     * flags.
     */
    private static final String EXTRA_EM_MEETING_ROOM_LIST_BEAN = "EXTRA_EM_MEETING_ROOM_LIST_BEAN";

    /**
     * View references are filled by findViews once the fragment's view exists, and are null before
     * onViewCreated.
     */
    RecyclerView mListRv;
    ViewAnimator mViewAnimator;
    TextView mEmptyTv;
    TextView mFailTv;
    Button mNextBtn;
    /**
     * Sent as the owner id in every GetTemplatePropertyArg built by this page.
     */
    private long mPointId;
    /**
     * Source of the room id, free and paid flags, added-service flag, time model and base fee used
     * throughout submission.
     */
    private EmMeetingRoomListBean mEmMeetingRoomListBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.em_register_user_info_list_fragment, container, false);
    }

    @NonNull
    @Override
    public NaActivityRegisterUserInfoPresenter createPresenter() {
        // Reads mEmMeetingRoomListBean, so initArgs must already have run when the base class asks
        // for the presenter; otherwise this throws a NullPointerException.
        return new NaActivityRegisterUserInfoPresenter(mEmMeetingRoomListBean.getMeetingRoomId());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments are read on attach, earlier than any view or presenter callback, so the fields
        // are ready for createPresenter and onViewCreated.
        dataAction();
    }

    void dataAction() {
        initArgs();

    }

    private void initArgs() {
        // Requires arguments set by Builder.create. getArguments returns null on a fragment
        // created without them, and a missing id key yields 0.
        mPointId = getArguments().getLong(EXTRA_NOTICE_ID);
        mEmMeetingRoomListBean = (EmMeetingRoomListBean) getArguments().getSerializable(EXTRA_EM_MEETING_ROOM_LIST_BEAN);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up before the requests go out, so presenter callbacks that switch the
        // ViewAnimator or fill the list find non-null views.
        uiAction();
        getUserInfoPropertyList();
        getAddedValueList();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("EasyMeeting预定信息填写页面");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EasyMeeting预定信息填写页面");
        MobclickAgent.onPause(getActivity());
    }

    /**
     * 获取增值服务列表
     */
    private void getAddedValueList() {
        // Value-added services are requested only when the room offers them and is free. For paid
        // rooms the list stays whatever the presenter holds by default.
        if (mEmMeetingRoomListBean.isHasAddService() && mEmMeetingRoomListBean.isFree()) {
            // The type code 2 is passed as named by the local variable, and is the only service
            // type this page asks for.
            int lServiceType2ValueAdded = 2;
            presenter.getEmServicePresenter().getEmServiceList(lServiceType2ValueAdded);
        }
    }

    /**
     * 请求用户信息列表
     */
    private void getUserInfoPropertyList() {
        // The initial load and reloadUserInfoPropertyList build identical arguments and differ
        // only in which presenter method receives them.
        GetTemplatePropertyArg lArg = new GetTemplatePropertyArg(mPointId, "0");
        presenter.getUserInfoPropertyList(lArg);
    }

    /**
     * 重新请求用户信息列表
     */
    private void reloadUserInfoPropertyList() {
        GetTemplatePropertyArg lArg = new GetTemplatePropertyArg(mPointId, "0");
        presenter.reloadUserInfoPropertyList(lArg);
    }

    void uiAction() {
        // getView is non-null only after onCreateView has returned, so uiAction must run from
        // onViewCreated or later.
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
        // The toolbar title is set here, and the submit and next buttons are added later, once the
        // property list has loaded.
        mToolBarManager.init().setTitle(getString(R.string.em_user_info_title));
        if (EmMeetingRoomListBean.PAY_MODE_1_BOOK_FREE == mEmMeetingRoomListBean.getPaymentMode()) {
        }
        // Stops this RecyclerView from taking part in nested scrolling with its parent. The inner
        // choice lists in the rows do the same.
        mListRv.setNestedScrollingEnabled(false);
    }

    /**
     * 点击下一步或提交申请按钮
     * @param free
     */
    private void clickSubmitOrNextBtn(boolean free) {
        // Re-saves the cache before reading the result list, so the validation below works on the
        // state produced by that save.
        NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().saveSubmitPropertyContentUserInfoArg();
        ArrayList<SubmitPropertyContentUserInfoArg> lUserInfoList = NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().getSubmitPropertyContentArg().getResultData();

        // 获取必填信息需要填写的数量
        ArrayList<NaRegisterUserInfoListBean> lNaRegisterUserInfoListBeen = presenter.getNaRegisterUserInfoListBeen();
        // Example: four properties, three required. Answers cached for two required ones and the
        // optional one give needed 3 and filled 2, so the toast asks the user to complete the form
        // and nothing is sent.
        int lNecessaryInfoNeeded = getNecessaryInfoNeeded(lNaRegisterUserInfoListBeen);
        // 获取必填信息填写的数量
        int lNecessaryInfoFilled = getNecessaryInfoFilled(lNaRegisterUserInfoListBeen, lUserInfoList);

        if (lNecessaryInfoNeeded != lNecessaryInfoFilled) {
            Toast.Short(getActivity(), getString(R.string.em_activity_register_user_info_toast_please_complete_user_info));
        } else if (free) {
            // Reads the first stored EmBookInfo1Bean row from the LitePal database. Its time id,
            // service price, booking times and position mode are copied into the submit argument.
            EmBookInfo1Bean lEmBookInfo1Bean = DataSupport.findFirst(EmBookInfo1Bean.class);
            ArrayList<EmServiceEntityBean> lAddServiceJsonBeen = presenter.getEmServicePresenter().getEmAddServiceJsonBeen();

            SubmitPropertyContentArg lArg = NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().getSubmitPropertyContentArg();
            ArrayList<SubmitPropertyContentUserInfoArg> lResultData = lArg.getResultData();
            lArg.setMeetingRoomId(String.valueOf(mEmMeetingRoomListBean.getMeetingRoomId()));
            lArg.setMeetingRoomServiceTimeId(String.valueOf(lEmBookInfo1Bean.getMeetingRoomServiceTimeId()));

            int lTimeModel = mEmMeetingRoomListBean.getTimeModel();
            // In the free-select time mode the base fee comes from the room bean. Otherwise it is
            // parsed from the booked service price, for example "80.00" becomes 80.00, and 0 is
            // used when the price is null.
            if (EmMeetingRoomListBean.TIME_MODE_1_FREE_SELECT == lTimeModel) {
                lArg.setBaseFee(mEmMeetingRoomListBean.getBaseFee());
            } else {
                String lServicePrice = lEmBookInfo1Bean.getServicePrice();
                if (lServicePrice != null) {
                    lArg.setBaseFee(new BigDecimal(lServicePrice));
                } else {
                    lArg.setBaseFee(new BigDecimal("0"));
                }
            }
            lArg.setBookingStartTime(lEmBookInfo1Bean.getBookingStartTime());
            lArg.setBookingEndTime(lEmBookInfo1Bean.getBookingEndTime());
            lArg.setMeetingRoomPositionModeId(lEmBookInfo1Bean.getMeetingRoomPositionModeId());

            // The total is computed separately by getTotalFee. The online payment is fixed at 0 on
            // this path, since only free rooms reach it.
            BigDecimal lTotalFee = getTotalFee(lAddServiceJsonBeen, lEmBookInfo1Bean);
            lArg.setToTalPayment(lTotalFee);
            lArg.setOnlinePayment(new BigDecimal("0"));

            // Gson serializes the selected services and the cached answers into JSON strings
            // carried inside the same argument object.
            String lAddedServiceJsonStr = new Gson().toJson(lAddServiceJsonBeen);
            lArg.setAddedServiceJsonStr(lAddedServiceJsonStr);

            String lPropertyContentJsonStr = new Gson().toJson(lResultData);
            lArg.setPropertyContentJsonStr(lPropertyContentJsonStr);
            // On success the presenter calls showSubmitPropertyContentSuccUi, and no failure
            // handling happens in this fragment.
            presenter.getNaActivitySubmitPropertyContentPresenter().submitPropertyContent(lArg);
        } else {
            getContainerView().showBookFeeConfirmPage(getActivity(), this, mEmMeetingRoomListBean);
        }
    }

    /**
     * 获取总费用
     * @param emServiceEntityBeen
     * @param emBookInfo1Bean
     * @return
     */
    private BigDecimal getTotalFee(ArrayList<EmServiceEntityBean> emServiceEntityBeen, EmBookInfo1Bean emBookInfo1Bean) {
        // Sums three parts: the room base fee, the booked time fee and, when the room has added
        // services, each service's price. Example: base 100, servicePrice "50" and services priced
        // 20 and 30 give 200. A null servicePrice counts as 0.
        BigDecimal lTotalFee = new BigDecimal("0");
        // BigDecimal.add throws on null, so the room bean must carry a non-null base fee, and
        // every service must carry a non-null price.
        BigDecimal lBaseFee = mEmMeetingRoomListBean.getBaseFee();
        lTotalFee = lTotalFee.add(lBaseFee);

        String lServicePrice = emBookInfo1Bean.getServicePrice();
        BigDecimal lTimeFee = new BigDecimal("0");
        if (lServicePrice != null) {
            lTimeFee = new BigDecimal(lServicePrice);
        }
        lTotalFee = lTotalFee.add(lTimeFee);
        // 累加增值服务费用
        if (mEmMeetingRoomListBean.isHasAddService()) {
            for (EmServiceEntityBean lEmServiceEntityBean : emServiceEntityBeen) {
                lTotalFee = lTotalFee.add(lEmServiceEntityBean.getServicePrice());
            }
        }
        return lTotalFee;
    }

    private void setOnInteractListener() {
        // The empty and failure texts both act as retry buttons that reload the property list.
        mEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadUserInfoPropertyList();
            }
        });

        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadUserInfoPropertyList();
            }
        });
    }

    /**
     * 显示用户信息列表Ui
     */
    @Override
    public void showRegisterUserInfoListUi() {
        // Child indexes follow the ViewAnimator layout order: 0 is the list, 1 loading, 2 empty
        // and 3 failure, matching the three methods below.
        mViewAnimator.setDisplayedChild(0);
        // A new layout manager and adapter are set on every call, so a reload rebuilds the whole
        // list from the presenter's current data.
        mListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        ArrayList<NaRegisterUserInfoListBean> lNaTicketListBeen = presenter.getNaRegisterUserInfoListBeen();
        // With zero properties no adapter or toolbar button is set, so the user cannot reach
        // validation or submission.
        if (lNaTicketListBeen.size() > 0) {
            NaRegisterUserInfoListAdapter lNaRegisterUserInfoListAdapter = new NaRegisterUserInfoListAdapter();
            mListRv.setAdapter(lNaRegisterUserInfoListAdapter);
            // 据此判断是否需要显示下一步按钮, 是收费的地点，添加增值服务和支付，后显示下一步，并进入支付页面
            final boolean lTotalFree = mEmMeetingRoomListBean.isFree();
            mToolBarManager.showSubmit(lTotalFree).clickSubmit(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickSubmitOrNextBtn(lTotalFree);
                }
            });
            mToolBarManager.showNext(!lTotalFree).clickNext(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickSubmitOrNextBtn(lTotalFree);

                }
            });

        }
    }

    /**
     * 获取需要填写的必填信息数量
     * @param naRegisterUserInfoListBeen
     * @return
     */
    private int getNecessaryInfoNeeded(ArrayList<NaRegisterUserInfoListBean> naRegisterUserInfoListBeen) {
        // 获取必填信息需要填写的数量
        int lNecessaryInfoNeededCnt = 0;
        // Counts properties flagged as required, independent of any answers.
        for (NaRegisterUserInfoListBean lNaRegisterUserInfoListBean : naRegisterUserInfoListBeen) {
            if (lNaRegisterUserInfoListBean.isRequiredNeed()) {
                lNecessaryInfoNeededCnt++;
            }
        }
        return lNecessaryInfoNeededCnt;
    }

    /**
     * 获取必填信息填写的数量
     * @param naRegisterUserInfoListBeen
     * @param userInfoList
     * @return
     */
    private int getNecessaryInfoFilled(ArrayList<NaRegisterUserInfoListBean> naRegisterUserInfoListBeen, ArrayList<SubmitPropertyContentUserInfoArg> userInfoList) {
        // 获取必填信息填写的数量
        int lNecessaryInfoFilledCnt = 0;
        // Compares every property with every cached answer and adds one for each pair with equal
        // template ids whose property is required. Needed and filled match when each required id
        // has exactly one cached answer.
        for (NaRegisterUserInfoListBean lNaRegisterUserInfoListBean : naRegisterUserInfoListBeen) {
            for (SubmitPropertyContentUserInfoArg lSubmitPropertyContentUserInfoArg : userInfoList) {
                // 该属性是不是必需信息
                boolean lFirstRequiredNeed = lNaRegisterUserInfoListBean.isRequiredNeed();
                long lSavedTemplatePropertyId = lSubmitPropertyContentUserInfoArg.getTemplatePropertyId();
                long lNecessaryTemplatePropertyId = lNaRegisterUserInfoListBean.getTemplatePropertyId();
                if (lNecessaryTemplatePropertyId == lSavedTemplatePropertyId && lFirstRequiredNeed) {
                    lNecessaryInfoFilledCnt++;
                }
            }
        }
        return lNecessaryInfoFilledCnt;
    }

    /**
     * 显示正在加载用户信息列表Ui
     */
    @Override
    public void showLoadingRegisterUserInfoListUi() {
        // Index 1 of the ViewAnimator shows the loading state while the property list is
        // requested.
        mViewAnimator.setDisplayedChild(1);
    }

    /**
     * 显示空用户信息列表Ui
     */
    @Override
    public void showEmptyRegisterUserInfoListUi() {
        // Index 2 is the empty state, whose text view reloads the list when tapped.
        mViewAnimator.setDisplayedChild(2);
    }

    /**
     * 显示加载失败用户信息列表Ui
     */
    @Override
    public void showFailRegisterUserInfoListUi() {
        // Index 3 is the failure state, whose text view also reloads the list.
        mViewAnimator.setDisplayedChild(3);
    }

    // 判断EditText是否可以垂直滑动
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;
        // True when content and visible heights differ and the text is not at a scroll limit.
        // Example: layout height 500 and visible height 300 give a difference of 200, so scrollY 0
        // satisfies 0 < 199. Content that fits, with a difference of 0 or negative, returns false.
        return scrollDifference != 0 && (scrollY > 0 || scrollY < scrollDifference - 1);
    }

    /**
     * Callbacks from the nested choice lists up to the outer question row, used only for required
     * questions.
     */
    public interface OnSingleSelecteListener {
        void onSingleSelect();
    }

    public interface OnMultiSelecteListener {
        /**
         * onMultiSelect fires while at least one item is ticked, and onMutliUnSelect when none
         * remain.
         */
        void onMultiSelect();

        void onMutliUnSelect();
    }

    /**
     * 保存被选中的属性内容
     * @param templatePropertyId
     * @param itemText
     */
    private void saveSelectedPropertyContent(long templatePropertyId, String itemText) {
        // Puts the answer into the cache map keyed by template property id, so a later answer for
        // the same id replaces the earlier one. It then re-saves, so the result list used for
        // validation and submission reflects the map.
        SubmitPropertyContentUserInfoArg lValue = new SubmitPropertyContentUserInfoArg(templatePropertyId, itemText);
        NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().getUserInfoMap().put(templatePropertyId, lValue);
        NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().saveSubmitPropertyContentUserInfoArg();
    }

    /**
     * 移除被选中的属性内容
     *
     * @param templatePropertyId
     */
    private void removeSelectedPropertyContent(long templatePropertyId) {
        // Drops the answer for this id from the map and re-saves, so a cleared field no longer
        // counts as filled.
        NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().getUserInfoMap().remove(templatePropertyId);
        NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().saveSubmitPropertyContentUserInfoArg();
    }

    @Override
    public void showFailSubmitPropertyContentSuccUi() {

    }

    /**
     * 空，暂时没用到
     */
    @Override
    public void showEmptySubmitPropertyContentUi() {

    }

    /**
     * 空，暂时没用到
     */
    @Override
    public void showLoadingSubmitPropertyContentUi() {

    }

    /**
     * 提交成功，清除缓存并进入订单详情
     */
    @Override
    public void showSubmitPropertyContentSuccUi(SubmitPropertyContentArg arg) {
        // Clears every registration cache before navigating, so later reads of the cache do not
        // see this form's answers.
        NaDataManager.sNaActivityRegisterDataModel.destroyAllCache();

        go2ActivityOrderDetail();
    }

    private void go2ActivityOrderDetail() {
        // The order id comes from the submit presenter's success bean, which must be present here
        // or getOrdersId throws.
        SubmitApplyFormSuccBean lSubmitApplyFormSuccBean = presenter.getNaActivitySubmitPropertyContentPresenter().getSubmitPropertyContentSuccBean();
        showInfo(getString(R.string.em_register_succ));
        // Leaves the module first, then opens the order detail. Any exception from that call is
        // only printed.
        getContainerView().exitEmModule();
        String lOrdersId = lSubmitApplyFormSuccBean.getOrdersId();
        try {
            getContainerView().showOrderDetailPage(getActivity(), this, lOrdersId, mEmMeetingRoomListBean.getMeetingRoomId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户信息录入失败
     */
    @Override
    public void showSavePropertyContentFail() {

    }

    /**
     * 空，暂时没用到
     */
    @Override
    public void showSavePropertyContentSucc() {

    }

    /**
     * 显示增值服务列表
     */
    @Override
    public void showEmServiceUi() {

    }

    /**
     * 显示加载增值服务列表
     */
    @Override
    public void showLoadingEmServiceUi() {

    }

    /**
     * 显示空的增值服务列表
     */
    @Override
    public void showEmptyEmServiceUi() {

    }

    /**
     * 显示加载失败的增值服务列表
     */
    @Override
    public void showFailEmServiceUi() {

    }




    /**
     * Single-choice list for one radio question. mSelectedPosition holds the chosen row, or -1
     * when none is chosen. It is rebuilt from bound data, since a row counts as selected when its
     * content equals its property name.
     */
    public class NaarSingleSelecteListAdapter extends RecyclerView.Adapter<ViewHolder> {
        ArrayList<NaRegisterQuestionSecondItemBean> mListBeans;
        OnSingleSelecteListener mOnSingleSelecteListener;

        public NaarSingleSelecteListAdapter(ArrayList<NaRegisterQuestionSecondItemBean> listBeans) {
            mListBeans = listBeans;
        }

        private int mSelectedPosition = -1;

        public void setOnSingleSelecteListener(OnSingleSelecteListener onSingleSelecteListener) {
            mOnSingleSelecteListener = onSingleSelecteListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.em_register_questionnaire_single_select_checkbox_item, parent, false);
            return new NaarSingleSelecteListVh(lView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final NaarSingleSelecteListVh lHolder = (NaarSingleSelecteListVh) holder;
            final NaRegisterQuestionSecondItemBean lNaRegisterQuestionSecondItemBean = mListBeans.get(position);
            String lPropertyName = lNaRegisterQuestionSecondItemBean.getPropertyName();
            lHolder.mContentTv.setText(lPropertyName);

            String lContent = lNaRegisterQuestionSecondItemBean.getContent();
            // Selection lives in the bean itself: content set to the property name means checked,
            // and content null means unchecked.
            boolean lSelected = lPropertyName.equals(lContent);
            lHolder.mCheckBox.setChecked(lSelected);

            if (lSelected) {
                mSelectedPosition = position;
            }

            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap selects directly. Later taps on another row clear the previous
                    // one first, and a tap on the already selected row changes nothing but still
                    // notifies the listener.
                    if (mSelectedPosition == -1) {
                        mSelectedPosition = position;
                        final NaRegisterQuestionSecondItemBean lSelectedItemBean = NaarSingleSelecteListAdapter.this.mListBeans.get(mSelectedPosition);
                        lSelectedItemBean.setContent(lSelectedItemBean.getPropertyName());
                        notifyItemChanged(mSelectedPosition);

                        long lTemplatePropertyId = lSelectedItemBean.getTemplatePropertyId();
                        String lItemText = lSelectedItemBean.getContent();
                        saveSelectedPropertyContent(lTemplatePropertyId, lItemText);

                        if (mOnSingleSelecteListener != null) {
                            mOnSingleSelecteListener.onSingleSelect();
                        }
                    } else {
                        if (mSelectedPosition != position) {
                            // The previous row's content and cached answer are removed before the
                            // new one is saved, so only one row of the group is ever in the cache.
                            final NaRegisterQuestionSecondItemBean lPreviousSelectedItemBean = NaarSingleSelecteListAdapter.this.mListBeans.get(mSelectedPosition);
                            lPreviousSelectedItemBean.setContent(null);
                            notifyItemChanged(mSelectedPosition);
                            removeSelectedPropertyContent(lPreviousSelectedItemBean.getTemplatePropertyId());

                            mSelectedPosition = position;
                            final NaRegisterQuestionSecondItemBean lSelectedItemBean = NaarSingleSelecteListAdapter.this.mListBeans.get(mSelectedPosition);
                            lSelectedItemBean.setContent(lSelectedItemBean.getPropertyName());
                            notifyItemChanged(mSelectedPosition);

                            long lTemplatePropertyId = lSelectedItemBean.getTemplatePropertyId();
                            String lItemText = lSelectedItemBean.getContent();
                            saveSelectedPropertyContent(lTemplatePropertyId, lItemText);
                        }
                        if (mOnSingleSelecteListener != null) {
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

        public class NaarSingleSelecteListVh extends ViewHolder {
            CheckBox mCheckBox;
            TextView mContentTv;

            public NaarSingleSelecteListVh(View itemView) {
                super(itemView);
                mCheckBox = (CheckBox) itemView.findViewById(R.id.naar_questionnairy_select_checkbox_item);
                mContentTv = (TextView) itemView.findViewById(R.id.naar_questionnairy_select_content_tv_item);
            }
        }
    }

    /**
     * Multiple-choice list for one checkbox question. Each row toggles on its own, saving or
     * removing its own answer, and after each toggle the list is recounted to tell the listener
     * whether anything is still ticked.
     */
    public class NaarMultiSelecteListAdapter extends RecyclerView.Adapter<ViewHolder> {
        ArrayList<NaRegisterQuestionSecondItemBean> mListBeans;
        private OnMultiSelecteListener mOnMultiSelecteListener;

        public NaarMultiSelecteListAdapter(ArrayList<NaRegisterQuestionSecondItemBean> listBeans) {
            mListBeans = listBeans;
        }

        public void setOnMultiSelecteListener(OnMultiSelecteListener onMultiSelecteListener) {
            mOnMultiSelecteListener = onMultiSelecteListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.em_register_questionnaire_multi_select_checkbox_item, parent, false);
            return new NaarMultiSelecteListVh(lView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final NaarMultiSelecteListVh lHolder = (NaarMultiSelecteListVh) holder;
            final NaRegisterQuestionSecondItemBean lNaRegisterQuestionSecondItemBean = mListBeans.get(position);
            String lPropertyName = lNaRegisterQuestionSecondItemBean.getPropertyName();
            lHolder.mContentTv.setText(lPropertyName);

            String lContent = lNaRegisterQuestionSecondItemBean.getContent();
            lHolder.mCheckBox.setChecked(lPropertyName.equals(lContent));

            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles first and then reads the new state, so the checked state decides
                    // between saving and removing.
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
                    if (mOnMultiSelecteListener != null && mListBeans != null) {
                        // Example: three items with two ticked. Unticking one leaves 1 and fires
                        // onMultiSelect; unticking the last leaves 0 and fires onMutliUnSelect,
                        // which removes the question's own required answer.
                        int lSelecteCnt = 0;
                        for (NaRegisterQuestionSecondItemBean lListBean : mListBeans) {
                            if (lListBean.getPropertyName().equals(lListBean.getContent()))
                                lSelecteCnt++;
                        }
                        if (lSelecteCnt == 0) {
                            mOnMultiSelecteListener.onMutliUnSelect();
                        } else mOnMultiSelecteListener.onMultiSelect();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mListBeans.size();
        }

        public class NaarMultiSelecteListVh extends ViewHolder {
            CheckBox mCheckBox;
            TextView mContentTv;

            public NaarMultiSelecteListVh(View itemView) {
                super(itemView);
                mCheckBox = (CheckBox) itemView.findViewById(R.id.naar_questionnairy_multi_select_checkbox_item);
                mContentTv = (TextView) itemView.findViewById(R.id.naar_questionnairy_multi_select_content_tv_item);
            }
        }
    }

    /**
     * Outer list adapter. It reads the presenter's property list on every call and picks one of
     * four row layouts from each property's questionnaire type.
     */
    public class NaRegisterUserInfoListAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder;
            View lView;
            // Text area, radio and checkbox types have dedicated holders. Every other type falls
            // through to the plain single-line input row.
            switch (viewType) {
                case NaRegisterUserInfoListBean.QUESTIONNAIRE_TYPE_4_TEXTAREA: {
                    lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.em_register_questionnaire_advice_input_item, parent, false);
                    holder = new NaQuestionnaireAdviceVh(lView);
                }
                break;
                case NaRegisterUserInfoListBean.QUESTIONNAIRE_TYPE_5_RADIO: {
                    lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.em_register_questionnaire_single_select_item, parent, false);
                    holder = new NaQuestionnaireSingleSelectVh(lView);
                }
                break;
                case NaRegisterUserInfoListBean.QUESTIONNAIRE_TYPE_6_CHECKBOX: {
                    lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.em_register_questionnaire_multi_select_item, parent, false);
                    holder = new NaQuestionnaireMultiSelectVh(lView);
                }
                break;
                default: {
                    lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.em_register_user_info_list_item, parent, false);
                    holder = new NaRegisterUserInfoListVh(lView);
                }
                break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final int lItemViewType = getItemViewType(position);
            ArrayList<NaRegisterUserInfoListBean> lNaRegisterUserInfoListBeen = presenter.getNaRegisterUserInfoListBeen();
            // Skips binding when the position lies past the current presenter list, which can
            // change between layout passes.
            if (lNaRegisterUserInfoListBeen.size() > position) {
                final NaRegisterUserInfoListBean lNaRegisterUserInfoListBean = lNaRegisterUserInfoListBeen.get(position);
                switch (lItemViewType) {
                    case NaRegisterUserInfoListBean.QUESTIONNAIRE_TYPE_4_TEXTAREA: {
                        final NaQuestionnaireAdviceVh lNaQuestionnaireAdviceVh = (NaQuestionnaireAdviceVh) holder;
                        lNaQuestionnaireAdviceVh.mTitleAdviceTv.setText(lNaRegisterUserInfoListBean.getPropertyName());
                        // The counter starts at 0 of the limit. The byte limit is twice the
                        // length, and the listener halves the byte count, so a limit of 100 allows
                        // 200 bytes and 30 typed bytes show as 15/100.
                        final int lLimitedLength = lNaRegisterUserInfoListBean.getLimitedLength();
                        String lLimitCntStr = String.format("%1$d/%2$d", 0, lLimitedLength);
                        lNaQuestionnaireAdviceVh.mLimitCntTv.setText(lLimitCntStr);
                        lNaQuestionnaireAdviceVh.mAdviceContentEt.setBytesLimit(lLimitedLength*2);
                        ArrayList<SubmitPropertyContentUserInfoArg> lUserInfoListAdvice = NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().getSubmitPropertyContentArg().getResultData();

                        lNaQuestionnaireAdviceVh.mNecessaryImg.setVisibility(lNaRegisterUserInfoListBean.isRequiredNeed() ? View.VISIBLE : View.INVISIBLE);
                        lNaQuestionnaireAdviceVh.mAdviceContentEt.setListener(new EditTextByBytes.Listener() {
                            @Override
                            public void onTextChange(int inputedBytesLen) {
                                String lLimitCntStr = String.format("%1$d/%2$d", inputedBytesLen/2, lLimitedLength);
                                lNaQuestionnaireAdviceVh.mLimitCntTv.setText(lLimitCntStr);
                            }
                        });
                        // The holder is recycled across rows, so the old watcher is detached
                        // before a new one is attached. Otherwise it would keep writing text under
                        // the previous row's template id.
                        if (lNaQuestionnaireAdviceVh.mTextWatcher != null) {
                            lNaQuestionnaireAdviceVh.mAdviceContentEt.removeTextChangedListener(lNaQuestionnaireAdviceVh.mTextWatcher);
                        }
                        lNaQuestionnaireAdviceVh.mTextWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                String lItemText = lNaQuestionnaireAdviceVh.mAdviceContentEt.getText().toString().trim();
                                long lTemplatePropertyId = lNaRegisterUserInfoListBean.getTemplatePropertyId();
                                if (!TextUtils.isEmpty(lItemText)) {
                                    saveSelectedPropertyContent(lTemplatePropertyId, lItemText);
                                } else {
                                    removeSelectedPropertyContent(lTemplatePropertyId);
                                }
                            }
                        };
                        lNaQuestionnaireAdviceVh.mAdviceContentEt.addTextChangedListener(lNaQuestionnaireAdviceVh.mTextWatcher);
                        // While the text area can scroll, the parent is told not to intercept
                        // touches so drags scroll the text, and that is released on ACTION_UP.
                        // Returning false lets the EditText handle the event as usual.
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
                        // Restores any cached answer. setText fires the new watcher, which saves
                        // the same trimmed text again under this row's id.
                        for (SubmitPropertyContentUserInfoArg lSubmitPropertyContentUserInfoArg : lUserInfoListAdvice) {
                            if (lSubmitPropertyContentUserInfoArg.getTemplatePropertyId() == lNaRegisterUserInfoListBean.getTemplatePropertyId()) {
                                String lContent = lSubmitPropertyContentUserInfoArg.getContent();
                                lNaQuestionnaireAdviceVh.mAdviceContentEt.setText(lContent);
                            }
                        }
                    }
                    break;
                    case NaRegisterUserInfoListBean.QUESTIONNAIRE_TYPE_5_RADIO: {
                        NaQuestionnaireSingleSelectVh lNaQuestionnaireSingleSelectVh = (NaQuestionnaireSingleSelectVh) holder;
                        lNaQuestionnaireSingleSelectVh.mNecessaryImg.setVisibility(lNaRegisterUserInfoListBean.isRequiredNeed() ? View.VISIBLE : View.INVISIBLE);
                        lNaQuestionnaireSingleSelectVh.mTitleSingleTv.setText(lNaRegisterUserInfoListBean.getPropertyName());
                        ArrayList<NaRegisterQuestionSecondItemBean> lSingleItemList = lNaRegisterUserInfoListBean.getItemList();
                        lNaQuestionnaireSingleSelectVh.mItemSingleRv.setLayoutManager(new LinearLayoutManager(getContext()));
                        lNaQuestionnaireSingleSelectVh.mItemSingleRv.setNestedScrollingEnabled(false);
                        NaarSingleSelecteListAdapter lNaarSingleSelecteListAdapter = new NaarSingleSelecteListAdapter(lSingleItemList);
                        // Only required questions get a listener. It also stores an answer under
                        // the question's own template id, with the question name as content, so
                        // the required count finds the question answered.
                        if (lNaRegisterUserInfoListBean.isRequiredNeed()) {
                            lNaarSingleSelecteListAdapter.setOnSingleSelecteListener(new OnSingleSelecteListener() {
                                @Override
                                public void onSingleSelect() {
                                    saveSelectedPropertyContent(lNaRegisterUserInfoListBean.getTemplatePropertyId(), lNaRegisterUserInfoListBean.getPropertyName());
                                }
                            });
                        }
                        lNaQuestionnaireSingleSelectVh.mItemSingleRv.setAdapter(lNaarSingleSelecteListAdapter);
                    }
                    break;
                    case NaRegisterUserInfoListBean.QUESTIONNAIRE_TYPE_6_CHECKBOX: {
                        NaQuestionnaireMultiSelectVh lNaQuestionnaireMultiSelectVh = (NaQuestionnaireMultiSelectVh) holder;
                        lNaQuestionnaireMultiSelectVh.mNecessaryImg.setVisibility(lNaRegisterUserInfoListBean.isRequiredNeed() ? View.VISIBLE : View.INVISIBLE);
                        lNaQuestionnaireMultiSelectVh.mTitleMultiTv.setText(lNaRegisterUserInfoListBean.getPropertyName());
                        ArrayList<NaRegisterQuestionSecondItemBean> lMultiItemList = lNaRegisterUserInfoListBean.getItemList();
                        lNaQuestionnaireMultiSelectVh.mItemMultiRv.setLayoutManager(new LinearLayoutManager(getContext()));
                        lNaQuestionnaireMultiSelectVh.mItemMultiRv.setNestedScrollingEnabled(false);
                        NaarMultiSelecteListAdapter lNaarMultiSelecteListAdapter = new NaarMultiSelecteListAdapter(lMultiItemList);
                        if (lNaRegisterUserInfoListBean.isRequiredNeed()) {
                            // The required multiple-choice question is marked answered while any
                            // item is ticked, and unmarked when the last one is cleared.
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
                    }
                    break;
                    default: {
                        final NaRegisterUserInfoListVh lHolder = (NaRegisterUserInfoListVh) holder;
                        // Input type follows the property type string. Values other than these
                        // three leave whatever input type the recycled view already has.
                        if (lNaRegisterUserInfoListBean.getPropertyType().equals("Email")){
                            lHolder.mInputItemEt.setInputType(EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        }
                        if (lNaRegisterUserInfoListBean.getPropertyType().equals("Text")) {
                            lHolder.mInputItemEt.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                        }
                        if (lNaRegisterUserInfoListBean.getPropertyType().equals("Telphone")) {
                            lHolder.mInputItemEt.setInputType(EditorInfo.TYPE_CLASS_PHONE);
                        }
                        ArrayList<SubmitPropertyContentUserInfoArg> lUserInfoList = NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().getSubmitPropertyContentArg().getResultData();
                        lHolder.mTextInputLayout.setHint(lNaRegisterUserInfoListBean.getPropertyName());
                        lHolder.mIsNessaryImg.setVisibility(lNaRegisterUserInfoListBean.isRequiredNeed() ? View.VISIBLE : View.INVISIBLE);
                        // The stale watcher from a previous binding is removed before attaching
                        // the one bound to this property.
                        if (lHolder.mTextWatcher != null) {
                            lHolder.mInputItemEt.removeTextChangedListener(lHolder.mTextWatcher);
                        }
                        lHolder.mTextWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                String lItemText = lHolder.mInputItemEt.getText().toString().trim();
                                long lTemplatePropertyId = lNaRegisterUserInfoListBean.getTemplatePropertyId();
                                if (!TextUtils.isEmpty(lItemText)) {
                                    saveSelectedPropertyContent(lTemplatePropertyId, lItemText);
                                } else {
                                    removeSelectedPropertyContent(lTemplatePropertyId);
                                }
                            }
                        };
                        lHolder.mInputItemEt.addTextChangedListener(lHolder.mTextWatcher);
                        // The bean's own content is shown first, then replaced by a cached answer
                        // for the same id if one exists. Both setText calls run the new watcher,
                        // which saves or removes accordingly.
                        lHolder.mInputItemEt.setText(lNaRegisterUserInfoListBean.getContent());
                        for (SubmitPropertyContentUserInfoArg lSubmitPropertyContentUserInfoArg : lUserInfoList) {
                            if (lSubmitPropertyContentUserInfoArg.getTemplatePropertyId() == lNaRegisterUserInfoListBean.getTemplatePropertyId()) {
                                String lContent = lSubmitPropertyContentUserInfoArg.getContent();
                                lHolder.mInputItemEt.setText(lContent);
                            }
                        }
                    }
                    break;
                }
            }
        }

        @Override
        public int getItemCount() {
            // The count and view types read the presenter's list live, so they always match what
            // onBindViewHolder reads.
            return presenter.getNaRegisterUserInfoListBeen().size();
        }

        @Override
        public int getItemViewType(int position) {
            NaRegisterUserInfoListBean lNaRegisterUserInfoListBean = presenter.getNaRegisterUserInfoListBeen().get(position);
            return lNaRegisterUserInfoListBean.getQuestionnaireType();
        }

        public class NaRegisterUserInfoListVh extends ViewHolder {
            EditText mInputItemEt;
            TextInputLayout mTextInputLayout;
            ImageView mIsNessaryImg;
            /**
             * Kept on the holder so the next binding can detach it before attaching its own.
             */
            TextWatcher mTextWatcher;

            public NaRegisterUserInfoListVh(View itemView) {
                super(itemView);
                mInputItemEt = (EditText) itemView.findViewById(R.id.na_activity_register_user_info_list_item_content_et);
                mTextInputLayout = (TextInputLayout) itemView.findViewById(R.id.na_activity_register_user_info_list_item_content_et_til);
                mIsNessaryImg = (ImageView) itemView.findViewById(R.id.na_activity_register_user_info_list_item_necessary_img);
            }
        }

        public class NaQuestionnaireMultiSelectVh extends ViewHolder {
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

        public class NaQuestionnaireSingleSelectVh extends ViewHolder {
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

        public class NaQuestionnaireAdviceVh extends ViewHolder {
            TextView mTitleAdviceTv;
            TextView mLimitCntTv;
            ImageView mNecessaryImg;
            EditTextByBytes mAdviceContentEt;
            /**
             * Same purpose as in the plain input holder: the text area's watcher is swapped on
             * every rebind.
             */
            TextWatcher mTextWatcher;

            public NaQuestionnaireAdviceVh(View itemView) {
                super(itemView);
                mTitleAdviceTv = (TextView) itemView.findViewById(R.id.naar_questionnairy_advice_title_tv);
                mLimitCntTv = (TextView) itemView.findViewById(R.id.naar_questionnairy_advice_cnt_limit_tv);
                mNecessaryImg = (ImageView) itemView.findViewById(R.id.naar_questionnairy_advice_necessary_img);
                mAdviceContentEt = (EditTextByBytes) itemView.findViewById(R.id.naar_questionnairy_advice_content_et);
            }
        }
    }

    /**
     * Builds this fragment from a room bean. create stores the room id and the bean as arguments,
     * which initArgs reads on attach. As a Parcelable it carries the same two fields.
     */
    public static class Builder extends EmFragmentBuilder<NaActivityRegisterUserInfoFragment> implements Parcelable {
        private long mPointId;
        private EmMeetingRoomListBean mEmMeetingRoomListBean;

        public Builder(Context context, EmMeetingRoomListBean emMeetingRoomListBean) {
            super(context);
            mEmMeetingRoomListBean = emMeetingRoomListBean;
            mPointId = emMeetingRoomListBean.getMeetingRoomId();
        }

        @Override
        public NaActivityRegisterUserInfoFragment create() {
            NaActivityRegisterUserInfoFragment lFragment = new NaActivityRegisterUserInfoFragment();
            Bundle lArgs = new Bundle();
            // The id stored here is the meeting room id taken from the bean in the constructor.
            lArgs.putLong(EXTRA_NOTICE_ID, mPointId);
            lArgs.putSerializable(EXTRA_EM_MEETING_ROOM_LIST_BEAN, mEmMeetingRoomListBean);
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
            // Write order must match the read order in the Parcel constructor: the long id first,
            // then the serialized bean.
            dest.writeLong(this.mPointId);
            dest.writeSerializable(this.mEmMeetingRoomListBean);
        }

        protected Builder(Parcel in) {
            this.mPointId = in.readLong();
            this.mEmMeetingRoomListBean = (EmMeetingRoomListBean) in.readSerializable();
        }

        /**
         * Rebuilds a Builder from a Parcel through the protected constructor, which reads the
         * fields in write order.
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
