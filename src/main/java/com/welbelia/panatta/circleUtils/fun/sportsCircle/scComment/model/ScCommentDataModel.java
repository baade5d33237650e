/*
 * Adapts the generic business-object data manager to sports circle comments. It supplies the
 * server requests for list, multi-page list, detail, upload, modify and delete, and uses Gson to
 * turn beans into JSON and server results back into beans. Context, server option and language are
 * fetched from the CircleUtilsModule singleton on every call, so that module must be initialised
 * first. Multi-page listing goes through one inner cache with a page size of 10. The base class
 * asks for the cache with an argument and the cache stores it; when the cache needs its first
 * page, it calls back into the outer model for a page-1 requester built from that argument.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.panatta.circleUtils.fun.CircleUtilsModule;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model.bean.ResultTypeBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model.bean.ScCommentBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScCommentDataModel extends BaseBuzObjDataManager<ScCommentBean, ResultTypeBean, ScCommentServerInterface.UploadScCommentArg, ScCommentServerInterface.DeleteScCommentArg, ScCommentServerInterface.GetScCommentDetailArg, ScCommentServerInterface.GetScCommentDetail4EditingArg, ScCommentServerInterface.GetScCommentListArg, ScCommentServerInterface.GetScCommentMultiListArg, ScCommentServerInterface.ModifyScCommentArg> {
	private static final String TAG = ScCommentDataModel.class.getSimpleName();
	/**
	 * This cache is replaced with a new instance rather than cleared, so code holding the old
	 * reference keeps the old pages.
	 */
	public ScCommentMultiPageBuzObjCache mScCommentMultiPageCache;
	
	public ScCommentDataModel()
	{
		this.mScCommentMultiPageCache = new ScCommentMultiPageBuzObjCache(10);
	}

	@Override
	public void destroyAllCache()
	{
		super.destroyAllCache();
		// After the base caches are cleared, the multi-page cache is rebuilt as well, with the
		// same page size of 10.
		mScCommentMultiPageCache = new ScCommentMultiPageBuzObjCache(10);
	}

	@NonNull
	@Override
	protected Context getContext()
	{
		// Read on each call rather than stored, so a later init or setter call on the module
		// reaches the next request.
		return CircleUtilsModule.getInstance().getContext();
	}

	@NonNull
	@Override
	protected ServerOption getServerOption()
	{
		return CircleUtilsModule.getInstance().getBgServerOption();
	}

	@NonNull
	@Override
	protected Locale getLanguageMode()
	{
		return CircleUtilsModule.getInstance().getLanguageMode();
	}

	public void destroyBuzObjMultiCache()
	{
		mScCommentMultiPageCache = new ScCommentMultiPageBuzObjCache(10);
	}

	public ScCommentMultiPageBuzObjCache getScCommentMultiPageCache()
	{
		return mScCommentMultiPageCache;
	}

	@Override
	protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, ScCommentServerInterface.GetScCommentMultiListArg getScCommentMultiListArg)
	{
		return ScCommentServerInterface.GetMultiScCommentList.getInstance(getScCommentMultiListArg, languageMode);
	}

	@Override
	protected MultiPageBuzObjDataSet<ScCommentBean> getBuzObjMultiPageCache(ScCommentServerInterface.GetScCommentMultiListArg getBuzObjMultiListArg)
	{
		// Every argument shares this one cache, and only the most recent argument is kept; the
		// cache's first-page requester then uses it.
		mScCommentMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
		return mScCommentMultiPageCache;
	}

	public class ScCommentMultiPageBuzObjCache extends MultiPageBuzObjDataSet<ScCommentBean> {
		/**
		 * Null until setGetBuzObjMultiListArg runs, which the outer model does each time the base
		 * class fetches the cache.
		 */
		private ScCommentServerInterface.GetScCommentMultiListArg mGetBuzObjMultiListArg;
		
		public ScCommentMultiPageBuzObjCache(int pageSize)
		{
			super(pageSize);
		}

		public void setGetBuzObjMultiListArg(ScCommentServerInterface.GetScCommentMultiListArg getBuzObjMultiListArg)
		{
			this.mGetBuzObjMultiListArg = getBuzObjMultiListArg;
		}

		@Override
		protected MutiPageRequester createFirstPageRequester()
		{
			final Locale lLanguageMode = ScCommentDataModel.this.getLanguageMode();
			// Always asks for page 1, built by the outer model from the current language and the
			// stored argument.
			return ScCommentDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
		}
	}

	@Override
	protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, ScCommentServerInterface.GetScCommentListArg getScCommentListArg)
	{
		return ScCommentServerInterface.GetScCommentList.newInstance(languageMode, getScCommentListArg);
	}

	@NonNull
	@Override
	protected List<ScCommentBean> parseBuzObjListFromResult(String result)
	{
		// The anonymous TypeToken subclass keeps the element type, which a plain class literal
		// would lose to erasure, so Gson builds ScCommentBean elements.
		return new Gson().fromJson(result, new TypeToken<ArrayList<ScCommentBean>>() {}.getType());
	}

	@Override
	protected ScCommentBean createDefaultBuzObjObservable(ScCommentServerInterface.GetScCommentDetail4EditingArg getBuzObjDetail4EditingArg)
	{
		// Editing starts from an empty bean; the argument is not read.
		return new ScCommentBean();
	}

	@Override
	protected String serializationBuzObj(ScCommentBean scCommentBean)
	{
		return new Gson().toJson(scCommentBean);
	}

	@Override
	protected ScCommentBean parseSingleBuzObjFromResult(String result)
	{
		return new Gson().fromJson(result, ScCommentBean.class);
	}

	@Override
	protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, ScCommentServerInterface.GetScCommentDetailArg getBuzObjDetailArg)
	{
		return ScCommentServerInterface.GetScCommentDetail.newInstance(languageMode, getBuzObjDetailArg);
	}

	@NonNull
	@Override
	protected ResultTypeBean parseResultTypeFromResult(String result)
	{
		return new ResultTypeBean();
	}

	@Override
	protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, ScCommentServerInterface.UploadScCommentArg uploadScCommentArg)
	{
		// Uploads and modifications share the UploadScComment request and are told apart by
		// factory method; this one marks an addition.
		return ScCommentServerInterface.UploadScComment.newAdditionInstance(languageMode, uploadScCommentArg);
	}

	@Override
	protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, ScCommentServerInterface.DeleteScCommentArg getDeleteScCommentArg)
	{
		return ScCommentServerInterface.DeleteScComment.newInstance(languageMode, getDeleteScCommentArg);
	}

	@Override
	protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, ScCommentServerInterface.ModifyScCommentArg modifyScCommentArg)
	{
		// The modification variant of the same request, with null as its first argument.
		return ScCommentServerInterface.UploadScComment.newModificationInstance(null, languageMode, modifyScCommentArg);
	}
}
