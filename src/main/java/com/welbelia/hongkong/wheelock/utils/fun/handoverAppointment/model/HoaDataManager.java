/*
 * Data layer for handover appointments. It keeps shared static caches and builds RxJava
 * Observables that call the server through ModelSource. Each request method follows the same path:
 * it takes the Context and ServerOption from the HoaModule singleton, builds a request from the
 * user's id and token plus call-specific arguments, and parses the response string into a bean
 * with Gson. It then rejects null (and, for the date list, empty) results, runs the shared server
 * error-code pre-handler, and turns logging on. The tips, date-list, slot-list and settings calls
 * also pass a memory getter and setter, which tie them to sStableCache or sCache. The booking,
 * cancel, score, other-info and booked-list calls pass none.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.HoaModule;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentBookInfo;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentResultType;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentTips;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverHouseSettingBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaOwnerInfoCacheBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaResult;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.OtherInfoBean;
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
 * Only static members. The memory callbacks below read these static fields when they run, not when
 * the Observable is built, so they always see the cache instances currently in place.
 */
public class HoaDataManager {
    /**
     * Per-session appointment state: dates, slots per date, the settings result and flags. The
     * date-list, slot-list and settings requests read and write it through their memory functions.
     */
    public static HandoverAppointmentCache sCache = new HandoverAppointmentCache();
    /**
     * Tips keyed by their type code. Only GetHandoverHouseTips reads and writes it.
     */
    public static HoaStableCache sStableCache = new HoaStableCache();
    public static HoaStateDataModel sHoaStateDataModel = new HoaStateDataModel();
    public static HoaRecordDataModel sHoaRecordDataModel = new HoaRecordDataModel();

    /**
     * Swaps in new instances instead of clearing the old ones. Any caller that kept a reference to
     * an old cache object still sees its old data. Memory callbacks fetch the static field on each
     * call, so they switch to the new instances.
     */
    public static void destroyAllCache() {
        sCache = new HandoverAppointmentCache();
        sStableCache = new HoaStableCache();
        sHoaRecordDataModel = new HoaRecordDataModel();
        sHoaStateDataModel = new HoaStateDataModel();
    }

    /**
     * Map from a tip type code to the parsed tips. Entries are never removed, only overwritten per
     * type or dropped along with the whole instance by destroyAllCache.
     */
    public static class HoaStableCache {
        private HashMap<Integer, HandoverAppointmentTips> mIntegerHandoverAppointmentTipsHashMap = new HashMap<>();

        /**
         * Returns null for a type not fetched yet. GetHandoverHouseTips uses that null as its
         * memory getter's result when nothing is cached.
         */
        public HandoverAppointmentTips getTips(int type) {
            return mIntegerHandoverAppointmentTipsHashMap.get(type);
        }

        /**
         * A later call with the same type replaces the earlier tips.
         */
        public void setTips(int type, HandoverAppointmentTips handoverAppointmentTips) {
            mIntegerHandoverAppointmentTipsHashMap.put(type, handoverAppointmentTips);
        }
    }

    /**
     * Mutable holder for the booking flow. The date list, the per-date slot results and the
     * settings result are filled by the request methods in HoaDataManager. The selection, the
     * shown flags and the dialog flag are set only by callers.
     */
    public static class HandoverAppointmentCache {
        private ArrayList<HoaDate> mDates;
        private ArrayList<HoaSlotBean> mSlots;
        private HoaDate mSelectedHoaDate;
        private HoaSlotBean mSelectedHoaSlotBean;
        private HandoverAppointmentBookInfo mHandoverAppointmentBookInfo;
        private ArrayList<HoaDate> mHandoverHouseDateList;
        /**
         * Keyed by the string from HoaDate.getHandoverHouseDate(), not by the HoaDate object. Two
         * HoaDate instances with the same date string therefore share one entry.
         */
        private HashMap<String, HoaResult> mHoaSlotResults = new HashMap<>();
        /**
         * Single slot, not keyed by request. Whichever settings result was stored last answers
         * every later memory lookup.
         */
        private HandoverHouseSettingBean mDateHoaResult;
        /**
         * Flags are only ever set to true. A missing key means false.
         */
        private HashMap<Integer, Boolean> mIsShowedHashMap = new HashMap<>();
        private boolean mIfShowDialogInRecordStatePage;

