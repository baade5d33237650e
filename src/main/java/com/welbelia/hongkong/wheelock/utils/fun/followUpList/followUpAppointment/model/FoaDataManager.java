/*
 * Builds RxJava observables for the follow-up appointment flow and keeps the in-memory state those
 * requests read and fill. Each server method collects the module's context, server option and
 * request data, wraps a request object and a Gson parse function in a ModelSource, then adds a
 * non-null validity check, the shared error-code pre-handler and logging before returning
 * ModelSource.Observable(). The tips, date-list, slot-list and setting requests also register a
 * read function and a write function over sCache or sStableCache. FoaCache accessors such as
 * getFoaDateList and getFoaSlotList8Date then read that stored state. The four static objects are
 * shared by every caller and are replaced together by destroyAllCache.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.FuaModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaBookInfo;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaOwnerInfoCacheBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaRecord;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaResult;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaResult1;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaResultType;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaTips;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FuaRecordSettingBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.OtherInfoBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * manager responsible for process data between locale, memory and server
 */
public class FoaDataManager {

	/**
	 * Per-session state for dates, slots, selections and settings. The memory functions below read
	 * this static field when they run, not when they are built, so after destroyAllCache they use
	 * the new instance.
	 */
	public static FoaCache sCache = new FoaCache();

	/**
	 * Tips stored per type, filled and read by GetHandoverHouseTips.
	 */
	public static FoaStableCache sStableCache = new FoaStableCache();

	public static FoaStateDataModel sFoaStateDataModel = new FoaStateDataModel();

	public static FoaRecordDataModel sFoaRecordDataModel = new FoaRecordDataModel();

	/**
	 * Replaces rather than clears the four objects. A caller still holding a reference to an old
	 * instance keeps seeing its old contents, while code that reads the static fields gets fresh,
	 * empty state.
	 */
	public static void destroyAllCache() {
		//reset cache
		sCache = new FoaCache();
		sStableCache = new FoaStableCache();
		sFoaRecordDataModel = new FoaRecordDataModel();
		sFoaStateDataModel = new FoaStateDataModel();
	}

    /**
     * Requests the tips for one type and sends the language code from getLanguageType. Reads and
     * writes go to sStableCache under the same type key, so tips for different types are kept
     * apart.
     */
    @NonNull
    public static Observable<FoaTips> GetHandoverHouseTips(UserInterface userLoginBean, final int type) {

		Context context = FuaModule.getInstance().getContext();
		ServerOption serverOption = getServerOption();
		String lUserId = userLoginBean.getUserId();
		String lUserToken = userLoginBean.getUserToken();
		int lLanguageType = getLanguageType();
		FoaServerInterface.GetHandoverHouseTips lRequestable = new FoaServerInterface.GetHandoverHouseTips(lUserId, type, lUserToken, lLanguageType);
		ModelSource<FoaTips, FoaServerInterface.GetHandoverHouseTips> lModelSource = new ModelSource<>(context, serverOption,
				lRequestable, new Func1<String, FoaTips>() {
			@Override
			public FoaTips call(String s) {
				return new Gson().fromJson(s, new TypeToken<FoaTips>() {
				}.getType());
			}
		});

		return lModelSource
				//valid model
				.setIsDataValidFun(new Func1<FoaTips, Boolean>() {
					@Override
					public Boolean call(FoaTips foaTips) {
						return foaTips != null;
					}
				})
				.setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
				.setLogMode(true, true)
				.setMemoryFun(new Func1<FoaServerInterface.GetHandoverHouseTips, FoaTips>() {
							@Override
							public FoaTips call(FoaServerInterface.GetHandoverHouseTips getHandoverHouseTips) {
								return sStableCache.getTips(type);
							}
						},
						new Action1<FoaTips>() {
							@Override
							public void call(FoaTips foaTips) {
								sStableCache.setTips(type, foaTips);
							}
						})
				.setMode(ModelSource.MODE_MND)
				.Observable();
	}




