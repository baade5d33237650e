/*
 * Shows a list of inbox classes and, on injection, asks the server which merchant classes changed.
 * AfterInject reads the locale, UI factory, list adapter, background and estate from the shared
 * InboxConfiguration, then sends the update check. CheckUpdateResult parses the comma-separated
 * boolean reply, and each true flag at index i sends a further update request for merchant class
 * i. AfterViews reruns the injection if the language changed, then binds the adapter to the list.
 * initAdapter replaces the list contents.
 */
package com.welbelia.InboxModule.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welbelia.InboxModule.OnLifeModuleShellListener;
import com.welbelia.InboxModule.Util.InboxRequesterList;
import com.welbelia.InboxModule.Util.NecessityFragmentBuilder;
import com.welbelia.InboxModule.bean.InboxClass;
import com.welbelia.InboxModule.bean.InboxItem;
import com.welbelia.InboxModule.gui.InboxClassListUiFactory;
import com.welbelia.InboxModule.gui.InboxConfiguration;
import com.welbelia.InboxModule.gui.InboxUiFactory;
import com.welbelia.Module.bean.Estate;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

@EFragment(resName="fragment_listview")
public class InboxClassListFragment extends Fragment implements OnLifeModuleShellListener{

	public static final String PAGE_TAG = InboxClassListFragment.class.getSimpleName();
	
	private InboxConfiguration mConfiguration;
	private InboxClassListUiFactory mUiFactory;
	private Locale mCurrentLanguageMode;
	private Estate mEstate;
	
	private ArrayList<InboxClass> mInboxClasses;
	private ArrayList<ArrayList<InboxItem>> mInboxItemsList;
	private ArrayAdapter<InboxClass> mAdapter;
	private int mBackroundResId;
	
	
	@ViewById(resName="contentLv")
	ListView mListView;
	
