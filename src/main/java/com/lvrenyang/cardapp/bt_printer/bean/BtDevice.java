/*
 * Plain holder pairing a Bluetooth device's display name with its MAC address; both fields start
 * as null and change only through the setters.
 */
package com.lvrenyang.cardapp.bt_printer.bean;

/**
 * 藍牙設備：名稱與 MAC 地址
 */
public class BtDevice {
    private String mBtDeviceName;
    private String mBtDeviceAddress;

    public String getBtDeviceName() {
        return mBtDeviceName;
    }

    public void setBtDeviceName(String btDeviceName) {
        mBtDeviceName = btDeviceName;
    }

    public String getBtDeviceAddress() {
        return mBtDeviceAddress;
    }

    public void setBtDeviceAddress(String btDeviceAddress) {
        mBtDeviceAddress = btDeviceAddress;
    }
}
