/*
 * Landing page of visitor registration with three tiles that open, through the container view, the
 * record creator, the visitor management list and the record list pages, under a toolbar that
 * shows only a title. It implements the creator view callbacks, but only a successful upload does
 * anything: it opens the detail page, passing null and false. The lifecycle hooks follow the same
 * attach, view-created and ui-setup order as the detail page, with empty setup steps. Its
 * Parcelable Builder writes and restores no fields.
 */
package com.welbelia.fun.visitorregisterimpl.registerrecord.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.ResultBean;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordCreatorView;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordTitleBarView;
import com.welbelia.fun.visitorregisterimpl.R;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.base.BaseRegisterRecordFragmentBuilder;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.base.RegisterRecordBaseFragment;
import com.welbelia.utils.view.OnDebouncedClickListener;

import org.joda.time.DateTime;

public class RegisterRecordHomeFragment extends RegisterRecordBaseFragment implements RegisterRecordCreatorView{
    public static final String PAGE_TAG = RegisterRecordHomeFragment.class.getSimpleName();

    private static final String ARG_RegisterRecordId = "ARG_RegisterRecordId";

    public RegisterRecordHomeFragment() {
        // Required empty public constructor
    }
    LinearLayout mVisitorSubmitLL;
    LinearLayout mVisitorManagerLL;
    LinearLayout mVisitorRecordLL;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs the argument-setup hook at attach time; initArgs has an empty body.
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.visitor_register_main, container, false);
        // The tiles are bound here, so setOnInteractListener, which runs later from onViewCreated,
        // finds them non-null.
        mVisitorRecordLL = (LinearLayout) view.findViewById(R.id.visitorRecordLL_main_fragment);
        mVisitorManagerLL = (LinearLayout) view.findViewById(R.id.visitorManagerLL_main_fragment);
        mVisitorSubmitLL = (LinearLayout) view.findViewById(R.id.visitorSubmitLL_main_fragment);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
        // Every toolbar action is hidden, leaving only the title.
        RegisterRecordTitleBarView toolBarManager = getToolBarManager();
        toolBarManager.setTitle(R.string.visitor_record_main_register);
        toolBarManager.showManager(false)
                .showSave(false)
                .showShare(false);

        toolBarManager.showSubmit(false);
    }

    private void setOnInteractListener() {
        // Each tile calls a container navigation method with the activity and this fragment;
        // clicks go through OnDebouncedClickListener.
        mVisitorSubmitLL.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                getContainerView().showRegisterRecordCreatorPage(getActivity(), RegisterRecordHomeFragment.this, null);
            }
        });

        mVisitorManagerLL.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                getContainerView().showVisitorManagementListPage(getActivity(),RegisterRecordHomeFragment.this);
            }
        });

        mVisitorRecordLL.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                getContainerView().showRegisterRecordListPage(getActivity(),RegisterRecordHomeFragment.this);
            }
        });
    }

    /**
     * The estimate, editor and upload-failure callbacks have empty bodies, so this page ignores
     * them.
     */
    @Override
    public void showEstimatedDoneTimeUi(DateTime estimatedDoneTimeStr) {

    }

    @Override
    public void showRegisterRecordEditorUI(RegisterRecordServerInterface.UploadRegisterRecordArg arg) {

    }

    @Override
    public void showUploadEditedRegisterRecordSuccUi(RegisterRecordServerInterface.UploadRegisterRecordArg arg, ResultBean resultBean) {
        // A successful upload opens the detail page, passing null and false as its last two
        // arguments.
        getContainerView().showRegisterRecordDetailPage(getActivity(), this,null,false);
    }

    @Override
    public void showUploadEditedRegisterRecordFailUi(RegisterRecordServerInterface.UploadRegisterRecordArg arg) {
    }

    /**
     * 创建构造器
     */
    public static class Builder extends BaseRegisterRecordFragmentBuilder<RegisterRecordHomeFragment> implements Parcelable {
        private String mRegisterRecordId;

        /**
         * The id given here is what create stores under ARG_RegisterRecordId.
         */
        public Builder(Context context, String registerrecordId) {
            super(context);
            this.mRegisterRecordId = registerrecordId;
        }

        /**
         * Reads nothing from the parcel, matching writeToParcel, which writes nothing, so a
         * builder rebuilt from a parcel has a null record id.
         */
        protected Builder(Parcel in) {
        }
        /**
         * new Builder(null) resolves to the one-argument Parcel constructor, so the result also
         * has a null record id.
         */
        public static Builder newAdditionInstance() {
            return new Builder(null);
        }

        @Override
        public RegisterRecordHomeFragment create() {
            // Each call makes a fresh fragment with the builder's id under ARG_RegisterRecordId.
            RegisterRecordHomeFragment lFragment = new RegisterRecordHomeFragment();
            Bundle lArgs = new Bundle();
            lArgs.putString(ARG_RegisterRecordId, mRegisterRecordId);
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

        /**
         * Rebuilds through the Parcel constructor, so every builder restored this way carries no
         * id.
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
