/*
 * Shows a malfunction's work records and the clerk's action buttons in a list. Building the view
 * starts a detail request and creates a receiver that waits for a "malFunctionDetailData"
 * broadcast. That data is flattened into Record rows for the adapter, and flags derived from it
 * decide which buttons stay visible. The lists built in onCreate are shared between the receiver
 * and the click handler. The receiver exists only between onResume and onPause. Clicks open the
 * feedback fragment, start the done screen, or confirm continuing work.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.ClerkUserDo;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.GetMalfunctionDetail;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalFunctionDetailData;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.WorkRecordData;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter.WorkerConditionListItemAdapterV2;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionActivity;
import com.welbelia.utils.resource.Toast;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * The lint suppression covers the constructor that takes a Context, which newInstance uses.
 */
@SuppressLint("ValidFragment")
public class WorkingListFragmentV2 extends Fragment implements View.OnClickListener {
	/**
	 * Set only through the one-argument constructor and passed on to AddInterruptFragmentV2.
	 */
	public Context mContext;
	private boolean mIsNewRequestMethod = true;
	/**
	 * Sent as the first parameter of the detail request.
	 */
	private final String TYPE = "3";
	private String malFunctionId;
	/**
	 * Stays true until setWorkRecordData meets an unfinished record.
	 */
	private boolean mIsAllOver = true;
	/**
	 * Becomes true only when the continue button is clicked, and is then handed to ClerkUserDo.
	 */
	private boolean mIsContinueWork = false;
	private List<WorkRecordData> mWorkRecordDataList;
	private List<MalFunctionDetailData> mMalFunctionDetailDataList;
	private List<Integer> mType;
	/**
	 * Gets one entry per detail item. The end-working click reads only index 0, defaulting to 0
	 * when the list is empty.
	 */
	private List<Float> mLaborCost;
	/**
	 * Rows handed to the adapter, rebuilt from mWorkRecordDataList on every detail broadcast.
	 */
	private ArrayList<Record> mRecords;
	/**
	 * Created in onCreateView, so that must run before onResume registers it. Fragment lifecycle
	 * order guarantees this.
	 */
	private BroadcastReceiver receiver;
	public static final String WORK_LIST_FULL = "workListFull";
	/**
	 * Tabs 4 and 5 hide every control. Only tabs below 4 may show the continue button.
	 */
	private int mTabPosition;
	public static final String WORK_DONE = "workdone";
	private static final String TAG = "WorkingListFragmentV2";

	public WorkingListFragmentV2() {
	}

	public WorkingListFragmentV2(Context context) {
		this.mContext = context;
	}

	/**
	 * onCreate reads malFunctionId and tabPosition from this bundle, so fragments need to be built
	 * here for getArguments to be non-null.
	 */
	public static Fragment newInstance(Context context, String malFunctionId, String workingList, int tabPosition) {
		Fragment fragment = new WorkingListFragmentV2(context);
		Bundle args = new Bundle();
		args.putString("malFunctionId", malFunctionId);
		args.putString("workList", workingList);
		args.putInt("tabPosition", tabPosition);
		fragment.setArguments(args);
		return fragment;
	}
	/**
	 * Sends TYPE, user id, malfunction id and token in that order, using the module's current
	 * user.
	 */
	private void getMalFuncDetailData() {
		UserInterface user = MalfunctionModule.getInstance().getUser();
		String userId = user.getUserId();
		String token = user.getUserToken();
		new GetMalfunctionDetail(getActivity(), mIsNewRequestMethod).execute(TYPE, userId, malFunctionId, token);
	}

	/**
	 * Rebuilds mRecords, numbering each row with the count of finished records so far. For isOver
	 * values true, false, true, the nums are 1, 1, 2, and mIsAllOver ends false.
	 */
	private void setWorkRecordData() {
		mRecords.clear();
		mIsAllOver = true;
		int num = 0;
		if (mWorkRecordDataList != null) {
			for (WorkRecordData item : mWorkRecordDataList) {
				String startTime = item.getWorkStartTime();
				String endTime = item.getWorkEndTime();
				String remark = item.getWorkRemark();
				boolean isOver = item.isOver();
				Log.d(TAG, "startTime: " + startTime + " endTime: " + endTime + " remark: " + remark + " isOver: "+isOver);
				if (isOver) {
					num += 1;
				}
				Record record = new Record(startTime, endTime, remark, isOver, num);
				mRecords.add(record);
				// A single unfinished record clears the flag. With no records it stays true.
				if (!isOver) {
					mIsAllOver = false;
				}
			}
		}
	}

