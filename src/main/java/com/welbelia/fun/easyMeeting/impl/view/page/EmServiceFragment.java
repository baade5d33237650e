/*
 * Shows a meeting room's basic or value-added services as categories, each holding a nested list
 * of service entries, and in value-added edit mode lets the user tick entries and save the choice.
 * Builder puts the room id, order id, service type and edit flag into the fragment arguments, and
 * initArgs reads them back in onAttach. onViewCreated asks the presenter for the list, and the
 * list is drawn when the presenter's data is shown through showEmServiceUi. The ticked ids live in
 * the presenter's current id list, which both the row binding and the checkbox listeners read and
 * write. The confirm button copies that list into the first stored EmBookInfo1Bean row and
 * finishes the activity with RESULT_OK.
 */
package com.welbelia.fun.easyMeeting.impl.view.page;

import android.app.Activity;
import android.content.Context;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.fun.easyMeeting.impl.R;
import com.welbelia.fun.easyMeeting.impl.view.Helper_Price;
import com.welbelia.fun.easyMeeting.model.bean.EmBookInfo1Bean;
import com.welbelia.fun.easyMeeting.model.bean.EmServiceBean;
import com.welbelia.fun.easyMeeting.model.bean.EmServiceEntityBean;
import com.welbelia.fun.easyMeeting.presenter.EmServicePresenter;
import com.welbelia.fun.easyMeeting.view.base.EmBaseFragment;
import com.welbelia.fun.easyMeeting.view.base.EmFragmentBuilder;
import com.welbelia.fun.easyMeeting.view.inter.EmServiceView;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

/**
 * 基本/价值服务-详情页
 *
 * @see EmFragmentBuilder
 * @see EmBaseFragment
 */
public class EmServiceFragment extends EmBaseFragment<EmServiceView,EmServicePresenter> implements EmServiceView{
    /**
     * Returned by Builder.getPageTag, so it matches the simple name of this class.
     */
    public static final String    PAGE_TAG                   = EmServiceFragment.class.getSimpleName();
    /**
     * These keys are written by Builder.create and read in initArgs with the same put/get type. A
     * key or type mismatch would make the read fall back to 0 or false.
     */
    private static final String   EXTRA_MEETING_ROOM_ID      = "EXTRA_MEETING_ROOM_ID";
    private static final String   EXTRA_ORDERS_ID        = "EXTRA_ORDERS_ID";
    private static final String   EXTRA_SERVICE_TYPE = "EXTRA_SERVICE_TYPE";
    private static final String   EXTRA_CAN_MODIFY             = "EXTRA_CAN_MODIFY";
    /**
     * Both views are assigned in findViews from onViewCreated, so they are null before that.
     */
    Button          mConfirmBtn;
    RecyclerView    mEmBaseServiceListRv;
    // 会议室的id
    private long mMeetingRoomId;
    // 已有的订单id
    private long mOrdersId;
    // 服务的类型,见 EmServiceBean
    private int mServiceType;
    // 是否可选
    private boolean mCanModify;
    /**
     * Page name reported to MobclickAgent. It is set in initArgs, which runs in onAttach, so it is
     * ready by onResume.
     */
    private String  mMobPageString;
    private String mPageTitle;
    public EmServiceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds what ButterKnife.bind attached in onCreateView once the view is torn down.
        ButterKnife.unbind(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns this view and the framework attaches
        // it to the container.
        View lInflate = inflater.inflate(R.layout.em_service_list_fragment, container, false);
        ButterKnife.bind(this, lInflate);
        return lInflate;
    }

