/*
 * Supplies filtered house lists as RxJava Observables for a room-number field. The first call
 * fetches the full list through ModelSource and stores it in a static field. Later calls serve it
 * from that field without a request. Each call then filters the list by the typed text.
 * destroyAllCache empties the field, so the next call fetches again.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.HouseIdData;
import com.welbelia.utils.mvp.model.ModelSource;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Locale;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Room-number suggestions for staff filling in a report. The estate's house list is fetched once
 * (GetNCHouseList, answered as the bare list, as PostForm2Fragment's own ServerRequest call reads
 * it) and kept; each typed text is then matched against it locally.
 */
public class PostFormDataManager {

    /**
     * Null until a fetch emits; shared by every caller in the process.
     */
    private static ArrayList<HouseIdData> sHouseIdDataList;

    /**
     * Houses whose number contains roomNo, ignoring case, in the server's order. An empty roomNo
     * matches every house.
     */
    @NonNull
    public static Observable<ArrayList<HouseIdData>> getNCHouseListObservable(Context context, final String roomNo) {
        // The filter runs on every call, on the stored list or the fetched one alike, and always
        // returns a new list, leaving the stored one untouched.
        return getAllNCHouseListObservable(context).map(new Func1<ArrayList<HouseIdData>, ArrayList<HouseIdData>>() {
            @Override
            public ArrayList<HouseIdData> call(ArrayList<HouseIdData> houseIdData) {
                ArrayList<HouseIdData> lMatched = new ArrayList<>();
                // A null roomNo counts as empty. The key is trimmed and lower-cased with
                // Locale.ENGLISH, so device locale rules (such as Turkish dotted i) cannot change
                // matching: " 12a " becomes "12a" and matches "Flat 12A".
                String lKey = roomNo == null ? "" : roomNo.trim().toLowerCase(Locale.ENGLISH);
                for (HouseIdData lItem : houseIdData) {
                    String lHouseNum = lItem.getHouseNum();
                    // Houses with a null number are skipped even when the key is empty, so an
                    // empty key returns every house that has a number.
                    if (lHouseNum != null && lHouseNum.toLowerCase(Locale.ENGLISH).contains(lKey)) {
                        lMatched.add(lItem);
                    }
                }
                return lMatched;
            }
        });
    }

    @NonNull
    private static Observable<ArrayList<HouseIdData>> getAllNCHouseListObservable(Context context) {
        // Cache hit: no request is made.
        if (sHouseIdDataList != null) {
            return Observable.just(sHouseIdDataList);
        }
        // Needs a logged-in module user; its id and token sign the request.
        UserInterface lUser = MalfunctionModule.getInstance().getUser();
        ContactUsInterfaceList.GetNCHouseList lRequestable =
                ContactUsInterfaceList.GetNCHouseList.getInstance(lUser.getUserId(), lUser.getUserToken());
        return new ModelSource<ArrayList<HouseIdData>, ContactUsInterfaceList.GetNCHouseList>(context,
                MalfunctionModule.getInstance().getBgServerOption(), lRequestable,
                new Func1<String, ArrayList<HouseIdData>>() {
                    @Override
                    public ArrayList<HouseIdData> call(String s) {
                        return new Gson().fromJson(s, new TypeToken<ArrayList<HouseIdData>>() {
                        }.getType());
                    }
                })
                .setIsDataValidFun(new Func1<ArrayList<HouseIdData>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<HouseIdData> houseIdData) {
                        // Only null is rejected; an empty list is valid and is stored like any
                        // other.
                        return houseIdData != null;
                    }
                })
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable()
                .doOnNext(new Action1<ArrayList<HouseIdData>>() {
                    @Override
                    public void call(ArrayList<HouseIdData> houseIdData) {
                        // Stores the emitted list. Calls made before this runs each start their
                        // own fetch, because the field is still null then.
                        sHouseIdDataList = houseIdData;
                    }
                });
    }

    /**
     * Forces the next lookup to fetch again.
     */
    public static void destroyAllCache() {
        sHouseIdDataList = null;
    }
}
