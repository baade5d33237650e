/*
 * One static model instance, created when the class loads, plus a static call that clears its
 * caches without replacing the instance. Holders of the reference therefore keep the same object.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.model;

/**
 * Holds the process-wide model of the course registration texts (declaration, payment
 * instructions, success notice) that the presenters share.
 */
public class CourseRegisterOtherInfoDataManager {
    public static CourseRegisterOtherInfoDataModel sCourseRegisterOtherInfoDataModel = new CourseRegisterOtherInfoDataModel();

    /**
     * Drops every cache of the model.
     */
    public static void destroyAllCache() {
        sCourseRegisterOtherInfoDataModel.destroyAllCache();
    }
}
