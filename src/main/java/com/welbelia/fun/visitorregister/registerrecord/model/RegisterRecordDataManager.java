/*
 * Keeps one static RegisterRecordDataModel for the whole process; destroyAllCache forwards to it.
 */
package com.welbelia.fun.visitorregister.registerrecord.model;

/**
 * Holds the process-wide visitor registration model that the presenters share.
 */
public class RegisterRecordDataManager {
    /**
     * Created when the class is first loaded, and all presenters reach the model through this
     * field.
     */
    public static RegisterRecordDataModel sRegisterRecordDataModel = new RegisterRecordDataModel();

    /**
     * Drops every cache of the model (details, lists and pages).
     */
    public static void destroyAllCache() {
        sRegisterRecordDataModel.destroyAllCache();
    }
}
