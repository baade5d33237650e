/*
 * Shows the page for adding a lease product. The Builder stores a product id in the fragment's
 * arguments, and onViewCreated reads it back to build a LeaseProductCreatorPresenter. That
 * presenter is attached and the views are bound before it is asked to update the editor. It
 * answers through the three show callbacks, which leave the screen as it is. onDestroyView undoes
 * both steps: it releases the view binding and detaches the presenter.
 */
package com.welbelia.fun.lease.leaseproduct.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.welbelia.fun.lease.impl.R;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductServerInterface;
import com.welbelia.fun.lease.leaseproduct.model.bean.ResultBean;
import com.welbelia.fun.lease.leaseproduct.presenter.LeaseProductCreatorPresenter;
import com.welbelia.fun.lease.leaseproduct.view.base.BaseLeaseProductFragmentBuilder;
import com.welbelia.fun.lease.leaseproduct.view.base.LeaseProductBaseFragment;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductCreatorView;

public class LeaseProductCreatorFragment extends LeaseProductBaseFragment implements LeaseProductCreatorView {
    public static final String PAGE_TAG = LeaseProductCreatorFragment.class.getSimpleName();

    private LeaseProductCreatorPresenter mLeaseProductCreatorPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.leaseproduct_item_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The key must match the one written in Builder.create(); these arguments exist only when
        // the fragment was made by that method.
        String lLeaseProductId=getArguments().getString("ARG_LeaseProductId");
        // Built here rather than in onAttach, so each newly created view gets its own presenter
        // for the current id.
        mLeaseProductCreatorPresenter = new LeaseProductCreatorPresenter(lLeaseProductId);
        mLeaseProductCreatorPresenter.attachView(this);
        // Views are bound before the presenter is asked for data, so any callback it makes finds
        // them ready.
        uiAction();
        mLeaseProductCreatorPresenter.updateLeaseProductEditor();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in findViews, so no field keeps pointing at the
        // destroyed views.
        ButterKnife.unbind(this);
        mLeaseProductCreatorPresenter.detachView(false);
    }

    //data action
    void dataAction() {
        initArgs();
    }

    private void initArgs() {
    }


    //ui action
    void uiAction() {
        // getView() returns the view inflated in onCreateView, because this runs from
        // onViewCreated.
        findViews(getView());
        initUI();
    }

    /* 查找到View */
    private void findViews(View view) {
        ButterKnife.bind(this, view);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle("New LeaseProduct");
    }

    private void setOnInteractListener() {
    }

    @Override
    public void showLeaseProductEditorUI(LeaseProductServerInterface.UploadLeaseProductArg lInitBean) {

    }

    @Override
    public void showUploadEditedLeaseProductSuccUi(LeaseProductServerInterface.UploadLeaseProductArg lInitBean,
            ResultBean modifyRt) {

    }

    @Override
    public void showUploadEditedLeaseProductFailUi(LeaseProductServerInterface.UploadLeaseProductArg lInitBean) {

    }


    public static class Builder extends BaseLeaseProductFragmentBuilder<LeaseProductCreatorFragment> implements
            Parcelable {
        private String mLeaseProductId;

        /**
         * The id given here is the one create() hands to the fragment; a null id reaches the
         * presenter as null.
         */
        public Builder(Context context, String leaseproductId) {
            super(context);
            mLeaseProductId = leaseproductId;
        }

        protected Builder(Parcel in) {
        }

        public static Builder newAdditionInstance() {
            return new Builder(null);
        }

        @Override
        public LeaseProductCreatorFragment create() {
            // Each call makes a new fragment with its own argument Bundle holding the id under
            // ARG_LeaseProductId.
            LeaseProductCreatorFragment lFragment = new LeaseProductCreatorFragment();
            Bundle lArgs = new Bundle();
            lArgs.putString("ARG_LeaseProductId", mLeaseProductId);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return LeaseProductCreatorFragment.PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        /**
         * Needed by the Parcelable contract; it rebuilds a Builder through the protected Parcel
         * constructor.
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
