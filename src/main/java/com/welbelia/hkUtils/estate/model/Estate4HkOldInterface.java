/*
 * Extends EstateInterface with three ids for the older services, each returned as a string.
 */
package com.welbelia.hkUtils.estate.model;

import com.welbelia.Module.bean.EstateInterface;

/**
 * An estate that also carries the ids the older Hong Kong services use (estate id, estate code and
 * app code).
 */
public interface Estate4HkOldInterface extends EstateInterface {

    /**
     * These getters sit beside the EstateInterface ones and are the ones to use for the older
     * services.
     */
    String getEstateId4Old();

    String getEstateCode4Old();

    String getAppCode4Old();
}
