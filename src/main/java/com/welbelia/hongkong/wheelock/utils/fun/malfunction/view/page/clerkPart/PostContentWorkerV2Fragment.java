/*
 * Shows one malfunction report to a clerk and lets them act on it. onCreateView reads the tab and
 * report id from the arguments, starts a GetMalfunctionDetail task that fills the views it is
 * handed, and shows or hides controls for tabs 2 to 5. A broadcast receiver, registered only
 * between onResume and onPause, delivers the work list and the manager and book-time flags. Clicks
 * open the original post, confirm the start of work through ClerkUserDo, open the work log, close
 * the screen, or start a print. A print locks its button for mDelay ms and fetches print data that
 * getPrintContent turns into mPrintContent; getPrintContentString formats such a PrintContent as
 * receipt text.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.PrintContentRequesters;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.ClerkUserDo;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.GetMalfunctionDetail;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalFunctionDetailData;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.WorkRecordData;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.print.PrintContent;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragment;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 報事內容，服務員,manager,快修界面
 */
public class PostContentWorkerV2Fragment extends MalfunctionBaseFragment implements View.OnClickListener {
    private static final String TAG = "PostContentWorkerV2Fragment";
    //给打印数据用的
    public static final String PRINT_CONTENT = "printContent";
    /**
     * Set by the print callback from the server's JSON array. Only element 0 is ever read, and
     * getPrintContent relies on the callback having already rejected a null or empty list.
     */
    private List<MalFunctionDetailData> mMalFunctionDetailDataList;
    /**
     * activity context
     */
    private Context mContext;

    /**
     * Read from the "content_page" argument. Values 2 to 5 choose the title and visible controls;
     * any other value, including the default 0 when the key is absent, leaves the layout's own
     * visibility.
     */
    private int tabPosition;
    private String malFunctionId;
    /**
     * Raw work-list string from the get_work_list broadcast. It stays null until that broadcast
     * arrives and is handed on unchanged to WorkingActivity.
     */
    private String workList;
    /**
     * Built in onCreateView, registered in onResume and unregistered in onPause, so each register
     * is paired with exactly one unregister.
     */
    private BroadcastReceiver mReceiver;
    /**
     * Written asynchronously when the print request succeeds; it keeps its old value when the
     * response is empty.
     */
    private PrintContent mPrintContent;
    private List<WorkRecordData> mWorkRecordDataList;
    private Button mPrintPostContent;//打印按钮
    private LinearLayout mBookTimeLy;
    /**
     * Static, so the value from the last "isManager" broadcast is shared by every instance and
     * outlives this fragment.
     */
    static Boolean isManager = false;
    private static boolean sShowBookTime = false;
    Button confirm;
    /**
     * Milliseconds the print button stays unclickable after a tap.
     */
    private int mDelay = 500;
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructed it.
     * LockPrintBt uses it to change the button away from its own worker thread.
     */
    private final Handler handler = new Handler();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        final View rootView = inflater.inflate(R.layout.malfunction_fragment_post_content_workerv2, container, false);


        // Arguments must be present, otherwise bundle is null and the next line throws.
        Bundle bundle = this.getArguments();
        tabPosition = bundle.getInt("content_page");
        malFunctionId = bundle.getString("malfunction_id");

        TextView textView = (TextView) rootView.findViewById(R.id.back_title);
        textView.setOnClickListener(this);

        // Picks the title by tab: 2 to-do, 3 in progress, 4 feedback, 5 done.
        switch (tabPosition) {
            case 2:
                textView.setText(R.string.malfunction_will_do_post);
                break;
            case 3:
                textView.setText(R.string.malfunction_working_post);
                break;
            case 4:
                textView.setText(R.string.malfunction_post_feedback);
                break;
            case 5:
                textView.setText(R.string.malfunction_done_post);
                break;
        }
        RelativeLayout rateArea = (RelativeLayout) rootView.findViewById(R.id.rateArea);
        RatingBar rate = (RatingBar) rootView.findViewById(R.id.ratingBar);

        Button check_original = (Button) rootView.findViewById(R.id.check_original);
        check_original.setOnClickListener(this);

        Button recordUserDo = (Button) rootView.findViewById(R.id.start_working);
        recordUserDo.setOnClickListener(this);

        Button recordClerkDo = (Button) rootView.findViewById(R.id.working_log);
        recordClerkDo.setOnClickListener(this);

        //打印按钮
        mPrintPostContent = (Button) rootView.findViewById(R.id.print_post_content);
        mPrintPostContent.setOnClickListener(this);

