/*
 * Builds a ModelSource for GetMaterialClassList from several parts: the request, a Gson parser for
 * the reply, a check that the list is not empty, error-code handling, and a memory cache. The
 * cache is read before the server and filled after it. Each call makes a new source, but all of
 * them share the one map, so a list loaded by one page serves the next.
 */
package com.welbelia.fun.reportRepair.materialClass.model;

import android.support.annotation.NonNull;

import com.welbelia.fun.reportRepair.ReportRepairModule;
import com.welbelia.fun.reportRepair.materialClass.model.bean.MaterialClassBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The material class list, kept in memory once loaded (per property code) until the cache is
 * destroyed. Context, server and language come from ReportRepairModule.
 */
public class MaterialClassDataModel {

    /**
     * The key is the property code alone, so after a change of language the same entry is found
     * until destroyAllCache runs.
     */
    private final Map<String, List<MaterialClassBean>> mListCache = new HashMap<>();

    /**
     * The list for the argument: from memory when it was loaded before, else from the server. An
     * empty list ends the Observable with NoSuchElementException.
     */
    @NonNull
    public ModelSource<List<MaterialClassBean>, HttpRequestable> getBuzObjListObservable(final MaterialClassServerInterface.GetMaterialClassListArg arg) {
        // Built now, so the request uses the module's language at this moment.
        HttpRequestable lRequestable = MaterialClassServerInterface.GetMaterialClassList.newInstance(arg);
        // String.valueOf turns a null property code into the key "null", which all such calls
        // share.
        final String lCacheKey = String.valueOf(arg.getPropertySource());
        ModelSource<List<MaterialClassBean>, HttpRequestable> lModelSource = new ModelSource<>(
                ReportRepairModule.getInstance().getContext(),
                ReportRepairModule.getInstance().getBgServerOption(),
                lRequestable,
                new Func1<String, List<MaterialClassBean>>() {
                    @Override
                    public List<MaterialClassBean> call(String result) {
                        // Parses the JSON array into an ArrayList; a reply of null gives null,
                        // which the validity check rejects.
                        return new Gson().fromJson(result, new TypeToken<ArrayList<MaterialClassBean>>() {
                        }.getType());
                    }
                });
        return lModelSource.setIsDataValidFun(new Func1<List<MaterialClassBean>, Boolean>() {
            @Override
            public Boolean call(List<MaterialClassBean> beans) {
                return beans != null && beans.size() > 0;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMemoryFun(new Func1<HttpRequestable, List<MaterialClassBean>>() {
                    @Override
                    public List<MaterialClassBean> call(HttpRequestable httpRequestable) {
                        // Every use of the map holds its lock, so a read, a store and a clear
                        // coming from different threads don't overlap.
                        synchronized (mListCache) {
                            return mListCache.get(lCacheKey);
                        }
                    }
                }, new Action1<List<MaterialClassBean>>() {
                    @Override
                    public void call(List<MaterialClassBean> beans) {
                        synchronized (mListCache) {
                            // A newer load for the same property code replaces the older list.
                            mListCache.put(lCacheKey, beans);
                        }
                    }
                })
                .setMode(ModelSource.MODE_MND);
    }

    public void destroyAllCache() {
        synchronized (mListCache) {
            mListCache.clear();
        }
    }
}
