/*
 * Serializable holder for the data printed on one repair order receipt: order number, room,
 * tenant, reporter name and phone, report category and text, material and labor costs, acceptance
 * time, the taker's and repairer's names, and the work record list. The constructor fills every
 * field; PrinterManager reads them through the getters to build the receipt text, splitting the
 * acceptance time on "T" and taking the finish time from the last work record.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.print;

import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.WorkRecordData;

import java.io.Serializable;
import java.util.List;

public class PrintContent implements Serializable{
    //租户，房间号，维修单编号，报事人，报事电话，报事分类，报事内容，材料费用，人工费用，接单时间，接单人，修理人,维修工作记录
    private String mMalFunctionNo;
    private String mRoomNo;
    /**
     * Printed under the tenant label on the receipt.
     */
    private String mPostOwner;
    /**
     * Printed as the reporter, separate from mPostOwner.
     */
    private String mUserName;
    private String mPhoneNumber;
    private String mPostClassify;
    private String mUserComment;
    /**
     * Both costs are float and are printed with Java's default float text, so 12.5 appears as
     * "12.5", not "12.50" as Helper_BigDecimal would give.
     */
    private float mMaterialPrice;
    private float mLaborPrice;
    /**
     * Must hold a "T" between date and time, because PrinterManager prints the parts on either
     * side of it.
     */
    private String mServiceToTime;
    private String mServiceName;
    private String mWorkerName;
    /**
     * Must be non-empty when printed: each record's remark is listed and the last record's end
     * time becomes the finish time.
     */
    private List<WorkRecordData>mWorkRecordDataList;

    /**
     * Parameters start with userName, unlike the field order, and most are Strings, so a swapped
     * argument still compiles; the list reference is stored as given.
     */
    public PrintContent(String userName,String malFunctionNo,String roomNo,String postOwner,String phoneNumber,
                        String postClassify,String userComment,float materialPrice,float laborPrice,String serviceToTime,
                        String serviceName,String workerName,List<WorkRecordData>workRecordDataList)
    {
        this.mUserName = userName;
        this.mMalFunctionNo = malFunctionNo;
        this.mRoomNo = roomNo;
        this.mPostOwner = postOwner;
        this.mPhoneNumber = phoneNumber;
        this.mPostClassify = postClassify;
        this.mUserComment = userComment;
        this.mMaterialPrice = materialPrice;
        this.mLaborPrice = laborPrice;
        this.mServiceToTime = serviceToTime;
        this.mServiceName = serviceName;
        this.mWorkerName = workerName;
        this.mWorkRecordDataList = workRecordDataList;
    }

    public List<WorkRecordData> getWorkRecordDataList() {
        return mWorkRecordDataList;
    }

    public void setWorkRecordDataList(List<WorkRecordData> workRecordDataList) {
        mWorkRecordDataList = workRecordDataList;
    }

    public String getMalFunctionNo() {
        return mMalFunctionNo;
    }

    public void setMalFunctionNo(String malFunctionNo) {
        mMalFunctionNo = malFunctionNo;
    }

    public String getRoomNo() {
        return mRoomNo;
    }

    public void setRoomNo(String roomNo) {
        mRoomNo = roomNo;
    }

    public String getPostOwner() {
        return mPostOwner;
    }

    public void setPostOwner(String postOwner) {
        mPostOwner = postOwner;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public String getPostClassify() {
        return mPostClassify;
    }

    public void setPostClassify(String postClassify) {
        mPostClassify = postClassify;
    }

    public String getUserComment() {
        return mUserComment;
    }

    public void setUserComment(String userComment) {
        mUserComment = userComment;
    }

    public float getMaterialPrice() {
        return mMaterialPrice;
    }

    public void setMaterialPrice(float materialPrice) {
        mMaterialPrice = materialPrice;
    }

    public float getLaborPrice() {
        return mLaborPrice;
    }

    public void setLaborPrice(float laborPrice) {
        mLaborPrice = laborPrice;
    }

    public String getServiceToTime() {
        return mServiceToTime;
    }

    public void setServiceToTime(String serviceToTime) {
        mServiceToTime = serviceToTime;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public void setServiceName(String serviceName) {
        mServiceName = serviceName;
    }

    public String getWorkerName() {
        return mWorkerName;
    }

    public void setWorkerName(String workerName) {
        mWorkerName = workerName;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }
}
