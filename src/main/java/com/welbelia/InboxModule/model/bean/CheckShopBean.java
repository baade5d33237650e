/*
 * Serializable result of a shop update check. It holds one boolean and one count, plus two
 * comma-separated strings that its getters split into arrays of strings, Booleans or Longs.
 */
package com.welbelia.InboxModule.model.bean;

import java.io.Serializable;

public class CheckShopBean implements Serializable {
    private boolean ResultOne;
    private int ResultCountOne;
    private String ResultList;
    private String ResultCountList;

    public void setResultOne(boolean resultOne) {
        ResultOne = resultOne;
    }

    public void setResultCountOne(int resultCountOne) {
        ResultCountOne = resultCountOne;
    }

    public void setResultList(String resultList) {
        ResultList = resultList;
    }

    public void setResultCountList(String resultCountList) {
        ResultCountList = resultCountList;
    }

    public boolean isResultOne() {
        return ResultOne;
    }

    public int getResultCountOne() {
        return ResultCountOne;
    }

    /**
     * ResultList must be set before this call, because split on a null string throws
     * NullPointerException. Trailing empty entries are dropped, so "a,b," gives two elements.
     */
    public String[] getResultList() {

        return ResultList.split(",");
    }

    /**
     * Boolean.valueOf yields true only for "true", ignoring case, and false otherwise. For
     * example, "true,false,TRUE,1" gives [true, false, true, false].
     */
    public Boolean[] getResultBooleanList() {
        String[] lSplit = ResultList.split(",");
        Boolean[] lBooleen = new Boolean[lSplit.length];
        for (int lI = 0; lI < lSplit.length; lI++) {
            lBooleen[lI] = Boolean.valueOf(lSplit[lI]);
        }
        return lBooleen;

    }

    public String[] getResultCountList() {
        return ResultCountList.split(",");
    }
    /**
     * Each entry must parse as a long; an entry such as " 3" or an empty string ResultCountList
     * throws NumberFormatException.
     */
    public Long[] getResultCountLongList() {

        String [] lSplit = ResultCountList.split(",");
        Long[] lLongs = new Long[lSplit.length];
        for (int lI = 0; lI < lSplit.length; lI++) {
            lLongs[lI] = Long.valueOf(lSplit[lI]);
        }
        return lLongs;
    }
}