        public void setDates(ArrayList<HoaDate> dates) {
            mDates = dates;
        }

        public ArrayList<HoaDate> getDates() {
            return mDates;
        }

        public ArrayList<HoaSlotBean> getSlots() {
            return mSlots;
        }

        public void setSlots(ArrayList<HoaSlotBean> slots) {
            mSlots = slots;
        }

        /**
         * Date and slot are always stored together, so a caller that changes only the date must
         * pass the slot again, or null.
         */
        public void setSelectedHoaDateAndSlot(HoaDate hoaDate, HoaSlotBean hoaSlotBean) {
            mSelectedHoaDate = hoaDate;
            mSelectedHoaSlotBean = hoaSlotBean;
        }

        public HoaDate getSelectedHoaDate() {
            return mSelectedHoaDate;
        }

        public HoaSlotBean getSelectedHoaSlotBean() {
            return mSelectedHoaSlotBean;
        }

        public void setHandoverAppointmentBookInfo(HandoverAppointmentBookInfo handoverAppointmentBookInfo) {
            mHandoverAppointmentBookInfo = handoverAppointmentBookInfo;
        }

        public HandoverAppointmentBookInfo getHandoverAppointmentBookInfo() {
            return mHandoverAppointmentBookInfo;
        }

        public HandoverHouseSettingBean getDateHoaResult() {
            return mDateHoaResult;
        }

        public ArrayList<HoaDate> getHandoverHouseDateList() {
            return mHandoverHouseDateList;
        }

        public void setHandoverHouseDateList(ArrayList<HoaDate> handoverHouseDateList) {
            mHandoverHouseDateList = handoverHouseDateList;
        }

        public void setDateHoaResult(HandoverHouseSettingBean dateHoaResult) {
            mDateHoaResult = dateHoaResult;
        }

        /**
         * Goes through getHoaDateList, so a null or empty stored list yields null here. A
         * non-empty list is indexed directly: with three dates, position 3 throws
         * IndexOutOfBoundsException rather than returning null.
         */
        public HoaDate getHoaDate8Position(int position) {
            ArrayList<HoaDate> lHandoverHouseDateList = getHoaDateList();
            return lHandoverHouseDateList != null && lHandoverHouseDateList.size() >= 1 ? lHandoverHouseDateList.get(position) : null;
        }

        /**
         * Returns the stored list itself when it holds at least one date, so changes made through
         * the result change the cache. For a null or empty stored list it returns a new empty list
         * that is not stored.
         */
        public ArrayList<HoaDate> getHoaDateList() {
            ArrayList<HoaDate> lHandoverHouseDateList = mHandoverHouseDateList;
            if (lHandoverHouseDateList == null) {
                lHandoverHouseDateList = new ArrayList<>();
            } else if (lHandoverHouseDateList.size() < 1) {
                lHandoverHouseDateList = new ArrayList<>();
            }
            return lHandoverHouseDateList;
        }

        @Nullable
        public HoaResult getHoaSlotResult(HoaDate hoaDate) {
            // A null date returns null without touching the map. A date whose string was never
            // stored also returns null.
            return hoaDate == null ? null : mHoaSlotResults.get(hoaDate.getHandoverHouseDate());
        }

        /**
         * hoaDate is dereferenced, so it must not be null. HashMap accepts a null hoaResult, which
         * then reads back the same as a missing entry.
         */
        public void setHoaSlotResult(HoaDate hoaDate, HoaResult hoaResult) {
            mHoaSlotResults.put(hoaDate.getHandoverHouseDate(), hoaResult);
        }

        /**
         * Never returns a fresh null. With no cached result for the date the answer is a new empty
         * list; otherwise it is whatever list the cached HoaResult holds.
         */
        public ArrayList<HoaSlotBean> getHoaSlotList8Date(HoaDate hoaDate) {
            HoaResult lHoaSlotResult = getHoaSlotResult(hoaDate);
            return lHoaSlotResult == null ? new ArrayList<HoaSlotBean>() : lHoaSlotResult.getHandoverHouseList();
        }

