/*
 * Stores ad visit records as one JSON array in preferences and uploads them to the server.
 * VRDataCache reads that array with Gson, appends one record or a list to its end, and clears it;
 * every write rewrites the whole array. uploadVisitRecord sends the stored JSON as it stood at
 * call time. Once the server replies, removeUploadedRecords drops that many records from the front
 * and keeps any that were appended meanwhile. The removal matches records by position, not
 * content, so records must only be appended.
 */
package com.welbelia.do_visit.save_upload.model;

import android.content.Context;

import com.welbelia.do_visit.save_upload.model.bean.VisitRecordBean;
import com.welbelia.utils.helper.Helper_SpV2;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 廣告點擊紀錄資料來源管理
 */

public class VisitRecordDataManager {
    //Constant
    public static final int NET_WORK_TIMEOUT = 1000 * 6;


    /**
     * VRDataCache has no fields, so all records live in preferences under KEY_VISIT_RECORD_LIST
     * and this shared instance holds no state of its own.
     */
    private static VRDataCache sVRDataCache = new VRDataCache();
    public static final String KEY_VISIT_RECORD_LIST = "KEY_VISIT_RECORD_LIST";

    /**
     * Data Cache
     *
     * @return cache
     */
    public static VRDataCache getVRDataCache() {
        return sVRDataCache;
    }


    private static String getRecordListString(Context context) {
        // Casts the helper's result to String, with an empty string as the fallback when nothing
        // is stored under the key.
        return (String) Helper_SpV2.get(context, KEY_VISIT_RECORD_LIST, "");
    }

    /**
     * 上傳點擊紀錄
     */
    public static Observable<String> uploadVisitRecord(final Context context,
                                                       String AppMerchantId,
                                                       String Identification,
                                                       String DeviceModel,
                                                       String Resolution,
                                                       ServerOption ServerOption) {
        Observable<String> mObservable = null;

        // Read once, this snapshot is both sent and later used to count how many records the
        // server received.
        final String jsonStr = getRecordListString(context);

        //清除cache
        // Storage is cleared only after the server has replied. Records added after this
        // point are kept for the next upload.

        if(!jsonStr.equals("")){
            HttpRequestable lHttpRequestable = VisitRecordInterfaces.AdDoVisit.getInstance(AppMerchantId,Identification,DeviceModel,Resolution,jsonStr);
            mObservable = new ModelSource<String, HttpRequestable>(context,ServerOption,lHttpRequestable, new Func1<String, String>() {
                @Override
                public String call(String serverReturnValue) {
                    return serverReturnValue;
                }
            }).setIfThrowOutNetworkException(false)
                    .setTimeout(NET_WORK_TIMEOUT)
                    .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                    .setMode(ModelSource.MODE_N)
                    .setLogMode(true,true)
                    .Observable()
                    .doOnNext(new Action1<String>() {
                        @Override
                        public void call(String serverReturnValue) {
                            // Runs only when the server emits a reply; if no value arrives, the
                            // records stay stored for a later upload.
                            removeUploadedRecords(context, jsonStr);
                        }
                    });
        }else{
            // Nothing is stored, so no request is made and subscribers get this message at once.
            mObservable = Observable.just("All record uploaded already!");
        }

        return mObservable;
    }

    private static void removeUploadedRecords(Context context, String uploadedJson) {
        VRDataCache lVRDataCache = getVRDataCache();
        // Example: the upload sent 3 records and 2 were added while it ran, so lStored has 5.
        // Storage is cleared and subList(3, 5) puts back the 2 newer ones. If lStored is not
        // longer than the upload, nothing is restored.
        ArrayList<VisitRecordBean> lUploaded = new Gson().fromJson(uploadedJson, new TypeToken<ArrayList<VisitRecordBean>>() {
        }.getType());
        ArrayList<VisitRecordBean> lStored = lVRDataCache.getRecordList(context);
        // Cleared before re-inserting because insertRecorList appends to whatever is stored.
        // Without this step the tail would be added after the old records and duplicate them.
        lVRDataCache.removeAllRecords(context);
        if (lUploaded != null && lStored != null && lStored.size() > lUploaded.size()) {
            lVRDataCache.insertRecorList(context, new ArrayList<>(lStored.subList(lUploaded.size(), lStored.size())));
        }
    }

    public static class VRDataCache {

        /**
         * get record list
         */
        public ArrayList<VisitRecordBean> getRecordList(Context context) {
            ArrayList<VisitRecordBean> lVisitRecordBeen = null;

            Gson lGson = new Gson();
            String lSpString = getRecordListString(context);

            // The result can be null, as addRecord and insertRecorList check, so callers must
            // handle a null list.
            lVisitRecordBeen = lGson.fromJson(lSpString, new TypeToken<ArrayList<VisitRecordBean>>() {
            }.getType());

            return lVisitRecordBeen;
        }

        /**
         * add 1 record
         *
         * @param visitRecordBean
         */
        public void addRecord(Context context, VisitRecordBean visitRecordBean) {
            if (visitRecordBean != null) {
                Gson lGson = new Gson();

                ArrayList<VisitRecordBean> lVisitRecordBeen = getRecordList(context);

                if (lVisitRecordBeen == null) {
                    lVisitRecordBeen = new ArrayList<>();
                }

                lVisitRecordBeen.add(visitRecordBean);

                // The bean is serialized now, so later changes to the same object do not alter the
                // stored record.
                String result = lGson.toJson(lVisitRecordBeen);

                Helper_SpV2.put(context, KEY_VISIT_RECORD_LIST, result);
            }

        }


        /**
         * insert record list
         *
         * @param visitRecordBeen
         */
        public void insertRecorList(Context context, ArrayList<VisitRecordBean> visitRecordBeen) {
            if (visitRecordBeen != null) {
                // An empty list is skipped, so no read-modify-write of the stored array happens
                // for nothing.
                if (visitRecordBeen.size() > 0) {
                    Gson lGson = new Gson();

                    ArrayList<VisitRecordBean> lVisitRecordBeen = getRecordList(context);

                    if (lVisitRecordBeen == null) {
                        lVisitRecordBeen = new ArrayList<>();
                    }

                    lVisitRecordBeen.addAll(visitRecordBeen);

                    String result = lGson.toJson(lVisitRecordBeen);

                    Helper_SpV2.put(context, KEY_VISIT_RECORD_LIST, result);
                }
            }
        }

        /**
         * clear all records
         */
        public void removeAllRecords(Context context) {
            Helper_SpV2.remove(context, KEY_VISIT_RECORD_LIST);
        }


    }

}
