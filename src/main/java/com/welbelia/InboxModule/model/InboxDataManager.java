/*
 * Builds RxJava Observables that fetch inbox data from the server: estate notice checks, notice
 * lists, shop update checks, shop item lists, single notice content and shop details. It also
 * keeps the last-seen notice and merchant times in shared preferences. Each fetch method
 * configures a ModelSource with a Gson parser, a non-null validity check, logging and a mode, and
 * returns that source's Observable. Notice-list and shop-list fetches write their results to local
 * storage through InboxUtils in an after-network hook. The static Cache is the only state shared
 * between calls. The time and fetch methods read their context, language and estate code from
 * module singletons, so those singletons must be set up before any call.
 */
package com.welbelia.InboxModule.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.AnnounceModule.model.bean.AnnounceBean;
import com.welbelia.InboxModule.InboxMvpModule;
import com.welbelia.InboxModule.model.bean.CheckEstateInfoBean;
import com.welbelia.InboxModule.model.bean.CheckShopBean;
import com.welbelia.InboxModule.model.bean.NoticeListBean;
import com.welbelia.InboxModule.model.bean.ShopItemBean;
import com.welbelia.InboxModule.model.db.InboxUtils;
import com.welbelia.MerchantModule.bean.MerchantDetail;
import com.welbelia.Module.HkProject.serverRequestUtils.HkMerchantRequesterList;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.helper.Helper_SpV2;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerResultParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class InboxDataManager {
    /**
     * Preference key for the notice time. getNoticeTime and setNoticeTime read and write it, and
     * the notice requests are handed a datetime string by their callers.
     */
    public static final String NOTICE_TIME = "NoticeTime";
    public static final String MERCHANT_TIME = "MerchantTime";
    /**
     * Created once when the class loads and shared by every caller for the life of the process.
     * checkupdateForNotice reads and writes it through its memory functions.
     */
    private static Cache sCache = new Cache();
    /**
     * Marker stamped on the estate check bean that checkupdateForNotice emits. If that bean is
     * later passed to inboxupdateForNotice, this marker becomes the type under which the notices
     * are stored.
     */
    public static final String DEFAULT_ESTATE_TYPE = "DEFAULT_ESTATE_TYPE";

    public static final String CLASS_ENGNAME_FOOD = "F&B";
    public static final String CLASS_ENGNAME_OTHERS = "Others";
    public static final String CLASS_ENGNAME_SHOPPING = "Shopping";

    public static Cache getCache() {
        return sCache;
    }

    /**
     * Returns the stored notice time. On the first call no value is stored and the default ""
     * comes back, so the current time is saved and returned. Later calls then return that
     * first-use time until setNoticeTime replaces it.
     */
    public static DateTime getNoticeTime() {
        Context context = InboxMvpModule.getInstance().getContext();
        String notice_time = (String) Helper_SpV2.get(context, NOTICE_TIME, "");

        if (TextUtils.isEmpty(notice_time)) {
            DateTime dateTime = new DateTime();
            notice_time = dateTime.toString();
            //save init time
            setNoticeTime(dateTime);
        }

        // Joda parses the ISO-8601 text that DateTime.toString() produces, so a saved time reads
        // back as the same instant.
        return new DateTime(notice_time);
    }

    /**
     * Overwrites the time that getNoticeTime returns. Unlike getNoticeTime's own first-use save,
     * nothing here checks for an existing value.
     */
    public static void setNoticeTime(DateTime time) {
        Context context = InboxMvpModule.getInstance().getContext();
        Helper_SpV2.put(context, NOTICE_TIME, time);
    }

    public static void setMerchantTime(DateTime time) {
        Context context = InboxMvpModule.getInstance().getContext();
        Helper_SpV2.put(context, MERCHANT_TIME, time);
    }


    /**
     * Returns the stored merchant time. Its default is the current time rather than "", so the
     * save branch runs only when an empty string is actually stored.
     */
    public static DateTime getMerchantTime() {
        Context context = InboxMvpModule.getInstance().getContext();
        // When this default is used, each call gets a fresh "now" and nothing is persisted.
        String merchant_time = (String) Helper_SpV2.get(context, MERCHANT_TIME, new DateTime().toString());//default is current

        if (TextUtils.isEmpty(merchant_time)) {
            DateTime dateTime = new DateTime();
            merchant_time = dateTime.toString();
            //save init time
            setMerchantTime(dateTime);
        }

        return new DateTime(merchant_time);
    }

    /**
     * Asks the background server whether there are estate notices newer than datetime. The reply
     * is trimmed to at most one bean tagged with DEFAULT_ESTATE_TYPE. If isNetworkOnly is false,
     * ModelSource may also serve the list kept in sCache through the memory functions. The estate
     * id comes from AnnounceMvpModule, not InboxMvpModule.
     */
    @NonNull
    public static Observable<ArrayList<CheckEstateInfoBean>> checkupdateForNotice(Context context,
                                                                                  boolean isNetworkOnly,
                                                                                  UserInterface userLoginBean,
                                                                                  String datetime) {
        InboxMvpModule inboxModule = InboxMvpModule.getInstance();
        ServerOption serverOption = inboxModule.getBgServerOption();
        int language = inboxModule.getLanguageType();
        String estateCode = AnnounceMvpModule.getInstance().getEstateId();


        // The requester carries the user, language, time and estate id that the server needs for
        // the check.
        InboxInterface.CheckupdateForNotice requester = InboxInterface.CheckupdateForNotice.getInstance(userLoginBean, language, datetime, estateCode);

        ModelSource<ArrayList<CheckEstateInfoBean>, InboxInterface.CheckupdateForNotice> arrayListModelSource = new ModelSource<>(
                context,
                serverOption,
                requester,
                new Func1<String, ArrayList<CheckEstateInfoBean>>() {
                    @Override
                    public ArrayList<CheckEstateInfoBean> call(String resultData) {
                        Gson gson = new Gson();
                        return gson.fromJson(resultData,
                                new TypeToken<ArrayList<CheckEstateInfoBean>>() {
                                }.getType());
                    }
                });
        ModelSource<ArrayList<CheckEstateInfoBean>, InboxInterface.CheckupdateForNotice> isDataValidFun = arrayListModelSource.
                setIsDataValidFun(new Func1<ArrayList<CheckEstateInfoBean>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<CheckEstateInfoBean> checkEstateInfoBeanArrayList) {
                        // Only a null parse counts as invalid, so an empty array from the server
                        // is still passed on as valid data.
                        if (checkEstateInfoBeanArrayList != null) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
        ModelSource<ArrayList<CheckEstateInfoBean>, InboxInterface.CheckupdateForNotice> listModelSource = isDataValidFun.
                setPreHandleErrorcodeFunc(getPreHandleErrorcodeFunc())
                .setLogMode(true, true);
        // The getter hands ModelSource the cached list, and the setter stores whatever list
        // ModelSource gives it. The maps further down run on the Observable's output, so they do
        // not change what is cached.
        ModelSource<ArrayList<CheckEstateInfoBean>, InboxInterface.CheckupdateForNotice> arrayListModelSource1 = listModelSource.setMemoryFun(new Func1<InboxInterface.CheckupdateForNotice, ArrayList<CheckEstateInfoBean>>() {
            @Override
            public ArrayList<CheckEstateInfoBean> call(InboxInterface.CheckupdateForNotice checkupdateForNotice) {
                return sCache.mCheckEstateInfoBeanList;
            }
        }, new Action1<ArrayList<CheckEstateInfoBean>>() {
            @Override
            public void call(ArrayList<CheckEstateInfoBean> checkEstateInfoBeanArrayList) {
                sCache.mCheckEstateInfoBeanList = checkEstateInfoBeanArrayList;
            }
        });

        //Then Do action by isNetworkOnly mode
        int mode = 0;
        // Turns the flag into the numeric mode that ModelSource takes: 2 when true, 1 otherwise.
        // The other fetch methods use ModelSource.MODE_N.
        if (isNetworkOnly) {
            mode = 2;
        } else {
            mode = 1;
        }

        Observable<ArrayList<CheckEstateInfoBean>> arrayListObservable = arrayListModelSource1.setMode(mode).Observable();
        // Keeps only the first bean. For example, a reply of [A, B] becomes A, and [] becomes
        // null, which RxJava 1 allows as an emitted item.
        Observable<CheckEstateInfoBean> checkEstateInfoBeanObservable = arrayListObservable.map(new Func1<ArrayList<CheckEstateInfoBean>, CheckEstateInfoBean>() {
            @Override
            public CheckEstateInfoBean call(ArrayList<CheckEstateInfoBean> checkEstateBeen) {
                if (checkEstateBeen.size() > 0) {
                    return checkEstateBeen.get(0);
                } else {
                    return null;
                }
            }
        });

        // Wraps the single bean back into a list so the return type matches. A becomes [A] with
        // its type set to DEFAULT_ESTATE_TYPE, and null becomes an empty list, so subscribers
        // never receive null.
        Observable<ArrayList<CheckEstateInfoBean>> arrayListObservable1 = checkEstateInfoBeanObservable.map(new Func1<CheckEstateInfoBean, ArrayList<CheckEstateInfoBean>>() {
            @Override
            public ArrayList<CheckEstateInfoBean> call(CheckEstateInfoBean checkEstateInfoBean) {
                ArrayList<CheckEstateInfoBean> checkEstateInfoBeanArrayList = new ArrayList<>();
                if (checkEstateInfoBean != null) {

                    checkEstateInfoBean.setEstateInfoType(DEFAULT_ESTATE_TYPE);

                    checkEstateInfoBeanArrayList.add(checkEstateInfoBean);
                }

                return checkEstateInfoBeanArrayList;
            }
        });

        return arrayListObservable1;
    }

    /**
     * Downloads the notice list for the estate and user since datetime. After a network fetch the
     * hook stores the list with InboxUtils, under the estate type taken from checkEstateInfoBean
     * and the current language. checkEstateInfoBean must not be null, because the hook
     * dereferences it.
     */
    @NonNull
    public static Observable<ArrayList<NoticeListBean>> inboxupdateForNotice(Context context, UserInterface userLoginBean
            , final CheckEstateInfoBean checkEstateInfoBean, String datetime) {
        ServerOption serverOption = InboxMvpModule.getInstance().getBgServerOption();
        // Declared final so the anonymous hook below can capture it, which Java 7 requires.
        final int language = InboxMvpModule.getInstance().getLanguageType();
        String estateCode = AnnounceMvpModule.getInstance().getEstateId();
        final HttpRequestable requester = InboxInterface.InboxupdateForNotice.getInstance(userLoginBean, language, datetime, estateCode);


        ModelSource<ArrayList<NoticeListBean>, HttpRequestable> arrayListModelSource = new ModelSource<ArrayList<NoticeListBean>, HttpRequestable>(context, serverOption,
                requester, new Func1<String, ArrayList<NoticeListBean>>() {
            @Override
            public ArrayList<NoticeListBean> call(String resultData) {
                Gson gson = new Gson();
                return gson.fromJson(resultData,
                        new TypeToken<ArrayList<NoticeListBean>>() {
                        }.getType());

            }
        }).setIsDataValidFun(new Func1<ArrayList<NoticeListBean>, Boolean>() {
            @Override
            public Boolean call(ArrayList<NoticeListBean> noticeListBeen) {
                return noticeListBeen != null;
            }
        }).setPreHandleErrorcodeFunc(getPreHandleErrorcodeFunc())
                .setLogMode(true, true);

        return arrayListModelSource.
                setAfterHook4Network(false, new Action1<ArrayList<NoticeListBean>>() {
                    @Override
                    public void call(ArrayList<NoticeListBean> noticeListBeen) {
                        // The type is read when the hook runs, not when the request is built. A
                        // change to the bean in between is therefore picked up.
                        String estateInfoType = checkEstateInfoBean.getEstateInfoType();

                        InboxUtils.add2NoticeList(
                                noticeListBeen, estateInfoType, language);
                    }
                }).setMode(ModelSource.MODE_N).
                        Observable();
    }

    /**
     * Asks the merchant server whether any of the given shop classes have updates since datetime,
     * and parses the reply as one CheckShopBean object. There is no after-network hook, so nothing
     * is stored locally. The estate code comes from InboxMvpModule, unlike the notice requests.
     */
    @NonNull
    public static Observable<CheckShopBean> checkUpdateReturnBoolListForShopReturnData(
            Context context,
            DateTime datetime,
            ArrayList<String> classEngNameList
    ) {


        ServerOption serverOption = InboxMvpModule.getInstance().getMerchantServerOption();
        int language = InboxMvpModule.getInstance().getLanguageType();
        String estateCode = InboxMvpModule.getInstance().getEstateCode();
        StringBuilder classEngName = new StringBuilder();
        // Joins the class names with commas and adds a separator only before names that are not
        // last. For example, ["F&B", "Shopping"] gives "F&B,Shopping", a one-item list gives just
        // that name, and an empty list gives "".
        for (int i = 0; i < classEngNameList.size(); i++) {

            classEngName.append(classEngNameList.get(i));

            if ((classEngNameList.size() - 1) != i) {
                classEngName.append(",");
            }
        }
        String classEngNameStr = classEngName.toString();
        // The DateTime object is passed here as it is, whereas inboxupdateForShopReturnData passes
        // its time as text.
        HttpRequestable requester = InboxInterface.CheckUpdateReturnBoolListForShopReturnData
                .getClassEngNameListInstance(estateCode, classEngNameStr, language, datetime);


        ModelSource<CheckShopBean, HttpRequestable> detailModelSource = new ModelSource<>(context, serverOption, requester, new Func1<String, CheckShopBean>() {
            @Override
            public CheckShopBean call(String resultData) {

                Gson gson = new Gson();
                return gson.fromJson(resultData, CheckShopBean.class);
            }
        });
        detailModelSource.setIsDataValidFun(new Func1<CheckShopBean, Boolean>() {
            @Override
            public Boolean call(CheckShopBean checkShopBean) {
                if (checkShopBean == null) {
                    return false;

                } else {
                    return true;
                }
            }
        }).setPreHandleErrorcodeFunc(getPreHandleErrorcodeFunc())
                .setLogMode(true, true);


        return detailModelSource.setMode(ModelSource.MODE_N).Observable();
    }

    /**
     * Downloads the shop items of one class since datetime from the merchant server. After a
     * network fetch it stores them locally under that class name and the current language.
     */
    @NonNull
    public static Observable<ArrayList<ShopItemBean>> inboxupdateForShopReturnData(
            Context context,
            DateTime datetime,
            final String classEngName
    ) {


        ServerOption serverOption = InboxMvpModule.getInstance().getMerchantServerOption();
        final int language = InboxMvpModule.getInstance().getLanguageType();
        String estateCode = InboxMvpModule.getInstance().getEstateCode();
        // datetime is sent as its ISO-8601 text, so a null datetime fails here before any request
        // is made.
        HttpRequestable requester = InboxInterface.InboxupdateForShopReturnData.getInstance(estateCode, classEngName, language, datetime.toString());


        ModelSource<ArrayList<ShopItemBean>, HttpRequestable> detailModelSource = new ModelSource<>(context, serverOption, requester, new Func1<String, ArrayList<ShopItemBean>>() {
            @Override
            public ArrayList<ShopItemBean> call(String resultData) {
                Gson gson = new Gson();
                return gson.fromJson(resultData,
                        new TypeToken<ArrayList<ShopItemBean>>() {
                        }.getType());
            }
        });
        detailModelSource.setIsDataValidFun(new Func1<ArrayList<ShopItemBean>, Boolean>() {
            @Override
            public Boolean call(ArrayList<ShopItemBean> shopItemBeen) {
                if (shopItemBeen != null) {
                    return true;
                } else {
                    return false;
                }


            }
        }).setPreHandleErrorcodeFunc(getPreHandleErrorcodeFunc())
                .setLogMode(true, true);


        return detailModelSource.setAfterHook4Network(false, new Action1<ArrayList<ShopItemBean>>() {
            @Override
            public void call(ArrayList<ShopItemBean> shopItemBeen) {
                // classEngName and language are final so this hook can capture them. The list is
                // filed under the same class name that the request used.
                InboxUtils.add2MerchantList(
                        classEngName, shopItemBeen, language);
            }
        }).setMode(ModelSource.MODE_N).
                        Observable();
    }

    /**
     * Mutable holder for values kept in memory between calls. The estate check list is a public
     * field that checkupdateForNotice reads and writes directly. The food time is reached through
     * a getter and a setter that returns this, so calls can be chained.
     */
    public static class Cache {
        public ArrayList<CheckEstateInfoBean> mCheckEstateInfoBeanList;
        private DateTime mFoodTime;

        public DateTime getFoodTime() {
            return mFoodTime;
        }

        public Cache setFoodTime(DateTime foodTime) {
            mFoodTime = foodTime;
            return this;
        }
    }

    /**
     * Fetches the full content of one notice by id. userLoginBean must not be null, because its id
     * and token are read at once. The context comes from the module, not from a parameter, and the
     * empty hook means nothing is stored.
     */
    @NonNull
    public static Observable<AnnounceBean> getNoticeContentObservable(
            long noticeId,
            UserInterface userLoginBean) {

        InboxMvpModule inboxModule = InboxMvpModule.getInstance();
        ServerOption serverOption = inboxModule.getBgServerOption();
        int language = inboxModule.getLanguageType();
        Context context = inboxModule.getContext();

        // The user's id and token are sent with the notice id so the server can tie the request to
        // that user.
        HttpRequestable requester = new InboxInterface.GetNoticeContent(
                noticeId,
                userLoginBean.getUserId(),
                userLoginBean.getUserToken(),
                language
        );

        ModelSource<AnnounceBean, HttpRequestable> detailModelSource = new ModelSource<>(context, serverOption,
                requester, new Func1<String, AnnounceBean>() {
            @Override
            public AnnounceBean call(String resultData) {

                Gson gson = new Gson();
                return gson.fromJson(resultData,
                        AnnounceBean.class);
            }
        });
        detailModelSource.setIsDataValidFun(new Func1<AnnounceBean, Boolean>() {
            @Override
            public Boolean call(AnnounceBean announceBean) {
                if (announceBean == null) {
                    return false;
                } else {
                    return true;
                }


            }
        }).setPreHandleErrorcodeFunc(getPreHandleErrorcodeFunc())
                .setLogMode(true, true);


        return detailModelSource.setAfterHook4Network(false, new Action1<AnnounceBean>() {
            @Override
            public void call(AnnounceBean announceBean) {
                //nothing to store after the network call
            }
        }).setMode(ModelSource.MODE_N).
                        Observable();
    }

    /**
     * Fetches the details of one shop from the merchant server with the shared GetShopDetailsV2
     * request. It is the only fetch here that sets no error-code prehandler, so the raw reply goes
     * to ModelSource's default handling.
     */
    @NonNull
    public static Observable<ArrayList<MerchantDetail>> GetShopDetailsV2Observable(long shopId) {

        InboxMvpModule inboxModule = InboxMvpModule.getInstance();
        ServerOption serverOption = inboxModule.getMerchantServerOption();
        String estateCode = InboxMvpModule.getInstance().getEstateCode();

        Context context = inboxModule.getContext();
        // The estate code limits the shop lookup to the current estate.
        HttpRequestable requester = new HkMerchantRequesterList.GetShopDetailsV2(
                estateCode,
                shopId
        );

        ModelSource<ArrayList<MerchantDetail>, HttpRequestable> detailModelSource = new ModelSource<>(context, serverOption,
                requester, new Func1<String, ArrayList<MerchantDetail>>() {
            @Override
            public ArrayList<MerchantDetail> call(String resultData) {

                Gson gson = new Gson();
                return gson.fromJson(resultData,
                        new TypeToken<ArrayList<MerchantDetail>>() {
                        }.getType());
            }
        });
        detailModelSource.setIsDataValidFun(new Func1<ArrayList<MerchantDetail>, Boolean>() {
            @Override
            public Boolean call(ArrayList<MerchantDetail> merchantDetails) {
                if (merchantDetails == null) {
                    return false;
                } else {
                    return true;
                }


            }
        }).setLogMode(true, true);


        return detailModelSource.setAfterHook4Network(false, new Action1<ArrayList<MerchantDetail>>() {
            @Override
            public void call(ArrayList<MerchantDetail> merchantDetails) {
                //nothing to store after the network call
            }
        }).setMode(ModelSource.MODE_N).
                        Observable();
    }

    /**
     * Returns the function that ModelSource uses to turn a raw server reply into an Observable of
     * just its data part. The reply is parsed only when that Observable is subscribed, and parsed
     * again on each subscription. A reply that cannot be parsed ends in RegisterBgErrorException,
     * a success status emits the data and completes, and otherwise the first failure status is
     * raised as an error.
     */
    @NonNull
    public static Func1<String, Observable<String>> getPreHandleErrorcodeFunc() {
        return new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(final String result) {
                return Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        ServerResultParser parser = new ServerResultParser(result);

                        // An unusable reply is rejected before any status is read, so the status
                        // getters below only ever see valid parses.
                        if (parser.isResultValid()) {
                            RequestStatus requestStatus = parser.getSuccRequestStatus();
                            if (requestStatus != null) {
                                // onNext must come before onCompleted, or subscribers would finish
                                // without receiving the data.
                                subscriber.onNext(parser.getResultData());
                                subscriber.onCompleted();
                            } else {//取第一个error码处理
                                ArrayList<RequestStatus> requestStatuses =
                                        parser.getFailRequestStatuses();
                                // For example, failures [X, Y] end the stream with an error
                                // carrying X, and Y is dropped. With no failures and no success,
                                // the stream simply completes without emitting anything, so
                                // downstream receives no data and no error.
                                if (requestStatuses.size() > 0) {
                                    RequestStatus firstStatus = requestStatuses.get(0);
                                    subscriber.onError(new InboxErrorCodeException(firstStatus));
                                } else {
                                    subscriber.onCompleted();
                                }
                            }
                        } else {
                            subscriber.onError(new RegisterBgErrorException());
                        }


                    }
                });
            }
        };
    }

    /**
     * Builds the same prehandler as getPreHandleErrorcodeFunc, step for step. It is private and
     * none of the fetch methods here use it.
     */
    private static Func1<String, Observable<String>> getPreHandleErrorcodeFunc1() {
        return new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(final String result) {
                return Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        ServerResultParser parser = new ServerResultParser(result);

                        if (parser.isResultValid()) {
                            RequestStatus requestStatus = parser.getSuccRequestStatus();
                            if (requestStatus != null) {
                                subscriber.onNext(parser.getResultData());
                                subscriber.onCompleted();
                            } else {//取第一个error码处理
                                ArrayList<RequestStatus> requestStatuses =
                                        parser.getFailRequestStatuses();
                                if (requestStatuses.size() > 0) {
                                    RequestStatus firstStatus = requestStatuses.get(0);
                                    subscriber.onError(new InboxErrorCodeException(firstStatus));
                                } else {
                                    subscriber.onCompleted();
                                }
                            }
                        } else {
                            subscriber.onError(new RegisterBgErrorException());
                        }


                    }
                });
            }
        };
    }

    /**
     * Carries the first failing RequestStatus from a server reply. Subscribers can check for this
     * type in onError and read the server's status with getRequestStatus.
     */
    public static class InboxErrorCodeException extends Exception {
        private final RequestStatus mRequestStatus;

        public InboxErrorCodeException(RequestStatus requestStatus) {
            mRequestStatus = requestStatus;
        }

        public RequestStatus getRequestStatus() {
            return mRequestStatus;
        }
    }

    /**
     * Signals a reply that the parser cannot read. It is private and extends Throwable directly,
     * so code outside this class can catch it only as a Throwable, not by its own type.
     */
    private static class RegisterBgErrorException extends Throwable {
    }
}
