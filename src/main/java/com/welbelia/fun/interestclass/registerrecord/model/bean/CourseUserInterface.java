/*
 * Read-only accessors for the user's name, mobile phone and e-mail, added on top of UserInterface.
 */
package com.welbelia.fun.interestclass.registerrecord.model.bean;

import com.welbelia.Module.bean.UserInterface;

import java.util.Locale;

/**
 * The logged-in user as the course registration reads it: the applicant's name, phone and e-mail
 * filled in for the user's own application.
 */
public interface CourseUserInterface extends UserInterface {

    /**
     * The user's name in the form that matches the given locale.
     */
    String getUserName8LanguageMode(Locale locale);

    String getUserName();

    String getMobilePhone();

    String getEmail();
}
