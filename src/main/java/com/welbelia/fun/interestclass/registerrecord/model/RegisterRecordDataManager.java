/*
 * Keeps one static model and one lazily created registration argument. Both argument methods are
 * synchronized on the class, so two threads never build two arguments at once.
 */
package com.welbelia.fun.interestclass.registerrecord.model;

/**
 * Holds the process-wide course registration model, and the one registration being filled in:
 * the applicant page, the declaration page (signature) and the submit page all edit the same
 * UploadRegisterRecordArg until it is submitted or a new registration is started.
 */
public class RegisterRecordDataManager {
    public static RegisterRecordDataModel sRegisterRecordDataModel = new RegisterRecordDataModel();

    /**
     * Null until first requested and after every destroy call. It is read and written only in the
     * synchronized methods.
     */
    private static RegisterRecordServerInterface.UploadRegisterRecordArg sUploadRegisterRecordArg;

    /**
     * The registration being filled in; a new, empty one when none is kept.
     */
    public static synchronized RegisterRecordServerInterface.UploadRegisterRecordArg getUploadRegisterRecordArg() {
        // For example, after destroyUploadRegisterRecordArg the next call sees null and builds a
        // new argument. Later calls return that same instance until it is dropped again.
        if (sUploadRegisterRecordArg == null) {
            sUploadRegisterRecordArg = new RegisterRecordServerInterface.UploadRegisterRecordArg();
        }
        return sUploadRegisterRecordArg;
    }

    /**
     * Drops the registration being filled in; the next getUploadRegisterRecordArg starts a new one.
     */
    public static synchronized void destroyUploadRegisterRecordArg() {
        sUploadRegisterRecordArg = null;
    }

    /**
     * Drops the model's caches and the registration being filled in.
     */
    public static void destroyAllCache() {
        sRegisterRecordDataModel.destroyAllCache();
        destroyUploadRegisterRecordArg();
    }
}