        TextView malfunction_no = (TextView) rootView.findViewById(R.id.malfunction_no);
        TextView order_classify = (TextView) rootView.findViewById(R.id.order_classify);
        View separate_line = rootView.findViewById(R.id.separate_line);

        final LinearLayout price_area = (LinearLayout) rootView.findViewById(R.id.price_area);
        final TextView repair_material_price = (TextView) rootView.findViewById(R.id.repair_material_price);
        final TextView repair_people_price = (TextView) rootView.findViewById(R.id.repair_people_price);

        mBookTimeLy = (LinearLayout) rootView.findViewById(R.id.book_time_ly);
        final TextView room_no = (TextView) rootView.findViewById(R.id.room_no);
        final TextView book_time = (TextView) rootView.findViewById(R.id.book_time);
        final TextView phone_contact = (TextView) rootView.findViewById(R.id.phone_contact);

        final TextView post_owner = (TextView) rootView.findViewById(R.id.post_owner);
        final TextView servicer_name = (TextView) rootView.findViewById(R.id.servicer_name);
        final TextView manager_name = (TextView) rootView.findViewById(R.id.manager_name);

        final LinearLayout servicer_comment_area = (LinearLayout) rootView.findViewById(R.id.servicer_comment_area);
        final TextView post_owner_comment = (TextView) rootView.findViewById(R.id.post_owner_comment);
        final TextView servicer_comment = (TextView) rootView.findViewById(R.id.servicer_comment);
        final TextView manager_comment = (TextView) rootView.findViewById(R.id.manager_comment);

