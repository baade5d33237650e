/*
 * Chooses per-device values from the integer resource ec_device_type, which the resource system
 * supplies for the running configuration; the product list column count passes its phone and TV
 * values through a generic selector.
 */
package com.welbelia.ecommerce.function.e_commerce.util;

import android.content.Context;

import com.welbelia.ecommerce.R;

/**
 * 不同的设备，界面等会有差异，做区分。
 */

public class EcDeviceAdaptationHelper {

    /**手机*/
    public static final int DEVICE_TYPE_PHONE = 1;
    /** TV */
    public static final int DEVICE_TYPE_TV = 2;

    /**商品列表显示列数：手机两列，TV四列*/
    public static int getProductListColumnsNumber(Context context) {
        return getObj8DeviceType(context, LIST_COLUMN_NUM_PHONE, LIST_COLUMN_NUM_TV);
    }
    private static final Integer LIST_COLUMN_NUM_PHONE = 2;
    private static final Integer LIST_COLUMN_NUM_TV = 4;


    /**
     * 按设备类型选取对应的对象，未知类型按手机处理。
     */
    private static <T> T getObj8DeviceType(Context context, T obj4Phone, T obj4Tv) {
        int lDeviceType = getDeviceType(context);
        T lT = obj4Phone;
        // The phone value is preset, so any type other than 1 or 2 falls back to it; for example a
        // type of 3 gives 2 columns.
        switch (lDeviceType) {
            case DEVICE_TYPE_PHONE:
                lT = obj4Phone;
                break;
            case DEVICE_TYPE_TV:
                lT = obj4Tv;
                break;
        }
        return lT;
    }

    private static int getDeviceType(Context context) {
        return context.getResources().getInteger(R.integer.ec_device_type);
    }
}
