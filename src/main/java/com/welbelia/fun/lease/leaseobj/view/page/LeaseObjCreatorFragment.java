/*
 * Page for creating or editing one lease object, built through its nested Builder, which stores
 * the object id in the fragment arguments. Once the view exists, the base class resets the host's
 * title bar. This page then reads the id, creates a presenter for it, attaches itself, binds views
 * with ButterKnife, sets the title and asks the presenter to fill the editor. The presenter
 * reports back through the LeaseObjCreatorView show methods, and onDestroyView unbinds the views
 * and detaches the presenter.
 */
package com.welbelia.fun.lease.leaseobj.view.page;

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
import com.welbelia.fun.lease.leaseobj.model.LeaseObjServerInterface;
import com.welbelia.fun.lease.leaseobj.model.bean.ResultBean;
import com.welbelia.fun.lease.leaseobj.presenter.LeaseObjCreatorPresenter;
import com.welbelia.fun.lease.leaseobj.view.base.BaseLeaseObjFragmentBuilder;
import com.welbelia.fun.lease.leaseobj.view.base.LeaseObjBaseFragment;
import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjCreatorView;

/**
 * 用于新建或编辑租赁对象
 */
public class LeaseObjCreatorFragment extends LeaseObjBaseFragment
        implements LeaseObjCreatorView {

    public static final String PAGE_TAG = LeaseObjCreatorFragment.class.getSimpleName();


    private LeaseObjCreatorPresenter mLeaseObjCreatorPresenter;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs after super, so the host is already captured; getView() is still null here, so only
        // non-view setup belongs in dataAction.
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.leaseobj_item_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requires arguments set as Builder.create does; a null id here means no existing object
        // was given, as with newAdditionInstance.
        String lLeaseObjId = getArguments().getString(ARG_LeaseObjId);
        // A new presenter is made for each created view, bound to the id read just above.
        mLeaseObjCreatorPresenter = new LeaseObjCreatorPresenter(lLeaseObjId);
        mLeaseObjCreatorPresenter.attachView(this);

        uiAction();

        // Called last so views are bound and the title is set before the presenter drives the
        // editor.
        mLeaseObjCreatorPresenter.updateLeaseObjEditor();
    }

    @Override
    public void onDestroyView() {//使用了butterknife后，必须在onDestroyView中销毁
        super.onDestroyView();
        // Releases the view references that findViews bound.
        ButterKnife.unbind(this);

        // Pairs with attachView in onViewCreated.
        mLeaseObjCreatorPresenter.detachView(false);

    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {}



    void uiAction() {
        // getView() is non-null here only because uiAction is called from onViewCreated.
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        ButterKnife.bind(this, view);
    }


    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {

        // getToolBarManager() returns the bar fetched in the base onViewCreated, which is null
        // when the host supplies none.
        getToolBarManager().setTitle("New LeaseObj");

    }


    private void setOnInteractListener() {


    }


    @Override
    public void showLeaseObjEditorUI(LeaseObjServerInterface.UploadLeaseObjArg leaseObjArg){

    }


    @Override
    public void showUploadEditedLeaseObjSuccUi(LeaseObjServerInterface.UploadLeaseObjArg uploadLeaseObjArg, ResultBean returnedData) {

    }


    @Override
    public void showUploadEditedLeaseObjFailUi(LeaseObjServerInterface.UploadLeaseObjArg uploadLeaseObjArg) {

    }



    /**
     * Creates the page with its id argument and names it by PAGE_TAG; it is Parcelable but carries
     * no fields through a parcel.
     */
    public static class Builder extends BaseLeaseObjFragmentBuilder<LeaseObjCreatorFragment> implements Parcelable {

        private String mLeaseObjId;

        public Builder(Context context, String leaseobjId) {
            super(context);
            mLeaseObjId = leaseobjId;
        }

        //新建
        public static Builder newAdditionInstance() {
            // With a single null argument this resolves to the Parcel constructor, which sets
            // nothing, so mLeaseObjId stays null and create() stores a null id for a new object.
            return new Builder(null);
        }


        @Override
        public LeaseObjCreatorFragment create() {
            LeaseObjCreatorFragment lFragment = new LeaseObjCreatorFragment();
            Bundle lArgs = new Bundle();
            lArgs.putString(ARG_LeaseObjId,mLeaseObjId);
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
         * Writes nothing, and the Parcel constructor reads nothing, so a Builder rebuilt through
         * CREATOR has a null id.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        protected Builder(Parcel in) {}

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