	/**
	 * Runs before views are bound, so mListView must not be used here. checkLanguageChange also
	 * reruns it to rebuild the locale-dependent factory and adapter.
	 */
	@AfterInject
	void AfterInject() {
		mConfiguration = InboxConfiguration.getInstance();
		InboxUiFactory lMainUIfactory = mConfiguration.getUiFactory();
		this.mCurrentLanguageMode = mConfiguration.getCurrentLanguageMode();
		mUiFactory = lMainUIfactory.CreateNecessityClassListUIfactory(mCurrentLanguageMode);
		mAdapter = mUiFactory.CreateListAdapter(getActivity());
		mBackroundResId = mUiFactory.CreateBackroundResId();
		mEstate = mConfiguration.getEstate();
		
		//請求每個分類是否有更新了
		String lLastUpdateTime = new DateTime().plusDays(-100).toString();
		HttpRequestable request = InboxRequesterList.CheckUpdateReturnBoolListForShop.newInstance(mEstate, lLastUpdateTime);
		ServerOption option = mConfiguration.getServerOption();
		ServerRequest.getInstance().createBuilder(getActivity(), request)
		.setServerOption(option)
		.setDebugMode()
		.setTranProgressDialogSerReqListener(null)
		.setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(getActivity()) {
			
			@Override
			public void OnReceiveSuccHttpResult(String receiveMethodName, String asyncResult) {
				afterCheckUpdateReturnBoolListForShop(asyncResult);
			}
		})
		.start();
	}

	private void afterCheckUpdateReturnBoolListForShop(String result) {
		// Gson fills the private fields of CheckUpdateResult by name, so the reply's keys must be
		// ResultOne and ResultList.
		CheckUpdateResult lCheckUpdateResult = new Gson().fromJson(result, CheckUpdateResult.class);
		boolean[] lResultList = lCheckUpdateResult.getResultList();
		
		// Multi-classify estates match flags to the classify list; other estates match them to the
		// class list.
		if(mEstate.isMultiClassifyType()){
			ArrayList<Estate.MerchantClassify> lMerchantClassifies = mEstate.getMerchantClassifies();
			for(int i = 0; i < lResultList.length ; i++){
				if(lResultList[i]){
					Estate.MerchantClassify lMerchantClassify = lMerchantClassifies.get(i);
				}
			}
		}else{
			ArrayList<Estate.MerchantClass> lMerchantClasses = mEstate.getMerchantClasses();
			// Flags match classes by index, so a flag list longer than the class list makes get(i)
			// throw IndexOutOfBoundsException. For example, "true,false,true" sends updates for
			// classes 0 and 2.
			for(int i = 0; i < lResultList.length ; i++){
				if(lResultList[i]){
					Estate.MerchantClass lMerchantClass = lMerchantClasses.get(i);
					InboxupdateForShop(lMerchantClass);
				}
			}
		}
		
	}

	private void InboxupdateForShop(Estate.MerchantClass merchantClass) {
		
		//更新item信息
		String lLastUpdateTime = new DateTime().plusDays(-100).toString();
		// Identifies the class by the estate's app code and the class's English name, with the
		// same 100-day window.
		HttpRequestable request = new InboxRequesterList.InboxupdateForShop(mEstate.getAppCode(),merchantClass.getClassEngName(), lLastUpdateTime);
		ServerOption option = mConfiguration.getServerOption();
		ServerRequest.getInstance().createBuilder(getActivity(), request)
		.setServerOption(option)
		.setDebugMode()
		.setTranProgressDialogSerReqListener(null)
		.setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(getActivity()) {
			
			@Override
			public void OnReceiveSuccHttpResult(String receiveMethodName, String asyncResult) {
			}
		})
		.start();		
	}

	/**
	 * checkLanguageChange may rerun AfterInject first, so mAdapter and mBackroundResId are read
	 * afterwards and match the current locale.
	 */
	@AfterViews
	void AfterViews() {
		
			checkLanguageChange();
			
			// Zero means the factory gave no background, so the list keeps its default.
			if(mBackroundResId != 0){
				mListView.setBackgroundResource(mBackroundResId);
			}
			
			mListView.setAdapter(mAdapter);
			
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				}
			});
			
			
		}
	
	
	//检查语言是否改变，若改变，重新初始化
		private boolean checkLanguageChange() {
			// Compares the locale captured at injection with the current one. On a mismatch it
			// reruns AfterInject, which also resends the update check, and returns false.
			if (!mCurrentLanguageMode.equals(InboxConfiguration
					.getInstance().getCurrentLanguageMode())) {
				AfterInject();
				return false;
			}
			return true;
		}
	
	/**
	 * Clears before adding, so the adapter shows exactly the given classes with no leftovers.
	 */
	public void initAdapter(ArrayList<InboxClass> inboxClasses){
		mAdapter.clear();
		mAdapter.addAll(inboxClasses);
		mAdapter.notifyDataSetChanged();
	}
	
	
	@Override
	public void popBack() {
		getActivity().getSupportFragmentManager().popBackStack();
	}

	@Override
	public void onShare() {
		
	}

	@Override
	public void reAttach() {
		// Detaching and reattaching in one transaction rebuilds the fragment's view, so the view
		// setup and language check run again.
		getActivity().getSupportFragmentManager().beginTransaction().detach(this)
				.attach(this).commit();
		
	}

	public static class Builder extends NecessityFragmentBuilder<InboxClassListFragment>{

		public Builder(Context context) {
			super(context);
		}

		@Override
		public InboxClassListFragment create() {
			// Builds the generated subclass InboxClassListFragment_, which carries out the
			// annotation-driven injection and view binding.
			return InboxClassListFragment_.builder().build();
		}

		@Override
		public String getPageTag() {
			return PAGE_TAG;
		}
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}
	
	/**
	 * Gson target for the update-check reply; both fields arrive as text.
	 */
	private class CheckUpdateResult{
		private String ResultOne;
		private String ResultList;

		public boolean isResultOne() {
			return Boolean.valueOf(ResultOne);
		}

		/**
		 * For example, "true,false" becomes {true, false}. Boolean.valueOf is true only for "true"
		 * in any case, so any other token, " true" with a leading space included, becomes false. A
		 * null ResultList throws.
		 */
		public boolean[] getResultList() {
			String[] lSplit = ResultList.split(",");
			boolean[] lResultList = new boolean[lSplit.length];
			for(int i = 0; i < lSplit.length ; i ++){
				lResultList[i] = Boolean.valueOf(lSplit[i]); 
			}
			
			return lResultList;
		}
		
	}
	
}
