/*
 * Serves as the handover home page: four text links plus a month calendar for picking a handover
 * date. Two presenters drive it. The selection presenter comes from createPresenter and supplies
 * the date list read in updateDateListUi. A GetOtherInfoPresenter is created in the same call and
 * attached once the views exist; the document and FAQ links ask it for content, and its callbacks
 * manage the loading dialog and open a tip page. Every move to another page goes through
 * getContainerView().
 */
package com.welbelia.hongkong.wheelock.capri.fun.handoverAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.OtherInfoBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.GetOtherInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaSelectionPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.GetOtherInfoView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaSelectionView;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.widget.CalendarView;
import com.welbelia.utils.widget.WeekView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class HoaFulHomeFragment extends RepairBaseFragment<HoaSelectionView, HoaSelectionPresenter> implements HoaSelectionView, GetOtherInfoView{
    /**
     * Returned by Builder.getPageTag; holds the simple class name, HoaFulHomeFragment.
     */
    public static final String PAGE_TAG = HoaFulHomeFragment.class.getSimpleName();

    TextView mTakeoverAppointment;
    TextView mEssentialDocument;
    TextView mTakeoverFAQ;
    TextView mPropertyTakeoverForm;
    ImageButton mLastMonth;
    TextView mSelectMonth;
    ImageButton mNextMonth;
    WeekView mWeekView;
    CalendarView mCalendarView;
    LinearLayout mDateLl;
    /**
     * Assigned only in createPresenter, and attached or detached together with this fragment's
     * view in onViewCreated and onDestroyView.
     */
    private GetOtherInfoPresenter mGetOtherInfoPresenter;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // dataAction only reaches the empty initArgs, so attaching does no data work yet.
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hoa_ful_fragment_home, container, false);
        // Paired with ButterKnife.unbind in onDestroyView; the fields themselves are assigned by
        // hand in findViews.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // uiAction reads getView(), which returns this view only after onCreateView has returned,
        // so it cannot run any earlier than this callback.
        uiAction();
        // Relies on createPresenter having already run, since that is the only place
        // mGetOtherInfoPresenter is assigned.
        mGetOtherInfoPresenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Mirrors the attach in onViewCreated, giving one attach and one detach per view lifetime.
        mGetOtherInfoPresenter.detachView(false);
    }

    @NonNull
    @Override
    public HoaSelectionPresenter createPresenter() {
        // Creating the second presenter here, as a side effect, ensures it exists before
        // onViewCreated attaches it.
        mGetOtherInfoPresenter = new GetOtherInfoPresenter();
        return new HoaSelectionPresenter();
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
     * Looks up each widget by id in the inflated layout; the click handlers and updateDateListUi
     * all dereference these fields without null checks.
     */
    private void findViews(View view) {
        mTakeoverAppointment = (TextView) view.findViewById(R.id.Takeover_Appointment_hoa_ful_fragment_home);
        mEssentialDocument = (TextView) view.findViewById(R.id.Essential_Document_hoa_ful_fragment_home);
        mTakeoverFAQ = (TextView) view.findViewById(R.id.Takeover_FAQ_hoa_ful_fragment_home);
        mPropertyTakeoverForm = (TextView) view.findViewById(R.id.PropertyTakeoverForm_hoa_ful_fragment_home);
        mLastMonth = (ImageButton) view.findViewById(R.id.last_month_hoa_ful_fragment_home);
        mSelectMonth = (TextView) view.findViewById(R.id.SelectMonth_hoa_ful_fragment_home);
        mNextMonth = (ImageButton) view.findViewById(R.id.next_month_hoa_ful_fragment_home);
        mWeekView = (WeekView) view.findViewById(R.id.WeekView_hoa_ful_fragment_home);
        mCalendarView = (CalendarView) view.findViewById(R.id.calendarView_hoa_ful_fragment_home);
        mDateLl = (LinearLayout) view.findViewById(R.id.DateLl_hoa_ful_fragment_home);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();

    }

    private void initViews() {
        getToolBarManager().setTitle(R.string.hoaful_Takeover1);

    }

    private void setOnInteractListener() {
        mTakeoverAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passing null opens the handover page without a preselected date, unlike the
                // calendar tap, which passes the chosen day.
                getContainerView().showHandoverHomePage(null);
            }
        });
        mEssentialDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showOtherInfoUi shows the handover-documents title when it is called with
                // TYPE_4_HOA_FILE.
                mGetOtherInfoPresenter.getOtherInfo(HandoverAppointmentServerInterface.GetOtherInfoArg.TYPE_4_HOA_FILE);
            }
        });
        mTakeoverFAQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any type other than TYPE_4_HOA_FILE, this FAQ type included, gets the FAQ title
                // in showOtherInfoUi.
                mGetOtherInfoPresenter.getOtherInfo(HandoverAppointmentServerInterface.GetOtherInfoArg.TYPE_30_TakeoverFAQ);
            }
        });
        mPropertyTakeoverForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContainerView().showMalfunctionList();
            }
        });
        mLastMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps the calendar back one month and refreshes the label from its getDate text;
                // the next-month handler does the same in the other direction.
                mCalendarView.setLastMonth();
                mSelectMonth.setText(mCalendarView.getDate());
            }
        });
        mNextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.setNextMonth();
                mSelectMonth.setText(mCalendarView.getDate());
            }
        });
    }

    @Override
    public void updateDateListUi() {
        // Rebuilds the date panel from the presenter's list: it shows the panel, disables past
        // dates, makes every date non-optional, and then makes only the listed handover dates
        // optional; a null or empty list passes an empty list to setOptionalDate.
        ArrayList<HoaDate> lHoaDateList = presenter.getHoaDateList();
        SysRes.setVisibleOrGone(mDateLl,true);
        mCalendarView.disableDateBeforeToday();
        mCalendarView.setAllDateOptional(false);
        mCalendarView.setOptionalDate(getOptionalDate(lHoaDateList));
        mSelectMonth.setText(mCalendarView.getDate());
        mCalendarView.setOnClickDate(new CalendarView.OnClickListener() {
            @Override
            public void onClickDateListener(int year, int month, int day) {

                // A day of 0 is ignored and the panel stays open.
                if (day != 0) {
                    try {
                        // withDate keeps the current time of day and swaps in the picked date.
                        // Joda takes month 1 to 12, and an impossible combination such as day 31
                        // of month 4 throws; that exception is caught and printed.
                        DateTime lSelectDates = DateTime.now().withDate(year, month, day);
                        getContainerView().showHandoverHomePage(lSelectDates);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even when building the date failed, so any non-zero day tap closes the
                    // panel.
                    SysRes.setVisibleOrGone(mDateLl, false);
                }
            }
        });
        // Tapping the panel itself hides it without choosing a date; setOnClickListener replaces
        // the listener set by any earlier call.
        mDateLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysRes.setVisibleOrGone(mDateLl, false);
            }
        });

    }
    /**
     * Turns each handover date into an eight-digit yyyyMMdd string, the form passed to
     * setOptionalDate; day 5 of month 3, for example, becomes the year followed by 0305. A null
     * list gives an empty list, and duplicate dates are kept.
     */
    public List<String> getOptionalDate(ArrayList<HoaDate> hoaDateList){
        List<String> lO = new ArrayList<>();
        if (hoaDateList != null){
            for (HoaDate lHoaDate: hoaDateList
                 ) {
                lO.add(lHoaDate.getHandoverHouseDateTime().toString("yyyyMMdd"))
                ;
            }
        }
        return lO;
    }

    /**
     * The HoaSelectionView callbacks from here down to showSelectedHoaSlotUiAction are left empty
     * on this page.
     */
    @Override
    public void go2commitOwnerInfoUi() {

    }

    @Override
    public void showLoadingUi() {

    }

    @Override
    public void showHoaSlotListUi() {

    }

    @Override
    public void showLoadingHoaSlotListUi() {

    }

    @Override
    public void showEmptyHoaSlotListUi() {

    }

    @Override
    public void showFailHoaSlotListUi() {

    }

    @Override
    public void showSelectedHoaSlotUiAction(HoaSlotBean hoaSlotBean) {

    }

    @Override
    public void showOtherInfoUi(int type) {
        // Closes the dialog opened by showLoadingOtherInfoUi before the tip page appears.
        dismissLoadingDialog();
        OtherInfoBean lOtherInfoBean = mGetOtherInfoPresenter.getOtherInfoBean();
        String lTitle = type == HandoverAppointmentServerInterface.GetOtherInfoArg.TYPE_4_HOA_FILE ? (getString(R.string.handover_Handover_Docs)) : getString(R.string.tm_hoa_TakeoverFAQ);

        // Content comes from whatever bean the other-info presenter holds at the moment of this
        // call.
        String lContent = lOtherInfoBean.getContent();

        getContainerView().showHoaTip(lTitle, lContent);

    }

    @Override
    public void showLoadingOtherInfoUi(int i) {
        showLoadingDialog(false);
    }

    @Override
    public void showEmptyOtherInfoUi(int i) {
        // Empty and failed replies only close the loading dialog; no tip page is opened.
        dismissLoadingDialog();
    }

    @Override
    public void showFailOtherInfoUi(int i) {
        dismissLoadingDialog();
    }

    public static class Builder extends RepairFragmentBuilder<HoaFulHomeFragment> implements Parcelable {

        public Builder(Context context) {
            super(context);
        }


        @Override
        public HoaFulHomeFragment create() {
            // Each call makes a new fragment with an empty argument bundle, so the page takes no
            // start-up arguments.
            HoaFulHomeFragment lFragment = new HoaFulHomeFragment();
            Bundle lArgs = new Bundle();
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
         * Nothing is written here and the Parcel constructor reads nothing, so a parceled Builder
         * comes back with no state.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }


        protected Builder(Parcel in) {
        }

        /**
         * Required by Parcelable; it rebuilds Builders through the Parcel constructor.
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
