/*
 * Lets the user pick a building, floor and unit from three spinners, then check that location or
 * open the state list page for it. createPresenter builds the detail presenter and two side
 * presenters. onViewCreated binds the views, sets up the toolbar and Search button, attaches the
 * building and check-location presenters, and asks for the building list. The showBuildingListUi,
 * showFloorListUi and showUnitListUi callbacks rebuild each spinner from the matching presenter's
 * list, and each spinner's selection is passed back to that presenter by position. The
 * location-reading methods take names from the presenters' selected beans, not from the spinners.
 * onViewCreated and onDestroyView use presenters that are only assigned in createPresenter, so it
 * must have run first.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.bean.BuildingBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.presenter.BuildingListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.view.inter.BuildingListView;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.bean.FloorBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.bean.UnitBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter.MalfunctionToDoBookCheckLocationListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter.MalfunctionToDoBookDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookCheckLocationView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookMultiListView;
import com.welbelia.utils.adapter.SimpleArrayAdapter;
import com.welbelia.utils.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MalfunctionToDoBookQueryFragment extends MalfunctionToDoBookBaseFragment<MalfunctionToDoBookDetailView, MalfunctionToDoBookDetailPresenter>
        implements MalfunctionToDoBookDetailView, BuildingListView, MalfunctionToDoBookMultiListView, MalfunctionToDoBookCheckLocationView {
    /**
     * Simple class name, returned by Builder.getPageTag.
     */
    public final static String PAGE_TAG = MalfunctionToDoBookQueryFragment.class.getSimpleName();
    /**
     * Bound in findViews from the inflated layout; these stay null until onViewCreated has run
     * uiAction.
     */
    Spinner mBuildingSp;
    Spinner mFloorSp;
    Spinner mUnitSp;
    Button mSearchBtn;

    /**
     * Created in createPresenter; holds the building list and the floor and unit sub-presenters
     * that every location read in this class goes through.
     */
    private BuildingListPresenter mBuildingListPresenter;
    /**
     * Created in createPresenter and attached in onViewCreated; Search sends it the selected
     * building, floor and unit names through checkLocationList.
     */
    private MalfunctionToDoBookCheckLocationListPresenter mMalfunctionToDoBookCheckLocationListPresenter;

    /**
     * Creates this fragment for the shared fragment builder base. As a Parcelable it writes no
     * fields, so a Builder rebuilt from a Parcel carries no state of its own.
     */
    public static class Builder extends MalfunctionToDoBookFragmentBuilder<MalfunctionToDoBookQueryFragment> implements Parcelable {
        /**
         * Key that createPresenter reads; create() puts no entries in the Bundle, so with
         * arguments from create() the value read under this key is null.
         */
        public final static String ARG_MalfunctionToDoBookId = "ARG_MalfunctionToDoBookId";

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        public Builder(Context context) {
            super(context);
        }

        @Override
        public MalfunctionToDoBookQueryFragment create() {
            MalfunctionToDoBookQueryFragment lFragment = new MalfunctionToDoBookQueryFragment();
            Bundle lArgs = new Bundle();
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        /**
         * Reads nothing, matching writeToParcel, which writes nothing.
         */
        protected Builder(Parcel in) {
        }

        /**
         * Standard Parcelable factory; createFromParcel goes through the Parcel constructor, and
         * newArray gives an array of nulls of the requested size.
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.malfunction_to_do_book_fragment_location, container, false);
    }

    @Override
    public @NonNull
    MalfunctionToDoBookDetailPresenter createPresenter() {
        Bundle lArguments = getArguments();

        // The value stored under the id key is passed to the detail presenter; with arguments from
        // create() it is null.
        String appStaffRole = lArguments.getString(Builder.ARG_MalfunctionToDoBookId);
        mBuildingListPresenter = new BuildingListPresenter();
        mMalfunctionToDoBookCheckLocationListPresenter = new MalfunctionToDoBookCheckLocationListPresenter();
        return new MalfunctionToDoBookDetailPresenter(appStaffRole);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
        mBuildingListPresenter.attachView(this);
        mBuildingListPresenter.updateBuildingList(false);
        mMalfunctionToDoBookCheckLocationListPresenter.attachView(this);
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBuildingListPresenter.detachView(false);
        mMalfunctionToDoBookCheckLocationListPresenter.detachView(false);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    /**
     * The toolbar's save button does not save anything here; it opens the record list page for
     * this fragment.
     */
    private void initViews() {
        getToolBarManager()
                .setTitle(R.string.malfunction_to_do_book_title)
                .showSave(true)
                .clickSave(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMalfunctionToDoBookRecordListPage(getActivity(), MalfunctionToDoBookQueryFragment.this);
                    }
                });
    }

    /**
     * Search does nothing unless a building, floor and unit are all selected, as checkIfEmptyList1
     * checks.
     */
    private void setOnInteractListener() {
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkIfEmptyList1();
            }
        });
    }


    /**
     * Plain casts with no null checks; if an id is missing from the layout, the field is null and
     * later calls on it throw.
     */
    private void findViews(View view) {
        mBuildingSp = (Spinner) view.findViewById(R.id.BuildingSp_malfunction_to_do_book_fragment_location);
        mFloorSp = (Spinner) view.findViewById(R.id.FloorSp_malfunction_to_do_book_fragment_location);
        mUnitSp = (Spinner) view.findViewById(R.id.UnitSp_malfunction_to_do_book_fragment_location);
        mSearchBtn = (Button) view.findViewById(R.id.SearchBtn_malfunction_to_do_book_fragment_location);
    }

    /**
     * BuildingListView
     */
    @Override
    public void showBuildingListUi() {
        ArrayList<String> lPositionNameList = new ArrayList<>();
        List<BuildingBean> lTypeBeanList = mBuildingListPresenter.getBuildingBeanList();
        for (BuildingBean lBuildingBean : lTypeBeanList) {
            lPositionNameList.add(lBuildingBean.getBuildingName());
        }
        // Two layouts: the first is used for the closed spinner through convert, the second for
        // drop-down rows through convert4DropDown.
        SimpleArrayAdapter<String> lAdapter = new SimpleArrayAdapter<String>(getActivity(), R.layout.location_selection_item_spinner, R.layout.location_selection_item_spinner1) {
            @Override
            protected void convert(ViewHolder holder, String message, int pos) {
                holder.setText(R.id.tv_ot_item_spinner, message);
            }

            @Override
            protected void convert4DropDown(ViewHolder holder, String message, int pos) {
                holder.setText(R.id.tv_ot_item_spinner1, message);
            }
        };
        lAdapter.addAll(lPositionNameList);
        mBuildingSp.setAdapter(lAdapter);
        mBuildingSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android usually reports position 0 once a new adapter is laid out, so the first
                // building is normally selected without a tap.
                mBuildingListPresenter.selectBuilding(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The loading, empty and failure callbacks have empty bodies, so the spinner keeps whatever
     * adapter it last had.
     */
    @Override
    public void showLoadingBuildingListUi() {

    }

    @Override
    public void showEmptyBuildingListUi() {

    }

    @Override
    public void showFailBuildingListUi() {

    }

    @Override
    public void showSelectedBuildingUiAction(BuildingBean patrolAreaBean) {

    }

    /**
     * UnitView
     */
    @Override
    public void showUnitListUi() {
        // Same position-to-index mapping as the building spinner, but the list comes from the unit
        // sub-presenter held by mBuildingListPresenter.
        ArrayList<String> lPositionNameList = new ArrayList<>();
        List<UnitBean> lUnitBeanList = mBuildingListPresenter.getUnitListPresenter().getUnitBeanList();
        for (UnitBean lBuildingBean : lUnitBeanList) {
            lPositionNameList.add(lBuildingBean.getUnitName());
        }
        SimpleArrayAdapter<String> lAdapter = new SimpleArrayAdapter<String>(getActivity(), R.layout.location_selection_item_spinner, R.layout.location_selection_item_spinner1) {
            @Override
            protected void convert(ViewHolder holder, String message, int pos) {
                holder.setText(R.id.tv_ot_item_spinner, message);
            }

            @Override
            protected void convert4DropDown(ViewHolder holder, String message, int pos) {
                holder.setText(R.id.tv_ot_item_spinner1, message);
            }
        };
        lAdapter.addAll(lPositionNameList);
        mUnitSp.setAdapter(lAdapter);
        mUnitSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight to an index in getUnitBeanList, since names were added in
                // that order.
                mBuildingListPresenter.getUnitListPresenter().selectUnit(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void showEmptyUnitListUi() {

    }

    @Override
    public void showFailUnitListUi() {

    }

    @Override
    public void showSelectedUnitUiAction(UnitBean pointBean) {

    }

    /**
     * FloorView
     */
    @Override
    public void showFloorListUi() {
        // Fills the floor spinner from the floor sub-presenter's list, in list order.
        ArrayList<String> lPositionNameList = new ArrayList<>();
        List<FloorBean> lFloorBeanList = mBuildingListPresenter.getFloorListPresenter().getFloorBeanList();
        for (FloorBean lBuildingBean : lFloorBeanList) {
            lPositionNameList.add(lBuildingBean.getFloorName());
        }
        SimpleArrayAdapter<String> lAdapter = new SimpleArrayAdapter<String>(getActivity(), R.layout.location_selection_item_spinner, R.layout.location_selection_item_spinner1) {
            @Override
            protected void convert(ViewHolder holder, String message, int pos) {
                holder.setText(R.id.tv_ot_item_spinner, message);
            }

            @Override
            protected void convert4DropDown(ViewHolder holder, String message, int pos) {
                holder.setText(R.id.tv_ot_item_spinner1, message);
            }
        };
        lAdapter.addAll(lPositionNameList);
        mFloorSp.setAdapter(lAdapter);
        mFloorSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight to an index in getFloorBeanList.
                mBuildingListPresenter.getFloorListPresenter().selectFloor(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void showEmptyFloorListUi() {

    }

    @Override
    public void showFailFloorListUi() {

    }

    @Override
    public void showSelectedFloorUiAction(FloorBean floorBean) {

    }

    /**
     * MalfunctionToDoBookView
     */
    @Override
    public void showMalfunctionToDoBookDetailUi() {

    }

    @Override
    public void showLoadingMalfunctionToDoBookDetailUi() {

    }

    @Override
    public void showEmptyMalfunctionToDoBookDetailUi() {
        // The only detail callback with a visible effect: an info message from the string
        // resource.
        showInfo(R.string.malfunction_to_do_book_fragment_no_appointment);
    }

    @Override
    public void showFailMalfunctionToDoBookDetailUi() {

    }

    @Override
    public void showMalfunctionToDoBookListUi() {
        String lBuildingName, lFloorName, lUnitName;
        BuildingBean lSelectedBuildingBean = mBuildingListPresenter.getSelectedBuildingBean();
        FloorBean lSelectedFloorBean = mBuildingListPresenter.getFloorListPresenter().getSelectedFloorBean();
        lBuildingName = lSelectedBuildingBean.getBuildingName();
        UnitBean lSelectedUnitBean = mBuildingListPresenter.getUnitListPresenter().getSelectedUnitBean();
        lUnitName = lSelectedUnitBean.getUnitName();
        lFloorName = lSelectedFloorBean.getFloorName();
        // Names are passed in building, floor, unit order, although they are read building, unit,
        // floor above.
        showMalfunctionToDoBookStateListPage(getActivity(), MalfunctionToDoBookQueryFragment.this, lBuildingName, lFloorName, lUnitName);
    }

    @Override
    public void showLoadingMalfunctionToDoBookListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi) {

    }

    @Override
    public void showEmptyMalfunctionToDoBookListUi() {

    }

    @Override
    public void showFailMalfunctionToDoBookListUi() {

    }

    @Override
    public void showSelectedMalfunctionToDoBookUiAction(MalfunctionToDoBookBean malfunctionToDoBookBean) {

    }

    @Override
    public void afterPickEndTime(String selectedDate) {

    }

    @Override
    public void afterPickStartTime(String selectedDate) {

    }

    /**
     * MalfunctionToDoBookCheckLocationView
     */
    private void checkIfEmptyList1() {
        // Runs on Search. Without a selected building, floor and unit it does nothing.
        String lBuildingName, lFloorName, lUnitName;
        BuildingBean lSelectedBuildingBean = mBuildingListPresenter.getSelectedBuildingBean();
        FloorBean lSelectedFloorBean = mBuildingListPresenter.getFloorListPresenter().getSelectedFloorBean();
        UnitBean lSelectedUnitBean = mBuildingListPresenter.getUnitListPresenter().getSelectedUnitBean();
        // If any one of the three is null, no request is sent and nothing is shown to the user.
        if (lSelectedBuildingBean == null || lSelectedFloorBean == null || lSelectedUnitBean == null) {
            return;
        }
        lBuildingName = lSelectedBuildingBean.getBuildingName();
        lUnitName = lSelectedUnitBean.getUnitName();
        lFloorName = lSelectedFloorBean.getFloorName();
        // Argument order is building, floor, unit, the same order used by
        // showMalfunctionToDoBookStateListPage.
        mMalfunctionToDoBookCheckLocationListPresenter.checkLocationList(lBuildingName, lFloorName, lUnitName);
    }

    @Override
    public void showAddMalfunctionToDoBookSuccUi() {
        String lBuildingName, lFloorName, lUnitName;
        BuildingBean lSelectedBuildingBean = mBuildingListPresenter.getSelectedBuildingBean();
        FloorBean lSelectedFloorBean = mBuildingListPresenter.getFloorListPresenter().getSelectedFloorBean();
        lBuildingName = lSelectedBuildingBean.getBuildingName();
        UnitBean lSelectedUnitBean = mBuildingListPresenter.getUnitListPresenter().getSelectedUnitBean();
        lUnitName = lSelectedUnitBean.getUnitName();
        lFloorName = lSelectedFloorBean.getFloorName();
        showMalfunctionToDoBookStateListPage(getActivity(), MalfunctionToDoBookQueryFragment.this, lBuildingName, lFloorName, lUnitName);
    }
}
