/*
 * Constants shared between callers of the print service and WorkThread: message and command codes,
 * the Bundle keys that carry command arguments, and one prompt string that WorkService replaces
 * with the localized text when it is created.
 */
package com.lvrenyang.myprinter;

/**
 * 打印服務的消息、命令編號、參數鍵，以及提示文字
 */
public class Global {

    /**
     * 連接藍牙打印機的結果，arg1 為 1 表示成功，0 表示失敗
     */
    public static final int MSG_WORKTHREAD_SEND_CONNECTBTRESULT = 100005;

    /**
     * 打印圖片：PARCE1 為 Bitmap，INTPARA1 為紙寬（點數），INTPARA2 為打印模式
     */
    public static final int CMD_POS_PRINTPICTURE = 100108;

    /**
     * 發送原始數據：BYTESPARA1 為數據，INTPARA1 為起始位置，INTPARA2 為長度
     */
    public static final int CMD_POS_WRITE = 100304;

    /**
     * Bundle keys read by WorkThread.handleCmd; which value each key holds depends on the command,
     * as the command comments above list.
     */
    public static final String PARCE1 = "parce1";
    public static final String BYTESPARA1 = "bytespara1";
    public static final String INTPARA1 = "intpara1";
    public static final String INTPARA2 = "intpara2";

    /**
     * 正在連接的提示，WorkService 創建時按當前語言更新
     */
    public static String toast_connecting = "Connecting";
}