        // The detail task writes its results directly into the views passed to its constructor.
        // The execute parameters are, in order: position type as text, user id, report id and
        // token.
        UserInterface lUser = MalfunctionModule.getInstance().getUser();
        String lUserId = lUser.getUserId();
        String lUserToken = lUser.getUserToken();
        int lType = MalfunctionModule.getInstance().getUser().getPositionType();
        new GetMalfunctionDetail(getActivity(), lType, false, rate, post_owner, room_no, book_time,
                phone_contact, servicer_name, servicer_comment, manager_name, malfunction_no,
                manager_comment, post_owner_comment, repair_people_price, repair_material_price
        ).execute(lType + "", lUserId, malFunctionId, lUserToken);
        // Controls per tab. For example, tab 4 shows the price area, the work-log button and the
        // print button and hides start and rating; tab 5 shows the same plus the rating. Only tab
        // 2 shows the start-work button, and printing is offered only on tabs 4 and 5.
        switch (tabPosition) {
            case 2:
                recordUserDo.setVisibility(View.VISIBLE);
                price_area.setVisibility(View.GONE);
                rateArea.setVisibility(View.GONE);
                recordClerkDo.setVisibility(View.GONE);
                separate_line.setVisibility(View.GONE);
                mPrintPostContent.setVisibility(View.GONE);
                break;
            case 3:
                recordClerkDo.setVisibility(View.VISIBLE);
                recordUserDo.setVisibility(View.GONE);
                price_area.setVisibility(View.GONE);
                rateArea.setVisibility(View.GONE);
                separate_line.setVisibility(View.GONE);
                mPrintPostContent.setVisibility(View.GONE);
                break;
            case 4:
                price_area.setVisibility(View.VISIBLE);
                recordClerkDo.setVisibility(View.VISIBLE);
                recordUserDo.setVisibility(View.GONE);
                rateArea.setVisibility(View.GONE);
                //维修反馈 显示打印按钮
                mPrintPostContent.setVisibility(View.VISIBLE);
                break;
            case 5:
                rateArea.setVisibility(View.VISIBLE);
                recordClerkDo.setVisibility(View.VISIBLE);
                price_area.setVisibility(View.VISIBLE);
                recordUserDo.setVisibility(View.GONE);
                //完成 显示打印按钮
                mPrintPostContent.setVisibility(View.VISIBLE);
                break;
        }
        // The comment area is passed in because the receiver hides it later, after this view
        // exists.
        initBroadCastReceiver(servicer_comment_area);
        return rootView;
    }


    private void initBroadCastReceiver(final LinearLayout servicer_comment_area) {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Keeps the work list until the work-log button is tapped.
                if (action.equals("cradapp.project.cic_cr.action.get_work_list")) {
                    workList = intent.getStringExtra("workList");
                } else if (action.equals("isManager")) {
                    // Both extras default to false when missing. The book-time row follows
                    // showBookTime on every broadcast, but the servicer comment area is only ever
                    // hidden here, never shown again.
                    isManager = intent.getBooleanExtra("isManagerExtra", false);
                    sShowBookTime = intent.getBooleanExtra("showBookTime", false);
                    mBookTimeLy.setVisibility(sShowBookTime ? View.VISIBLE : View.GONE);
                    //manager 时隐藏服务员评论区
                    if (isManager) {
                        servicer_comment_area.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    private void toPrintBillResultByLry(PrintContent printContent) {
    }

    @NonNull
    private String getPrintContentString(PrintContent printContent) {
        // The total is the sum of the two prices. For example, 120.5 material and 80 labour print
        // as 200.5.
        float totalPrice;
        totalPrice = printContent.getMaterialPrice() + printContent.getLaborPrice();

        String serviceToTime = printContent.getServiceToTime();
        // The value must contain a "T"; for example, "date T time" yields time[0] as the date and
        // time[1] as the time. Without a "T", reading time[1] below throws.
        String[] time = serviceToTime.split("T");


        // The completion time comes from the last work record. The list must be non-empty, because
        // size 0 makes get(-1) throw.
        int size = printContent.getWorkRecordDataList().size();
        WorkRecordData workRecordData =
                printContent.getWorkRecordDataList().get(size - 1);
        String workEndTime = workRecordData.getWorkEndTime();
        String[] workEndTimes = workEndTime.split("T");

        StringBuilder sb = new StringBuilder();

        // The labels are padded with spaces so the values line up in one column on the printout.
        sb.append("編號        " + printContent.getMalFunctionNo() + "\n");
        sb.append("租戶備用名  " + printContent.getPostOwner() + "\n");
        sb.append("房號        " + printContent.getRoomNo() + "\n");
        sb.append("報事人      " + printContent.getUserName() + "\n");
        sb.append("電話        " + printContent.getPhoneNumber() + "\n");
        sb.append("報事分類    " + printContent.getPostClassify() + "\n");
        sb.append("報事內容    " + printContent.getUserComment() + "\n");
        sb.append("材料費用    " + printContent.getMaterialPrice() + "\n");
        sb.append("人工費用    " + printContent.getLaborPrice() + "\n");
        sb.append("合計        " + totalPrice + "\n");
        sb.append("維修記錄    維修工作記錄" + "\n");
        // Each work remark goes on its own line, indented under the work-record header.
        for (WorkRecordData workRecordData1 : printContent.getWorkRecordDataList()) {
            sb.append("            " + workRecordData1.getWorkRemark() + "\n");
        }
        sb.append("接單時間    " + time[0] + " " + time[1] + "\n");
        sb.append("接單人      " + printContent.getServiceName() + "\n");
        sb.append("完成時間    " + workEndTimes[0] + " " + workEndTimes[1] + "\n");
        sb.append("修理人      " + printContent.getWorkerName() + "\n");
        // The run of newlines leaves blank space under the customer-confirmation label before the
        // bilingual acceptance text.
        sb.append("客戶確認" + "\n\n\n\n\n\n\n\n");
        sb.append("上述維修/安裝工作已滿意完工并同" + "\n");
        sb.append("意支付上述工程費用。The above" + "\n");
        sb.append("work has been carried out to our" + "\n");
        sb.append("satisfaction and we accepted the" + "\n");
        sb.append("      cost so incurred.\n\n\n");
        return sb.toString();
    }

    /**
     * Requests print data from the server. The callback parses the JSON array, returns early when
     * it is null or empty, and otherwise builds mPrintContent from element 0.
     */
    private void print() {
        UserInterface lUser = MalfunctionModule.getInstance().getUser();
        String lUserId = lUser.getUserId();
        String lUserToken = lUser.getUserToken();
        OnReceiveHttpSuccResultListener onReceiveHttpSuccResultListener = new OnReceiveHttpSuccResultListener(getActivity()) {

            @Override
            public void OnReceiveSuccHttpResult(String s, String t) {


                // The second callback argument is parsed as a JSON array of MalFunctionDetailData.
                mMalFunctionDetailDataList = new Gson().fromJson(t, new TypeToken<ArrayList<MalFunctionDetailData>>() {
                }.getType());
                if (mMalFunctionDetailDataList == null || mMalFunctionDetailDataList.size() == 0)
                    return;
                // This local shadows the static isManager field. The server's flag, not the
                // broadcast, chooses whose name is used as the service person.
                boolean isManager = mMalFunctionDetailDataList.get(0).isManager();
                mPrintContent = getPrintContent(isManager);
            }
        };
        int lType = MalfunctionModule.getInstance().getUser().getPositionType();
        // Both ids must be numeric text, since Long.parseLong throws before any request is sent.
        PrintContentRequesters.GetPrintContent.start(getActivity(), lType, Long.parseLong(lUserId), Long.parseLong(malFunctionId), lUserToken, onReceiveHttpSuccResultListener);
    }

    /**
     * 获取打印内容
     */
    private PrintContent getPrintContent(boolean isManager) {
        // Element 0 only; the caller has already checked that the list is non-empty.
        MalFunctionDetailData malFunctionDetailData = mMalFunctionDetailDataList.get(0);
        String serviceName;//服务人
        // A manager gets the director name and anyone else gets the service user name.
        if (isManager) {
            serviceName = malFunctionDetailData.getDirectorName(getActivity());
        } else {
            serviceName = malFunctionDetailData.getServiceUserName(getActivity());
        }
        //报事人
        String userName = malFunctionDetailData.getUserName(getActivity());
        //编号
        String malFunctionId = String.valueOf(malFunctionDetailData.getMalfunctionNo());
        //房号
        String roomNo = malFunctionDetailData.getRoomNo();
        //联系人
        String contactName = malFunctionDetailData.getContactName();
        //联系电话
        String contact = malFunctionDetailData.getContact();
        //报事分类
        String mTypeName = malFunctionDetailData.getMTypeName(getActivity());
        //报事内容
        String uRemark = malFunctionDetailData.getURemark();
        //材料费用
        float materialCost = malFunctionDetailData.getMaterialCost();
        //人工费用
        float laborCost = malFunctionDetailData.getLaborCost();
        //接单时间
        String serviceToTime = malFunctionDetailData.getServiceToTime();
        //修理人
        String clerkUserName = malFunctionDetailData.getClerkUserName(getActivity());
        //维修记录 集合 &  维修工作记录
        List<WorkRecordData> workingList = malFunctionDetailData.getWorkingList();
        // The arguments are positional, so their order must match the PrintContent constructor.
        return new PrintContent(userName, malFunctionId, roomNo, contactName, contact, mTypeName, uRemark, materialCost, laborCost, serviceToTime, serviceName, clerkUserName, workingList);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.check_original) {
            Intent intent_original = new Intent(getActivity(), OriginalPostActivity.class);
            intent_original.putExtra("malFunctionId", malFunctionId);
            startActivity(intent_original);
        } else if (id == R.id.start_working) {
            // ClerkUserDo runs only on the positive button; the negative button just dismisses the
            // dialog.
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.malfunction_worker_start)
                    .setMessage(R.string.malfunction_commit_start_time)
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UserInterface lUser = MalfunctionModule.getInstance().getUser();
                            String lUserId = lUser.getUserId();
                            String lUserToken = lUser.getUserToken();
                            new ClerkUserDo(getActivity()).execute(lUserId, malFunctionId, lUserToken);
                        }
                    })
                    .setNegativeButton(R.string.util_text_cancel, null)
                    .show();
        } else if (id == R.id.working_log) {
            // workList may still be null if no broadcast has arrived yet; it is passed through
            // unchanged.
            WorkingActivity.start(getContext(), malFunctionId, workList, tabPosition);
        } else if (id == R.id.back_title) {
            getActivity().finish();
        } else if (id == R.id.print_post_content) {
            // The lock runs on its own thread so its sleep does not block the UI. print() starts
            // immediately and does not wait for the lock.
            new Thread(new LockPrintBt(mPrintPostContent)).start();//锁定打印按钮
            print();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens for the same two actions that onReceive handles, plus PRINT_CONTENT.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cradapp.project.cic_cr.action.get_work_list");
        filter.addAction("isManager");
        filter.addAction(PRINT_CONTENT);
        getActivity().registerReceiver(mReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mReceiver);
    }


    /**
     * Disables the button, waits mDelay ms, then enables it again. Both changes are posted to
     * handler, so they run on its thread, and the second post is queued after the first.
     */
    private class LockPrintBt implements Runnable {

        Button printBt;

        public LockPrintBt(Button printBt) {
            this.printBt = printBt;
        }

        @Override
        public void run() {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    printBt.setClickable(false);
                }
            });

            sleep();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    printBt.setClickable(true);
                }
            });
        }
    }

    /**
     * An interrupt only ends the wait early; the caller still posts the re-enable afterwards.
     */
    private void sleep() {
        try {
            Thread.sleep(mDelay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
