/*
 * Shows one fault that is waiting to be dispatched, and lets the user pick a worker and a fault
 * class, add a comment, and then submit or withdraw it. onCreate starts two background loads into
 * the maps `map` and `postClassify`. onCreateView reads the fault id and tab from the arguments,
 * wires the buttons, starts the detail requests and builds a receiver. onResume registers that
 * receiver and onPause unregisters it, so broadcasts update fields only while the fragment is
 * resumed. onClick reads the maps and broadcast-set fields, checks that a worker, the dispatcher
 * button and the comment are set, and only then sends everything through ToClerkUser.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.GetItemClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.GetMalfunctionDetail;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.GetWorkers;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.MalfunctionWithdraw;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.ToClerkUser;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget.PostContentButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 客服 待派单故障内容页Fragment
 */

public class PostContentManagerDispatchFragment extends MalfunctionBaseFragment implements View.OnClickListener {
    private String malFunctionId;
    /**
     * Filled in the background after onCreate and read later as id-to-name pairs; if the worker
     * dialog opens before filling finishes, it lists nothing.
     */
    private LinkedHashMap<String, String> map;//储存工人id和工人名字的数据
    private LinkedHashMap<String,String> postClassify;//储存故障分类id和故障名字的数据
    /**
     * Stays null until a row in the worker dialog is picked, and commit refuses to submit while it
     * is empty.
     */
    private String workerId;//选中工人的id 派单的时候要上传工人id
    /**
     * Set only from the AddCommentActivity result, and sent on commit as it stands, even if it is
     * still null.
     */
    private String comment;
    /**
     * Comes only from a MANAGER_REMARK broadcast; if none arrived, the read-only remark dialog
     * shows the text "null" after the label.
     */
    private String managerRemark;
    /**
     * Static, so the value outlives this fragment and is shared by every instance; only the
     * "isManager" broadcast changes it.
     */
    private static boolean isManager = false;
    private static boolean sShowBookTime = false;

    /**
     * Written both by a CLASSIFY broadcast and by the class picker, so whichever happens last is
     * what commit uploads; it may be null if neither happened.
     */
    private String classifyId;
    Button classify_c;
    /**
     * Tab 1 allows editing the comment, and tab 2 swaps submit for withdraw; see onCreateView and
     * onClick.
     */
    int tabPosition;
    private BroadcastReceiver receiver;//用于接收故障分类、备注等广播
    PostContentButton addComment;
    PostContentButton postPerson;
    /**
     * Passed as the first argument of every GetMalfunctionDetail request.
     */
    final private String TYPE = "1";//请求类型
    /**
     * Matched in onActivityResult to recognise the comment editor's result.
     */
    final private int MANAGER_ADD_COMMENT_ACTIVITY_REQUEST_CODE = 2;
    private LinearLayout mPostBookTimeLy;

    /**
     * Action names for the receiver; onResume registers them together with the literal "isManager"
     * action.
     */
    public static final String CLASSIFY = "classify";
    public static final String UPDATE_CLASSIFY = "update_classify";
    public static final String MANAGER_REMARK = "managerRemark";

