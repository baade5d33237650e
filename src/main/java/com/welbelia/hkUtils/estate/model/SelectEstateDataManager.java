/*
 * Builds an observable of the estate list, backed by a process-wide memory cache. GetEstateList
 * wraps the caller's request and parse function in a ModelSource. That ModelSource uses the
 * module's background server option and context, a validity check that rejects null or empty
 * lists, error-code pre-handling and logging. The memory getter and setter both go through the one
 * static Cache, so every call shares the same stored list, whichever request it was built from.
 */
package com.welbelia.hkUtils.estate.model;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 获取小区列表，带内存缓存
 */

public class SelectEstateDataManager {

    /**
     * One shared instance for all calls; it keeps a single list, not one per merchant id.
     */
    private static Cache sCache = new Cache();

    public static Observable<ArrayList<EstateInterface>> GetEstateList(HttpRequestable getEstateList, Func1<String, ArrayList<EstateInterface>> strResultParseFunc){
        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        Context context = HkUtilsModule.getInstance().getContext();

        ModelSource<ArrayList<EstateInterface>, HttpRequestable> lSelectEstateModelSource =
                new ModelSource<ArrayList<EstateInterface>, HttpRequestable>(
                        context, lServerOption, getEstateList, strResultParseFunc);

        // A list is valid only when it is non-null with at least one entry; an empty list from the
        // server, for example, counts as invalid.
        return lSelectEstateModelSource.setIsDataValidFun(new Func1<ArrayList<EstateInterface>, Boolean>() {
            @Override public Boolean call(ArrayList<EstateInterface> EstateInterfaceArrayList) {

                return EstateInterfaceArrayList != null
                        && EstateInterfaceArrayList.size()>0;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MND)
                .setMemoryFun(new Func1<HttpRequestable, ArrayList<EstateInterface>>() {
                          @Override
                          public ArrayList<EstateInterface> call(HttpRequestable httpRequestable) {
                              // Ignores the request argument and returns whatever list was stored
                              // last, or null before any store.
                              return sCache.getEstateInterfaceList();
                          }
                      },
                        new Action1<ArrayList<EstateInterface>>() { // for memory
                            @Override public void call(ArrayList<EstateInterface> estateInfosBeen) {
                                // Stores the list reference exactly as it is handed over,
                                // replacing the previous one.
                                sCache.setEstateInterfaceList(estateInfosBeen);
                            }
                        }
                ).Observable();
    }

    /**
     * Holds a single list reference, read and written only through the memory functions above.
     */
    private static class Cache {

        private ArrayList<EstateInterface> mEstateInterfaceList;

        public ArrayList<EstateInterface> getEstateInterfaceList() {
            return mEstateInterfaceList;
        }

        public void setEstateInterfaceList(ArrayList<EstateInterface> EstateInterfaceList) {
            mEstateInterfaceList = EstateInterfaceList;
        }
    }


}
