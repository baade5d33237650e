/*
 * Wraps the club-house booking calls as RxJava Observables, all built the same way. Each reads the
 * user's id and token plus the language and estate id from ClubHouseMvpModule and chooses the
 * request class for the module's protocol. It then hands the request to a ModelSource along with
 * the module's context and server option, a Gson parser, a validity check, the shared error-code
 * pre-handler and full logging. The facility list and the details also get a memory getter and
 * setter over the two static caches, and isReReq picks MODE_N over MODE_MND. Sessions, booking and
 * rules always use MODE_N.
 */
package com.welbelia.clubhousebookingmodule.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.clubhousebookingmodule.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.model.bean.AvailableBookSessionBean;
import com.welbelia.clubhousebookingmodule.model.bean.BookFacilityResultBean;
import com.welbelia.clubhousebookingmodule.model.bean.ChbFacilityBean;
import com.welbelia.clubhousebookingmodule.model.bean.ClubHouseBookingNoticeBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.model.bean.ServerOptionInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Static helpers for the facility pages and the booking page: facility list and detail (kept in
 * memory until destroyFacilityDataCache), the sessions of one day, the booking and the booking
 * rules. Each request is built for the protocol ClubHouseMvpModule was given, the same way as in
 * ChbDataManager: 0 the first protocol, 1 v2, 3 VJ, anything else v3.
 */
public class ClubHouseBookingDataManager {

    /**
     * Shared by every caller in the process; null means the list was not loaded yet or was dropped
     * by destroyFacilityDataCache.
     */
    private static ArrayList<ChbFacilityBean> sFacilityList;
    /**
     * Details keyed by the facility id autoboxed from long, one entry per facility fetched.
     */
    private static Map<Long, ChbFacilityBean> sFacilityDetailMap = new HashMap<>();

    /**
     * Drops the cached facility list and details, so the next request reads them from the backend.
     */
    public static void destroyFacilityDataCache() {
        sFacilityList = null;
        // The field is swapped for a new map rather than cleared; the memory getters read the
        // static field when they run, so they see the empty map.
        sFacilityDetailMap = new HashMap<>();
    }

