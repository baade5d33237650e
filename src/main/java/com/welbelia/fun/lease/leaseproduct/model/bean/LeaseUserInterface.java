/*
 * Declares the extra user getters the lease pages need; the name is asked for per Locale, while
 * the phone, building, floor and unit take no arguments.
 */
package com.welbelia.fun.lease.leaseproduct.model.bean;

import com.welbelia.Module.bean.UserInterface;

import java.util.Locale;

/**
 * The logged-in user as the lease pages read it: the borrower's name, contact phone and the
 * building, floor and unit of the flat that a booking is made for.
 */
public interface LeaseUserInterface extends UserInterface {

    String getUserName8LanguageMode(Locale locale);

    String getMobilePhone();

    String getBuilding();

    String getFloor();

    String getUnit();
}
