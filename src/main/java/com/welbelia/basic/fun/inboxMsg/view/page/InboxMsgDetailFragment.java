/*
 * Shows one inbox message taken from the fragment arguments and lets the user act on it.
 * Builder.create stores the InboxMsgBean under EXTRA_InboxMsgBean. onViewCreated binds the views
 * and fills in the text and date. It then builds a PushMsgPresenter from the bean's class id,
 * message id and content, and has an InboxMsgOperationPresenter mark the message read. The
 * check-detail button hands off to the push presenter. The PushMsgView callbacks here open the
 * follow-up, handover or announcement screens. Page views are reported to Umeng between onResume
 * and onPause.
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
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.basic.fun.pushMsg.model.bean.PushMsgBean;
import com.welbelia.basic.fun.pushMsg.presenter.PushMsgPresenter;
import com.welbelia.basic.fun.pushMsg.view.inter.PushMsgView;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.fun.hoaful.followUpList.FollowUpListActivity;
import com.welbelia.fun.hoaful.handoverAppointment.HandoverAppointmentActivity;
import com.welbelia.fun.inboxMsg.model.bean.InboxMsgBean;
import com.welbelia.fun.inboxMsg.presenter.InboxMsgDetailPresenter;
import com.welbelia.fun.inboxMsg.presenter.InboxMsgOperationPresenter;
import com.welbelia.fun.inboxMsg.view.base.InboxMsgBaseFragment;
import com.welbelia.fun.inboxMsg.view.base.InboxMsgFragmentBuilder;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgDetailView;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgOperationsView;
import com.welbelia.fun.oldAnnounce.AnnounceActivity;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.notification.HoaAndFulTipsDialogActivity;
import com.welbelia.sino.theMediterranean.R;
import com.welbelia.utils.resource.Toast;
import com.tencent.bugly.crashreport.inner.InnerAPI;
import com.umeng.analytics.MobclickAgent;

/**
 * One fragment serves as the view for three presenters: the detail presenter from the base class,
 * the push presenter and the operation presenter.
 */
public class InboxMsgDetailFragment extends InboxMsgBaseFragment<InboxMsgDetailView, InboxMsgDetailPresenter> implements InboxMsgDetailView, PushMsgView, InboxMsgOperationsView {

    /**
     * Const.
     */
    public static final String PAGE_TAG = InboxMsgDetailFragment.class.getSimpleName();


    /**
     * Extra const.
     */
    public static final String EXTRA_InboxMsgBean = "EXTRA_InboxMsgBean";


    /**
     * Ui in method onCreatView .
     */
    @Bind(R.id.ContentTv_inbox_msg_fragment_detail)
    TextView mContentTv;
    @Bind(R.id.AddTimeTv_inbox_msg_fragment_detail)
    TextView mAddTimeTv;
    @Bind(R.id.checkDetailBtn_inbox_msg_fragment_detail)
    Button mCheckDetailBtn;

    /**
     * etc Field.
     */
    private PushMsgPresenter mPushMsgPresenter;
    private InboxMsgOperationPresenter mInboxMsgOperationPresenter;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View lReturnView = inflater.inflate(R.layout.inbox_msg_fragment_detail, container, false);

        // Binding here fills the @Bind fields before onViewCreated, which uses them.
        ButterKnife.bind(this, lReturnView);


