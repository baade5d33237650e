/*
 * Lets the user pick a meeting room's day and time, a seating layout and extra services, and then
 * moves on to the next booking page. All choices live in one EmBookInfo1Bean row stored through
 * LitePal. initArgs creates that row on attach if it is missing, the handlers and callbacks read
 * it back with findFirst, and it is deleted on back press or once the next page returns -1. The
 * room's EmMeetingRoomListBean arrives through the arguments that Builder.create writes, and it
 * decides which sections show and which time mode applies. Click handlers ask the presenter for
 * time lists or layouts, and callbacks such as showEmAvailableTimeUi read the presenter's cached
 * lists to update the row and the views.
 */
package com.welbelia.fun.easyMeeting.impl.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.fun.easyMeeting.impl.R;
import com.welbelia.fun.easyMeeting.impl.view.Helper_Price;
import com.welbelia.fun.easyMeeting.model.NaDataManager;
import com.welbelia.fun.easyMeeting.model.bean.EmBookInfo1Bean;
import com.welbelia.fun.easyMeeting.model.bean.EmBookTimeListBean;
import com.welbelia.fun.easyMeeting.model.bean.EmMeetingRoomListBean;
import com.welbelia.fun.easyMeeting.model.bean.EmPositionModelBean;
import com.welbelia.fun.easyMeeting.presenter.EmBookInfo1Presenter;
import com.welbelia.fun.easyMeeting.view.base.EmBaseFragment;
import com.welbelia.fun.easyMeeting.view.base.EmFragmentBuilder;
import com.welbelia.fun.easyMeeting.view.inter.EmBookInfo1View;
import com.welbelia.utils.helper.Helper_Date;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.jakewharton.rxbinding.view.RxView;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.litepal.crud.DataSupport;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * 会议室预定日期和时段选择页面
 */
public class EmBookInfo1Fragment extends EmBaseFragment<EmBookInfo1View, EmBookInfo1Presenter> implements EmBookInfo1View {
    /**
     * Key under which Builder.create stores the room bean and initArgs reads it back, so both
     * sides must use this same constant.
     */
    private static final String EXTRA_MEETING_ROOM_LIST_BEAN = "EXTRA_MEETING_ROOM_LIST_BEAN";
    /**
     * The tag is the simple class name, returned to the fragment machinery through
     * Builder.getPageTag.
     */
    public static final String PAGE_TAG = EmBookInfo1Fragment.class.getSimpleName();


    /**
     * This and the view fields below are assigned by findViews from the inflated layout in
     * onViewCreated. Any handler or callback that touches them therefore relies on the view having
     * been created first.
     */
    @SuppressWarnings("WeakerAccess")
    TextView mDateTv;
    @SuppressWarnings("WeakerAccess")
    TextView mTimeTv;
    @SuppressWarnings("WeakerAccess")
    LinearLayout mSelectedValueCntLy;
    @SuppressWarnings("WeakerAccess")
    TextView mSelectedValueCntTv;
    @SuppressWarnings("WeakerAccess")
    LinearLayout mValueAddedLy;
    @SuppressWarnings("WeakerAccess")
    LinearLayout mNoticeLy;
    @SuppressWarnings("WeakerAccess")
    WebView mNoticeWv;
    @SuppressWarnings("WeakerAccess")
    TextView mTimeStartTv;
    @SuppressWarnings("WeakerAccess")
    TextView mTimeEndTv;
    @SuppressWarnings("WeakerAccess")
    LinearLayout mUnAvailableTimePeriodLy;
    @SuppressWarnings("WeakerAccess")
    RecyclerView mUnAvailableTimePeriodList;
    @SuppressWarnings("WeakerAccess")
    LinearLayout mPositionModelLy;
    @SuppressWarnings("WeakerAccess")
    RecyclerView mPositionModelRv;
    @SuppressWarnings("WeakerAccess")
    ViewAnimator mTimeViewAnimator;
    /**
     * The room being booked, read from the arguments in onAttach. initViews and most handlers call
     * it without a null check, so the fragment needs an argument set under
     * EXTRA_MEETING_ROOM_LIST_BEAN, which Builder.create provides.
     */
    private EmMeetingRoomListBean mEmMeetingRoomListBean;

    /**
     * Builder carries only the room bean. Being Parcelable, the builder can be written into a
     * Parcel and rebuilt from it. writeToParcel writes the bean as a Serializable, and the Parcel
     * constructor reads it back in the same single step.
     */
    public static class Builder extends EmFragmentBuilder<EmBookInfo1Fragment> implements Parcelable {
        private EmMeetingRoomListBean mEmMeetingRoomListBean;

        public Builder(Context context, EmMeetingRoomListBean emMeetingRoomListBean) {
            super(context);
            mEmMeetingRoomListBean = emMeetingRoomListBean;
        }


        @Override
        public EmBookInfo1Fragment create() {
            // Each call gives a new fragment with a fresh arguments Bundle holding the bean. The
            // fragment reads it back in initArgs when it attaches.
            EmBookInfo1Fragment lFragment = new EmBookInfo1Fragment();
            Bundle lArgs = new Bundle();
            lArgs.putSerializable(EXTRA_MEETING_ROOM_LIST_BEAN, mEmMeetingRoomListBean);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            // 0 means the parcel content holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(this.mEmMeetingRoomListBean);
        }

        protected Builder(Parcel in) {
            this.mEmMeetingRoomListBean = (EmMeetingRoomListBean) in.readSerializable();
        }

