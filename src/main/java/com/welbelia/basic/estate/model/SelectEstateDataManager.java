/*
 * Builds the Observable that loads the estate list, using a request and parse function supplied by
 * the caller and the background server option. Besides a validity check, the ModelSource receives
 * a memory read and write pair backed by the static sCache. The last list passed to the write
 * action is therefore kept for the whole process and is what the read function returns on later
 * calls.
 */
package com.welbelia.basic.estate.model;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.basic.HkUtilsModule;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 选择小区Model
 */

public class SelectEstateDataManager {
    /**
     * A single static cache shared by every call in the process. It starts empty, so the read
     * function returns null until a list has been stored.
     */
    private static Cache sCache = new Cache();

    public static Observable<ArrayList<EstateInterface>> GetEstateList(
            HttpRequestable getEstateList, Func1<String,
            ArrayList<EstateInterface>> strResultParseFunc) {
        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        Context context = HkUtilsModule.getInstance().getContext();
        ModelSource<ArrayList<EstateInterface>, HttpRequestable> lSelectEstateModelSource;
        lSelectEstateModelSource = new ModelSource<>(context, lServerOption, getEstateList, strResultParseFunc);
        return lSelectEstateModelSource
                .setIsDataValidFun(new Func1<ArrayList<EstateInterface>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<EstateInterface> estateInterfaceList) {
                        // Both a null list and an empty list are treated as invalid data.
                        return estateInterfaceList != null && estateInterfaceList.size() > 0;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(1)
                .setMemoryFun(new Func1<HttpRequestable, ArrayList<EstateInterface>>() {
                                  @Override
                                  public ArrayList<EstateInterface> call(HttpRequestable httpRequestable) {
                                      // The request argument is ignored, so the same cached list
                                      // is returned whichever merchant the request is for.
                                      return sCache.getEstateInterfaceList();
                                  }
                              },
                        new Action1<ArrayList<EstateInterface>>() {
                            @Override
                            public void call(ArrayList<EstateInterface> estateInfosBeen) {
                                // Stores the list by reference, replacing any earlier one without
                                // copying it.
                                sCache.setEstateInterfaceList(estateInfosBeen);
                            }
                        })
                .Observable();
    }

    private static class Cache {

        private ArrayList<EstateInterface> mEstateInterfaceList;

        public ArrayList<EstateInterface> getEstateInterfaceList() {
            return mEstateInterfaceList;
        }

        public void setEstateInterfaceList(ArrayList<EstateInterface> estateInterfaceList) {
            this.mEstateInterfaceList = estateInterfaceList;
        }
    }
}