        /**
         * Position to date to slots. If the date list is empty the date is null, so the slot
         * lookup gives an empty list.
         */
        public ArrayList<HoaSlotBean> getHoaSlotList8SelectedDatePosition(int hoaDate8Position) {
            HoaDate lHoaDate8Position = getHoaDate8Position(hoaDate8Position);
            return getHoaSlotList8Date(lHoaDate8Position);
        }

        /**
         * Chooses between two values of any type by booking state. For example,
         * getObj8ResultType("Book", "View") returns "Book" before a settings result is cached or
         * while isBooked() is false, and "View" once the cached settings say booked.
         */
        public <T> T getObj8ResultType(T notCommittedObj, T committedObj) {
            return (mDateHoaResult != null && mDateHoaResult.isBooked()) ? committedObj : notCommittedObj;
        }

        /**
         * Requires a settings result to have been stored first. With mDateHoaResult still null,
         * this throws NullPointerException.
         */
        public HandoverAppointmentRecord getHandoverHouseRecord() {
            return getDateHoaResult().getHandoverHouseRecord();
        }

        /**
         * The Integer key matches the autoboxed int passed to isShowed, because Integer keys
         * compare by value.
         */
        public void setShowed(Integer stateType) {
            mIsShowedHashMap.put(stateType, true);
        }

        /**
         * Unboxes with a false default, so a state type never marked reads as not shown.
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
         * Clears only the plain date and slot lists. The selection, the per-date slot results, the
         * date list and the settings result are kept.
         */
        public void clearDateAndSlot() {
            mDates = null;
            mSlots = null;
        }
    }

