/*
 * Shows a malfunction report's details for the working, feedback or done tabs. onCreateView picks
 * labels and visible areas from the tab, then starts GetMalfunctionDetail tasks that fill the
 * views handed to them. A receiver, registered only between onResume and onPause, stores the work
 * list and the contact phone number from broadcasts. Clicks then close the screen, call the stored
 * number, open the original post, or open the work log when one has arrived.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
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
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.GetMalfunctionDetail;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class PostContentWorking extends MalfunctionBaseFragment implements View.OnClickListener {

    /**
     * Sent as the first execute parameter in place of the user's position type. The position type
     * is still passed to the task constructors separately.
     */
    private final String TYPE = "1";

    private String malFunctionId;
    private BroadcastReceiver receiver;
    /**
     * Null until the get_work_list broadcast arrives; the work-log click treats null the same as
     * an empty list.
     */
    private String workList;
    /**
     * Filled by the "phone" broadcast and passed to callPhone when the contact text is tapped; it
     * stays null until that broadcast arrives.
     */
    private String phone;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.malfunction_fragment_post_content_working, container, false);
        Bundle bundle = this.getArguments();
        // Only 3 and 4 are matched explicitly; every other value, including 5, takes the else
        // branch below.
        int tabPosition = bundle.getInt("content_page");
        malFunctionId = bundle.getString("malfunction_id");

        Button confrim = (Button) view.findViewById(R.id.confirm);
        confrim.setOnClickListener(this);

        ImageView back = (ImageView) view.findViewById(R.id.back_content_working);
        back.setOnClickListener(this);

        TextView contact_type = (TextView) view.findViewById(R.id.contact_type);
        contact_type.setOnClickListener(this);
        TextView post_owner = (TextView) view.findViewById(R.id.post_people);
        //下划线
        contact_type.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        contact_type.getPaint().setAntiAlias(true);

        //服务人
        final TextView servicer_name_content = (TextView) view.findViewById(R.id.servicer_name);
        //报事编号
        final TextView order_code_content = (TextView) view.findViewById(R.id.order_code);
        //接单时间
        final TextView book_time_content = (TextView) view.findViewById(R.id.book_time);
        //报事分类
        final TextView order_classify_content = (TextView) view.findViewById(R.id.order_classify);
        //报事员评论
        final TextView servicer_comment_content = (TextView) view.findViewById(R.id.servicer_comment);
        TextView sott = (TextView) view.findViewById(R.id.textView1);//自动记分3个字
        //维修人信息显示位置
        TextView work_ = (TextView) view.findViewById(R.id.work_);
        //manager 评论部分
        final TextView manager_name_content = (TextView) view.findViewById(R.id.manager_name);
        final TextView manager_comment_content = (TextView) view.findViewById(R.id.manager_comment);
        //维修人
        final TextView worker_name_content = (TextView) view.findViewById(R.id.worker_name);
        //维修内容总价
        final TextView repair_price_content = (TextView) view.findViewById(R.id.repair_price);

        final LinearLayout price_area = (LinearLayout) view.findViewById(R.id.price_area);
        RelativeLayout rateArea = (RelativeLayout) view.findViewById(R.id.rateArea);

        RatingBar rate = (RatingBar) view.findViewById(R.id.rateing_bar);

        Button check_original = (Button) view.findViewById(R.id.check_original);
        check_original.setOnClickListener(this);

        Button check_working_log = (Button) view.findViewById(R.id.check_working_log);
        check_working_log.setOnClickListener(this);


        // Tab 3 hides price and rating. Tab 4 sets the feedback label and hides rating and the
        // confirm button. Any other tab sets the done label and shows confirm, which tab 5 hides
        // again further down.
        if (tabPosition == 3) {
            price_area.setVisibility(View.GONE);
            rateArea.setVisibility(View.GONE);
        } else if (tabPosition == 4) {
            work_.setText(getResources().getString(R.string.malfunction_post_feedback));
            rateArea.setVisibility(View.GONE);
            confrim.setVisibility(View.GONE);
        } else {
            work_.setText(getResources().getString(R.string.malfunction_done_post));
            confrim.setVisibility(View.VISIBLE);
        }

        int lType = MalfunctionModule.getInstance().getUser().getPositionType();
        UserInterface lUser = MalfunctionModule.getInstance().getUser();
        String lUserId = lUser.getUserId();
        String lUserToken = lUser.getUserToken();
        // Tab 5 starts an extra detail task that also receives the rating bar and the sott label.
        // The unconditional task on the next line runs for every tab, so tab 5 sends two requests.
        if (tabPosition == 5) {
            confrim.setVisibility(View.GONE);
            new GetMalfunctionDetail(sott, getActivity(), rate, lType, servicer_name_content, order_code_content, book_time_content, order_classify_content, servicer_comment_content, manager_name_content, manager_comment_content, worker_name_content, repair_price_content, post_owner, contact_type).execute(TYPE, lUserId, malFunctionId, lUserToken);
        }
        new GetMalfunctionDetail(getActivity(), lType, servicer_name_content, order_code_content, book_time_content, order_classify_content, servicer_comment_content, manager_name_content, manager_comment_content, worker_name_content, repair_price_content, post_owner, contact_type).execute(TYPE, lUserId, malFunctionId, lUserToken);

        // The two actions are checked independently; each broadcast updates only the field for its
        // own action.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("cradapp.project.cic_cr.action.get_work_list")) {
                    workList = intent.getStringExtra("workList");
                    Log.d("施工记录", workList);
                }

                if (action.equals("phone"))
                    phone = intent.getStringExtra("phone");
            }
        };
        return view;
    }

    @Override
    public void onClick(View v) {
        // The confirm button and the back icon both just finish the hosting activity.
        int id = v.getId();
        if (id == R.id.confirm) {
            getActivity().finish();
        } else if (id == R.id.contact_type) {
            callPhone(phone);
        } else if (id == R.id.back_content_working) {
            getActivity().finish();
        } else if (id == R.id.check_original) {
            Intent origianlIntent = new Intent(getActivity(), OriginalPostActivity.class);
            origianlIntent.putExtra("malFunctionId", malFunctionId);
            startActivity(origianlIntent);
        } else if (id == R.id.check_working_log) {
            // 施工记录尚未收到时也按无记录处理
            if (workList == null || workList.equals("[]")) {
                showInfo(R.string.malfunction_no_work_log);
            } else {
                // The report id and the raw work-list string travel as intent extras under
                // "malFunctionId" and "workList".
                Intent intent = new Intent(getActivity(), WorkingActivity.class);
                intent.putExtra("malFunctionId", malFunctionId);
                intent.putExtra("workList", workList);
                startActivity(intent);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Listens for the same two actions that onReceive handles. Broadcasts sent while the
        // fragment is paused are not received, so the fields keep their last values.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cradapp.project.cic_cr.action.get_work_list");
        intentFilter.addAction("phone");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(receiver);
    }
}
