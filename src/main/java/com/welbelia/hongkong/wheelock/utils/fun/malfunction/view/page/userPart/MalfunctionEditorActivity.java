/*
 * Hosts the two-step fault report form as fragments inside one container. The static starters
 * build an intent that carries the post type and a patrol point id, and startMalfunctionSubmit
 * returns the activity's result as an Rx Observable. onCreate places the first form fragment. The
 * static switchFragment hides the current fragment and adds or shows the next, tracking the
 * current one in the static sFragment. When the first step's next button is pressed, its data is
 * passed to PostForm2Fragment through static setters.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.userPart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;

import java.util.ArrayList;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class MalfunctionEditorActivity extends MalfunctionBaseActivity
	implements  PostForm1Fragment.OnNextBtClickListener{
	private static final String TAG = "PostActivity";
	public static  final String  POST_OR_COMPLAINT="post_complaint";
	public static final String EXTRA_patrolPointId = "EXTRA_patrolPointId";

	/**
	 * Static and overwritten by each onCreate, so it always holds the manager of the most recently
	 * created instance.
	 */
	public static FragmentManager sFragmentManager;

	public static Fragment sFragment;
    public static int POST_TYPE_0_REPORT_REPAIR=0;
	public static final String POST_FORM_ONE_FRAGMENT="postFormOneFragment";
	public static final String POST_FORM_TWO_FRAGMENT="postFormTwoFragment";

	public static void startReportRepair(Context context) {
		start(context,POST_TYPE_0_REPORT_REPAIR);
	}


	/**
	 * Starts the editor from a fragment through RxActivityResult, which emits the launched
	 * activity's result, with the given patrol point id.
	 */
	public static <T extends Fragment> Observable<Result<T> > startMalfunctionSubmit(Context context, T from, String patrolPointId) {
		Intent lIntent = getIntent(context,POST_TYPE_0_REPORT_REPAIR,patrolPointId);

		return RxActivityResult.on(from)
				.startIntent(lIntent);
	}

	public static void start(Context context, int postType){
		// Plain starts send "0" as the patrol point id.
		Intent lIntent = getIntent(context,postType,"0");

		context.startActivity(lIntent);

	}

	@NonNull
	private static Intent getIntent(Context context, int postType,String patrolPointId) {
		Intent lIntent = new Intent(context, MalfunctionEditorActivity.class);

		if (!(context instanceof  Activity)) {
			lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		lIntent.putExtra(POST_OR_COMPLAINT,postType);
		lIntent.putExtra(EXTRA_patrolPointId,patrolPointId);
		return lIntent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_container);

		sFragmentManager = getSupportFragmentManager();

			// sFragment is set to the first fragment so that switchFragment treats it as the one
			// currently shown.
			Fragment lPostForm1Fragment = PostForm1Fragment.newInstance();
			sFragment= lPostForm1Fragment;

			switchToFragment(savedInstanceState,lPostForm1Fragment,POST_FORM_ONE_FRAGMENT);

	}

	private void switchToFragment(Bundle savedInstanceState, Fragment f,String fragmentName) {
		// When recreated from saved state, the fragment manager restores its own fragments, so
		// replacing again would put a second copy in the container.
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = sFragmentManager.beginTransaction();

			fragmentTransaction.replace(R.id.container, f,fragmentName);

			fragmentTransaction.commit();
		}
	}


		public static void switchFragment(FragmentManager supportFragmentManager, Fragment from, Fragment to,String tag) {
		// Nothing happens when the target is already current. Fragments are hidden rather than
		// replaced, so each one keeps its view and state, and add is used only the first time a
		// fragment is shown.
		if (sFragment != to) {
			sFragment=to;
			FragmentTransaction transaction = supportFragmentManager.beginTransaction();
			if (from == null || to == null) {
				return;
			}
			if (!to.isAdded()) {    // 先判断是否被add过
				transaction.hide(from).add(R.id.container, to,tag).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
		}
	}

	@Override
	public void onBackPressed(){
		finish();
	}

	@Override
	public void onNextBtClick(String typeId,String classesId,String comment,ArrayList<String> picFileNames,String voiceFileName) {
		//设置fragment2 的数据
		PostForm2Fragment.setDataFromPostForm1(typeId,classesId,comment,picFileNames,voiceFileName);
		//如果onNextBtClick方法被回调，标志位改成false
		PostForm2Fragment.sIsNewCreated=false;
	}

}
