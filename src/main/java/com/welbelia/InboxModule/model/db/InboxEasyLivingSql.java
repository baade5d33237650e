/*
 * A plain record of one life necessity for LitePal storage: the DataSupport base supplies
 * persistence, and the class only carries ids, names in three scripts and an image string through
 * setters and getters.
 */
package com.welbelia.InboxModule.model.db;

import org.litepal.crud.DataSupport;

/**
 * A life necessity kept in the inbox favourites, stored by LitePal. InboxUtils matches rows on
 * NecessityClassId.
 */
public class InboxEasyLivingSql extends DataSupport {
    /**
     * LitePal maps each private field to a column by its name, so renaming or retyping a field
     * changes the stored table.
     */
    private long NecessityId;
    private long NecessityClassId;
    private String NecessityClassChiName;
    private String NecessitySimChiName;
    private String NecessityClassEngName;
    private String NecessityClassImage;

    /**
     * LitePal builds instances reflectively when it reads rows back, so this public no-argument
     * constructor has to stay.
     */
    public InboxEasyLivingSql() {
    }

    public long getNecessityId() {
        return NecessityId;
    }

    public void setNecessityId(long necessityId) {
        NecessityId = necessityId;
    }

    public long getNecessityClassId() {
        return NecessityClassId;
    }

    public void setNecessityClassId(long necessityClassId) {
        NecessityClassId = necessityClassId;
    }

    public String getNecessityClassChiName() {
        return NecessityClassChiName;
    }

    public void setNecessityClassChiName(String necessityClassChiName) {
        NecessityClassChiName = necessityClassChiName;
    }

    public String getNecessitySimChiName() {
        return NecessitySimChiName;
    }

    public void setNecessitySimChiName(String necessitySimChiName) {
        NecessitySimChiName = necessitySimChiName;
    }

    public String getNecessityClassEngName() {
        return NecessityClassEngName;
    }

    public void setNecessityClassEngName(String necessityClassEngName) {
        NecessityClassEngName = necessityClassEngName;
    }

    public String getNecessityClassImage() {
        return NecessityClassImage;
    }

    public void setNecessityClassImage(String necessityClassImage) {
        NecessityClassImage = necessityClassImage;
    }
}
