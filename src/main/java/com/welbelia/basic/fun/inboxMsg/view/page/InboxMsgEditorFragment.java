/*
 * Editor page keyed by an inbox message id. Builder.create puts the id into the arguments under
 * ARG_InboxMsgId, and createPresenter reads it back to build an InboxMsgEditorPresenter. Once the
 * view exists, uiAction binds views, sets the toolbar title and asks the presenter to update the
 * editor. The view callbacks from InboxMsgEditorView leave the UI as it is.
 */
package com.welbelia.basic.fun.inboxMsg.view.page;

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

import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface;
import com.welbelia.fun.inboxMsg.presenter.InboxMsgEditorPresenter;
import com.welbelia.fun.inboxMsg.view.base.InboxMsgBaseFragment;
import com.welbelia.fun.inboxMsg.view.base.InboxMsgFragmentBuilder;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgEditorView;
import com.welbelia.sino.theMediterranean.R;

public class InboxMsgEditorFragment extends InboxMsgBaseFragment<InboxMsgEditorView, InboxMsgEditorPresenter> implements InboxMsgEditorView {

    /**
     * Const.
     */
    public static final String PAGE_TAG = InboxMsgEditorFragment.class.getSimpleName();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the inbox_msg_item_list layout; no view is bound to a field in this class.
        return inflater.inflate(R.layout.inbox_msg_item_list, container, false);
    }


    @NonNull
    @Override
    public InboxMsgEditorPresenter createPresenter() {
        // Reads the id that Builder.create stored. A fragment built through newAdditionInstance
        // gets null here.
        String lInboxMsgId = getArguments().getString(Builder.ARG_InboxMsgId);
        return new InboxMsgEditorPresenter(lInboxMsgId);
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
    }

    void uiAction() {
        findViews(getView());
        initUI();

        // Called only after findViews and initUI, so the presenter works against a view that is
        // already set up.
        presenter.updateInboxMsgEditor();
    }


    private void findViews(View view) {
        ButterKnife.bind(this, view);
    }


    private void initUI() {
        initViews();
        setOnInteractListener();
    }


    private void initViews() {
        // The toolbar title is the fixed text "Test" rather than a string resource.
        mToolBarManager.setTitle("Test");
    }

    private void setOnInteractListener() {
    }


    @Override
    public void showInboxMsgDetailUi() {

    }

    @Override
    public void showLoadingInboxMsgDetailUi() {

    }

    @Override
    public void showEmptyInboxMsgDetailUi() {

    }

    @Override
    public void showFailInboxMsgDetailUi() {

    }

    @Override
    public void showInboxMsgModificationUi(InboxMsgServerInterface.UploadInboxMsgArg uploadBuzObjArg) {

    }

    @Override
    public void showInboxMsgAdditionUi() {

    }

    @Override
    public void closePage() {

    }


    public static class Builder extends InboxMsgFragmentBuilder<InboxMsgEditorFragment> implements Parcelable {
        /**
         * Key shared by create, which writes the id, and createPresenter, which reads it.
         */
        public static final String ARG_InboxMsgId = "ARG_InboxMsgId";
        private String mInboxMsgId;


        /**
         * A single null argument selects the Parcel constructor, not the Context one. That
         * constructor leaves mInboxMsgId null, so the created fragment's presenter receives a null
         * id.
         */
        public static Builder newAdditionInstance() {
            return new Builder(null);
        }


        public Builder(Context context, String inboxMsgId) {
            super(context);
            mInboxMsgId = inboxMsgId;
        }


        @Override
        public InboxMsgEditorFragment create() {
            InboxMsgEditorFragment lFragment = new InboxMsgEditorFragment();
            Bundle lArgs = new Bundle();
            // putString accepts null, so an addition builder still produces a fragment, with no id
            // in its arguments.
            lArgs.putString(ARG_InboxMsgId, mInboxMsgId);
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
         * Writes nothing, in step with the Parcel constructor below, which reads nothing;
         * mInboxMsgId is not carried across a Parcel.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }


        protected Builder(Parcel in) {

        }


        /**
         * Parcelable needs this static CREATOR. Each builder it creates goes through the empty
         * Parcel constructor, so its id is null.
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
