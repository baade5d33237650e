package com.welbelia.fun.visitorregisterimpl.visitormanagement.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.fun.visitorregister.visitormanagement.presenter.VisitorManagementDetailPresenter;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementDetailView;
import com.welbelia.fun.visitorregisterimpl.R;
import com.welbelia.fun.visitorregisterimpl.visitormanagement.view.base.BaseVisitorManagementFragmentBuilder;
import com.welbelia.fun.visitorregisterimpl.visitormanagement.view.base.VisitorManagementBaseFragment;

/**
 * Read-only page showing one visitor-management record. The id comes from the fragment arguments
 * and is handed to the presenter.
 */
public class VisitorManagementDetailFragment extends VisitorManagementBaseFragment implements VisitorManagementDetailView {

    public static final String PAGE_TAG = VisitorManagementDetailFragment.class.getSimpleName();

    private VisitorManagementDetailPresenter mVisitorManagementDetailPresenter;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before any view exists, so nothing reached from here may touch views.
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.visitormanagement_fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The key must match Builder.create. Without arguments getArguments() is null, so this
        // page must be made through the Builder.
        String lVisitorManagementId = getArguments().getString("ARG_VisitorManagementId");

        mVisitorManagementDetailPresenter = new VisitorManagementDetailPresenter(lVisitorManagementId);

        // Views and toolbar are set up before the presenter is asked for the detail.
        uiAction();
        mVisitorManagementDetailPresenter.updateVisitorManagementDetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onViewCreated having created the presenter.
        mVisitorManagementDetailPresenter.detachView(false);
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

    private void findViews(View view) {

    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // This is a detail page, so the save action is hidden.
        getToolBarManager().setTitle("\u8a18\u9304\u8a73\u60c5").showSave(false);
    }


    private void setOnInteractListener() {
    }






    @Override
    public void showVisitorManagementDetailUi() {

    }

    @Override
    public void showLoadingVisitorManagementDetailUi() {

    }

    @Override
    public void showEmptyVisitorManagementDetailUi() {

    }

    @Override
    public void showFailVisitorManagementDetailUi() {

    }








    /**
     * Builds the detail page. The id survives parcelling because writeToParcel and the Parcel
     * constructor handle the same single string.
     */
    public static class Builder extends BaseVisitorManagementFragmentBuilder<VisitorManagementDetailFragment> implements Parcelable{

        private String mVisitorManagementId;


        public Builder(Context pContext, String visitormanagementId) {
            super(pContext);
            mVisitorManagementId = visitormanagementId;
        }






        @Override
        public VisitorManagementDetailFragment create() {
            final VisitorManagementDetailFragment lFragment = new VisitorManagementDetailFragment();

            final Bundle lArgs = new Bundle();
            lArgs.putString("ARG_VisitorManagementId", mVisitorManagementId);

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

            dest.writeString(this.mVisitorManagementId);
        }

        protected Builder(Parcel in) {

            // Must read in the same order writeToParcel writes: one string.
            this.mVisitorManagementId = in.readString();
        }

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