    @NonNull
    @Override
    public EmServicePresenter createPresenter() {
        // The ids hold argument values only after initArgs has run; before that they are 0.
        return new EmServicePresenter(mMeetingRoomId,mOrdersId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reading the arguments here fills the fields before onCreateView, onViewCreated and
        // onResume use them.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {
        // The arguments must exist, so the fragment has to be made through Builder.create;
        // getArguments() returns null otherwise and these reads would throw.
        mMeetingRoomId = getArguments().getLong(EXTRA_MEETING_ROOM_ID);
        mOrdersId = getArguments().getLong(EXTRA_ORDERS_ID);
        mServiceType = getArguments().getInt(EXTRA_SERVICE_TYPE);
        mCanModify = getArguments().getBoolean(EXTRA_CAN_MODIFY);

        // Example: type 2 with mCanModify true gives the selection page name, and type 2 with
        // false gives the viewing page name. Type 1 gives the basic service page name whatever
        // mCanModify is.
        if (2==mServiceType) {
            if (mCanModify) {
                mMobPageString = "EasyMeeting增值服务选择页面";
            }else{
                mMobPageString = "EasyMeeting增值服务查看页面";
            }
        } else {
            mMobPageString = "EasyMeeting基本服务查看页面";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same string is passed to onPageEnd in onPause, so the start and end calls pair up
        // per page.
        MobclickAgent.onPageStart(mMobPageString); //统计页面
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mMobPageString);
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
        // The request is made after findViews, because showEmServiceUi sets its adapter on
        // mEmBaseServiceListRv.
        presenter.getEmServiceList(mServiceType);
    }

    void uiAction() {
        // getView() returns the view from onCreateView, which is present during onViewCreated.
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        mConfirmBtn = (Button) view.findViewById(R.id.em_service_list_confirm_btn);
        mEmBaseServiceListRv = (RecyclerView) view.findViewById(R.id.em_service_list_rv);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // mToolBarManager comes from the base fragment. Only value-added mode sets up the
        // service-intro click on it.
        if(2==mServiceType){
            mPageTitle = getString(R.string.em_meeting_room_detail_title);
            mToolBarManager.setTitle(mPageTitle).showServiceIntro(false).clickServiceIntro(new View.OnClickListener
                    () {

                @Override
                public void onClick(View v) {
                    Toast.Short(getActivity(), "跳转到服务介绍页面");
                }
            });
        }else{
            mPageTitle = getString(R.string.em_meeting_room_detail_base_service_title);
            mToolBarManager.setTitle(mPageTitle);
        }
        // Nested scrolling is turned off for this outer list, and the inner per-category lists do
        // the same in onBindViewHolder.
        mEmBaseServiceListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mEmBaseServiceListRv.setNestedScrollingEnabled(false);
        // The confirm button, and with it the save path, is reachable only when editing is
        // allowed.
        SysRes.setVisibleOrGone(mConfirmBtn,mCanModify);
    }

    private void setOnInteractListener() {
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This reads the first EmBookInfo1Bean row through LitePal, so such a row must
                // already be stored before confirm is pressed.
                EmBookInfo1Bean lCurrentEmBookInfo1Bean = DataSupport.findFirst(EmBookInfo1Bean.class);
                // A null service date is replaced with an empty string, so the saved row carries a
                // non-null date.
                if(lCurrentEmBookInfo1Bean.getMeetingRoomServiceDate()==null)
                    lCurrentEmBookInfo1Bean.setMeetingRoomServiceDate("");
                // 将 presenter 中的 增值服务 id 列表 放入 EmBookInfo 中
                ArrayList<String> lCurrentMeetingRoomValueAddedServiceIdList = presenter
                        .getCurrentMeetingRoomValueAddedServiceIdList();
                // The presenter's list, which holds the ticks made on this page, replaces the
                // row's ids. The row is then saved before the activity returns RESULT_OK to its
                // caller.
                lCurrentEmBookInfo1Bean.setMeetingRoomValueAddedServiceIdList(lCurrentMeetingRoomValueAddedServiceIdList);
                lCurrentEmBookInfo1Bean.save();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
    }

    /**
     * 显示 服务列表 UI
     */
    @Override
    public void showEmServiceUi() {
        // When the presenter has no list, no adapter is set and the list stays empty.
        ArrayList<EmServiceBean> lEmServiceBeen = presenter.getEmServiceBeen();
        if(lEmServiceBeen!=null){
            EmServiceItemAdapter lEmServiceItemAdapter = new EmServiceItemAdapter(lEmServiceBeen);
            mEmBaseServiceListRv.setAdapter(lEmServiceItemAdapter);
        }

    }

    @Override
    public void showLoadingEmServiceUi() {

    }

    @Override
    public void showEmptyEmServiceUi() {

    }

    @Override
    public void showFailEmServiceUi() {

    }

    /**
     * Outer list adapter with one row per service category; each row hosts its own inner
     * RecyclerView of entries.
     */
    public class EmServiceItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        ArrayList<EmServiceBean> mListBeans;

        public EmServiceItemAdapter(ArrayList<EmServiceBean> listBeans) {
            mListBeans = listBeans;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.em_service_base_list_item_rv,
                    parent, false);
            return new EmBaseServiceItemVH(lView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            EmBaseServiceItemVH lHolder = (EmBaseServiceItemVH) holder;
            EmServiceBean lEmServiceBean = mListBeans.get(position);
            // The resource string is a format pattern with one argument, filled with the category
            // name.
            String lNameStrBrackets = getString(R.string.em_meeting_room_common_title_name_bracket);
            String lNameStr = String.format(lNameStrBrackets,lEmServiceBean.getServiceCategoryName());
            lHolder.mTitleTv.setText(lNameStr);

            // A new layout manager and adapter are set on every bind because holders are reused
            // across categories. When the entity list is null, setAdapter is skipped on this bind.
            lHolder.mSecondListRv.setLayoutManager(new LinearLayoutManager(getContext()));
            lHolder.mSecondListRv.setNestedScrollingEnabled(false);
            ArrayList<EmServiceEntityBean> lMeetingRoomServiceEntity = lEmServiceBean.getMeetingRoomServiceEntity();
            if(lMeetingRoomServiceEntity!=null){
                EmServiceSecondListAdapter lEmServiceSecondListAdapter = new
                        EmServiceSecondListAdapter(lMeetingRoomServiceEntity);
                lHolder.mSecondListRv.setAdapter(lEmServiceSecondListAdapter);
            }

        }

        @Override
        public int getItemCount() {
            // mListBeans is non-null here because showEmServiceUi only builds this adapter for a
            // non-null list.
            return mListBeans.size();
        }

        public class EmBaseServiceItemVH extends RecyclerView.ViewHolder{
            TextView     mTitleTv;
            RecyclerView mSecondListRv;

            public EmBaseServiceItemVH(View itemView) {
                super(itemView);
                mTitleTv = (TextView) itemView.findViewById(R.id.em_base_service_list_item_title_tv);
                mSecondListRv = (RecyclerView) itemView.findViewById(R.id.em_base_service_list_item_rv);
            }
        }
    }

