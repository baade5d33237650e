/*
 * Builds cached Rx sources for two server lookups in the malfunction flow: a fee record requested
 * with type 4, and a malfunction detail for a given type, user and malfunction. Each wraps its
 * request in a ModelSource using the module's context and server option. The JSON array reply is
 * parsed into its first OtherInfoBean, and a null bean counts as invalid. Error-code text passes
 * through unchanged. Each source is given a read and a write on the shared static cache. Both use
 * MODE_MND with logging on; which sources are consulted, and in what order, is left to
 * ModelSource.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.model.bean.OtherInfoBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class FinishV2DataManager {

    /**
     * Static, so entries last for the process. The fee request is keyed by type 4; the detail
     * request is keyed by its type, userId and malfunctionId together.
     */
    private static Cache sCache = new Cache();

    @NonNull
    public static Observable<OtherInfoBean> GetMaterialFeePdfUrlObservable() {
        // Both values come from the module set up by init; before init they are null.
        final ServerOption serverOption = MalfunctionModule.getInstance().getBgServerOption();
        // The request type 4 must stay equal to the cache key 4 used below, or the memory slot
        // would hold a different record than the one requested.
        final OfficeEntryServerInterface.GetOtherInfo lRequestable = new OfficeEntryServerInterface.GetOtherInfo(4);
        final Context context = MalfunctionModule.getInstance().getContext();
        ModelSource<OtherInfoBean, OfficeEntryServerInterface.GetOtherInfo> lModelSource =
                new ModelSource<OtherInfoBean, OfficeEntryServerInterface.GetOtherInfo>(context,
                        serverOption, lRequestable,
                        new Func1<String, OtherInfoBean>() {
                            @Override
                            public OtherInfoBean call(String s) {
                                // The reply is parsed as an array and only its first element is
                                // kept. "[{…},{…}]" yields the first bean; "[]" yields null, which
                                // the validity check then rejects.
                                ArrayList<OtherInfoBean> lOtherInfoBeans = new Gson().fromJson(s,
                                        new TypeToken<ArrayList<OtherInfoBean>>() {
                                        }.getType());
                                return lOtherInfoBeans.size() <= 0 ? null : lOtherInfoBeans.get(0);
                            }
                        }
                );
        return  lModelSource.setIsDataValidFun(new Func1<OtherInfoBean, Boolean>() {
            @Override
            public Boolean call(OtherInfoBean otherInfoBean) {
                return otherInfoBean != null;
            }
        })
                .setPreHandleErrorcodeFunc(getPerHandleErrorCodeFunc())
                .setLogMode(true, true)
                .setMemoryFun(new Func1<OfficeEntryServerInterface.GetOtherInfo, OtherInfoBean>() {
                    @Override
                    public OtherInfoBean call(OfficeEntryServerInterface.GetOtherInfo getOtherInfo) {
                        // The memory reader looks up slot 4 and returns null while nothing has
                        // been stored there.
                        return sCache.getOtherInfo(4);
                    }
                }, new Action1<OtherInfoBean>() {
                    @Override
                    public void call(OtherInfoBean otherInfoBean) {
                        // The writer stores under the same key, so a later call in this process
                        // can find the bean in memory.
                        sCache.setOtherInfo(4, otherInfoBean);
                    }
                })
                .setMode(ModelSource.MODE_MND)
                .Observable();
    }

    /**
     * Returns a function that wraps the incoming string unchanged in a one-item Observable; both
     * sources share this behaviour.
     */
    private static Func1<String, Observable<String>> getPerHandleErrorCodeFunc() {
        return new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(String s) {
                return Observable.just(s);
            }
        };
    }

    @NonNull
    public static Observable<OtherInfoBean> GetMalfunctionDetail(String userId, String userToken, final int type, String malfunctionId) {
        final ServerOption serverOption = MalfunctionModule.getInstance().getBgServerOption();
        final OfficeEntryServerInterface.GetMalfunctionDetail lRequestable = new OfficeEntryServerInterface.GetMalfunctionDetail(type, userId, malfunctionId, userToken);
        // The key joins type, user and malfunction with underscores. Type 2, user "u7" and
        // malfunction "m9" give "2_u7_m9". The token is not part of the key, so one entry serves
        // every token for that user and malfunction.
        final String detailKey = type + "_" + userId + "_" + malfunctionId;
        final Context context = MalfunctionModule.getInstance().getContext();
        ModelSource<OtherInfoBean, OfficeEntryServerInterface.GetMalfunctionDetail> lModelSource =
                new ModelSource<OtherInfoBean, OfficeEntryServerInterface.GetMalfunctionDetail>(context,
                        serverOption, lRequestable,
                        new Func1<String, OtherInfoBean>() {
                            @Override
                            public OtherInfoBean call(String s) {
                                ArrayList<OtherInfoBean> lOtherInfoBeans = new Gson().fromJson(s,
                                        new TypeToken<ArrayList<OtherInfoBean>>() {
                                        }.getType());
                                return lOtherInfoBeans.size() <= 0 ? null : lOtherInfoBeans.get(0);
                            }
                        }
                );
        return lModelSource.setIsDataValidFun(new Func1<OtherInfoBean, Boolean>() {
            @Override
            public Boolean call(OtherInfoBean otherInfoBean) {
                return otherInfoBean != null;
            }
        })
                .setPreHandleErrorcodeFunc(getPerHandleErrorCodeFunc())
                .setLogMode(true, true)
                .setMemoryFun(new Func1<OfficeEntryServerInterface.GetMalfunctionDetail, OtherInfoBean>() {
                                  @Override
                                  public OtherInfoBean call(OfficeEntryServerInterface.GetMalfunctionDetail getMalfunctionDetail) {
                                      // The lookup uses the key captured when this source was
                                      // built, not fields of the request passed in.
                                      return sCache.getDetail(detailKey);
                                  }
                              }, new Action1<OtherInfoBean>() {
                                  @Override
                                  public void call(OtherInfoBean otherInfoBean) {
                                      sCache.setDetail(detailKey, otherInfoBean);
                                  }
                              }
                )
                .setMode(ModelSource.MODE_MND)
                .Observable();
    }

    /**
     * Two process-wide maps: fee info keyed by integer type, and details keyed by the composite
     * string. A put overwrites the earlier bean, and nothing here removes entries.
     */
    private static class Cache {
        private HashMap<Integer, OtherInfoBean> mOtherInfoBeanHashMap = new HashMap<>();
        private HashMap<String, OtherInfoBean> mDetailHashMap = new HashMap<>();

        /**
         * Replaces any bean already stored under this key; HashMap also accepts a null value.
         */
        public void setDetail(final String key, OtherInfoBean otherInfoBean) {
            mDetailHashMap.put(key, otherInfoBean);
        }

        public OtherInfoBean getDetail(final String key) {
            return mDetailHashMap.get(key);
        }

        public void setOtherInfo(final int type, OtherInfoBean otherInfoBean) {
            mOtherInfoBeanHashMap.put(type, otherInfoBean);
        }

        public OtherInfoBean getOtherInfo(final int type) {
            return mOtherInfoBeanHashMap.get(type);
        }
    }
}