        /**
         * CREATOR is the static field Android looks up to rebuild a Builder from a Parcel, and to
         * size arrays of them.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the ButterKnife.bind call in onCreateView, so the binding does not outlive
        // the view.
        ButterKnife.unbind(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View lView = inflater.inflate(R.layout.em_book_info1_fragment, container, false);
        ButterKnife.bind(this, lView);
        return lView;
    }

    @NonNull
    @Override
    public EmBookInfo1Presenter createPresenter() {
        // The id falls back to 0 while the room bean is still null, so building the presenter
        // cannot fail on a null bean.
        long lMeetingRoomId = 0;
        if(mEmMeetingRoomListBean != null)
            lMeetingRoomId = mEmMeetingRoomListBean.getMeetingRoomId();
        return new EmBookInfo1Presenter(lMeetingRoomId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Arguments are read here, and a fragment attaches before its view is created, so
        // initViews can rely on mEmMeetingRoomListBean being set.
        dataAction();
    }

    void dataAction(){
        initArgs();
    }

    /**
     * Reads the room bean and makes sure a draft EmBookInfo1Bean row exists. When findFirst finds
     * no row, an empty one is saved. Most later findFirst calls in this class use the row without
     * a null check and depend on this step having run.
     */
    private void initArgs() {
        //noinspection ConstantConditions
        mEmMeetingRoomListBean = (EmMeetingRoomListBean) getArguments().getSerializable(EXTRA_MEETING_ROOM_LIST_BEAN);

        EmBookInfo1Bean lEmBookInfo1Bean = DataSupport.findFirst(EmBookInfo1Bean.class);
        if(lEmBookInfo1Bean == null){
            EmBookInfo1Bean lBookInfo1Bean = new EmBookInfo1Bean();
            lBookInfo1Bean.save();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreateView because findViews reads from getView(), which is
        // only set once onCreateView has returned.
        uiAction();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must be the same string passed to onPageEnd in onPause, so the start and
        // end of the page visit pair up.
        MobclickAgent.onPageStart("EasyMeeting会议室预定日期和时段选择页面");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EasyMeeting会议室预定日期和时段选择页面");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public boolean onBackPressed() {
        //noinspection unchecked
        DataSupport.deleteAll(EmBookInfo1Bean.class);
        // Leaving with back drops the draft row and the registration data cache. The next visit
        // then starts from the empty row that initArgs saves.
        NaDataManager.sNaActivityRegisterDataModel.destroyAllCache();

        return false;
    }

    /**
     * Order matters: findViews fills the view fields first, and initUI then reads them.
     */
    void uiAction() {
        //获取用到的各个控件
        findViews(getView());
        //初始化UI
        initUI();
    }

    /**
     * Looks up each widget by id. The casts assume the layout declares those ids with these view
     * types.
     */
    private void findViews(View view) {
        mDateTv = (TextView) view.findViewById(R.id.em_booking_info1_date_tv);
        mTimeTv = (TextView) view.findViewById(R.id.em_booking_info1_time_period_tv);
        mPositionModelLy = (LinearLayout) view.findViewById(R.id.em_booking_info1_position_model_ly);
        mPositionModelRv = (RecyclerView) view.findViewById(R.id.em_booking_info1_position_model_rv);
        mSelectedValueCntTv = (TextView) view.findViewById(R.id.em_booking_info1_selected_value_cnt_tv);
        mSelectedValueCntLy = (LinearLayout) view.findViewById(R.id.em_booking_info1_selected_value_cnt_ly);
        mValueAddedLy = (LinearLayout) view.findViewById(R.id.em_booking_info1_value_added_ly);
        mNoticeWv = (WebView) view.findViewById(R.id.em_booking_info1_notice_wv);
        mNoticeLy = (LinearLayout) view.findViewById(R.id.em_booking_info1_notice_ly);
        mTimeStartTv = (TextView) view.findViewById(R.id.em_book_info1_time_start_tv);
        mTimeEndTv = (TextView) view.findViewById(R.id.em_book_info1_time_end_tv);
        mUnAvailableTimePeriodLy = (LinearLayout) view.findViewById(R.id.em_book_info1_unavailable_time_period_ly);
        mUnAvailableTimePeriodList = (RecyclerView) view.findViewById(R.id.em_book_info1_unavailable_time_period_list);
        mTimeViewAnimator = (ViewAnimator) view.findViewById(R.id.em_booking_info1_time_view_animator);
    }

    private void initUI() {
        // Views are set up before any click listener is attached.
        initViews();
        setOnInteractListener();
    }

    /**
     * Shapes the page to the room. It shows the layout grid, and requests its items, only when the
     * room has layouts. It shows the extras row only when the room has extra services, and it
     * shows the booking notice only when the room has neither. It then redisplays any day, time
     * and extras count already saved in the draft row, which matters when the view is rebuilt
     * while a draft exists.
     */
    private void initViews() {
        //设置标题
        mToolBarManager.setTitle(getString(R.string.em_book_info1_title));

        //是否空闲
        boolean lIsFree = mEmMeetingRoomListBean.isFree();

        //时间模式
        int lTimeModel = mEmMeetingRoomListBean.getTimeModel();

        //是否有摆位
        boolean lHasPositionModel = mEmMeetingRoomListBean.isHasPositionModel();
        SysRes.setVisibleOrGone(mPositionModelLy, lHasPositionModel);
        if(lHasPositionModel){
            // The items arrive later. showEmPositionModelUi reads them from this same presenter
            // and fills mPositionModelRv.
            presenter.getEmPositionModelPresenter().getPositionModel();
        }
        //是否有增值服务
        boolean lHasAddService = mEmMeetingRoomListBean.isHasAddService();
        SysRes.setVisibleOrGone(mValueAddedLy, lHasAddService);
        // Three columns. The layout manager is set here so the adapter attached later in
        // showEmPositionModelUi can lay its rows out.
        mPositionModelRv.setLayoutManager(new GridLayoutManager(getContext(), 3));

        //是否显示说明
        boolean lShowNotice = false;
        // Example: a room with extras but no layouts gets false, and a room with neither gets
        // true, so the notice takes the place of both sections.
        if(!lHasAddService && !lHasPositionModel){
            lShowNotice = true;
        }
        // When shown, the notice WebView loads getBookingExplain as inline HTML in UTF-8 with no
        // base URL.
        SysRes.setVisibleOrGone(mNoticeLy, lShowNotice);
        //设置会议室订购说明
        if(lShowNotice)
            mNoticeWv.loadDataWithBaseURL(null, mEmMeetingRoomListBean.getBookingExplain(), "text/html", "UTF-8", null);

        //按时间模式显示对应的时间视图
        mTimeViewAnimator.setDisplayedChild(lTimeModel - 1);

        //回显日期、时间段和增值服务数量
        EmBookInfo1Bean lEmBookInfo1Bean = DataSupport.findFirst(EmBookInfo1Bean.class);
        // Reads the draft row without a null check, relying on initArgs having saved it on attach.
        String lMeetingRoomServiceDate = lEmBookInfo1Bean.getMeetingRoomServiceDate();
        String lBookingStartTime = lEmBookInfo1Bean.getBookingStartTime();
        String lBookingEndTime = lEmBookInfo1Bean.getBookingEndTime();
        //已选择会议室服务日期
        if(lMeetingRoomServiceDate != null && !lMeetingRoomServiceDate.equals("")) {
            // Runs only when a day is stored. A null or empty date leaves the date, start, end and
            // period labels blank.
            mDateTv.setText(Helper_Date.Date_Transform(lMeetingRoomServiceDate));
            // The time model picks the layout. setDisplayedChild(lTimeModel - 1) shows child 0 for
            // model 1, which is the free start and end pick, and child 1 for model 2, which is the
            // period list. Model 1 shows the saved start and end directly. Any other model
            // refetches the day's periods so showEmAvailableTimeUi can find the saved period id
            // and show its text.
            if (EmMeetingRoomListBean.TIME_MODE_1_FREE_SELECT == lTimeModel) {
                mTimeStartTv.setText(Helper_Date.Date_Transform_ToTime(lBookingStartTime));
                mTimeEndTv.setText(Helper_Date.Date_Transform_ToTime(lBookingEndTime));
            } else {
                // Start and end are the same day string and both flags are false, so
                // showEmAvailableTimeUi takes its period-matching branch.
                presenter.getEmBookTimeListPresenter().getBookTimeList(lMeetingRoomServiceDate, lMeetingRoomServiceDate, false, false);
            }
        }
        //回显增值服务数量
        updateSelectedAddValueCnt();
    }

    /**
     * Attaches the toolbar Next action and five throttled click handlers: date, start time, end
     * time, period and extras. Each handler reads the draft row fresh with findFirst, so whatever
     * one handler saved is seen by the next.
     */
    private void setOnInteractListener(){
        //点击下一步
        mToolBarManager.showNext(true)
                .clickNext(new View.OnClickListener() {
                    // The checks run in order: a day, then a time, then a layout when the room has
                    // layouts. The first missing choice shows its own toast and stops. The next
                    // page opens only when every check passes.
                    @Override
                    public void onClick(View v) {
                        //是否选择了日期
                        EmBookInfo1Bean lEmBookInfo1Bean = DataSupport.findFirst(EmBookInfo1Bean.class);
                        String lMeetingRoomServiceDate = lEmBookInfo1Bean.getMeetingRoomServiceDate();
                        if(lMeetingRoomServiceDate != null && !lMeetingRoomServiceDate.equals("")){
                            //确认是否选择了时间
                            int lTimeModel = mEmMeetingRoomListBean.getTimeModel();
                            // A literal 1 is the free start and end mode. Every other model is
                            // checked as period based.
                            if(1 == lTimeModel) {
                                //check
                                if(lEmBookInfo1Bean.getBookingStartTime() == null){
                                    Toast.Short(getActivity(), R.string.em_book_info1_please_choose_start_time_first_toast);
                                    return;
                                }
                                // A start without an end also blocks. This happens right after a
                                // new start is picked, because picking a start clears the end.
                                if(lEmBookInfo1Bean.getBookingEndTime() == null){
                                    Toast.Short(getActivity(), getString(R.string.em_book_info1_please_choose_end_time_toast));
                                    return;
                                }
                                //check end
                            }else{
                                //check
                                if (lEmBookInfo1Bean.getMeetingRoomServiceTimeString() == null) {
                                    // Period modes check the period text, which the dropdown saves
                                    // together with the period id.
                                    Toast.Short(getActivity(), getString(R.string.em_book_info1_please_choose_time_period_toast));
                                    return;
                                }
                                //check end
                            }

                            //有摆位时，检查是否选择了摆位
                            boolean lHasPositionModel = mEmMeetingRoomListBean.isHasPositionModel();
                            // A room without layouts skips this check, so a null layout id passes.
                            if(lHasPositionModel && lEmBookInfo1Bean.getMeetingRoomPositionModeId() == null) {
                                Toast.Short(getActivity(), getString(R.string.em_book_info1_please_choose_position_model_toast));
                                return;
                            }
                            //check end

                            //everything is fine, then go to...
                            getContainerView().showBookInfo2UserInfoPage(getActivity(), EmBookInfo1Fragment.this, mEmMeetingRoomListBean)
                                    .subscribe(new Action1<Result<EmBookInfo1Fragment>>() {
                                        @Override
                                        public void call(Result<EmBookInfo1Fragment> emBookInfo1FragmentResult) {
                                            // -1 is Activity.RESULT_OK, meaning the next page
                                            // completed. This activity then passes OK to its
                                            // caller, finishes, and deletes the draft row. Any
                                            // other result keeps the draft so the user can keep
                                            // editing.
                                            if(-1 == emBookInfo1FragmentResult.resultCode()) {
                                                //EmBookInfo2UserInfoFragment 返回，需要向上转
                                                getActivity().setResult(-1);
                                                getActivity().finish();

                                                //noinspection unchecked
                                                DataSupport.deleteAll(EmBookInfo1Bean.class);
                                            }
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {

                                        }
                                    });

                        }else {
                            // Reached when no day is stored yet, whatever the other choices are.
                            Toast.Short(getActivity(), R.string.em_book_info1_date_hint);
                        }
                    }
                });

        //点击选择日期
        RxView.clicks(mDateTv).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            // throttleFirst lets through only the first click in each two-second window, so a fast
            // double tap opens one picker, not two.
            @Override
            public void call(Void aVoid) {

                EmBookInfo1Bean lEmBookInfo1Bean = DataSupport.findFirst(EmBookInfo1Bean.class);
                String lMeetingRoomServiceDate = lEmBookInfo1Bean.getMeetingRoomServiceDate();

                // The picker opens on the saved day if there is one, otherwise on the current
                // device time.
                DateTime lDate4Init = DateTime.now();
                if(lMeetingRoomServiceDate != null && !lMeetingRoomServiceDate.equals("")){
                    lDate4Init = new DateTime(lMeetingRoomServiceDate);
                }

                DateTime lMinTime = null;
                DateTime lMaxTime = null;
                // The bounds come from the server's current time, not the device clock. Example:
                // with getA_BeforeDaysStart 1 and getA_BeforeDaysEnd 30, a server time on day D
                // allows days D+1 through D+30. Without a room bean, both bounds stay null.
                if(mEmMeetingRoomListBean != null){
                    //最小时间
                    DateTime lCurrentServerTime = new DateTime(mEmMeetingRoomListBean.getCurrentServerTime());
                    lMinTime = new DateTime(lCurrentServerTime).plusDays(mEmMeetingRoomListBean.getA_BeforeDaysStart());

                    //最大时间
                    lMaxTime = new DateTime(lCurrentServerTime).plusDays(mEmMeetingRoomListBean.getA_BeforeDaysEnd());
                }

                getContainerView().showDatePickerUiAction(lDate4Init, lMinTime, lMaxTime)
                        .subscribe(new Action1<DateTime>() {
                            @Override
                            public void call(DateTime dateTime) {
                                // The reset runs when no day was stored or the picked DateTime
                                // differs from the stored one. An equal value leaves the draft and
                                // labels untouched.
                                String lCachedSelectedDate = lEmBookInfo1Bean.getMeetingRoomServiceDate();
                                if(lCachedSelectedDate == null || lCachedSelectedDate.equals("") || !dateTime.equals(new DateTime(lCachedSelectedDate))) {
                                    // Example: a pick at 14:30 gives that day at 00:00:00.000 as
                                    // the stored day and at 23:59:59.000 as the end of the query
                                    // range. Both are ISO strings with the zone offset, as
                                    // DateTime.toString produces them.
                                    String lSelectedDateStart = dateTime.withTime(0, 0, 0, 0).toString();
                                    String lSelectedDateEnd = dateTime.withTime(23, 59, 59, 0).toString();
                                    //更新日期到SQLite，时段、预定开始、预定结束时间均置为null
                                    lEmBookInfo1Bean.setMeetingRoomServiceDate(lSelectedDateStart);
                                    // Period id, period text and both booking times belong to the
                                    // old day, so they are cleared in the same save that stores
                                    // the new day.
                                    lEmBookInfo1Bean.setMeetingRoomServiceTimeId(null);
                                    lEmBookInfo1Bean.setMeetingRoomServiceTimeString(null);
                                    lEmBookInfo1Bean.setBookingStartTime(null);
                                    lEmBookInfo1Bean.setBookingEndTime(null);
                                    lEmBookInfo1Bean.save();

                                    //更新UI
                                    mDateTv.setText(Helper_Date.Date_Transform(lSelectedDateStart));

                                    // Model 2 blanks the shown period and asks for the day's
                                    // periods with both flags false. Every other model asks for
                                    // the whole day range with start-end mode on and end-setting
                                    // off, which makes showEmAvailableTimeUi only refresh the
                                    // unavailable list. It also blanks the shown start and end.
                                    int lTimeModel = mEmMeetingRoomListBean.getTimeModel();
                                    if (2 == lTimeModel) {//点击后请求服务器，获取数据
                                        mTimeTv.setText("");
                                        lEmBookInfo1Bean.setServicePrice(new BigDecimal(0));
                                        presenter.getEmBookTimeListPresenter().getBookTimeList(lSelectedDateStart, lSelectedDateStart, false, false);
                                    } else {
                                        presenter.getEmBookTimeListPresenter().getBookTimeList(lSelectedDateStart, lSelectedDateEnd, true, false);

                                        mTimeStartTv.setText("");
                                        mTimeEndTv.setText("");
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
            }
        });

        //点击时间开始
        RxView.clicks(mTimeStartTv).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // A start can only be picked after a day. Without a day, the date hint toast shows
                // instead.
                EmBookInfo1Bean lEmBookInfo1Bean = DataSupport.findFirst(EmBookInfo1Bean.class);
                final String lBookingStartTime = lEmBookInfo1Bean.getBookingStartTime();
                final String lMeetingRoomServiceDate = lEmBookInfo1Bean.getMeetingRoomServiceDate();

                //是否选择了日期，没有选择不能选择时间
                if(lMeetingRoomServiceDate != null && !lMeetingRoomServiceDate.equals("")) {
                    // With no saved start, new DateTime(null) is the current instant in Joda, so
                    // the picker opens at the current time.
                    getContainerView().showTimePickerUiAction(new DateTime(lBookingStartTime))
                            .subscribe(new Action1<DateTime>() {
                                @Override
                                public void call(DateTime dateTime) {
                                    DateTime lSelectDate = new DateTime(lMeetingRoomServiceDate);
                                    lSelectDate.withTime(dateTime.toLocalTime());

                                    // Only the picked clock time is used, placed on the stored
                                    // day. Example: a stored day at 00:00 and a pick of 09:30 give
                                    // that day at 09:30 as the start.
                                    DateTime lStartDateTime = lSelectDate.withTime(dateTime.toLocalTime());

                                    //设置开始时间
                                    lEmBookInfo1Bean.setBookingStartTime(lStartDateTime.toString());
                                    //清空结束时间
                                    lEmBookInfo1Bean.setBookingEndTime(null);
                                    // A new start always clears the end, so the end has to be
                                    // picked again and checked against the new start.
                                    lEmBookInfo1Bean.save();
                                    //清空结束时间显示
                                    mTimeEndTv.setText("");
                                    //设置开始时间显示
                                    mTimeStartTv.setText(Helper_Date.Date_Transform_ToTime(lStartDateTime.toString()));
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {

                                }
                            });
                }else{
                    Toast.Short(getActivity(), getString(R.string.em_book_info1_date_hint));
                }
            }
        });

        //点击时间结束
        RxView.clicks(mTimeEndTv).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                EmBookInfo1Bean lEmBookInfo1Bean = DataSupport.findFirst(EmBookInfo1Bean.class);
                final String lBookingEndTime = lEmBookInfo1Bean.getBookingEndTime();
                // Needs a stored day and then a saved start. Like the start picker, a null saved
                // end opens the picker at the current time.
                String lMeetingRoomServiceDate = lEmBookInfo1Bean.getMeetingRoomServiceDate();

                //是否选择了日期，没有选择不能选择时间
                if(lMeetingRoomServiceDate != null && !lMeetingRoomServiceDate.equals("")) {
                    final String lBookingStartTime = lEmBookInfo1Bean.getBookingStartTime();
                    final DateTime lStartTime = new DateTime(lBookingStartTime);

                    if(lBookingStartTime == null){
                        Toast.Short(getActivity(), getString(R.string.em_book_info1_please_choose_start_time_first_toast));
                        return;
                    }

                    // Copied into a final local so the anonymous Action1 below can capture it.
                    final String lMeetingRoomServiceDateT = lMeetingRoomServiceDate;
                    getContainerView().showTimePickerUiAction(new DateTime(lBookingEndTime))
                            .subscribe(new Action1<DateTime>() {
                                // The end is not saved here. With both flags true,
                                // showEmAvailableTimeUi saves it only when the first returned item
                                // is not occupied, and showEmptyEmAvailableTimeUi saves it when no
                                // items come back.
                                @Override
                                public void call(DateTime dateTime) {
                                    DateTime lSelectDate = new DateTime(lMeetingRoomServiceDateT);
                                    // The picked clock time is placed on the stored day. Example:
                                    // with a start at 09:30, a pick of 09:00 is before it and only
                                    // the hint toast shows. A pick of 11:00, or exactly 09:30
                                    // (which is not before the start), goes on to the server
                                    // check.
                                    DateTime lEndTime = lSelectDate.withTime(dateTime.toLocalTime());

                                    if(lEndTime.isBefore(lStartTime)) {
                                        Toast.Short(getActivity(), getString(R.string.em_book_info1_end_time_must_later_than_start_time_hint));
                                    }else{
                                        //通知服务器开始和结束时间，由后台判断是否存在重叠的时间
                                        presenter.getEmBookTimeListPresenter().getBookTimeList(lBookingStartTime, lEndTime.toString(), true, true);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {

                                }
                            });
                }else{
                    Toast.Short(getActivity(), getString(R.string.em_book_info1_date_hint));
                }
            }
        });

        //点击选择时间
        RxView.clicks(mTimeTv).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                EmBookInfo1Bean lEmBookInfo1Bean = DataSupport.findFirst(EmBookInfo1Bean.class);
                // A period can only be picked after a day is stored.
                final String lSelectedDateStr = lEmBookInfo1Bean.getMeetingRoomServiceDate();

                //check
                if(lSelectedDateStr == null || lSelectedDateStr.equals("")){
                    Toast.Short(getActivity(), getString(R.string.em_book_info1_date_hint));
                    return;
                }
                //check end

                ArrayList<EmBookTimeListBean> lEmBookTimeListBeen = presenter.getEmBookTimeListPresenter().getEmBookTimeListBeen();
                // A cached period list opens the dropdown at once. Without one, the list is
                // requested. That callback only relabels an already saved period and opens
                // nothing, so the dropdown appears on a later tap once the list is cached.
                if(lEmBookTimeListBeen != null) {
                    dropDownSpinner(getActivity(), lEmBookTimeListBeen, mTimeTv);
                }else{
                    //noinspection ConstantConditions
                    presenter.getEmBookTimeListPresenter().getBookTimeList(lSelectedDateStr, lSelectedDateStr, false, false);
                }
            }
        });