	/**
	 * Merges the working lists of every detail item into one record list, and appends each item's
	 * type and labor cost to the matching lists.
	 */
	private void setWorkListData() {
		mWorkRecordDataList.clear();
		if (mMalFunctionDetailDataList != null) {
			for (MalFunctionDetailData item : mMalFunctionDetailDataList) {
				mWorkRecordDataList.addAll(item.getWorkingList());
				mType.add((int)item.getType());
				mLaborCost.add(item.getLaborCost());
			}
		}
	}

	public void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WORK_LIST_FULL);
		intentFilter.addAction("malFunctionDetailData");
		intentFilter.addAction(WORK_DONE);
		// Each registration here is paired with the unregister in onPause.
		getActivity().registerReceiver(receiver, intentFilter);
	}

	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(receiver);
	}

	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setHasOptionsMenu(true);
		// The lists are created before onCreateView builds the receiver that fills them.
		mWorkRecordDataList = new ArrayList<>();
		mRecords = new ArrayList<>();
		mType = new ArrayList<>();
		mLaborCost = new ArrayList<>();
		Bundle args = this.getArguments();
		this.malFunctionId = args.getString("malFunctionId");
		this.mTabPosition = args.getInt("tabPosition");

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView()");
		View rootView = inflater.inflate(R.layout.malfunction_fragment_post_content_working_logv2, container, false);
		TextView noteTextView = (TextView) rootView.findViewById(R.id.note_tv);
		ListView workingLogList = (ListView) rootView.findViewById(R.id.working_list);
		final Button addFeedBack = (Button) rootView.findViewById(R.id.add_feedback);
		addFeedBack.setOnClickListener(this);
		final Button endWorking = (Button) rootView.findViewById(R.id.end_working);
		endWorking.setOnClickListener(this);
		final Button continueWork = (Button) rootView.findViewById(R.id.working_log_continue);
		continueWork.setOnClickListener(this);
		// The adapter starts empty and is filled only by the detail broadcast.
		final WorkerConditionListItemAdapterV2 adapter = new WorkerConditionListItemAdapterV2(getActivity(), new ArrayList<Record>());
		workingLogList.setAdapter(adapter);
		// Position type 3 shows feedback, and 1 or 2 hides every clerk control. Other values keep
		// the layout's defaults.
		int lPositionType = MalfunctionModule.getInstance().getUser().getPositionType();
		if (lPositionType == 3) {
			addFeedBack.setVisibility(View.VISIBLE);
		} else if (lPositionType == 1 || lPositionType == 2) {
			addFeedBack.setVisibility(View.GONE);
			noteTextView.setVisibility(View.GONE);
			endWorking.setVisibility(View.GONE);
			continueWork.setVisibility(View.GONE);
		}
		// Runs after the position check, so these tabs hide the controls whatever the user's
		// position.
		if (this.mTabPosition == 4 || this.mTabPosition == 5) {
			addFeedBack.setVisibility(View.GONE);
			endWorking.setVisibility(View.GONE);
			noteTextView.setVisibility(View.GONE);
			continueWork.setVisibility(View.GONE);
		}
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// A true extra hides feedback and centers the end button. A false or missing extra
				// changes nothing.
				if (action.equals(WORK_LIST_FULL)) {
					boolean isRecordFull = intent.getBooleanExtra(WORK_LIST_FULL, false);
					Log.d(TAG, "isRecordFull: " + isRecordFull);
					if (isRecordFull) {
						addFeedBack.setVisibility(View.GONE);
						endWorking.setGravity(Gravity.CENTER_HORIZONTAL);
						endWorking.setCompoundDrawablePadding(10);
					}
				} else if (action.equals(WORK_DONE)) {
                    boolean isWorkDone = intent.getBooleanExtra(WORK_DONE, false);
                    if (isWorkDone) {
                        endWorking.setVisibility(View.GONE);
                        addFeedBack.setVisibility(View.GONE);
                    }
                } else if (action.equals("malFunctionDetailData")) {
					// Unchecked cast, so the extra must hold a List of MalFunctionDetailData.
					mMalFunctionDetailDataList = (List<MalFunctionDetailData>) intent.getSerializableExtra("malFunctionDetailDataList");
					// Must run before setWorkRecordData, which reads the merged list built here.
					setWorkListData();
					setWorkRecordData();
					adapter.setIsAllover(mIsAllOver);
					adapter.add(mRecords);
					adapter.setType(mType);
					adapter.notifyDataSetChanged();
					// With no records at all, mIsAllOver is still true, so end and feedback are
					// hidden here too.
					if (mIsAllOver) {
						if (MalfunctionModule.getInstance().getUser().getPositionType() == 3 && mTabPosition < 4) {
							continueWork.setVisibility(View.VISIBLE);
						}
						endWorking.setVisibility(View.GONE);
						addFeedBack.setVisibility(View.GONE);
					}
					// mType 为 8， 则隐藏所有按钮
					if (mType != null && mType.size() != 0 && mType.get(0) == 8) {
						endWorking.setVisibility(View.GONE);
						addFeedBack.setVisibility(View.GONE);
						continueWork.setVisibility(View.GONE);
					}
					// Five or more rows hide feedback and continue, leaving the centered end
					// button.
					if(mRecords.size() > 4) {
						addFeedBack.setVisibility(View.GONE);
						continueWork.setVisibility(View.GONE);
						endWorking.setGravity(Gravity.CENTER_HORIZONTAL);
						endWorking.setCompoundDrawablePadding(10);
					}
				}
			}
		};
		getMalFuncDetailData();
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id among the three buttons wired in onCreateView.
		int i = v.getId();
		if (i == R.id.add_feedback) {
			Bundle lastArgs = getArguments();
			// Forwards this fragment's own arguments, so the new page gets the same malfunction id
			// and tab.
			Fragment f = AddInterruptFragmentV2.newInstance(mContext, lastArgs);
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.container, f);
			// Adding to the back stack lets back navigation return to this list.
			transaction.addToBackStack(null);
			transaction.commit();
		} else if (i == R.id.end_working) {
			float laborCost = 0f;
			if (mLaborCost != null && mLaborCost.size() != 0) {
				laborCost = mLaborCost.get(0);
			}
			// The returned stream delivers the done screen's result. RESULT_OK shows a "completed
			// successfully" toast and closes the hosting activity.
			MalfunctionActivity.startMalClerkDoneFragment(getActivity(),
					this,
					malFunctionId)
					.subscribe(new Action1<Result<WorkingListFragmentV2>>() {
						@Override
						public void call(Result<WorkingListFragmentV2> result) {
							if (result.resultCode() == Activity.RESULT_OK) {
								Toast.Short(getActivity(), "完工成功");
								getActivity().finish();
							}
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {

						}
					});
		} else if (i == R.id.working_log_continue) {
			// Set before the dialog appears, so it stays true even if the user cancels.
			mIsContinueWork = true;
			new AlertDialog.Builder(getActivity()).setTitle(R.string.malfunction_worker_continue)
					.setMessage(R.string.malfunction_working_log_continue)
					.setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							UserInterface lUser = MalfunctionModule.getInstance().getUser();
							String lUserId = lUser.getUserId();
							String lUserToken = lUser.getUserToken();
							// Sends user id, malfunction id and token, together with the continue
							// flag passed to the constructor.
							new ClerkUserDo(getActivity(), mIsContinueWork).execute(lUserId, malFunctionId, lUserToken);
						}
					}).setNegativeButton(R.string.util_text_cancel, null).show();
		}
	}

	/**
	 * Row model for the adapter. num is the count of finished records up to and including this
	 * one.
	 */
	public static class Record {
		private String startTime = "";
		private String endTime = "";
		private String remark;
		private boolean isOver = false;
		private int num = 0;

		public Record(String startTime, String endTime, String remark, boolean isOver, int num) {
			this.startTime = startTime;
			this.endTime = endTime;
			this.remark = remark;
			this.isOver = isOver;
			this.num = num;
		}

		public String getStartTime() {
			return startTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public String getRemark() {
			return remark;
		}

		public boolean isOver() {
			return isOver;
		}

		public int num() {
			return num;
		}

	}
}
