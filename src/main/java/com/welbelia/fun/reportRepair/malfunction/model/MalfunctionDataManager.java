/*
 * A static, process-wide store shared by all repair screens. It holds one shared
 * MalfunctionDataModel, one lazily created model per request state id, and a single draft
 * UploadMalfunctionArg. Every method that touches the per-state map or the draft is synchronized
 * on the class. As a result, callers on any thread get one model per state and one draft. Callers
 * take the draft with getUploadBuzObjArg, fill it, and call clearUploadArg after sending or
 * discarding it. destroyAllCache resets everything.
 */
package com.welbelia.fun.reportRepair.malfunction.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.welbelia.fun.reportRepair.malfunction.model.bean.ReportRepairUserInterface;
import com.welbelia.fun.reportRepair.state.model.bean.RepairReqStateBean;

/**
 * Holds the repair request models and the request being written.
 * <ul>
 * <li>{@link #sMalfunctionDataModel}: details, sending, updating and the score classes;</li>
 * <li>one model per state tab of "My requests", so each tab pages and caches on its own;</li>
 * <li>the draft of a new request, shared by the two editor pages until it is sent or given up.</li>
 * </ul>
 */
public class MalfunctionDataManager {

    /**
     * Serves the detail screens and the no-state case of getMalfunctionDataModel. destroyAllCache
     * empties its caches but keeps this same instance.
     */
    public static MalfunctionDataModel sMalfunctionDataModel = new MalfunctionDataModel();

    /**
     * Keyed by state id. It only holds models for the states asked for since the last
     * destroyAllCache.
     */
    private static final SparseArray<MalfunctionDataModel> sStateDataModels = new SparseArray<>();

    /**
     * Null while no draft exists. The first getUploadBuzObjArg creates it from the user's contact
     * details.
     */
    private static MalfunctionServerInterface.UploadMalfunctionArg sUploadMalfunctionArg;

    /**
     * The model of one state tab (created on first use). Without a state the shared model is given.
     */
    @NonNull
    public static synchronized MalfunctionDataModel getMalfunctionDataModel(@Nullable RepairReqStateBean repairReqStateBean) {
        if (repairReqStateBean == null) {
            return sMalfunctionDataModel;
        }
        int lStateId = repairReqStateBean.getRepairReqStateId();
        // Repeated calls with the same state id return the same instance, so a tab keeps its pages
        // and cache when it is left and reopened.
        MalfunctionDataModel lModel = sStateDataModels.get(lStateId);
        if (lModel == null) {
            lModel = new MalfunctionDataModel();
            sStateDataModels.put(lStateId, lModel);
        }
        return lModel;
    }

    /**
     * The draft of the new request. A new draft starts with the user's contact details; the
     * contact number is "N/A" (the service's word for none) when the user has none.
     *
     * @param user the logged-in user, or null when the user type gives no contact details
     */
    @NonNull
    public static synchronized MalfunctionServerInterface.UploadMalfunctionArg getUploadBuzObjArg(@Nullable ReportRepairUserInterface user) {
        // The user only matters when the draft is created. Later calls return the existing draft
        // even if they pass a different user or null.
        if (sUploadMalfunctionArg == null) {
            MalfunctionServerInterface.UploadMalfunctionArg lArg = new MalfunctionServerInterface.UploadMalfunctionArg();
            String lTel = null;
            if (user != null) {
                lArg.setUser(user);
                lArg.setCompanyName(user.getCompanyName());
                lArg.setFirstName(user.getFirstName());
                lArg.setLastName(user.getLastName());
                lTel = user.getTel();
            }
            // A null user gives a null number here as well, so a draft made without a user also
            // gets "N/A".
            lArg.setContactNumber(TextUtils.isEmpty(lTel) ? "N/A" : lTel);
            sUploadMalfunctionArg = lArg;
        }
        return sUploadMalfunctionArg;
    }

    /**
     * Drops the draft (sent, or given up by the user) and the lists that no longer show all
     * requests.
     */
    public static synchronized void clearUploadArg() {
        sUploadMalfunctionArg = null;
        // Only each state model's multi cache is dropped. The models stay in the map, and the
        // shared detail model is left untouched.
        for (int lI = 0; lI < sStateDataModels.size(); lI++) {
            sStateDataModels.valueAt(lI).destroyBuzObjMultiCache();
        }
    }

    /**
     * Drops every cached request, e.g. after a change of language or user.
     */
    public static synchronized void destroyAllCache() {
        sMalfunctionDataModel.destroyAllCache();
        // The per-state models are removed rather than emptied, so the next
        // getMalfunctionDataModel builds fresh ones.
        sStateDataModels.clear();
        sUploadMalfunctionArg = null;
    }
}
