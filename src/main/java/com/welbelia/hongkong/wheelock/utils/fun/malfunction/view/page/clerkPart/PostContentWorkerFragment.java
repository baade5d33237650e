/*
 * Shows one repair order to a maintenance worker and offers the actions that fit the tab it was
 * opened from. onCreateView reads the tab position and order id from the arguments and binds the
 * views. It then starts GetMalfunctionDetail to fill the detail text views in the background, and
 * shows or hides the action areas for the tab. A broadcast receiver, live only between onResume
 * and onPause, caches a work-list string and a phone number. onClick later uses those cached
 * values when opening the work log or placing a call. The other click actions are: start work
 * after a confirm dialog, finish work through MalfunctionActivity and close on success, open the
 * original post, and close the screen.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.ClerkUserDo;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.GetMalfunctionDetail;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionActivity;
import com.welbelia.utils.helper.PermissionHelper;
import com.welbelia.utils.resource.Toast;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.joda.time.DateTime;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * 维修人员员工保修单内容页面
 * 表修单编号
 * 保修类别
 */
public class PostContentWorkerFragment extends Fragment implements View.OnClickListener {

    public Context mContext;

    /**
     * Passed as the first argument to GetMalfunctionDetail.execute, ahead of the user id, order id
     * and token.
     */
    private final String TYPE = "2";

    private RelativeLayout workingArea;

    private static final String TAG = "PostContentWorkerFragment";

    /**
     * Set to the same value as malFunctionId in onCreateView.
     */
    private String mMalFunctionId;

    /**
     * Extra key under which the order id is handed to WorkingActivity and OriginalPostActivity.
     */
    public static final String INTERRUPT_MALFUNCTION_ID = "malFunctionId";

    /**
     * Built in onCreateView, registered in onResume and unregistered in onPause, so it only
     * receives broadcasts while the fragment is resumed.
     */
    private BroadcastReceiver receiver;

    /**
     * Stays null until a get_work_list broadcast arrives, and is forwarded unchanged to
     * WorkingActivity as the "workList" extra.
     */
    private String workList;

    /**
     * Filled by a "phone" broadcast and used to build the tel: URI; it stays null if no such
     * broadcast has been received before the number is tapped.
     */
    private String phone;

    /**
     * 完工确认按钮
     */
    Button confirm;

    /**
     * 当前是第几个fragment
     */
    int tabPosition;

    static final int ADD_WORKING_RECORD_REQUEST = 1;



