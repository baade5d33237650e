/*
 * Page fragment for creating a visitor management record, wired to a
 * VisitorManagementCreatorPresenter. The Builder stores the record id in the argument bundle under
 * "ARG_VisitorManagementId". onViewCreated reads that id back, builds the presenter with it,
 * attaches this fragment as its view, sets the toolbar title and then asks the presenter to update
 * the editor. onDestroyView detaches the view, so presenter callbacks reach the fragment only
 * between those two lifecycle points.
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

import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementServerInterface;
import com.welbelia.fun.visitorregister.visitormanagement.model.bean.ResultBean;
import com.welbelia.fun.visitorregister.visitormanagement.presenter.VisitorManagementCreatorPresenter;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementCreatorView;
import com.welbelia.fun.visitorregisterimpl.R;
import com.welbelia.fun.visitorregisterimpl.visitormanagement.view.base.BaseVisitorManagementFragmentBuilder;
import com.welbelia.fun.visitorregisterimpl.visitormanagement.view.base.VisitorManagementBaseFragment;

public class VisitorManagementCreatorFragment extends VisitorManagementBaseFragment implements VisitorManagementCreatorView {

    /**
     * Tag returned by the Builder's getPageTag; it is taken from the simple class name, so it
     * follows a rename of the class.
     */
    public static final String PAGE_TAG = VisitorManagementCreatorFragment.class.getSimpleName();

    /**
     * Created in onViewCreated and detached in onDestroyView, so it is null before the first view
     * exists.
     */
    private VisitorManagementCreatorPresenter mVisitorManagementCreatorPresenter;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs during attach, before onCreateView, so nothing reached from here may touch views.
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.visitormanagement_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments exist only when the fragment was made through Builder.create, and the id
        // stored there may itself be null.
        String lVisitorManagementId = getArguments().getString("ARG_VisitorManagementId");

        mVisitorManagementCreatorPresenter = new VisitorManagementCreatorPresenter(lVisitorManagementId);
        // Attaching before uiAction and the update request lets any callback made during
        // updateVisitorManagementEditor reach this view.
        mVisitorManagementCreatorPresenter.attachView(this);

        uiAction();
        mVisitorManagementCreatorPresenter.updateVisitorManagementEditor();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super so that presenter results stop arriving once the view hierarchy has
        // been torn down.
        mVisitorManagementCreatorPresenter.detachView(false);
    }




    void dataAction() {
        initArgs();
    }

    private void initArgs() {

    }



    void uiAction() {
        // getView() is only non-null after onCreateView has returned, which is why uiAction runs
        // from onViewCreated and not from onAttach.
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
        getToolBarManager().setTitle("New VisitorManagement");
    }


    private void setOnInteractListener() {
    }






    @Override
    public void showVisitorManagementEditorUI(VisitorManagementServerInterface.UploadVisitorManagementArg pArg) {

    }

    @Override
    public void showUploadEditedVisitorManagementSuccUi(VisitorManagementServerInterface.UploadVisitorManagementArg pArg, ResultBean pResultBean) {

    }

    @Override
    public void showUploadEditedVisitorManagementFailUi(VisitorManagementServerInterface.UploadVisitorManagementArg pArg) {

    }







    /**
     * Builds the fragment with its id argument and reports its page tag; being Parcelable, it can
     * travel inside a Bundle or an Intent.
     */
    public static class Builder extends BaseVisitorManagementFragmentBuilder<VisitorManagementCreatorFragment> implements Parcelable{

        private String mVisitorManagementId;


        public Builder(Context pContext, String visitormanagementId) {
            super(pContext);
            mVisitorManagementId = visitormanagementId;
        }


        public static Builder newAdditionInstance() {
            // Passing a single null resolves to the one-argument Parcel constructor, not the
            // Context and id constructor.
            return new Builder(null);
        }

        @Override
        public VisitorManagementCreatorFragment create() {
            final VisitorManagementCreatorFragment lFragment = new VisitorManagementCreatorFragment();

            final Bundle lArgs = new Bundle();
            // This key must match the one read in onViewCreated.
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

        }

        protected Builder(Parcel in) {

        }

        /**
         * Parcelable factory; createFromParcel goes through the protected Parcel constructor.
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
    }
}