	/**
	 * Maps the module's current locale to the integer language code sent with the tips and score
	 * requests.
	 */
	private static int getLanguageType() {
		Locale lLanguageMode = FuaModule.getInstance().getLanguageMode();
		return SysRes.chooseContentAccordingToLanguageMode(lLanguageMode, 2, 2, 1);
	}



	/**
	 * Fetched from the module on each call rather than held in a field, so every request uses the
	 * module's current server option.
	 */
	@NonNull
	private static ServerOption getServerOption() {
		return FuaModule.getInstance().getServerOption();

	}

	/**
	 * Makes no request and ignores userLoginBean. Emits the date list last stored in sCache, or a
	 * new empty list when none is stored, so subscribers never receive null. The list holds data
	 * only after setHandoverHouseDateList has run, for example through the write action registered
	 * in getHandoverHouseDateListObservable.
	 */
	public static Observable<ArrayList<FoaDate>> GetHandoverHouseDateList(final UserInterface userLoginBean) {
		ArrayList<FoaDate> lHandoverHouseDateList1 = sCache.getHandoverHouseDateList();
		return Observable.just(lHandoverHouseDateList1 == null ? new ArrayList<FoaDate>() : lHandoverHouseDateList1);
	}

	/**
	 * Requests the bookable dates with the user's token and id. The list is read from and written
	 * to sCache as a single entry that does not depend on the request.
	 */
	@NonNull
	public static Observable<ArrayList<FoaDate>> getHandoverHouseDateListObservable(final UserInterface userLoginBean) {

		Context context = FuaModule.getInstance().getContext();
		ServerOption serverOption = getServerOption();
		String lUserId = userLoginBean.getUserId();
		String lUserToken = userLoginBean.getUserToken();
		FoaServerInterface.GetHandoverHouseDateListArg lArg = new FoaServerInterface.GetHandoverHouseDateListArg(lUserToken, lUserId);

		FoaServerInterface.GetMalfunctionBookDateList lRequestable = FoaServerInterface.GetMalfunctionBookDateList
				.getInstance(lArg);
		ModelSource<ArrayList<FoaDate>, FoaServerInterface.GetMalfunctionBookDateList> lModelSource = new ModelSource<>(context, serverOption, lRequestable, new Func1<String, ArrayList<FoaDate>>() {
			@Override
			public ArrayList<FoaDate> call(String s) {
				// The response is parsed as a whole FoaResult and only its date list is kept; the
				// rest of the response is dropped.
				return new Gson().fromJson(s, FoaResult.class).getMalfunctionBookDateList();
			}
		});

		return lModelSource
				.setIsDataValidFun(new Func1<ArrayList<FoaDate>, Boolean>() {
					@Override
					public Boolean call(ArrayList<FoaDate> foaDates) {
						// Unlike the other validity checks, an empty list counts as invalid, the
						// same as null.
						return (foaDates != null && foaDates.size() > 0);
					}
				})
				.setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
				.setLogMode(true, true)
				.setMemoryFun(new Func1<FoaServerInterface.GetMalfunctionBookDateList, ArrayList<FoaDate>>() {
					@Override
					public ArrayList<FoaDate> call(FoaServerInterface.GetMalfunctionBookDateList getMalfunctionBookDateList) {
						return sCache.getHandoverHouseDateList();
					}
				}, new Action1<ArrayList<FoaDate>>() {
					@Override
					public void call(ArrayList<FoaDate> foaDates) {
						sCache.setHandoverHouseDateList(foaDates);
					}
				})
				.setMode(ModelSource.MODE_MND)
				.Observable();
	}

