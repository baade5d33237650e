/*
 * Shows a follow-up appointment picker with a horizontal list of dates and a vertical list of time
 * slots. The presenter supplies their contents, counts and colours and drives this view back
 * through the FoaSelectionView callbacks. Once the view exists, onViewCreated binds the views and
 * listeners and asks the presenter to update the selection UI. The presenter then switches the two
 * ViewAnimators between their content, loading and empty children and refreshes the adapters. Taps
 * on dates and slots go to the presenter as adapter positions. A second presenter fetches document
 * text that opens in a FoaTipFragment, and the two buttons either start a reservation through the
 * presenter or finish the activity with a result flag.
 */
package com.welbelia.hongkong.wheelock.capri.fun.followUpList.followUpAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.FuaModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.OtherInfoBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.FoaSelectionPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.GetOtherInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaSelectionView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.GetOtherInfoView;
import com.jakewharton.rxbinding.view.RxView;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.functions.Action1;

/**
 * Holds no appointment data of its own: every list size, item and colour is read from the
 * presenter at bind time, so the presenter state is the single source for what the lists show.
 */
public class FoaSelectionFragment extends FoaBaseFragment<FoaSelectionView, FoaSelectionPresenter> implements FoaSelectionView, GetOtherInfoView {
    public static final String PAGE_TAG = FoaSelectionFragment.class.getSimpleName();

    /**
     * Argument keys written by Builder.create and read back in go2commitOwnerInfoUi; both sides
     * must use the same constants.
     */
    public static final String ARG_DefectId = "ARG_DefectId";
    public static final String ARG_DefectBean = "ARG_DefectBean";

    private LayoutInflater mLayoutInflater;

