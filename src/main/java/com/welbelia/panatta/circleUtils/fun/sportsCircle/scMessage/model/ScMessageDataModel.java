/*
 * Supplies sports-circle messages to BaseBuzObjDataManager by plugging in ScMessageServerInterface
 * request factories and Gson parsing for lists, details, uploads, edits and deletes. It holds a
 * multi-page message cache with a page size of 10. The like and comment methods update this cache
 * in place. Posting first uploads any local images, joins their returned URLs with "|" into the
 * upload arg, and then uploads the message. Further Rx observables fetch user info and a sample,
 * upload a background image and delete a message, each built through a ModelSource with the shared
 * error-code pre-handler.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.mainland.publibs.imagemodule.uploadImgs.UploadMultiImageCallback;
import com.welbelia.panatta.circleUtils.fun.CircleUtilsModule;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.ResultTypeBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.SampleBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.ScMessageBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.UserInfoBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class ScMessageDataModel extends BaseBuzObjDataManager<ScMessageBean, ResultTypeBean, ScMessageServerInterface.UploadScMessageArg, ScMessageServerInterface.DeleteScMessageArg
        , ScMessageServerInterface.GetScMessageDetailArg, ScMessageServerInterface.GetScMessageDetail4EditingArg
        , ScMessageServerInterface.GetScMessageListArg, ScMessageServerInterface.GetScMessageMultiListArg, ScMessageServerInterface.ModifyScMessageArg>
{
	private static final String TAG = ScMessageDataModel.class.getSimpleName();

	/**
	 * The cache is exposed both as this field and through getScMessageMultiPageCache. Reset
	 * methods replace the object instead of clearing it, so a reference taken earlier keeps
	 * pointing at the old cache.
	 */
	public ScMessageMultiPageBuzObjCache mScMessageMultiPageCache = new ScMessageMultiPageBuzObjCache(10);

	@Override
	public void destroyAllCache() {
		super.destroyAllCache();
		// The base caches are cleared first and then this cache is replaced. The new cache also
		// drops the list arg stored by getBuzObjMultiPageCache.
		mScMessageMultiPageCache = new ScMessageMultiPageBuzObjCache(10);
	}

	@NonNull
	@Override
	protected Context getContext() {
		return CircleUtilsModule.getInstance().getContext();
	}

	@NonNull
	@Override
	protected ServerOption getServerOption() {
		return CircleUtilsModule.getInstance().getBgServerOption();
	}

	@NonNull
	@Override
	protected Locale getLanguageMode() {
		return CircleUtilsModule.getInstance().getLanguageMode();
	}

	/**
	 * 重置mScMessageMultiPageCache
	 */
	public void destroyBuzObjMultiCache() {
		mScMessageMultiPageCache = new ScMessageMultiPageBuzObjCache(10);
	}

	/**
	 * 获取mScMessageMultiPageCache
	 */
	public ScMessageMultiPageBuzObjCache getScMessageMultiPageCache() {
		return mScMessageMultiPageCache;
	}

	/**
	 * The request is built from the list arg and the language only; the page argument is not used
	 * here.
	 */
	@Override	protected MutiPageRequester createGetBuzObjMultiListRequestable(final Locale languageMode, final int page, final ScMessageServerInterface.GetScMessageMultiListArg getScMessageMultiListArg) {
		return ScMessageServerInterface.GetMultiScMessageList.getInstance(getScMessageMultiListArg, languageMode);
	}

	@Override
	protected MultiPageBuzObjDataSet<ScMessageBean> getBuzObjMultiPageCache(ScMessageServerInterface.GetScMessageMultiListArg getBuzObjMultiListArg) {
		// The arg is stored so the cache's createFirstPageRequester can rebuild the first-page
		// request later. There is one shared cache, so each call overwrites the arg from the
		// previous call.
		mScMessageMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
		return mScMessageMultiPageCache;
	}

	@Override
	protected HttpRequestable createGetBuzObjListRequestable(final Locale languageMode, final ScMessageServerInterface.GetScMessageListArg getBuzObjListArg) {
		return ScMessageServerInterface.GetScMessageList.newInstance(languageMode, getBuzObjListArg);
	}

	@Override
	@NonNull
	protected List<ScMessageBean> parseBuzObjListFromResult(String result) {
		// An anonymous TypeToken subclass keeps the generic ArrayList<ScMessageBean> type, so Gson
		// builds beans instead of maps.
		return new Gson().fromJson(result, new TypeToken<ArrayList<ScMessageBean>>() {}.getType());
	}

	@Override
	protected ScMessageBean createDefaultBuzObjObservable(ScMessageServerInterface.GetScMessageDetail4EditingArg arg) {
		// The editing arg is ignored, and each call returns a fresh empty bean.
		return new ScMessageBean();
	}

	@Override
	protected String serializationBuzObj(ScMessageBean buzObj) {
		return new Gson().toJson(buzObj);
	}

	@Override	protected ScMessageBean parseSingleBuzObjFromResult(String result) {
		return new Gson().fromJson(result, ScMessageBean.class);
	}

	@Override	protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, ScMessageServerInterface.GetScMessageDetailArg getBuzObjDetailArg) {
		return ScMessageServerInterface.GetScMessageDetail.newInstance(languageMode, getBuzObjDetailArg);
	}

	@Override
	@NonNull
	protected ResultTypeBean parseResultTypeFromResult(String result) {
		// The result string is not parsed. Any server result becomes a new empty ResultTypeBean.
		return new ResultTypeBean();
	}

	@Override
	protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, ScMessageServerInterface.UploadScMessageArg arg) {
		// Additions carry the user taken from the arg, while modifications below pass a null user.
		return ScMessageServerInterface.UploadScMessage.newAdditionInstance(arg.getUser(),languageMode, arg);
	}

	@Override
	protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, ScMessageServerInterface.DeleteScMessageArg deleteScMessageArg) {
		return ScMessageServerInterface.DeleteScMessage.newInstance(languageMode, deleteScMessageArg);
	}

	@Override
	protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, ScMessageServerInterface.ModifyScMessageArg modifyScMessageArg) {
		return ScMessageServerInterface.UploadScMessage.newModificationInstance(null,languageMode, modifyScMessageArg);
	}

	/**
	 * ======================================================================================
	 * 处理"图片上传"
	 */
	public static Observable<ScMessageServerInterface.UploadScMessageArg> uploadImageObservable(final ScMessageServerInterface.UploadScMessageArg uploadBuzObjArg) {
		ArrayList<String> localFileImageStrList = uploadBuzObjArg.getLocalFileImageStrList();
		// With no local images the arg is emitted unchanged and no upload request is made. The
		// list itself must not be null.
		if (localFileImageStrList.size() == 0) {
			//没有需要上传的本地图片
			return Observable.just(uploadBuzObjArg);
		}
		return UploadImageRequestableObservable(uploadBuzObjArg.getUser(), localFileImageStrList)
				.map(new Func1<ArrayList<UploadImgResult>, ScMessageServerInterface.UploadScMessageArg>() {
					@Override
					public ScMessageServerInterface.UploadScMessageArg call(final ArrayList<UploadImgResult> uploadImgResults) {
						// URLs are joined in result order with "|" between them and none at the
						// end. For example, results a, b and c become "a|b|c", and a single result
						// a stays "a".
						StringBuilder lStringBuilder = new StringBuilder();
						for (int lI = 0; lI < uploadImgResults.size(); lI++) {
							lStringBuilder.append(uploadImgResults.get(lI).getImageUrl());
							if (lI != uploadImgResults.size() - 1) {
								lStringBuilder.append("|");
							}
						}
						String lReportImageUrlList = lStringBuilder.toString();
						if (TextUtils.isEmpty(lReportImageUrlList)) {
							lReportImageUrlList = "";
						}
						// The same arg object that was passed in is modified and emitted, so the
						// caller's instance also gets the URL list.
						uploadBuzObjArg.setReportImageUrlList(lReportImageUrlList);
						return uploadBuzObjArg;
					}
				});
	}

	/**
	 * A requestable is built for each file with the user's token. The token is read when each
	 * file's request is created, not once at the start.
	 */
	private static Observable<ArrayList<UploadImgResult>> UploadImageRequestableObservable(final UserInterface user, ArrayList<String> lFileImageStrList) {
		Context context = CircleUtilsModule.getInstance().getContext();
		ServerOption serverOption = CircleUtilsModule.getInstance().getBgServerOption();
		UploadMultiImageCallback lUploadMultiImageCallback = new UploadMultiImageCallback() {
			@Override
			public MultiImageInterfaces.UploadImageRequestable createUploadImageRequestable(String currentFileName, byte[] currentFilBytes) {
				String lUserToken = user.getUserToken();
				return new ScMessageServerInterface.UploadImage(lUserToken, currentFileName, currentFilBytes);
			}
		};
		Func1<String, UploadImgResult> lResultObjConvertFunc = new Func1<String, UploadImgResult>() {
			@Override
			public UploadImgResult call(String s) {
				// Malformed JSON is swallowed, so that image's result becomes null instead of an
				// error on the stream.
				UploadImgResult result = null;
				try {
					result = new Gson().fromJson(s, UploadImgResult.class);
				} catch (JsonSyntaxException e) {
				}
				return result;
			}
		};
		return new ImageModule().uploadMutilImages(context, serverOption, lUploadMultiImageCallback, lFileImageStrList, lResultObjConvertFunc);
	}

	public Observable<ResultTypeBean> postMessageObservable(final ScMessageServerInterface.UploadScMessageArg uploadBuzObjArg) {
		// flatMap makes the message upload wait until image upload has finished and set the URL
		// list. The inner call uses the outer arg, which is the same object the map step emits.
		return uploadImageObservable(uploadBuzObjArg).flatMap(new Func1<ScMessageServerInterface.UploadScMessageArg, Observable<ResultTypeBean>>() {
			@Override
			public Observable<ResultTypeBean> call(ScMessageServerInterface.UploadScMessageArg uploadScMessageArg) {
				return uploadBuzObjResultObservable(uploadBuzObjArg).Observable();
			}
		});
	}

	/**
	 * 当用户点赞或取消赞时,更新当前点赞
	 */
	public void updateMessageLikeState(long messageId, boolean wantToLike) {
		// Only messages held in the multi-page cache are changed, and every entry with a matching
		// id is updated. The current like state is not checked: liking always adds 1, and unliking
		// subtracts 1 with a floor of 0, so a count of 0 stays 0.
		List<ScMessageBean> lPageBuzObjList = getScMessageMultiPageCache().getPageBuzObjList();
		for (ScMessageBean lScMessageBean : lPageBuzObjList) {
			if (lScMessageBean.getMessageId() == messageId) {
				lScMessageBean.setLike(wantToLike);
				if (wantToLike) {
					long lL = lScMessageBean.getLikeCount() + 1;
					lScMessageBean.setLikeCount(lL);
				} else {
					long lL = lScMessageBean.getLikeCount() - 1;
					if (lL < 0) {
						lL = 0;
					}
					lScMessageBean.setLikeCount(lL);
				}
			}
		}
	}

	/**
	 * 更新评论数
	 */
	public void updateMessageCommentCount(long messageId) {
		List<ScMessageBean> lPageBuzObjList = getScMessageMultiPageCache().getPageBuzObjList();
		for (ScMessageBean lScMessageBean : lPageBuzObjList) {
			if (lScMessageBean.getMessageId() == messageId) {
				// Adds one per call to each cached message with this id, with no server request.
				lScMessageBean.setCommentCount(lScMessageBean.getCommentCount()+1);
			}
		}
	}

	/**
	 * Gson fills ImageUrl by its field name, so the upload response key must be exactly
	 * "ImageUrl".
	 */
	public class UploadImgResult {
		String ImageUrl;
		public String getImageUrl() {
			return ImageUrl;
		}
	}


	/**
	 * 获取用户信息
	 */
	@NonNull
	public Observable<UserInfoBean> getUserInfoObservable(final String userToken, final String visitUserId, final int userType) {
		Context context = getContext();
		ServerOption lServerOption = getServerOption();
		// The request is built from the caller's token, the visited user's id and the user type.
		HttpRequestable lRequestable = ScMessageServerInterface.GetUserNSSelfInfo.getInstance(userToken,visitUserId,userType);
		Func1<String, UserInfoBean> lStrResultParseFunc = new Func1<String, UserInfoBean>() {
			@Override
			public UserInfoBean call(String s) {
				return new Gson().fromJson(s, new TypeToken<UserInfoBean>() {
						       }.getType());
			}
		};
		ModelSource<UserInfoBean, HttpRequestable> lModelSource
				= new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);
		// A null parse result is marked invalid, so ModelSource treats it as failed data instead
		// of emitting null.
		return lModelSource.setIsDataValidFun(new Func1<UserInfoBean, Boolean>() {
			@Override
			public Boolean call(UserInfoBean userInfoBean) {
				return userInfoBean != null;
			}
		})
				.setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
				.setLogMode(true, true)
				.setMode(ModelSource.MODE_N)
				.Observable();
	}


	/**
	 * 上传背景图片
	 */
	@NonNull
	public Observable<String> uploadBgImgObservable(final String userToken, final byte[] imageFileBytes, final String imageFileName) {
		Context context = getContext();
		ServerOption lServerOption = getServerOption();
		HttpRequestable lRequestable = ScMessageServerInterface.UploadNSBackgroundImage.getInstance(userToken,imageFileBytes,imageFileName);
		// An identity parser is used, so subscribers get the raw server response string.
		Func1<String, String> lStrResultParseFunc = new Func1<String, String>() {
			@Override
			public String call(String s) {
				return s;
			}
		};
		ModelSource<String, HttpRequestable> lModelSource
				= new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);
		return lModelSource
				.setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
				.setLogMode(true, true)
				.setMode(ModelSource.MODE_N)
				.Observable();
	}

	@NonNull
	public Observable<String> deleteMessageObservable(final String userToken, final String messageId) {
		Context context = getContext();
		ServerOption lServerOption = getServerOption();
		HttpRequestable lRequestable = ScMessageServerInterface.DeleteMessageByMessageId.getInstance(userToken,messageId);
		// An identity parser is used here as well, returning the raw response string.
		Func1<String, String> lStrResultParseFunc = new Func1<String, String>() {
			@Override
			public String call(String s) {
				return s;
			}
		};
		ModelSource<String, HttpRequestable> lModelSource
				= new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);
		return lModelSource
				.setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
				.setLogMode(true, true)
				.setMode(ModelSource.MODE_N)
				.Observable();
	}

	/**
	 * 获取SampleBean
	 */
	@NonNull
	public Observable<SampleBean> getOtherSampleObservable(String lSampleId) {
		Context context = getContext();
		ServerOption lServerOption = getServerOption();
		HttpRequestable lRequestable = null;
		Func1<String, SampleBean> lStrResultParseFunc = new Func1<String, SampleBean>() {
			@Override
			public SampleBean call(String s) {
				//返回的是一个list列表,只取第一个
				ArrayList<SampleBean> lSampleBeenList = new Gson().fromJson(s, new TypeToken<ArrayList<SampleBean>>() {
					       }.getType());
				// The server returns a list and only its first element is kept. An empty list
				// makes get(0) throw IndexOutOfBoundsException inside the parser.
				return lSampleBeenList.get(0);
			}
		};
		ModelSource<SampleBean, HttpRequestable> lModelSource
				= new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);
		return lModelSource.setIsDataValidFun(new Func1<SampleBean, Boolean>() {
			@Override
			public Boolean call(SampleBean sampleBean) {
				return sampleBean != null;
			}
		})
				.setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
				.setLogMode(true, true)
				.setMode(ModelSource.MODE_N)
				.Observable();
	}


	/**
	 * A message page cache that remembers the list arg so the first page can be requested again
	 * without the caller passing it.
	 */
	public class ScMessageMultiPageBuzObjCache extends MultiPageBuzObjDataSet<ScMessageBean> {
		private ScMessageServerInterface.GetScMessageMultiListArg mGetBuzObjMultiListArg;

		public ScMessageMultiPageBuzObjCache(int pageSize) {
			super(pageSize);
		}

		/** init GetBuzObjMultiListArg */
		public void setGetBuzObjMultiListArg(ScMessageServerInterface.GetScMessageMultiListArg getBuzObjMultiListArg) {
			mGetBuzObjMultiListArg = getBuzObjMultiListArg;
		}

		@Override
		protected MutiPageRequester createFirstPageRequester() {
			Locale lLanguageMode = ScMessageDataModel.this.getLanguageMode();
			// The first page is always requested as page 1, using the outer model's language and
			// the stored arg. That arg is only set through getBuzObjMultiPageCache, so it is null
			// until that method has run.
			return ScMessageDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
		}
	}
}
