/*
 * Shows the screen for creating or re-editing a fault report, with the repair id passed in through
 * the fragment's arguments. Builder.create stores the id under ARG_RepairId, and createPresenter
 * reads it back to build a RepairEditorPresenter. After the view is created, uiAction binds the
 * views and sets the toolbar title before asking the presenter to update the editor. The fragment
 * implements RepairEditorView, the view type its presenter is declared with.
 */
package com.welbelia.hongkong.wheelock.capri.fun.followUpList.defect.view.page;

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

import butterknife.ButterKnife;

import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.RepairEditorPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairEditorView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;

/**
 * 跟进进度——新建|重新编辑故障反馈 的界面
 */

public class DefectEditorFragment extends RepairBaseFragment<RepairEditorView, RepairEditorPresenter> implements RepairEditorView {
    /**
     * Returned by Builder.getPageTag; it is the simple class name, so renaming the class changes
     * the tag.
     */
    public static final String PAGE_TAG = DefectEditorFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ful_defect_item_list, container, false);
    }

    @NonNull
    @Override
    public RepairEditorPresenter createPresenter() {
        // Needs the arguments bundle set by Builder.create; an instance made with the plain
        // constructor has no arguments and this lookup would throw. A null id, as stored by
        // newAdditionInstance, is passed on unchanged.
        String lRepairId = getArguments().getString(Builder.ARG_RepairId);
        return new RepairEditorPresenter(lRepairId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    /**
     * Runs from onAttach, before onCreateView, so work started here must not touch views.
     */
    void dataAction() {
        initArgs();
    }

    private void initArgs() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    /**
     * Views are bound and the toolbar set before updateRepairEditor is called, so results reaching
     * the view callbacks find the views ready.
     */
    void uiAction() {
        findViews(getView());
        initUI();
        presenter.updateRepairEditor();
    }

    private void findViews(View view) {
        ButterKnife.bind(this, view);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mToolBarManager.setTitle("Test");
    }

    private void setOnInteractListener() {
    }

    @Override
    public void showRepairDetailUi() {

    }

    @Override
    public void showLoadingRepairDetailUi() {

    }

    @Override
    public void showEmptyRepairDetailUi() {

    }

    @Override
    public void showFailRepairDetailUi() {

    }

    @Override
    public void showSelectedDefectUiAction(FulMatter defectBean) {

    }

    @Override
    public void showMatterListUi8Position() {

    }

    @Override
    public void showRepairModificationUi(RepairServerInterface.UploadRepairArg uploadBuzObjArg) {

    }

    @Override
    public void showRepairAdditionUi() {

    }

    @Override
    public void closePage() {

    }


    /**
     * Build a {@link DefectEditorFragment} instance.
     */
    public static class Builder extends RepairFragmentBuilder<DefectEditorFragment> implements Parcelable {

        public static final String ARG_RepairId = "ARG_RepairId";
        private String mRepairId;

        /**
         * The single null argument resolves to the Parcel constructor, which sets nothing, so
         * mRepairId stays null and create() stores a null repair id.
         */
        public static Builder newAdditionInstance() {
            return new Builder(null);
        }

        public Builder(Context context, String repairId) {
            super(context);
            mRepairId = repairId;
        }

        @Override
        public DefectEditorFragment create() {
            DefectEditorFragment lFragment = new DefectEditorFragment();
            Bundle lArgs = new Bundle();
            // Only the repair id is carried; a null id is kept as a null entry under ARG_RepairId.
            lArgs.putString(ARG_RepairId, mRepairId);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        /**
         * Nothing is written and the Parcel constructor reads nothing, so mRepairId is not carried
         * through a parcel round trip.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        protected Builder(Parcel in) {
        }

        /**
         * Android needs this static CREATOR on every Parcelable; it rebuilds builders through the
         * Parcel constructor, and newArray returns an array of nulls.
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
