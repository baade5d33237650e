/*
 * Holds the malfunction data model and the single upload argument that the report editor pages
 * share as static, process-wide state. Callers get the argument through getUploadBuzObjArg, and it
 * stays in place until clearUploadArg or destroyAllCache drops it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model;

import com.welbelia.Module.bean.UserInterface;

/**
 * Process-wide malfunction model, plus the report being edited: the editor pages fill one upload
 * argument and clear it after a successful submission.
 */
public class MalfunctionDataManager {
    /**
     * Public and mutable; destroyAllCache clears its caches but keeps the same instance.
     */
    public static MalfunctionDataModel sMalfunctionDataModel = new MalfunctionDataModel();

    private static MalfunctionServerInterface.UploadMalfunctionArg sUploadArg;

    /**
     * The argument being edited, created on first use. The user is (re)set on every call, so the
     * argument always carries the user who is editing now.
     */
    public static MalfunctionServerInterface.UploadMalfunctionArg getUploadBuzObjArg(UserInterface user) {
        if (sUploadArg == null) {
            sUploadArg = new MalfunctionServerInterface.UploadMalfunctionArg();
        }
        sUploadArg.setUser(user);
        return sUploadArg;
    }

    /**
     * Drops the edited argument, so the next editor starts empty.
     */
    public static void clearUploadArg() {
        sUploadArg = null;
    }

    /**
     * Clears the model's caches and the edited argument together, so no earlier report survives.
     */
    public static void destroyAllCache() {
        sMalfunctionDataModel.destroyAllCache();
        clearUploadArg();
    }
}
