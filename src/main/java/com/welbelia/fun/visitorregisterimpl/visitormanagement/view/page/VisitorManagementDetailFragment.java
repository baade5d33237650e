/*
 * Shows one visitor management record read-only: the name, ID type, ID number and phone, inside a
 * ViewAnimator that switches among content, loading, empty and failure children. The Builder
 * stores the record id under "ARG_VisitorManagementId". onViewCreated builds a
 * VisitorManagementDetailPresenter from that id, attaches this view, sets up the toolbar and
 * listeners, and requests the detail. The presenter then calls one of the four show...Ui methods.
 * showVisitorManagementDetailUi reads the bean back from the presenter to fill the text views.
 * Tapping the empty or failure text requests the detail again.
 */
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
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.visitorregister.visitormanagement.model.bean.VisitorManagementBean;
import com.welbelia.fun.visitorregister.visitormanagement.presenter.VisitorManagementDetailPresenter;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementDetailView;
import com.welbelia.fun.visitorregisterimpl.R;
import com.welbelia.fun.visitorregisterimpl.visitormanagement.view.base.BaseVisitorManagementFragmentBuilder;
import com.welbelia.fun.visitorregisterimpl.visitormanagement.view.base.VisitorManagementBaseFragment;
import com.welbelia.utils.resource.SysRes;

public class VisitorManagementDetailFragment extends VisitorManagementBaseFragment implements VisitorManagementDetailView {

    public static final String PAGE_TAG = VisitorManagementDetailFragment.class.getSimpleName();

    private VisitorManagementDetailPresenter mVisitorManagementDetailPresenter;

    /**
     * Children are used as 0 content, 1 loading, 2 empty and 3 failure; the indices in the
     * show...Ui methods must match the child order in the layout.
     */
    private ViewAnimator mViewAnimator;
    private TextView mNameTv;
    private TextView mIdTypeTv;
    private TextView mIdNumberTv;
    private TextView mPhoneTv;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up here rather than in findViews, so every field is set before
        // onViewCreated triggers the first presenter callback.
        View lView = inflater.inflate(R.layout.visitormanagement_fragment_detail, container, false);
        mViewAnimator = (ViewAnimator) lView.findViewById(R.id.viewAnimator_visitormanagement_fragment_detail);
        mNameTv = (TextView) lView.findViewById(R.id.name_tv_visitormanagement_fragment_detail);
        mIdTypeTv = (TextView) lView.findViewById(R.id.id_type_tv_visitormanagement_fragment_detail);
        mIdNumberTv = (TextView) lView.findViewById(R.id.id_number_tv_visitormanagement_fragment_detail);
        mPhoneTv = (TextView) lView.findViewById(R.id.phone_tv_visitormanagement_fragment_detail);
        return lView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String lVisitorManagementId = getArguments().getString("ARG_VisitorManagementId");

        mVisitorManagementDetailPresenter = new VisitorManagementDetailPresenter(lVisitorManagementId);
        // The presenter only reports to an attached view (onDestroyView detaches it).
        mVisitorManagementDetailPresenter.attachView(this);

        uiAction();
        // The first load; the presenter's answer decides which animator child is shown.
        mVisitorManagementDetailPresenter.updateVisitorManagementDetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
        // Save is hidden because this page only displays data.
        getToolBarManager().setTitle("\u8a18\u9304\u8a73\u60c5").showSave(false);
    }


    private void setOnInteractListener() {
        // One listener is shared by the empty and failure texts, and both simply repeat the load.
        View.OnClickListener lReload = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVisitorManagementDetailPresenter.updateVisitorManagementDetail();
            }
        };
        // getView() is non-null here because setOnInteractListener runs from onViewCreated through
        // uiAction.
        getView().findViewById(R.id.emptyTv_visitormanagement_fragment_detail).setOnClickListener(lReload);
        getView().findViewById(R.id.failTv_visitormanagement_fragment_detail).setOnClickListener(lReload);
    }

    /** The text of an optional field, or "not provided" (the list shows the same). */
    private String orNotProvided(String value) {
        // Returns the Not_Provided resource when SysRes.isNotNAstring rejects the value or when
        // the value is the literal text "null"; a value such as "Chan" is returned unchanged.
        return SysRes.isNotNAstring(value) && !"null".equals(value) ? value : getString(R.string.Not_Provided_visitor_manager);
    }






    @Override
    public void showVisitorManagementDetailUi() {
        // The callback carries no data, so the bean is read from the presenter; each optional
        // field then goes through orNotProvided.
        VisitorManagementBean lBean = mVisitorManagementDetailPresenter.getVisitorManagementBean();
        mNameTv.setText(orNotProvided(lBean.getUserName()));
        // ID type 2 is any other document; everything else is the ID card (the edit page's default).
        mIdTypeTv.setText("2".equals(lBean.getIDType()) ? R.string.visitor_HK_Macau_other_item_submit_fragment
                : R.string.visitor_idcard_submit_item_fragment);
        mIdNumberTv.setText(orNotProvided(lBean.getIDNumber()));
        mPhoneTv.setText(orNotProvided(lBean.getTelPhone()));
        // Switches to the content child only after all four fields have been filled.
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingVisitorManagementDetailUi() {
        // Loading child; the presenter calls this while a request is in flight.
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyVisitorManagementDetailUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailVisitorManagementDetailUi() {
        mViewAnimator.setDisplayedChild(3);
    }








    /**
     * Builder that carries the record id into the fragment's arguments and can itself be
     * parcelled.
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
            // Same key that onViewCreated reads back.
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

            // This is the only field written, and the Parcel constructor reads it back in the same
            // order.
            dest.writeString(this.mVisitorManagementId);
        }

        protected Builder(Parcel in) {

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
