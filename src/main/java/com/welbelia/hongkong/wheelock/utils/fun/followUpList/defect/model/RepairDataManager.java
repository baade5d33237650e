/*
 * Keeps process-wide static data models: a default repair model, a remark model built in a static
 * initializer, and repair models cached per state id in a SparseArray. Each state id maps to a
 * single instance for as long as the class is loaded.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model;

import android.util.SparseArray;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.RepairStateBean;

public class RepairDataManager {
    /**************Start***************管理多个同时存在的Repair数据模型******/
    public static RepairDataModel sRepairDataModel = new RepairDataModel();

    /**
     * Clears only the default model; the per-state models and the remark model keep their data.
     */
    public static void destroyAllCache() {
        sRepairDataModel.destroyAllCache();
    }

    private static SparseArray<RepairDataModel> sRepairDataModelSparseArray = new SparseArray<>();

    public static RemarkDataModel sRemarkDataModel;

    static {
        sRemarkDataModel = new RemarkDataModel();
    }

    // 按状态ID缓存数据模型，没有则新建
    public static RepairDataModel getRepairDataModel8State(RepairStateBean state) {
        RepairDataModel lRepairDataModel = sRepairDataModelSparseArray.get(state.getRepairStateId());
        if (lRepairDataModel == null) {
            lRepairDataModel = new RepairDataModel();
            sRepairDataModelSparseArray.put(state.getRepairStateId(), lRepairDataModel);
        }
        return lRepairDataModel;
    }


    /**************End***************管理多个同时存在的Repair数据模型*******/

}
