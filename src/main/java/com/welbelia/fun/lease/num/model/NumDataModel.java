/*
 * Supplies the num-specific pieces that BaseBuzObjDataManager's generic flow needs for lists,
 * detail, upload, delete and edit. These pieces are request objects from NumServerInterface, Gson
 * parsing of JSON replies, and the context, server option and language taken from NumModule, so
 * NumModule.init must run first. One paged list cache, 10 items per page, keeps the latest
 * multi-list argument and builds its first-page request through this model. Clearing the caches
 * swaps in a fresh, empty one. Two public methods build standalone ModelSource observables, one to
 * fetch a single num and one to edit it.
 */
package com.welbelia.fun.lease.num.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.lease.num.NumModule;
import com.welbelia.fun.lease.num.model.bean.NumBean;
import com.welbelia.fun.lease.num.model.bean.ResultBean;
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

public class NumDataModel extends BaseBuzObjDataManager<NumBean,
		ResultBean,
		NumServerInterface.UploadNumArg,
		NumServerInterface.DeleteNumArg,
		NumServerInterface.GetNumDetailArg,
		NumServerInterface.GetNumDetail4EditingArg,
		NumServerInterface.GetNumListArg,
		NumServerInterface.GetNumMultiListArg,
		NumServerInterface.EditNumArg>
{
	private static final String TAG = NumDataModel.class.getSimpleName();

	/**
	 * Page size 10. Resets replace this object rather than empty it, so a reference taken earlier
	 * from getNumMultiPageCache keeps the old data.
	 */
	public NumMultiPageBuzObjCache mNumMultiPageCache = new NumMultiPageBuzObjCache(10);

	/**
	 * Non-static so that it can reach the enclosing model's language and request factory.
	 */
	public class NumMultiPageBuzObjCache extends MultiPageBuzObjDataSet<NumBean>
	{
		/**
		 * Filled by getBuzObjMultiPageCache. Until then the first-page request is built with a
		 * null argument.
		 */
		private NumServerInterface.GetNumMultiListArg mGetBuzObjMultiListArg;

		public NumMultiPageBuzObjCache(int pageSize)
		{
			super(pageSize);
		}

		public void setGetBuzObjMultiListArg(NumServerInterface.GetNumMultiListArg getBuzObjMultiListArg)
		{
			mGetBuzObjMultiListArg = getBuzObjMultiListArg;
		}

		/**
		 * Asks for page 1 with whatever argument was stored last.
		 */
		@Override
		protected MutiPageRequester createFirstPageRequester()
		{
			Locale lLanguageMode = NumDataModel.this.getLanguageMode();
			return NumDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
		}
	}

	@Override
	public void destroyAllCache()
	{
		// Clears the base caches, then replaces the paged cache, which also drops its stored
		// argument.
		super.destroyAllCache();
		mNumMultiPageCache = new NumMultiPageBuzObjCache(10);
	}

	@Override
	@NonNull
	protected Context getContext()
	{
		return NumModule.getInstance().getContext();
	}

	@Override
	@NonNull
	protected ServerOption getServerOption()
	{
		return NumModule.getInstance().getBgServerOption();
	}

	@Override
	@NonNull
	protected Locale getLanguageMode()
	{
		return NumModule.getInstance().getLanguageMode();
	}

	public void destroyBuzObjMultiCache()
	{
		mNumMultiPageCache = new NumMultiPageBuzObjCache(10);
	}

	public NumMultiPageBuzObjCache getNumMultiPageCache()
	{
		return mNumMultiPageCache;
	}

	@Override
	protected MultiPageBuzObjDataSet<NumBean> getBuzObjMultiPageCache(NumServerInterface.GetNumMultiListArg getBuzObjMultiListArg)
	{
		// The cache is shared, so each call overwrites the argument and the latest caller's filter
		// drives the next first-page request.
		mNumMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
		return mNumMultiPageCache;
	}

	@Override
	protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, NumServerInterface.GetNumMultiListArg getNumMultiListArg)
	{
		// The page number is not forwarded; GetMultiNumList receives only the argument and the
		// language.
		return NumServerInterface.GetMultiNumList.getInstance(getNumMultiListArg, languageMode);
	}

	@Override
	protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, NumServerInterface.GetNumListArg getNumListArg)
	{
		return NumServerInterface.GetNumList.newInstance(languageMode, getNumListArg);
	}

	@Override
	@NonNull
	protected List<NumBean> parseBuzObjListFromResult(String result)
	{
		// The TypeToken keeps the element type, so Gson builds NumBean items instead of maps. A
		// JSON array of two objects becomes a two-element list.
		return new Gson().fromJson(result, new TypeToken<ArrayList<NumBean>>() {}.getType());
	}

	@Override
	protected NumBean createDefaultBuzObjObservable(NumServerInterface.GetNumDetail4EditingArg getBuzObjDetail4EditingArg)
	{
		// Editing a new num starts from an empty bean, and the argument is not read.
		return new NumBean();
	}

	@Override
	protected String serializationBuzObj(NumBean buzObj)
	{
		return new Gson().toJson(buzObj);
	}

	@Override
	protected NumBean parseSingleBuzObjFromResult(String result)
	{
		return new Gson().fromJson(result, NumBean.class);
	}

	@Override
	protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, NumServerInterface.GetNumDetailArg getBuzObjDetailArg)
	{
		return NumServerInterface.GetNumDetail.newInstance(languageMode, getBuzObjDetailArg);
	}

	@NonNull
	@Override
	protected ResultBean parseResultTypeFromResult(String result)
	{
		return new Gson().fromJson(result, ResultBean.class);
	}

	@Override
	protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, NumServerInterface.UploadNumArg arg)
	{
		// Uploads always build an addition request.
		return NumServerInterface.UploadNum.newAdditionInstance(languageMode, arg);
	}

	@Override
	protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, NumServerInterface.DeleteNumArg deleteNumArg)
	{
		return NumServerInterface.DeleteNum.newInstance(languageMode, deleteNumArg);
	}

	@Override
	protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, NumServerInterface.EditNumArg modifyNumArg)
	{
		// Unlike the other requests, the edit request is built without the language.
		return new NumServerInterface.EditNum(modifyNumArg);
	}

	@NonNull
	public Observable<NumBean> getOtherNumObservable(String lNumId)
	{
		Context context = getContext();
		ServerOption lServerOption = getServerOption();
		HttpRequestable lRequestable = null;
		Func1<String, NumBean> lStrResultParseFunc = new Func1<String, NumBean>()
		{
			@Override
			public NumBean call(String s)
			{
				ArrayList<NumBean> lArrayList = new Gson().fromJson(s, new TypeToken<ArrayList<NumBean>>() {}.getType());
				return lArrayList.get(0);
			}
		};
		ModelSource<NumBean, HttpRequestable> lModelSource = new ModelSource<>(context,
				lServerOption,
				lRequestable,
				lStrResultParseFunc);

		// A null parse result counts as invalid data. Server error codes pass through the shared
		// pre-handler, and both log flags are on. The mode is MODE_MND, while EditNumObservable
		// uses MODE_N.
		return lModelSource.setIsDataValidFun(new Func1<NumBean, Boolean>()
		{
			@Override
			public Boolean call(NumBean numBean)
			{
				return numBean != null;
			}
		})
		                               .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<NumBean>createPreHandleErrorcodeFunc())
		                               .setLogMode(true, true)
		                               .setMode(ModelSource.MODE_MND)
		                               .<NumBean>Observable();
	}

	@NonNull
	public Observable<ResultBean> EditNumObservable(NumServerInterface.EditNumArg arg)
	{
		Context context = getContext();
		ServerOption lServerOption = getServerOption();
		HttpRequestable lRequestable = new NumServerInterface.EditNum(arg);
		Func1<String, ResultBean> lStrResultParseFunc = new Func1<String, ResultBean>()
		{
			@Override
			public ResultBean call(String s)
			{
				return new Gson().fromJson(s, ResultBean.class);
			}
		};
		ModelSource<ResultBean, HttpRequestable> lModelSource = new ModelSource<>(context,
				lServerOption,
				lRequestable,
				lStrResultParseFunc);

		// A null ResultBean is rejected as invalid; otherwise this chain matches
		// getOtherNumObservable apart from its mode.
		return lModelSource.setIsDataValidFun(new Func1<ResultBean, Boolean>()
		{
			@Override
			public Boolean call(ResultBean numBean)
			{
				return numBean != null;
			}
		})
		                               .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ResultBean>createPreHandleErrorcodeFunc())
		                               .setLogMode(true, true)
		                               .setMode(ModelSource.MODE_N)
		                               .<ResultBean>Observable();
	}
}
