/*
 * Supplies the province, city and district tree used for address selection, kept separately for
 * each language locale. getRegionObservable tries an in-memory map first, then a JSON copy kept
 * through Helper_SpV2, then three server requests, and keeps the first non-empty list. The network
 * path zips the province, city and district lists and nests districts under cities and cities
 * under provinces by matching ids. It then writes the result to both caches, so later calls stop
 * earlier. Both caches key by the locale's toString, so each language has its own copy.
 */
package com.welbelia.ecommerce.function.addressManager.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.ecommerce.function.addressManager.model.bean.CityBean;
import com.welbelia.ecommerce.function.addressManager.model.bean.DistrictBean;
import com.welbelia.ecommerce.function.addressManager.model.bean.ProvinceBean;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.utils.helper.Helper_SpV2;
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
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;

public class RegionDataManager {

    /**
     * Prefix of the storage key, with the locale string appended; for example, Locale.ENGLISH
     * gives RegionData_en.
     */
    static public final String REGION_DATA = "RegionData_";

    /**
     * Shared in-memory cache read by getRegionFromCache and filled after each successful network
     * load; it is static, so it outlives any single call.
     */
    static public SampleCache sCache = new SampleCache();

    /**
     * Replaces the cache instead of clearing it. The stored JSON copies are untouched, so the next
     * lookup for a locale that was saved is served from storage.
     */
    static public void destroyCache() {
        sCache = new SampleCache();
    }


