/*
 * An immutable pair of a type string and a key-value map. A null map is replaced with an empty
 * one, so getData never returns null.
 */
package com.welbelia.mainland.publibs.flux.actions;

import java.util.HashMap;

/**
 * 交給 Store.onAction 的動作：一個類型和一組鍵值數據。
 */
public class Action {

    private final String mType;
    private final HashMap<String, Object> mData;

    public Action(String type, HashMap<String, Object> data) {
        mType = type;
        mData = data == null ? new HashMap<String, Object>() : data;
    }

    public String getType() {
        return mType;
    }

    public HashMap<String, Object> getData() {
        // Returns the stored map itself, so changes made by callers are visible to anyone holding
        // this action.
        return mData;
    }
}
