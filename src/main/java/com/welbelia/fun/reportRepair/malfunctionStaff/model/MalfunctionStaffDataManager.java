/*
 * Keeps two kinds of state: a registry of data models, one per search type, created on first
 * request; and a keyword history kept in preferences under KEY_InputRecord as a JSON list.
 * insertInputRecord reads the list, skips empty or already stored keywords, puts the new one at
 * the front and writes the whole list back. getInputRecordObservable emits the list as read when
 * it is called, and clearInputRecord empties the stored string.
 */
package com.welbelia.fun.reportRepair.malfunctionStaff.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.reportRepair.malfunctionStaff.model.bean.InputRecordBean;
import com.welbelia.utils.helper.Helper_SpV2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;

import rx.Observable;

public class MalfunctionStaffDataManager {

    /**
     * Shared by every caller in the process, keyed by the search type given to
     * getMalfunctionStaffDataModel8Type.
     */
    public static SparseArrayCompat<MalfunctionStaffDataModel> sMalfunctionStaffDataModel = new SparseArrayCompat<>();

    /**
     * Swaps in a new empty registry, so models handed out earlier are no longer returned and the
     * next lookup for each type builds a fresh one.
     */
    public static void destroyAllCache() {
        sMalfunctionStaffDataModel = new SparseArrayCompat<>();
    }


    /**
     * The first call for a type creates and stores a model; later calls with that type return the
     * same instance until destroyAllCache runs.
     */
    public static MalfunctionStaffDataModel getMalfunctionStaffDataModel8Type(final int searchType) {
        MalfunctionStaffDataModel lMalfunctionStaffDataModel = sMalfunctionStaffDataModel.get(searchType);
        if(lMalfunctionStaffDataModel == null) {
            lMalfunctionStaffDataModel = new MalfunctionStaffDataModel();
            sMalfunctionStaffDataModel.append(searchType, lMalfunctionStaffDataModel);
        }
        return lMalfunctionStaffDataModel;
    }

    public static final String KEY_InputRecord = "KEY_InputRecord";

    public static Observable<List<InputRecordBean>> getInputRecordObservable(final UserInterface loginBuzObj,
                                                                             @NonNull final Context nonNullContext) {

        // The preferences are read here, when the observable is built, not at subscription, so a
        // subscriber gets the history as it was at this call.
        final List<InputRecordBean> lValue = getInputRecordBeen(nonNullContext);

        return Observable.just(lValue);
    }

    @Nullable
    private static LinkedList<InputRecordBean> getInputRecordBeen(@NonNull final Context nonNullContext) {
        // The empty-string default means "no history"; callers must handle a null result for that
        // case.
        final String lO = (String) Helper_SpV2.get(nonNullContext, KEY_InputRecord, "");

        return new Gson().fromJson(lO, new TypeToken<LinkedList<InputRecordBean>>() {
        }.getType());
    }

    /**
     * With history ["b", "a"], inserting "c" stores ["c", "b", "a"], while inserting "a" changes
     * nothing, so the newest keyword always comes first.
     */
    public static void insertInputRecord(@NonNull final String value, @NonNull final Context nonNullContext) {
        if (!TextUtils.isEmpty(value)) {
            LinkedList<InputRecordBean> lInputRecordBeen = getInputRecordBeen(nonNullContext);
            if (!isinclude(value, lInputRecordBeen)) {
                if (lInputRecordBeen == null) {
                    lInputRecordBeen = new LinkedList<>();
                }
                lInputRecordBeen.addFirst(new InputRecordBean(value));
                final String lObject = new Gson().toJson(lInputRecordBeen);
                Helper_SpV2.put(nonNullContext, KEY_InputRecord, lObject);
            }
        }
    }

    /**
     * Exact, case-sensitive match on the keyword, and a null list counts as containing nothing.
     */
    private static boolean isinclude(String keyword, LinkedList<InputRecordBean> lInputRecordBeen) {

        boolean isinclude = false;

        if (lInputRecordBeen != null) {
            for (InputRecordBean temp : lInputRecordBeen) {
                if (temp.getKeyword().equals(keyword)) {
                    isinclude = true;
                    break;
                }
            }
        }

        return isinclude;
    }


    /**
     * Stores an empty string rather than an empty JSON array, so the next read returns a null
     * history.
     */
    public static void clearInputRecord(@NonNull final Context nonNullContext) {
        Helper_SpV2.put(nonNullContext, KEY_InputRecord, "");
    }

}