    /**
     * With isReReq true the source uses MODE_N instead of MODE_MND. A null user throws
     * NullPointerException at once, because its id and token are read before any request is built.
     */
    @NonNull
    public static Observable<ArrayList<ChbFacilityBean>> getFacilityListObservable(UserInterface user, boolean isReReq) {
        ClubHouseMvpModule lInstance = ClubHouseMvpModule.getInstance();
        String lUserId = user.getUserId();
        String lUserToken = user.getUserToken();
        long lLanguage = lInstance.getLanguageType();
        String lEstateId = lInstance.getEstateId();
        HttpRequestable lRequestable;
        // Protocols 0 and 1 take the id, token, client type, language and estate as separate
        // arguments, while VJ and v3 take the user object and the estate id; an unknown protocol
        // type falls through to v3.
        switch (lInstance.getHttpRequestableArgsType()) {
            case ClubHouseMvpModule.INT_HttpRequestType_0:
                lRequestable = new ClubHouseBookingServerInterface.GetFacilityNameList(lUserId, lUserToken, ClubHouseMvpModule.ANDROID_CLIENT, lLanguage, lEstateId);
                break;
            case ClubHouseMvpModule.INT_HttpRequestType_1:
                lRequestable = new ClubHouseBookingServerInterfaceV2.GetFacilityNameList(lUserId, lUserToken, ClubHouseMvpModule.ANDROID_CLIENT, lLanguage, lEstateId);
                break;
            case ClubHouseMvpModule.INT_HttpRequestType_VJ:
                lRequestable = new ClubHouseBookingServerInterfaceVJ.GetFacilityNameList(user, lEstateId);
                break;
            default:
                lRequestable = new ClubHouseBookingServerInterfaceV3.GetFacilityNameList(user, lEstateId);
                break;
        }
        return new ModelSource<ArrayList<ChbFacilityBean>, HttpRequestable>(
                lInstance.getContext(),
                lInstance.getBgServerOption(),
                lRequestable,
                new Func1<String, ArrayList<ChbFacilityBean>>() {
                    @Override
                    public ArrayList<ChbFacilityBean> call(String resultData) {
                        // The TypeToken keeps the element type, which a plain ArrayList.class
                        // would lose, so Gson builds ChbFacilityBean items instead of generic
                        // maps.
                        return new Gson().fromJson(resultData, new TypeToken<ArrayList<ChbFacilityBean>>() {
                        }.getType());
                    }
                }
        ).setIsDataValidFun(new Func1<ArrayList<ChbFacilityBean>, Boolean>() {
            @Override
            public Boolean call(ArrayList<ChbFacilityBean> facilityBeen) {
                // An empty list counts as invalid, the same as a missing one.
                return facilityBeen != null && facilityBeen.size() > 0;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()
        ).setLogMode(true, true
        ).setMemoryFun(new Func1<HttpRequestable, ArrayList<ChbFacilityBean>>() {
            @Override
            public ArrayList<ChbFacilityBean> call(HttpRequestable httpRequestable) {
                // Returns null when nothing is cached, and always returns null right after
                // destroyFacilityDataCache.
                return sFacilityList;
            }
        }, new Action1<ArrayList<ChbFacilityBean>>() {
            @Override
            public void call(ArrayList<ChbFacilityBean> facilityBeen) {
                // Replaces the whole shared list; every later call in the process reads this
                // instance.
                sFacilityList = facilityBeen;
            }
        }).setMode(isReReq ? ModelSource.MODE_N : ModelSource.MODE_MND
        ).Observable();
    }

    /**
     * facilityId is final because the memory getter and setter below capture it as their cache
     * key.
     */
    @NonNull
    public static Observable<ChbFacilityBean> getFacilityDetailObservable(final long facilityId, UserInterface user, boolean isReReq) {
        ClubHouseMvpModule lInstance = ClubHouseMvpModule.getInstance();
        String lUserId = user.getUserId();
        String lUserToken = user.getUserToken();
        long lLanguage = lInstance.getLanguageType();
        String lEstateId = lInstance.getEstateId();
        HttpRequestable lRequestable;
        switch (lInstance.getHttpRequestableArgsType()) {
            case ClubHouseMvpModule.INT_HttpRequestType_0:
                lRequestable = new ClubHouseBookingServerInterface.GetFacilityDetails(lUserId, lUserToken, facilityId, ClubHouseMvpModule.ANDROID_CLIENT, lLanguage, lEstateId);
                break;
            case ClubHouseMvpModule.INT_HttpRequestType_1:
                lRequestable = new ClubHouseBookingServerInterfaceV2.GetFacilityDetails(lUserId, lUserToken, facilityId, ClubHouseMvpModule.ANDROID_CLIENT, lLanguage, lEstateId);
                break;
            case ClubHouseMvpModule.INT_HttpRequestType_VJ:
                // VJ and v3 take facilityId after the estate id, while the older protocols take it
                // after the token.
                lRequestable = new ClubHouseBookingServerInterfaceVJ.GetFacilityDetails(user, lEstateId, facilityId);
                break;
            default:
                lRequestable = new ClubHouseBookingServerInterfaceV3.GetFacilityDetails(user, lEstateId, facilityId);
                break;
        }
        return new ModelSource<ChbFacilityBean, HttpRequestable>(
                lInstance.getContext(),
                lInstance.getBgServerOption(),
                lRequestable,
                new Func1<String, ChbFacilityBean>() {
                    @Override
                    public ChbFacilityBean call(String resultData) {
                        return parseFacility(resultData);
                    }
                }
        ).setIsDataValidFun(new Func1<ChbFacilityBean, Boolean>() {
            @Override
            public Boolean call(ChbFacilityBean facilityBean) {
                return facilityBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()
        ).setLogMode(true, true
        ).setMemoryFun(new Func1<HttpRequestable, ChbFacilityBean>() {
            @Override
            public ChbFacilityBean call(HttpRequestable httpRequestable) {
                // Looks up the boxed id; a facility not fetched yet gives null.
                return sFacilityDetailMap.get(facilityId);
            }
        }, new Action1<ChbFacilityBean>() {
            @Override
            public void call(ChbFacilityBean facilityBean) {
                // Details are kept per id, so several facilities can sit in memory at once; a
                // later result for the same id replaces the earlier one.
                sFacilityDetailMap.put(facilityId, facilityBean);
            }
        }).setMode(isReReq ? ModelSource.MODE_N : ModelSource.MODE_MND
        ).Observable();
    }

    /**
     * The detail comes as one object, or as a list holding it (the older services answer lists).
     */
    private static ChbFacilityBean parseFacility(String resultData) {
        // A null reply gives no facility, which the validity check then rejects.
        if (resultData == null) {
            return null;
        }
        // JsonParser throws JsonSyntaxException on malformed text, and it is not caught here.
        JsonElement lElement = JsonParser.parseString(resultData);
        if (lElement.isJsonArray()) {
            if (lElement.getAsJsonArray().size() == 0) {
                return null;
            }
            // Only the first element is used: a list of two objects yields the first, and an empty
            // list has already returned null.
            lElement = lElement.getAsJsonArray().get(0);
        }
        // Anything that is not an object, such as a number or a list of numbers, gives null.
        return lElement.isJsonObject() ? new Gson().fromJson(lElement, ChbFacilityBean.class) : null;
    }

    /**
     * @param dateToSearch the day at midnight, e.g. 2016-01-15T00:00:00
     */
    @NonNull
    public static Observable<ArrayList<AvailableBookSessionBean>> GetAvaliableSessionsByDate(long facilityId, String dateToSearch, UserInterface user) {
        ClubHouseMvpModule lInstance = ClubHouseMvpModule.getInstance();
        String lUserId = user.getUserId();
        String lUserToken = user.getUserToken();
        long lLanguage = lInstance.getLanguageType();
        String lEstateId = lInstance.getEstateId();
        HttpRequestable lRequestable;
        // Unlike the facility calls, every protocol here, VJ and v3 included, takes the id, token,
        // client type, language and estate as separate arguments.
        switch (lInstance.getHttpRequestableArgsType()) {
            case ClubHouseMvpModule.INT_HttpRequestType_0:
                lRequestable = new ClubHouseBookingServerInterface.GetAvaliableSessionsByDate(facilityId, dateToSearch, lUserId, lUserToken, ClubHouseMvpModule.ANDROID_CLIENT, lLanguage, lEstateId);
                break;
            case ClubHouseMvpModule.INT_HttpRequestType_1:
                lRequestable = new ClubHouseBookingServerInterfaceV2.GetAvaliableSessionsByDate(facilityId, dateToSearch, lUserId, lUserToken, ClubHouseMvpModule.ANDROID_CLIENT, lLanguage, lEstateId);
                break;
            case ClubHouseMvpModule.INT_HttpRequestType_VJ:
                lRequestable = new ClubHouseBookingServerInterfaceVJ.GetAvaliableSessionsByDate(facilityId, dateToSearch, lUserId, lUserToken, ClubHouseMvpModule.ANDROID_CLIENT, lLanguage, lEstateId);
                break;
            default:
                lRequestable = new ClubHouseBookingServerInterfaceV3.GetAvaliableSessionsByDate(facilityId, dateToSearch, lUserId, lUserToken, ClubHouseMvpModule.ANDROID_CLIENT, lLanguage, lEstateId);
                break;
        }
        Context lContext = lInstance.getContext();
        ServerOptionInterface lServerOption = lInstance.getBgServerOption();
        // Built without a memory getter and with MODE_N, so sessions are never served from the
        // static caches.
        return new ModelSource<ArrayList<AvailableBookSessionBean>, HttpRequestable>(
                lContext,
                lServerOption,
                lRequestable,
                new Func1<String, ArrayList<AvailableBookSessionBean>>() {
                    @Override
                    public ArrayList<AvailableBookSessionBean> call(String resultData) {
                        // Parsed with a TypeToken for the same reason as the facility list.
                        return new Gson().fromJson(resultData, new TypeToken<ArrayList<AvailableBookSessionBean>>() {
                        }.getType());
                    }
                }
        ).setIsDataValidFun(new Func1<ArrayList<AvailableBookSessionBean>, Boolean>() {
            @Override
            public Boolean call(ArrayList<AvailableBookSessionBean> sessionBeen) {
                // A day with no sessions ends as NoSuchElementException: the page shows its empty
                // list.
                return sessionBeen != null && sessionBeen.size() > 0;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()
        ).setLogMode(true, true
        ).setMode(ModelSource.MODE_N
        ).Observable();
    }

    /**
     * @param bookTime the day at midnight, e.g. 2016-01-15T00:00:00
     * @param bookList the book codes of the chosen sessions, comma-separated
     * @param holdList the book codes kept for cleaning, comma-separated
     */
    @NonNull
    public static Observable<BookFacilityResultBean> BookFacility(long facilityId, String bookTime, String bookList, UserInterface user, String holdList) {
        // Each call builds a separate booking request; nothing is cached here.
        ClubHouseMvpModule lInstance = ClubHouseMvpModule.getInstance();
        String lUserId = user.getUserId();
        String lUserToken = user.getUserToken();
        long lLanguage = lInstance.getLanguageType();
        String lEstateId = lInstance.getEstateId();
        HttpRequestable lRequestable;
        // All four protocols take the same arguments in the same order: id, token, facility, day,
        // the two code lists, client type, language and estate.
        switch (lInstance.getHttpRequestableArgsType()) {
            case ClubHouseMvpModule.INT_HttpRequestType_0:
                lRequestable = new ClubHouseBookingServerInterface.BookFacility(lUserId, lUserToken, facilityId, bookTime, bookList, holdList, ClubHouseMvpModule.ANDROID_CLIENT, lLanguage, lEstateId);
                break;
            case ClubHouseMvpModule.INT_HttpRequestType_1:
                lRequestable = new ClubHouseBookingServerInterfaceV2.BookFacility(lUserId, lUserToken, facilityId, bookTime, bookList, holdList, ClubHouseMvpModule.ANDROID_CLIENT, lLanguage, lEstateId);
                break;
            case ClubHouseMvpModule.INT_HttpRequestType_VJ:
                lRequestable = new ClubHouseBookingServerInterfaceVJ.BookFacility(lUserId, lUserToken, facilityId, bookTime, bookList, holdList, ClubHouseMvpModule.ANDROID_CLIENT, lLanguage, lEstateId);
                break;
            default:
                lRequestable = new ClubHouseBookingServerInterfaceV3.BookFacility(lUserId, lUserToken, facilityId, bookTime, bookList, holdList, ClubHouseMvpModule.ANDROID_CLIENT, lLanguage, lEstateId);
                break;
        }
        return new ModelSource<BookFacilityResultBean, HttpRequestable>(
                lInstance.getContext(),
                lInstance.getBgServerOption(),
                lRequestable,
                new Func1<String, BookFacilityResultBean>() {
                    @Override
                    public BookFacilityResultBean call(String resultData) {
                        // Parsed as a single object, so an array reply would make Gson throw.
                        return new Gson().fromJson(resultData, BookFacilityResultBean.class);
                    }
                }
        ).setIsDataValidFun(new Func1<BookFacilityResultBean, Boolean>() {
            @Override
            public Boolean call(BookFacilityResultBean resultBean) {
                // Any non-null result counts as valid, whatever it says about the booking; reading
                // that outcome is left to the subscriber.
                return resultBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()
        ).setLogMode(true, true
        ).setMode(ModelSource.MODE_N
        ).Observable();
    }

    /**
     * The booking rules of the module's estate. Every protocol uses the plain GetFacilityRemark
     * call.
     */
    @NonNull
    public static Observable<ClubHouseBookingNoticeBean> getFacilityRemarkObservable(UserInterface user) {
        ClubHouseMvpModule lInstance = ClubHouseMvpModule.getInstance();
        // Always the first-protocol request class, whatever getHttpRequestableArgsType returns.
        HttpRequestable lRequestable = new ClubHouseBookingServerInterface.GetFacilityRemark(user.getUserId(),
                user.getUserToken(), ClubHouseMvpModule.ANDROID_CLIENT, lInstance.getLanguageType(), lInstance.getEstateId());
        return new ModelSource<ClubHouseBookingNoticeBean, HttpRequestable>(
                lInstance.getContext(),
                lInstance.getBgServerOption(),
                lRequestable,
                new Func1<String, ClubHouseBookingNoticeBean>() {
                    @Override
                    public ClubHouseBookingNoticeBean call(String resultData) {
                        JsonElement lElement = JsonParser.parseString(resultData);
                        if (lElement.isJsonArray()) {
                            // Follows the same array-or-object rule as parseFacility: an empty
                            // array becomes null, otherwise the first element is used.
                            lElement = lElement.getAsJsonArray().size() == 0 ? null : lElement.getAsJsonArray().get(0);
                        }
                        // A primitive or a JSON null element also gives null, which the check
                        // below treats as invalid.
                        return lElement == null || !lElement.isJsonObject() ? null
                                : new Gson().fromJson(lElement, ClubHouseBookingNoticeBean.class);
                    }
                }
        ).setIsDataValidFun(new Func1<ClubHouseBookingNoticeBean, Boolean>() {
            @Override
            public Boolean call(ClubHouseBookingNoticeBean noticeBean) {
                return noticeBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()
        ).setLogMode(true, true
        ).setMode(ModelSource.MODE_N
        ).Observable();
    }
}