        //点击增值服务
        RxView.clicks(mValueAddedLy).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Opens the services page for this room with an orders id of 0, type 2 and editing
                // allowed.
                long lMeetingRoomId = mEmMeetingRoomListBean.getMeetingRoomId();
                long lOrdersId = 0;
                int lServiceType2ValueAdded = 2;
                boolean lCanModify = true;
                getContainerView().showServicePage(getActivity(), EmBookInfo1Fragment.this, lMeetingRoomId, lOrdersId, lServiceType2ValueAdded, lCanModify)
                        .subscribe(new Action1<Result<EmBookInfo1Fragment>>() {
                            @Override
                            public void call(Result<EmBookInfo1Fragment> emBookInfo1FragmentResult) {
                                // On -1 the badge is recounted from the draft row. Any other
                                // result leaves the badge as it was.
                                if(-1 == emBookInfo1FragmentResult.resultCode()) {
                                    updateSelectedAddValueCnt();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
            }
        });

    }

    /**
     * Shows the extras badge only when the draft holds a non-empty id list. Example: three stored
     * ids show "3". An empty or null list hides the badge.
     */
    private void updateSelectedAddValueCnt(){
        EmBookInfo1Bean lEmBookInfo1Bean = DataSupport.findFirst(EmBookInfo1Bean.class);
        ArrayList<String> lMeetingRoomValueAddedServiceIdList = lEmBookInfo1Bean.getMeetingRoomValueAddedServiceIdList();
        if(lMeetingRoomValueAddedServiceIdList != null){
            int lSelectedValueAddedServiceCnt = lMeetingRoomValueAddedServiceIdList.size();
            if(lSelectedValueAddedServiceCnt > 0){
                mSelectedValueCntLy.setVisibility(View.VISIBLE);
                mSelectedValueCntTv.setText(String.valueOf(lSelectedValueAddedServiceCnt));
            }else{
                mSelectedValueCntLy.setVisibility(View.GONE);
            }
        }else{
            mSelectedValueCntLy.setVisibility(View.GONE);
        }
    }
    @Override
    public void showEmBookInfo1Ui() {

    }

