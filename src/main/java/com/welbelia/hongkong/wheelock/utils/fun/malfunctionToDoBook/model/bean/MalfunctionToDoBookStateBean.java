/*
 * Describes a booking state: a local id, a server state id and a string resource for its label.
 * Two shared constants are given, and newAdditionInstance returns one of them. PageBuzObj paging
 * fields let states sit in a paged list, with getIdStr exposing the server state id as the row
 * key. getObj8StateId picks one of two values from a state id.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean;

import android.support.annotation.StringRes;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.hongkong.wheelock.utils.R;

import java.io.Serializable;

public class MalfunctionToDoBookStateBean implements PageBuzObj,Serializable {
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_RepairState";
    /**
     * The local id and the server state id differ between the two constants: BOOK_SUCCESSFULLY is
     * local 1 with state 2, and CANCEL_THE_RESERVATION is local 2 with state 1.
     */
    public static final MalfunctionToDoBookStateBean BOOK_SUCCESSFULLY
            = new MalfunctionToDoBookStateBean(1,2, R.string.malfunction_state_list_fragment_successfully);
    public static final MalfunctionToDoBookStateBean CANCEL_THE_RESERVATION
            = new MalfunctionToDoBookStateBean(2,1, R.string.malfunction_state_list_fragment_cancel);

    private final int mId;
    private int MalfunctionToDoBookStateId;
    private @StringRes int StateNameResId;
    /**
     * The constructor does not set this, so both constants return null from getStartTag.
     */
    private String CurrentServerTime;

    /**
     * Returns AssessmentTeam_Submitted only for state id 2 and Owner_Submitted for every other id,
     * including 0 or negatives. For example, BOOK_SUCCESSFULLY's state id 2 selects the second
     * argument.
     */
    public static <T> T getObj8StateId(int pMalfunctionToDoBookStateId,
                                     T Owner_Submitted,
                                     T AssessmentTeam_Submitted){
        T lT = Owner_Submitted;
        switch (pMalfunctionToDoBookStateId){
            case 2:
                lT = AssessmentTeam_Submitted;
                break;
        }
        return lT;
    }

    public MalfunctionToDoBookStateBean(int mId, int RepairStateId, @StringRes int pStateNameResId) {
        this.mId = mId;
        StateNameResId = pStateNameResId;
        MalfunctionToDoBookStateId = RepairStateId;
    }

    public int getMalfunctionToDoBookStateId() {
        return MalfunctionToDoBookStateId;
    }

    public @StringRes
    int getStateNameResId() {
        return StateNameResId;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    private int mPagination;
    @Override
    public int getPagination() {
        return mPagination;
    }
    @Override
    public void setPagination(int pPagination) {
        mPagination = pPagination;
    }
    private int mRowNumber;
    @Override
    public int getRowNumber() {
        return mRowNumber;
    }
    @Override
    public void setRowNumber(int pRowNumber) {
        mRowNumber = pRowNumber;
    }

    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return String.valueOf(MalfunctionToDoBookStateId);
    }

    /**
     * Returns the shared BOOK_SUCCESSFULLY constant rather than a new object, so setPagination or
     * setRowNumber on the result change that one shared instance.
     */
    public static MalfunctionToDoBookStateBean newAdditionInstance() {
        return BOOK_SUCCESSFULLY;
    }

    public int getId() {
        return mId;
    }
}
