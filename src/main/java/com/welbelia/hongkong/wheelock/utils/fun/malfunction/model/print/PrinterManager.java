/*
 * Stores the order to print and a printing flag, formats a PrintContent into labelled receipt
 * text, and converts space-separated hex text into bytes. printTranOrder records the content and
 * sets the flag that isPrinting reports; a callback for print success can be registered.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.print;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.WorkRecordData;

import java.util.HashMap;
import java.util.Map;

/**
 * 描    述(蓝牙打印管理者)
 */

public class PrinterManager {

    private Context mContext;

    private boolean mPrinting;

    private OnPrinterManagerCallBack mCallBack;

    private Map<String, Boolean>mPrintRecord = new HashMap<>();

    private PrintContent mPrintContent;

    public PrinterManager(Context context){
        this.mContext       = context;
    }

    /**
     * 方法：启动打印<br/>
     */
    public void printTranOrder(PrintContent printContent) {

        this.mPrintContent = printContent;
        this.mPrinting = true;
    }

    /**
     * 方法：获取打印内容<br/>
     */
    @NonNull
    private String getPrintContentString(PrintContent printContent) {
        // Summed as float, so the total carries float rounding.
        float sumPrice = printContent.getMaterialPrice() + printContent.getLaborPrice();
        // A value such as "dateTtime" splits into [date, time]; with no "T", reading index 1 below
        // throws ArrayIndexOutOfBoundsException.
        String[]service_to_time_time = printContent.getServiceToTime().split("T");
        int len = printContent.getWorkRecordDataList().size();
        // An empty record list makes len-1 equal -1 and get throws; otherwise the last record in
        // list order supplies the finish time.
        String[]service_finish_time_time = printContent.getWorkRecordDataList().get(len-1).getWorkEndTime().split("T");
        StringBuilder stringBuilder = new StringBuilder();//编号，租户，房号，报事人，电话，报事分类，报事内容，材料费用，人工费用，合计，维修记录，接单时间，接单人，完成时间，修理人

        // Labels are padded with spaces so the values line up in a column on the printout.
        stringBuilder.append("编号        "+printContent.getMalFunctionNo()+"\n");
        stringBuilder.append("租户备用名  "+printContent.getPostOwner()+"\n");
        stringBuilder.append("房号        "+printContent.getRoomNo()+"\n");
        stringBuilder.append("报事人      "+printContent.getUserName()+"\n");
        stringBuilder.append("电话        "+printContent.getPhoneNumber()+"\n");
        stringBuilder.append("报事分类    "+printContent.getPostClassify()+"\n");
        stringBuilder.append("报事内容    "+printContent.getUserComment()+"\n");
        stringBuilder.append("材料费用    "+printContent.getMaterialPrice()+"\n");
        stringBuilder.append("人工费用    "+printContent.getLaborPrice()+"\n");
        stringBuilder.append("合计        "+sumPrice+"\n");
        stringBuilder.append("维修记录    维修工作记录\n");
        // One indented line per work record remark, in list order.
        for(WorkRecordData oneWorkRecordData:printContent.getWorkRecordDataList())
        {
            stringBuilder.append("            "+oneWorkRecordData.getWorkRemark()+"\n");
        }
        stringBuilder.append("接单时间    "+service_to_time_time[0]+" "+service_to_time_time[1]+"\n");
        stringBuilder.append("接单人      "+printContent.getServiceName()+"\n");
        stringBuilder.append("完成时间    "+service_finish_time_time[0]+" "+service_finish_time_time[1]+"\n");
        stringBuilder.append("修理人      "+printContent.getWorkerName()+"\n");

        //客户确认
        stringBuilder.append("客户确认\n\n\n\n\n\n\n\n");
        // The closing statement is split into fixed lines here, so changing its wording means
        // re-breaking the lines by hand.
        stringBuilder.append("上述维修/安装工作已满意完工并同\n");
        stringBuilder.append("意支付上述工程费用。The above\n");
        stringBuilder.append("work has been carried out to our\n");
        stringBuilder.append("satisfaction and we accepted the\n");
        stringBuilder.append("      cost so incurred.\n\n\n");
        return stringBuilder.toString();
    }

    private void toPrintBillResultByLry(PrintContent printContent) {
    }

    /**
     * Each space-separated token becomes one byte from its first two characters after lowercasing,
     * e.g. "0A FF" gives {0x0a, (byte)0xff}, which is -1; a token shorter than two characters,
     * such as one left by a double space, throws ArrayIndexOutOfBoundsException.
     */
    public static byte[] hexStringToBytes(String hexString) {
        hexString = hexString.toLowerCase();
        String[] hexStrings = hexString.split(" ");//以空格分开，每一段是一个十六进制数
        byte[] bytes = new byte[hexStrings.length];
        for (int i = 0; i < hexStrings.length; i++) {
            char[] hexChars = hexStrings[i].toCharArray();
            bytes[i] = (byte) (charToByte(hexChars[0]) << 4| charToByte(hexChars[1]));
        }
        return bytes;
    }
    private static byte charToByte(char c) {
        // A character outside 0-9a-f gives -1, which sets every bit when ORed, so "zz" becomes -1.
        return (byte) "0123456789abcdef".indexOf(c);
    }

    public void close() {

    }

    public void setCallBack(OnPrinterManagerCallBack callBack) {
        this.mCallBack = callBack;
    }

    public boolean isPrinting() {
        return mPrinting;
    }

    public interface OnPrinterManagerCallBack{

        public void onPrintSucc();
    }
}