	/**
	 * Requests the slots for one date. The response is cached whole, keyed by that date, while
	 * subscribers receive only its slot list.
	 */
	@NonNull
	public static Observable<ArrayList<FoaSlotBean>> GetHandoverHouseList(UserInterface userLoginBean, final FoaDate foaDate) {

		Context context = FuaModule.getInstance().getContext();
		ServerOption serverOption = getServerOption();
		String lUserId = userLoginBean.getUserId();
		String lUserToken = userLoginBean.getUserToken();

		// foaDate must not be null. Its book date is sent in the request and is also the key for
		// the slot cache.
		FoaServerInterface.GetHandoverHouseListArg lArg = new FoaServerInterface.GetHandoverHouseListArg(lUserToken, lUserId,
				foaDate.getBookDate());
		FoaServerInterface.GetMalfunctionBookList lRequestable = FoaServerInterface.GetMalfunctionBookList
				.getInstance(lArg);
		ModelSource<FoaResult, FoaServerInterface.GetMalfunctionBookList> lModelSource = new ModelSource<>(context, serverOption, lRequestable, new Func1<String, FoaResult>() {
			@Override
			public FoaResult call(String s) {
				// The response is read into FoaResult1 and converted through the FoaResult
				// constructor, so the slot cache and the date-list parse share the FoaResult type.
				FoaResult1 lFoaResult1 = new Gson().fromJson(s, FoaResult1.class);
				return new FoaResult(lFoaResult1);
			}
		});

		return lModelSource
				//valid model
				.setIsDataValidFun(new Func1<FoaResult, Boolean>() {
					@Override
					public Boolean call(FoaResult foaResult) {
						return foaResult != null;
					}
				})
				.setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
				.setLogMode(true, true)
				.setMemoryFun(new Func1<FoaServerInterface.GetMalfunctionBookList, FoaResult>() {
					@Override
					public FoaResult call(FoaServerInterface.GetMalfunctionBookList getMalfunctionBookList) {
						// The lookup key is foaDate's book date, not the request object, so two
						// requests for the same date share one cache entry.
						return sCache.getFoaSlotResult(foaDate);
					}
				}, new Action1<FoaResult>() {
					@Override
					public void call(FoaResult foaResult) {
						sCache.setFoaSlotResult(foaDate, foaResult);
					}
				})
				.setMode(ModelSource.MODE_MND)
				.Observable()
				.map(new Func1<FoaResult, ArrayList<FoaSlotBean>>() {
					@Override
					public ArrayList<FoaSlotBean> call(FoaResult foaResult) {
						return foaResult.getMalfunctionBookList();
					}
				});
	}