    private static final String TAG = "PostContentManagerDispatchFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取工人的信息和故障的分类信息
        UserInterface lUser = MalfunctionModule.getInstance().getUser();
        // Each map is created before its task starts, so the task and onClick work on the same
        // instance.
        map = new LinkedHashMap<>();
        new GetWorkers(getActivity(), map).execute(lUser.getUserId(), lUser.getUserToken());
        postClassify = new LinkedHashMap<>();
        new GetItemClass(getActivity(), postClassify).execute("2", "1", "0");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.malfunction_fragment_post_content_managers, container, false);
        mPostBookTimeLy = (LinearLayout) rootView.findViewById(R.id.post_book_time_ly);
        Bundle bundle = getArguments();
        // getArguments() must be non-null and carry "malfunction_id" and "content_page", or this
        // line throws; a missing "content_page" reads as 0.
        malFunctionId = bundle.getString("malfunction_id");//获取故障id
        tabPosition = bundle.getInt("content_page");//获取是哪个页面过来的
        //第一步找控件
        Button cancel = (Button)rootView.findViewById(R.id.cancel);
        Button commit = (Button)rootView.findViewById(R.id.commit);
        Button backout = (Button) rootView.findViewById(R.id.backout);
        //第二步注册监听器
        cancel.setOnClickListener(this);
        commit.setOnClickListener(this);
        backout.setOnClickListener(this);
        //第三步 找需要变化的控件
        addComment = (PostContentButton)rootView.findViewById(R.id.add_order_comment);//添加评论按钮
        addComment.setOnClickListener(this);
        postPerson = (PostContentButton)rootView.findViewById(R.id.post_order_person);//派单人按钮
        postPerson.setOnClickListener(this);
        final PostContentButton worker = (PostContentButton)rootView.findViewById(R.id.order_worker);//工人列表按钮
        worker.setOnClickListener(this);
        final TextView order_code = (TextView)rootView.findViewById(R.id.order_code);//故障编号
        final TextView post_submit_time = (TextView)rootView.findViewById(R.id.post_submit_time);//客户通知日期
        final TextView bookTime = (TextView)rootView.findViewById(R.id.book_time);//预约日期
        final TextView classify = (TextView)rootView.findViewById(R.id.classify);//故障分类
        classify_c = (Button)rootView.findViewById(R.id.classify_c);
        classify_c.setOnClickListener(this);
        final TextView service_name_title = (TextView)rootView.findViewById(R.id.servicer_name_title);//学徒姓名的标签
        final TextView servicer_name = (TextView)rootView.findViewById(R.id.servicer_name);//学徒名字的标签
        final TextView servicer_comment_title = (TextView)rootView.findViewById(R.id.servicer_comment_title);//学徒评语的标签
        final TextView servicer_comment = (TextView)rootView.findViewById(R.id.servicer_comment);//学徒的评语内容
        TextView original = (TextView) rootView.findViewById(R.id.check_original);
        original.setOnClickListener(this);

        //获取需要显示的详细信息的数据
        UserInterface lUser = MalfunctionModule.getInstance().getUser();//用户信息
        String lUserId = lUser.getUserId();
        String lUserToken = lUser.getUserToken();

        int type = MalfunctionModule.getInstance().getUser().getPositionType();//获取登录用户的类型
        //如果是点击已接单页面里面的按钮则需要撤单
        if (tabPosition == 2){
            commit.setVisibility(View.GONE);
            backout.setVisibility(View.VISIBLE);
            classify_c.setVisibility(View.GONE);
            classify.setVisibility(View.VISIBLE);
            new GetMalfunctionDetail(
                    getActivity(),
                    type,
                    true,
                    tabPosition,
                    addComment,
                    postPerson,
                    worker,
                    new TextView[]{order_code,bookTime, post_submit_time,classify,servicer_name,servicer_comment}).
                    execute(TYPE, lUserId, malFunctionId, lUserToken);
        }
        //获取详细的故障信息
        new GetMalfunctionDetail(
                getActivity(),
                type,
                true,
                new TextView[]{order_code,bookTime, post_submit_time, classify_c,servicer_name,servicer_comment}).
                execute(TYPE, lUserId, malFunctionId, lUserToken);
        //这个广播接收机用来接收故障分类的
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(UPDATE_CLASSIFY)){
                    String value = intent.getStringExtra("value");
                    classify_c.setText(value);
                }else if (action.equals(CLASSIFY)){
                    classifyId = intent.getStringExtra("classifyId");
                }else if (action.equals(MANAGER_REMARK)){
                    managerRemark = intent.getStringExtra("managerRemark");
                }else if (action.equals("isManager")){

                    ///true则为工头获取该数据
                    isManager = intent.getBooleanExtra("isManagerExtra", false);
                    sShowBookTime = intent.getBooleanExtra("showBookTime", false);
                    mPostBookTimeLy.setVisibility(sShowBookTime ? View.VISIBLE : View.GONE);

                    if (isManager) {
                        service_name_title.setVisibility(View.GONE);
                        servicer_comment_title.setVisibility(View.GONE);
                        servicer_name.setVisibility(View.GONE);
                        servicer_comment.setVisibility(View.GONE);
                    }
                }
            }
        };
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the comment editor's request code is handled; any other result is ignored.
        switch (requestCode){
            case MANAGER_ADD_COMMENT_ACTIVITY_REQUEST_CODE:
                if(resultCode==Activity.RESULT_OK){
                    // Marks the comment button as clicked, which is what the commit check reads
                    // through getIfClick.
                    addComment.setAfterClick(true, getString(R.string.malfunction_check), R.drawable.post_content_click, "fan");
                    // When the result is RESULT_OK, data is assumed to be non-null.
                    comment = data.getStringExtra("comment_result");//评语信息
                }
                break;
        }
    }

    @Override
    public void onClick(final View v) {
        // The user is read on every click, and the id and token are final so the dialog listeners
        // below can capture them.
        UserInterface lUser = MalfunctionModule.getInstance().getUser();//用户信息
        final String userId = lUser.getUserId();//用户id
        final String userToken = lUser.getUserToken();//用户Token
        int viewId = v.getId();
        if (viewId == R.id.cancel) {//点击取消按钮
            getActivity().finish();
        } else if (viewId == R.id.backout) {//点击撤单按钮
            new AlertDialog.Builder(getActivity()).setTitle(com.welbelia.hongkong.wheelock.utils.R.string.malfunction_confirm_commit_title)
                .setMessage(com.welbelia.hongkong.wheelock.utils.R.string.malfunction_chedan2)
                .setPositiveButton(com.welbelia.hongkong.wheelock.utils.R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int type = MalfunctionModule.getInstance().getUser().getPositionType();//获取登录用户的类型
                        // The position type is sent as a string, made by concatenating it with "".
                        new MalfunctionWithdraw(getActivity()).execute(userId, malFunctionId, type + "", userToken);
                    }
                }).setNegativeButton(com.welbelia.hongkong.wheelock.utils.R.string.util_text_cancel, null).show();
        } else if (viewId == R.id.commit) {//点击提交按钮
            // The checks run in order (worker, then dispatcher button, then comment), and the
            // first one that fails shows its message and stops the submit.
            if (TextUtils.isEmpty(workerId)){
                showInfo(R.string.malfunction_select_worker_first);
            }else if(!postPerson.getIfClick()){
                showInfo(R.string.malfunction_fill_in_complete_information);
            }else if(!addComment.getIfClick()){
                showInfo(R.string.malfunction_fill_in_complete_information);
            }else {
                new AlertDialog.Builder(getActivity()).setTitle(com.welbelia.hongkong.wheelock.utils.R.string.malfunction_confirm_commit_title)
                    .setMessage(com.welbelia.hongkong.wheelock.utils.R.string.malfunction_no_edit_more)
                    .setPositiveButton(com.welbelia.hongkong.wheelock.utils.R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // classifyId and comment go out as they are and may be null if they
                            // were never set.
                            new ToClerkUser(getActivity()).execute(userId, workerId, malFunctionId, comment, classifyId, userToken);
                            Log.i("canshu",userId+"---"+workerId+"---"+malFunctionId+"---"+comment+"---"+classifyId);
                        }
                    }).setNegativeButton(com.welbelia.hongkong.wheelock.utils.R.string.util_text_cancel, null).show();
            }
        } else if (viewId == R.id.post_order_person) {//派单人按钮的点击事件
            //获取语言模式
            Locale languageMode = MalfunctionModule.getInstance().getLanguageMode();
            // Clicking puts the logged-in user's name, in the current language, on the dispatcher
            // button and marks it clicked; commit requires that mark.
            String lUserName8LanguageMode = lUser.getUserName8LanguageMode(languageMode);
            ((PostContentButton)v).setAfterClick(true,lUserName8LanguageMode , R.drawable.post_content_click,"fan");
        } else if (viewId == R.id.order_worker) {
            //在这里实现动态工人名字列表的选择
            final List<String> workerIds = new ArrayList<>();
            final List<String> workers = new ArrayList<>();
            transformMapToList(map, workerIds, workers);
            new AlertDialog.Builder(getActivity()).setTitle(com.welbelia.hongkong.wheelock.utils.R.string.malfunction_select_workers)
                .setItems(workers.toArray(new CharSequence[map.size()]), new DialogInterface.OnClickListener() {
                        @Override
                    public void onClick(DialogInterface dialog, int which) {
                    // The index from the dialog picks the id from the matching list, and the
                    // captured `v` is the worker button, which then shows the chosen name.
                    workerId = workerIds.get(which);
                    //显示的工人名字在按钮上
                    String worker = workers.get(which);
                    ((PostContentButton) v).setAfterClick(true, worker, R.drawable.post_content_click, "fan");
                    }
                }).show();
        } else if (viewId == R.id.add_order_comment) {//添加更多信息按钮
            // Only tab 1 opens the editor, with the current comment pre-filled; other tabs just
            // show managerRemark in a dialog with nothing to edit.
            if (tabPosition == 1) {
                Intent intent = new Intent(getActivity(),AddCommentActivity.class);
                intent.putExtra("add_comment",comment);
                startActivityForResult(intent,MANAGER_ADD_COMMENT_ACTIVITY_REQUEST_CODE);
            }else {
                String message = getString(R.string.malfunction_officeEntry_remark) + ":" + managerRemark;
                new AlertDialog.Builder(getActivity())
                        .setMessage(message)
                        .setNegativeButton(R.string.util_text_cancel, null)
                        .setPositiveButton(R.string.util_text_confirm, null)
                        .show();
            }
        } else if (viewId == R.id.check_original) {
            Intent origianlIntent = new Intent(getActivity(), OriginalPostActivity.class);
            origianlIntent.putExtra("malFunctionId", malFunctionId);
            startActivity(origianlIntent);
        } else if (viewId == R.id.classify_c) {//点击更换故障类型
            //在这里实现动态故障分类列表的选择
            final List<String> classifyKeys = new ArrayList<>();
            final List<String> classifyValues = new ArrayList<>();
            transformMapToList(postClassify, classifyKeys, classifyValues);
            new AlertDialog.Builder(getActivity()).setTitle(com.welbelia.hongkong.wheelock.utils.R.string.malfunction_choose_classify)
                    .setItems(classifyValues.toArray(new CharSequence[postClassify.size()]), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            classifyId = classifyKeys.get(which);
                            //通过广播把选中的故障分类显示在按钮上
                            String classify = classifyValues.get(which);
                            // The button text is not set here; it is sent as an UPDATE_CLASSIFY
                            // broadcast that the receiver applies, so it appears only while the
                            // receiver is registered, whereas classifyId is set directly.
                            Intent i = new Intent(UPDATE_CLASSIFY);
                            i.putExtra("value", classify);
                            getActivity().sendBroadcast(i);
                            Log.i("class",classifyId);
                        }
                    }).show();
        }
    }

    /**
     * @des: 将获取到的Map数据转换成两个列表 一个是键(id) 一个是值(显示的名字)
     */
    private void transformMapToList(Map<String,String> map, List<String> workerIds, List<String> workers){
        // With a LinkedHashMap, iteration follows insertion order, so the dialog rows keep the
        // order in which the entries were added.
        Set<Map.Entry<String, String>> entries = map.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entries.iterator();
        while (iterator.hasNext()){
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            //将key添加到workerIds中去
            workerIds.add(key);
            //将value添加到workers中去
            workers.add(value);
        }
    }

    //在Fragment可见时注册广播 暂停时注销
    @Override
    public void onResume() {
        super.onResume();
        // This registration is paired with the unregister in onPause, so the receiver is
        // registered at most once at a time.
        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATE_CLASSIFY);
        filter.addAction(CLASSIFY);
        filter.addAction(MANAGER_REMARK);
        filter.addAction("isManager");
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is why this call must stay paired with onResume.
        getActivity().unregisterReceiver(receiver);
    }
}
