/*
 * Shows a horizontal strip of handover dates and a vertical list of time slots for booking a
 * handover appointment, with a reservation button and a link that opens the handover documents.
 * The presenter holds all the date and slot data: both adapters read counts, items and colors
 * straight from it on each bind, and the presenter calls back into the view methods here to switch
 * panels and refresh the lists. A second presenter fetches the document text, which is shown in a
 * tip page. The Builder carries an appointment record into the fragment's arguments, and that
 * record is later passed on to the owner-information page. Views are looked up in onViewCreated
 * before the first presenter.updateSelectionUI call, because its callbacks touch those views.
 */
package com.welbelia.hongkong.wheelock.capri.fun.handoverAppointment.view.page;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.HoaModule;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.OtherInfoBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.GetOtherInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaSelectionPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.GetOtherInfoView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaSelectionView;
import com.jakewharton.rxbinding.view.RxView;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.functions.Action1;

/**
 * Acts as the view for two presenters at once: the inherited presenter for date and slot
 * selection, and mGetOtherInfoPresenter for the documents.
 */
public class HoaSelectionFragment extends HoaBaseFragment<HoaSelectionView, HoaSelectionPresenter> implements HoaSelectionView, GetOtherInfoView {

    /**
     * Set in uiAction and used by both adapters to inflate rows, so no adapter may be created
     * before uiAction has run.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Created and attached in onViewCreated and detached in onDestroyView, so its life follows the
     * view rather than the fragment.
     */
    private GetOtherInfoPresenter mGetOtherInfoPresenter;

    /**
     * Returned by Builder.getPageTag as the tag for this page.
     */
    public static final String PAGE_TAG = HoaSelectionFragment.class.getSimpleName();

    //----data
    public static final String ARG_HandoverAppointmentRecord4Init = "ARG_HandoverAppointmentRecord4Init";


    //----view
    LinearLayout mEmptyLl;
    /**
     * Tapping this panel or mEmptyLl re-runs presenter.updateSelectionUI, which acts as a retry.
     */
    LinearLayout mFailLl;
    /**
     * Child 0 shows the date content and child 1 the loading state, as switched by
     * updateDateListUi and showLoadingUi.
     */
    ViewAnimator mViewAnimator;
    RecyclerView mDateRv;
    RecyclerView mSlotRv;
    /**
     * Slot panel children: 0 is the list, 1 is loading and 2 is empty.
     */
    ViewAnimator mSlotVa;
    Button mReservationBtn;
    LinearLayout mHoaDocLy;

