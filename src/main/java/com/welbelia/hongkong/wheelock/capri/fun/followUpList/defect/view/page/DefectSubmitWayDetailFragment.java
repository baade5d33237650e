/*
 * Shows how a fault report can be submitted, as HTML text loaded into a web view. Once the view is
 * created, the fragment finds the web view and sets the toolbar title. It then asks
 * GetOtherInfoPresenter for the info of type TYPE_9_HO_KEY_NOTICE. When showOtherInfoUi is called,
 * it takes the presenter's OtherInfoBean and loads that bean's content into the web view. The
 * Builder passes no data, only an empty argument bundle.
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
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.OtherInfoBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.GetOtherInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.GetOtherInfoView;
import com.welbelia.utils.view.CaBaseWebview;

/**
 * 故障报修 - 提交故障反馈的方式说明
 * <p/>
 */
public class DefectSubmitWayDetailFragment extends RepairBaseFragment<GetOtherInfoView, GetOtherInfoPresenter> implements GetOtherInfoView {
    public static final String PAGE_TAG = DefectSubmitWayDetailFragment.class.getSimpleName();

    public static final String EXTRA_InboxMsgBean = "EXTRA_InboxMsgBean";

    /**
     * Assigned in findViews from the inflated layout; null until onViewCreated has run, and
     * showOtherInfoUi depends on it.
     */
    CaBaseWebview mMsgWv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fua_fragment_submit_way_detail, container, false);
    }

    @NonNull
    @Override
    public GetOtherInfoPresenter createPresenter() {
        // Needs no constructor arguments; the info type to fetch is chosen in onViewCreated
        // instead.
        return new GetOtherInfoPresenter();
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
        // Requested only after uiAction, so mMsgWv is already assigned when showOtherInfoUi loads
        // content into it.
        presenter.getOtherInfo(HandoverAppointmentServerInterface.GetOtherInfoArg.TYPE_9_HO_KEY_NOTICE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases this fragment's ButterKnife bindings together with its view.
        ButterKnife.unbind(this);
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        // The cast requires the layout's view with this id to be a CaBaseWebview; any other type
        // throws ClassCastException.
        mMsgWv = (CaBaseWebview) view.findViewById(R.id.ContentWv_fua_fragment_submit_way_detail);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mToolBarManager.setTitle(getString(R.string.fua_Follow_up_Method));
    }

    private void setOnInteractListener() {

    }

    @Override
    public void showOtherInfoUi(int otherInfoType) {
        // The otherInfoType argument is not checked here; the content comes from whatever bean the
        // presenter holds, so getOtherInfoBean() must be non-null at this point.
        OtherInfoBean lOtherInfoBean = presenter.getOtherInfoBean();
        String lContent = lOtherInfoBean.getContent();
        // The content string is handed to the web view as HTML as it is.
        mMsgWv.loadHtmlContent(lContent);
    }

    @Override
    public void showLoadingOtherInfoUi(int otherInfoType) {

    }

    @Override
    public void showEmptyOtherInfoUi(int otherInfoType) {

    }

    @Override
    public void showFailOtherInfoUi(int otherInfoType) {

    }

    public static class Builder extends RepairFragmentBuilder<DefectSubmitWayDetailFragment> implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public DefectSubmitWayDetailFragment create() {
            DefectSubmitWayDetailFragment lFragment = new DefectSubmitWayDetailFragment();
            Bundle lArgs = new Bundle();
            // The bundle is empty but still set, so getArguments() returns a bundle rather than
            // null.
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
         * Builder has no fields of its own, so nothing is written here and the Parcel constructor
         * reads nothing back.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        protected Builder(Parcel in) {
        }

        /**
         * Android needs this static CREATOR on every Parcelable; newArray returns an array of
         * nulls of the requested size.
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
