/*
 * Role details the malfunction module reads from the app's user object. Position type and the
 * manager flag describe the user's role, the permission codes gate the clerk pages, and the labour
 * unit price is used to price completed work.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean;

import com.welbelia.Module.bean.UserInterface;

import java.math.BigDecimal;

/**
 * The user the malfunction module works for, as the container app hands it to
 * MalfunctionModule.setUser. Position type 0 is an owner; staff are 1 customer service, 2 manager
 * and 3 worker.
 */
public interface MalfunctionClerk extends UserInterface {

    /**
     * 0 owner, 1 customer service, 2 manager, 3 worker.
     */
    int getPositionType();

    boolean isManager();

    /**
     * Staff permission codes; "1" opens the clerk malfunction pages.
     */
    String[] getAppStaffPermission();

    /**
     * Price of one 30-minute block of labour, used to work out the labour cost on completion.
     */
    BigDecimal getLaborUnitPrice();
}