    @Override
    public void showLoadingEmBookInfo1Ui() {

    }

    @Override
    public void showEmptyEmBookInfo1Ui() {

    }

    @Override
    public void showFailEmBookInfo1Ui() {

    }

    @Override
    public void showEmptyEmPositionModelUi() {

    }

    @Override
    public void showEmPositionModelUi() {
        // A new adapter is built for each list read here. A null list leaves the grid as it was.
        // The adapter checks the row whose id matches the draft's saved layout id.
        ArrayList<EmPositionModelBean> lEmPositionModelBeen = presenter.getEmPositionModelPresenter().getEmPositionModelBeen();
        if(lEmPositionModelBeen != null) {
            BookInfo1PositionModelAdapter lBookInfo1PositionModelAdapter = new BookInfo1PositionModelAdapter(lEmPositionModelBeen);
            mPositionModelRv.setAdapter(lBookInfo1PositionModelAdapter);
        }
    }

    @Override
    public void showLoadingEmPositionModelUi() {

    }

    @Override
    public void showFailEmPositionModelUi() {

    }

    /**
     * Start-end mode looks only at the first item's occupancy flag. When it is not occupied and
     * isSettingEndTime is set, the given end is saved and shown. When it is occupied and
     * isSettingEndTime is set, the unavailable toast shows. In both cases the unavailable list is
     * refreshed afterwards. Period mode only relabels mTimeTv from the saved period id.
     */
    @Override
    public void showEmAvailableTimeUi(String bookingStartTime, String bookingEndTime, boolean isChoosingStartEndMode, boolean isSettingEndTime) {
        EmBookInfo1Bean lEmBookInfo1Bean = DataSupport.findFirst(EmBookInfo1Bean.class);
        ArrayList<EmBookTimeListBean> lEmBookTimeListBeen = presenter.getEmBookTimeListPresenter().getEmBookTimeListBeen();

        // The presenter's list is read without a null check, so it must be set when this runs. An
        // empty list changes nothing.
        if(lEmBookTimeListBeen.size() > 0){
            if(isChoosingStartEndMode) {

                EmBookTimeListBean lFirstEmBookTimeListBean = lEmBookTimeListBeen.get(0);
                //时间段是否占用      true的时候，证明占用了
                boolean lZanYong = lFirstEmBookTimeListBean.isClientSubmitTimeHasOccupy();

                if(!lZanYong) {//没有占用，就可以设置结束时间

                    if(isSettingEndTime) {
                        lEmBookInfo1Bean.setBookingEndTime(bookingEndTime);
                        lEmBookInfo1Bean.save();

                        mTimeEndTv.setText(Helper_Date.Date_Transform_ToTime(bookingEndTime));
                    }

                } else {//占用，结束时间不可用
                    if(isSettingEndTime) {
                        Toast.Short(getActivity(), getString(R.string.em_book_info1_time_period_not_available_toast));
                    }
                }

                //更新不可用的时间段列表
                updateUnAvailableTimeList();
            }else{
                //根据已选择的服务时段id，更新UI显示
                if(lEmBookInfo1Bean != null) {
                    // Ids are compared as strings. Example: a stored "12" matches the item whose
                    // getMeetingRoomServiceTimeId is 12, and that item's period text is shown. The
                    // loop stops at the first match, and no match leaves the label unchanged.
                    String lMeetingRoomServiceTimeId = lEmBookInfo1Bean.getMeetingRoomServiceTimeId();

                    if (lMeetingRoomServiceTimeId != null) {
                        for (EmBookTimeListBean lBookTimeListBean : lEmBookTimeListBeen) {
                            if (lMeetingRoomServiceTimeId.equals(String.valueOf(lBookTimeListBean.getMeetingRoomServiceTimeId()))) {
                                mTimeTv.setText(lBookTimeListBean.getBookTimePeriod());
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps only the items whose isAvailable is false. Example: five items with two taken show the
     * section listing those two. No taken items, or an empty list, hides the section, and a null
     * list leaves it as it was. Each refresh sets a new layout manager and adapter.
     */
    private void updateUnAvailableTimeList() {
        //更新不可用的时间段列表
        ArrayList<EmBookTimeListBean> lEmBookTimeListBeen = presenter.getEmBookTimeListPresenter().getEmBookTimeListBeen();
        if(lEmBookTimeListBeen != null){
            if(lEmBookTimeListBeen.size() > 0){
                ArrayList<EmBookTimeListBean> lUnAvailableTimeList = new ArrayList<>();
                for(EmBookTimeListBean lEmBookTimeListBean : lEmBookTimeListBeen){
                    if(!lEmBookTimeListBean.isAvailable()){
                        lUnAvailableTimeList.add(lEmBookTimeListBean);
                    }
                }
                if(lUnAvailableTimeList.size() > 0){
                    mUnAvailableTimePeriodLy.setVisibility(View.VISIBLE);
                    EmUnAvailableTimeListAdapter lEmUnAvailableTimeListAdapter = new EmUnAvailableTimeListAdapter(lUnAvailableTimeList);
                    mUnAvailableTimePeriodList.setLayoutManager(new LinearLayoutManager(getContext()));
                    mUnAvailableTimePeriodList.setAdapter(lEmUnAvailableTimeListAdapter);
                }else{
                    mUnAvailableTimePeriodLy.setVisibility(View.GONE);
                }
            }else{
                mUnAvailableTimePeriodLy.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Grid adapter for seating layouts. mSelectedPosition is -1 until a checked row is bound or a
     * row is tapped. It lets a tap tell a first choice from a change or a repeat.
     */
    public class BookInfo1PositionModelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<EmPositionModelBean> mListBeans;
        private int mSelectedPosition = -1;

        public BookInfo1PositionModelAdapter(ArrayList<EmPositionModelBean> listBeans){
            this.mListBeans = listBeans;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.em_book_info1_position_model_list_item_fragment, parent, false);
            return new BookInfo1PositionModelVH(lView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            BookInfo1PositionModelVH lHolder = (BookInfo1PositionModelVH) holder;
            final EmPositionModelBean lEmPositionModelBean = mListBeans.get(position);
            // The draft row is read on every bind, so the check mark follows the saved layout id,
            // including when notifyDataSetChanged redraws all rows.
            final EmBookInfo1Bean lSelectedEmBookInfo1Bean = DataSupport.findFirst(EmBookInfo1Bean.class);
            // Without a draft row the holder is left unfilled and gets no click listener.
            if(lSelectedEmBookInfo1Bean != null) {
                String lMeetingRoomPositionModeId = lSelectedEmBookInfo1Bean.getMeetingRoomPositionModeId();

                // Example: layout id 4 is compared as "4" with the stored id string. A null stored
                // id matches nothing, so no row is checked.
                boolean lSelected = String.valueOf(lEmPositionModelBean.getMeetingRoomPositionModeId()).equals(lMeetingRoomPositionModeId);

                lHolder.mContentTv.setText(lEmPositionModelBean.getMeetingRoomPositionModeName());
                new ImageBuilder().display(lHolder.mImageView,lEmPositionModelBean.getMeetingRoomPositionModeImage());
                //被选中
                SysRes.setVisibleOrGone(lHolder.mCheckedLy, lSelected);
                // Binding a checked row records its position. A layout saved before this list was
                // built is therefore known once its row is bound.
                if(lSelected)
                    mSelectedPosition = position;

                // A new listener is set on each bind. It captures that bind's position, which is
                // the row saved when it is tapped.
                lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A first choice only needs its own row redrawn. Moving the choice redraws
                        // all rows so the old check mark hides. Tapping the chosen row again keeps
                        // it chosen. The draft row is read again here: the one read when the row
                        // was bound predates the day and period chosen since, and saving it would
                        // write them back as they were then.
                        if (mSelectedPosition == -1) {
                            mSelectedPosition = position;
                            EmPositionModelBean lSelectedItemBean = mListBeans.get(mSelectedPosition);
                            EmBookInfo1Bean lCurrentEmBookInfo1Bean = DataSupport.findFirst(EmBookInfo1Bean.class);
                            // The id is stored as a string, the same form onBindViewHolder
                            // compares against.
                            lCurrentEmBookInfo1Bean.setMeetingRoomPositionModeId(String.valueOf(lSelectedItemBean.getMeetingRoomPositionModeId()));
                            lCurrentEmBookInfo1Bean.save();

                            notifyItemChanged(mSelectedPosition);
                        } else if (mSelectedPosition != position) {
                            mSelectedPosition = position;
                            EmPositionModelBean lSelectedItemBean = mListBeans.get(mSelectedPosition);
                            EmBookInfo1Bean lCurrentEmBookInfo1Bean = DataSupport.findFirst(EmBookInfo1Bean.class);
                            lCurrentEmBookInfo1Bean.setMeetingRoomPositionModeId(String.valueOf(lSelectedItemBean.getMeetingRoomPositionModeId()));
                            lCurrentEmBookInfo1Bean.save();

                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mListBeans.size();
        }

        /**
         * Holds the row's image, check overlay and title, each looked up once per created row
         * view.
         */
        public class BookInfo1PositionModelVH extends RecyclerView.ViewHolder{
            ImageView mImageView;
            LinearLayout mCheckedLy;
            TextView mContentTv;
            public BookInfo1PositionModelVH(View itemView) {
                super(itemView);
                mImageView = (ImageView) itemView.findViewById(R.id.em_booking_info1_position_model_item_img);
                mCheckedLy = (LinearLayout) itemView.findViewById(R.id.em_booking_info1_position_model_item_selected_ly);
                mContentTv = (TextView) itemView.findViewById(R.id.em_booking_info1_position_model_item_title_tv);
            }
        }
    }


    /**
     * 不可用时间段列表适配器
     */
    public class EmUnAvailableTimeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Filtered list passed in by updateUnAvailableTimeList. Each row shows only the item's
         * period text.
         */
        ArrayList<EmBookTimeListBean> mListBeans;

        public EmUnAvailableTimeListAdapter(ArrayList<EmBookTimeListBean> listBeans){
            this.mListBeans = listBeans;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.em_book_info1_unavailable_time_list_item, parent, false);
            return new EmUnAvailableVH(lView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            EmUnAvailableVH lHolder = (EmUnAvailableVH) holder;
            EmBookTimeListBean lEmBookTimeListBean = mListBeans.get(position);

            lHolder.mTitleTv.setText(lEmBookTimeListBean.getBookTimePeriod());
        }

        @Override
        public int getItemCount() {
            return mListBeans.size();
        }

        public class EmUnAvailableVH extends RecyclerView.ViewHolder{
            TextView mTitleTv;

            public EmUnAvailableVH(View itemView) {
                super(itemView);
                mTitleTv = (TextView) itemView.findViewById(R.id.em_book_info1_unavailable_time_list_item_title_tv);
            }
        }
    }

    @Override
    public void showLoadingEmAvailableTimeUi() {

    }

    /**
     * No items back means nothing conflicts, so an end being set is saved and shown as given.
     * Otherwise the unavailable list is refreshed, which hides the section when the presenter's
     * list is empty.
     */
    @Override
    public void showEmptyEmAvailableTimeUi(String bookingStartTime, String bookingEndTime, boolean isChoosingStartEndMode, boolean isSettingEndTime) {
        if(isSettingEndTime) {
            EmBookInfo1Bean lEmBookInfo1Bean = DataSupport.findFirst(EmBookInfo1Bean.class);
            lEmBookInfo1Bean.setBookingEndTime(bookingEndTime);
            lEmBookInfo1Bean.save();

            mTimeEndTv.setText(Helper_Date.Date_Transform_ToTime(bookingEndTime));
        }
        else {
            //更新不可用的时间段列表
            updateUnAvailableTimeList();
        }

    }

    @Override
    public void showFailEmAvailableTimeUi(String bookingStartTime, String bookingEndTime, boolean isChoosingStartEndMode, boolean isSettingEndTime) {

    }

    /**
     * 下拉列表
     */
    private void dropDownSpinner(Context context, final ArrayList<EmBookTimeListBean> emBookTimeListBeen, final View v) {
        //用来填充listPopwindow的listView
        ListPopupWindowAdapter lListPopupWindowAdapter = new ListPopupWindowAdapter(context, emBookTimeListBeen);

        //获得context中的实例
        final ListPopupWindow dropDownList = new ListPopupWindow(context);

        //设置宽高
        dropDownList.setWidth(ListPopupWindow.WRAP_CONTENT);
        // setModal(true) makes the popup take focus and input while it shows.
        dropDownList.setHeight(ListPopupWindow.WRAP_CONTENT);
        dropDownList.setModal(true);

        //设置anchorview
        dropDownList.setAnchorView(v);

        //设置adapter
        dropDownList.setAdapter(lListPopupWindowAdapter);

        //设置点击事件
        dropDownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taps on unavailable periods do nothing, and the popup stays open.
                EmBookTimeListBean lEmBookTimeListBean = emBookTimeListBeen.get(position);

                //只能点击可用的
                if(lEmBookTimeListBean.isAvailable()) {

                    String lBookTimePeriod = lEmBookTimeListBean.getBookTimePeriod();

                    /**
                     * 保存时间段到SQLite
                     */
                    EmBookInfo1Bean lEmBookInfo1Bean = DataSupport.findFirst(EmBookInfo1Bean.class);
                    // One save writes period id, text, start, end and price together. The draft
                    // therefore never mixes fields from two different periods.
                    lEmBookInfo1Bean.setMeetingRoomServiceTimeId(String.valueOf(lEmBookTimeListBean.getMeetingRoomServiceTimeId()));
                    lEmBookInfo1Bean.setMeetingRoomServiceTimeString(lBookTimePeriod);
                    lEmBookInfo1Bean.setBookingStartTime(lEmBookTimeListBean.getBookingTimeStart());
                    lEmBookInfo1Bean.setBookingEndTime(lEmBookTimeListBean.getBookingTimeEnd());
                    BigDecimal lServicePrice = lEmBookTimeListBean.getServicePrice();
                    lEmBookInfo1Bean.setServicePrice(lServicePrice);
                    boolean lSaveSucc = lEmBookInfo1Bean.save();

                    // The label is set and the popup closed only after a successful save. A failed
                    // save shows a toast and keeps the popup open. The cast assumes the anchor is
                    // a TextView, as mTimeTv is.
                    if (lSaveSucc) {

                        ((TextView) v).setText(lBookTimePeriod);

                        if (dropDownList.isShowing()) {
                            dropDownList.dismiss();
                        }
                    } else {
                        Toast.Short(getActivity(), getString(R.string.em_book_info1_save_time_period_fail_toast));
                    }

                }
            }
        });

        //显示
        dropDownList.show();
    }

    /**
     * 列表适配器
     */
    public class ListPopupWindowAdapter extends BaseAdapter {

        /**
         * Adapter over the period list for the dropdown. A null list gives zero rows and null
         * items, and getItemId is just the position.
         */
        private Context mContext;
        private ArrayList<EmBookTimeListBean> mArrayList;

        public ListPopupWindowAdapter(Context context, ArrayList<EmBookTimeListBean> list){
            mArrayList = list;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return mArrayList == null ? 0 : mArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return mArrayList == null ? null : mArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Rows are recycled. A new row stores its holder in its tag, and a recycled row gets
            // the holder back, so the findViewById lookups run once per row view.
            if (convertView == null) {
                holder = new ViewHolder();

                // Inflated with no parent, so the layout params of the item layout's root are not
                // applied.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.em_book_info1_time_list_item, null, false);
                holder.itemLy = (LinearLayout) convertView.findViewById(R.id.em_book_info1_time_list_item_ly);
                holder.mNameTv = (TextView) convertView.findViewById(R.id.title_tv_em_book_info1_time_list_item);
                holder.mPriceTv = (TextView) convertView.findViewById(R.id.em_book_info1_time_list_item_price_tv);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // With a null list, the row is returned without text or colors set.
            if(mArrayList != null) {
                EmBookTimeListBean lEmBookTimeListBean = mArrayList.get(position);

                //时间段
                String lTimePeriod = lEmBookTimeListBean.getBookTimePeriod();

                //价格
                BigDecimal lServicePriceValue = lEmBookTimeListBean.getServicePrice();

                // The formatted price is replaced by the free label when the price equals
                // BigDecimal 0.
                String lServicePriceStr = Helper_Price.getPriceString2show(lServicePriceValue);
                if(lServicePriceValue.equals(new BigDecimal("0"))){
                    lServicePriceStr = getString(R.string.em_book_info1_free_time_price);
                }

                //是否可用
                boolean lAvailable = lEmBookTimeListBean.isAvailable();
                //同步UI
                if(lAvailable) {
                    // Available rows get black text and a primary-colored price. Unavailable rows
                    // grey both, in line with the click handler that ignores them.
                    holder.mNameTv.setTextColor(getResources().getColor(android.R.color.black));
                    holder.mPriceTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                }else{
                    holder.mNameTv.setTextColor(getResources().getColor(android.R.color.darker_gray));
                    holder.mPriceTv.setTextColor(getResources().getColor(android.R.color.darker_gray));
                }

                //填充控件
                if (holder.mNameTv != null) {

                    holder.mNameTv.setText(lTimePeriod);
                    holder.mPriceTv.setText(lServicePriceStr);
                }

            }

            return convertView;
        }

        /**
         * Holder that getView keeps in each row view's tag.
         */
        private class ViewHolder {
            LinearLayout itemLy;
            TextView mNameTv;
            TextView mPriceTv;
        }
    }
}