        return lReturnView;
    }


    @NonNull
    @Override
    public InboxMsgDetailPresenter createPresenter() {
        String lInboxMsgId = "15150B3A1F7C8F4F";
        return new InboxMsgDetailPresenter(lInboxMsgId);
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

        // Runs first so the text views are filled and the click listener is set before the
        // presenters are attached. A click cannot arrive before mPushMsgPresenter is assigned
        // further down, because both steps run in this same main-thread call.
        uiAction();

        // The arguments exist only if the fragment came from Builder.create. Otherwise
        // getArguments returns null and this line fails.
        InboxMsgBean lInboxMsgBean = (InboxMsgBean) getArguments().getSerializable(EXTRA_InboxMsgBean);
        // The bean carries its class id as a string, so it must be numeric. For example, "3"
        // becomes 3, while a non-numeric value throws NumberFormatException.
        int lClassID = Integer.parseInt(lInboxMsgBean.getClassID());
        mPushMsgPresenter = new PushMsgPresenter(new PushMsgBean(lClassID, lInboxMsgBean.getMsgID(), lInboxMsgBean.getContent()));
        mPushMsgPresenter.attachView(this);

        mInboxMsgOperationPresenter = new InboxMsgOperationPresenter();
        mInboxMsgOperationPresenter.attachView(this);
        // Runs every time the view is created, so returning to this page marks the same message
        // read again.
        mInboxMsgOperationPresenter.markReadInboxMsg(lInboxMsgBean.getInboxMsgId());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls the three bound fields via the view binder. Views touched after this point are
        // null.
        ButterKnife.unbind(this);

        // Only the push presenter is detached here, after the views are unbound.
        mPushMsgPresenter.detachView(false);
    }


    void uiAction() {
        // getView returns the view inflated in onCreateView, so the fields are bound to that same
        // hierarchy.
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
        // The title string comes from the fun.inboxMsg R class, not the app's own R.
        mToolBarManager.setTitle(getString(com.welbelia.fun.inboxMsg.R.string.inbox_msg_detail_title));

        Bundle lArgs = getArguments();
        InboxMsgBean lInboxMsgBean = (InboxMsgBean) lArgs.getSerializable(EXTRA_InboxMsgBean);
        mContentTv.setText(lInboxMsgBean.getContent());
        // Only the date part of the add time is shown, in year-month-day form.
        mAddTimeTv.setText(lInboxMsgBean.getAddTime().toString("yyyy-MM-dd"));
    }

    private void setOnInteractListener() {
        mCheckDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the push presenter built in onViewCreated from this message's class id,
                // message id and content.
                mPushMsgPresenter.startHandling4InboxMsg();
            }
        });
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
    public void closePage() {
        // Leaves the page through the container that hosts the inbox pages, not by finishing the
        // activity.
        mContainerView.pageBack();
    }

    @Override
    public void showHoaResultUi(int classId, String msgId, String alertStr) {
        String lMalfunctionId = "";
        String lMalfunctionClassId = "";

        FollowUpListActivity.start(getActivity(), lMalfunctionId, lMalfunctionClassId);
        // Started after the follow-up list, with the class id, message id and alert text passed to
        // this callback.
        HoaAndFulTipsDialogActivity.start(getActivity(), classId, msgId, alertStr);
    }

    @Override
    public void showHoaDepressUi(int classId, String msgId, String alertStr) {
        // The activity is passed as both arguments, the second presumably for its Context role.
        HandoverAppointmentActivity.startHoaResultRecord(getActivity(), getActivity());
        HoaAndFulTipsDialogActivity.start(getActivity(), classId, msgId, alertStr);
    }

    @Override
    public void showHoaRecordListUi() {
        HandoverAppointmentActivity.startHoaResultRecord(getActivity(), getActivity());
    }

    @Override
    public void showAnnounceUi(String msgId) {
        //是否登陆
        boolean isLogin = AppConfiguration.getInstance().ifIsLogin();
        // Opening an announcement requires login. A logged-out user gets only a short toast asking
        // them to log in.
        if (isLogin) {
            // The message id must parse as a long. A non-numeric id throws NumberFormatException
            // here.
            long lNoticeId = Long.parseLong(msgId);
            // Launched with Bugly's InnerAPI.context rather than this fragment's activity, with
            // "Push" as the source label.
            AnnounceActivity.startDetail(InnerAPI.context, "Push", lNoticeId);
        } else {
            Toast.Short(InnerAPI.context, com.welbelia.basic.R.string.login_please_login);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page name must be identical in onPageStart and onPageEnd so Umeng can pair them into
        // one page visit.
        MobclickAgent.onPageStart("通知详情"); //统计页面
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("通知详情");
        MobclickAgent.onPause(getActivity());
    }


    /**
     * Builds the fragment from an InboxMsgBean. It is Parcelable so the builder itself can be
     * passed in a Parcel, and only the bean is carried across.
     */
    public static class Builder extends InboxMsgFragmentBuilder<InboxMsgDetailFragment> implements Parcelable {
        private InboxMsgBean mInboxMsgBean;


        public Builder(Context context, InboxMsgBean inboxMsgBean) {
            super(context);
            mInboxMsgBean = inboxMsgBean;
        }


        @Override
        public InboxMsgDetailFragment create() {
            InboxMsgDetailFragment lFragment = new InboxMsgDetailFragment();
            Bundle lArgs = new Bundle();
            lArgs.putSerializable(EXTRA_InboxMsgBean, mInboxMsgBean);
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
            // Only the bean is written; the constructor below must read fields back in this same
            // order.
            dest.writeSerializable(this.mInboxMsgBean);
        }


        protected Builder(Parcel in) {
            // This path does not call the Context constructor, so a builder restored from a Parcel
            // has only its bean.
            this.mInboxMsgBean = (InboxMsgBean) in.readSerializable();
        }


        /**
         * Parcelable requires this static CREATOR to rebuild builders and their arrays from a
         * Parcel.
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
