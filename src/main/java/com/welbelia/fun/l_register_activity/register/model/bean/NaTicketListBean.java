/*
 * Describes one ticket type of an activity for a paged list: name, description, price, stock
 * counts, purchase limit and how many the current user already bought. The stock left is Inventory
 * minus SubtractInventory, and isSaleOut is true when that is zero or less. For paging,
 * getStartTag returns CurrentServerTime and getIdStr returns TicketId as text.
 */
package com.welbelia.fun.l_register_activity.register.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.io.Serializable;
import java.math.BigDecimal;

public class NaTicketListBean implements PageBuzObj, Serializable {

    long TicketId;//票券ID
    String Name;//票券名称
    String Instruction;//票券描述
    BigDecimal Price;//票券价格
    long EasyActivityId;// 活动ID
    String CurrentServerTime;//服务器时间
    long Inventory;//活动票券总数
    long SubtractInventory;//不能购买的活动票券数量
    /**
     * LimitedBuy and AlreadyPurchase are only stored and returned, and no method here compares
     * them.
     */
    int LimitedBuy;//限购数量
    int AlreadyPurchase;//当前用户已购该票券的张数

    public static final String ID_LOCAL_ADDITION  = "LOCAL_ADDITION_ID_Sample";

    public String getName() {
        return Name;
    }

    public String getInstruction() {
        return Instruction;
    }

    public BigDecimal getPrice() {
        return Price;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setInstruction(String instruction) {
        Instruction = instruction;
    }

    public void setPrice(BigDecimal price) {
        Price = price;
    }

    public long getTicketId() {
        return TicketId;
    }

    public long getEasyActivityId() {
        return EasyActivityId;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public long getInventory() {
        return Inventory;
    }

    public long getSubtractInventory() {
        return SubtractInventory;
    }

    public int getLimitedBuy() {
        return LimitedBuy;
    }

    public int getAlreadyPurchase() {
        return AlreadyPurchase;
    }

    /**
     * A negative remainder also counts as sold out. Inventory 100 with SubtractInventory 100 gives
     * 0, and 100 with 120 gives -20, so both are sold out; 100 with 30 leaves 70, which is not.
     */
    public boolean isSaleOut() {
        return getSurplusInventory() <= 0;
    }

    public long getSurplusInventory() {
        return Inventory - SubtractInventory;
    }

    /**
     * 分页参数
     */
    private int mPagination;
    private int mRowNumber;

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int mode) {
        mPagination = mode;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int number) {
        mRowNumber = number;
    }

    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    /**
     * String.valueOf is applied to TicketId, so an unset id gives "0".
     */
    @Override
    public String getIdStr() {
        return String.valueOf(TicketId);
    }

}
