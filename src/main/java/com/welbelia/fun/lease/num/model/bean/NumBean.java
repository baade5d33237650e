/*
 * Holds one record: an id, a name, a quantity, the server time, a result type and message, and a
 * list of time periods that each carry a start time, an end time and a count. For the PageBuzObj
 * contract, pagination and row number are stored ints that callers set, getStartTag hands back the
 * server time string and getIdStr hands back the id. Paging code therefore reads and positions
 * these beans only through those members. The period start and end strings are kept raw and parsed
 * into Joda DateTime values on every read.
 */
package com.welbelia.fun.lease.num.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.util.List;

import org.joda.time.DateTime;

public class NumBean implements PageBuzObj {


    /**
     * 新建用的 id
     */
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Num";


    private String NumId;
    private String Name;

    private String CurrentServerTime;


    public void setCurrentServerTime(String currentServerTime) {
        CurrentServerTime = currentServerTime;
    }

    private String MessageType;

    public String getMessageType() {
        return MessageType;
    }

    public void setMessageType(String messageType) {
        MessageType = messageType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    public void setResultMessage(String resultMessage) {
        ResultMessage = resultMessage;
    }

    private String ResultMessage;


    public NumBean() {
    }

    public NumBean(String numId, String name) {
        NumId = numId;
        Name = name;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    private String Quantity;


    /**
     * Uses the no-arg constructor, so every String field and the period list start as null and the
     * ints as zero; NumId is not set to ID_LOCAL_ADDITION here.
     */
    public static NumBean newAdditionInstance() {
        return new NumBean();
    }

    public String getName() {
        return Name;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    /**
     * pagination
     */
    private int mPagination;

    public String getNumId() {
        return NumId;
    }

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        mPagination = pagination;
    }

    private int mRowNumber;

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        mRowNumber = rowNumber;
    }

    @Override
    public String getStartTag() {
        // Returns the same string as getCurrentServerTime, so the start tag stays null until
        // setCurrentServerTime has been called.
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        // The id used by paging is NumId, which only the two-argument constructor sets.
        return NumId;
    }

    private List<PeriodOfAmountEntityBean> PeriodOfAmountEntity;

    public List<PeriodOfAmountEntityBean> getPeriodOfAmountEntity() {
        return PeriodOfAmountEntity;
    }

    public void setPeriodOfAmountEntity(List<PeriodOfAmountEntityBean> PeriodOfAmountEntity) {
        this.PeriodOfAmountEntity = PeriodOfAmountEntity;
    }


    /**
     * A non-static inner class, so each period instance is bound to an enclosing NumBean instance.
     */
    public class PeriodOfAmountEntityBean {

        private String EndTime;
        private int Num;
        private String StartTime;

        public DateTime getStartTime() {
            // Parses the stored string on each call; Joda reads a null as the current instant and
            // throws IllegalArgumentException for a string that is not in ISO form.
            return new DateTime(StartTime);
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public DateTime getEndTime() {
            // Parsed the same way as getStartTime, with the same null and format rules.
            return new DateTime(EndTime);
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public int getNum() {
            return Num;
        }

        public void setNum(int Num) {
            this.Num = Num;
        }
    }
}
