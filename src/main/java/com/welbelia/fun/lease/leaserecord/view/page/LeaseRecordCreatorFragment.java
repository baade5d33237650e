/*
 * Page for editing a new lease record, wired to a LeaseRecordCreatorPresenter. The Builder puts
 * the record id into the fragment's arguments. onViewCreated reads that id after the base class
 * has set up the host and title bar, creates the presenter with it, attaches this fragment as the
 * presenter's view, sets up the UI and asks the presenter to fill the editor. The presenter
 * answers through the show...UI methods with the editor arguments or the upload results, and
 * onDestroyView detaches it. The Builder is Parcelable, and getPageTag() supplies the page's tag.
 */
package com.welbelia.fun.lease.leaserecord.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.fun.lease.impl.R;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordCreatorView;
import com.welbelia.fun.lease.leaserecord.model.LeaseRecordServerInterface;
import com.welbelia.fun.lease.leaserecord.model.bean.ResultBean;
import com.welbelia.fun.lease.leaserecord.presenter.LeaseRecordCreatorPresenter;
import com.welbelia.fun.lease.leaserecord.view.base.BaseLeaseRecordFragmentBuilder;
import com.welbelia.fun.lease.leaserecord.view.base.LeaseRecordBaseFragment;

/**
 * <pre>
 * 新建租赁记录的编辑界面
 * </pre>
 */
public class LeaseRecordCreatorFragment extends LeaseRecordBaseFragment implements LeaseRecordCreatorView {

    /**
     * Simple class name, also returned by Builder.getPageTag().
     */
    public static final String PAGE_TAG = LeaseRecordCreatorFragment.class.getSimpleName();

    /**
     * Created fresh in every onViewCreated and detached in onDestroyView, so it lives only as long
     * as the fragment's view.
     */
    private LeaseRecordCreatorPresenter mLeaseRecordCreatorPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Runs after super.onAttach, so the host check has already passed.
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the container adds the returned view itself.
        return inflater.inflate(R.layout.leaserecord_item_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Base setup comes first, so the title bar manager and the host registration exist before
        // uiAction() sets the title.
        super.onViewCreated(view, savedInstanceState);

        // getArguments() is non-null only when the fragment came from Builder.create(). A null id
        // is passed on to the presenter as is.
        String lLeaseRecordId = getArguments().getString(ARG_LeaseRecordId);
        mLeaseRecordCreatorPresenter = new LeaseRecordCreatorPresenter(lLeaseRecordId);
        mLeaseRecordCreatorPresenter.attachView(this);

        // The UI is set up before updateLeaseRecordEditor, so the views exist when the presenter
        // calls back.
        uiAction();
        mLeaseRecordCreatorPresenter.updateLeaseRecordEditor();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the attach in onViewCreated, so a recreated view gets a fresh presenter.
        mLeaseRecordCreatorPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {
    }

    void uiAction() {
        // Runs after onCreateView, so getView() returns the inflated layout.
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
        // Needs the host to supply a title bar. The base class's null check does not cover this
        // call.
        getToolBarManager().setTitle("New LeaseRecord");

    }

    private void setOnInteractListener() {

    }

    @Override
    public void showLeaseRecordEditorUI(LeaseRecordServerInterface.UploadLeaseRecordArg arg) {

    }

    @Override
    public void showUploadEditedLeaseRecordSuccUi(LeaseRecordServerInterface.UploadLeaseRecordArg arg, ResultBean resultBean) {

    }

    @Override
    public void showUploadEditedLeaseRecordFailUi(LeaseRecordServerInterface.UploadLeaseRecordArg arg) {

    }

    /**
     * <pre>
     *  相应的LeaseRecordCreatorFragment的构造器，其包含所有的必须依赖参数
     * </pre>
     */
    public static class Builder extends BaseLeaseRecordFragmentBuilder<LeaseRecordCreatorFragment> implements Parcelable {


        /**
         * Copied into the fragment's arguments by create().
         */
        private String mLeaseRecordId;


        /**
         * <pre>
         *  Constructor for create an new addition leaserecord.
         * </pre>
         */
        public Builder(Context context, String leaserecordId) {
            super(context);

            mLeaseRecordId = leaserecordId;
        }

        /**
         * <pre>
         *  new LeaseRecord addition
         * </pre>
         */
        public static Builder newAdditionInstance() {
            // With a single null argument, Java selects the one-parameter Parcel constructor. The
            // builder therefore keeps a null record id, and create() stores null under
            // ARG_LeaseRecordId.
            return new Builder(null);
        }

        @Override
        public LeaseRecordCreatorFragment create() {

            LeaseRecordCreatorFragment lFragment = new LeaseRecordCreatorFragment();

            Bundle lArgs = new Bundle();
            // Stored under the key shared with the base fragment, which onViewCreated reads back.
            lArgs.putString(ARG_LeaseRecordId, mLeaseRecordId);

            lFragment.setArguments(lArgs);
            return lFragment;
        }

        /**
         * @return 页面Fragment标识
         */
        public String getPageTag() {
            // Same value as PAGE_TAG, so the builder and the fragment agree on the tag.
            return LeaseRecordCreatorFragment.PAGE_TAG;
        }

        /******************************************************* Parcelable Region *********************************************************/
        /**
         * 请Parcelable的实现类里填充需要Get的数据
         * @param source 打包的数据源
         */
        protected Builder(Parcel source) {
        }

        //反序列化对象
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            // Rebuilds a Builder through the protected Parcel constructor, which reads no fields
            // from the parcel.
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

        @Override
        public int describeContents() {
            // The parcel carries no file descriptors, hence 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
        /******************************************************* Parcelable Region Finish*********************************************************/
    }


}