    /**
     * 获取省市区列表，依次从内存、本地存储、网络获取
     */
    public static Observable<ArrayList<ProvinceBean>> getRegionObservable(UserInterface user) {
        // The locale is read once, so all three sources and both cache keys use the same language.
        final Locale lLanguageMode = ECommerce.getConfiguration().getLanguageMode();
        // concat subscribes to the sources one after another, and first stops at the first list
        // that passes the check, so storage and network are skipped on a hit. The memory and
        // storage reads run here, when the Observable is built, not when it is subscribed. If no
        // source yields a non-empty list, first ends with NoSuchElementException.
        return Observable.concat(getRegionFromCache(lLanguageMode), getRegionFromDisk(lLanguageMode), getRegionFromNetworkObservable(lLanguageMode, user))
                .first(new Func1<ArrayList<ProvinceBean>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<ProvinceBean> provinceBeen) {
                        // A missing cache entry arrives as null, and an empty list also counts as
                        // a miss.
                        return (provinceBeen != null && provinceBeen.size() > 0);
                    }
                });
    }

    private static Observable<? extends ArrayList<ProvinceBean>> getRegionFromDisk(Locale languageMode) {
        Context context = ECommerce.getContext();
        // The empty-string default is used when nothing was saved. Gson returns null for empty
        // input, and that null is passed on for the predicate to reject.
        String lRegionListJson = (String) Helper_SpV2.get(context, getRegionListStorageKey(languageMode), "");
        ArrayList<ProvinceBean> lProvinceBeansBeanList = new Gson().fromJson(lRegionListJson
                , new TypeToken<ArrayList<ProvinceBean>>() {
                }.getType());
        return Observable.just(lProvinceBeansBeanList);
    }

    @NonNull
    private static String getRegionListStorageKey(Locale languageMode) {
        return REGION_DATA + languageMode.toString();
    }

    private static Observable<? extends ArrayList<ProvinceBean>> getRegionFromCache(final Locale languageMode) {
        // Wraps whatever the map holds at call time, including null.
        return Observable.just(sCache.getRegionList(languageMode));
    }

    @NonNull
    public static Observable<ArrayList<ProvinceBean>> getRegionFromNetworkObservable(final Locale languageMode, UserInterface user) {

        Func3<ArrayList<DistrictBean>, ArrayList<CityBean>, ArrayList<ProvinceBean>, ArrayList<ProvinceBean>> lZipFunction;
        // Builds the tree by scanning every district for each city and every city for each
        // province, comparing ids with equals. The parsed beans are changed in place, and the
        // province list itself is returned. Example: a city C1 checked against districts whose
        // city ids are C1 and C2 gets only the first.
        lZipFunction = new Func3<ArrayList<DistrictBean>, ArrayList<CityBean>, ArrayList<ProvinceBean>, ArrayList<ProvinceBean>>() {//组装数据结构的数据
            @Override
            public ArrayList<ProvinceBean> call(ArrayList<DistrictBean> districtBeen, ArrayList<CityBean> cityBeen, ArrayList<ProvinceBean> provinceBeen) {
                //1,组装DistrictBean到CityBean
                for (CityBean lCityBean : cityBeen) {
                    String lCity = lCityBean.getCityId();
                    for (DistrictBean lDistrictBean : districtBeen) {
                        if (lDistrictBean.getCityId().equals(lCity)) {
                            lCityBean.addDistrict(lDistrictBean);
                        }
                    }
                }

                //2,组装CityBean到ProvinceBean
                for (ProvinceBean lProvinceBean : provinceBeen) {
                    String lProvinceId = lProvinceBean.getProvinceId();
                    for (CityBean lCityBean : cityBeen) {
                        if (lCityBean.getProvinceId().equals(lProvinceId)) {
                            lProvinceBean.addCity(lCityBean);
                        }
                    }
                }
                return provinceBeen;
            }
        };

        // zip waits for one list from each of the three requests before calling the assembly
        // function; an error from any of them ends the whole result.
        return Observable.zip(
                getDistrictListObservable(languageMode, user),
                getCityListObservable(languageMode, user),
                getProvinceListObservable(languageMode, user),
                lZipFunction
        ).doOnNext(new Action1<ArrayList<ProvinceBean>>() {
            @Override
            public void call(ArrayList<ProvinceBean> provinceBeen) {
                // Both caches are written only after a successful assembly, so a failed load
                // leaves earlier copies as they were.
                sCache.putRegionList(languageMode, provinceBeen);
                Context context = ECommerce.getContext();
                String lRegionListJson = new Gson().toJson(provinceBeen);
                // Saved under the same key that getRegionFromDisk reads, so the next memory miss
                // for this locale is served from storage.
                Helper_SpV2.put(context, getRegionListStorageKey(languageMode), lRegionListJson);
            }
        });
    }

    @NonNull
    public static Observable<ArrayList<ProvinceBean>> getProvinceListObservable(final Locale languageMode, final UserInterface user) {
        Context context = ECommerce.getContext();
        ServerOption lServerOption = ECommerce.getConfiguration().getEstateServerOption();

        // SysRes picks the language id from the values 3, 2 and 1. The city and district requests
        // make the same call, so all three lists share one language.
        int lLanguageId = SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
        HttpRequestable lRequestable = new RegionServerInterface.GetAllProvince(user, lLanguageId);

        Func1<String, ArrayList<ProvinceBean>> lStrResultParseFunc = new Func1<String, ArrayList<ProvinceBean>>() {
            @Override
            public ArrayList<ProvinceBean> call(String s) {
                return new Gson().fromJson(s, new TypeToken<ArrayList<ProvinceBean>>() {
                }.getType());
            }
        };

        // ModelSource runs the request against the estate server option and turns the response
        // text into a list with the Gson function above.
        ModelSource<ArrayList<ProvinceBean>, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);

        return lModelSource
                .setIsDataValidFun(new Func1<ArrayList<ProvinceBean>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<ProvinceBean> ProvinceBeanArrayList) {
                        // Only a non-null, non-empty list is treated as valid data.
                        return ProvinceBeanArrayList != null && ProvinceBeanArrayList.size() > 0;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ModelSource<ArrayList<ProvinceBean>, HttpRequestable>>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }

    @NonNull
    public static Observable<ArrayList<CityBean>> getCityListObservable(final Locale languageMode, final UserInterface user) {
        Context context = ECommerce.getContext();
        ServerOption lServerOption = ECommerce.getConfiguration().getEstateServerOption();

        int lLanguageId = SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
        // Same pipeline as the province request, built on GetAllCity. A city bean's province id is
        // what the assembly step matches on.
        HttpRequestable lRequestable = new RegionServerInterface.GetAllCity(user, lLanguageId);

        Func1<String, ArrayList<CityBean>> lStrResultParseFunc = new Func1<String, ArrayList<CityBean>>() {
            @Override
            public ArrayList<CityBean> call(String s) {
                return new Gson().fromJson(s, new TypeToken<ArrayList<CityBean>>() {
                }.getType());
            }
        };

        ModelSource<ArrayList<CityBean>, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);

        return lModelSource
                .setIsDataValidFun(new Func1<ArrayList<CityBean>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<CityBean> CityBeanArrayList) {
                        return CityBeanArrayList != null && CityBeanArrayList.size() > 0;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ModelSource<ArrayList<CityBean>, HttpRequestable>>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }


    @NonNull
    public static Observable<ArrayList<DistrictBean>> getDistrictListObservable(final Locale languageMode, final UserInterface user) {
        Context context = ECommerce.getContext();
        ServerOption lServerOption = ECommerce.getConfiguration().getEstateServerOption();

        int lLanguageId = SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
        // Same pipeline built on GetAllArea. Each district's city id links it to its city during
        // assembly.
        HttpRequestable lRequestable = new RegionServerInterface.GetAllArea(user, lLanguageId);

        Func1<String, ArrayList<DistrictBean>> lStrResultParseFunc = new Func1<String, ArrayList<DistrictBean>>() {
            @Override
            public ArrayList<DistrictBean> call(String s) {
                return new Gson().fromJson(s, new TypeToken<ArrayList<DistrictBean>>() {
                }.getType());
            }
        };

        ModelSource<ArrayList<DistrictBean>, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);

        return lModelSource
                .setIsDataValidFun(new Func1<ArrayList<DistrictBean>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<DistrictBean> DistrictBeanArrayList) {
                        return DistrictBeanArrayList != null && DistrictBeanArrayList.size() > 0;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ModelSource<ArrayList<DistrictBean>, HttpRequestable>>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }


    /**
     * Maps a locale string to its assembled province list; getRegionList returns null for a locale
     * that was never stored.
     */
    public static class SampleCache {
        private Map<String, ArrayList<ProvinceBean>> mProvinceBeansBeanListMap = new HashMap<>();

        public ArrayList<ProvinceBean> getRegionList(Locale languageMode) {
            return mProvinceBeansBeanListMap.get(languageMode.toString());
        }

        public void putRegionList(Locale languageMode, ArrayList<ProvinceBean> provinceBeen) {
            mProvinceBeansBeanListMap.put(languageMode.toString(), provinceBeen);
        }
    }
}