    /**
     * type is final because the memory callbacks capture it. The cache key is the type alone, so
     * tips fetched for one user are returned for another with the same type while sStableCache
     * lives.
     */
    @NonNull
    public static Observable<HandoverAppointmentTips> GetHandoverHouseTips(UserInterface userLoginBean, final int type) {
        Context lContext = HoaModule.getInstance().getContext();
        ServerOption lServerOption = getServerOption();
        String lUserId = userLoginBean.getUserId();
        String lLoginToken = userLoginBean.getUserToken();
        int lLanguageType = getLanguageType();
        // Built with its constructor, unlike most other requests here, which come from a
        // getInstance factory. It also carries the language code from getLanguageType.
        HandoverAppointmentServerInterface.GetHandoverHouseTips lRequestable = new HandoverAppointmentServerInterface.GetHandoverHouseTips(lUserId, type, lLoginToken, lLanguageType);

        ModelSource<HandoverAppointmentTips, HandoverAppointmentServerInterface.GetHandoverHouseTips> lModelSource
                = new ModelSource<>(lContext,
                lServerOption,
                lRequestable,
                new Func1<String, HandoverAppointmentTips>() {
                    @Override
                    public HandoverAppointmentTips call(String s) {
                        // The anonymous TypeToken subclass gives Gson the full target type to
                        // parse into.
                        return (new Gson()).fromJson(s, new TypeToken<HandoverAppointmentTips>() {
                        }.getType());
                    }
                });


        return lModelSource
                .setIsDataValidFun(new Func1<HandoverAppointmentTips, Boolean>() {
                    @Override
                    public Boolean call(HandoverAppointmentTips lHandoverAppointmentTips) {
                        // Only a null parse result counts as invalid; an object with empty fields
                        // passes.
                        return lHandoverAppointmentTips != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMemoryFun(new Func1<HandoverAppointmentServerInterface.GetHandoverHouseTips, HandoverAppointmentTips>() {
                    @Override
                    public HandoverAppointmentTips call(HandoverAppointmentServerInterface.GetHandoverHouseTips getHandoverHouseTips) {
                        // Memory getter ignores the request object and looks up by the captured
                        // type.
                        return sStableCache.getTips(type);
                    }
                }, new Action1<HandoverAppointmentTips>() {
                    @Override
                    public void call(HandoverAppointmentTips handoverAppointmentTips) {
                        // Memory setter stores the tips under the same captured type, so the
                        // getter above finds them next time.
                        sStableCache.setTips(type, handoverAppointmentTips);
                    }
                })
                .setMode(ModelSource.MODE_MND)
                .Observable();
    }


    /**
     * Passes the module's current Locale and the candidates 2, 2 and 1 to SysRes, which chooses
     * among them by language mode. The int goes into the tips and score requests.
     */
    private static int getLanguageType() {
        Locale lLanguageMode = HoaModule.getInstance().getLanguageMode();
        return SysRes.chooseContentAccordingToLanguageMode(lLanguageMode, 2, 2, 1);
    }

    @NonNull
    private static ServerOption getServerOption() {
        HoaModule lInstance = HoaModule.getInstance();
        return lInstance.getServerOption();
    }


    /**
     * Makes no server request. It emits the date list already cached by
     * getHandoverHouseDateListObservable, or a new empty list if none is cached, and never emits
     * null.
     */
    public static Observable<ArrayList<HoaDate>> GetHandoverHouseDateList(UserInterface userLoginBean) {
        ArrayList<HoaDate> lHandoverHouseDateList1 = sCache.getHandoverHouseDateList();
        return Observable.just(lHandoverHouseDateList1 == null ? new ArrayList<HoaDate>() : lHandoverHouseDateList1);
    }

    @NonNull
    public static Observable<ArrayList<HoaDate>> getHandoverHouseDateListObservable(UserInterface userLoginBean) {
        Context lContext = HoaModule.getInstance().getContext();
        ServerOption lServerOption = getServerOption();
        String lUserId = userLoginBean.getUserId();
        String lLoginToken = userLoginBean.getUserToken();
        HandoverAppointmentServerInterface.GetHandoverHouseDateListArg lArg = new HandoverAppointmentServerInterface.GetHandoverHouseDateListArg(lLoginToken, lUserId);
        HandoverAppointmentServerInterface.GetHandoverHouseDateList lRequestable = HandoverAppointmentServerInterface.GetHandoverHouseDateList.getInstance(lArg);

        ModelSource<ArrayList<HoaDate>, HandoverAppointmentServerInterface.GetHandoverHouseDateList> lModelSource
                = new ModelSource<>(lContext,
                lServerOption,
                lRequestable,
                new Func1<String, ArrayList<HoaDate>>() {
                    @Override
                    public ArrayList<HoaDate> call(String s) {
                        // Parsed with the class directly because HoaResult is not generic.
                        HoaResult lHoaResult = (new Gson()).fromJson(s, HoaResult.class);
                        return lHoaResult.getHandoverHouseDateList();
                    }
                });


        return lModelSource
                .setIsDataValidFun(new Func1<ArrayList<HoaDate>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<HoaDate> hoaDates) {
                        // An empty list counts as invalid, as well as null. A server reply with
                        // zero dates is therefore rejected here, while a single date passes.
                        return hoaDates != null && hoaDates.size() > 0;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMemoryFun(new Func1<HandoverAppointmentServerInterface.GetHandoverHouseDateList, ArrayList<HoaDate>>() {
                    @Override
                    public ArrayList<HoaDate> call(HandoverAppointmentServerInterface.GetHandoverHouseDateList getHandoverHouseDateList) {
                        // Returns the cached list, which may be null before the first successful
                        // load.
                        return sCache.getHandoverHouseDateList();
                    }
                }, new Action1<ArrayList<HoaDate>>() {
                    @Override
                    public void call(ArrayList<HoaDate> hoaDates) {
                        // Stores the list object emitted by the parser, so later changes to it
                        // show through the cache.
                        sCache.setHandoverHouseDateList(hoaDates);
                    }
                })
                .setMode(ModelSource.MODE_NMD)
                .Observable();
    }


    @NonNull
    public static Observable<ArrayList<HoaSlotBean>> GetHandoverHouseList(UserInterface userLoginBean, final HoaDate hoaDate) {
        Context lContext = HoaModule.getInstance().getContext();
        ServerOption lServerOption = getServerOption();
        String lUserId = userLoginBean.getUserId();
        String lLoginToken = userLoginBean.getUserToken();
        HandoverAppointmentServerInterface.GetHandoverHouseListArg lArg = new HandoverAppointmentServerInterface.GetHandoverHouseListArg(lLoginToken, lUserId, hoaDate.getHandoverHouseDate());
        HandoverAppointmentServerInterface.GetHandoverHouseList lRequestable = HandoverAppointmentServerInterface.GetHandoverHouseList.getInstance(lArg);

        ModelSource<HoaResult, HandoverAppointmentServerInterface.GetHandoverHouseList> lModelSource
                = new ModelSource<>(lContext,
                lServerOption,
                lRequestable,
                new Func1<String, HoaResult>() {
                    @Override
                    public HoaResult call(String s) {
                        return (new Gson()).fromJson(s, HoaResult.class);
                    }
                });


        return lModelSource
                .setIsDataValidFun(new Func1<HoaResult, Boolean>() {
                    @Override
                    public Boolean call(HoaResult hoaResult) {
                        return hoaResult != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMemoryFun(new Func1<HandoverAppointmentServerInterface.GetHandoverHouseList, HoaResult>() {
                    @Override
                    public HoaResult call(HandoverAppointmentServerInterface.GetHandoverHouseList getHandoverHouseList) {
                        // Looks up by the captured date's string, not by the request object, so a
                        // cached result for a date is reused no matter which request instance is
                        // used.
                        return sCache.getHoaSlotResult(hoaDate);
                    }
                }, new Action1<HoaResult>() {
                    @Override
                    public void call(HoaResult hoaResult) {
                        // Caches the whole HoaResult rather than only its slot list, so
                        // getHoaSlotResult can return the full result later.
                        sCache.setHoaSlotResult(hoaDate, hoaResult);
                    }
                })
                .setMode(ModelSource.MODE_NMD)
                .Observable()
                .map(new Func1<HoaResult, ArrayList<HoaSlotBean>>() {
                    @Override
                    public ArrayList<HoaSlotBean> call(HoaResult hoaResult) {
                        return hoaResult.getHandoverHouseList();
                    }
                });
    }


    @NonNull
    public static Observable<HandoverHouseSettingBean> getHandoverHouseSettingObservable(HandoverAppointmentServerInterface.GetHandoverHouseSettingArg arg) {
        Context lContext = HoaModule.getInstance().getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = HandoverAppointmentServerInterface.GetHandoverHouseSetting.getInstance(arg);
        Func1<String, HandoverHouseSettingBean> lStrResultParseFunc = new Func1<String, HandoverHouseSettingBean>() {
            @Override
            public HandoverHouseSettingBean call(String s) {
                return (new Gson()).fromJson(s, new TypeToken<HandoverHouseSettingBean>() {
                }.getType());
            }
        };

        ModelSource<HandoverHouseSettingBean, HttpRequestable> lModelSource
                = new ModelSource<HandoverHouseSettingBean, HttpRequestable>(lContext, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource
                .setIsDataValidFun(new Func1<HandoverHouseSettingBean, Boolean>() {
                    @Override
                    public Boolean call(HandoverHouseSettingBean handoverHouseSettingBean) {
                        return handoverHouseSettingBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NMD)
                .setMemoryFun(new Func1<HttpRequestable, HandoverHouseSettingBean>() {
                    @Override
                    public HandoverHouseSettingBean call(HttpRequestable httpRequestable) {
                        // Ignores the request object and returns the single cached settings
                        // result, whatever arguments the request carries.
                        return sCache.getDateHoaResult();
                    }
                }, new Action1<HandoverHouseSettingBean>() {
                    @Override
                    public void call(HandoverHouseSettingBean handoverHouseSettingBean) {
                        // Replaces the cached settings. getObj8ResultType and
                        // getHandoverHouseRecord read this value.
                        sCache.setDateHoaResult(handoverHouseSettingBean);
                    }
                })
                .Observable();
    }

    @NonNull
    public static Observable<HandoverAppointmentResultType> BookHandoverHouse(UserInterface userLoginBean, final HoaSlotBean selectedHoaSlotBean, String shuttleBusAdd, String shuttleBusArriveTime,String carParkingSpaceInfoIdList,String freeParkCarNo) {
        Context lContext = HoaModule.getInstance().getContext();
        ServerOption lServerOption = getServerOption();
        HoaOwnerInfoCacheBean lHoaOwnerInfoCacheBean = DataSupport.findFirst(HoaOwnerInfoCacheBean.class);
        boolean lAuthOther = lHoaOwnerInfoCacheBean.isAuthOther();
        boolean lNeedFreePark = lHoaOwnerInfoCacheBean.isNeedFreePark();
        boolean lNeedShuttleBus = lHoaOwnerInfoCacheBean.isNeedShuttleBus();
        // The three flags are passed in the constructor and also decide which optional fields are
        // filled in below.
        HandoverAppointmentServerInterface.BookHandoverHouseArg lArg = new HandoverAppointmentServerInterface.BookHandoverHouseArg(userLoginBean.getUserToken(),
                userLoginBean.getUserId(),
                selectedHoaSlotBean.getHandoverHouseId(),
                lHoaOwnerInfoCacheBean.getSalutation(),
                lHoaOwnerInfoCacheBean.getOwnerName(),
                lHoaOwnerInfoCacheBean.getTel1(),
                lHoaOwnerInfoCacheBean.getTel2(),
                lHoaOwnerInfoCacheBean.getEmail1(),
                lHoaOwnerInfoCacheBean.getEmail2(),
                lHoaOwnerInfoCacheBean.getVehicleRegNo(),
                lHoaOwnerInfoCacheBean.getComment(),
                lAuthOther,
                lNeedFreePark,
                lNeedShuttleBus,carParkingSpaceInfoIdList);

        // Details of the authorised person are sent only when the owner authorised someone else.
        if (lAuthOther) {
            lArg.setEmpowerName(lHoaOwnerInfoCacheBean.getAuthName());
            lArg.setEmpowerID(lHoaOwnerInfoCacheBean.getAuthIdCard());
            lArg.setEmpowerTel(lHoaOwnerInfoCacheBean.getAuthTel());
            lArg.setEmpowerEmail(lHoaOwnerInfoCacheBean.getAuthEmail());
            lArg.setEmpowerVehicleRegNo(lHoaOwnerInfoCacheBean.getAuthVehicleRegNo());
        }
        // The licence plate is taken from the stored owner info.
        if (lNeedFreePark) {
            lArg.setLicensePlate(lHoaOwnerInfoCacheBean.getFreeParkCarNo());
        }
        // Shuttle details go only when a shuttle is wanted and free parking is not. With both
        // flags true only the licence plate is set, and shuttleBusAdd and shuttleBusArriveTime are
        // not sent.
        if (lNeedShuttleBus&&!lNeedFreePark) {
            lArg.setAddress(shuttleBusAdd);
            lArg.setArrivalTime(shuttleBusArriveTime);
            // The people count is sent as a string.
            lArg.setQuantity(String.valueOf(lHoaOwnerInfoCacheBean.getShuttleBusPeopleCnt()));
        }
        HandoverAppointmentServerInterface.BookHandoverHouse lRequestable = HandoverAppointmentServerInterface.BookHandoverHouse.getInstance(lArg);

        ModelSource<HandoverAppointmentResultType, HandoverAppointmentServerInterface.BookHandoverHouse> lModelSource
                = new ModelSource<>(lContext,
                lServerOption,
                lRequestable,
                new Func1<String, HandoverAppointmentResultType>() {
                    @Override
                    public HandoverAppointmentResultType call(String s) {
                        return (new Gson()).fromJson(s, new TypeToken<HandoverAppointmentResultType>() {
                        }.getType());
                    }
                });


        return lModelSource
                .setIsDataValidFun(new Func1<HandoverAppointmentResultType, Boolean>() {
                    @Override
                    public Boolean call(HandoverAppointmentResultType handoverAppointmentResultType) {
                        return handoverAppointmentResultType != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }


    @NonNull
    public static Observable<ResultTypeBean> cancelBookHandoverHouseObservable(HandoverAppointmentServerInterface.CancelBookHandoverHouseArg arg) {
        Context lContext = HoaModule.getInstance().getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = HandoverAppointmentServerInterface.CancelBookHandoverHouse.getInstance(arg);
        Func1<String, ResultTypeBean> lStrResultParseFunc = new Func1<String, ResultTypeBean>() {
            @Override
            public ResultTypeBean call(String s) {
                return (new Gson()).fromJson(s, new TypeToken<ResultTypeBean>() {
                }.getType());
            }
        };

        ModelSource<ResultTypeBean, HttpRequestable> lModelSource
                = new ModelSource<ResultTypeBean, HttpRequestable>(lContext, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource
                .setIsDataValidFun(new Func1<ResultTypeBean, Boolean>() {
                    @Override
                    public Boolean call(ResultTypeBean resultTypeBean) {
                        // Only a null parse result is rejected; the server's own result code
                        // inside the bean is left to the subscriber.
                        return resultTypeBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }

    @NonNull
    public static Observable<HandoverAppointmentResultType> ScoreandoverHouse(UserInterface userLoginBean, long score, String scoreDetails, String HandoverHouseRecordId) {
        Context lContext = HoaModule.getInstance().getContext();
        ServerOption lServerOption = getServerOption();
        String lUserId = userLoginBean.getUserId();
        String lLoginToken = userLoginBean.getUserToken();
        int lLanguageType = getLanguageType();
        HandoverAppointmentServerInterface.ScoreandoverHouse lRequestable = new HandoverAppointmentServerInterface.ScoreandoverHouse(lUserId, HandoverHouseRecordId, score, scoreDetails, lLoginToken, lLanguageType);

        ModelSource<HandoverAppointmentResultType, HandoverAppointmentServerInterface.ScoreandoverHouse> lScoreandoverHouseModelSource
                = new ModelSource<>(lContext,
                lServerOption,
                lRequestable,
                new Func1<String, HandoverAppointmentResultType>() {
                    @Override
                    public HandoverAppointmentResultType call(String s) {
                        return (new Gson()).fromJson(s, new TypeToken<HandoverAppointmentResultType>() {
                        }.getType());
                    }
                });


        return lScoreandoverHouseModelSource
                .setIsDataValidFun(new Func1<HandoverAppointmentResultType, Boolean>() {
                    @Override
                    public Boolean call(HandoverAppointmentResultType handoverAppointmentResultType) {
                        return handoverAppointmentResultType != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }

    @NonNull
    public static Observable<OtherInfoBean> getOtherInfoObservable(HandoverAppointmentServerInterface.GetOtherInfoArg arg) {
        Context lContext = HoaModule.getInstance().getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = HandoverAppointmentServerInterface.GetOtherInfo.getInstance(arg);
        Func1<String, OtherInfoBean> lStrResultParseFunc = new Func1<String, OtherInfoBean>() {
            @Override
            public OtherInfoBean call(String s) {
                return (new Gson()).fromJson(s, new TypeToken<OtherInfoBean>() {
                }.getType());
            }
        };

        ModelSource<OtherInfoBean, HttpRequestable> lModelSource
                = new ModelSource<OtherInfoBean, HttpRequestable>(lContext, lServerOption, lRequestable, lStrResultParseFunc);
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

    @NonNull
    public static Observable<HandoverAppointmentRecord> getHandoverHouseBookedListObservable(HandoverAppointmentServerInterface.GetHandoverHouseBookedListArg arg) {
        Context lContext = HoaModule.getInstance().getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = HandoverAppointmentServerInterface.GetHandoverHouseBookedList.getInstance(arg);
        Func1<String, HandoverAppointmentRecord> lStrResultParseFunc = new Func1<String, HandoverAppointmentRecord>() {
            @Override
            public HandoverAppointmentRecord call(String s) {
                return (new Gson()).fromJson(s, new TypeToken<HandoverAppointmentRecord>() {
                }.getType());
            }
        };

        ModelSource<HandoverAppointmentRecord, HttpRequestable> lModelSource
                = new ModelSource<HandoverAppointmentRecord, HttpRequestable>(lContext, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource
                .setIsDataValidFun(new Func1<HandoverAppointmentRecord, Boolean>() {
                    @Override
                    public Boolean call(HandoverAppointmentRecord handoverAppointmentRecord) {
                        return handoverAppointmentRecord != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }
}
