/*
 * Holds one shared HfPropertyDataModel in a public static field.
 */
package com.welbelia.hongkong.wheelock.utils.fun.hfProperty.model;

public class HfPropertyDataManager {
    public static HfPropertyDataModel sHfPropertyDataModel = new HfPropertyDataModel();
}