    /**
     * Child 0 holds the date content, shown by updateDateListUi, and child 1 the loading state,
     * shown by showLoadingUi.
     */
    ViewAnimator mViewAnimator;
    RecyclerView mDateRv;
    /**
     * Child 0 is the slot list, child 1 the loading state and child 2 the empty state, so
     * reordering the children in the layout changes what each show method displays.
     */
    ViewAnimator mSlotVa;
    RecyclerView mSlotRv;
    Button mReservationBtn;
    Button mNotReservationBtn;
    LinearLayout mEmptyLl;
    LinearLayout mFailLl;
    LinearLayout mFoaDocLy;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fua_selection_fragment, container, false);
    }

    @NonNull
    @Override
    public FoaSelectionPresenter createPresenter() {
        return new FoaSelectionPresenter();
    }


    /**
     * The adapters are cleared so that, after the view is recreated, updateDateListUi and
     * showFoaSlotListUi build fresh adapters and attach them to the new RecyclerViews. Without
     * this they would only notify adapters bound to the destroyed views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mGetOtherInfoPresenter.detachView(false);
        mDateAdapter = null;
        mSlotAdapter = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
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

    /**
     * Created and attached anew in each onViewCreated and detached in onDestroyView; it is null
     * until the first view has been created.
     */
    private GetOtherInfoPresenter mGetOtherInfoPresenter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter must be attached before uiAction installs the document click handler that
        // calls it.
        mGetOtherInfoPresenter = new GetOtherInfoPresenter();
        mGetOtherInfoPresenter.attachView(this);

        uiAction();

        // Runs after uiAction, so the views, layout managers and cached inflater that the
        // presenter callbacks touch already exist.
        presenter.updateSelectionUI();
    }

    void uiAction() {
        // Both adapters inflate their rows with this cached inflater, so no adapter may be created
        // before uiAction has run.
        mLayoutInflater = LayoutInflater.from(getActivity());
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        mFoaDocLy = (LinearLayout) view.findViewById(R.id.fua_fragment_selection_fua_doc_ly);
        mNotReservationBtn = (Button) view.findViewById(R.id.NotReservationBtn_fua_fragment_selection);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_fua_fragment_selection);
        mDateRv = (RecyclerView) view.findViewById(R.id.date_rv_fua_fragment_selection);
        mSlotRv = (RecyclerView) view.findViewById(R.id.slot_rv_fua_fragment_selection);
        mSlotVa = (ViewAnimator) view.findViewById(R.id.mSlotTimeVa_fua_fragment_selection);
        mReservationBtn = (Button) view.findViewById(R.id.ReservationBtn_fua_fragment_selection);
        mEmptyLl = (LinearLayout) view.findViewById(R.id.emptyLl_fua_fragment_selection);
        mFailLl = (LinearLayout) view.findViewById(R.id.failLl_fua_fragment_selection);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();

    }

    private void initViews() {
        mToolBarManager.setTitle(R.string.fua_Follow_up_Appointment);

        // Dates scroll sideways. updateDateListUi casts this manager back to LinearLayoutManager,
        // so any other manager type would break that cast.
        mDateRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mSlotRv.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    /**
     * Back navigation reports RESULT_OK with the flag false, while the skip button sends true, so
     * the caller can tell the two exits apart by the flag alone.
     */
    @Override
    public boolean onBackPressed() {
        Intent lData = new Intent();
        lData.putExtra("ARG_isShowSubmitUiNext", false);
        getActivity().setResult(Activity.RESULT_OK, lData);
        return super.onBackPressed();
    }

    private void setOnInteractListener() {



        // The presenter decides the next step; this page only opens the owner-information screen
        // when the presenter calls go2commitOwnerInfoUi.
        mReservationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.startReservation();
            }
        });

        // Unlike back navigation, this sets the flag to true and finishes the hosting activity
        // directly instead of going through the base back handling.
        mNotReservationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent lData = new Intent();
                lData.putExtra("ARG_isShowSubmitUiNext", true);
                getActivity().setResult(Activity.RESULT_OK, lData);
                getActivity().finish();
            }
        });


        // One listener is shared by the fail and empty layouts. Tapping either retries by
        // repeating the same presenter call made in onViewCreated.
        View.OnClickListener lL = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.updateSelectionUI();
            }
        };
        mFailLl.setOnClickListener(lL);
        mEmptyLl.setOnClickListener(lL);

        // throttleFirst passes the first click and drops the rest for two seconds. For example,
        // taps at 0 s, 1 s and 2.5 s send requests only at 0 s and 2.5 s, which limits duplicate
        // document requests.
        RxView.clicks(mFoaDocLy)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The fetched text comes back through showOtherInfoUi.
                        mGetOtherInfoPresenter.getOtherInfo(FoaServerInterface.GetOtherInfoArg.TYPE_4_HOA_FILE);
                    }
                });
    }

    private DateAdapter mDateAdapter;
    private SlotAdapter mSlotAdapter;

    /**
     * The first call creates and attaches the adapter. Later calls refresh it and, after 200 ms,
     * scroll to a position the presenter picks from the fully visible range. The delay makes the
     * visible positions be read after the refreshed items are laid out.
     */
    @Override
    public void updateDateListUi() {
        mViewAnimator.setDisplayedChild(0);

        if(mDateAdapter == null) {
            mDateAdapter = new DateAdapter();
            mDateRv.setAdapter(mDateAdapter);
        } else {
            mDateAdapter.notifyDataSetChanged();

            mDateRv.postDelayed(new Runnable() {
                @Override
                public void run() {

                    LinearLayoutManager lLayoutManager = (LinearLayoutManager) mDateRv.getLayoutManager();
                    // These return RecyclerView.NO_POSITION (-1) when no item is fully visible;
                    // the presenter receives such values unchanged.
                    int lFirstCompletelyVisibleItemPosition = lLayoutManager.findFirstCompletelyVisibleItemPosition();
                    int lLastCompletelyVisibleItemPosition = lLayoutManager.findLastCompletelyVisibleItemPosition();
                    int lPosition = presenter.getDatePosition2Scroll(lFirstCompletelyVisibleItemPosition, lLastCompletelyVisibleItemPosition);
                    mDateRv.smoothScrollToPosition(lPosition);
                }
            }, 200);


        }
    }

    @Override
    public void showLoadingFoaSlotListUi() {
        mSlotVa.setDisplayedChild(1);
    }

    @Override
    public void showFoaSlotListUi() {
        // The content child is shown before the adapter is set or notified, so the list is never
        // left hidden behind the loading or empty child.
        mSlotVa.setDisplayedChild(0);

        if(mSlotAdapter == null) {
            mSlotAdapter = new SlotAdapter();
            mSlotRv.setAdapter(mSlotAdapter);
        } else {
            mSlotAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmptyFoaSlotListUi() {
        mSlotVa.setDisplayedChild(2);
    }

    @Override
    public void showFailFoaSlotListUi() {

    }

    @Override
    public void showSelectedFoaSlotUiAction(FoaSlotBean foaSlotBean) {
    }



    /**
     * Passes on the same defect id and DefectBean that this page got from its Builder.
     * getArguments() is null if the fragment was not created with arguments, and this would then
     * throw.
     */
    @Override
    public void go2commitOwnerInfoUi() {
        String lMalfunctionId = getArguments().getString(ARG_DefectId);
        DefectBean lDefectBean = (DefectBean) getArguments().getSerializable(ARG_DefectBean);
        new FoaOwnerInformationFragment.Builder(getActivity(), lMalfunctionId, lDefectBean).display();
    }

    @Override
    public void showLoadingUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    /**
     * The type argument is not used: the fetched content is always shown as HTML under the fixed
     * handover-docs title.
     */
    @Override
    public void showOtherInfoUi(int type) {
        OtherInfoBean lOtherInfoBean = mGetOtherInfoPresenter.getOtherInfoBean();
        String lFoaFileTitle = getString(R.string.handover_Handover_Docs);
        new FoaTipFragment.Builder(getActivity(), lFoaFileTitle, lOtherInfoBean.getContent()).display();
    }

    @Override
    public void showLoadingOtherInfoUi(int type) {
    }

    @Override
    public void showEmptyOtherInfoUi(int type) {

    }

    @Override
    public void showFailOtherInfoUi(int type) {

    }

    /**
     * Holds no list of its own; the count, the date and the colours for each position come from
     * the presenter.
     */
    private class DateAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View lInflate = mLayoutInflater.inflate(R.layout.fua_item_date_v2, parent, false);
            return new DateViewHolder(lInflate);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            DateViewHolder lDateViewHolder = (DateViewHolder) holder;

            FoaDate lFoaDates8position = presenter.getFoaDates8position(position);

            // The presenter returns one of the three colour strings according to the state it
            // holds for that position. With blue for the first state and white for the others, the
            // bottom bar stands out only in that first state.
            String lColorStringBg = presenter.getObj8DataState(position, "#6B9EC5", "#ffffff", "#ffffff");
            lDateViewHolder.mSelectedItemBottomBg.setBackgroundColor(Color.parseColor(lColorStringBg));

            String lColorString = presenter.getObj8DataState(position, "#6B9EC5", "#666666", "#666666");
            lDateViewHolder.mWeekTv.setTextColor(Color.parseColor(lColorString));
            lDateViewHolder.mDateTv.setTextColor(Color.parseColor(lColorString));

            DateTime lHandoverHouseDate = lFoaDates8position.getHandoverHouseDateTime();
            // Joda-Time formats the date as four-digit year, month and day joined by dashes.
            lDateViewHolder.mDateTv.setText(lHandoverHouseDate.toString("yyyy-MM-dd"));

            String lWeekBracketSTr = getString(R.string.hoa_select_hoa_date_time_week_bracket);
            // The short weekday name follows the language mode from FuaModule and is then placed
            // into the bracketed format string.
            String lWeekStr = lHandoverHouseDate.toString("EEE", FuaModule.getInstance().getLanguageMode());
            String lWeek = String.format(lWeekBracketSTr, lWeekStr);
            lDateViewHolder.mWeekTv.setText(lWeek);


            // The position is read from the holder at click time rather than captured from
            // onBindViewHolder, so a holder moved by notifyDataSetChanged reports its current
            // position. This can be NO_POSITION (-1) during a layout change, and that value goes
            // to the presenter as is.
            lDateViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int lAdapterPosition = holder.getAdapterPosition();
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
                mDateTv = (TextView) itemView.findViewById(R.id.dateTv_fua_item_date);
                mWeekTv = (TextView) itemView.findViewById(R.id.weekTv_fua_item_date);
                mSelectedItemBottomBg = (TextView) itemView.findViewById(R.id.select_bottom_bg_tv_fua_item_date);
            }
        }
    }

    /**
     * Like DateAdapter, every row is built from presenter lookups by position.
     */
    private class SlotAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View lInflate = mLayoutInflater.inflate(R.layout.fua_item_slot_v2, parent, false);

            return new SlotViewHolder(lInflate);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            SlotViewHolder lSlotViewHolder = (SlotViewHolder) holder;

            FoaSlotBean lFoaSlotBean8Position = presenter.getFoaSlot8Position(position);

            // A slot from 09:00 to 10:30 is shown as "09:00 - 10:30".
            String lText = String.format("%1$s - %2$s", lFoaSlotBean8Position.getStartTime().toString("HH:mm"), lFoaSlotBean8Position.getEndTime().toString("HH:mm"));
            lSlotViewHolder.timeTv.setText(lText);

            // Color.parseColor reads an eight-digit string as ARGB, so the third colour draws the
            // same grey at an alpha of 0x55, which is 85 of 255 or about one third opacity.
            String lTvColorString = presenter.getObj8SlotState(position, "#FFFFFF", "#666666", "#55666666");
            lSlotViewHolder.mSurplusPlacesTv.setTextColor(Color.parseColor(lTvColorString));

           if(lFoaSlotBean8Position.isCanBook()){ //可用 true, 不可用false
               lSlotViewHolder.mSurplusPlacesTv.setText(R.string.hoa_select_hoa_date_time_slot_available);
           } else {
               lSlotViewHolder.mSurplusPlacesTv.setText(R.string.hoa_select_hoa_date_time_slot_unavailable);
           }

            lSlotViewHolder.timeTv.setTextColor(Color.parseColor(lTvColorString));
            lSlotViewHolder.mSurplusPlacesTv.setTextColor(Color.parseColor(lTvColorString));

            // A separate state lookup picks the row background: blue for the first state and white
            // for the other two.
            String lBgColorString = presenter.getObj8SlotState(position, "#6B9EC5", "#FFFFFF", "#FFFFFF");
            lSlotViewHolder.itemView.setBackgroundColor(Color.parseColor(lBgColorString));


            // INVISIBLE rather than GONE keeps the marker's space, so rows keep the same layout
            // whether or not they are selected.
            boolean lCurrentSlotPositionSelected = presenter.isCurrentSlotPositionSelected(position);
            if (lCurrentSlotPositionSelected) {
                lSlotViewHolder.mKeyTv.setVisibility(View.VISIBLE);
            } else {
                lSlotViewHolder.mKeyTv.setVisibility(View.INVISIBLE);
            }

            lSlotViewHolder.itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int lAdapterPosition = holder.getAdapterPosition();
                            // As in the date list, the current adapter position is sent, not the
                            // one captured when bound.
                            presenter.selectSlot(lAdapterPosition);
                        }
                    }
            );
        }

        @Override
        public int getItemCount() {
            return presenter.getSlotItemCount();
        }

        private class SlotViewHolder extends RecyclerView.ViewHolder {
            private TextView timeTv;
            private TextView mSurplusPlacesTv;
            private TextView mKeyTv;
            public SlotViewHolder(View inflate) {
                super(inflate);
                timeTv = (TextView) inflate.findViewById(R.id.timeTv_fua_item_slot);
                mSurplusPlacesTv = (TextView) inflate.findViewById(R.id.SurplusPlacesTv_fua_item_slot);
                mKeyTv = (TextView) inflate.findViewById(R.id.keyTv_fua_item_slot);
            }

        }
    }

    /**
     * Packs the defect id and DefectBean into the fragment arguments. Being Parcelable, the
     * builder itself can be written to and rebuilt from a Parcel.
     */
    public static class Builder extends FoaFragmentBuilder<FoaSelectionFragment> implements Parcelable {

        private String mDefectId;
        private DefectBean mDefectBean;

        public Builder(Context context, String defectId, DefectBean defectBean) {
            super(context);
            mDefectId = defectId;
            mDefectBean = defectBean;
        }

        @Override
        public FoaSelectionFragment create() {
            FoaSelectionFragment lFragment = new FoaSelectionFragment();
            Bundle lArgs = new Bundle();
            lArgs.putString(ARG_DefectId, mDefectId);
            lArgs.putSerializable(ARG_DefectBean, mDefectBean);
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
         * The field order here, string then serializable, must match the reads in the Parcel
         * constructor, or the values are read back wrongly.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mDefectId);
            dest.writeSerializable(this.mDefectBean);
        }

        /**
         * Leaves both fields null, so create() would store null arguments unless the fields are
         * filled in by some other means.
         */
        public Builder() {
        }

        protected Builder(Parcel in) {
            this.mDefectId = in.readString();
            this.mDefectBean = (DefectBean) in.readSerializable();
        }

        /**
         * The Parcelable contract requires this static CREATOR to rebuild builders from a Parcel.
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

    /**
     * Umeng analytics page timing starts here and ends in onPause. The page name given to
     * onPageStart must match the one given to onPageEnd for the pair to be recorded.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("预约执修");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("预约执修");
        MobclickAgent.onPause(getActivity());
    }
}
