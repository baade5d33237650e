package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import java.io.Serializable;

/**
 * Booking settings together with the owner's booking record, matching the sample shown below.
 * Field names follow the sample's keys.
 */
public class HandoverHouseSettingBean implements Serializable{
    /**
     * HandoverHouseRecord : {"HandoverHouseRecordId":"11","HandoverHouseId":"31","HandoverHouseDate":"2017-03-10","StartTime":"2017-03-10T14:30:00","EndTime":"2017-03-10T15:00:00","NameOfOwner":"dd1","BookTime":"2017-03-10T11:20:00","BookType":3,"BookStaff":"bb","ReceptionStaff":"bb","HandoverStaff":"cc","HandoverStatus":1,"CancelTime":null,"CancelStaff":null,"EmpowerID":null,"ContactTel1":"0","ContactTel2":"0","ContactEmail1":"1a24f570-22b9-4d88-8e23-eab5fe3f6612","ContactEmail2":"0967f96a-de9f-4ca4-8867-3925b17f8016","Address":null,"ArrivalTime":null,"Quantity":0,"Remark":"","Status":1}
     * IsBooked : true
     * PersonalDPS : 
     * Add : 
     * HandoverTips : <br>1.The handover meeting is estimated to last for about 40 minutes which may include ceremonies and property inspection.please kindly note the arrival time specified and adhere to your time slot. The Developer may cancel the handover if owners do not turn up on time.<br><br>You may take photographs and be accompanied by up to 2 people. In any case,the total number should not exceed 4.<br><br>2.Appointment booking can only be made and cancelled online not later than 24 hours prior to the appointed time.Appointment cannot be made on the handover date.<br><br>3. No explicit agreement of similar nature shall be binding on the Purchaser unless it is in compliance with the Code of Practice for First-hand Residential Properties (Sales by Phases).<br><br>
     * ChangeRule : 
     * CancelRule : 
     * ProvideEmpowerOthers : true
     * ProvideFreeParkingSpace : true
     * ProvideFeederVehicle : true
     * MaxFeederVehicleQty : 3
     * FeederVehicleMins : 30
     * CancelHandoverBook : 48
     * ChangeHandoverBook : 48
     * FreeCarParkingSpaceQty : 50
     * CarParkingSpaceList : [{"SpaceNo":"20","CarParkingSpaceFloorPlan":"","CarParkingFloor":"L1"},{"SpaceNo":"30","CarParkingSpaceFloorPlan":"","CarParkingFloor":"M"},{"SpaceNo":"10","CarParkingSpaceFloorPlan":"","CarParkingFloor":"U"},{"SpaceNo":"42","CarParkingSpaceFloorPlan":"","CarParkingFloor":"L3"},{"SpaceNo":"41","CarParkingSpaceFloorPlan":"","CarParkingFloor":"L2"}]
     */

    String ChangeRule;
    String CancelRule;
    /**
     * The sample text contains <br> tags, so showing it as plain text would print them literally.
     */
    String HandoverTips;
    String Add;
    String PersonalDPS;
    long FeederVehicleMins;
    long CancelHandoverBook;//如果CancelHandoverBook为48小时，那么将显示 “Appointment cannot be cancelled less than 48 hours before the appointed date.”
    long ChangeHandoverBook;//如果ChangeHandoverBook为48小时，那么将显示 “Appointment cannot be rescheduled less than 48 hours before the appointed date.”
    long FreeCarParkingSpaceQty;
    long MaxFeederVehicleQty;
    boolean IsBooked;

    private HandoverAppointmentRecord HandoverHouseRecord;
    /**
     * Initialised to true, so each option stays offered unless the parsed data sets it to false.
     */
    boolean ProvideEmpowerOthers = true;
    boolean ProvideFreeParkingSpace = true;
    boolean ProvideFeederVehicle = true;

    public String getChangeRule() {
        return ChangeRule;
    }

    public String getCancelRule() {
        return CancelRule;
    }

    public String getHandoverTips() {
        return HandoverTips;
    }

    public String getAdd() {
        return Add;
    }

    public String getPersonalDPS() {
        return PersonalDPS;
    }

    public long getFeederVehicleMins() {
        return FeederVehicleMins;
    }

    public long getCancelHandoverBook() {
        return CancelHandoverBook;
    }

    public long getChangeHandoverBook() {
        return ChangeHandoverBook;
    }

    public long getFreeCarParkingSpaceQty() {
        return FreeCarParkingSpaceQty;
    }

    public long getMaxFeederVehicleQty() {
        return MaxFeederVehicleQty;
    }

    public boolean isBooked() {
        return IsBooked;
    }

    public HandoverAppointmentRecord getHandoverHouseRecord() {
        return HandoverHouseRecord;
    }

    public boolean isProvideEmpowerOthers() {
        return ProvideEmpowerOthers;
    }

    public boolean isProvideFreeParkingSpace() {
        return ProvideFreeParkingSpace;
    }

    public boolean isProvideFeederVehicle() {
        return ProvideFeederVehicle;
    }

    //车位
    public class CarParkingSpaceInfo{
        /**
         * SpaceNo : 20
         * CarParkingSpaceFloorPlan : Test
         * CarParkingFloor : L1
         */

        String SpaceNo;
        /**
         * CarParkingSpaceInfo is a non-static inner class, so each instance needs an enclosing
         * settings bean. CarParkingSpaceFloorPlan is an empty string in the sample.
         */
        String CarParkingSpaceFloorPlan;
        String CarParkingFloor;

        public String getCarParkingFloor() {
            return CarParkingFloor;
        }

        public String getSpaceNo() {
            return SpaceNo;
        }

        public String getCarParkingSpaceFloorPlan() {
            return CarParkingSpaceFloorPlan;
        }
    }
}