    /**
     * Both adapters are created lazily on the first data callback and cleared in onDestroyView.
     */
    private DateAdapter mDateAdapter;
    private SlotAdapter mSlotAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.hoa_selection_fragment, container, false);
    }

    @NonNull
    @Override
    public HoaSelectionPresenter createPresenter() {
        // Returns a new presenter on each call; the inherited field presenter used throughout this
        // class refers to it.
        return new HoaSelectionPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mGetOtherInfoPresenter.detachView(false);
        // Clearing the adapters makes the next updateDateListUi or showHoaSlotListUi take the
        // creation branch and attach a fresh adapter to the new RecyclerView, instead of notifying
        // one bound to the destroyed view.
        mDateAdapter = null;
        mSlotAdapter = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs in onAttach, before any view exists, so initArgs and reqDatas must not touch views.
        dataAction();
    }

    void dataAction() {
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
        mGetOtherInfoPresenter = new GetOtherInfoPresenter();
        mGetOtherInfoPresenter.attachView(this);

        // The order matters: uiAction finds the views and sets the layout managers before
        // updateSelectionUI starts the callbacks that use them.
        uiAction();
        presenter.updateSelectionUI();
    }

    void uiAction() {
        mLayoutInflater = LayoutInflater.from(getActivity());
        // getView() already returns the layout from onCreateView, because onViewCreated is
        // running.
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        mHoaDocLy = (LinearLayout) view.findViewById(R.id.hoa_fragment_selection_hoa_doc_ly);

        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_hoa_fragment_selection);
        mDateRv = (RecyclerView) view.findViewById(R.id.date_rv_hoa_fragment_selection);
        mSlotRv = (RecyclerView) view.findViewById(R.id.slot_rv_hoa_fragment_selection);
        mSlotVa = (ViewAnimator) view.findViewById(R.id.mSlotTimeVa_hoa_fragment_selection);
        mReservationBtn = (Button) view.findViewById(R.id.ReservationBtn_hoa_fragment_selection);
        mEmptyLl = (LinearLayout) view.findViewById(R.id.emptyLl_hoa_fragment_selection);
        mFailLl = (LinearLayout) view.findViewById(R.id.failLl_hoa_fragment_selection);

    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mToolBarManager.setTitle(R.string.hkUtils_home_title_handover_appointment);

        // The date strip scrolls sideways, while the slot list keeps the default vertical
        // orientation.
        mDateRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mSlotRv.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void setOnInteractListener() {
        mReservationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.startReservation();
            }
        });

        // One listener is shared by the fail and empty panels, so tapping either one reloads the
        // selection.
        View.OnClickListener lL = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.updateSelectionUI();
            }
        };
        mFailLl.setOnClickListener(lL);
        mEmptyLl.setOnClickListener(lL);

        // throttleFirst lets the first tap through and drops any further taps for 2 seconds, so a
        // double tap sends one request and opens one tip page.
        RxView.clicks(mHoaDocLy)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The result comes back through showOtherInfoUi.
                        mGetOtherInfoPresenter.getOtherInfo(HandoverAppointmentServerInterface.GetOtherInfoArg.TYPE_4_HOA_FILE);
                    }
                });
    }


    @Override
    public void updateDateListUi() {
        mViewAnimator.setDisplayedChild(0);
        // The first call only creates and attaches the adapter; later calls refresh it and then
        // scroll the strip toward the right date.
        if (mDateAdapter == null) {
            mDateAdapter = new DateAdapter();
            mDateRv.setAdapter(mDateAdapter);
        } else {
            mDateAdapter.notifyDataSetChanged();
            // The 200 ms delay lets the RecyclerView lay out again after notifyDataSetChanged, so
            // the visible positions read inside are current.
            mDateRv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayoutManager lLayoutManager = (LinearLayoutManager) mDateRv.getLayoutManager();
                    int lFirstCompletelyVisibleItemPosition = lLayoutManager.findFirstCompletelyVisibleItemPosition();
                    int lLastCompletelyVisibleItemPosition = lLayoutManager.findLastCompletelyVisibleItemPosition();
                    // The presenter picks the target from the fully visible range, for example
                    // first 0 and last 3 when four dates fit on screen.
                    int lPosition = presenter.getDatePosition2Scroll(lFirstCompletelyVisibleItemPosition, lLastCompletelyVisibleItemPosition);
                    mDateRv.smoothScrollToPosition(lPosition);
                }
            }, 200);
        }
    }

    @Override
    public void showLoadingHoaSlotListUi() {
        mSlotVa.setDisplayedChild(1);
    }

    @Override
    public void showHoaSlotListUi() {
        // Shows the list child before the rows are filled; as with dates, the adapter is built
        // once and then only notified.
        mSlotVa.setDisplayedChild(0);
        if (mSlotAdapter == null) {
            mSlotAdapter = new SlotAdapter();
            mSlotRv.setAdapter(mSlotAdapter);
        } else {
            mSlotAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmptyHoaSlotListUi() {
        mSlotVa.setDisplayedChild(2);
    }

    @Override
    public void showFailHoaSlotListUi() {

    }

    @Override
    public void showSelectedHoaSlotUiAction(HoaSlotBean hoaSlotBean) {

    }

    @Override
    public void go2commitOwnerInfoUi() {
        // The record written by Builder.create; it is null when the Builder was made with a
        // constructor that sets no record.
        HandoverAppointmentRecord lHandoverAppointmentRecord4Init = (HandoverAppointmentRecord) getArguments().getSerializable(ARG_HandoverAppointmentRecord4Init);
        new HoaOwnerInformationFragment.Builder(getActivity(),lHandoverAppointmentRecord4Init).display();
    }

    @Override
    public void showLoadingUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showOtherInfoUi(int pInt) {
        // Reads the bean the presenter has just loaded; the title is a fixed string and the body
        // comes from the bean.
        OtherInfoBean lOtherInfoBean = mGetOtherInfoPresenter.getOtherInfoBean();
        String lHoaFileTitle = getString(R.string.handover_Handover_Docs);
        new HoaTipFragment.Builder(getActivity(),lHoaFileTitle,lOtherInfoBean.getContent()).display();
    }

    @Override
    public void showLoadingOtherInfoUi(int pInt) {

    }

    @Override
    public void showEmptyOtherInfoUi(int pInt) {

    }

    @Override
    public void showFailOtherInfoUi(int pInt) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause, and the page name string must be
        // the same in both for the analytics timing to match.
        MobclickAgent.onPageStart("预约收楼");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("预约收楼");
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Holds no data of its own and asks the presenter on every bind, so notifyDataSetChanged after
     * any presenter change is enough to redraw.
     */
    private class SlotAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View lInflate = mLayoutInflater.inflate(R.layout.hoa_item_slot_v2, parent, false);
            return new SlotViewHolder(lInflate);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            SlotViewHolder lSlotViewHolder = (SlotViewHolder) holder;
            HoaSlotBean lHoaSlotBean8Position = presenter.getHoaSlot8Position(position);
            // The slot start time is formatted as hours and minutes, for example 09:30.
            String lHoaTimeStr = lHoaSlotBean8Position.getStartTime().toString("HH:mm");
            lSlotViewHolder.timeTv.setText(lHoaTimeStr);
            // Offers three candidate text colors and the presenter chooses one for this position;
            // the third is #666666 with alpha 0x55, which makes it translucent.
            String lTvColorString = presenter.getObj8SlotState(position, "#FFFFFF", "#666666", "#55666666");
            lSlotViewHolder.mSurplusPlacesTv.setTextColor(Color.parseColor(lTvColorString));
            // The label depends only on isCanBook, while the colors come from the presenter's slot
            // state.
            if(lHoaSlotBean8Position.isCanBook()) {
                lSlotViewHolder.mSurplusPlacesTv.setText(R.string.hoa_select_hoa_date_time_slot_available);
            }else {
                lSlotViewHolder.mSurplusPlacesTv.setText(R.string.hoa_select_hoa_date_time_slot_unavailable);
            }

            lSlotViewHolder.timeTv.setTextColor(Color.parseColor(lTvColorString));
            lSlotViewHolder.mSurplusPlacesTv.setTextColor(Color.parseColor(lTvColorString));
            // Background candidates: the first is the highlight blue and the other two are white.
            String lBgColorString = presenter.getObj8SlotState(position, "#6B9EC5", "#FFFFFF", "#FFFFFF");
            lSlotViewHolder.itemView.setBackgroundColor(Color.parseColor(lBgColorString));
            // INVISIBLE rather than GONE keeps the key marker's space, so rows keep the same
            // layout whether or not they are selected.
            boolean lCurrentSlotPositionSelected = presenter.isCurrentSlotPositionSelected(position);
            if (lCurrentSlotPositionSelected) {
                lSlotViewHolder.mKeyTv.setVisibility(View.VISIBLE);
            } else {
                lSlotViewHolder.mKeyTv.setVisibility(View.INVISIBLE);
            }

            lSlotViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's current adapter position at click time, so the index
                    // stays correct even if rows shifted after binding.
                    int lAdapterPosition = holder.getAdapterPosition();
                    presenter.selectSlot(lAdapterPosition);
                }
            });
        }




        @Override
        public int getItemCount() {
            // The row count comes from the presenter, so it always matches the data that the binds
            // read.
            return presenter.getSlotItemCount();
        }

        private class SlotViewHolder extends RecyclerView.ViewHolder {

            private TextView timeTv;
            private TextView mSurplusPlacesTv;
            private TextView mKeyTv;

            public SlotViewHolder(View inflate) {
                super(inflate);
                timeTv = (TextView) inflate.findViewById(R.id.timeTv_hoa_item_slot);
                mSurplusPlacesTv = (TextView) inflate.findViewById(R.id.SurplusPlacesTv_hoa_item_slot);
                mKeyTv = (TextView) inflate.findViewById(R.id.keyTv_hoa_item_slot);
            }
        }


    }

    /**
     * Works like SlotAdapter, but for dates: the presenter supplies the items, the colors and the
     * selection.
     */
    private class DateAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View lInflate = mLayoutInflater.inflate(R.layout.hoa_item_date_v2, parent, false);
            return new DateViewHolder(lInflate);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            DateViewHolder lDateViewHolder = (DateViewHolder) holder;
            HoaDate lHoaDates8position = presenter.getHoaDates8position(position);
            // The bottom bar uses the highlight blue or white, drawing an underline under the
            // selected date.
            String lColorStringBg = presenter.getObj8DataState(position, "#6B9EC5", "#ffffff", "#ffffff");
            lDateViewHolder.mSelectedItemBottomBg.setBackgroundColor(Color.parseColor(lColorStringBg));
            // The same candidate set colors both the week label and the date label, so they always
            // change together.
            String lColorString = presenter.getObj8DataState(position, "#6B9EC5", "#666666", "#666666");
            lDateViewHolder.mWeekTv.setTextColor(Color.parseColor(lColorString));
            lDateViewHolder.mDateTv.setTextColor(Color.parseColor(lColorString));
            DateTime lHandoverHouseDate = lHoaDates8position.getHandoverHouseDateTime();
            // Shows the date as a four-digit year, then the month and day with two digits each,
            // joined by dashes.
            lDateViewHolder.mDateTv.setText(lHandoverHouseDate.toString("yyyy-MM-dd"));
            String lWeekBracketSTr = getString(R.string.hoa_select_hoa_date_time_week_bracket);
            // EEE gives the short weekday name in the module's language mode, which String.format
            // then puts into the bracket template.
            String lWeekStr = lHandoverHouseDate.toString("EEE", HoaModule.getInstance().getLanguageMode());
            String lWeek = String.format(lWeekBracketSTr, lWeekStr);
            lDateViewHolder.mWeekTv.setText(lWeek);

            lDateViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int lAdapterPosition = holder.getAdapterPosition();
                    // Selection goes through the presenter, which then calls back to refresh the
                    // lists.
                    presenter.selectDate(lAdapterPosition);
                }
            });
        }

        @Override
        public int getItemCount() {
            return presenter.getDateItemCount();
        }

        private class DateViewHolder extends RecyclerView.ViewHolder {
            private TextView mDateTv;
            private TextView mWeekTv;
            private TextView mSelectedItemBottomBg;

            public DateViewHolder(View itemView) {
                super(itemView);
                mDateTv = (TextView) itemView.findViewById(R.id.dateTv_hoa_item_date);
                mWeekTv = (TextView) itemView.findViewById(R.id.weekTv_hoa_item_date);
                mSelectedItemBottomBg = (TextView) itemView.findViewById(R.id.select_bottom_bg_tv_hoa_item_date);
            }
        }
    }

    /**
     * Parcelable so the Builder itself can be stored in a Parcel; only the record is written, and
     * the Context from the first constructor is not.
     */
    public static class Builder extends HoaFragmentBuilder<HoaSelectionFragment> implements Parcelable {
        private HandoverAppointmentRecord mHandoverAppointmentRecord4Init;

        /**
         * Leaves the record null, so the fragment gets a null argument.
         */
        public Builder(Context context) {
            super(context);
        }

        public Builder() {
        }

        /**
         * Takes the record but no Context.
         */
        public Builder(HandoverAppointmentRecord pHandoverAppointmentRecord4Init) {
            mHandoverAppointmentRecord4Init = pHandoverAppointmentRecord4Init;
        }

        @Override
        public HoaSelectionFragment create() {
            HoaSelectionFragment lFragment = new HoaSelectionFragment();
            Bundle lArgs = new Bundle();

            // A null record is stored as null and read back as null in go2commitOwnerInfoUi.
            lArgs.putSerializable(ARG_HandoverAppointmentRecord4Init, mHandoverAppointmentRecord4Init);

            lFragment.setArguments(lArgs);
            return lFragment;
        }


        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }


        /**
         * Parcelable requires this static CREATOR to rebuild Builders from a Parcel.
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes only the record; the Parcel constructor must read it back in the same order.
            dest.writeSerializable(mHandoverAppointmentRecord4Init);
        }

        protected Builder(Parcel in) {
            // Restores the record written by writeToParcel; the Context passed to the first
            // constructor is not carried across.
            this.mHandoverAppointmentRecord4Init = (HandoverAppointmentRecord) in.readSerializable();
        }
    }


}
