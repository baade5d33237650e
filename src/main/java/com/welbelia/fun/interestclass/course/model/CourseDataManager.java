/*
 * A single static course model, created when the class loads and shared by every caller.
 */
package com.welbelia.fun.interestclass.course.model;

/**
 * Holds the process-wide course data model that the course presenters share.
 */
public class CourseDataManager {
    public static CourseDataModel sCourseDataModel = new CourseDataModel();
}
