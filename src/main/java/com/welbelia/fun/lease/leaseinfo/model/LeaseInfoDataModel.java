/*
 * Plugs lease info into BaseBuzObjDataManager by supplying request factories for list, detail,
 * upload, delete and edit, plus Gson parsers for bean lists, single beans and ResultBean. Context,
 * server option and language all come from the LeaseInfoModule singleton, so its init must have
 * run first. Multi-page listing goes through one inner cache, whose first-page requester uses
 * whatever arg was last handed to getBuzObjMultiPageCache. Two extra methods build ModelSource
 * observables directly.
 */
package com.welbelia.fun.lease.leaseinfo.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.lease.leaseinfo.LeaseInfoModule;
import com.welbelia.fun.lease.leaseinfo.model.bean.LeaseInfoBean;
import com.welbelia.fun.lease.leaseinfo.model.bean.ResultBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class LeaseInfoDataModel extends BaseBuzObjDataManager<LeaseInfoBean, ResultBean,
		LeaseInfoServerInterface.UploadLeaseInfoArg, LeaseInfoServerInterface.DeleteLeaseInfoArg,
		LeaseInfoServerInterface.GetLeaseInfoDetailArg, LeaseInfoServerInterface.GetLeaseInfoDetail4EditingArg,
		LeaseInfoServerInterface.GetLeaseInfoListArg, LeaseInfoServerInterface.GetLeaseInfoMultiListArg,
		LeaseInfoServerInterface.EditLeaseInfoArg> {
	private static final String TAG = LeaseInfoDataModel.class.getSimpleName();

	@Override
	public void destroyAllCache() {
		// After the base caches are cleared, the multi-page cache is replaced with a fresh one
		// using page size 10, which drops any pages already loaded.
		super.destroyAllCache();
		mLeaseInfoMultiPageCache = new LeaseInfoMultiPageBuzObjCache(10);
	}

	@NonNull
	@Override
	protected Context getContext() {
		// Returns the context stored by LeaseInfoModule.init.
		return LeaseInfoModule.getInstance().getContext();
	}

	@NonNull
	@Override
	protected ServerOption getServerOption() {
		return LeaseInfoModule.getInstance().getBgServerOption();
	}

	@NonNull
	@Override
	protected Locale getLanguageMode() {
		return LeaseInfoModule.getInstance().getLanguageMode();
	}


	/**
	 * Performs the same multi-page reset as destroyAllCache but leaves the base class caches
	 * alone.
	 */
	public void destroyBuzObjMultiCache() {
		mLeaseInfoMultiPageCache = new LeaseInfoMultiPageBuzObjCache(10);
	}

	/**
	 * Code that kept a reference from getLeaseInfoMultiPageCache still holds the old object after
	 * either reset.
	 */
	public LeaseInfoMultiPageBuzObjCache mLeaseInfoMultiPageCache = new LeaseInfoMultiPageBuzObjCache(10);

	public LeaseInfoMultiPageBuzObjCache getLeaseInfoMultiPageCache(){
		return mLeaseInfoMultiPageCache;
	}



	/**
	 * This is an inner class so that it can call the outer model's getLanguageMode and
	 * createGetBuzObjMultiListRequestable.
	 */
	public class LeaseInfoMultiPageBuzObjCache extends MultiPageBuzObjDataSet<LeaseInfoBean>  {
		private LeaseInfoServerInterface.GetLeaseInfoMultiListArg mGetBuzObjMultiListArg;

		public LeaseInfoMultiPageBuzObjCache(int pageSize) {
			super(pageSize);
		}

		/**
		 * The arg is only stored here; it is read later, when the first-page requester gets built.
		 */
		public void setGetBuzObjMultiListArg(LeaseInfoServerInterface.GetLeaseInfoMultiListArg getBuzObjMultiListArg) {
			mGetBuzObjMultiListArg = getBuzObjMultiListArg;
		}

		@Override
		protected MutiPageRequester createFirstPageRequester() {
			// The language is read when the request is built, not when the cache was created, and
			// the page number is always 1.
			Locale lLanguageMode = LeaseInfoDataModel.this.getLanguageMode();
			return LeaseInfoDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
		}

	}


	@Override
	protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, LeaseInfoServerInterface.GetLeaseInfoMultiListArg getLeaseInfoMultiListArg) {
		// The page number is not passed on; only the arg and the language reach
		// GetMultiLeaseInfoList.getInstance.
		return LeaseInfoServerInterface.GetMultiLeaseInfoList.getInstance(getLeaseInfoMultiListArg, languageMode);
	}

	@Override
	protected MultiPageBuzObjDataSet<LeaseInfoBean> getBuzObjMultiPageCache(LeaseInfoServerInterface.GetLeaseInfoMultiListArg getBuzObjMultiListArg) {
		// There is one shared cache, and each call replaces its arg, so queries with different
		// args share the same cache object.
		mLeaseInfoMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
		return mLeaseInfoMultiPageCache;
	}



	@Override
	protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, LeaseInfoServerInterface.GetLeaseInfoListArg getLeaseInfoListArg) {
		return LeaseInfoServerInterface.GetLeaseInfoList.newInstance(languageMode, getLeaseInfoListArg);
	}

	@NonNull
	@Override
	protected List<LeaseInfoBean> parseBuzObjListFromResult(String result) {
		// The anonymous TypeToken subclass captures the generic type ArrayList<LeaseInfoBean> so
		// that Gson can build the list.
		return new Gson().fromJson(result, new TypeToken<ArrayList<LeaseInfoBean>>() {
		}.getType());
	}

	@Override
	protected LeaseInfoBean createDefaultBuzObjObservable(LeaseInfoServerInterface.GetLeaseInfoDetail4EditingArg getBuzObjDetail4EditingArg) {
		// Ignores the argument and returns an empty LeaseInfoBean.
		return new LeaseInfoBean();
	}

	@Override
	protected String serializationBuzObj(LeaseInfoBean buzObj) {
		return new Gson().toJson(buzObj);
	}

	@Override
	protected LeaseInfoBean parseSingleBuzObjFromResult(String result) {
		return new Gson().fromJson(result, LeaseInfoBean.class);
	}

	@Override
	protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, LeaseInfoServerInterface.GetLeaseInfoDetailArg getBuzObjDetailArg) {
		return LeaseInfoServerInterface.GetLeaseInfoDetail.newInstance(languageMode, getBuzObjDetailArg);
	}


	@NonNull
	@Override
	protected ResultBean parseResultTypeFromResult(String result) {
		return new Gson().fromJson(result, ResultBean.class);
	}


	@Override
	protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, LeaseInfoServerInterface.UploadLeaseInfoArg arg) {
		// Uses the addition variant of UploadLeaseInfo.
		return LeaseInfoServerInterface.UploadLeaseInfo.newAdditionInstance(languageMode, arg);
	}

	@Override
	protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, LeaseInfoServerInterface.DeleteLeaseInfoArg deleteLeaseInfoArg) {
		return LeaseInfoServerInterface.DeleteLeaseInfo.newInstance(languageMode, deleteLeaseInfoArg);
	}

	@Override
	protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, LeaseInfoServerInterface.EditLeaseInfoArg modifyLeaseInfoArg) {
		// Unlike the other factories, the language is not passed to this request.
		return new LeaseInfoServerInterface.EditLeaseInfo(modifyLeaseInfoArg);
	}



	@NonNull
	public Observable<LeaseInfoBean> getOtherLeaseInfoObservable(String lLeaseInfoId){

		Context context =  getContext();
		ServerOption lServerOption =  getServerOption();
		HttpRequestable lRequestable = null;
		Func1<String, LeaseInfoBean> lStrResultParseFunc = new Func1<String, LeaseInfoBean>() {
			@Override
			public LeaseInfoBean call(String s) {
				// Takes the first element of a JSON array, so an empty array makes get(0) throw
				// IndexOutOfBoundsException.
				return new Gson().<ArrayList<LeaseInfoBean>>fromJson(s, new TypeToken<ArrayList<LeaseInfoBean>>() {
				}.getType()).get(0);
			}
		};

		//TODO : 確認叫後台哪一隻API


		ModelSource<LeaseInfoBean, HttpRequestable> lModelSource = new ModelSource<LeaseInfoBean, HttpRequestable>(context, lServerOption, lRequestable, lStrResultParseFunc);
		return lModelSource
				.setIsDataValidFun(new Func1<LeaseInfoBean, Boolean>(){
					@Override
					public Boolean call(LeaseInfoBean leaseinfoBean) {
						// Only a null bean counts as invalid; a bean with empty fields still
						// passes.
						return leaseinfoBean != null;
					}
				})
				.setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<LeaseInfoBean>createPreHandleErrorcodeFunc())
				.setLogMode(true,true)
				.setMode(ModelSource.MODE_MND)
				.<LeaseInfoBean>Observable();
	}

	@NonNull
	public Observable<ResultBean> EditLeaseInfoObservable(LeaseInfoServerInterface.EditLeaseInfoArg arg){

		Context context =  getContext();
		ServerOption lServerOption =  getServerOption();
		// Builds the same request type as createModifyBuzObjRequestable, but it runs through a
		// ModelSource built here rather than through the base class.
		HttpRequestable lRequestable = new LeaseInfoServerInterface.EditLeaseInfo(arg);
		Func1<String, ResultBean> lStrResultParseFunc = new Func1<String, ResultBean>() {
			@Override
			public ResultBean call(String s) {
				return new Gson().fromJson(s, ResultBean.class);
			}
		};


		ModelSource<ResultBean, HttpRequestable> lModelSource = new ModelSource<ResultBean, HttpRequestable>(context, lServerOption, lRequestable, lStrResultParseFunc);
		return lModelSource
				.setIsDataValidFun(new Func1<ResultBean, Boolean>(){
					@Override
					public Boolean call(ResultBean leaseinfoBean) {
						// As in getOtherLeaseInfoObservable, only a null parse result is rejected.
						return leaseinfoBean != null;
					}
				})
				.setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ResultBean>createPreHandleErrorcodeFunc())
				.setLogMode(true,true)
				.setMode(ModelSource.MODE_N)
				.<ResultBean>Observable();
	}

}
