/*
 * A GetMaterialList class entry: its id and name, plus the materials it holds as MaterialListBean
 * entries.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One material class of the GetMaterialList reply with the materials it holds.
 */
public class MaterialClassListBean implements Serializable {

    private String MaterialClassId;
    private String Name;
    private ArrayList<MaterialListBean> Material;

    public String getMaterialClassId() {
        return MaterialClassId;
    }

    public String getName() {
        return Name;
    }

    /**
     * Never null: a class sent without materials gives an empty list.
     */
    public ArrayList<MaterialListBean> getMaterial() {
        // The new empty list is stored in the field, so every later call returns that same list
        // and items added to it are kept.
        if (Material == null) {
            Material = new ArrayList<>();
        }
        return Material;
    }
}
