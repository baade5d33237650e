/*
 * Shows the service-feedback screen for one malfunction record, where the user rates the service
 * and submits the rating. onCreateView reads the tab index and malfunction id from the arguments,
 * wires the click handlers, and starts a GetMalfunctionDetail task that is handed the poster and
 * contact views to fill. It also creates a broadcast receiver that stores the latest work-list
 * text and phone number in fields; onResume registers it and onPause unregisters it, so
 * onCreateView must have run first. Clicks open the original order, close the activity, dial the
 * stored phone number, or submit the rating through a ReturnVisit task after a confirmation
 * dialog.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.GetMalfunctionDetail;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.ReturnVisit;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务反馈Fragmengt
 */
public class PostContentServiceFeedBackFragment extends MalfunctionBaseFragment implements View.OnClickListener {
    /**
     * Passed as the first execute parameter of GetMalfunctionDetail.
     */
    private final String TYPE = "0";
    private String malFunctionId;
    List<String> contacts;
    private String workList;
    private String phone;
    RatingBar mRatingBar;
    /**
     * Read from the "content_page" argument; it decides whether the commit area is shown and is
     * forwarded as "tab_position" when the original order is opened.
     */
    int tabPosition;
    private BroadcastReceiver receiver;
    public PostContentServiceFeedBackFragment() {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.malfunction_fragment_post_content_service_feedback, container,false);
        // The arguments bundle is expected to carry "content_page" and "malfunction_id"; both are
        // read here before any view setup uses them.
        Bundle args = getArguments();
        tabPosition = args.getInt("content_page");
        malFunctionId = args.getString("malfunction_id");
        LinearLayout feedbackCommitArea = (LinearLayout) rootView.findViewById(R.id.feedback_area);
        Button commit = (Button) rootView.findViewById(R.id.commit);
        commit.setOnClickListener(this);
        mRatingBar = (RatingBar) rootView.findViewById(R.id.rateing_bar);
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Log.i("mRatingBar",rating+"");
            }
        });
        TextView postPeople = (TextView) rootView.findViewById(R.id.post_people);
        TextView contactType = (TextView) rootView.findViewById(R.id.contact_type);
        contactType.setOnClickListener(this);
        contactType.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

        contactType.getPaint().setAntiAlias(true);//抗锯齿
        ImageView back = (ImageView) rootView.findViewById(R.id.back_service_feedback);
        back.setOnClickListener(this);
        Button checkOriginal = (Button) rootView.findViewById(R.id.check_original);
        checkOriginal.setOnClickListener(this);
        int positionType = MalfunctionModule.getInstance().getUser().getPositionType();
        // The commit area is made visible unless position type is 1 and the tab is 2. For example,
        // type 1 on tab 0 shows it, while type 1 on tab 2 leaves the visibility set by the layout.
        if(positionType != 1 || tabPosition != 2) {
            feedbackCommitArea.setVisibility(View.VISIBLE);
        }
        // This list goes to GetMalfunctionDetail together with the position type and the two
        // TextViews the task writes into.
        contacts = new ArrayList<>();
        contacts.add("11");
        contacts.add("PostContentServiceFeedBackFragment");
        UserInterface lUser = MalfunctionModule.getInstance().getUser();
        String lUserId = lUser.getUserId();
        String lUserToken = lUser.getUserToken();
        new GetMalfunctionDetail(getActivity(),contacts, positionType, postPeople, contactType).execute(TYPE,lUserId, malFunctionId, lUserToken);
        // 接收施工记录和电话号码的广播
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("cradapp.project.cic_cr.action.get_work_list")) {
                    workList = intent.getStringExtra("workList");
                    Log.d("施工记录", workList);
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
        //查看原单
        if (id == R.id.check_original) {
            int positionType = MalfunctionModule.getInstance().getUser().getPositionType();
            // Forwards the malfunction id, tab index and position type, plus a fixed "Id" extra of
            // 4, to PostOrderContentActivity.
            Intent origianlIntent = new Intent(getActivity(), PostOrderContentActivity.class);
            origianlIntent.putExtra("malfunction_id",malFunctionId);
            origianlIntent.putExtra("tab_position",tabPosition);
            origianlIntent.putExtra("position_type",positionType);
            origianlIntent.putExtra("Id",4);
            startActivity(origianlIntent);
        } else if (id == R.id.back_service_feedback) {
            getActivity().finish();
        } else if (id == R.id.contact_type) {
            callPhone(phone);
        } else if (id == R.id.commit) {
            // The float rating is truncated to an int, so 3.5 becomes 3, and any rating below 1
            // becomes 0 and only shows the prompt.
            final int score = (int) mRatingBar.getRating();
            if (score == 0){
                showInfo(R.string.malfunction_please_score_the_service);
            }else{
                // Nothing is sent until the positive button is pressed. The negative button has a
                // null listener, so it just closes the dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.malfunction_confirm_commit_title)
                        .setMessage(R.string.malfunction_no_edit_more)
                        .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UserInterface lUser = MalfunctionModule.getInstance().getUser();
                                String lUserId = lUser.getUserId();
                                String lUserToken = lUser.getUserToken();
                                //回访操作
                                new ReturnVisit(getActivity()).execute(lUserId,malFunctionId, Boolean.toString(true),"",Integer.toString(score),"",lUserToken);
                            }
                        })
                        .setNegativeButton(R.string.util_text_cancel, null)
                        .show();
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        //注册更新施工记录的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("cradapp.project.cic_cr.action.get_work_list");
        filter.addAction("phone");
        // The receiver is registered only while the fragment is resumed, and it relies on the
        // instance created in onCreateView.
        getActivity().registerReceiver(receiver, filter);

    }

    @Override
    public void onPause() {
        // This undoes the registration made in onResume, so the receiver gets no broadcasts while
        // the fragment is paused.
        super.onPause();
        //关闭广播
        getActivity().unregisterReceiver(receiver);
    }
}