    /**
     * Order id taken from the "malfunction_id" argument and used by every action that refers to
     * the order.
     */
    private String malFunctionId;


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.malfunction_fragment_post_content_worker, container, false);

        // The caller must supply arguments with "content_page" and "malfunction_id". A missing
        // "content_page" reads as 0, which matches no case below, so the title and visibilities
        // stay as the layout defines them.
        final Bundle b = getArguments();
        tabPosition = b.getInt("content_page");
        malFunctionId = b.getString("malfunction_id");
        mMalFunctionId = malFunctionId;

        Button startWorking = (Button) rootView.findViewById(R.id.start_working);

        workingArea = (RelativeLayout) rootView.findViewById(R.id.working_area);

        Button workingLog = (Button) rootView.findViewById(R.id.working_log);

        Button workingLog1 = (Button) rootView.findViewById(R.id.working_log1);

        Button endWorking = (Button) rootView.findViewById(R.id.end_working);

        //进入工作日志
        workingLog1.setOnClickListener(this);

        confirm = (Button) rootView.findViewById(R.id.confirm);
        ImageView back = (ImageView) rootView.findViewById(R.id.back_content_worker);
        back.setOnClickListener(this);
        startWorking.setOnClickListener(this);
        workingLog.setOnClickListener(this);
        endWorking.setOnClickListener(this);
        confirm.setOnClickListener(this);

        TextView title = (TextView) rootView.findViewById(R.id.title);

        // Picks the title from the tab; for example, tabPosition 3 shows the working-post title,
        // and any value outside 2 to 5 keeps the layout's title.
        switch (tabPosition) {
            case 2:
                title.setText(R.string.malfunction_will_do_post);
                break;
            case 3:
                title.setText(R.string.malfunction_working_post);
                break;
            case 4:
                title.setText(R.string.malfunction_post_feedback);
                break;
            case 5:
                title.setText(R.string.malfunction_done_post);
                break;
            default:
                break;
        }

        TextView postOwner = (TextView) rootView.findViewById(R.id.post_owner);
        TextView roomNo = (TextView) rootView.findViewById(R.id.room_no);
        TextView bookTime = (TextView) rootView.findViewById(R.id.book_time);
        // 单单个人内容区域，联系电话
        TextView phoneContact = (TextView) rootView.findViewById(R.id.phone_contact);
        phoneContact.setOnClickListener(this);
        // 下划线
        phoneContact.getPaint().setFlags(8);
        // 设置抗锯齿
        phoneContact.getPaint().setAntiAlias(true);
        // 公司服务人员区域，姓名，备注
        TextView servicerName = (TextView) rootView.findViewById(R.id.servicer_name);
        TextView servicerRemark = (TextView) rootView.findViewById(R.id.servicer_comment);
        // 管理人员区域，姓名，编号，类别，备注
        TextView managerName = (TextView) rootView.findViewById(R.id.manager_name);
        TextView orderCode = (TextView) rootView.findViewById(R.id.malfunction_no);
        TextView orderClassify = (TextView) rootView.findViewById(R.id.classify);
        TextView managerRemark = (TextView) rootView.findViewById(R.id.manager_comment);

        // 评分条和维修金额
        RelativeLayout rateArea = (RelativeLayout) rootView.findViewById(R.id.rateArea);
        RatingBar ratingBar = (RatingBar) rootView.findViewById(R.id.rateing_bar);
        LinearLayout priceArea = (LinearLayout) rootView.findViewById(R.id.price_area);
        TextView repairPrice = (TextView) rootView.findViewById(R.id.repair_price);

        // The position type is passed to GetMalfunctionDetail along with the views it should fill.
        int userType = MalfunctionModule.getInstance().getUser().getPositionType();

        UserInterface lUser = MalfunctionModule.getInstance().getUser();
        String lUserId = lUser.getUserId();
        String lUserToken = lUser.getUserToken();

        // The task receives the view references and writes the order details into them when it
        // completes. Because it runs asynchronously, the visibility switch below takes effect
        // before those fields are filled.
        GetMalfunctionDetail getMalfunctionDetail = new GetMalfunctionDetail(getActivity(), userType, false, ratingBar, postOwner, roomNo, bookTime, phoneContact, servicerName, servicerRemark, managerName, orderCode, orderClassify, managerRemark, repairPrice);
        getMalfunctionDetail.execute(TYPE, lUserId, malFunctionId, lUserToken);

        // 根据不同帖子类型显示不同的UI
        switch (tabPosition) {
            // Tab 2 leaves only the start button among the action controls; the work area,
            // confirm, price, rating and second log button are hidden.
            case 2:
                startWorking.setVisibility(View.VISIBLE);
                workingArea.setVisibility(View.GONE);
                confirm.setVisibility(View.GONE);
                priceArea.setVisibility(View.GONE);
                rateArea.setVisibility(View.GONE);
                workingLog1.setVisibility(View.GONE);
                break;
            case 3:
                workingArea.setVisibility(View.VISIBLE);
                confirm.setVisibility(View.GONE);
                startWorking.setVisibility(View.GONE);
                priceArea.setVisibility(View.GONE);
                rateArea.setVisibility(View.GONE);
                workingLog1.setVisibility(View.GONE);
                break;
            // Tab 4 leaves the price area as the layout defines it and shows the separate
            // working_log1 button instead of the work area.
            case 4:
                workingArea.setVisibility(View.GONE);
                confirm.setVisibility(View.GONE);
                startWorking.setVisibility(View.GONE);
                rateArea.setVisibility(View.GONE);
                workingLog1.setVisibility(View.VISIBLE);
                break;
            // Tab 5 shows the work area without its end button, together with the rating bar, so
            // the log can still be opened but work cannot be finished again.
            case 5:
                confirm.setVisibility(View.GONE);
                workingArea.setVisibility(View.VISIBLE);
                endWorking.setVisibility(View.GONE);
                startWorking.setVisibility(View.GONE);
                workingLog1.setVisibility(View.GONE);
                rateArea.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        Button checkOriginal = (Button)rootView.findViewById(R.id.check_original);
        checkOriginal.setOnClickListener(this);

        // Each branch stores the extra only when the action matches; the two action strings must
        // stay identical to those added to the filter in onResume.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("cradapp.project.cic_cr.action.get_work_list")) {
                    workList = intent.getStringExtra("workList");
                }
                if (action.equals("phone")) {
                    phone = intent.getStringExtra("phone");
                }
            }
        };

        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start_working) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.malfunction_worker_start)
                    .setMessage(R.string.malfunction_commit_start_time)
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Joda's DateTime.toString gives an ISO-8601 timestamp with the local
                            // offset, which is sent as the start time.
                            String time = DateTime.now().toString();

                            UserInterface lUser = MalfunctionModule.getInstance().getUser();
                            String lUserId = lUser.getUserId();
                            String lUserToken = lUser.getUserToken();
                            ClerkUserDo clerkUserDo = new ClerkUserDo(getActivity());
                            // Arguments in order: user id, order id, start time, token.
                            clerkUserDo.execute(lUserId, malFunctionId, time, lUserToken);

                        }
                    }).setNegativeButton(R.string.util_text_cancel, null).show();
        } else if (id == R.id.working_log) {
            // working_log and working_log1 open the same screen with identical extras, so the log
            // is reachable from both the work area and the tab-4 button.
            Intent intent = new Intent(getActivity(), WorkingActivity.class);
            intent.putExtra(INTERRUPT_MALFUNCTION_ID, malFunctionId);
            intent.putExtra("workList", workList);
            intent.putExtra("tabPosition", tabPosition);
            startActivity(intent);
        } else if (id == R.id.working_log1) {
            Intent intent1 = new Intent(getActivity(), WorkingActivity.class);
            intent1.putExtra(INTERRUPT_MALFUNCTION_ID, malFunctionId);
            intent1.putExtra("workList", workList);
            intent1.putExtra("tabPosition", tabPosition);
            startActivity(intent1);
        } else if (id == R.id.end_working) {
            // The returned observable emits when the finishing screen returns a result. Only
            // RESULT_OK shows the toast and closes the host activity; other result codes leave
            // this screen open, and the error callback does nothing.
            MalfunctionActivity.startMalClerkDoneFragment(getActivity(), this, malFunctionId)
                    .subscribe(new Action1<Result<PostContentWorkerFragment>>() {
                        @Override
                        public void call(Result<PostContentWorkerFragment> response) {
                            // RESULT_OK is Activity's static constant, reached here through the
                            // instance.
                            if (response.resultCode() == getActivity().RESULT_OK) {
                                Toast.Short(getActivity(), "完工成功");
                                getActivity().finish();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
        } else if (id == R.id.confirm) {
            // Confirm and back both just close the host activity.
            getActivity().finish();
        } else if (id == R.id.back_content_worker) {
            getActivity().finish();
        } else if (id == R.id.check_original) {
            Intent intent3 = new Intent(getActivity(), OriginalPostActivity.class);
            intent3.putExtra(INTERRUPT_MALFUNCTION_ID, malFunctionId);
            startActivity(intent3);
        } else if (id == R.id.phone_contact) {
            // CALL_PHONE is requested at runtime before dialing. If it is granted, ACTION_CALL
            // places the call straight away with the cached number; for example, phone "12345"
            // produces "tel:12345". If it is refused, a dialog about the missing permission is
            // shown, and errors from the request are ignored.
            RxPermissions.getInstance(getActivity())
                    .request("android.permission.CALL_PHONE")
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                Intent i = new Intent("android.intent.action.CALL",
                                        Uri.parse("tel:"+phone));
                                getActivity().startActivity(i);
                            } else {
                                PermissionHelper.showMissingPermissionDialog(getActivity());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The filter must list exactly the actions the receiver checks; a broadcast with any other
        // action never reaches it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cradapp.project.cic_cr.action.get_work_list");
        filter.addAction("phone");
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must mirror the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException, so the two calls have to stay paired.
        getActivity().unregisterReceiver(receiver);
    }
}
