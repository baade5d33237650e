/*
 * Saves and restores in-progress edit args and update (review) args for a malfunction, one entry
 * per malfunction id. Each save turns the arg into JSON with Gson and stores it through
 * Helper_SpV2 under a prefix plus the id. Each Revert method reads that key back and rebuilds the
 * object. Edit args use the "EditRepairArg" prefix and update args use "ReviewRepairArg", so the
 * two kinds never overwrite each other.
 */
package com.welbelia.fun.reportRepair.state.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.fun.reportRepair.ReportRepairModule;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface;
import com.welbelia.utils.helper.Helper_SpV2;
import com.google.gson.Gson;

public class RepairReqStateDataManager {

    /**
     * Created when the class loads; every caller reading this static field shares one model and
     * its caches.
     */
    public static RepairReqStateDataModel sRepairReqStateDataModel = new RepairReqStateDataModel();

    /**
     * Saving twice for the same malfunction id replaces the earlier JSON, because the key depends
     * only on the prefix and the id.
     */
    public static void saveEditRepairArg(MalfunctionServerInterface.EditMalfunctionArg editRepairArg) {

        Context lContext = ReportRepairModule.getInstance().getContext();
        String lMalfunctionId = editRepairArg.getMalfunctionId();
        String lToJson = new Gson().toJson(editRepairArg);
        Helper_SpV2.put(lContext, "EditRepairArg" + lMalfunctionId, lToJson);
    }



    /**
     * Never returns null. When nothing is stored, the default "" makes Gson return null; when the
     * stored JSON is malformed, Gson throws. Either way the result is a new arg built from the
     * given id.
     */
    @NonNull
    public static MalfunctionServerInterface.EditMalfunctionArg RevertEditRepairArg(String MalfunctionId) {
        MalfunctionServerInterface.EditMalfunctionArg arg;
        Context lContext = ReportRepairModule.getInstance().getContext();
        String lO = (String) Helper_SpV2.get(lContext, "EditRepairArg"+MalfunctionId, "");
        try {
            arg = new Gson().fromJson(lO, MalfunctionServerInterface.EditMalfunctionArg.class);
            if(arg == null)
                arg = new MalfunctionServerInterface.EditMalfunctionArg(MalfunctionId);
        } catch (Exception e) {
            e.printStackTrace();
            arg = new MalfunctionServerInterface.EditMalfunctionArg(MalfunctionId);
        }
        return arg;
    }
    /**
     * Mirrors RevertEditRepairArg for update args, reading the "ReviewRepairArg" key that
     * saveUpdateMalfucntionRepairArg writes.
     */
    @NonNull
    public static MalfunctionServerInterface.UpdateMalfunctionArg RevertUpdateMalfunctionRepairArg(String MalfunctionId) {
        MalfunctionServerInterface.UpdateMalfunctionArg arg;
        Context lContext = ReportRepairModule.getInstance().getContext();
        String lO = (String) Helper_SpV2.get(lContext, "ReviewRepairArg"+MalfunctionId, "");
        try {
            arg = new Gson().fromJson(lO, MalfunctionServerInterface.UpdateMalfunctionArg.class);
            if(arg == null)
                arg = new MalfunctionServerInterface.UpdateMalfunctionArg(MalfunctionId);
        } catch (Exception e) {
            e.printStackTrace();
            arg = new MalfunctionServerInterface.UpdateMalfunctionArg(MalfunctionId);
        }
        return arg;
    }

    public static void saveUpdateMalfucntionRepairArg(MalfunctionServerInterface.UpdateMalfunctionArg updateMalfunctionArg) {
        Context lContext = ReportRepairModule.getInstance().getContext();
        String lMalfunctionId = updateMalfunctionArg.getMalfunctionId();
        String lToJson = new Gson().toJson(updateMalfunctionArg);
        Helper_SpV2.put(lContext, "ReviewRepairArg" + lMalfunctionId, lToJson);
    }
}
