/*
 * Shows the details of a fault for tabs 1 to 3 with nothing to edit, choosing which sections to
 * show and which GetMalfunctionDetail form to use from the "content_page" argument. A receiver
 * stores a work-list string from a broadcast, and the working-log button passes it on to
 * WorkingActivity. The receiver is registered in onResume and unregistered in onPause, so the list
 * is caught only while the fragment is resumed.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.GetMalfunctionDetail;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragment;

/**
 * 故障内容页Fragment
 */

public class PostContentManagerOtherFragment extends MalfunctionBaseFragment implements View.OnClickListener {
    private String malFunctionId;
    RatingBar rate;//评价得分
    /**
     * Null until the work-list broadcast arrives, and the latest broadcast replaces any earlier
     * value.
     */
    private String workList;//工作列表

    private final String TYPE = "1";
    private BroadcastReceiver receiver;//用于接收施工记录
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.malfunction_fragment_post_content_managers_other, container, false);
        Bundle bundle = getArguments();
        // Tab 3 shows feedback and the rating; tabs 1 and 2 hide feedback and price; any other
        // value keeps the layout as inflated and starts no detail request.
        int tabPosition = bundle.getInt("content_page");//获取是哪个页面过来的 因为不同的页面需要显示的底座流程标记是不一样的
        malFunctionId = bundle.getString("malfunction_id");//获取故障id
        TextView manager_name = (TextView)rootView.findViewById(R.id.manager_name);//底座姓名
        TextView manager_remark = (TextView)rootView.findViewById(R.id.manager_comment);//底座评语
        TextView servicer_name = (TextView)rootView.findViewById(R.id.servicer_name);//派单人
        TextView order_code = (TextView)rootView.findViewById(R.id.order_code);//故障code和标题

        TextView book_time = (TextView)rootView.findViewById(R.id.book_time);//预约时间
        TextView order_classify = (TextView)rootView.findViewById(R.id.order_classify);//故障分类

        TextView servicer_comment = (TextView)rootView.findViewById(R.id.servicer_comment);//底座订单反馈状态
        TextView worker_name = (TextView)rootView.findViewById(R.id.worker_name);//工人名字


        TextView repairPrice = (TextView) rootView.findViewById(R.id.repair_price);//维修价格


        LinearLayout feedback_area = (LinearLayout)rootView.findViewById(R.id.feedback_area);
        RatingBar rate = (RatingBar)rootView.findViewById(R.id.rateing_bar);//评分
        // Disabled so the score is only displayed and cannot be changed by touch.
        rate.setEnabled(false);
        //获取需要显示的详细信息的数据
        UserInterface lUser = MalfunctionModule.getInstance().getUser();//用户信息
        String lUserId = lUser.getUserId();
        String lUserToken = lUser.getUserToken();

        int type = MalfunctionModule.getInstance().getUser().getPositionType();//获取登录用户的类型
        switch (tabPosition){
            case 3://客户反馈页面 显示评价得分
                feedback_area.setVisibility(View.VISIBLE);
                // The tab 3 form also receives the rating bar so it can be filled with the score.
                new GetMalfunctionDetail(getActivity(),rate,type,new TextView[]{manager_name,manager_remark,servicer_name, order_code,  book_time,  order_classify, servicer_comment,worker_name, repairPrice}).
                        execute(TYPE,lUserId,malFunctionId,lUserToken);
                break;
            case 1:
            case 2://隐藏反馈和价格区域
                feedback_area.setVisibility(View.GONE);
                rootView.findViewById(R.id.price_area).setVisibility(View.GONE);
                // The same nine TextViews go in the same order as for tab 3; repairPrice is passed
                // too, even though its area is hidden.
                new GetMalfunctionDetail(getActivity(),type,false,new TextView[]{manager_name,manager_remark,servicer_name, order_code,  book_time, order_classify, servicer_comment,worker_name, repairPrice}).
                        execute(TYPE,lUserId,malFunctionId,lUserToken);
                break;
        }
        Button rechecOuriginal = (Button)rootView.findViewById(R.id.check_original);//查看故障原单按钮
        rechecOuriginal.setOnClickListener(this);

        Button check_working_log = (Button)rootView.findViewById(R.id.check_working_log);//查看施工记录按钮
        check_working_log.setOnClickListener(this);

        // Only the work-list action is handled, and it just stores the string for the working-log
        // button.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("cradapp.project.cic_cr.action.get_work_list")){
                    workList = intent.getStringExtra("workList");
                    Log.d("施工记录",workList);
                }
            }
        };

        return rootView;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.confirm) {//点击确认按钮
            getActivity().finish();
        } else if (viewId == R.id.check_original) {//查看故障原单按钮
            Intent origianlIntent = new Intent(getActivity(), OriginalPostActivity.class);
            origianlIntent.putExtra("malFunctionId",malFunctionId);
            startActivity(origianlIntent);
        } else if (viewId == R.id.check_working_log) {//查看施工记录按钮
            // The null check comes first so that equals is never called on null; "[]" is compared
            // literally, so only that exact string counts as an empty list.
            if (workList == null || workList.equals("[]")) {
                showInfo(R.string.malfunction_no_work_log);
            }else {
                // Both the fault id and the raw list string are passed on, so WorkingActivity does
                // not have to wait for the broadcast.
                Intent intent = new Intent(getActivity(), WorkingActivity.class);
                intent.putExtra("malFunctionId",malFunctionId);
                intent.putExtra("workList", workList);
                startActivity(intent);
            }
        }
    }
    //在Fragment可见时注册广播 暂停时注销
    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause; the two calls must stay paired, or
        // unregistering throws.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cradapp.project.cic_cr.action.get_work_list");
        getActivity().registerReceiver(receiver,intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(receiver);
    }
}