    /**
     * Inner adapter for one category's entries. Its view type is mServiceType for every row, so
     * all rows in a list share one layout.
     */
    public class EmServiceSecondListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        ArrayList<EmServiceEntityBean> mListBeans;

        public EmServiceSecondListAdapter(ArrayList<EmServiceEntityBean> listBeans) {
            mListBeans = listBeans;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // Type 2 inflates the value layout with checkbox and price; any other type inflates
            // the text-only base layout.
            if (2==viewType) {
                View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .em_service_value_second_list_item, parent, false);
                holder = new EmValueServiceSecondListVH(lView);
            } else {
                View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .em_service_base_second_list_item, parent, false);
                holder = new EmBaseServiceSecondListVH(lView);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final EmServiceEntityBean lEmServiceEntityBean = mListBeans.get(position);
            // This cast matches onCreateViewHolder because both choose on the same mServiceType
            // field, via getItemViewType.
            if (2==mServiceType) {
                final EmValueServiceSecondListVH lValueServiceSecondListVH = (EmValueServiceSecondListVH) holder;
                lValueServiceSecondListVH.mContentTv.setText(lEmServiceEntityBean.getServiceContent());
                // The entry's price is turned into display text by Helper_Price.
                lValueServiceSecondListVH.mPriceTv.setText(Helper_Price.getPriceString2show(lEmServiceEntityBean.getServicePrice()));
                SysRes.setVisibleOrGone(lValueServiceSecondListVH.mCheckBox, mCanModify);
                if(mCanModify){
                    // The ticks come from the presenter's current list, which starts from the
                    // saved EmBookInfo1Bean row, so a rebound row shows what is ticked now.
                    ArrayList<String> lMeetingRoomValueAddedServiceIdList = presenter
                            .getCurrentMeetingRoomValueAddedServiceIdList();
                    // The old listener is removed first so that resetting a recycled row's tick
                    // does not run the previous row's listener and change the presenter's list.
                    lValueServiceSecondListVH.mCheckBox.setOnCheckedChangeListener(null);
                    // The box is cleared first because the holder may come from a row that was
                    // ticked; it is re-ticked below only if its id is in the list.
                    lValueServiceSecondListVH.mCheckBox.setChecked(false);
                    if(lMeetingRoomValueAddedServiceIdList.size()>0){
                        // Ids are compared as strings with equals. A duplicate id in the list just
                        // ticks the box again.
                        for (String lLong : lMeetingRoomValueAddedServiceIdList) {
                            if (lLong.equals(lEmServiceEntityBean.getMeetingRoomValueAddedServiceId())) {
                                lValueServiceSecondListVH.mCheckBox.setChecked(true);
                            }
                        }
                    }
                    // Tapping anywhere on the row toggles the box, which then runs the check
                    // listener set below.
                    lValueServiceSecondListVH.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            lValueServiceSecondListVH.mCheckBox.toggle();
                        }
                    });
                    // The ticks are applied before this listener is set, so restoring them
                    // does not go through this listener.
                    lValueServiceSecondListVH.mCheckBox.setOnCheckedChangeListener(new CompoundButton
                            .OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                            ArrayList<String> lCurrentMeetingRoomValueAddedServiceIdList = presenter
                                    .getCurrentMeetingRoomValueAddedServiceIdList();
                            String lMeetingRoomValueAddedServiceId = lEmServiceEntityBean
                                    .getMeetingRoomValueAddedServiceId();
                            // The contains checks keep each id in the list at most once. Unticking
                            // an id that is not in the list leaves the list unchanged, and
                            // remove(Object) drops the string's first occurrence.
                            if (checked) {
                                if (!lCurrentMeetingRoomValueAddedServiceIdList
                                        .contains(lMeetingRoomValueAddedServiceId)) {
                                    lCurrentMeetingRoomValueAddedServiceIdList.add
                                            (lMeetingRoomValueAddedServiceId);
                                }
                            } else {
                                if (lCurrentMeetingRoomValueAddedServiceIdList.contains
                                        (lMeetingRoomValueAddedServiceId)) {
                                    lCurrentMeetingRoomValueAddedServiceIdList.remove
                                            (lMeetingRoomValueAddedServiceId);
                                }
                            }
                            // 将 选中的 增值服务 id 列表 设回 presenter
                            presenter.setCurrentMeetingRoomValueAddedServiceIdList
                                    (lCurrentMeetingRoomValueAddedServiceIdList);
                        }
                    });
                }
            } else {
                final EmBaseServiceSecondListVH lHolder = (EmBaseServiceSecondListVH)
                        holder;
                lHolder.mContentTv.setText(lEmServiceEntityBean.getServiceContent());
            }
        }

        @Override
        public int getItemCount() {
            return mListBeans.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The fragment-wide service type is returned for every position, so no row mixes
            // layouts.
            return mServiceType;
        }

        public class EmBaseServiceSecondListVH extends RecyclerView.ViewHolder{
            TextView mContentTv;
            public EmBaseServiceSecondListVH(View itemView) {
                super(itemView);
                mContentTv = (TextView) itemView.findViewById(R.id.em_base_service_second_list_item_title_tv);
            }
        }

        public class EmValueServiceSecondListVH extends RecyclerView.ViewHolder{
            CheckBox mCheckBox;
            TextView mContentTv;
            TextView mPriceTv;
            public EmValueServiceSecondListVH(View itemView) {
                super(itemView);
                mCheckBox = (CheckBox) itemView.findViewById(R.id.em_value_service_second_list_item_cb);
                mContentTv = (TextView) itemView.findViewById(R.id.em_value_service_second_list_item_title_tv);
                mPriceTv = (TextView) itemView.findViewById(R.id.em_value_service_second_list_item_price_tv);

            }
        }
    }

    /**
     * Holds the four launch values and turns them into a fresh fragment with arguments on each
     * create call. Being Parcelable, the builder itself can be carried in a Parcel.
     */
    public static class Builder extends EmFragmentBuilder<EmServiceFragment>
            implements Parcelable {
        private long                      mMeetingRoomId;
        private long                      mOrdersId;
        private int                    mServiceType1Base;
        private boolean                    mCanModify;

        public Builder(Context context, long meetingRoomId, long ordersId,int serviceType){
            super(context);
            mMeetingRoomId = meetingRoomId;
            mOrdersId      = ordersId;
            mServiceType1Base = serviceType;
        }
        /**
         * Editing defaults to false when this setter is not called. The setter returns this so
         * calls can be chained.
         */
        public Builder setCanModify(boolean canModify) {
            mCanModify = canModify;
            return this;
        }
        @Override
        public EmServiceFragment create() {
            EmServiceFragment lFragment = new EmServiceFragment();
            Bundle          lArgs     = new Bundle();
            lArgs.putLong(EmServiceFragment.EXTRA_MEETING_ROOM_ID, mMeetingRoomId);
            lArgs.putLong(EmServiceFragment.EXTRA_ORDERS_ID, mOrdersId);
            lArgs.putInt(EmServiceFragment.EXTRA_SERVICE_TYPE, mServiceType1Base);
            lArgs.putBoolean(EmServiceFragment.EXTRA_CAN_MODIFY, mCanModify);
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
            // The write order (long, long, int, byte) must match the read order in
            // Builder(Parcel), or the values land in the wrong fields.
            dest.writeLong(this.mMeetingRoomId);
            dest.writeLong(this.mOrdersId);
            dest.writeInt(this.mServiceType1Base);
            // The boolean is stored as byte 1 or 0 and read back as true for any non-zero byte.
            dest.writeByte(mCanModify ? (byte) 1 : (byte) 0);
        }

        /**
         * Rebuilds the four fields from a Parcel in the order writeToParcel wrote them.
         */
        protected Builder(Parcel in) {
            this.mMeetingRoomId = in.readLong();
            this.mOrdersId = in.readLong();
            this.mServiceType1Base = in.readInt();
            this.mCanModify = in.readByte() != 0;
        }

        /**
         * Parcelable requires a static CREATOR; it rebuilds a builder through the Parcel
         * constructor and makes typed arrays.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable
                .Creator<Builder>() {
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