	/**
	 * Requests the booking setting from an argument the caller builds. The stored setting drives
	 * getFoaDateList, getObj8ResultType and getHandoverHouseRecord in FoaCache. Until it is set,
	 * getFoaDateList returns an empty list even when dates are cached.
	 */
	@NonNull
	public static Observable<FuaRecordSettingBean> getHandoverHouseSettingObservable(FoaServerInterface.GetMalfunctionBookSettingArg arg) {
		Context context = FuaModule.getInstance().getContext();

		ServerOption lServerOption = getServerOption();
		HttpRequestable lRequestable = FoaServerInterface.GetMalfunctionBookSetting.getInstance(arg);
		Func1<String, FuaRecordSettingBean> lStrResultParseFunc = new Func1<String, FuaRecordSettingBean>() {
			@Override
			public FuaRecordSettingBean call(String s) {
				return new Gson().fromJson(s, new TypeToken<FuaRecordSettingBean>() {
				}.getType());
			}
		};
		ModelSource<FuaRecordSettingBean, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, lRequestable,
				lStrResultParseFunc);
		return lModelSource
				.setIsDataValidFun(new Func1<FuaRecordSettingBean, Boolean>() {
					@Override
					public Boolean call(FuaRecordSettingBean fuaRecordSettingBean) {
						return fuaRecordSettingBean != null;
					}
				})
				.setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
				.setLogMode(true, true)
				.setMode(ModelSource.MODE_N)
				.setMemoryFun(new Func1<HttpRequestable, FuaRecordSettingBean>() {
					@Override
					public FuaRecordSettingBean call(HttpRequestable httpRequestable) {
						return sCache.getDateFoaResult();
					}
				}, new Action1<FuaRecordSettingBean>() {
					@Override
					public void call(FuaRecordSettingBean fuaRecordSettingBean) {
						sCache.setDateFoaResult(fuaRecordSettingBean);
					}
				})
				.Observable();
	}

	/**
	 * Owner name, two phone numbers and two emails come from the first FoaOwnerInfoCacheBean row
	 * in the local LitePal database, not from userLoginBean, so such a row must already be saved
	 * before booking. The slot supplies only its book-date id. No memory functions are set, so
	 * nothing here writes the booking result to sCache.
	 */
	@NonNull
	public static Observable<FoaResultType> BookHandoverHouse(UserInterface userLoginBean, final FoaSlotBean selectedFoaSlotBean, String malfunctionId) {

		Context context = FuaModule.getInstance().getContext();
		ServerOption serverOption = getServerOption();
		FoaOwnerInfoCacheBean lFoaOwnerInfoCacheBean = DataSupport.findFirst(FoaOwnerInfoCacheBean.class);
		FoaServerInterface.BookHandoverHouseArg lArg = new FoaServerInterface.BookHandoverHouseArg(
				userLoginBean.getUserToken(), userLoginBean.getUserId(),
				malfunctionId,
				selectedFoaSlotBean.getMalfunctionBookDateId(),
				lFoaOwnerInfoCacheBean.getOwnerName(),
				lFoaOwnerInfoCacheBean.getTel1(),
				lFoaOwnerInfoCacheBean.getTel2(), lFoaOwnerInfoCacheBean.getEmail1(),
				lFoaOwnerInfoCacheBean.getEmail2());
		FoaServerInterface.SubmitMalfunctionBook lRequestable = FoaServerInterface.SubmitMalfunctionBook
				.getInstance(lArg);
		ModelSource<FoaResultType, FoaServerInterface.SubmitMalfunctionBook> lModelSource = new ModelSource<>(context, serverOption, lRequestable, new Func1<String, FoaResultType>() {
			@Override
			public FoaResultType call(String s) {
				return new Gson().fromJson(s, new TypeToken<FoaResultType>() {
				}.getType());
			}
		});

		return lModelSource
				//valid model
				.setIsDataValidFun(new Func1<FoaResultType, Boolean>() {
					@Override
					public Boolean call(FoaResultType foaResultType) {
						return foaResultType != null;
					}
				})
				.setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
				.setLogMode(true, true)
				.setMode(ModelSource.MODE_N)
				.Observable();
	}

	/**
	 * Sends a cancel request built entirely by the caller. This method does not touch sCache, so
	 * the cached setting and slot results keep their earlier values until they are written again
	 * or destroyAllCache runs.
	 */
	@NonNull
	public static Observable<ResultTypeBean> cancelBookHandoverHouseObservable(FoaServerInterface.CancelBookHandoverHouseArg arg) {
		Context context = FuaModule.getInstance().getContext();

		ServerOption lServerOption = getServerOption();
		HttpRequestable lRequestable = FoaServerInterface.CancelMalfunctionBook.getInstance(arg);
		Func1<String, ResultTypeBean> lStrResultParseFunc = new Func1<String, ResultTypeBean>() {
			@Override
			public ResultTypeBean call(String s) {
				return new Gson().fromJson(s, new TypeToken<ResultTypeBean>() {
				}.getType());
			}
		};
		ModelSource<ResultTypeBean, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, lRequestable,
				lStrResultParseFunc);
		return lModelSource
				.setIsDataValidFun(new Func1<ResultTypeBean, Boolean>() {
					@Override
					public Boolean call(ResultTypeBean resultTypeBean) {
						return resultTypeBean != null;
					}
				})
				.setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
				.setLogMode(true, true)
				.setMode(ModelSource.MODE_N)
				.Observable();
	}

	/**
	 * Sends a score for one record id with free-text details and the language code. The score
	 * travels as a long, with no range check in this method.
	 */
	@NonNull
	public static Observable<FoaResultType> ScoreandoverHouse(UserInterface userLoginBean,
															  final long score, String scoreDetails, String HandoverHouseRecordId) {

		Context context = FuaModule.getInstance().getContext();
		ServerOption serverOption = getServerOption();
		String lUserId = userLoginBean.getUserId();
		String lUserToken = userLoginBean.getUserToken();
		int lLanguageType = getLanguageType();

		FoaServerInterface.ScoreandoverHouse lRequestable = new FoaServerInterface.ScoreandoverHouse(lUserId, HandoverHouseRecordId, score, scoreDetails, lUserToken, lLanguageType);
		ModelSource<FoaResultType, FoaServerInterface.ScoreandoverHouse> lScoreandoverHouseModelSource = new ModelSource<>(context, serverOption, lRequestable, new Func1<String, FoaResultType>() {
			@Override
			public FoaResultType call(String s) {
				return new Gson().fromJson(s, new TypeToken<FoaResultType>() {
				}.getType());
			}
		});

		return lScoreandoverHouseModelSource
				//valid model
				.setIsDataValidFun(new Func1<FoaResultType, Boolean>() {
					@Override
					public Boolean call(FoaResultType foaResultType) {
						return foaResultType != null;
					}
				})
				.setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
				.setLogMode(true, true)
				.setMode(ModelSource.MODE_N)
				.Observable();
	}

	/**
	 * Fetches other info from a caller-built argument, using the same request pattern as cancel
	 * and with no cache functions.
	 */
	@NonNull
	public static Observable<OtherInfoBean> getOtherInfoObservable(FoaServerInterface.GetOtherInfoArg arg) {
		Context context = FuaModule.getInstance().getContext();

		ServerOption lServerOption = getServerOption();
		HttpRequestable lRequestable = FoaServerInterface.GetOtherInfo.getInstance(arg);
		Func1<String, OtherInfoBean> lStrResultParseFunc = new Func1<String, OtherInfoBean>() {
			@Override
			public OtherInfoBean call(String s) {
				return new Gson().fromJson(s, new TypeToken<OtherInfoBean>() {
				}.getType());
			}
		};
		ModelSource<OtherInfoBean, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, lRequestable,
				lStrResultParseFunc);
		return lModelSource
				.setIsDataValidFun(new Func1<OtherInfoBean, Boolean>() {
					@Override
					public Boolean call(OtherInfoBean otherInfoBean) {
						return otherInfoBean != null;
					}
				})
				.setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
				.setLogMode(true, true)
				.setMode(ModelSource.MODE_N)
				.Observable();
	}

	/**
	 * Fetches the booked record with the same uncached request pattern. Its result does not pass
	 * through sCache.
	 */
	@NonNull
	public static Observable<FoaRecord> getHandoverHouseBookedListObservable(FoaServerInterface.GetHandoverHouseBookedListArg lArg) {
		Context context = FuaModule.getInstance().getContext();

		ServerOption lServerOption = getServerOption();
		HttpRequestable lRequestable = FoaServerInterface.GetHandoverHouseBookedList.getInstance(lArg);
		Func1<String, FoaRecord> lStrResultParseFunc = new Func1<String, FoaRecord>() {
			@Override
			public FoaRecord call(String s) {
				return new Gson().fromJson(s, new TypeToken<FoaRecord>() {
				}.getType());
			}
		};
		ModelSource<FoaRecord, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, lRequestable,
				lStrResultParseFunc);
		return lModelSource
				.setIsDataValidFun(new Func1<FoaRecord, Boolean>() {
					@Override
					public Boolean call(FoaRecord foaRecord) {
						return foaRecord != null;
					}
				})
				.setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
				.setLogMode(true, true)
				.setMode(ModelSource.MODE_N)
				.Observable();
	}

	/**
	 * Holds two separate date lists. mDates and mSlots are set only through setDates and setSlots
	 * and are cleared by clearDateAndSlot. mHandoverHouseDateList, mDateFoaResult and
	 * mFoaSlotResults are written through the setters the request methods register.
	 */
	public static class FoaCache {
		private ArrayList<FoaDate> mDates;
		private ArrayList<FoaSlotBean> mSlots;
		private FoaDate mSelectedFoaDate;
		private FoaSlotBean mSelectedFoaSlotBean;

		private FoaBookInfo mFoaBookInfo;
		private ArrayList<FoaDate> mHandoverHouseDateList;
		private FuaRecordSettingBean mDateFoaResult;

		/**
		 * One entry per book-date string; a later result for the same date replaces the earlier
		 * one.
		 */
		private HashMap<String, FoaResult> mFoaSlotResults = new HashMap<>();

		/**
		 * Records which state types have been marked shown. Entries are only ever set to true, and
		 * no method here removes one, so a flag stays set until the whole cache is replaced.
		 */
		private HashMap<Integer, Boolean> mIsShowedHashMap = new HashMap<>();
		private boolean mIfShowDialogInRecordStatePage;

		public void setDates(ArrayList<FoaDate> dates) {
			mDates = dates;
		}

		public ArrayList<FoaDate> getDates() {
			return mDates;
		}

		public ArrayList<FoaSlotBean> getSlots() {
			return mSlots;
		}

		public void setSlots(ArrayList<FoaSlotBean> slots) {
			mSlots = slots;
		}

		/**
		 * Sets the date and slot in one call so the pair stays matched; passing two nulls clears
		 * both.
		 */
		public void setSelectedFoaDateAndSlot(FoaDate foaDate, FoaSlotBean foaSlotBean) {
			mSelectedFoaDate = foaDate;
			mSelectedFoaSlotBean = foaSlotBean;
		}

		public FoaDate getSelectedFoaDate() {
			return mSelectedFoaDate;
		}

		public FoaSlotBean getSelectedFoaSlotBean() {
			return mSelectedFoaSlotBean;
		}

		public void setFoaBookInfo(FoaBookInfo foaBookInfo) {
			mFoaBookInfo = foaBookInfo;
		}

		public FoaBookInfo getFoaBookInfo() {
			return mFoaBookInfo;
		}

		public FuaRecordSettingBean getDateFoaResult() {
			return mDateFoaResult;
		}

		public ArrayList<FoaDate> getHandoverHouseDateList() {
			return mHandoverHouseDateList;
		}

		public void setHandoverHouseDateList(ArrayList<FoaDate> handoverHouseDateList) {
			mHandoverHouseDateList = handoverHouseDateList;
		}

		public void setDateFoaResult(FuaRecordSettingBean dateFoaResult) {
			mDateFoaResult = dateFoaResult;
		}

		/**
		 * Returns null only when getFoaDateList is empty. Otherwise position is not range-checked,
		 * so it must lie between 0 and size minus 1 (0 to 2 for three dates), or ArrayList.get
		 * throws IndexOutOfBoundsException.
		 */
		public FoaDate getFoaDate8Position(int position) {
			ArrayList<FoaDate> lHandoverHouseDateList = getFoaDateList();
			return lHandoverHouseDateList != null && lHandoverHouseDateList.size() >= 1 ? lHandoverHouseDateList.get(position) : null;
		}


		/**
		 * Gives an empty list unless both the setting and a non-empty date list are stored. With
		 * the setting stored but the date list null, the result is empty. With three dates cached
		 * but the setting null, the result is still empty. The non-empty case returns the cached
		 * list itself, so changes to it change the cache.
		 */
		public ArrayList<FoaDate> getFoaDateList() {
			return mDateFoaResult == null ? new ArrayList<FoaDate>() : mHandoverHouseDateList == null ? new ArrayList<FoaDate>()
					: mHandoverHouseDateList.size() < 1 ? new ArrayList<FoaDate>() : mHandoverHouseDateList;
		}

		/**
		 * Returns null both for a null date and for a date whose slots were never stored.
		 */
		@Nullable
		public FoaResult getFoaSlotResult(FoaDate foaDate) {
			return foaDate == null ? null : mFoaSlotResults.get(foaDate.getBookDate());
		}
		/**
		 * foaDate must be non-null, since its book date is read to form the key. A second put for
		 * the same book date replaces the first.
		 */
		public void setFoaSlotResult(FoaDate foaDate, FoaResult foaResult) {
			mFoaSlotResults.put(foaDate.getBookDate(), foaResult);
		}

		/**
		 * Returns a new empty list when no result is stored for the date. Otherwise it returns the
		 * list held by the cached FoaResult.
		 */
		public ArrayList<FoaSlotBean> getFoaSlotList8Date(FoaDate foaDate) {
			FoaResult lFoaSlotResult = getFoaSlotResult(foaDate);
			return lFoaSlotResult == null ? new ArrayList<FoaSlotBean>() : lFoaSlotResult.getMalfunctionBookList();
		}

		/**
		 * When the position maps to no date, the null date passes through getFoaSlotResult and
		 * comes back as an empty list. An out-of-range position still throws inside
		 * getFoaDate8Position.
		 */
		public ArrayList<FoaSlotBean> getFoaSlotList8SelectedDatePosition(int foaDate8Position) {
			FoaDate lFoaDate8Position = getFoaDate8Position(foaDate8Position);
			return getFoaSlotList8Date(lFoaDate8Position);
		}

		/**
		 * Picks between two values of any type by booking state. With a stored setting whose
		 * isBooked() is true, getObj8ResultType("a", "b") returns "b"; with no setting or not
		 * booked, it returns "a".
		 */
		public <T> T getObj8ResultType(T notCommittedObj, T committedObj) {
			return mDateFoaResult != null && mDateFoaResult.isBooked() ? committedObj : notCommittedObj;
		}

		/**
		 * Requires a stored setting, because getDateFoaResult() is dereferenced without a null
		 * check.
		 */
		public FoaRecord getHandoverHouseRecord() {
			return getDateFoaResult().getMalfunctionBook();
		}

		public void setShowed(Integer stateType) {
			mIsShowedHashMap.put(stateType, true);
		}

		/**
		 * A type never marked reads as false. The int argument is boxed to Integer, so it matches
		 * keys stored by setShowed.
		 */
		public boolean isShowed(int stateType) {
			Boolean lBoolean = mIsShowedHashMap.get(stateType);
			return lBoolean == null ? false : lBoolean;
		}

		public void setIfShowDialogInRecordStatePage(boolean ifShowDialogInRecordStatePage) {
			mIfShowDialogInRecordStatePage = ifShowDialogInRecordStatePage;
		}

		public boolean isIfShowDialogInRecordStatePage() {
			return mIfShowDialogInRecordStatePage;
		}

		/**
		 * Clears only mDates and mSlots. The selected date and slot, the slot results, the date
		 * list and the setting stay as they were.
		 */
		public void clearDateAndSlot() {
			mDates = null;
			mSlots = null;
		}
	}

	/**
	 * Maps each tip type to its FoaTips. getTips returns null for a type never set, and
	 * destroyAllCache replaces this object too, so stored tips last only until that call.
	 */
	public static class FoaStableCache {
		private HashMap<Integer, FoaTips> mIntegerFoaTipsHashMap = new HashMap<>();

		public FoaTips getTips(int type) {
			return mIntegerFoaTipsHashMap.get(type);
		}

		public void setTips(int type, FoaTips foaTips) {
			mIntegerFoaTipsHashMap.put(type, foaTips);
		}
	}

}
