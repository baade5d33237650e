/*
 * Keeps one shared, in-memory list of visit records that callers fill through
 * getVisitRecordDataCache and later write in one batch. saveVisitRecordsToDatabase passes the list
 * to VisitRecordDataManager's cache and starts a new list. destroyVisitRecordDataCache drops the
 * whole cache object.
 */
package com.welbelia.ecommerce.function.e_commerce.ads.model;

import android.content.Context;

import com.welbelia.do_visit.save_upload.model.VisitRecordDataManager;
import com.welbelia.do_visit.save_upload.model.bean.VisitRecordBean;

import java.util.ArrayList;

public class AdsDataManager {
    public static class VisitRecordDataCache{

        private ArrayList<VisitRecordBean> mVisitRecordBeen = new ArrayList<>();

        public ArrayList<VisitRecordBean> getVisitRecordBeen() {
            return mVisitRecordBeen;
        }

        public void addVisitRecordBean(VisitRecordBean visitRecordBean){
            mVisitRecordBeen.add(visitRecordBean);
        }

        public void saveVisitRecordsToDatabase(Context context){
            VisitRecordDataManager.getVRDataCache().insertRecorList(context, getVisitRecordBeen());
            // A new list is assigned rather than clearing the old one, so the list just given to
            // insertRecorList is not emptied afterwards.
            mVisitRecordBeen = new ArrayList<>();
        }
    }

    private static VisitRecordDataCache sVisitRecordDataCache = new VisitRecordDataCache();

    public static VisitRecordDataCache getVisitRecordDataCache() {
        return sVisitRecordDataCache;
    }

    public static void destroyVisitRecordDataCache(){
        sVisitRecordDataCache = new VisitRecordDataCache();
    }
}
