/*
 * Hosts the handling of one push message. The bean arrives as a serializable intent extra, and
 * onCreate wraps it in a PushMsgPresenter, attaches this activity as its view and starts handling.
 * The presenter then calls back into the PushMsgView methods here, which launch follow-up
 * activities or finish. The presenter is detached in onDestroy.
 */
package com.welbelia.basic.fun.pushMsg.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.welbelia.basic.fun.pushMsg.model.bean.PushMsgBean;
import com.welbelia.basic.fun.pushMsg.presenter.PushMsgPresenter;
import com.welbelia.basic.fun.pushMsg.view.inter.PushMsgView;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.hoaful.followUpList.FollowUpListActivity;
import com.welbelia.fun.hoaful.handoverAppointment.HandoverAppointmentActivity;
import com.welbelia.fun.oldAnnounce.AnnounceActivity;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.notification.HoaAndFulTipsDialogActivity;
import com.welbelia.utils.resource.Toast;
import com.tencent.bugly.crashreport.inner.InnerAPI;

public class AppPushMsgActivity extends AppBaseActivity implements PushMsgView
{

    public static final String ARG_PushMsgBean = "ARG_PushMsgBean";
    private AlertDialog mPushMsgDialog;
    private PushMsgPresenter mPushMsgPresenter;

    /**
     * Starting an activity from a non-Activity context such as a service needs
     * FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case; the bean travels as a
     * Serializable extra that onCreate reads back.
     */
    public static void start(Context context, PushMsgBean pPushMsgBean)
    {
        Intent starter = new Intent(context, AppPushMsgActivity.class);
        if (!(context instanceof Activity))
        {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.putExtra(ARG_PushMsgBean, pPushMsgBean);
        context.startActivity(starter);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        PushMsgBean lPushMsgBean = (PushMsgBean) getIntent()
                .getSerializableExtra(ARG_PushMsgBean);
        mPushMsgPresenter = new PushMsgPresenter(lPushMsgBean);
        // Attaching must come before startHandling4Jpush, because the presenter calls getView()
        // during handling.
        mPushMsgPresenter.attachView(this);
        mPushMsgPresenter.startHandling4Jpush();
    }

    /**
     * The dialog is built on the first call and reused afterwards, with only its message replaced.
     * Check runs the presenter's handling again, while Cancel or cancelling the dialog finishes
     * the activity.
     */
    public void showPushMsgUi(String lMsgContent)
    {
        if (mPushMsgDialog == null)
        {
            mPushMsgDialog = new AlertDialog.Builder(this)
                    .setNegativeButton(com.welbelia.do_visit.R.string.util_text_cancel, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            finish();
                        }
                    })
                    .setPositiveButton(com.welbelia.sino.theMediterranean.R.string.push_btn_check, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            mPushMsgPresenter.startHandling4Jpush();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener()
                    {
                        @Override
                        public void onCancel(DialogInterface dialog)
                        {
                            finish();
                        }
                    })
                    .create();
        }
        mPushMsgDialog.setMessage(lMsgContent);
        mPushMsgDialog.show();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mPushMsgPresenter.detachView(false);
    }

    @Override
    public void closePage()
    {
        finish();
    }

    /**
     * Opens the follow-up list and then the tips dialog activity with the push's class id, message
     * id and alert text.
     */
    @Override
    public void showHoaResultUi(int classId, String msgId, String alertStr) {
        String lMalfunctionId = "";
        String lMalfunctionClassId = "";
        FollowUpListActivity.start(this, lMalfunctionId, lMalfunctionClassId);
        HoaAndFulTipsDialogActivity.start(this, classId, msgId, alertStr);
    }

    /**
     * Opens the result record screen and then the tips dialog activity for the same push.
     */
    @Override
    public void showHoaDepressUi(int classId, String msgId, String alertStr) {
        HandoverAppointmentActivity.startHoaResultRecord(this, this);
        HoaAndFulTipsDialogActivity.start(this, classId, msgId, alertStr);
    }

    @Override
    public void showHoaRecordListUi() {
        HandoverAppointmentActivity.startHoaResultRecord(this, this);
    }

    @Override
    public void showAnnounceUi(String msgId)
    {
        // Without a login, only a toast is shown and no announcement opens. msgId must be a
        // decimal long, since Long.parseLong throws NumberFormatException otherwise; for example,
        // "15" opens notice 15.
        boolean isLogin = AppConfiguration.getInstance().ifIsLogin();
        if (!isLogin) {
            Toast.Short(InnerAPI.context,com.welbelia.basic.R.string.login_please_login);
            return;
        }
        long lNoticeId = Long.parseLong(msgId);
        AnnounceActivity.startDetail(InnerAPI.context, "Push", lNoticeId);
    }
}
